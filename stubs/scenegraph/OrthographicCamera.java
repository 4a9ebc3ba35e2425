// Stand-in for the scene graph and renderer the program was written against: a parallel camera.
package scenegraph;

/** Screen x grows with camera +X, screen y with camera -Y; camera z in [NEAR, FAR] maps to -1..1. */
public class OrthographicCamera extends Camera {
	static final double NEAR = 0.01, FAR = 100;
	private volatile double[] plane = {Double.NaN, -1, Double.NaN, 1};

	/** NaN values are derived from the other pair and the viewport's aspect ratio. */
	public void setPlane(double minX, double minY, double maxX, double maxY) {
		plane = new double[] {minX, minY, maxX, maxY};
		changed();
	}

	/** {minX, minY, maxX, maxY} with NaNs resolved for a w x h viewport. */
	private double[] bounds(int w, int h) {
		double[] p = plane.clone();
		if ((Double.isNaN(p[1]) || Double.isNaN(p[3])) && (Double.isNaN(p[0]) || Double.isNaN(p[2]))) {
			p[1] = -1;
			p[3] = 1;
		}
		fill(p, 0, 2, 1, 3, (double)w / h);
		fill(p, 1, 3, 0, 2, (double)h / w);
		return p;
	}

	/** Fills the NaNs of pair (lo, hi) from the span of pair (a, b) times ratio, centred on 0. */
	private static void fill(double[] p, int lo, int hi, int a, int b, double ratio) {
		if (Double.isNaN(p[a]) || Double.isNaN(p[b])) return;
		double span = (p[b] - p[a]) * ratio;
		if (Double.isNaN(p[lo]) && Double.isNaN(p[hi])) {
			p[lo] = -span / 2;
			p[hi] = span / 2;
		} else if (Double.isNaN(p[lo])) {
			p[lo] = p[hi] - span;
		} else if (Double.isNaN(p[hi])) {
			p[hi] = p[lo] + span;
		}
	}

	Vector3 toViewport(double x, double y, double z, int w, int h) {
		double[] p = bounds(w, h);
		return new Vector3((x - p[0]) / (p[2] - p[0]) * w, (p[3] - y) / (p[3] - p[1]) * h,
				2 * (z - NEAR) / (FAR - NEAR) - 1);
	}

	Vector3 toCamera(double x, double y, double z, int w, int h) {
		double[] p = bounds(w, h);
		return new Vector3(p[0] + x / w * (p[2] - p[0]), p[3] - y / h * (p[3] - p[1]),
				NEAR + (z + 1) / 2 * (FAR - NEAR));
	}
}
