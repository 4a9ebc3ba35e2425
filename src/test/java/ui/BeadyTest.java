/*
 * Checks the controller through the one window App opens per JVM. Each test first calls App.reset
 * or App.create_model, so all tests share one frame, one Beady and the static model state, and
 * they rely on that reset rather than on test order. Input is sent as AWT would send it: Beady's
 * key, mouse and wheel handlers and Buttons.buttonPressed are called on the event thread through
 * App.edt. Results are read back from static fields such as GenerateBaseModels.currentModel,
 * BeadworkModel.beadworkModel and Undo.back_up_models. Tests that change the camera scale or a
 * model transformation put it back, so later tests start from the same view.
 */
package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4d;

import org.junit.jupiter.api.Test;

import scenegraph.Vector3;

/**
 * The controller's jobs, from the window as Main opens it.
 */
class BeadyTest {

	/**
	 * Button labels of the toolbar, in the order its components are held; this reads AWT
	 * components, so callers run it through App.edt.
	 */
	static List<String> labels() {
		List<String> labels = new ArrayList<>();
		for (Component c : App.buttons.getComponents())
			if (c instanceof Button) labels.add(((Button) c).getLabel());
		return labels;
	}

	@Test
	void start_opens_window_with_toolbar_menus_base_solid_and_parameters() throws Exception {
		App.reset(2);
		assertEquals(640, App.frame.getWidth());
		assertEquals(480, App.frame.getHeight());
		// This is the design toolbar, which App.reset returns to by pressing exit when Beady.mode
		// is not 0.
		assertEquals(List.of("clear", "undo", "sim", "paint", "plan"), App.edt(() -> labels()));
		assertEquals("File", App.frame.getMenuBar().getMenu(0).getLabel());
		assertEquals("Option", App.frame.getMenuBar().getMenu(1).getLabel());
		assertTrue(Simulation.parameterFrame.isVisible());
		// the base solid (octahedron) is drawn at the lower left
		Vector3 p = App.edt(() -> App.frame.scene_coords_to_screen_coords(
				GenerateBaseModels.currentModel.modelVehicle.getPosition(App.frame.scene)));
		Component view = App.frame.awtComponent;
		// Screen y grows downwards, so the lower left means x below half the width and y above
		// half the height.
		assertTrue(p.x < view.getWidth() / 2 && p.y > view.getHeight() / 2);
		// Picking at the solid's projected position must return the solid's own visual, so nothing
		// else covers that point.
		assertSame(GenerateBaseModels.currentModel.modelVisual, App.edt(() -> App.beady.pickVisual((int) p.x, (int) p.y)));
		// Six vertices confirms that base index 2 is the solid now loaded.
		assertEquals(6, GenerateBaseModels.currentModel.polyhedron.vertices.size());
	}

	@Test
	void first_click_creates_design_model_with_one_bead_per_edge() throws Exception {
		Model model = App.create_model(1);
		assertNotNull(model);
		// Base 1 has 12 edges and gets one bead per edge, so both counts are 12.
		assertEquals(12, model.polyhedron.edges.size());
		assertEquals(12, BeadworkModel.beadworkModel.beads.size());
		assertNotNull(StructureModel.structureModel);
		// Making the model records exactly one undo entry.
		assertEquals(1, Undo.back_up_models.size());
		// a bead is where the beadwork shows it: picking at its centre finds it
		Bead bead = BeadworkModel.beadworkModel.beads.get(0);
		// Takes the bead with the smallest screen depth q.z as the nearest one, so no other bead
		// covers the point that is picked; front starts as beads.get(0) only as a fallback.
		Point p = App.edt(() -> {
			Bead front = bead;
			double depth = Double.MAX_VALUE;
			for (Bead b : BeadworkModel.beadworkModel.beads) {
				Vector3 q = App.frame.local_coords_to_screen_coords(new Vector3(b.v.x, b.v.y, b.v.z),
						BeadworkModel.beadworkModel.parentVehicle);
				if (q.z < depth) {
					depth = q.z;
					front = b;
				}
			}
			Vector3 q = App.frame.local_coords_to_screen_coords(new Vector3(front.v.x, front.v.y, front.v.z),
					BeadworkModel.beadworkModel.parentVehicle);
			// The casts truncate, e.g. 123.7 becomes 123.
			return new Point((int) q.x, (int) q.y);
		});
		// PaintUI.pick_bead and Beady.pickVisual must agree on the same bead's visual at that
		// point.
		assertSame(PaintUI.pick_bead(p).model.modelVisual, App.edt(() -> App.beady.pickVisual(p.x, p.y)));
		// the design model lies left of the beadwork
		Point m = App.edt(() -> App.screen(model, App.front_face(model)));
		assertTrue(m.x < p.x);
		assertSame(model.modelVisual, App.edt(() -> App.beady.pickVisual(m.x, m.y)));
	}

	@Test
	void up_and_down_keys_change_the_base_solid_in_place() throws Exception {
		App.reset(2);
		Vector3 before = App.edt(() -> GenerateBaseModels.currentModel.modelVehicle.getPosition(App.frame.scene));
		KeyEvent up = new KeyEvent(App.frame, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
		App.edt(() -> App.beady.keyPressed(up));
		assertEquals(3, GenerateBaseModels.current_model_number);
		assertEquals(12, GenerateBaseModels.currentModel.polyhedron.vertices.size());
		Vector3 after = App.edt(() -> GenerateBaseModels.currentModel.modelVehicle.getPosition(App.frame.scene));
		// Switching solids keeps the shown solid at the same scene position, within 1e-9.
		assertTrue(before.epsilonEquals(after, 1e-9));
		KeyEvent down = new KeyEvent(App.frame, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		App.edt(() -> App.beady.keyPressed(down));
		// Two presses of down from 3 go to 1.
		App.edt(() -> App.beady.keyPressed(down));
		assertEquals(1, GenerateBaseModels.current_model_number);
		// Eight vertices matches base 1 in DataTest's counts.
		assertEquals(8, GenerateBaseModels.currentModel.polyhedron.vertices.size());
		// only the current solid is in the scene
		for (Model m : GenerateBaseModels.base_models)
			assertEquals(m == GenerateBaseModels.currentModel, m.modelVehicle.getParent() != null);
	}

	@Test
	void change_stays_within_the_ten_solids() throws Exception {
		// change(-1) at index 0 stays at 0 and keeps the same model object, and change(1) at the
		// last index MODEL_NUMBER - 1 stays there too.
		App.reset(0);
		Model first = GenerateBaseModels.currentModel;
		App.edt(() -> GenerateBaseModels.change(-1));
		assertEquals(0, GenerateBaseModels.current_model_number);
		assertSame(first, GenerateBaseModels.currentModel);
		App.reset(GenerateBaseModels.MODEL_NUMBER - 1);
		App.edt(() -> GenerateBaseModels.change(1));
		assertEquals(GenerateBaseModels.MODEL_NUMBER - 1, GenerateBaseModels.current_model_number);
	}

	@Test
	void wheel_zooms() throws Exception {
		App.reset(2);
		double scale = App.frame.scale;
		Vector3 far = App.edt(() -> App.frame.scene_coords_to_screen_coords(new Vector3(0.1, 0, 0)));
		MouseWheelEvent wheel = new MouseWheelEvent(App.frame.awtComponent, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0,
				false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1);
		// The wheel rotation of -1 (the last MouseWheelEvent argument) lowers frame.scale. The
		// same scene offset of 0.1 along x then covers more pixels, so a lower scale means zooming
		// in.
		App.edt(() -> App.beady.mouseWheelMoved(wheel));
		assertTrue(App.frame.scale < scale);
		Vector3 near = App.edt(() -> App.frame.scene_coords_to_screen_coords(new Vector3(0.1, 0, 0)));
		Vector3 origin = App.edt(() -> App.frame.scene_coords_to_screen_coords(new Vector3(0, 0, 0)));
		assertTrue(near.x - origin.x > far.x - origin.x);
		// Puts the scale back and recomputes the camera, because every later test uses this frame.
		App.edt(() -> {
			App.frame.scale = scale;
			App.frame.update_camera();
		});
	}

	@Test
	void screen_and_scene_coordinates_round_trip() throws Exception {
		App.reset(2);
		// The pixel (200, 150) goes to scene coordinates and back again, and must land within 1e-6
		// pixel of where it started.
		Vector3 p = App.edt(() -> App.frame.screen_coords_to_scene_coords(new Point(200, 150)));
		Vector3 q = App.edt(() -> App.frame.scene_coords_to_screen_coords(p));
		assertEquals(200, q.x, 1e-6);
		assertEquals(150, q.y, 1e-6);
		// +x is right and +y is up on the screen
		Vector3 o = App.edt(() -> App.frame.scene_coords_to_screen_coords(new Vector3(0, 0, 0)));
		Vector3 x = App.edt(() -> App.frame.scene_coords_to_screen_coords(new Vector3(0.1, 0, 0)));
		Vector3 y = App.edt(() -> App.frame.scene_coords_to_screen_coords(new Vector3(0, 0.1, 0)));
		assertTrue(x.x > o.x);
		// Screen y falls as scene y rises, because AWT's y axis grows downwards.
		assertTrue(y.y < o.y);
	}

	@Test
	void rotate_turns_the_models_until_chosen_again() throws Exception {
		App.create_model(1);
		Matrix4d start = App.edt(() -> Beady.designModel.parentVehicle.getTransformation(App.frame.scene));
		// The first rotate starts Beady's timer, which turns the models for about 400 ms; the
		// second rotate stops it.
		App.menu("rotate");
		Thread.sleep(400);
		App.menu("rotate");
		assertFalse(App.beady.timer.is_on());
		Matrix4d turned = App.edt(() -> Beady.designModel.parentVehicle.getTransformation(App.frame.scene));
		Matrix4d beads = App.edt(() -> BeadworkModel.beadworkModel.parentVehicle.getTransformation(App.frame.scene));
		assertFalse(start.epsilonEquals(turned, 1e-6));
		// turned about the vertical axis: y stays where it was, and the beadwork turned alike
		assertEquals(1, turned.m11, 1e-9);
		assertEquals(turned.m00, beads.m00, 1e-9);
		Thread.sleep(200);
		// After 200 more ms the transformation is unchanged, so the turning really stopped.
		assertTrue(turned.epsilonEquals(App.edt(() -> Beady.designModel.parentVehicle.getTransformation(App.frame.scene)), 1e-12));
		// start is the design model's transformation, so after setting it on the beadwork as well,
		// the beadwork's own position is set back to INIT_POSITION.
		App.edt(() -> {
			Beady.designModel.parentVehicle.setTransformation(start, App.frame.scene);
			BeadworkModel.beadworkModel.parentVehicle.setTransformation(start, App.frame.scene);
			BeadworkModel.beadworkModel.parentVehicle.setPosition(BeadworkModel.INIT_POSITION);
		});
	}

	@Test
	void clear_empties_the_view_and_next_click_starts_again() throws Exception {
		Model model = App.create_model(1);
		App.edt(() -> App.buttons.buttonPressed("clear"));
		assertNull(Beady.designModel.model);
		assertNull(model.modelVehicle.getParent());
		assertEquals(0, BeadworkModel.beadworkModel.beads.size());
		assertNull(StructureModel.structureModel);
		assertEquals(0, Undo.back_up_models.size());
		// Clicking the same point again builds a new model, so clear leaves the controller ready
		// to create one.
		App.click(new Point(100, 100));
		assertNotNull(Beady.designModel.model);
	}
}
