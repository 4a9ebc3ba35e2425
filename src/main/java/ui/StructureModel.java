/*
 * Builds the simulation polyhedron that Simulation relaxes, and maps its result back onto the
 * design model. Each pair of a design vertex and one of its edges gets its own simulation vertex.
 * Each design edge becomes a bead edge between two such vertices, and wire edges with a tiny
 * target length tie together the simulation vertices around each design vertex. Design faces are
 * rebuilt from alternating bead and wire edges. The vertex map kept in a static field lets
 * update_designModel average simulation positions back onto design vertices, so a build must come
 * before any update.
 */
package ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.vecmath.Matrix4d;

import teddy.Edge;
import teddy.Face;
import teddy.Polyhedron;
import teddy.Vector3D;
import teddy.Vertex;

public class StructureModel {


	static boolean simModel_on = false;
	static boolean debug = true;
	
	public static final int BEAD = 0;
	public static final int WIRE = 1;
	
	public static Model structureModel = null; 
	
	final static double OFFSET = 0.05;
	/**
	 * Simulation also compares edges against this exact value to choose wire stiffness, so bead
	 * target lengths must differ from it.
	 */
	final static double WIRE_CONNECTION_TARGET_LENGTH = 0.0001;
	/**
	 * Maps each design vertex to its edge-to-simulation-vertex map. createSimulationPolyhedron
	 * sets it and update_designModel reads it, so the build must happen first.
	 */
	static HashMap hashMap_for_update_modelingModel;

	/**
	 * Creates the model on first use, rebuilds its polyhedron from the design model and attaches
	 * it to the scene. It stays hidden unless switched on. When the beadwork model is attached to
	 * a parent, its transformation is copied too.
	 */
	public static void updateStructureModel() {

		if (structureModel == null) structureModel = new Model();
		
		structureModel.polyhedron = createSimulationPolyhedron( Beady.designModel.model );
		
		structureModel.update();
		
		structureModel.modelVehicle.setParent( Beady.jaliceFrame.scene );
		
		if ( !simModel_on ) {
			structureModel.hide();
		}
		
		if ( BeadworkModel.beadworkModel.parentVehicle.getParent() == null ) return;
		
		Matrix4d mat = BeadworkModel.beadworkModel.parentVehicle.getTransformation( Beady.jaliceFrame.scene );

		StructureModel.structureModel.modelVehicle.setTransformation( mat, Beady.jaliceFrame.scene );
		
		
	
	
	}
	
	
	public static Polyhedron createSimulationPolyhedron(Model model) {
		
		Polyhedron _h = model.polyhedron;

		Polyhedron h = new Polyhedron();
		
		HashMap vertices_hashMap = new HashMap();
		HashMap oldEdge2newEdge = new HashMap();

		// The base wire edges of each vertex with a single chain edge
		HashMap<Vertex, Edge> vertex2base_edge0 = new HashMap<>();
		HashMap<Vertex, Edge> vertex2base_edge1 = new HashMap<>();
		
		//create simulation vertices

		for (int i = 0; i < _h.vertices.size(); i++) {
			// Gives each pair of vertex and incident edge its own simulation vertex, placed by
			// Vertex.mid_vertex between the vertex and the edge's mid_vertex. A vertex with three
			// edges therefore yields three simulation vertices.
			Vertex _v = _h.vertices(i);
			HashMap edge2vertex = new HashMap();
			for (int j = 0; j < _v.edges.size(); j++) {
				Edge _e = _v.edges.get(j);
				Vertex v = new Vertex( Vertex.mid_vertex(_v, _e.mid_vertex()) );
				h.add( v );
				edge2vertex.put(_e, v);
			}
			vertices_hashMap.put(_v, edge2vertex);
		}

		//create simulation edges
		
		for (int i = 0; i < _h.edges.size(); i++) {

			Edge _e = _h.edges(i);
			
			
			HashMap edge2vertex = (HashMap)vertices_hashMap.get(_e.start);
			Vertex new_start = (Vertex)edge2vertex.get(_e);
			
			edge2vertex = (HashMap)vertices_hashMap.get(_e.end);
			Vertex new_end = (Vertex)edge2vertex.get(_e);
			
			// Joins the two simulation vertices made for this edge at its two ends, with the bead
			// target length of 0.1. simEdge and modelingEdge link the design edge and the
			// simulation edge in both directions.
			Edge e =  new Edge(new_start, new_end);
			e.type = BEAD;
			e.target_length = 0.1;
			if ( _e.bead != null ) {
				_e.bead.simEdge = e;  // for beadwork model
				e.bead = _e.bead;
			}
			_e.simEdge = e; //for modeling model
			e.modelingEdge = _e; //for modeling model

			h.add( e );
			oldEdge2newEdge.put(_e, e);
		}
		
		
		HashMap vertex2HashTable = new HashMap();
		
		
		//create simulation faces ( for wires )
		
		for (int i = 0; i < _h.vertices.size(); i++) {
			
			Vertex _v = _h.vertices(i);
			
			HashMap face2edge = new HashMap();
			
			List<Edge> new_edges = new ArrayList<Edge>();
			ArrayList<Edge> chain_edges = new ArrayList<>();
			ArrayList<Edge> non_chain_edges = new ArrayList<>();
			Face base_face = null;
			Edge chain_base_edge0 = null;
			Edge chain_base_edge1 = null;
			// Edges with no face on either side are chain edges. The others lie on faces and are
			// walked around below.
			for ( Edge _edge: _v.edges ){
				if ( _edge.left_face == null && _edge.right_face == null )
					chain_edges.add( _edge );
				else 
					non_chain_edges.add( _edge ) ;
			}	
				
			

			if ( chain_edges.size() == 2 ) { // two chain edges (ex. wire segment)
				Edge _edge0 = chain_edges.get(0);
				Edge _edge1 = chain_edges.get(1);
				HashMap edge2vertex = (HashMap)vertices_hashMap.get(_v);
				Vertex v0 = (Vertex)edge2vertex.get( _edge0 );
				Vertex v1 = (Vertex)edge2vertex.get( _edge1 );
				Edge e = new Edge(v0, v1);
				e.type = WIRE;
				e.target_length = WIRE_CONNECTION_TARGET_LENGTH;
				h.add(e);
			}
			else if ( chain_edges.size() == 1 && non_chain_edges.size() > 0) { // one chain edge
				Edge _edge0 = chain_edges.get(0);
				int v_index = _edge0.chain_base_face.get_vertex_index(_v);
				Edge _edge1 = _edge0.chain_base_face.edges( v_index - 1 );
				Edge _edge2 = _edge0.chain_base_face.edges( v_index );
				HashMap edge2vertex = (HashMap)vertices_hashMap.get(_v);
				Vertex v0 = (Vertex)edge2vertex.get( _edge0 );
				Vertex v1 = (Vertex)edge2vertex.get( _edge1 );
				Vertex v2 = (Vertex)edge2vertex.get( _edge2 );
				Edge e1 = new Edge(v0, v1);
				e1.type = WIRE;
				e1.target_length = WIRE_CONNECTION_TARGET_LENGTH;
				h.add(e1);
				Edge e2 = new Edge(v0, v2);
				e2.type = WIRE;
				e2.target_length = WIRE_CONNECTION_TARGET_LENGTH;
				h.add(e2);
				base_face = _edge0.chain_base_face;
				chain_base_edge0 = e1;
				chain_base_edge1 = e2;
				vertex2base_edge0.put(_v, chain_base_edge0);
				vertex2base_edge1.put(_v, chain_base_edge1);
			}
			
			if ( non_chain_edges.size() > 0 ) {
				Edge _start_e = non_chain_edges.get(0);
				Edge _e = _start_e;
				// Walks the faces around the vertex, starting from the first face edge and
				// stopping on return to it, adding one wire per face, then closes the ring into a
				// face. face2edge records which wire belongs to which face.
				while (true) {
					Face _face = _v.get_next_face(_e);
					Edge _next_e = _face.get_prev_edge(_e);
					HashMap edge2vertex = (HashMap)vertices_hashMap.get(_v);
					Vertex new_start = (Vertex)edge2vertex.get(_e);
					Vertex new_end = (Vertex)edge2vertex.get(_next_e); 
					
					if ( base_face == _face ) {
						new_edges.add(chain_base_edge1);
						new_edges.add(chain_base_edge0);
					}
					else {
						Edge e = new Edge(new_start, new_end);
						e.type = WIRE;
						e.target_length = WIRE_CONNECTION_TARGET_LENGTH;
						h.add(e);
						face2edge.put(_face, e); 
						new_edges.add( e );
					}
					if ( _next_e == _start_e ) break;
					_e = _next_e;
				}
				Face face = new Face(new_edges);
				h.add(face);
			}

			vertex2HashTable.put(_v, face2edge);


		}
		
		
		//create simulation faces ( for beads )
		for (int i = 0; i < _h.faces.size(); i++) {
			// Rebuilds each design face by alternating its bead edges with the wire at each
			// corner, found through that corner's face2edge. A corner with no entry is the base
			// face of a chain edge, so its two stored base wires go in instead. Faces with fewer
			// than three edges are dropped.
			Face _f = _h.faces(i);
			List<Edge> new_edges = new ArrayList<>();
			for (int j = 0; j < _f.edges.length; j++) {
				Edge _e = _f.edges(j);
				Edge new_e = (Edge)oldEdge2newEdge.get(_e);
				
				new_edges.add(new_e);
				
				Edge _next_e = _f.edges(j + 1);
				
				Vertex _v = _e.get_common_vertex(_next_e);
				HashMap face2edge = (HashMap)vertex2HashTable.get(_v);
				Edge edge = (Edge)face2edge.get(_f);
				if ( edge == null ) {
					new_edges.add(vertex2base_edge0.get(_v));
					new_edges.add(vertex2base_edge1.get(_v));
				}
				else
					new_edges.add(edge);
			}
			if ( new_edges.size() >= 3 ) {
				Face face = new Face( new_edges );
				h.add(face);
			}
		}
		
		hashMap_for_update_modelingModel = vertices_hashMap;
		
		h.set_parameters();
		h.check_consistency();

		return h;
	}

	private static Edge get_seed_edge(Vertex v) {
		for (int i = 0; i < v.edges.size(); i++) {
			Edge e = v.edges.get(i);
			if ( e.sweep_faces == null || e.sweep_faces.size() == 0 ) return e;
			if ( e.sweep_faces.size() > 0 ) return e;
			
		}		
		return null;
	}

	private static List<Edge> get_edges_on_sweep_face(Vertex v) {
		List<Edge> edges_on_sweep_face = new ArrayList<>();
		for (int i = 0; i < v.edges.size(); i++) {
			Edge e = v.edges.get(i);
			Face f = e.get_remaining_face();
			if ( f != null && f.is_sweep_face) edges_on_sweep_face.add(e);
		}		
		return edges_on_sweep_face;
	}

	private static void move_offset(Polyhedron h) {
		Vector3D[] move = new Vector3D[h.vertices.size()];
		for (int i = 0; i < move.length; i++) {
			move[i] = new Vector3D(0, 0, 0);
		}
		for (int i = 0; i < h.edges.size(); i++) {
			Edge e = h.edges(i);
			if ( e.type == WIRE ) continue;
			Vector3D vec = new Vector3D();
			if ( e.left_face != null ) vec.add(e.left_face.normal);
			if ( e.right_face != null ) vec.add(e.right_face.normal);
			move[e.start.index].add(vec);
			move[e.end.index].add(vec);
		}
		for (int i = 0; i < h.vertices.size(); i++) {
			Vertex v = h.vertices(i);
			move[i].normalize();
			move[i].multiply(OFFSET);
			v.add(move[i]);
		}
	}


	/**
	 * Hides the model before dropping the reference. simModel_on keeps its value.
	 */
	public static void clear() {
		if ( structureModel != null ) {
			structureModel.hide();
		}
		structureModel = null;
	}

	public static void update_designModel() {
		Model model = Beady.designModel.model;
		
		Polyhedron h = model.polyhedron;
		
		// Moves each design vertex to the mean of its simulation vertices. For example, simulation
		// vertices at (1,0,0), (0,1,0) and (0,0,1) give (1/3, 1/3, 1/3). A mean of exactly zero,
		// as when the vertex has no map entry, leaves the position unchanged.
		for (int i = 0; i < h.vertices.size(); i++) {
			Vertex v = h.vertices.get(i);
			
			HashMap edge2vertex = (HashMap)hashMap_for_update_modelingModel.get(v);
			Vector3D center = new Vector3D();
			if ( edge2vertex != null ) {
				for (int j = 0; j < v.edges.size(); j++) {
					Edge e = v.edges.get(j);
					Vertex e_v = (Vertex)edge2vertex.get(e);
					if ( e_v != null ) center.add(e_v);
				}	
			}		
			center.multiply( 1.0 / v.edges.size() );
			
			if ( center.x != 0 || center.y != 0 || center.z != 0 )
				v.set_position(center);
		}
		
		model.update();
		
	}


	public static void simModel_on_off() {
		
		// Switches visibility and the flag together. Without a model, neither one changes.
		if ( StructureModel.structureModel != null && !StructureModel.simModel_on ) {
			structureModel.show();
			StructureModel.simModel_on = true;
		}
		else if ( StructureModel.structureModel != null ) {
			structureModel.hide();
			StructureModel.simModel_on = false;
		}
		
	}
}
