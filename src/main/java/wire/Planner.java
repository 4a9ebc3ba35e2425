package wire;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import scenegraph.Vector3;
import teddy.Edge;
import teddy.Face;
import teddy.Polyhedron;
import teddy.Vertex;
import ui.Model;

/**
 * Builds the construction plan: one step per face in strip order, then one per chain edge.
 */
public class Planner {

	static List<List<Face>> strips = new ArrayList<List<Face>>();
	static List<Step> steps = new ArrayList<Step>();

	/**
	 * Makes the plan for a model and shows its first step. A null model does nothing.
	 */
	public static void run(Model model) {
		if (model == null) return;
		strips = StripPlanner.run_yuki(model);
		steps = make_steps(model.polyhedron, strips);
		Visualizer.count = 0;
		Visualizer.show();
	}

	static void clear() {
		strips = new ArrayList<List<Face>>();
		steps = new ArrayList<Step>();
	}

	static List<Step> make_steps(Polyhedron h, List<List<Face>> strips) {
		List<Step> list = new ArrayList<Step>();
		Set<Edge> added = new HashSet<Edge>();
		Set<Face> used = new HashSet<Face>();
		Vector3 left_end = null;

		for (int s = 0; s < strips.size(); s++) {
			List<Face> strip = strips.get(s);
			for (int i = 0; i < strip.size(); i++) {
				Face face = strip.get(i);
				Face prev = (i > 0) ? strip.get(i - 1) : null;
				Face next = (i + 1 < strip.size()) ? strip.get(i + 1) : null;

				Step step = new Step();
				step.strip = s;
				step.face = face;
				int len = face.edges.length;
				for (Edge e : face.edges)
					if (added.add(e)) step.added.add(e);
				int end = (next != null) ? shared_edge_index(face, next, -1) : -1;
				int start = (prev != null) ? shared_edge_index(face, prev, end) : -1;
				if (start < 0) start = entry_index(face, used, end);
				if (end < 0) end = (start + len / 2) % len;
				step.left = path(face, start, end, true);
				step.right = path(face, start, end, false);
				left_end = step.left.get(step.left.size() - 1);
				used.add(face);
				list.add(step);
			}
		}

		// chain edges: every edge no face step has added
		for (Edge e : h.edges) {
			if (!added.add(e)) continue;
			Step step = new Step();
			step.strip = -1;
			step.chain_edge = e;
			step.added.add(e);
			Vector3 m = mid(e);
			if (left_end != null) step.left.add(left_end);
			step.left.add(m);
			left_end = m;
			list.add(step);
		}
		return list;
	}

	/**
	 * Bead centres and corners from edge start to edge end, forward (edge i runs from vertex i to
	 * vertex i+1) or backward.
	 */
	static List<Vector3> path(Face face, int start, int end, boolean forward) {
		int len = face.edges.length;
		List<Vector3> p = new ArrayList<Vector3>();
		p.add(mid(face.edges[start]));
		int k = start;
		while (k != end) {
			if (forward) {
				k = (k + 1) % len;
				p.add(vertex(face, k));
			} else {
				p.add(vertex(face, k));
				k = (k - 1 + len) % len;
			}
			p.add(mid(face.edges[k]));
		}
		return p;
	}

	/** Index of an edge of face shared with other, other than avoid; -1 when none. */
	static int shared_edge_index(Face face, Face other, int avoid) {
		int found = -1;
		for (int k = 0; k < face.edges.length; k++) {
			if (StripPlanner.other_face(face.edges[k], face) != other) continue;
			if (k != avoid) return k;
			found = k;
		}
		return found;
	}

	/** Where the first face of a strip starts: at an edge shared with a used face if possible. */
	static int entry_index(Face face, Set<Face> used, int avoid) {
		int len = face.edges.length;
		for (int k = 0; k < len; k++) {
			Face g = StripPlanner.other_face(face.edges[k], face);
			if (k != avoid && g != null && used.contains(g)) return k;
		}
		if (avoid >= 0) return (avoid + (len + 1) / 2) % len;
		return 0;
	}

	static Vector3 vertex(Face face, int k) {
		Vertex v = face.get_vertex(k);
		return new Vector3(v.x, v.y, v.z);
	}

	/** The bead centre of an edge: its midpoint. */
	static Vector3 mid(Edge e) {
		Vertex m = e.mid_vertex();
		return new Vector3(m.x, m.y, m.z);
	}
}
