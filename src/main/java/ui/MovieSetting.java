/*
 * When demo_video is true, set copies a fixed frame scale and three start positions into the
 * frame, beadwork, base-model and modeling classes; otherwise it changes nothing.
 */
package ui;

import javax.vecmath.Vector3d;

public class MovieSetting {
	static boolean demo_video = true;

	static int width = 640;
	static int hight = 480;
	static final Vector3d BASE_MODEL_POSITION = new Vector3d(-0.35,-0.2, 0.0);
	static final Vector3d MODEL_POSITION = new Vector3d(-0.25,0.05, 0.0);
	static final Vector3d BEADS_MODEL_POSITION = new Vector3d(0.25,0.05, 0.0);
	
	static double scale = 0.3;
	static void set() {
		if (!demo_video) return;
		
		Beady.jaliceFrame.scale = scale;
		BeadworkModel.INIT_POSITION = BEADS_MODEL_POSITION;
		GenerateBaseModels.BASE_MODEL_POSITION = BASE_MODEL_POSITION;
		ModelingUI.MODEL_POSITION = MODEL_POSITION;
	}
}
