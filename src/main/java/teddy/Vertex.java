package teddy;

import java.util.ArrayList;
import java.util.List;

import ui.Bead;

/**
 * A mesh vertex. Its edges are kept by Polyhedron.add/remove; its faces are read through the
 * edges' left_face and right_face.
 */
public class Vertex extends Vector3D {

	public int index;
	public double tx, ty;
	public Vector3D normal = new Vector3D();
	public List<Edge> edges = new ArrayList<Edge>();
	public Vector3D velocity = new Vector3D();
	public Bead bead;

	public Vertex() {
	}

	public Vertex(double x, double y, double z) {
		super(x, y, z);
	}

	/** Copies the position only. */
	public Vertex(Vertex v) {
		super(v.x, v.y, v.z);
	}

	/** The faces around this vertex, each once, in edge order. */
	public List<Face> get_faces() {
		List<Face> faces = new ArrayList<Face>();
		for (Edge e : edges) {
			if (e.left_face != null && !faces.contains(e.left_face))
				faces.add(e.left_face);
			if (e.right_face != null && !faces.contains(e.right_face))
				faces.add(e.right_face);
		}
		return faces;
	}

	public List<Vertex> get_around_vertices() {
		List<Vertex> around = new ArrayList<Vertex>();
		for (Edge e : edges) {
			Vertex v = e.get_opposite_vertex(this);
			if (v != null && !around.contains(v))
				around.add(v);
		}
		return around;
	}

	/** The edge joining this vertex and other, or null. */
	public Edge get_common_edge(Vertex other) {
		for (Edge e : edges) {
			if (e.get_opposite_vertex(this) == other)
				return e;
		}
		return null;
	}

	/**
	 * The face in which e runs out of this vertex. Its get_prev_edge(e) runs into this vertex,
	 * so repeating the pair walks once around the vertex.
	 */
	public Face get_next_face(Edge e) {
		if (e.start == this)
			return e.left_face;
		if (e.end == this)
			return e.right_face;
		return null;
	}

	/** Normalized mean of the current normals of the faces around; zero without faces. */
	public Vector3D get_normal() {
		Vector3D n = new Vector3D();
		for (Face f : get_faces())
			n.add(f.compute_normal());
		n.normalize();
		return n;
	}

	/** Refreshes the normals of the faces around, then this vertex's normal. */
	public void set_normal() {
		Vector3D n = new Vector3D();
		for (Face f : get_faces()) {
			f.normal = f.compute_normal();
			n.add(f.normal);
		}
		n.normalize();
		normal = n;
	}

	/** A new vertex at this + offset; it is not added anywhere. */
	public Vertex add_new_vertex(Vector3D offset) {
		return translate(this, offset);
	}

	public static Vertex translate(Vertex v, Vector3D d) {
		return new Vertex(v.x + d.x, v.y + d.y, v.z + d.z);
	}

	public static Vertex mid_vertex(Vertex a, Vertex b) {
		return new Vertex((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	public double distance(Vertex other) {
		return distance(this, other);
	}

	public static double distance(Vertex a, Vertex b) {
		return new Vector3D(a, b).length();
	}

	public void set_position(Vector3D p) {
		x = p.x;
		y = p.y;
		z = p.z;
	}

	public Vertex2D getPatternCoord() {
		return new Vertex2D(tx, ty);
	}
}
