package teddy;

import java.awt.Point;

public class Vector2D {

	public double x, y;

	public Vector2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/** The vector from `from` to `to`. */
	public Vector2D(Vertex2D from, Vertex2D to) {
		this(to.x - from.x, to.y - from.y);
	}

	public static double distance(Point a, Point b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}

	/** a.x * b.y - a.y * b.x */
	public static double cross_product(Vector2D a, Vector2D b) {
		return a.x * b.y - a.y * b.x;
	}
}
