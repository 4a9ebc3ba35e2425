// Stand-in for the scene graph and renderer the program was written against: an RGBA colour,
// components in 0..1.
package scenegraph;

public class Color {
	public double r, g, b, alpha;

	public Color(double r, double g, double b) {
		this(r, g, b, 1);
	}

	public Color(double r, double g, double b, double alpha) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.alpha = alpha;
	}
}
