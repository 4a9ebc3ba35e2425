package teddy;

public class Edge2D {

	Vertex2D a, b;

	public Edge2D(Vertex2D a, Vertex2D b) {
		this.a = a;
		this.b = b;
	}

	/** Distance from p to the nearest point of the segment a-b. */
	public double distance_as_a_segment(Vertex2D p) {
		double dx = b.x - a.x, dy = b.y - a.y;
		double l2 = dx * dx + dy * dy;
		double t = 0;
		if (l2 > 0)
			t = Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / l2));
		return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
	}
}
