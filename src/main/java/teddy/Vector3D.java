package teddy;

/**
 * A 3-D vector. Instance add, subtract, multiply and normalize work in place; the static forms
 * return new vectors.
 */
public class Vector3D {

	public double x, y, z;

	public Vector3D() {
	}

	public Vector3D(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3D(Vector3D v) {
		this(v.x, v.y, v.z);
	}

	/** The vector from `from` to `to`. */
	public Vector3D(Vector3D from, Vector3D to) {
		this(to.x - from.x, to.y - from.y, to.z - from.z);
	}

	public double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	/** A zero vector stays zero. */
	public void normalize() {
		double l = length();
		if (l == 0)
			return;
		x /= l;
		y /= l;
		z /= l;
	}

	public void multiply(double s) {
		x *= s;
		y *= s;
		z *= s;
	}

	public void add(Vector3D v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void subtract(Vector3D v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	public static Vector3D add(Vector3D a, Vector3D b) {
		return new Vector3D(a.x + b.x, a.y + b.y, a.z + b.z);
	}

	public static Vector3D add(Vector3D a, Vector3D b, Vector3D c, Vector3D d) {
		return new Vector3D(a.x + b.x + c.x + d.x, a.y + b.y + c.y + d.y, a.z + b.z + c.z + d.z);
	}

	/** a - b */
	public static Vector3D subtract(Vector3D a, Vector3D b) {
		return new Vector3D(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public static Vector3D multiply(Vector3D v, double s) {
		return new Vector3D(v.x * s, v.y * s, v.z * s);
	}

	public static Vector3D cross_product(Vector3D a, Vector3D b) {
		return new Vector3D(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	public static double dot_product(Vector3D a, Vector3D b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	/**
	 * Unsigned angle in [0, pi]. A zero vector has no direction; it gives pi, which callers read
	 * as "straight" (no bending).
	 */
	public static double get_angle_PI(Vector3D a, Vector3D b) {
		double l = a.length() * b.length();
		if (l == 0)
			return Math.PI;
		double c = dot_product(a, b) / l;
		return Math.acos(Math.max(-1, Math.min(1, c)));
	}
}
