package wire;

import java.util.ArrayList;
import java.util.List;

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

	public static void next() {
		count++;
		show();
	}

	public static void prev() {
		count--;
		show();
	}

	/**
	 * Keeps count within the steps. Beads added before the step are finished, the beads of its
	 * face (or its chain bead) passing, the rest hidden; the wires run up to the step.
	 */
	public static void show() {
		hide_strips();
		count = Math.max(0, Math.min(count, Planner.steps.size() - 1));
		if (!Planner.steps.isEmpty()) {
			set_bead_styles();
			show_wires();
			if (show_face_strip) show_arrows();
		}
		Beady.jaliceFrame.awtComponent.repaint();
	}

	static void set_bead_styles() {
		for (Bead b : BeadworkModel.beadworkModel.beads) b.set_style(Bead.NOTHING);
		for (int i = 0; i < count; i++)
			for (Edge e : Planner.steps.get(i).added) e.bead.set_style(opaque ? Bead.FINISHED : Bead.PASSING);
		Step step = Planner.steps.get(count);
		if (step.face == null) step.chain_edge.bead.set_style(Bead.PASSING);
		else for (Edge e : step.face.edges) e.bead.set_style(Bead.PASSING);
	}

	static void show_wires() {
		List<Vector3> left = new ArrayList<Vector3>();
		List<Vector3> right = new ArrayList<Vector3>();
		for (int i = 0; i <= count; i++) {
			append(left, Planner.steps.get(i).left);
			append(right, Planner.steps.get(i).right);
		}
		left_wire = make_wire(WireModel.LEFT, left);
		right_wire = make_wire(WireModel.RIGHT, right);
	}

	/** Appends points, dropping repeats of the last one. */
	static void append(List<Vector3> line, List<Vector3> points) {
		for (Vector3 p : points)
			if (line.isEmpty() || Vector3.subtract(line.get(line.size() - 1), p).length() > 1e-12) line.add(p);
	}

	static WireModel make_wire(int type, List<Vector3> line) {
		if (line.size() < 2) return null;
		// a tube needs more than two points
		if (line.size() == 2) line.add(1, Vector3.multiply(Vector3.add(line.get(0), line.get(1)), 0.5));
		WireModel wire = new WireModel(type, line);
		wire.modelVehicle.setParent(BeadworkModel.beadworkModel.parentVehicle);
		return wire;
	}

	/** Arrows from each face of a strip to the next, the tip at the next face. */
	static void show_arrows() {
		for (List<Face> strip : Planner.strips) {
			for (int i = 0; i + 1 < strip.size(); i++) {
				ArrowModel arrow = new ArrowModel(center(strip.get(i + 1)), center(strip.get(i)), ARROW_RADIUS);
				arrow.modelVehicle.setParent(BeadworkModel.beadworkModel.parentVehicle);
				arrows.add(arrow);
			}
		}
	}

	static Vector3 center(Face face) {
		Vector3 c = new Vector3();
		for (int k = 0; k < face.edges.length; k++) c.add(Planner.vertex(face, k));
		c.multiply(1.0 / face.edges.length);
		return c;
	}

	/**
	 * Turns the beadwork (and the structure model with it) about its origin so that the normal of
	 * the step's face points at the camera. A chain step uses the last face before it.
	 */
	public static void change_camera_orientation() {
		Face face = null;
		for (int i = Math.min(count, Planner.steps.size() - 1); i >= 0 && face == null; i--)
			face = Planner.steps.get(i).face;
		if (face == null) return;
		Scene scene = Beady.jaliceFrame.scene;
		Transformable parent = BeadworkModel.beadworkModel.parentVehicle;
		Vector3d normal = new Vector3d(face.normal.x, face.normal.y, face.normal.z);
		parent.getTransformation(scene).transform(normal);
		Vector3d toward_camera = Beady.jaliceFrame.getCameraDirection(scene);
		toward_camera.negate();
		double angle = normal.angle(toward_camera);
		Vector3d axis = new Vector3d();
		axis.cross(normal, toward_camera);
		if (axis.length() < 1e-9) {
			// already facing, or facing away: then half a turn about any axis across the normal
			if (angle < Math.PI / 2) return;
			axis.cross(normal, Math.abs(normal.x) < 0.9 ? new Vector3d(1, 0, 0) : new Vector3d(0, 1, 0));
		}
		axis.normalize();
		parent.rotate(axis, angle, scene);
		if (StructureModel.structureModel != null)
			StructureModel.structureModel.modelVehicle.setTransformation(parent.getTransformation(scene), scene);
		Beady.jaliceFrame.awtComponent.repaint();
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
}
