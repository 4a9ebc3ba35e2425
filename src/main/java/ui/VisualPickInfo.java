/*
 * Holds one pick result: the visual that was hit, the hit point in its local coordinates, and the
 * face index.
 */
package ui;

import scenegraph.Vector3;
import scenegraph.Visual;

// to store picking information
public class VisualPickInfo {
	public Visual visual;
	public Vector3 localPt;
	public int face_index;
	public VisualPickInfo(Visual _visual, Vector3 _localPt, int _face_index) {
		visual=_visual;localPt=_localPt;face_index=_face_index;
	}
}
