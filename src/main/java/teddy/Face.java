package teddy;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon given by its edges in order, each pointing either way. Edge i runs from
 * get_vertex(i) to get_vertex(i + 1); counter-clockwise seen from outside gives an outward
 * normal.
 */
public class Face {

	public Edge[] edges;
	public Vector3D normal;
	public boolean is_sweep_face;
	public int index;

	private Vertex[] vertices;

	public Face(List<Edge> edges_in_order) {
		edges = edges_in_order.toArray(new Edge[0]);
		set_vertices();
		normal = compute_normal();
	}

	public Edge edges(int i) {
		return edges[wrap(i)];
	}

	public Vertex get_vertex(int i) {
		return vertices[wrap(i)];
	}

	public int get_edge_index(Edge e) {
		for (int i = 0; i < edges.length; i++)
			if (edges[i] == e)
				return i;
		return -1;
	}

	public int get_vertex_index(Vertex v) {
		for (int i = 0; i < vertices.length; i++)
			if (vertices[i] == v)
				return i;
		return -1;
	}

	/** The edge before e in this face, or null when e is not in it. */
	public Edge get_prev_edge(Edge e) {
		int i = get_edge_index(e);
		if (i < 0)
			return null;
		return edges(i - 1);
	}

	/** Puts a then b in old's slot and links them to this face. */
	public void replace_edge(Edge old, Edge a, Edge b) {
		int i = get_edge_index(old);
		if (i < 0)
			return;
		Edge[] e = new Edge[edges.length + 1];
		System.arraycopy(edges, 0, e, 0, i);
		e[i] = a;
		e[i + 1] = b;
		System.arraycopy(edges, i + 1, e, i + 2, edges.length - i - 1);
		edges = e;
		set_vertices();
		normal = compute_normal();
		link(i);
		link(i + 1);
	}

	public List<Vertex> get_vertices() {
		List<Vertex> list = new ArrayList<Vertex>();
		for (Vertex v : vertices)
			list.add(v);
		return list;
	}

	public boolean contains(Vertex v) {
		return get_vertex_index(v) >= 0;
	}

	/** Sets edge i's left or right face to this, by the way this face runs along it. */
	void link(int i) {
		Edge e = edges[i];
		if (e.start == vertices[i])
			e.left_face = this;
		else
			e.right_face = this;
	}

	/** Clears edge i's link to this face. */
	void unlink(int i) {
		Edge e = edges[i];
		if (e.left_face == this)
			e.left_face = null;
		if (e.right_face == this)
			e.right_face = null;
	}

	/** Newell's normal of the current positions, normalized (zero when degenerate). */
	Vector3D compute_normal() {
		Vector3D n = new Vector3D();
		int len = vertices.length;
		for (int i = 0; i < len; i++) {
			Vertex a = vertices[i];
			Vertex b = vertices[(i + 1) % len];
			n.x += (a.y - b.y) * (a.z + b.z);
			n.y += (a.z - b.z) * (a.x + b.x);
			n.z += (a.x - b.x) * (a.y + b.y);
		}
		n.normalize();
		return n;
	}

	private int wrap(int i) {
		int n = edges.length;
		return ((i % n) + n) % n;
	}

	/** Vertex i is where edge i starts: the end of edge 0 not shared with edge 1, then onwards. */
	private void set_vertices() {
		int n = edges.length;
		vertices = new Vertex[n];
		if (n == 0)
			return;
		Edge e0 = edges[0];
		Vertex v = e0.start;
		if (n > 1) {
			boolean s = edges[1].touches(e0.start);
			boolean t = edges[1].touches(e0.end);
			if (s && !t)
				v = e0.end;
			else if (s && t && n > 2 && edges[n - 1].touches(e0.end) && !edges[n - 1].touches(e0.start))
				v = e0.end;
		}
		for (int i = 0; i < n; i++) {
			vertices[i] = v;
			Vertex next = edges[i].get_opposite_vertex(v);
			v = next != null ? next : edges[i].end;
		}
	}
}
