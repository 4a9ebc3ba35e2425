/*
 * Drives each modelling operation through mouse events on base solid 1, or on solid 0 for the glue
 * test, and checks the design mesh by its vertex, edge and face counts. The App helpers turn model
 * points into screen points and run the steps on the event thread. Beady.designModel and
 * BeadworkModel.beadworkModel are shared static state, so every check reads them fresh. Each test
 * creates its model first.
 */
package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import teddy.Edge;
import teddy.Face;
import teddy.Polyhedron;
import teddy.Vector3D;
import teddy.Vertex;

/**
 * Each modelling operation as the mouse drives it on a design model made from a base solid.
 */
class ModelingTest {

	static int[] counts() {
		Polyhedron h = Beady.designModel.model.polyhedron;
		return new int[] { h.vertices.size(), h.edges.size(), h.faces.size() };
	}

	/**
	 * After every operation the beadwork must hold exactly one bead per design edge, so the bead
	 * count is checked against the edge count.
	 */
	static void assert_counts(int v, int e, int f) {
		assertArrayEquals(new int[] { v, e, f }, counts());
		assertEquals(e, BeadworkModel.beadworkModel.beads.size());
	}

	static double distance_from_center(Vector3D p) {
		return Math.sqrt(Vector3D.dot_product(p, p));
	}

	/**
	 * The point (20, 20) is taken to lie off the model, so a drag that ends there ends in empty
	 * space.
	 */
	static Point far_away() {
		return new Point(20, 20);
	}

	/** Drags vertex 0 of the front face into space; on base solid 1 the new chain edge is edge 12. */
	static Edge add_chain(Model model) throws Exception {
		// Solid 1 starts with 12 edges at indices 0 to 11, so the new chain edge is appended at
		// 12.
		App.drag(App.screen(model, App.front_face(model).get_vertex(0)), far_away());
		return model.polyhedron.edges(12);
	}

	static void assert_no_nan(Model model) {
		for (Vertex v : model.polyhedron.vertices)
			assertFalse(Double.isNaN(v.x + v.y + v.z));
	}

	@Test
	void click_on_vertex_pushes_it_out() throws Exception {
		Model model = App.create_model(1);
		Vertex v = App.front_face(model).get_vertex(0);
		double before = distance_from_center(v);
		// The press pushes the vertex by 0.05 along its normal.
		Vector3D expected = Vector3D.add(v, Vector3D.multiply(v.normal, 0.05));
		Point p = App.screen(model, v);
		App.move(p);
		// the release applies the push, then the simulation relaxes the cube back
		App.edt(() -> {
			// Press and apply run in one event-thread task, so the pushed position is read before
			// the release starts the relaxing.
			ModelingUI.mousePressed(p);
			assertTrue(ModelingUI.apply_modeling_operation(p));
		});
		assertEquals(0, new Vector3D(expected, v).length(), 1e-12);
		// Pushing by 0.05 along the normal must move the vertex at least 0.04 further from the
		// centre.
		assertTrue(distance_from_center(v) > before + 0.04);
		App.edt(() -> ModelingUI.mouseReleased(p));
		assert_counts(8, 12, 6);
		assertEquals(2, Undo.back_up_models.size());
	}

	@Test
	void drag_vertex_onto_opposite_corner_inserts_an_edge() throws Exception {
		Model model = App.create_model(1);
		Face f = App.front_face(model);
		Vertex a = f.get_vertex(0), c = f.get_vertex(2);
		App.drag(App.screen(model, a), App.screen(model, c));
		// The diagonal adds one edge and splits the quad into two triangles, so faces go from 6 to
		// 7.
		assert_counts(8, 13, 7);
		assertNotNull(a.get_common_edge(c));
		assertEquals(3, a.get_common_edge(c).left_face.edges.length);
	}

	@Test
	void drag_vertex_onto_neighbour_merges_them() throws Exception {
		Model model = App.create_model(1);
		Face f = App.front_face(model);
		Vertex a = f.get_vertex(0), b = f.get_vertex(1);
		App.drag(App.screen(model, a), App.screen(model, b));
		// Merging removes a and the edge ab; both faces on ab lose one corner, so the face count
		// stays 6.
		assert_counts(7, 11, 6);
		assertFalse(model.polyhedron.vertices.contains(a));
		assertTrue(model.polyhedron.vertices.contains(b));
	}

	@Test
	void drag_vertex_into_space_adds_a_chain_edge_and_drag_on_it_removes_it() throws Exception {
		Model model = App.create_model(1);
		Vertex a = App.front_face(model).get_vertex(0);
		Edge chain = add_chain(model);
		// A chain edge adds a vertex and an edge but borders no face.
		assert_counts(9, 13, 6);
		assertNull(chain.left_face);
		assertNull(chain.right_face);
		assertNotNull(chain.chain_base_face);
		Vertex tip = chain.get_opposite_vertex(a);
		assertTrue(distance_from_center(tip) > distance_from_center(a));

		App.drag(App.screen(model, chain), far_away());
		// Dragging the chain edge removes it and its tip, which restores 8, 12, 6.
		assert_counts(8, 12, 6);
		assert_no_nan(model);
	}

	@Test
	void click_on_chain_edge_splits_it_in_place() throws Exception {
		Model model = App.create_model(1);
		Edge chain = add_chain(model);
		App.click(App.screen(model, chain));
		// Splitting adds a middle vertex and one more edge: 9 + 1 and 13 + 1.
		assert_counts(10, 14, 6);
		assertFalse(model.polyhedron.edges.contains(chain));
		assert_no_nan(model);
	}

	@Test
	void drag_on_first_edge_of_a_branched_chain_removes_nothing() throws Exception {
		Model model = App.create_model(1);
		add_chain(model);
		Vertex tip = model.polyhedron.vertices(8);
		// Two drags from the tip give it two more chain edges (10, 14, then 11, 15), so edge 12
		// now leads into a branch.
		App.drag(App.screen(model, tip), far_away());
		App.drag(App.screen(model, tip), new Point(20, 400));
		assert_counts(11, 15, 6);
		App.drag(App.screen(model, model.polyhedron.edges(12)), far_away());
		assert_counts(11, 15, 6);
		// Dragging the branched first edge starts no operation at all.
		assertEquals(ModelingUI.NONE, ModelingUI.operation_status);
		App.drag(App.screen(model, model.polyhedron.vertices(10)), far_away());
		assert_counts(12, 16, 6);
	}

	@Test
	void click_on_edge_splits_it_and_drag_deletes_it() throws Exception {
		Model model = App.create_model(1);
		Face f = App.front_face(model);
		Edge e = f.edges(0);
		App.click(App.screen(model, e));
		assert_counts(9, 13, 6);
		assertFalse(model.polyhedron.edges.contains(e));
		// The new middle vertex sits in the front face, which grows from 4 to 5 edges.
		assertEquals(5, f.edges.length);

		App.edt(() -> App.buttons.buttonPressed("undo"));
		// Undo puts a restored model in place, so the old reference no longer matches the one
		// shown.
		model = Beady.designModel.model;
		assert_counts(8, 12, 6);
		Face g = App.front_face(model);
		App.drag(App.screen(model, g.edges(1)), far_away());
		// Deleting an edge joins its two quads into one face of 4 + 4 - 2 = 6 edges, giving 8, 11,
		// 5.
		assert_counts(8, 11, 5);
		int hexagons = 0;
		for (Face face : model.polyhedron.faces)
			if (face.edges.length == 6) hexagons++;
		assertEquals(1, hexagons);
	}

	@Test
	void click_on_face_glues_the_base_solid_onto_it() throws Exception {
		Model model = App.create_model(1);
		Face f = App.front_face(model);
		App.click(App.screen(model, f));
		// Gluing a second cube on its matching face shares 4 vertices and 4 edges and drops both
		// joined faces: 8 + 4 = 12, 12 + 8 = 20, 6 - 1 + 6 - 1 = 10.
		assert_counts(12, 20, 10);
		assertFalse(model.polyhedron.faces.contains(f));
		// Building the simulation polyhedron must not throw on the glued mesh.
		StructureModel.createSimulationPolyhedron(model);
	}

	@Test
	void glue_needs_a_face_of_the_same_size() throws Exception {
		Model model = App.create_model(0);
		// Base solid 1 is selected while the shown model has triangular faces (4, 6, 4), so no
		// face matches in size.
		App.edt(() -> GenerateBaseModels.change(1)); // a cube onto a triangle
		assertFalse(App.edt(() -> ModelingUI.add_primitive(App.front_face(model))));
		assert_counts(4, 6, 4);
	}

	@Test
	void drag_on_face_sweeps_it() throws Exception {
		Model model = App.create_model(1);
		Face f = App.front_face(model);
		Vector3D normal = new Vector3D(f.normal);
		double before = Vector3D.dot_product(f.get_vertex(0), normal);
		App.drag(App.screen(model, f), far_away());
		// The sweep builds a prism on the face, so it ends with the same counts as a glue.
		assert_counts(12, 20, 10);
		Face top = App.front_face(model);
		assertEquals(4, top.edges.length);
		// The new front face has moved outward by more than 0.05 along the old face normal.
		assertTrue(Vector3D.dot_product(top.get_vertex(0), normal) > before + 0.05);
	}

	@Test
	void popup_on_picked_edge_deletes_or_adds_a_vertex() throws Exception {
		Model model = App.create_model(1);
		Edge e = App.front_face(model).edges(0);
		Point p = App.screen(model, e);
		App.move(p);
		// Hovering alone sets the picked edge.
		assertSame(e, ModelingUI.picked_edge);
		// A right-button press opens the popup, which takes over the edge picked at that moment.
		App.edt(() -> App.beady.mousePressed(App.mouse(MouseEvent.MOUSE_PRESSED, p, MouseEvent.BUTTON3)));
		MyPopupMenu popup = App.beady.popupMenu;
		assertSame(e, popup.picked_edge);
		// Item 1, "Add Vertex", splits the edge just as a click does: 9, 13, 6.
		App.edt(() -> popup.actionPerformed(new ActionEvent(popup.getItem(1), ActionEvent.ACTION_PERFORMED, "Add Vertex")));
		assert_counts(9, 13, 6);
		App.edt(() -> App.beady.mouseReleased(App.mouse(MouseEvent.MOUSE_RELEASED, p, MouseEvent.BUTTON3)));
		Edge d = App.front_face(model).edges(0);
		// A popup built directly for an edge has its delete action at item 0.
		MyPopupMenu delete = new MyPopupMenu(App.beady, d);
		App.edt(() -> delete.actionPerformed(new ActionEvent(delete.getItem(0), ActionEvent.ACTION_PERFORMED, "DELETE")));
		assertFalse(model.polyhedron.edges.contains(d));
	}
}
