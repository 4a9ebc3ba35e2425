/*
 * Loads every base solid's OBJ file and the bead meshes with the program's own loaders. It checks
 * the vertex, edge and face counts, and that each shape is a closed surface with outward normals.
 */
package ui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import teddy.Edge;
import teddy.Face;
import teddy.Polyhedron;
import teddy.Vector3D;
import teddy.Vertex;

/**
 * The shipped base solids and bead meshes, read as the program reads them.
 */
class DataTest {

	/**
	 * Euler's formula V - E + F = 2 holds for a closed surface with no holes; for the cube, 8 - 12
	 * + 6 = 2. Every edge must have a face on each side. Each normal must point away from the
	 * origin, tested by a positive dot product with the face centroid, which assumes the origin
	 * lies inside the shape.
	 */
	static void assert_closed_and_outward(Polyhedron h) {
		assertEquals(2, h.vertices.size() - h.edges.size() + h.faces.size());
		for (Edge e : h.edges) {
			assertNotNull(e.left_face);
			assertNotNull(e.right_face);
		}
		for (Face f : h.faces) {
			Vector3D c = new Vector3D();
			for (Vertex v : f.get_vertices()) c.add(v);
			c.multiply(1.0 / f.edges.length);
			assertTrue(Vector3D.dot_product(f.normal, c) > 0);
		}
	}

	@Test
	void base_solids_load_closed_with_their_counts() {
		// vertices, edges, faces in GenerateBaseModels.names order
		int[][] counts = { { 4, 6, 4 }, { 8, 12, 6 }, { 6, 12, 8 }, { 12, 18, 8 }, { 12, 30, 20 },
				{ 24, 36, 14 }, { 20, 30, 12 }, { 60, 90, 32 }, { 24, 60, 38 }, { 48, 72, 26 } };
		// The names array and the counts array are read in step, and each assertion message
		// carries the solid's name.
		for (int i = 0; i < GenerateBaseModels.names.length; i++) {
			Polyhedron h = ObjFile.load("polyhedrons_obj/" + GenerateBaseModels.names[i] + ".obj").polyhedron;
			String name = GenerateBaseModels.names[i];
			assertEquals(counts[i][0], h.vertices.size(), name);
			assertEquals(counts[i][1], h.edges.size(), name);
			assertEquals(counts[i][2], h.faces.size(), name);
			assert_closed_and_outward(h);
		}
	}

	@Test
	void bead_meshes_load_as_triangles_of_bead_size() {
		// init fills BeadModel.beads_polyhedrons, which the loop below reads.
		BeadworkModel.init();
		for (Polyhedron h : BeadModel.beads_polyhedrons) {
			assert_closed_and_outward(h);
			double max = 0;
			for (Face f : h.faces) assertEquals(3, f.edges.length);
			for (Vertex v : h.vertices) max = Math.max(max, Math.abs(v.y));
			// The farthest vertex from the xz-plane lies at half of Bead.INTERVAL, so each mesh
			// spans at most INTERVAL along y.
			assertEquals(Bead.INTERVAL / 2, max, 1e-9);
		}
		assertEquals(34, BeadModel.beads_polyhedrons[0].vertices.size());
		assertEquals(64, BeadModel.beads_polyhedrons[0].faces.size());
		assertNotNull(Material.materials_opaque[15]);
	}
}
