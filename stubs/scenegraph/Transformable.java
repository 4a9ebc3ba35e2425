// Stand-in for the scene graph and renderer the program was written against: a movable frame.
package scenegraph;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/** Rotation and translation relative to the parent. A null frame argument means the parent's frame. */
public class Transformable extends ReferenceFrame {
	private final Matrix3d rotation = new Matrix3d();
	private final Vector3d translation = new Vector3d();

	public Transformable() {
		rotation.setIdentity();
	}

	synchronized Matrix4d local() {
		return new Matrix4d(rotation, translation, 1);
	}

	Matrix4d toWorld() {
		Matrix4d m = parentToWorld();
		m.mul(local());
		return m;
	}

	/** Matrix taking coordinates of ref into the parent frame. */
	private Matrix4d refToParent(ReferenceFrame ref) {
		Matrix4d m = inverse(parentToWorld());
		m.mul(frame(ref));
		return m;
	}

	private synchronized void setLocal(Matrix3d r, Vector3d t) {
		if (r != null) rotation.set(r);
		if (t != null) translation.set(t);
	}

	public void setPosition(Vector3d p) {
		setPosition(p, null);
	}

	public void setPosition(Vector3d p, ReferenceFrame ref) {
		Point3d q = new Point3d(p);
		refToParent(ref).transform(q);
		setLocal(null, new Vector3d(q));
		changed();
	}

	public Vector3 getPosition(ReferenceFrame ref) {
		return transformTo(new Vector3(), ref);
	}

	/** Local +Z along forward, +Y toward up; both given in ref. */
	public void setOrientation(Vector3d forward, Vector3d up, ReferenceFrame ref) {
		Matrix4d m = refToParent(ref);
		Vector3d z = new Vector3d(forward), y = new Vector3d(up);
		m.transform(z);
		m.transform(y);
		orient(z, y);
	}

	/** Local +Z toward point (given in target), +Y toward up (given in upRef). */
	public void pointAt(ReferenceFrame target, Vector3d point, Vector3d up, ReferenceFrame upRef) {
		Point3d p = new Point3d(point);
		refToParent(target).transform(p);
		Vector3d z = new Vector3d(p), y = new Vector3d(up);
		synchronized (this) {
			z.sub(translation);
		}
		refToParent(upRef).transform(y);
		orient(z, y);
	}

	private void orient(Vector3d z, Vector3d y) {
		if (z.lengthSquared() == 0) return;
		z.normalize();
		Vector3d x = new Vector3d();
		x.cross(y, z);
		if (x.lengthSquared() < 1e-20) {
			x.cross(Math.abs(z.x) < 0.9 ? new Vector3d(1, 0, 0) : new Vector3d(0, 1, 0), z);
		}
		x.normalize();
		y.cross(z, x);
		Matrix3d r = new Matrix3d();
		r.setColumn(0, x);
		r.setColumn(1, y);
		r.setColumn(2, z);
		setLocal(r, null);
		changed();
	}

	/** Rotates about this frame's origin; axis given in ref, angle in radians. */
	public void rotate(Vector3d axis, double angle, ReferenceFrame ref) {
		Vector3d a = new Vector3d(axis);
		refToParent(ref).transform(a);
		if (a.lengthSquared() == 0) return;
		a.normalize();
		Matrix3d r = new Matrix3d();
		r.set(new AxisAngle4d(a, angle));
		synchronized (this) {
			r.mul(rotation);
			rotation.set(r);
		}
		changed();
	}

	/** Columns are the local X, Y, Z axes expressed in ref. */
	public Matrix3d getAxes(ReferenceFrame ref) {
		Matrix3d r = new Matrix3d();
		toFrame(ref).getRotationScale(r);
		return r;
	}

	/** Local-to-ref matrix. */
	public Matrix4d getTransformation(ReferenceFrame ref) {
		return toFrame(ref);
	}

	/** Keeps the parent; sets the local transform so that local-to-ref equals m. */
	public void setTransformation(Matrix4d m, ReferenceFrame ref) {
		Matrix4d l = refToParent(ref);
		l.mul(m);
		Matrix3d r = new Matrix3d();
		Vector3d t = new Vector3d();
		l.getRotationScale(r);
		l.get(t);
		setLocal(r, t);
		changed();
	}

	/** Maps points local to from into points local to to. */
	public static Matrix4d getRelativeTransformation(Transformable from, Transformable to) {
		Matrix4d m = inverse(to.toWorld());
		m.mul(from.toWorld());
		return m;
	}
}
