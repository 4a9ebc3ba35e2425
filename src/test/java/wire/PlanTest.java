/*
 * Runs the plan mode on models built in the window and checks the step list Planner makes, the
 * bead styles the Visualizer sets while browsing steps, and the face strips StripPlanner finds.
 * Buttons are pressed by label on the event thread. assert_plan walks Planner.steps in order and
 * checks that no bead is added twice, that each face touches an earlier one, and that the two wire
 * paths meet and carry on from step to step.
 */
package wire;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

import scenegraph.Vector3;
import teddy.Edge;
import teddy.Face;
import ui.App;
import ui.Bead;
import ui.BeadworkModel;
import ui.Beady;
import ui.Model;
import ui.WireModel;

/**
 * The plan button and the strip browser on design models made in the window.
 */
class PlanTest {

	static void press(String label) throws Exception {
		App.edt(() -> App.buttons.buttonPressed(label));
	}

	static int count_style(int style) {
		int n = 0;
		for (Bead b : BeadworkModel.beadworkModel.beads)
			if (b.status == style) n++;
		return n;
	}

	/**
	 * Every bead once, each face joined to an earlier one, both wire ends continuous in a strip.
	 */
	static void assert_plan(Model model, int faces) {
		Set<Edge> added = new HashSet<>();
		List<Face> seen = new ArrayList<>();
		Step prev = null;
		for (Step step : Planner.steps) {
			// A failed add to the set means some bead was added in two steps.
			for (Edge e : step.added) assertTrue(added.add(e));
			// Chain steps have no face and skip the face and wire checks, but their beads still
			// count.
			if (step.face != null) {
				if (!seen.isEmpty()) {
					boolean joined = false;
					for (Edge e : step.face.edges)
						joined |= seen.contains(e.left_face) || seen.contains(e.right_face);
					assertTrue(joined);
				}
				seen.add(step.face);
				// Within one strip each step's left and right paths start where the previous
				// step's paths ended.
				if (prev != null && prev.strip == step.strip) {
					assertTrue(near(last(prev.left), step.left.get(0)));
					assertTrue(near(last(prev.right), step.right.get(0)));
				}
				// Both wire ends meet at the end of each face step.
				assertTrue(near(last(step.left), last(step.right)));
			}
			prev = step;
		}
		assertEquals(faces, seen.size());
		assertEquals(model.polyhedron.edges.size(), added.size());
	}

	static boolean adjacent(Face a, Face b) {
		for (Edge e : a.edges)
			if (e.left_face == b || e.right_face == b) return true;
		return false;
	}

	static Vector3 last(List<Vector3> path) {
		return path.get(path.size() - 1);
	}

	static boolean near(Vector3 a, Vector3 b) {
		// Ends closer than 1e-9 count as one point.
		return Vector3.subtract(a, b).length() < 1e-9;
	}

	@Test
	void plan_on_a_cube_shows_step_zero_and_browses() throws Exception {
		Model model = App.create_model(1);
		press("plan");
		assertEquals(2, Beady.mode);
		assertEquals(6, Planner.steps.size());
		assert_plan(model, 6);
		assertEquals(0, Visualizer.count);
		// At step 0 the first face's 4 beads are being passed and the other 8 are still untouched.
		assertEquals(4, count_style(Bead.PASSING));
		assertEquals(8, count_style(Bead.NOTHING));
		assertSame(BeadworkModel.beadworkModel.parentVehicle, Visualizer.left_wire.modelVehicle.getParent());
		assertSame(BeadworkModel.beadworkModel.parentVehicle, Visualizer.right_wire.modelVehicle.getParent());

		press("next");
		assertEquals(1, Visualizer.count);
		// Step 1 takes its newly added beads out of the untouched ones: 12 - 4 - added.
		assertEquals(12 - 4 - Planner.steps.get(1).added.size(), count_style(Bead.NOTHING));
		assertTrue(count_style(Bead.FINISHED) > 0);
		press("opaque");
		// Opaque mode shows no bead as finished; the second press turns it back.
		assertEquals(0, count_style(Bead.FINISHED));
		press("opaque");
		press("prev");
		press("prev");
		assertEquals(0, Visualizer.count);

		App.edt(() -> {
			// The step field is the only TextField in the button panel; firing its action with "5"
			// jumps straight to the last step.
			for (java.awt.Component c : App.buttons.getComponents())
				if (c instanceof java.awt.TextField) {
					java.awt.TextField field = (java.awt.TextField) c;
					field.setText("5");
					for (java.awt.event.ActionListener l : field.getActionListeners())
						l.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "5"));
				}
		});
		assertEquals(5, Visualizer.count);
		assertEquals(0, count_style(Bead.NOTHING));
		press("next");
		// With 6 steps, 5 is the last one, so next leaves the count at 5.
		assertEquals(5, Visualizer.count);

		press("camera");
		Face face = Planner.steps.get(5).face;
		Matrix4d m = App.edt(() -> BeadworkModel.beadworkModel.parentVehicle.getTransformation(Beady.jaliceFrame.scene));
		Vector3d normal = new Vector3d(face.normal.x, face.normal.y, face.normal.z);
		m.transform(normal);
		Vector3 view = App.edt(() -> Beady.jaliceFrame.getCameraDirection(Beady.jaliceFrame.scene));
		// After "camera" the current face's normal, taken into world space, points straight back
		// at the viewer, so its cosine with the view direction is -1.
		assertEquals(-1, normal.dot(view) / normal.length() / view.length(), 1e-6);

		WireModel wire = Visualizer.left_wire;
		press("exit");
		assertEquals(0, Beady.mode);
		// Exit detaches the wire from the scene and marks all 12 beads finished.
		assertNull(wire.modelVehicle.getParent());
		assertEquals(12, count_style(Bead.FINISHED));
		for (Bead b : BeadworkModel.beadworkModel.beads) assertNotNull(b.model.modelVehicle.getParent());
	}

	@Test
	void plan_threads_a_chain_bead_on_the_left_end() throws Exception {
		Model model = App.create_model(1);
		App.drag(App.screen(model, App.front_face(model).get_vertex(0)), new Point(20, 20));
		press("plan");
		// The chain edge adds a 7th step without a face.
		assertEquals(7, Planner.steps.size());
		assert_plan(model, 6);
		Step chain = Planner.steps.get(6);
		assertNull(chain.face);
		assertNull(chain.chain_edge.left_face);
		// The chain bead goes on the left wire, which goes on from the last face step; the right
		// path stays empty.
		assertTrue(near(last(Planner.steps.get(5).left), chain.left.get(0)));
		assertTrue(chain.right.isEmpty());
		press("exit");
	}

	@Test
	void strips_cover_every_face_once_and_arrows_join_them() throws Exception {
		Model model = App.create_model(9);
		// Model 9 has 26 faces; strips must split them with no face used twice and each neighbour
		// in a strip sharing an edge.
		List<List<Face>> strips = StripPlanner.run_yuki(model);
		Set<Face> used = new HashSet<>();
		int joins = 0;
		for (List<Face> strip : strips) {
			for (int i = 0; i < strip.size(); i++) {
				assertTrue(used.add(strip.get(i)));
				if (i > 0) assertTrue(adjacent(strip.get(i - 1), strip.get(i)));
			}
			joins += strip.size() - 1;
		}
		assertEquals(26, used.size());
		App.menu("face strip on/off");
		assertTrue(Visualizer.show_face_strip);
		press("plan");
		// With strips shown, one arrow is drawn per adjacent pair in a strip, the sum of size - 1
		// over the strips.
		assertEquals(joins, Visualizer.arrows.size());
		App.menu("face strip on/off");
		press("next");
		// After strips are turned off, the next step redraws without arrows.
		assertEquals(0, Visualizer.arrows.size());
		press("exit");
	}
}
