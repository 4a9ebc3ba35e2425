// Stand-in for the scene graph and renderer the program was written against: base of every node.
package scenegraph;

import javax.vecmath.Matrix4d;

public abstract class Node {
	/** Bumped by every change that can alter a frame; the render loop redraws when it moves. */
	static volatile int changes;

	static void changed() {
		changes++;
	}

	private volatile Container parent;

	public Container getParent() {
		return parent;
	}

	/** Detaches from the old parent (null = detached, not drawn) and attaches to p. */
	public void setParent(Container p) {
		synchronized (Node.class) {
			if (parent != null) parent.children.remove(this);
			parent = p;
			if (p != null) p.children.add(this);
		}
		changed();
	}

	/** Local-to-world matrix of the parent frame; identity at the top of the chain. */
	Matrix4d parentToWorld() {
		Container p = parent;
		if (p instanceof ReferenceFrame) return ((ReferenceFrame)p).toWorld();
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		return m;
	}
}
