package wire;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

import scenegraph.Scene;
import scenegraph.Transformable;
import scenegraph.Vector3;
import teddy.Edge;
import teddy.Face;
import ui.ArrowModel;
import ui.Bead;
import ui.BeadworkModel;
import ui.Beady;
import ui.Material;
import ui.StructureModel;
import ui.WireModel;

/**
 * Shows one step of the plan: bead styles, the two wire ends and the face strips.
 */
public class Visualizer {

	/** The step shown. */
	public static int count = 0;
	/** Finished beads opaque (true) or translucent. */
	public static boolean opaque = true;
	/** Arrows along the face strips. */
	public static boolean show_face_strip = false;

	static final double ARROW_RADIUS = 0.004;

	static WireModel left_wire, right_wire;
	static List<ArrowModel> arrows = new ArrayList<ArrowModel>();

	static boolean has_plan() {
		return Planner.steps != null && !Planner.steps.isEmpty();
	}

	/** Keeps count within 0..steps-1. */
	static void clamp() {
		int n = has_plan() ? Planner.steps.size() : 0;
		if (count > n - 1) count = n - 1;
		if (count < 0) count = 0;
	}

	public static void next() {
		count++;
		show();
	}

	public static void prev() {
		count--;
		show();
	}

	public static void show() {
		clamp();
		hide_strips();
		if (has_plan()) {
			set_bead_styles();
			show_wires();
			if (show_face_strip) show_arrows();
		}
		repaint();
	}

	/** Beads of earlier steps finished, of this step passing, the rest hidden. */
	static void set_bead_styles() {
		if (Material.materials_opaque == null || Material.materials_translucent == null) return;
		Map<Bead, Integer> styles = new IdentityHashMap<Bead, Integer>();
		int finished = opaque ? Bead.FINISHED : Bead.PASSING;
		for (int i = 0; i <= count; i++) {
			for (Edge e : Planner.steps.get(i).added) {
				if (e.bead != null) styles.put(e.bead, (i < count) ? finished : Bead.PASSING);
			}
		}
		Set<Bead> beads = StripPlanner.identity_set();
		if (BeadworkModel.beadworkModel != null) beads.addAll(BeadworkModel.beadworkModel.beads);
		beads.addAll(styles.keySet());
		for (Bead b : beads) {
			if (b == null || b.model == null) continue;
			Integer style = styles.get(b);
			b.set_style(style == null ? Bead.NOTHING : style);
		}
	}

	static void show_wires() {
		Transformable parent = parent_vehicle();
		if (parent == null) return;
		List<Vector3> left = new ArrayList<Vector3>();
		List<Vector3> right = new ArrayList<Vector3>();
		for (int i = 0; i <= count; i++) {
			append(left, Planner.steps.get(i).left);
			append(right, Planner.steps.get(i).right);
		}
		left_wire = make_wire(WireModel.LEFT, left, parent);
		right_wire = make_wire(WireModel.RIGHT, right, parent);
	}

	/** Appends points, dropping repeats of the last one. */
	static void append(List<Vector3> line, List<Vector3> points) {
		for (Vector3 p : points) {
			if (line.isEmpty() || !same(line.get(line.size() - 1), p)) line.add(p);
		}
	}

	static boolean same(Vector3 a, Vector3 b) {
		return Math.abs(a.x - b.x) < 1e-12 && Math.abs(a.y - b.y) < 1e-12 && Math.abs(a.z - b.z) < 1e-12;
	}

	static WireModel make_wire(int type, List<Vector3> line, Transformable parent) {
		if (line.size() < 2) return null;
		if (line.size() == 2) {
			// a tube needs more than two points
			Vector3 a = line.get(0), b = line.get(1);
			line.add(1, new Vector3((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2));
		}
		WireModel wire = new WireModel(type, line);
		wire.modelVehicle.setParent(parent);
		return wire;
	}

	/** Arrows from each face of a strip to the next, the tip at the next face. */
	static void show_arrows() {
		Transformable parent = parent_vehicle();
		if (parent == null || Planner.strips == null) return;
		for (List<Face> strip : Planner.strips) {
			for (int i = 0; i + 1 < strip.size(); i++) {
				Vector3 a = center(strip.get(i));
				Vector3 b = center(strip.get(i + 1));
				if (a == null || b == null || same(a, b)) continue;
				ArrowModel arrow = new ArrowModel(b, a, ARROW_RADIUS);
				arrow.modelVehicle.setParent(parent);
				arrows.add(arrow);
			}
		}
	}

	static Vector3 center(Face face) {
		int n = (face.edges == null) ? 0 : face.edges.length;
		if (n == 0) return null;
		double x = 0, y = 0, z = 0;
		for (int k = 0; k < n; k++) {
			x += face.get_vertex(k).x;
			y += face.get_vertex(k).y;
			z += face.get_vertex(k).z;
		}
		return new Vector3(x / n, y / n, z / n);
	}

	/**
	 * Turns the beadwork (and the structure model with it) so that the normal of the step's face
	 * points at the camera. A chain step uses the last face before it.
	 */
	public static void change_camera_orientation() {
		if (!has_plan()) return;
		clamp();
		Face face = null;
		for (int i = count; i >= 0 && face == null; i--) face = Planner.steps.get(i).face;
		Transformable parent = parent_vehicle();
		if (face == null || face.normal == null || parent == null) return;
		if (Beady.jaliceFrame == null || Beady.jaliceFrame.scene == null || Beady.jaliceFrame.cameraVehicle == null) return;
		Scene scene = Beady.jaliceFrame.scene;

		Matrix4d m = parent.getTransformation(scene);
		Matrix3d r = new Matrix3d();
		m.getRotationScale(r);
		Vector3d n = new Vector3d(face.normal.x, face.normal.y, face.normal.z);
		r.transform(n);
		Vector3 d = Beady.jaliceFrame.getCameraDirection(scene);
		Vector3d target = new Vector3d(d.x, d.y, d.z);
		if (n.length() == 0 || target.length() == 0) return;
		n.normalize();
		target.normalize();
		target.negate();

		Vector3d axis = new Vector3d();
		axis.cross(n, target);
		double angle = Math.atan2(axis.length(), n.dot(target));
		if (axis.length() < 1e-9) {
			if (angle < Math.PI / 2) return;
			// opposite: turn half way round any axis across n
			axis.cross(n, new Vector3d(1, 0, 0));
			if (axis.length() < 1e-6) axis.cross(n, new Vector3d(0, 1, 0));
		}
		axis.normalize();
		Matrix3d q = new Matrix3d();
		q.set(new AxisAngle4d(axis, angle));
		q.mul(r);
		m.setRotationScale(q);

		parent.setTransformation(m, scene);
		if (StructureModel.structureModel != null && StructureModel.structureModel.modelVehicle != null) {
			StructureModel.structureModel.modelVehicle.setTransformation(m, scene);
		}
		repaint();
	}

	/** Takes the wires and arrows out of the scene. */
	public static void hide_strips() {
		if (left_wire != null) left_wire.modelVehicle.setParent(null);
		if (right_wire != null) right_wire.modelVehicle.setParent(null);
		left_wire = null;
		right_wire = null;
		for (ArrowModel a : arrows) a.modelVehicle.setParent(null);
		arrows.clear();
	}

	/** Forgets the plan. */
	public static void clear() {
		hide_strips();
		Planner.clear();
		count = 0;
	}

	static Transformable parent_vehicle() {
		if (BeadworkModel.beadworkModel == null) return null;
		return BeadworkModel.beadworkModel.parentVehicle;
	}

	static void repaint() {
		if (Beady.jaliceFrame != null && Beady.jaliceFrame.awtComponent != null) {
			Beady.jaliceFrame.awtComponent.repaint();
		}
	}
}
