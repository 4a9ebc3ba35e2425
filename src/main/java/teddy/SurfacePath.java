/*
 * Picks a face, edge or vertex of a polyhedron under a screen point by projecting its vertices
 * through a camera. The projections are kept in projected_vertices, which set_projected_vertices
 * fills and screen() adds to when a vertex is missing. A face pick keeps only front-facing faces
 * whose projected polygon holds the point, then takes the one with the least interpolated depth.
 * Edge and vertex picks take the nearest candidate strictly within PICK_RADIUS pixels. After the
 * mesh or camera changes, call set_projected_vertices again.
 */
package teddy;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen-space picking on a polyhedron through a camera.
 */
public class SurfacePath {

	/**
	 * Pixel limit for pickEdge and pickVertex; a candidate must be strictly closer than this, so
	 * one exactly 10 pixels away is not picked.
	 */
	static final double PICK_RADIUS = 10;

	Polyhedron polyhedron;
	CameraInterface camera;
	/** Screen position of every vertex; null until set_projected_vertices(). */
	public Map<Vertex, Vertex2D> projected_vertices;

	public SurfacePath(Polyhedron h, CameraInterface camera) {
		polyhedron = h;
		this.camera = camera;
	}

	public void set_projected_vertices() {
		projected_vertices = new HashMap<Vertex, Vertex2D>();
		for (Vertex v : polyhedron.vertices)
			projected_vertices.put(v, camera.local_coords_to_screen_coords(v));
	}

	/** The nearest front-facing face whose projection contains p, or null. */
	public Face pick_front_facing_polygon(Vertex2D p) {
		// The map is built only when it is null; an existing map is reused as it is, so it shows
		// positions from when it was filled.
		if (projected_vertices == null)
			set_projected_vertices();
		Face picked = null;
		double min = Double.MAX_VALUE;
		for (Face f : polyhedron.faces) {
			if (!front_facing(f) || !inside(f, p))
				continue;
			double d = depth_at(f, p);
			// Smaller screen depth is closer, so the least depth wins; on a tie the face earlier
			// in the list is kept.
			if (picked == null || d < min) {
				min = d;
				picked = f;
			}
		}
		return picked;
	}

	public boolean front_facing(Face f) {
		if (f == null || f.edges.length == 0)
			return false;
		// Uses the normal stored on the face, not a recomputed one, so it is only as fresh as the
		// last set_parameters or set_normal.
		return camera.front_facing(f.get_vertex(0), f.normal);
	}

	/**
	 * Makes a fresh SurfacePath on each call, so every pick projects the vertices again.
	 */
	public static Face pickFace(Polyhedron h, Point p, CameraInterface camera) {
		return new SurfacePath(h, camera).pick_front_facing_polygon(new Vertex2D(p));
	}

	/** The nearest edge within PICK_RADIUS pixels on a front-facing face (or a chain edge). */
	public static Edge pickEdge(Polyhedron h, Point p, CameraInterface camera) {
		SurfacePath path = new SurfacePath(h, camera);
		path.set_projected_vertices();
		Vertex2D q = new Vertex2D(p);
		Edge closest = null;
		double min = PICK_RADIUS;
		for (Edge e : h.edges) {
			// A chain edge has no face that could hide it, so it is always a candidate; other
			// edges need at least one front-facing side.
			boolean chain = e.left_face == null && e.right_face == null;
			if (!chain && !path.front_facing(e.left_face) && !path.front_facing(e.right_face))
				continue;
			double d = new Edge2D(path.screen(e.start), path.screen(e.end)).distance_as_a_segment(q);
			if (d < min) {
				min = d;
				closest = e;
			}
		}
		return closest;
	}

	/** The nearest vertex within PICK_RADIUS pixels on a front-facing face (or without faces). */
	public static Vertex pickVertex(Polyhedron h, Point p, CameraInterface camera) {
		SurfacePath path = new SurfacePath(h, camera);
		path.set_projected_vertices();
		Vertex closest = null;
		double min = PICK_RADIUS;
		for (Vertex v : h.vertices) {
			boolean visible = true;
			// A vertex with no faces stays visible; once it has a face, it counts only if some
			// face around it faces the camera.
			for (Face f : v.get_faces()) {
				visible = false;
				if (path.front_facing(f)) {
					visible = true;
					break;
				}
			}
			if (!visible)
				continue;
			double d = Vertex2D.distance(path.screen(v), p);
			if (d < min) {
				min = d;
				closest = v;
			}
		}
		return closest;
	}

	/**
	 * Expects projected_vertices to be non-null.
	 */
	private Vertex2D screen(Vertex v) {
		Vertex2D s = projected_vertices.get(v);
		if (s == null) {
			s = camera.local_coords_to_screen_coords(v);
			projected_vertices.put(v, s);
		}
		return s;
	}

	/** Even-odd test of p against the projected polygon. */
	private boolean inside(Face f, Vertex2D p) {
		boolean in = false;
		int n = f.edges.length;
		for (int i = 0; i < n; i++) {
			Vertex2D a = screen(f.get_vertex(i));
			Vertex2D b = screen(f.get_vertex(i + 1));
			// Casts a ray to the right from p. The half-open test on y counts a vertex lying
			// exactly at p.y only once, and it skips horizontal edges, so the division below never
			// has a zero denominator.
			if ((a.y > p.y) != (b.y > p.y)) {
				// This is where the edge meets the horizontal line through p: for a=(0,0), b=(4,4)
				// and p=(1,2) it is 2, and since 1 < 2 the flag flips.
				double x = a.x + (p.y - a.y) * (b.x - a.x) / (b.y - a.y);
				if (p.x < x)
					in = !in;
			}
		}
		return in;
	}

	/** Depth of the face under p, interpolated in a fan triangle holding p; else the mean. */
	private double depth_at(Face f, Vertex2D p) {
		int n = f.edges.length;
		Vertex2D a = screen(f.get_vertex(0));
		double da = camera.get_screen_depth(f.get_vertex(0));
		// Fans from vertex 0 into triangles (0, i-1, i), skipping any whose projection has zero
		// area.
		for (int i = 2; i < n; i++) {
			Vertex2D b = screen(f.get_vertex(i - 1));
			Vertex2D c = screen(f.get_vertex(i));
			double det = (b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y);
			if (det == 0)
				continue;
			// u and w are p's barycentric weights for b and c. For a=(0,0), b=(2,0), c=(0,2) and
			// p=(1,1): det=4, u=0.5, w=0.5, so the depth is the mean of db and dc.
			double u = ((p.x - a.x) * (c.y - a.y) - (c.x - a.x) * (p.y - a.y)) / det;
			double w = ((b.x - a.x) * (p.y - a.y) - (p.x - a.x) * (b.y - a.y)) / det;
			if (u >= 0 && w >= 0 && u + w <= 1) {
				double db = camera.get_screen_depth(f.get_vertex(i - 1));
				double dc = camera.get_screen_depth(f.get_vertex(i));
				return da + u * (db - da) + w * (dc - da);
			}
		}
		// Reached when no fan triangle holds p. n is nonzero here because inside() is false for a
		// face with no edges.
		double sum = 0;
		for (int i = 0; i < n; i++)
			sum += camera.get_screen_depth(f.get_vertex(i));
		return sum / n;
	}
}
