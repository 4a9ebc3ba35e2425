/*
 * Model mirrors a teddy Polyhedron into a scenegraph subtree. A Transformable carries a Visual
 * whose IndexedTriangleArray is rebuilt from the polyhedron's faces by setITA, and that rebuild
 * also refreshes a black LineArray of every edge. show and hide attach or detach these visuals
 * from the vehicle. The class also converts between teddy and scenegraph vector types, measures
 * bounding half-extents so models can be ordered by size, and hands picking, projection and
 * front-facing tests to a TmpCamera built from the model. polyhedron must be set before update or
 * setITA runs, since both read it without a null check.
 */
package ui;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import scenegraph.Appearance;
import scenegraph.Color;
import scenegraph.Container;
import scenegraph.IndexedTriangleArray;
import scenegraph.LineArray;
import scenegraph.Transformable;
import scenegraph.Vector3;
import scenegraph.Vertex3d;
import scenegraph.Visual;

import teddy.CameraInterface;
import teddy.Edge;
import teddy.Face;
import teddy.Polyhedron;
import teddy.SurfacePath;
import teddy.Vector2D;
import teddy.Vector3D;
import teddy.Vertex;
import teddy.Vertex2D;

public class Model implements Comparable {
	/**
	 * Channels are 8-bit values scaled into the 0..1 range the Color constructor is given here, so
	 * 247/255 is about 0.969.
	 */
	static final Color BODY_COLOR = new Color(247.0/255.0, 247.0/255.0, 247.0/255.0);
	private static final Color BODY_COLOR_ACTIVE = new Color(1.0, 1.0, 1.0),
		CLOTH_COLOR = new Color(180.0/255.0, 213.0/255.0, 1.0);
	static final Color CLOTH_COLOR_GREEN = new Color(128.0/255.0, 215.0/255.0, 128.0/255.0),
		REVERSE_COLOR = new Color(96.0/255.0, 96.0/255.0, 196.0/255.0);
	Material material;
	boolean isPaintAllEdges = false;
	
	/**
	 * The mesh visual is parented to the vehicle at once, so it appears as soon as addToScenegraph
	 * links the vehicle into a scene; no geometry exists until setITA runs.
	 */
	public Model() {
		modelVehicle = new Transformable();
		modelVisual = new Visual();
		modelVisual.setParent(modelVehicle);
		modelITA = new IndexedTriangleArray();
		modelVisual.setGeometry(modelITA);		
		modelAppearance = new Appearance();
		
		modelVisual.setFrontFacingAppearance(modelAppearance);
		modelAppearance.setDiffuseColor(Model.BODY_COLOR);
		modelAppearance.setFillingStyle(1);
		modelAppearance.setShadingStyle(1);
	}
	
	/**
	 * is_base_model keeps its field default of true here.
	 */
	Model(Polyhedron h) {
		this();
		polyhedron = h;
	}
	
	Model(Polyhedron h, boolean _is_base_model) {
		this();
		polyhedron = h;
		is_base_model = _is_base_model;
	}
	
	boolean visible = true;
	boolean is_base_model = true;
	/**
	 * Written by both screen_coords_to_model_coords (stroke mean) and set_model_size (vertex
	 * mean), so it holds whichever ran last.
	 */
	Vector3 center;
	/**
	 * Filled lazily by get_closest_face; the other camera users build a fresh TmpCamera instead.
	 */
	public CameraInterface camera;
	
	public Transformable modelVehicle;
	Visual modelVisual;
	Appearance modelAppearance;
	IndexedTriangleArray modelITA;
	
	/**
	 * lineVisual exists only after setLineArray has run once, hence the null check.
	 */
	void show() {
		visible = true;
		modelVisual.setParent(modelVehicle);
		if (lineVisual != null) lineVisual.setParent(modelVehicle);
	}
	
	void addToScenegraph(Container parent) {
		modelVehicle.setParent(parent);
	}
	
	public void hide() {
		visible = false;
		if (modelVisual != null)
			modelVisual.setParent(null);
		if (lineVisual != null)
			lineVisual.setParent(null);
	}

	/**
	 * Reattaches only the mesh visual, then rebuilds triangle and line geometry from the current
	 * polyhedron.
	 */
	public void update() {
		modelVisual.setParent(modelVehicle);
		setITA();
	}
	
	/**
	 * Each stroke point is projected onto the plane z = 0 through the origin, and points whose
	 * projection is null are dropped. The input Vertex2D objects are overwritten in place and
	 * returned. The kept points are then shifted so their mean sits at the origin: projections
	 * (1,0) and (3,2) have mean (2,1) and become (-1,-1) and (1,1).
	 */
	public List screen_coords_to_model_coords(List stroke) {
		List list = new ArrayList();
		center = new Vector3();
		
		Plane plane = new Plane(new Vector3(0,0,0), new Vector3(0,0,1));

		for (int i = 0; i < stroke.size(); i++) {
			Vertex2D p = (Vertex2D)stroke.get(i);
			Vector3 pos = plane.project(p.point());
			if (pos != null) {
				center.add(pos);
				p.x = pos.x;
				p.y = pos.y;
				list.add(p);
			}
		}

		center.multiply(1.0 / list.size());
		Vector2D centerVector = new Vector2D(-center.x, -center.y);
		for (int i = 0; i < list.size(); i++) {
			Vertex2D v = (Vertex2D)list.get(i);
			v.add(centerVector);
		}
				
		return list;	
	}
	
	/**
	 * A new TmpCamera is built on every call, so the test always reflects the model's current
	 * state.
	 */
	public boolean front_facing(Vertex v) {
		CameraInterface camera = get_camera();
		return camera.front_facing(v, v.get_normal());
	}
	
	/**
	 * An edge counts as front-facing only when both endpoints pass the test with their own vertex
	 * normals.
	 */
	public boolean front_facing(Edge edge) {
		CameraInterface camera = get_camera();
		if (camera.front_facing(edge.start, edge.start.get_normal())
			&& camera.front_facing(edge.end, edge.end.get_normal())) {
			return true;			
		} else {
			return false;	
		}
	}
	
	boolean deleted = false;
	/**
	 * The deleted flag makes repeat calls do nothing; the vehicle is detached, so the model's
	 * visuals leave the scene with it.
	 */
	public void delete() {
		if (deleted) return;
		deleted = true;
		if (modelVehicle != null) modelVehicle.setParent(null);
		polyhedron = null;
	}
	
	/**
	 * Unlike the two-argument overload, the texture coordinate is copied from the position's x and
	 * y, and the normal comes from the vertex itself.
	 */
	public Vertex3d teddyVertex_to_jaliceVertex(Vertex v) {
		Vertex3d vertex = new Vertex3d(7);
		vertex.position.set(v.x, v.y, v.z);
		vertex.normal.set(v.normal.x, v.normal.y, v.normal.z);
		vertex.textureCoordinate0.set((float)v.x, (float)v.y);
		return vertex;
	}
	
	/**
	 * The normal is passed in separately, so flat shading can give every corner the face normal;
	 * the texture coordinate comes from tx and ty.
	 */
	public Vertex3d teddyVertex_to_jaliceVertex(Vertex v, Vector3D normal) {
		Vertex3d vertex = new Vertex3d();
		vertex.position.set(new Vector3(v.x, v.y, v.z));
		vertex.normal.set(new Vector3(normal.x, normal.y, normal.z));
		vertex.textureCoordinate0.y = (float)v.ty;
		vertex.textureCoordinate0.x = (float)v.tx;
		return vertex;
	}
	
	/**
	 * Same conversion as the two-argument instance overload, callable without a Model.
	 */
	public static Vertex3d teddyVertex_to_jaliceVertex_static(Vertex v, Vector3D normal) {
		Vertex3d vertex = new Vertex3d();
		vertex.position.set(new Vector3(v.x, v.y, v.z));
		vertex.normal.set(new Vector3(normal.x, normal.y, normal.z));
		vertex.textureCoordinate0.y = (float)v.ty;
		vertex.textureCoordinate0.x = (float)v.tx;
		return vertex;
	}

	public static Vector3 teddyVertex_to_jaliceVector3(Vertex v) {
		return new Vector3(v.x, v.y, v.z);
	}
	public Vector3 teddyVector3_to_jaliceVector3(Vector3D v) {
		return new Vector3(v.x, v.y, v.z);		
	}

	public Vertex jaliceVector3_to_teddyVertex(Vector3 v) {
		return new Vertex(v.x, v.y, v.z);		
	}
	
	public Vertex jaliceVector3_to_teddyVector3(Vector3 v) {
		return new Vertex(v.x, v.y, v.z);
	}
	
	public Polyhedron polyhedron = null;
	
	LineArray lineArray;
	Visual lineVisual;
	Appearance lineAppearance;
	/**
	 * Half-extents of the bounding box along each axis, filled by set_model_size.
	 */
	public double rx, ry, rz;
	public double size;

	/**
	 * Each face of n edges is fan-triangulated, giving n vertices and n - 2 triangles, and sweep
	 * faces count twice for their back copy. A quad sweep face yields 8 vertices and 4 triangles.
	 * Returns {vertex count, triangle count}, and setITA sizes its arrays from this, so both must
	 * count the same way.
	 */
	private int[] get_vertices_size_and_face_size(Polyhedron h) {
		int v_count = 0;
		int f_count = 0;
		for(int i = 0; i < h.faces.size(); i++) {
			Face f = h.faces(i);
			v_count += f.edges.length;
			f_count += f.edges.length - 2;
			if (f.is_sweep_face) {
				v_count += f.edges.length;
				f_count += f.edges.length - 2;
			}
		}	

		return new int[] {v_count, f_count};
	}
	
	/**
	 * Builds flat-shaded geometry. Every face gets its own copies of its corners carrying the face
	 * normal, so vertices shared between faces are duplicated and edges stay sharp.
	 */
	public void setITA() {
		Polyhedron h = polyhedron;

		int[] size = get_vertices_size_and_face_size(h);
		int v_size = size[0];
		int f_size = size[1];
		
		Vertex3d[] vertices = new Vertex3d[v_size];
		int[] indices = new int[f_size * 3];
		
		int index = 0;
		int face_index = 0;
		
		for (int j = 0; j < h.faces.size(); j++) {
			Face f = h.faces.get(j);
			Vector3D normal = f.normal;
			// Maps each corner of this face to its slot in the vertices array, so the fan below
			// can refer to those slots.
			int[] vertices_index = new int[f.edges.length];
			for (int i = 0; i < f.edges.length; i++) {
				Vertex v = f.get_vertex(i);
				vertices[index] = teddyVertex_to_jaliceVertex(v, normal); 
				vertices[index].textureCoordinate0.x = (float)v.tx;
				vertices[index].textureCoordinate0.y = (float)v.ty;
				vertices_index[i] = index;
				index++;
			}
			
			// Fan from corner 0: a pentagon with corners 0..4 becomes triangles (0,1,2), (0,2,3),
			// (0,3,4).
			for (int i = 2; i < f.edges.length; i++) {
				indices[face_index++] = vertices_index[0];
				indices[face_index++] = vertices_index[i - 1];
				indices[face_index++] = vertices_index[i];
			}
			
			if (f.is_sweep_face) {
				for (int i = 0; i < f.edges.length; i++) {
					Vertex v = f.get_vertex(i);
					vertices[index] = teddyVertex_to_jaliceVertex(v, normal); 
					vertices[index].textureCoordinate0.x = (float)v.tx;
					vertices[index].textureCoordinate0.y = (float)v.ty;
					// vertices_index is overwritten with the second copy's slots, so the back-side
					// fan indexes the new vertices rather than the front ones.
					vertices_index[i] = index;
					index++;
				}

				// back side: reversed winding
				for (int i = 2; i < f.edges.length; i++) {
					indices[face_index++] = vertices_index[0];
					indices[face_index++] = vertices_index[i];
					indices[face_index++] = vertices_index[i - 1];
				}
			}

		}
		
		modelITA.setVertices(vertices);
		modelITA.setIndices(indices);
		// Edge lines are rebuilt alongside the triangles, so they follow any change in vertex
		// positions.
		setLineArray();		
	}
	
	/**
	 * Builds smooth-shaded geometry from one vertex per polyhedron vertex with its vertex normal.
	 * Each Vertex.index must equal that vertex's position in h.vertices, and face_indices_size
	 * must equal three times the fan triangle count, or the index array is misaddressed.
	 */
	private void setITA_for_smoothshading(Polyhedron polyhedron) {
		Polyhedron h = polyhedron;

		Vertex3d[] vertices = new Vertex3d[h.vertices.size()];
		int[] indices = new int[h.face_indices_size];

		for (int j = 0; j < h.vertices.size(); j++) {
			Vertex v = h.vertices(j);
			vertices[j] = teddyVertex_to_jaliceVertex(v, v.get_normal()); 
			vertices[j].textureCoordinate0.x = (float)v.tx;
			vertices[j].textureCoordinate0.y = (float)v.ty;
		}
		
		int index = 0;
		for (int j = 0; j < h.faces.size(); j++) {
			Face f = h.faces.get(j);
			for (int i = 2; i < f.edges.length; i++) {
				indices[index++] = f.get_vertex(0).index;
				indices[index++] = f.get_vertex(i - 1).index;
				indices[index++] = f.get_vertex(i).index;
			}
		}
		
		modelITA.setVertices(vertices);
		modelITA.setIndices(indices);
		// The frame is repainted here, whereas setITA leaves repainting to its caller.
		Beady.jaliceFrame.repaint();
	}

	void setLineArray() {
		// The line visual, appearance and LineArray are created once and reused; later calls only
		// replace the vertices.
		if (lineVisual == null) {
			lineVisual = new Visual();
			lineVisual.setParent(modelVehicle);
			lineAppearance = new Appearance();
			lineVisual.setFrontFacingAppearance(lineAppearance);
			lineAppearance.setDiffuseColor(new Color(0.0, 0.0, 0.0));
			lineAppearance.setEmissiveColor(new Color(0.0, 0.0, 0.0));
			
			lineArray = new LineArray();
			lineVisual.setGeometry(lineArray);
		}
		List lines = new ArrayList();
		// With no polyhedron, the previous line vertices stay in place.
		if (polyhedron != null) {
			setLineArray(polyhedron, lines);
			// Each edge takes two consecutive slots: start at 2i, end at 2i + 1.
			Vertex3d[] vertices = new Vertex3d[lines.size() * 2];
			for (int i = 0; i < lines.size(); i++) {
				Edge edge = (Edge)lines.get(i);
				Vertex v = edge.start;					
				// The normal is recomputed before the offset, so it reflects the vertex's current
				// neighbourhood.
				v.set_normal();
				// offset slightly along the normal so lines stay above the surface
				vertices[i * 2] = teddyVertex_to_jaliceVertex
					(Vertex.translate(v,Vector3D.multiply(v.get_normal(), 0.001)), v.get_normal());
				v = edge.end;
				v.set_normal();
				vertices[i * 2 + 1] = teddyVertex_to_jaliceVertex
					(Vertex.translate(v,Vector3D.multiply(v.get_normal(), 0.001)), v.get_normal());
			}
			lineArray.setVertices(vertices);	
		}
	}
	
	/**
	 * Collects every polyhedron edge in order, with no filtering.
	 */
	private void setLineArray(Polyhedron polyhedron, List lines) {
		for (int i = 0; i < polyhedron.edges.size(); i++) {
			Edge edge = polyhedron.edges(i);
			lines.add(edge);
		}
	}
	
	public TmpCamera get_camera() {
		return new TmpCamera(this);
	}
	
	public void print_face_normal() {
		List face_normal_edges = new ArrayList();
		polyhedron.print_face_normal(face_normal_edges);
		Debug.edges0 = face_normal_edges;
	}

	public Polyhedron getPolyhedron() {
		return polyhedron;	
	}
	
	private SurfacePath surfacePath;
	public void setSurfacePath(SurfacePath _surfacePath) {
		surfacePath = _surfacePath;
	}
	public SurfacePath getSurfacePath() {
		return surfacePath;
	}
	
	/**
	 * Moves every vertex in place without rebuilding the scenegraph geometry; call update
	 * afterwards to see the change.
	 */
	public void move(Vector3D vec) {
		for (int i = 0; i < polyhedron.vertices.size(); i++) {
			Vertex v = polyhedron.vertices(i);
			v.add(vec);
		}		
	}
	
	/**
	 * Scans all vertices once for per-axis extremes and their sum.
	 */
	public void set_model_size() {
		double min_x = Double.MAX_VALUE;
		double max_x = - Double.MAX_VALUE;
		double min_y = Double.MAX_VALUE;
		double max_y = - Double.MAX_VALUE;
		double min_z = Double.MAX_VALUE;
		double max_z = - Double.MAX_VALUE;
		Vector3D _center = new Vector3D(0,0,0);
		for (int i = 0; i < polyhedron.vertices.size(); i++) {
			Vertex v = polyhedron.vertices(i);
			_center.add(v);
			if (v.x < min_x) min_x = v.x;
			if (v.x > max_x) max_x = v.x;
			if (v.y < min_y) min_y = v.y;
			if (v.y > max_y) max_y = v.y;
			if (v.z < min_z) min_z = v.z;
			if (v.z > max_z) max_z = v.z;
		}
		
		// Half the span: x from -1 to 3 gives rx = 2.
		rx = (max_x - min_x) / 2;
		ry = (max_y - min_y) / 2;
		rz = (max_z - min_z) / 2;
		// The center is the mean of the vertices, not the bounding-box midpoint, so dense regions
		// pull it toward them.
		_center.multiply(1.0 / polyhedron.vertices.size());
		center = new Vector3(_center.x, _center.y, _center.z);
		// size is the largest half-extent and is the key compareTo uses.
		size = Math.max(rx, Math.max(ry, rz));
	}
	
	/**
	 * Orders ascending by size, with equal sizes returning 0, so sorting puts smaller models
	 * first; size stays 0 until set_model_size runs.
	 */
	public int compareTo(Object object) {
		Model operand = (Model)object;
		if (size < operand.size) {
			
			return -1;
		} else if (size > operand.size){
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * The copy gets its geometry built by update but is not added to any scene; the caller must
	 * call addToScenegraph.
	 */
	public Model copy_model(boolean source_model_is_base, boolean new_model_is_base) {
		Polyhedron h = polyhedron.copy();
	
		Model copy = new Model(h, new_model_is_base);
		copy.update();
		return copy;
	}
	
	/**
	 * Like copy_model, but the copy keeps the default is_base_model of true.
	 */
	public Model copy() {
		Polyhedron h = polyhedron.copy();
		Model copy = new Model(h);
		copy.update();
		return copy;	
	}
	
	/**
	 * p is an AWT screen point; the search uses a camera built for this model.
	 */
	public Face pickFace(Point p) {
		TmpCamera camera = new TmpCamera(this);
		return SurfacePath.pickFace(polyhedron, p, camera);
	}
	
	public Edge pickEdge(Point p) {
		TmpCamera camera = new TmpCamera(this);
		return SurfacePath.pickEdge(polyhedron, p, camera);
	}
	
	public Vertex pickVertex(Point p) {
		TmpCamera camera = new TmpCamera(this);
		return SurfacePath.pickVertex(polyhedron, p, camera);
	}
	
	/**
	 * Depth is sampled only at each face's first vertex, and the smallest depth wins: depths 5, 2,
	 * 3 pick the second face. Returns null when there are no faces.
	 */
	public Face get_closest_face() {
		double face_min = -1;
		Face face_closest = null;
		if (camera == null) camera = get_camera();
		for(int i = 0; i < polyhedron.faces.size(); i++) {
			Face face = polyhedron.faces.get(i);
			double d = camera.get_screen_depth(face.get_vertex(0));
			// -1 marks that no face has been seen yet, so the first face is always taken.
			if (face_min == -1 || d < face_min) {
				face_min = d;
				face_closest = face;
			}
		}
		
		return face_closest;	
	}
	
	/**
	 * Maps a model vertex to screen coordinates through a new camera for this model.
	 */
	Vertex2D project(Vertex v) {
		return new TmpCamera(this).local_coords_to_screen_coords(v);
	}

}
