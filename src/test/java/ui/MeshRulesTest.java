/*
 * Tests the mesh rules at the level of single vertices, edges and faces: a face orders its loop
 * whatever the direction of its edges, adding and removing parts of a Polyhedron links and unlinks
 * the neighbours on both sides, copy builds a separate mesh, and the simulation polyhedron built
 * from the r02 model has the expected counts. The chain helper and the copy test change the loaded
 * polyhedron in place, so each test loads its own model. Beads are made on the event thread after
 * App.start.
 */
package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import teddy.Edge;
import teddy.Face;
import teddy.Polyhedron;
import teddy.Vertex;

/**
 * The mesh rules the modelling operations and the structure model rest on.
 */
class MeshRulesTest {

	static Model cube() {
		return ObjFile.load("polyhedrons_obj/r02.obj");
	}

	/**
	 * A chain edge out of vertex 0 along its normal, based on that vertex's given face.
	 */
	static Edge add_chain(Polyhedron h, int face) {
		Vertex a = h.vertices(0);
		Vertex tip = a.add_new_vertex(a.get_normal());
		Edge chain = new Edge(a, tip);
		chain.chain_base_face = a.get_faces().get(face);
		h.add(tip);
		h.add(chain);
		h.set_parameters();
		return chain;
	}

	@Test
	void face_takes_edges_either_way_and_wraps_both_directions() {
		// cb and ca point against the loop a->b->c, so the face has to orient each edge by the
		// vertices it shares with its neighbours rather than by its start and end.
		Vertex a = new Vertex(0, 0, 0), b = new Vertex(1, 0, 0), c = new Vertex(0, 1, 0);
		Edge ab = new Edge(a, b), cb = new Edge(c, b), ca = new Edge(c, a);
		Face f = new Face(List.of(ab, cb, ca));
		for (int i = 0; i < 3; i++) {
			Edge e = f.edges(i);
			assertTrue(e.start == f.get_vertex(i) && e.end == f.get_vertex(i + 1)
					|| e.end == f.get_vertex(i) && e.start == f.get_vertex(i + 1));
		}
		assertSame(a, f.get_vertex(0));
		assertSame(b, f.get_vertex(1));
		assertSame(c, f.get_vertex(2));
		// Edge indices wrap both ways: -1 gives the last edge, 3 gives edge 0 and 7 gives 7 mod 3
		// = 1.
		assertSame(ca, f.edges(-1));
		assertSame(ab, f.edges(3));
		assertSame(cb, f.edges(7));
		// a, b and c turn counter-clockwise in the xy plane, so the unit normal is +z.
		assertEquals(1, f.normal.z, 1e-12);
		assertSame(ab, f.get_prev_edge(cb));
		assertEquals(2, f.get_vertex_index(c));
		assertEquals(1, f.get_edge_index(cb));
	}

	@Test
	void add_and_remove_link_and_unlink() {
		Polyhedron h = new Polyhedron();
		Vertex a = new Vertex(0, 0, 0), b = new Vertex(1, 0, 0), c = new Vertex(0, 1, 0);
		h.add(a);
		h.add(b);
		h.add(c);
		Edge ab = new Edge(a, b), bc = new Edge(b, c), ac = new Edge(a, c);
		h.add(ab);
		assertSame(ab, a.get_common_edge(b));
		assertSame(ab, b.get_common_edge(a));
		// a and c share no edge until ac is added.
		assertNull(a.get_common_edge(c));
		h.add(bc);
		h.add(ac);
		Face f = new Face(List.of(ab, bc, ac));
		h.add(f);
		assertSame(f, ab.left_face); // the face runs a->b along ab
		assertSame(f, ac.right_face); // and c->a against ac
		assertNull(ab.right_face);
		// set_parameters numbers vertices in the order they were added and sets vertex normals
		// from the faces around them, which gives c index 2 and a the normal +z.
		h.set_parameters();
		assertEquals(2, c.index);
		assertEquals(1, a.get_normal().z, 1e-12);
		h.remove(f);
		assertNull(ab.left_face);
		// With its only face gone, a's normal falls to zero length.
		assertEquals(0, a.get_normal().length());
		h.remove(ab);
		assertNull(a.get_common_edge(b));
		assertFalse(h.edges.contains(ab));
		assertSame(ac, h.get_edge(a, c));
		// When no edge joins a and b, get_edge creates one and registers it with both vertices and
		// with the polyhedron.
		Edge made = h.get_edge(a, b);
		assertNotNull(made);
		assertSame(made, a.get_common_edge(b));
		assertTrue(h.edges.contains(made));
	}

	@Test
	void copy_is_deep_and_keeps_beads_and_chain_faces() throws Exception {
		App.start();
		Polyhedron h = cube().polyhedron;
		Edge chain = add_chain(h, 1);
		Vertex a = chain.start, tip = chain.end;
		App.edt(() -> {
			// Bead objects are created on the event thread, and every edge gets one so that copy
			// has a bead to copy.
			for (Edge e : h.edges) e.bead = new Bead(e.mid_vertex(), 3, 0);
			chain.bead.set_color(6);
		});
		Polyhedron copy = h.copy();
		assertEquals(h.vertices.size(), copy.vertices.size());
		assertEquals(h.edges.size(), copy.edges.size());
		assertEquals(h.faces.size(), copy.faces.size());
		for (int i = 0; i < h.vertices.size(); i++) assertNotSame(h.vertices(i), copy.vertices(i));
		// Vertex indices line up between original and copy, so the copied chain edge can be found
		// from the original's end indices.
		Edge copied = copy.vertices(a.index).get_common_edge(copy.vertices(tip.index));
		assertNotSame(chain, copied);
		assertNotSame(chain.bead, copied.bead);
		assertEquals(6, copied.bead.getColorIndex());
		// The copied chain edge points at the face in the same list position, not at the original
		// face.
		assertEquals(h.faces.indexOf(chain.chain_base_face), copy.faces.indexOf(copied.chain_base_face));
		copy.vertices(0).x += 1;
		assertNotEquals(copy.vertices(0).x, a.x);
	}

	@Test
	void structure_model_walks_around_every_vertex() {
		Model model = cube();
		// every design vertex becomes one vertex per edge, every edge a bead, every corner a wire
		Polyhedron sim = StructureModel.createSimulationPolyhedron(model);
		// One simulation vertex per edge end (2 x 12 = 24), one bead per design edge (12), one
		// wire per face corner (24, for 36 edges in all), and one face per design face and per
		// vertex (6 + 8 = 14).
		assertEquals(24, sim.vertices.size());
		assertEquals(36, sim.edges.size());
		assertEquals(14, sim.faces.size());
		int beads = 0;
		for (Edge e : sim.edges) if (e.type == StructureModel.BEAD) beads++;
		assertEquals(12, beads);

		// a chain edge on vertex a: two base wires replace the base face's wire at a
		add_chain(model.polyhedron, 0);
		sim = StructureModel.createSimulationPolyhedron(model);
		// The chain edge adds two ends (26), one bead and one extra wire (36 + 2 = 38) and no
		// face.
		assertEquals(26, sim.vertices.size());
		assertEquals(38, sim.edges.size());
		assertEquals(14, sim.faces.size());
		List<Integer> sizes = new ArrayList<>();
		for (Face f : sim.faces) sizes.add(f.edges.length);
		assertTrue(sizes.contains(9));
		assertTrue(sizes.contains(4));
	}
}
