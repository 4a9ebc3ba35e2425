/*
 * Lets the user edit the design model's polyhedron with the mouse and draws feedback for those
 * edits. mouseMoved finds the bead or model under the cursor, then the vertex, edge or face there,
 * and stores it in the shared static picked_* fields. mousePressed records the start point and
 * turns the current pick into a drag state. mouseDragged tracks the cursor, and paint draws from
 * all of this state. mouseReleased uses the drag state and the distance travelled to choose one
 * topology operation, then recenters, updates, simulates and pushes an Undo step. Calls must come
 * as press, then release: release reads what press set and then clears it.
 */
package ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.vecmath.Vector3d;

import scenegraph.Vector3;
import scenegraph.Visual;

import teddy.Edge;
import teddy.Edge2D;
import teddy.Face;
import teddy.Polyhedron;
import teddy.SurfacePath;
import teddy.Vector2D;
import teddy.Vector3D;
import teddy.Vertex;
import teddy.Vertex2D;

public class ModelingUI {

	/**
	 * Screen points. start_p is set on press. A release or cursor position less than 10 pixels
	 * from it counts as a click, and anything farther counts as a drag.
	 */
	static Point start_p = new Point();
	static Point cursor_p = new Point();
	/**
	 * Holds NONE or one of the three DRAG_ codes. It is set in mousePressed and put back to NONE
	 * by every mouseReleased.
	 */
	static int operation_status = 0;
	static final int NONE = 0;
	static final int DRAG_VERTEX = 1;
	static final int DRAG_EDGE = 2;
	static final int DRAG_FACE = 3;

	public static void mouseMoved(MouseEvent e, Point p) {

		// The snap runs first so pickedModel and pickedBead match the visual under the cursor.
		// When nothing is hit, it also clears the three element picks.
		snap_Bead_or_Model(p);
		if (Beady.designModel.model == null)
			return;

		Model model = Beady.designModel.model;
		if (model != null && modelingModelshow) {
			// All three picks are cleared, and at most one is set from the single object returned.
			// So the next press sees only the element under the cursor now.
			picked_edge = null;
			picked_vertex = null;
			picked_face = null;
			Object obj = pick_vertex_edge_face(e, model, p);
			if (obj != null) {
				if (obj instanceof Vertex)
					picked_vertex = (Vertex) obj;
				else if (obj instanceof Edge)
					picked_edge = (Edge) obj;
				else if (obj instanceof Face)
					picked_face = (Face) obj;
			}

			// Repaint so paint can outline the new pick, or remove the old outline.
			Beady.jaliceFrame.awtComponent.repaint();

		}

	}

	static void mousePressed(Point p) {
		start_p = p;
		cursor_p = p;

		// With no design model yet, the first press places a copy of the current base model as the
		// design model and records an Undo step, instead of editing.
		if (Beady.designModel.model == null) {

			set_design_model(GenerateBaseModels.currentModel
					.copy_model(true, false));

			Undo.push();
			return;
		}

		// These checks run in order, so if more than one pick were set, the face would decide the
		// drag state.
		if (picked_vertex != null) {
			operation_status = DRAG_VERTEX;
			cursor_p = p;
		}
		if (picked_edge != null) {
			operation_status = DRAG_EDGE;
			cursor_p = p;
		}
		if (picked_face != null) {
			operation_status = DRAG_FACE;
			cursor_p = p;
		}

	}

	/**
	 * Makes model the design model and settles it: beads, structure, simulation, beads again.
	 */
	static void set_design_model(Model model) {
		Beady.designModel.model = model;

		Beady.designModel.model.addToScenegraph(Beady.designModel.parentVehicle);
		Beady.designModel.model.show();
		BeadworkModel.updateBeadworkModel();
		StructureModel.updateStructureModel();

		// The beadwork is rebuilt a second time after the simulation run, so the bead model
		// reflects the state the run produced.
		Simulation.run(500);
		BeadworkModel.updateBeadworkModel();
	}

	static void mouseDragged(Point p) {
		cursor_p = p;

	}

	static void mouseReleased(Point p) {

		// The follow-up runs only when the operation reports a change: recenter, update,
		// structure, simulation, beads, then Undo. The elapsed time is printed in milliseconds.
		if (apply_modeling_operation(p)) {
			long t = System.currentTimeMillis();
			Model model = Beady.designModel.model;
			model.polyhedron.adjust_center();

			model.update();

			StructureModel.updateStructureModel();
			Simulation.run(500);
			BeadworkModel.updateBeadworkModel();
			Undo.push();
			System.out.println("time "+(System.currentTimeMillis()-t));
		}

		// The picks and drag state are cleared even when nothing changed, so every new edit needs
		// a fresh pick from mouseMoved.
		picked_edge = null;
		picked_vertex = null;
		picked_face = null;
		operation_status = NONE;

	}

	/**
	 * Returns whether the geometry changed. Click and drag are told apart by a 10-pixel threshold.
	 * For example, press at (100,100) and release at (106,108) gives a distance of exactly 10,
	 * which is not below 10, so it is a drag.
	 */
	static boolean apply_modeling_operation(Point p) {
		switch (operation_status) {

		case NONE:
			return false;

		case DRAG_VERTEX: {

			// A click on a vertex nudges it outward and always counts as a change.
			if (Vector2D.distance(start_p, p) < 10) {
				push_vertex_outward();
				return true;
			}
			// A drag that ends on another vertex merges into it or joins it. Any other drag grows
			// a chain edge from the vertex. The release point then only steers the choice of base
			// face, not the length of the edge.
			if (merge_or_insert_vertex(picked_vertex, p))
				return true;

			add_chain(Beady.designModel.model, picked_vertex, p);
			return true;

		}

		case DRAG_EDGE:
			// A click splits the edge. A drag deletes it, which reports false only when no edge
			// was picked.
			if (Vector2D.distance(start_p, p) < 10) {
				split_edge(picked_edge);
				return true;
			} else
				return delete_edge(picked_edge);

		case DRAG_FACE:
			// a click adds the current primitive to the face,
			// a drag sweeps the face

			if (Vector2D.distance(start_p, p) < 10)
				return add_primitive(picked_face);
			else
				return face_sweep(picked_face);

		}
		return false;
	}

	static void push_vertex_outward() {
		// Moves the vertex by 0.05 times its stored normal. The vertex keeps its edges, so only
		// the shape changes, not the topology.
		picked_vertex.add(Vector3D.multiply(picked_vertex.normal, 0.05));
	}

	static boolean merge_or_insert_vertex(Vertex picked_vertex, Point p) {
		Vertex start = picked_vertex;
		// Returns false when no vertex lies under the release point, so the caller falls back to
		// add_chain.
		Vertex end = pick_vertex(p, Beady.designModel.model);
		if (end == null)
			return false;
		Edge edge = start.get_common_edge(end);

		// Vertices that already share an edge collapse into one. Otherwise edge_increase tries a
		// diagonal, which has no effect unless the two vertices share a face.
		if (edge == null)
			edge_increase(Beady.designModel.model, start, end);
		else
			merge_vertex(start, end);
		return true;
	}

	static boolean add_primitive(Face picked_face) {
		// Joins a fresh copy of the current base model onto the picked face, and returns whatever
		// ConstructionModel reports.
		return ConstructionModel.connect_models(Beady.designModel.model, picked_face,
				GenerateBaseModels.currentModel.copy_model(true, false));
	}

	/**
	 * The base face is the face around v whose projected normal gives the largest absolute 2D
	 * cross product with the drag vector. If no face gives a positive value, or v has no faces,
	 * the base face stays null.
	 */
	public static void add_chain(Model model, Vertex v, Point p) {
		Face face = null;
		double max_sin = 0;
		Vector2D p_vec = new Vector2D(model.project(v), new Vertex2D(p));
		for (Face _face : v.get_faces()) {
			Vector3D normal = _face.normal;
			Vector2D screen_normal = new Vector2D(model.project(v),
					model.project(Vertex.translate(v, normal)));
			double sin = Math.abs(Vector2D.cross_product(p_vec, screen_normal));
			if (sin > max_sin) {
				max_sin = sin;
				face = _face;
			}
		}

		// The new vertex is offset along v's normal scaled to 0.1. A vertex with a zero normal,
		// such as the free end of a chain, uses the direction from its first edge's far vertex to
		// v. For example, (0,0,0.3) becomes (0,0,0.1), which continues the chain straight.
		Vector3D vec = v.get_normal();

		if (vec.length() == 0) {
			Edge e = v.edges.get(0);
			Vertex prev = e.get_opposite_vertex(v);
			vec = new Vector3D(prev, v);
		}
		vec.normalize();
		vec.multiply(0.1);
		Vertex new_v = v.add_new_vertex(vec);
		Edge new_edge = new Edge(v, new_v);
		// Recording the base face ties the chain to a face. delete_edge, edge_increase and
		// merge_vertex move this link to the replacement face when that face is rebuilt.
		new_edge.chain_base_face = face;
		model.polyhedron.add(new_v);
		model.polyhedron.add(new_edge);
		model.polyhedron.set_parameters();

	}

	/**
	 * Status codes. Only printCurrentStatus reads currentStatus in this class. Its MODELING_MODE
	 * case, EDGE_SWEEP, VERTEX_SWEEP and unknown codes all give an empty name.
	 */
	public static int currentStatus = 0;
	public static final int EDGE_DECREASE = 2;
	public static final int VERTEX_INCREASE = 4;
	public static final int EDGE_INCREASE = 3;

	public static final int MODELING_MODE = 1;
	public static final int SWEEP_MODE = 0;
	public static int currentMode = MODELING_MODE;
	public static final int VERTEX_DECREASE = 5;
	public static final int FACE_SWEEP = 6;
	public static final int EDGE_SWEEP = 7;
	public static final int VERTEX_SWEEP = 8;
	public static final int EDGE_EDITING = 9;
	public static final int VERTEX_EDITING = 10;
	/**
	 * BEADS_MODELING and MODELING_MODE are both 1. So printCurrentMode names the default mode
	 * "beads modeling", and any other value except SWEEP_MODE gives an empty string.
	 */
	public static final int BEADS_MODELING = 1;

	static String printCurrentMode() {
		String name = "";
		switch (currentMode) {
		case SWEEP_MODE:
			name += "sweep mode";
			break;
		case BEADS_MODELING:
			name += "beads modeling";
			break;
		}
		return name;
	}

	static String printCurrentStatus() {
		String name = "";
		switch (currentStatus) {
		case MODELING_MODE:
			break;
		case EDGE_DECREASE:
			name += "edge decrase";
			break;
		case EDGE_INCREASE:
			name += "edge increase";
			break;
		case VERTEX_INCREASE:
			name += "vertex increase";
			break;
		case VERTEX_DECREASE:
			name += "vertex decrease";
			break;
		case FACE_SWEEP:
			name += "face sweep";
			break;
		case EDGE_EDITING:
			name += "edge editing";
			break;
		case VERTEX_EDITING:
			name += "vertex editing";
			break;
		}
		return name;
	}

	/**
	 * Draws only from the shared state. pickedModel falls back to the design model so that its
	 * modelVehicle can map model coordinates to the screen. Highlights use a 5-pixel stroke, which
	 * is reset to 1 at the end so later drawing is unaffected.
	 */
	static void paint(Graphics g) {
		if (Beady.designModel.model == null)
			return;
		if (pickedModel == null)
			pickedModel = Beady.designModel.model;

		((Graphics2D) g).setStroke(new BasicStroke(5f));
		// paint vertex when vertex operation
		if (operation_status == DRAG_VERTEX && picked_vertex != null) {
			g.setColor(Color.red);
			Vector3 p = Model.teddyVertex_to_jaliceVector3(picked_vertex);
			Vector3 q = Beady.jaliceFrame.local_coords_to_screen_coords(p,
					pickedModel.modelVehicle);
			g.drawLine((int) q.x, (int) q.y, cursor_p.x,
					cursor_p.y);

			// Rings the vertex now under the cursor, the same one merge_or_insert_vertex would
			// pick if the mouse were released here.
			Vertex end = pick_vertex(cursor_p, Beady.designModel.model);
			if (end != null) {
				p = Model.teddyVertex_to_jaliceVector3(end);
				q = Beady.jaliceFrame.local_coords_to_screen_coords(p,
						pickedModel.modelVehicle);
				g.drawOval((int) q.x - PICK_RADIUS,
						(int) q.y - PICK_RADIUS, 2 * PICK_RADIUS, 2
								* PICK_RADIUS);
			}
		}

		// paint edge when edge operation
		if (operation_status == DRAG_EDGE && picked_edge != null) {
			// Uses the same 10-pixel threshold as apply_modeling_operation, so the preview matches
			// the result. A ring at the midpoint means a split, and a line from the midpoint means
			// a delete.
			if (Vector2D.distance(start_p, cursor_p) < 10) {
				g.setColor(Color.red);
				Vector3 p = Model.teddyVertex_to_jaliceVector3(picked_edge.mid_vertex());
				Vector3 q = Beady.jaliceFrame.local_coords_to_screen_coords(p,
						pickedModel.modelVehicle);
				g.drawOval((int) q.x - PICK_RADIUS, (int) q.y - PICK_RADIUS,
						2 * PICK_RADIUS, 2 * PICK_RADIUS);

			} else {
				g.setColor(Color.red);
				Vector3 p = Model.teddyVertex_to_jaliceVector3(picked_edge.mid_vertex());
				Vector3 q = Beady.jaliceFrame.local_coords_to_screen_coords(p,
						pickedModel.modelVehicle);
				g.drawLine((int) q.x, (int) q.y, cursor_p.x,
						cursor_p.y);
			}
		}
		// A face has no single anchor on screen, so the feedback is drawn at the press point.
		if (operation_status == DRAG_FACE) {
			if (Vector2D.distance(start_p, cursor_p) < 10) {
				g.setColor(Color.red);
				g.drawOval(start_p.x - PICK_RADIUS, start_p.y - PICK_RADIUS,
						2 * PICK_RADIUS, 2 * PICK_RADIUS);
			} else {
				g.setColor(Color.red);
				g.drawLine(start_p.x, start_p.y, cursor_p.x,
						cursor_p.y);
			}
		}

		// The outline is drawn whenever picked_face is set, during hover as well as during a drag.
		if (picked_face != null) {

			// outline of the picked face

			g.setColor(Color.red);
			for (int i = 0; i < picked_face.edges.length; i++) {
				Edge e = picked_face.edges(i);
				Vector3 p0 = Model.teddyVertex_to_jaliceVector3(e.start);
				Vector3 q0 = Beady.jaliceFrame.local_coords_to_screen_coords(p0,
						pickedModel.modelVehicle);
				Vector3 p1 = Model.teddyVertex_to_jaliceVector3(e.end);
				Vector3 q1 = Beady.jaliceFrame.local_coords_to_screen_coords(p1,
						pickedModel.modelVehicle);
				g.drawLine((int) q0.x, (int) q0.y, (int) q1.x,
						(int) q1.y);

			}
		}

		// edge when pick_edge
		if (picked_edge != null) {
			g.setColor(Color.red);
			Vector3 p0 = Model.teddyVertex_to_jaliceVector3(picked_edge.start);
			Vector3 q0 = Beady.jaliceFrame.local_coords_to_screen_coords(p0,
					pickedModel.modelVehicle);
			Vector3 p1 = Model.teddyVertex_to_jaliceVector3(picked_edge.end);
			Vector3 q1 = Beady.jaliceFrame.local_coords_to_screen_coords(p1,
					pickedModel.modelVehicle);
			g.drawLine((int) q0.x, (int) q0.y, (int) q1.x,
					(int) q1.y);

		}

		// vertex when pick_vertex
		if (picked_vertex != null) {
			g.setColor(Color.red);
			Vector3 p = Model.teddyVertex_to_jaliceVector3(picked_vertex);
			Vector3 q = Beady.jaliceFrame.local_coords_to_screen_coords(p,
					pickedModel.modelVehicle);
			g.drawOval((int) q.x - PICK_RADIUS, (int) q.y - PICK_RADIUS,
					2 * PICK_RADIUS, 2 * PICK_RADIUS);

		}

		((Graphics2D) g).setStroke(new BasicStroke(1f));
	}

	public static Vector3d MODEL_POSITION = new Vector3d(-0.1, 0.0, 0.0);
	public static Face picked_face;
	public static Edge picked_edge;
	public static Vertex picked_vertex;

	/**
	 * Resets the picked model, bead and elements, but leaves operation_status untouched.
	 */
	public static void clear() {
		pickedModel = null;
		pickedBead = null;
		picked_edge = null;
		picked_face = null;
		picked_vertex = null;
	}

	/**
	 * Extrudes the face along its normal by the length of its first edge. Each vertex gets an
	 * offset copy and a side edge. Each original edge becomes a quad of side edge, edge, next side
	 * edge and top edge. The last pass reuses the first side edge and copy to close the ring. A
	 * cap face then replaces the original. For a triangle this adds 3 vertices, 6 edges and a net
	 * of 3 faces.
	 */
	public static boolean face_sweep(Face _face) {
		Model picked_model = Beady.designModel.model;
		if (_face == null) {
			System.out.println("face is null");
			return false;
		}

		// Setting picked_face keeps the swept face outlined by paint until mouseReleased clears
		// it.
		picked_face = _face;
		List<Edge> new_face_edges = new ArrayList<Edge>();
		Edge edge = picked_face.edges(0);
		Vertex v0 = picked_face.get_vertex(0);
		Vector3D vec = new Vector3D(picked_face.normal);

		vec.normalize();
		vec.multiply(edge.length());

		Vertex start_new_v0 = v0.add_new_vertex(vec);
		Vertex new_v0 = start_new_v0;
		picked_model.polyhedron.add(new_v0);

		Edge start = new Edge(v0, new_v0);
		Edge e0 = start;
		picked_model.polyhedron.add(e0);

		for (int i = 0; i < picked_face.edges.length; i++) {
			edge = picked_face.edges(i);

			Vertex new_v1 = null;
			Edge e1;
			if (i == picked_face.edges.length - 1) {
				e1 = start;
				new_v1 = start_new_v0;
			} else {
				Vertex v1 = picked_face.get_vertex(i + 1);
				new_v1 = v1.add_new_vertex(vec);
				picked_model.polyhedron.add(new_v1);

				e1 = new Edge(v1, new_v1);
				picked_model.polyhedron.add(e1);
			}

			Edge e2 = new Edge(new_v0, new_v1);
			picked_model.polyhedron.add(e2);
			new_face_edges.add(e2);
			List<Edge> edges = new ArrayList<Edge>();
			edges.add(e0);
			edges.add(edge);
			edges.add(e1);
			edges.add(e2);
			Face face = new Face(edges);
			picked_model.polyhedron.add(face);

			e0 = e1;
			new_v0 = new_v1;
		}
		Face face = new Face(new_face_edges);
		picked_model.polyhedron.add(face);
		picked_model.polyhedron.remove(picked_face);
		picked_model.polyhedron.set_parameters();

		return true;
	}

	/**
	 * Prints the scene's parent chain to standard output, including each base model's vehicle and
	 * its parent.
	 */
	static void debug_visual_tree() {
		System.out.println("Sweater.jaliceFrame.scene "
				+ Beady.jaliceFrame.scene);
		System.out.println("Sweater.ParentModel.parentVehicle "
				+ Beady.designModel.parentVehicle);
		System.out.println("Sweater.ParentModel.parentVehicle-> "
				+ Beady.designModel.parentVehicle.getParent());
		System.out.println("ModelingUI.base_parentModel.parentVehicle "
				+ GenerateBaseModels.base_parentModel.parentVehicle);
		System.out.println("ModelingUI.base_parentModel.parentVehicle-> "
				+ GenerateBaseModels.base_parentModel.parentVehicle.getParent());

		for (int i = 0; i < GenerateBaseModels.base_models.length; i++) {
			Model model = GenerateBaseModels.base_models[i];
			System.out.println("model[" + i + "].modelVehicle "
					+ model.modelVehicle);
			System.out.println("model[" + i + "].modelVehicle -> "
					+ model.modelVehicle.getParent());
		}

	}

	static void down() {
		// Steps the current base model back by one, then repaints.
		GenerateBaseModels.change(-1);
		Beady.jaliceFrame.awtComponent.repaint();
	}

	static void up() {
		// Steps the current base model forward by one, then repaints.
		GenerateBaseModels.change(1);
		Beady.jaliceFrame.awtComponent.repaint();
	}

	/**
	 * Pixel tolerance for picking, also used as the radius of the highlight rings (20 pixels
	 * across).
	 */
	static int PICK_RADIUS = 10;
	static Bead pickedBead;
	static Model pickedModel;
	public static teddy.Plane modelingPlane;

	/**
	 * Tries a vertex first, then an edge, then the face itself. When a front-facing polygon lies
	 * under p, only vertices and edges of that face are candidates. Projected vertices are
	 * computed only when the surface path has none yet.
	 */
	public static Object pick_vertex_edge_face(MouseEvent e, Model model,
			Point p) {
		Object picked_object = null;

		TmpCamera camera = new TmpCamera(model);
		Polyhedron h = model.polyhedron;
		SurfacePath surfacePath = new SurfacePath(model.polyhedron, camera);
		if (surfacePath.projected_vertices == null)
			surfacePath.set_projected_vertices();
		Vertex2D v = new Vertex2D(p);
		Face picked_face = surfacePath.pick_front_facing_polygon(v);

		picked_object = pick_vertex(p, h, camera, picked_face);
		if (picked_object != null)
			return picked_object;

		picked_object = pick_edge(p, h, camera, surfacePath, picked_face);
		if (picked_object != null)
			return picked_object;
		return picked_face;

	}

	/**
	 * Keeps the edge with the smallest on-screen distance from p to its segment, strictly below
	 * PICK_RADIUS. For example, edges at 4 and 7 pixels give the 4-pixel one, and a single edge at
	 * exactly 10 pixels gives null. With a null face, every edge is a candidate.
	 */
	public static Object pick_edge(Point p, Polyhedron h, TmpCamera camera,
			SurfacePath surfacePath, Face picked_face) {
		Vertex2D v2D = new Vertex2D(p);
		double e_min = PICK_RADIUS;
		Edge e_closest = null;

		for (int i = 0; i < h.edges.size(); i++) {
			Edge e = h.edges(i);
			if (picked_face == null || e.left_face == picked_face
					|| e.right_face == picked_face) {
				Vertex2D start = camera.local_coords_to_screen_coords(e.start);
				Vertex2D end = camera.local_coords_to_screen_coords(e.end);
				double d = new Edge2D(start, end).distance_as_a_segment(v2D);
				if (d < e_min) {
					e_closest = e;
					e_min = d;
				}
			}

		}
		return e_closest;
	}

	/**
	 * Picks a vertex only, limited to the front-facing face under p when there is one. This is
	 * what drag previews and drag targets use.
	 */
	public static Vertex pick_vertex(Point p, Model model) {

		TmpCamera camera = new TmpCamera(model);
		SurfacePath surfacePath = new SurfacePath(model.polyhedron, camera);
		Vertex2D v = new Vertex2D(p);
		Face picked_face = surfacePath.pick_front_facing_polygon(v);
		return (Vertex) pick_vertex(p, model.polyhedron, camera, picked_face);

	}

	/**
	 * Keeps the closest vertex strictly within PICK_RADIUS. Because the comparison is strict, the
	 * earlier vertex in the list wins a tie.
	 */
	public static Object pick_vertex(Point p, Polyhedron h, TmpCamera camera,
			Face picked_face) {

		double v_min = PICK_RADIUS;
		Vertex v_closest = null;
		for (int i = 0; i < h.vertices.size(); i++) {
			Vertex v = h.vertices(i);
			if (picked_face == null || v.get_faces().contains(picked_face)) {
				Vertex2D u = camera.local_coords_to_screen_coords(v);
				double d = Vertex2D.distance(u, p);
				if (d < v_min) {
					v_closest = v;
					v_min = d;
				}
			}
		}

		return v_closest;
	}

	/**
	 * A vertex counts as front facing when at least one of its faces does.
	 */
	static boolean front_facing(Vertex v, SurfacePath surfacePath) {
		for (Face face : v.get_faces()) {
			if (surfacePath.front_facing(face))
				return true;
		}
		return false;
	}

	/**
	 * An edge counts as front facing when either of its side faces does.
	 */
	static boolean front_facing(Edge edge, SurfacePath surfacePath) {
		if (surfacePath.front_facing(edge.left_face))
			return true;
		if (surfacePath.front_facing(edge.right_face))
			return true;
		return false;
	}

	public static boolean delete_edge(Edge edge) {
		System.out.println("edge decrease");
		if (edge == null)
			return false;

		// An edge with no faces belongs to a chain, so one end of that chain is trimmed instead.
		if (edge.left_face == null && edge.right_face == null) {
			delete_chain(edge);
			return true;
		}

		// If either end has only two edges, that edge is collapsed with merge_vertex instead of
		// merging the two faces.
		if ((edge.start.edges.size() == 2)
				|| (edge.end.edges.size() == 2)) {
			merge_vertex(edge.start, edge.end);
			return true;
		}

		// merge the two faces beside the edge into one
		List<Edge> edges = new ArrayList<Edge>();
		int edge_index = edge.left_face.get_edge_index(edge);
		for (int i = edge_index + 1; i < edge_index + edge.left_face.edges.length; i++) {
			Edge e = edge.left_face.edges(i);
			edges.add(e);
		}
		edge_index = edge.right_face.get_edge_index(edge);
		for (int i = edge_index + 1; i < edge_index + edge.right_face.edges.length; i++) {
			Edge e = edge.right_face.edges(i);
			// Edges found in both faces are added only once.
			if (!edges.contains(e))
				edges.add(e);
		}

		List<Edge> new_edges = new ArrayList<Edge>();
		for (int i = 0; i < edges.size(); i++) {
			Edge e = edges.get(i);
			if (!e.disposed)
				new_edges.add(e);
		}

		Face f = new Face(new_edges);
		pickedModel.polyhedron.add(f);

		// Chain edges based on either old face are moved onto the merged face, so their base face
		// is still in the polyhedron.
		for (Vertex v : f.get_vertices()) {
			for (Edge _edge : v.edges) {
				if (_edge.chain_base_face == edge.left_face
						|| _edge.chain_base_face == edge.right_face)
					_edge.chain_base_face = f;
			}
		}

		pickedModel.polyhedron.remove(edge.left_face);
		pickedModel.polyhedron.remove(edge.right_face);
		pickedModel.polyhedron.remove(edge);
		pickedModel.polyhedron.set_parameters();
		return true;

	}

	static void delete_chain(Edge edge) {

		// Looks for the free end from the start side first, then from the end side. Only the
		// terminal edge is removed, and an endpoint left with no edges is removed with it. For
		// example, in the chain f–a–b–c with c free and f a face vertex, deleting a–b from a
		// reaches f, which has more than two edges, and gives null. From b the search reaches b–c,
		// so b–c and c are removed.
		Edge terminal_edge = find_chain_terminal(edge, edge.start);
		if (terminal_edge == null)
			terminal_edge = find_chain_terminal(edge, edge.end);

		pickedModel.polyhedron.remove(terminal_edge);
		// the free end goes with its edge
		if (terminal_edge != null && terminal_edge.start.edges.size() == 0) pickedModel.polyhedron.remove(terminal_edge.start);
		if (terminal_edge != null && terminal_edge.end.edges.size() == 0) pickedModel.polyhedron.remove(terminal_edge.end);
		pickedModel.polyhedron.set_parameters();

	}

	static Edge find_chain_terminal(Edge edge, Vertex v) {
		// The walk stops at an edge with an endpoint of degree one. At a vertex with two edges it
		// steps to the other edge and moves v to that edge's far end.
		while (!(edge.start.edges.size() == 1)
				&& !(edge.end.edges.size() == 1)) {
			if (v.edges.size() > 2)
				return null; // the chain branches at this vertex
			if (v.edges.get(0) == edge)
				edge = v.edges.get(1);
			else
				edge = v.edges.get(0);
			v = edge.get_opposite_vertex(v);

		}
		return edge;

	}

	/**
	 * vertex increase
	 */
	public static void split_edge(Edge edge) {

		// The midpoint is pushed along the summed normal of the two faces by 1.7 times the edge
		// length, e.g. 0.17 for an edge of 0.1. A chain edge has no faces and is split in place.
		Vector3D normal = edge.left_face == null ? new Vector3D() : Vector3D.add(edge.left_face.normal,
				edge.right_face.normal);
		normal.normalize();
		normal.multiply(edge.length() * 1.7);

		System.out.println("vertex_increase");
		// The edge leaves the polyhedron before its two halves are added. The right face gets the
		// halves in the opposite order from the left face.
		pickedModel.polyhedron.remove(edge);

		Vertex new_v = edge.mid_vertex();
		pickedModel.polyhedron.add(new_v);
		new_v.add(normal);

		Edge new_edge0 = new Edge(edge.start, new_v);
		Edge new_edge1 = new Edge(new_v, edge.end);

		pickedModel.polyhedron.add(new_edge0);
		pickedModel.polyhedron.add(new_edge1);
		if (edge.left_face != null) edge.left_face.replace_edge(edge, new_edge0, new_edge1);
		if (edge.right_face != null) edge.right_face.replace_edge(edge, new_edge1, new_edge0);
		pickedModel.polyhedron.check_consistency();
		pickedModel.polyhedron.set_parameters();
	}

	/**
	 * edge increase
	 */
	public static void edge_increase(Model model, Vertex start, Vertex end) {

		System.out.println("edge increase");
		if (start.get_common_edge(end) != null) {
			System.out.println("start is connected end");
			return;
		}

		List<Face> start_faces = start.get_faces();
		List<Face> end_faces = end.get_faces();

		Face old_face = null;
		// The break leaves only the inner loop, so if the vertices share several faces, the last
		// match in start_faces order is the one split.
		for (int i = 0; i < start_faces.size(); i++) {
			Face f_start = start_faces.get(i);
			for (int j = 0; j < end_faces.size(); j++) {
				Face f_end = end_faces.get(j);
				if (f_start == f_end) {
					old_face = f_start;
					break;
				}
			}
		}
		if (old_face == null) {
			return;
		}

		model.polyhedron.remove(old_face);

		Edge new_edge = new Edge(start, end);
		model.polyhedron.add(new_edge);

		List<Edge> edges0 = new ArrayList<Edge>();
		List<Edge> edges1 = new ArrayList<Edge>();
		// The face is cut at the two vertex positions. For a pentagon with the vertices at indices
		// 1 and 3, one new face takes edges 1 and 2 plus the diagonal. The other takes edges 3, 4
		// and 5 (read cyclically as 0) plus the diagonal, giving a triangle and a quad.
		int start_index = old_face.get_vertex_index(start);
		int end_index = old_face.get_vertex_index(end);
		int index0 = Math.min(start_index, end_index);
		int index1 = Math.max(start_index, end_index);
		for (int i = index0; i < index1; i++) {
			Edge e = old_face.edges(i);
			edges0.add(e);
		}
		edges0.add(new_edge);

		for (int i = index1; i < index0 + old_face.edges.length; i++) {
			Edge e = old_face.edges(i);
			edges1.add(e);
		}
		edges1.add(new_edge);

		Face new_face0 = new Face(edges0);
		model.polyhedron.add(new_face0);

		Face new_face1 = new Face(edges1);
		model.polyhedron.add(new_face1);

		// Chain edges based on the split face are moved to whichever new face holds their vertex.
		for (Vertex v : new_face0.get_vertices()) {
			for (Edge edge : v.edges) {
				if (edge.chain_base_face == old_face)
					edge.chain_base_face = new_face0;
			}
		}
		for (Vertex v : new_face1.get_vertices()) {
			for (Edge edge : v.edges) {
				if (edge.chain_base_face == old_face)
					edge.chain_base_face = new_face1;
			}
		}

		pickedModel.polyhedron.check_consistency();
		pickedModel.polyhedron.set_parameters();

	}

	/**
	 * Merges old_v into new_v along their common edge and rebuilds the
	 * faces around old_v.
	 */
	public static void merge_vertex(Vertex old_v, Vertex new_v) {

		Edge old_edge = old_v.get_common_edge(new_v);
		if (old_edge == null) {
			System.out.println("edge == null in edge_decrease");
			return;
		}
		if (old_edge.left_face == null && old_edge.right_face == null) {
			delete_chain(old_edge);
			return;
		}

		List<Edge> old_edges = new ArrayList<Edge>();
		// old_v maps to new_v and each neighbor maps to itself. Every endpoint of old_v's edges is
		// therefore a key, and the lookups below always find a value.
		HashMap<Vertex, Vertex> old_vertex_to_new_vertex = new HashMap<Vertex, Vertex>();
		old_vertex_to_new_vertex.put(old_v, new_v);

		List<Vertex> around_vertices = old_v.get_around_vertices();
		for (int i = 0; i < around_vertices.size(); i++) {
			Vertex v = around_vertices.get(i);
			old_vertex_to_new_vertex.put(v, v);
		}

		for (int i = 0; i < old_v.edges.size(); i++) {
			Edge e = old_v.edges.get(i);
			if (e != old_edge)
				old_edges.add(e);
		}

		HashMap<Edge, Edge> old_edge_to_new_edge = new HashMap<Edge, Edge>();
		for (int i = 0; i < old_edges.size(); i++) {

			Edge e = old_edges.get(i);

			Vertex start = old_vertex_to_new_vertex.get(e.start);
			Vertex end = old_vertex_to_new_vertex.get(e.end);

			// get a edge start-end
			Edge start_end = start.get_common_edge(end);

			// if not exist
			if (start_end == null) {
				System.out.println("start_end == null");
				Edge new_e = new Edge(start, end);
				new_e.chain_base_face = e.chain_base_face;
				old_edge_to_new_edge.put(e, new_e);
				pickedModel.polyhedron.add(new_e);
			} else
				old_edge_to_new_edge.put(e, start_end);

		}

		List<Face> faces = old_v.get_faces();
		for (int i = 0; i < faces.size(); i++) {
			Face f = faces.get(i);
			List<Edge> new_edges = new ArrayList<Edge>();
			for (int j = 0; j < f.edges.length; j++) {
				Edge e = f.edges(j);
				if (e != old_edge) {
					Edge new_e = old_edge_to_new_edge.get(e);

					if (new_e == null)
						new_edges.add(e);
					else
						new_edges.add(new_e);
				}
			}
			// A face with fewer than three edges left is dropped. For example, triangle
			// old_v,new_v,w loses old_edge, and old_v–w maps onto the existing new_v–w. That
			// leaves 2 entries, so no face is made.
			if (new_edges.size() >= 3) {
				// create new_face
				Face new_f = new Face(new_edges);
				pickedModel.polyhedron.add(new_f);

				for (Vertex v : new_f.get_vertices()) {
					for (Edge edge : v.edges) {
						if (edge.chain_base_face == f)
							edge.chain_base_face = new_f;
					}
				}

			}
		}

		// The old faces, old_v's edges and old_v are removed only after every replacement face is
		// built, because the loops above read them.
		for (int i = 0; i < faces.size(); i++) {
			Face f = faces.get(i);
			pickedModel.polyhedron.remove(f);
		}

		for (int i = 0; i < old_v.edges.size(); i++) {
			Edge e = old_v.edges.get(i);
			pickedModel.polyhedron.remove(e);
		}
		pickedModel.polyhedron.remove(old_v);

		pickedModel.polyhedron.check_consistency();
		pickedModel.polyhedron.set_parameters();

	}

	/**
	 * Returns true only when a bead is under p. A model hit updates pickedModel, and nothing else
	 * clears it. A miss clears the element picks.
	 */
	private static boolean snap_Bead_or_Model(Point p) {
		pickedBead = null;
		Object obj = pickBead_or_Model(p);
		if (obj instanceof Bead)
			pickedBead = (Bead) obj;
		else if (obj instanceof Model)
			pickedModel = (Model) obj;
		else if (obj == null) {
			picked_face = null;
			picked_edge = null;
			picked_vertex = null;
		}

		if (pickedBead == null)
			return false;
		return true;
	}

	/**
	 * The design model's visual takes priority over the beads. When neither is hit, the result is
	 * null.
	 */
	public static Object pickBead_or_Model(Point p) {
		Visual visual = Beady.sweater.pickVisual(p.x,
				p.y);
		if (Beady.designModel != null) {
			Model model = Beady.designModel.model;
			if (model != null && model.modelVisual == visual)
				return model;
		}
		if (BeadworkModel.beadworkModel != null) {
			for (int i = 0; i < BeadworkModel.beadworkModel.beads.size(); i++) {
				Bead bead = BeadworkModel.beadworkModel.beads.get(i);
				Model model = bead.model;
				if (model.modelVisual == visual)
					return bead;
			}
			return null;
		}
		return null;

	}

	static boolean modelingModelshow = true;

	/**
	 * The flag flips even when there is no design model. Turning it off detaches the model's
	 * vehicle from the scene, and mouseMoved then skips element picking.
	 */
	public static void modelingModel_on_off() {
		modelingModelshow = !modelingModelshow;
		if (Beady.designModel == null)
			return;
		if (modelingModelshow)
			Beady.designModel.parentVehicle.setParent(Beady.jaliceFrame.scene);
		else
			Beady.designModel.parentVehicle.setParent(null);
		Beady.jaliceFrame.awtComponent.repaint();
	}

}
