package wire;

import java.util.ArrayList;
import java.util.List;

import scenegraph.Vector3;
import teddy.Edge;
import teddy.Face;

/**
 * One step of a plan: a face of a strip, or a chain edge.
 */
class Step {
	/** Index of the strip, or -1 for a chain step. */
	int strip;
	/** The face, or null for a chain step. */
	Face face;
	/** The chain edge, or null for a face step. */
	Edge chain_edge;
	/** The edges whose beads this step adds. */
	List<Edge> added = new ArrayList<Edge>();
	/** Paths of the wire ends, in model coordinates. */
	List<Vector3> left = new ArrayList<Vector3>();
	List<Vector3> right = new ArrayList<Vector3>();
}
