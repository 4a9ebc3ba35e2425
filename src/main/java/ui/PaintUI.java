/*
 * Paints beads under the mouse with the current colour and bead type: a press acts as a drag, each
 * drag recolours the bead picked at that point, a release pushes an undo state, and fill applies
 * both to every bead.
 */
package ui;

import java.awt.Point;

import scenegraph.Visual;

public class PaintUI {
	static int current_color = BeadsColor.WHITE_INDEX;
	static int current_type = Bead.SWAROVSKI;

	static void mousePressed(Point screen)
	{
		mouseDragged(screen);
	}

	static void mouseDragged(Point screen) {
		Bead bead = pick_bead(screen);
		if (bead != null) {
			bead.set_color(current_color);
			bead.set_type(current_type);
		}
	}

	static void mouseReleased(Point screen) {
		Undo.push();
	}

	public static void mouseMoved(Point screen) {
	}

	public static Bead pick_bead(Point screen)
	{
		// Finds the bead whose model visual is identical to the picked Visual; returns null when
		// none matches or no beadwork model exists.
		Visual visual = Beady.sweater.pickVisual(screen.x, screen.y);
		if(BeadworkModel.beadworkModel != null){
			for (Bead bead : BeadworkModel.beadworkModel.beads) {
				if (bead.model.modelVisual == visual)
					return bead;
			}}
		return null;
	}

	static void fill() {
		for (Bead bead : BeadworkModel.beadworkModel.beads) {
			bead.set_color(current_color);
			bead.set_type(current_type);
		}
	}
}
