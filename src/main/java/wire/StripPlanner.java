package wire;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import teddy.Edge;
import teddy.Face;
import ui.Model;

/**
 * Splits the faces of a model into strips: runs of faces in which each face shares an edge
 * with the one before.
 */
public class StripPlanner {

	/**
	 * Every face lies in exactly one strip. A strip starts at an unused face next to a used one
	 * (any unused face when none is) and grows into the unused neighbour that itself has the
	 * fewest unused neighbours. A null model gives an empty list.
	 */
	public static List<List<Face>> run_yuki(Model model) {
		List<List<Face>> strips = new ArrayList<List<Face>>();
		if (model == null) return strips;

		List<Face> faces = model.polyhedron.faces;
		Set<Face> used = new HashSet<Face>();

		while (used.size() < faces.size()) {
			Face start = pick_start(faces, used);
			List<Face> strip = new ArrayList<Face>();
			Face current = start;
			while (current != null) {
				strip.add(current);
				used.add(current);
				current = pick_next(current, used);
			}
			strips.add(strip);
		}
		return strips;
	}

	/** An unused face next to a used one, else any unused face; fewest unused neighbours first. */
	private static Face pick_start(List<Face> faces, Set<Face> used) {
		Face best = null;
		int best_count = Integer.MAX_VALUE;
		boolean best_touches = false;
		for (Face f : faces) {
			if (used.contains(f)) continue;
			boolean touches = false;
			for (Face g : neighbours(f)) {
				if (used.contains(g)) touches = true;
			}
			int n = count_unused(f, used);
			if (best == null || (touches && !best_touches) || (touches == best_touches && n < best_count)) {
				best = f;
				best_count = n;
				best_touches = touches;
			}
		}
		return best;
	}

	/** The unused neighbour with the fewest unused neighbours, or null. */
	private static Face pick_next(Face face, Set<Face> used) {
		Face best = null;
		int best_count = Integer.MAX_VALUE;
		for (Face g : neighbours(face)) {
			if (used.contains(g)) continue;
			int n = count_unused(g, used);
			if (n < best_count) {
				best = g;
				best_count = n;
			}
		}
		return best;
	}

	private static int count_unused(Face face, Set<Face> used) {
		int n = 0;
		for (Face g : neighbours(face)) {
			if (!used.contains(g)) n++;
		}
		return n;
	}

	/** The faces across the edges of a face, in edge order, each once. */
	static List<Face> neighbours(Face face) {
		List<Face> list = new ArrayList<Face>();
		for (Edge e : face.edges) {
			Face g = other_face(e, face);
			if (g != null && !list.contains(g)) list.add(g);
		}
		return list;
	}

	/** The face on the other side of an edge, or null. */
	static Face other_face(Edge e, Face face) {
		if (e.left_face == face) return e.right_face;
		if (e.right_face == face) return e.left_face;
		return null;
	}
}
