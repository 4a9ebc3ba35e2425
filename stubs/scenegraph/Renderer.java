// Stand-in for the scene graph and renderer the program was written against: makes render targets
// and draws a scene with Java2D (flat shading, painter's order).
package scenegraph;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class Renderer {
	public RenderTarget createRenderTarget() {
		return new RenderTarget();
	}

	public OffscreenRenderTarget createOffscreenRenderTarget() {
		return new OffscreenRenderTarget();
	}

	/** A projected triangle (3 points) or line segment (2 points): pixel x, y and camera z. */
	private static final class Item {
		double[] x, y, z;
		double key; // farthest camera z
		java.awt.Color color;
		Visual visual;
	}

	/** What a walk from the scene finds: visuals with their parent's world matrix, and lights. */
	private static final class Scan {
		final List<Visual> visuals = new ArrayList<Visual>();
		final List<Matrix4d> worlds = new ArrayList<Matrix4d>();
		final double[] ambient = new double[3];
		final List<double[]> suns = new ArrayList<double[]>(); // r, g, b, world direction x, y, z
	}

	/** The Scene at the top of n's parent chain, or null. */
	private static Scene sceneOf(Node n) {
		for (int i = 0; n != null && i < 10000; i++) {
			if (n.getParent() == null) return n instanceof Scene ? (Scene)n : null;
			n = n.getParent();
		}
		return null;
	}

	private static void walk(Node n, Matrix4d world, Scan s, int depth) {
		if (depth > 1000) return;
		if (n instanceof Transformable) {
			world = new Matrix4d(world);
			world.mul(((Transformable)n).local());
		}
		if (n instanceof Visual) {
			s.visuals.add((Visual)n);
			s.worlds.add(world);
		} else if (n instanceof Light) {
			Color c = ((Light)n).color;
			if (n instanceof AmbientLight) {
				s.ambient[0] += c.r;
				s.ambient[1] += c.g;
				s.ambient[2] += c.b;
			} else {
				Vector3d d = new Vector3d(world.m02, world.m12, world.m22);
				d.normalize();
				s.suns.add(new double[] {c.r, c.g, c.b, d.x, d.y, d.z});
			}
		}
		if (n instanceof Container) {
			for (Node c : ((Container)n).children) walk(c, world, s, depth + 1);
		}
	}

	private static float clamp(double v) {
		return (float)Math.max(0, Math.min(1, v));
	}

	/** Front-facing triangles (and line segments when lines is set) of the camera's scene. */
	private static List<Item> collect(Camera cam, int w, int h, boolean lines) {
		List<Item> items = new ArrayList<Item>();
		Scene scene = cam == null ? null : sceneOf(cam);
		if (scene == null) return items;
		Scan s = new Scan();
		Matrix4d id = new Matrix4d();
		id.setIdentity();
		walk(scene, id, s, 0);
		Matrix4d camToWorld = cam.parentToWorld();
		Vector3d view = new Vector3d(camToWorld.m02, camToWorld.m12, camToWorld.m22);
		Matrix4d worldToCam = ReferenceFrame.inverse(camToWorld);
		for (int i = 0; i < s.visuals.size(); i++) {
			Visual v = s.visuals.get(i);
			Geometry geo = v.geometry;
			Appearance a = v.appearance;
			Vertex3d[] vs = geo == null ? null : geo.vertices;
			if (a == null || vs == null) continue;
			int[] idx = geo instanceof IndexedTriangleArray ? ((IndexedTriangleArray)geo).indices : null;
			if (geo instanceof IndexedTriangleArray && idx == null) continue;
			if (geo instanceof LineArray && !lines) continue;
			// world points, and screen x, y with camera z
			Point3d[] wp = new Point3d[vs.length];
			Vector3[] sp = new Vector3[vs.length];
			Matrix4d m = s.worlds.get(i);
			for (int k = 0; k < vs.length; k++) {
				if (vs[k] == null || vs[k].position == null) continue;
				wp[k] = new Point3d(vs[k].position);
				m.transform(wp[k]);
				Point3d c = new Point3d(wp[k]);
				worldToCam.transform(c);
				if (c.z < OrthographicCamera.NEAR || c.z > OrthographicCamera.FAR) continue;
				sp[k] = cam.toViewport(c.x, c.y, c.z, w, h);
				sp[k].z = c.z;
			}
			Color d = a.diffuse;
			if (idx == null) {
				java.awt.Color col = new java.awt.Color(clamp(d.r), clamp(d.g), clamp(d.b), clamp(d.alpha));
				for (int k = 0; k + 1 < vs.length; k += 2) {
					if (sp[k] != null && sp[k + 1] != null) items.add(item(v, col, sp[k], sp[k + 1]));
				}
				continue;
			}
			for (int t = 0; t + 2 < idx.length; t += 3) {
				int i0 = idx[t], i1 = idx[t + 1], i2 = idx[t + 2];
				if (i0 < 0 || i1 < 0 || i2 < 0 || i0 >= vs.length || i1 >= vs.length || i2 >= vs.length) continue;
				if (sp[i0] == null || sp[i1] == null || sp[i2] == null) continue;
				Vector3d e1 = new Vector3d(), e2 = new Vector3d(), n = new Vector3d();
				e1.sub(wp[i1], wp[i0]);
				e2.sub(wp[i2], wp[i0]);
				n.cross(e1, e2);
				if (!(n.dot(view) < 0)) continue; // back facing or degenerate
				n.normalize();
				double[] light = s.ambient.clone();
				for (double[] sun : s.suns) {
					double f = Math.max(0, -(n.x * sun[3] + n.y * sun[4] + n.z * sun[5]));
					for (int c = 0; c < 3; c++) light[c] += sun[c] * f;
				}
				java.awt.Color col = new java.awt.Color(clamp(d.r * light[0]), clamp(d.g * light[1]),
						clamp(d.b * light[2]), clamp(d.alpha));
				items.add(item(v, col, sp[i0], sp[i1], sp[i2]));
			}
		}
		return items;
	}

	private static Item item(Visual v, java.awt.Color col, Vector3... p) {
		Item it = new Item();
		it.visual = v;
		it.color = col;
		it.x = new double[p.length];
		it.y = new double[p.length];
		it.z = new double[p.length];
		it.key = -Double.MAX_VALUE;
		for (int k = 0; k < p.length; k++) {
			it.x[k] = p[k].x;
			it.y[k] = p[k].y;
			it.z[k] = p[k].z;
			it.key = Math.max(it.key, p[k].z);
		}
		// a segment sorts just in front of the faces it borders
		if (p.length == 2) it.key -= 1e-6;
		return it;
	}

	/** Background, then triangles and lines far to near. */
	static void draw(Graphics2D g, Camera cam, int w, int h) {
		Scene scene = cam == null ? null : sceneOf(cam);
		Background b = scene == null ? null : scene.background;
		Color c = b == null ? null : b.color;
		g.setColor(c == null ? java.awt.Color.BLACK : new java.awt.Color(clamp(c.r), clamp(c.g), clamp(c.b)));
		g.fillRect(0, 0, w, h);
		List<Item> items = collect(cam, w, h, true);
		items.sort((p, q) -> Double.compare(q.key, p.key));
		for (Item it : items) {
			g.setColor(it.color);
			if (it.x.length == 2) {
				g.draw(new Line2D.Double(it.x[0], it.y[0], it.x[1], it.y[1]));
			} else {
				Path2D.Double p = new Path2D.Double();
				p.moveTo(it.x[0], it.y[0]);
				p.lineTo(it.x[1], it.y[1]);
				p.lineTo(it.x[2], it.y[2]);
				p.closePath();
				g.fill(p);
			}
		}
	}

	/** Visual of the nearest front-facing triangle covering screen point (px, py), or null. */
	static Visual pick(Camera cam, int w, int h, double px, double py) {
		Visual best = null;
		double bestZ = Double.MAX_VALUE;
		for (Item it : collect(cam, w, h, false)) {
			double[] x = it.x, y = it.y;
			double det = (y[1] - y[2]) * (x[0] - x[2]) + (x[2] - x[1]) * (y[0] - y[2]);
			if (det == 0) continue;
			double l0 = ((y[1] - y[2]) * (px - x[2]) + (x[2] - x[1]) * (py - y[2])) / det;
			double l1 = ((y[2] - y[0]) * (px - x[2]) + (x[0] - x[2]) * (py - y[2])) / det;
			double l2 = 1 - l0 - l1;
			if (l0 < 0 || l1 < 0 || l2 < 0) continue;
			double z = l0 * it.z[0] + l1 * it.z[1] + l2 * it.z[2];
			if (z < bestZ) {
				bestZ = z;
				best = it.visual;
			}
		}
		return best;
	}
}
