// Stand-in for the scene graph and renderer the program was written against: a coordinate frame.
package scenegraph;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public abstract class ReferenceFrame extends Container {
	/** Local-to-world matrix; the Scene is the world. */
	Matrix4d toWorld() {
		return parentToWorld();
	}

	/** Local-to-world of ref, where null means this node's parent frame. */
	Matrix4d frame(ReferenceFrame ref) {
		return ref == null ? parentToWorld() : ref.toWorld();
	}

	static Matrix4d inverse(Matrix4d m) {
		Matrix4d r = new Matrix4d(m);
		r.invert();
		return r;
	}

	/** Matrix taking points of this frame into target's frame. */
	Matrix4d toFrame(ReferenceFrame target) {
		Matrix4d m = inverse(frame(target));
		m.mul(toWorld());
		return m;
	}

	/** The point p, given in this frame, expressed in target's frame (null = parent). */
	public Vector3 transformTo(Vector3d p, ReferenceFrame target) {
		Point3d q = new Point3d(p);
		toFrame(target).transform(q);
		return new Vector3(q);
	}
}
