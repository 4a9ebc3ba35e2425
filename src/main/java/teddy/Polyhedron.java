package teddy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A mesh of vertices, edges and faces. add and remove keep the links (vertex edge lists, edge
 * left/right faces) up to date at once; set_parameters re-indexes and refreshes normals.
 */
public class Polyhedron {

	public List<Vertex> vertices = new ArrayList<Vertex>();
	public List<Edge> edges = new ArrayList<Edge>();
	public List<Face> faces = new ArrayList<Face>();
	public int face_indices_size;
	public List<Polyhedron> child_polyhedrons = new ArrayList<Polyhedron>();

	public Polyhedron() {
	}

	/** Faces hold 0-based indices into vertices; edges shared by two faces are built once. */
	public Polyhedron(List<Vertex> vertices, List<List<Integer>> faces) {
		for (Vertex v : vertices)
			add(v);
		for (List<Integer> indices : faces) {
			List<Edge> face_edges = new ArrayList<Edge>();
			for (int i = 0; i < indices.size(); i++)
				face_edges.add(get_edge(vertices.get(indices.get(i)), vertices.get(indices.get((i + 1) % indices.size()))));
			add(new Face(face_edges));
		}
		set_parameters();
	}

	/** n x 3 coordinates and 3 indices per triangle. */
	public Polyhedron(double[][] xyz, int[] triangleIndices) {
		this(to_vertices(xyz), to_triangles(triangleIndices));
	}

	public Vertex vertices(int i) {
		return vertices.get(i);
	}

	public Edge edges(int i) {
		return edges.get(i);
	}

	public Face faces(int i) {
		return faces.get(i);
	}

	public void add(Vertex v) {
		vertices.add(v);
	}

	/** Also puts the edge in both vertices' edge lists. */
	public void add(Edge e) {
		edges.add(e);
		if (!e.start.edges.contains(e))
			e.start.edges.add(e);
		if (!e.end.edges.contains(e))
			e.end.edges.add(e);
	}

	/** Also makes the face each edge's left or right face. */
	public void add(Face f) {
		faces.add(f);
		for (int i = 0; i < f.edges.length; i++)
			f.link(i);
	}

	/** Removes the vertex and any edges still on it. */
	public void remove(Vertex v) {
		if (v == null)
			return;
		vertices.remove(v);
		for (Edge e : new ArrayList<Edge>(v.edges))
			remove(e);
	}

	/** Takes the edge out of the list and its vertices' edge lists; its face links stay. */
	public void remove(Edge e) {
		if (e == null)
			return;
		edges.remove(e);
		e.start.edges.remove(e);
		e.end.edges.remove(e);
	}

	/** Clears the edges' links that point to this face. */
	public void remove(Face f) {
		if (f == null)
			return;
		faces.remove(f);
		for (int i = 0; i < f.edges.length; i++)
			f.unlink(i);
	}

	/** The edge joining a and b, created and added when there is none. */
	public Edge get_edge(Vertex a, Vertex b) {
		Edge e = a.get_common_edge(b);
		if (e == null) {
			e = new Edge(a, b);
			add(e);
		}
		return e;
	}

	/**
	 * Re-indexes, relinks edges to faces, refreshes face and vertex normals, and points chain
	 * edges whose base face is gone at a face around their attached vertex.
	 */
	public void set_parameters() {
		for (int i = 0; i < vertices.size(); i++)
			vertices.get(i).index = i;
		for (int i = 0; i < edges.size(); i++) {
			Edge e = edges.get(i);
			e.index = i;
			e.left_face = null;
			e.right_face = null;
		}
		face_indices_size = 0;
		for (int i = 0; i < faces.size(); i++) {
			Face f = faces.get(i);
			f.index = i;
			for (int j = 0; j < f.edges.length; j++)
				f.link(j);
			f.normal = f.compute_normal();
			face_indices_size += Math.max(0, f.edges.length - 2) * 3;
		}
		for (Vertex v : vertices) {
			Vector3D n = new Vector3D();
			for (Face f : v.get_faces())
				n.add(f.normal);
			n.normalize();
			v.normal = n;
		}
		fix_chain_base_faces();
	}

	private void fix_chain_base_faces() {
		Set<Face> live = new HashSet<Face>(faces);
		for (Edge e : edges) {
			if (e.left_face != null || e.right_face != null)
				continue;
			List<Face> candidates = null;
			boolean ok = true;
			for (Vertex v : new Vertex[] { e.start, e.end }) {
				List<Face> around = v.get_faces();
				if (around.isEmpty())
					continue;
				if (e.chain_base_face == null || !live.contains(e.chain_base_face)
						|| !e.chain_base_face.contains(v))
					ok = false;
				if (candidates == null)
					candidates = around;
				else {
					List<Face> common = new ArrayList<Face>(candidates);
					common.retainAll(around);
					if (!common.isEmpty())
						candidates = common;
				}
			}
			if (ok || candidates == null)
				continue;
			// the face most across the chain's direction, as add_chain picks it
			Vector3D dir = e.vector3();
			dir.normalize();
			Face best = candidates.get(0);
			double max = -1;
			for (Face f : candidates) {
				double sin = Vector3D.cross_product(f.normal, dir).length();
				if (sin > max) {
					max = sin;
					best = f;
				}
			}
			e.chain_base_face = best;
		}
	}

	/** Prints broken links; never throws. */
	public void check_consistency() {
		Set<Vertex> vs = new HashSet<Vertex>(vertices);
		Set<Edge> es = new HashSet<Edge>(edges);
		Set<Face> fs = new HashSet<Face>(faces);
		int errors = 0;
		for (Vertex v : vertices) {
			for (Edge e : v.edges) {
				if (!es.contains(e)) {
					System.out.println("check_consistency: vertex " + v.index + " has a removed edge");
					errors++;
				} else if (!e.touches(v)) {
					System.out.println("check_consistency: vertex " + v.index + " lists an edge not on it");
					errors++;
				}
			}
		}
		for (Edge e : edges) {
			if (!vs.contains(e.start) || !vs.contains(e.end)) {
				System.out.println("check_consistency: edge " + e.index + " has a removed vertex");
				errors++;
			}
			if (!e.start.edges.contains(e) || !e.end.edges.contains(e)) {
				System.out.println("check_consistency: edge " + e.index + " missing from its vertices");
				errors++;
			}
			for (Face f : new Face[] { e.left_face, e.right_face }) {
				if (f != null && (!fs.contains(f) || f.get_edge_index(e) < 0)) {
					System.out.println("check_consistency: edge " + e.index + " links a face it is not in");
					errors++;
				}
			}
		}
		for (Face f : faces) {
			for (int i = 0; i < f.edges.length; i++) {
				Edge e = f.edges[i];
				if (!es.contains(e)) {
					System.out.println("check_consistency: face " + f.index + " has a removed edge");
					errors++;
				}
				if (!e.touches(f.get_vertex(i)) || !e.touches(f.get_vertex(i + 1))) {
					System.out.println("check_consistency: face " + f.index + " is not a closed loop");
					errors++;
				}
				Face linked = e.start == f.get_vertex(i) ? e.left_face : e.right_face;
				if (linked != f) {
					System.out.println("check_consistency: face " + f.index + " is not linked from its edge " + e.index);
					errors++;
				}
			}
		}
		if (errors > 0)
			System.out.println("check_consistency: " + errors + " problem(s)");
	}

	/**
	 * Deep copy with the same order, keeping positions, tx/ty, type, target_length, beads (as
	 * Bead.copy()), chain_base_face and the children; set_parameters redoes indices and normals.
	 */
	public Polyhedron copy() {
		Polyhedron h = new Polyhedron();
		HashMap<Vertex, Vertex> vmap = new HashMap<Vertex, Vertex>();
		HashMap<Edge, Edge> emap = new HashMap<Edge, Edge>();
		HashMap<Face, Face> fmap = new HashMap<Face, Face>();
		for (Vertex v : vertices) {
			Vertex c = new Vertex(v);
			c.tx = v.tx;
			c.ty = v.ty;
			vmap.put(v, c);
			h.add(c);
		}
		for (Edge e : edges) {
			Edge c = new Edge(vmap.get(e.start), vmap.get(e.end));
			c.type = e.type;
			c.target_length = e.target_length;
			if (e.bead != null)
				c.bead = e.bead.copy();
			emap.put(e, c);
			h.add(c);
		}
		for (Face f : faces) {
			List<Edge> list = new ArrayList<Edge>();
			for (Edge e : f.edges)
				list.add(emap.get(e));
			Face c = new Face(list);
			fmap.put(f, c);
			h.add(c);
		}
		for (Edge e : edges)
			emap.get(e).chain_base_face = fmap.get(e.chain_base_face);
		for (Polyhedron child : child_polyhedrons)
			h.child_polyhedrons.add(child.copy());
		h.set_parameters();
		return h;
	}

	/** Moves the centroid of the vertices to the origin. */
	public void adjust_center() {
		if (vertices.isEmpty())
			return;
		Vector3D c = new Vector3D();
		for (Vertex v : vertices)
			c.add(v);
		c.multiply(1.0 / vertices.size());
		for (Vertex v : vertices)
			v.subtract(c);
	}

	/** Scales every vertex about the origin. */
	public void scale(double ratio) {
		for (Vertex v : vertices)
			v.multiply(ratio);
	}

	public double get_average_edge_length() {
		if (edges.isEmpty())
			return 0;
		double sum = 0;
		for (Edge e : edges)
			sum += e.length();
		return sum / edges.size();
	}

	/** Adds to out, for each face, a short Edge from its centre along its normal. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void print_face_normal(List out) {
		double len = get_average_edge_length() / 2;
		for (Face f : faces) {
			Vertex c = new Vertex();
			for (Vertex v : f.get_vertices())
				c.add(v);
			if (f.edges.length > 0)
				c.multiply(1.0 / f.edges.length);
			out.add(new Edge(c, Vertex.translate(c, Vector3D.multiply(f.normal, len))));
		}
	}

	private static List<Vertex> to_vertices(double[][] xyz) {
		List<Vertex> list = new ArrayList<Vertex>();
		for (double[] p : xyz)
			list.add(new Vertex(p[0], p[1], p[2]));
		return list;
	}

	private static List<List<Integer>> to_triangles(int[] indices) {
		List<List<Integer>> list = new ArrayList<List<Integer>>();
		for (int i = 0; i + 2 < indices.length; i += 3) {
			List<Integer> t = new ArrayList<Integer>();
			t.add(indices[i]);
			t.add(indices[i + 1]);
			t.add(indices[i + 2]);
			list.add(t);
		}
		return list;
	}
}
