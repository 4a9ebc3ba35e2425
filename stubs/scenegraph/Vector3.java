// Stand-in for the scene graph and renderer the program was written against: 3-D vector helpers.
package scenegraph;

import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

public class Vector3 extends Vector3d {
	public static final Vector3 X_AXIS = new Vector3(1, 0, 0);
	public static final Vector3 Y_AXIS = new Vector3(0, 1, 0);
	public static final Vector3 Z_AXIS = new Vector3(0, 0, 1);

	public Vector3() {
	}

	public Vector3(double x, double y, double z) {
		super(x, y, z);
	}

	public Vector3(Tuple3d t) {
		super(t);
	}

	public static Vector3 add(Vector3 a, Vector3 b) {
		return new Vector3(a.x + b.x, a.y + b.y, a.z + b.z);
	}

	public static Vector3 add(Vector3 a, Vector3 b, Vector3 c) {
		return new Vector3(a.x + b.x + c.x, a.y + b.y + c.y, a.z + b.z + c.z);
	}

	public static Vector3 subtract(Vector3 a, Vector3 b) {
		return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public static Vector3 multiply(Vector3 v, double s) {
		return new Vector3(v.x * s, v.y * s, v.z * s);
	}

	public void multiply(double s) {
		scale(s);
	}

	public static double dotProduct(Vector3 a, Vector3 b) {
		return a.dot(b);
	}

	public static Vector3 crossProduct(Vector3 a, Vector3 b) {
		Vector3 r = new Vector3();
		r.cross(a, b);
		return r;
	}

	/** A normalized copy; a zero vector stays zero. */
	public static Vector3 normalizeV(Vector3 v) {
		Vector3 r = new Vector3(v);
		double l = r.length();
		if (l > 0) r.scale(1 / l);
		return r;
	}

	public double getLength() {
		return length();
	}
}
