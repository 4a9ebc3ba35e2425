/*
 * A mutable 2-D point of doubles, used for screen positions and pattern coordinates, that converts
 * to and from AWT integer Points.
 */
package teddy;

import java.awt.Point;

public class Vertex2D {

	public double x, y;

	public Vertex2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Vertex2D(Point p) {
		this(p.x, p.y);
	}

	/**
	 * Rounds each coordinate half up, so (2.5, -2.5) becomes (3, -2).
	 */
	public Point point() {
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public void add(Vector2D v) {
		x += v.x;
		y += v.y;
	}

	public static double distance(Vertex2D a, Point b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}
}
