package teddy;

import java.util.List;

import ui.Bead;

/**
 * An edge from start to end. left_face runs start->end, right_face runs end->start; an edge with
 * neither is a chain edge, attached to the mesh at chain_base_face.
 */
public class Edge {

	public Vertex start, end;
	public Bead bead;
	public int type;
	public double target_length;
	public Edge modelingEdge;
	public Edge simEdge;
	public Face left_face, right_face;
	public Face chain_base_face;
	public List<Face> sweep_faces;
	public boolean disposed;
	public boolean seam;
	public int index;

	public Edge(Vertex start, Vertex end) {
		this.start = start;
		this.end = end;
	}

	/** A new vertex at the midpoint. */
	public Vertex mid_vertex() {
		return Vertex.mid_vertex(start, end);
	}

	/** end - start */
	public Vector3D vector3() {
		return new Vector3D(start, end);
	}

	/** The other end, or null when v is not on this edge. */
	public Vertex get_opposite_vertex(Vertex v) {
		if (v == start)
			return end;
		if (v == end)
			return start;
		return null;
	}

	public double length() {
		return Vertex.distance(start, end);
	}

	public Vertex get_common_vertex(Edge other) {
		if (start == other.start || start == other.end)
			return start;
		if (end == other.start || end == other.end)
			return end;
		return null;
	}

	/** The face when exactly one side has one, else null. */
	public Face get_remaining_face() {
		if (left_face != null && right_face == null)
			return left_face;
		if (right_face != null && left_face == null)
			return right_face;
		return null;
	}

	boolean touches(Vertex v) {
		return v == start || v == end;
	}
}
