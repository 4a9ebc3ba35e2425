/*
 * Relaxes the structure model's polyhedron as a damped mass-spring system. Edge springs, a push
 * between neighbouring beads and a bending force at wire joints are summed into a shared force
 * array, then integrated per vertex. Afterwards the design model is moved to match the result. The
 * constants can be edited as name/value strings through a ParameterFrame, which calls
 * set_parameters.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import teddy.Edge;
import teddy.Polyhedron;
import teddy.Vector3D;
import teddy.Vertex;

public class Simulation implements ParameterFrameInterface {
	
	static boolean running = false;
	
	static ParameterFrame parameterFrame;
	static void stop(){
		StructureModel.update_designModel();
	}
	/**
	 * Runs count steps, then refreshes the polyhedron's derived data and ITA and writes the
	 * relaxed positions back into the design model. It does nothing while no structure model
	 * exists.
	 */
	public static void run(int count) {
		
		if ( StructureModel.structureModel == null ) return; 
		
		for (int i = 0; i < count; i++){
			run(StructureModel.structureModel.polyhedron);
		}
		StructureModel.structureModel.polyhedron.set_parameters();
		if ( StructureModel.structureModel != null ) {
			StructureModel.structureModel.setITA();
		}
		
		StructureModel.update_designModel();


	}
	/**
	 * The frame is built only once. The names listed here must match those parsed in
	 * set_parameters, because values travel through the frame as strings.
	 */
	public static void create_parameterFrame(){
		if ( parameterFrame != null ) return; 

		ArrayList<String[]> parameters = new ArrayList<>();
		parameters.add(new String[]{"bead_lenght_force", ""+bead_lenght_force});
		parameters.add(new String[]{"wire_pull_force", ""+wire_pull_force});
		parameters.add(new String[]{"push_bead_force", ""+push_bead_force});
		parameters.add(new String[]{"push_bead_radius", ""+push_bead_radius});
		parameters.add(new String[]{"rotation_force", ""+rotation_force});
		parameters.add(new String[]{"dumping", ""+dumping});
		parameters.add(new String[]{"mass", ""+mass});
		parameters.add(new String[]{"dt", ""+dt});
		parameterFrame = new ParameterFrame(new Simulation());
		parameterFrame.set_patameters( parameters );
	}

	
	Simulation () {
	}
	/* Takes the parameters from the parameter frame
	 */
	@Override
	public void set_parameters(ArrayList<String[]> parameters) {
		
		// Unknown names are ignored. A value that is not a number makes the Double constructor
		// throw NumberFormatException, and any pairs before it stay applied.
		for (String[] pair: parameters){
			if ( pair[0].equals("bead_lenght_force") )
				bead_lenght_force = new Double(pair[1]);
			if ( pair[0].equals("wire_pull_force") )
				wire_pull_force = new Double(pair[1]);
			if ( pair[0].equals("push_bead_force") )
				push_bead_force = new Double(pair[1]);
			if ( pair[0].equals("push_bead_radius") )
				push_bead_radius = new Double(pair[1]);
			if ( pair[0].equals("rotation_force") )
				rotation_force = new Double(pair[1]);
			if ( pair[0].equals("dumping") )
				dumping = new Double(pair[1]);
			if ( pair[0].equals("dt") )
				dt = new Double(pair[1]);
			if ( pair[0].equals("mass") )
				mass = new Double(pair[1]);
			
		
		}

	}


	static double bead_lenght_force = 0.8;
	static double wire_pull_force = 0.1;
	static double push_bead_force = 0.1;
	static double push_bead_radius = 1.0;
	static double rotation_force = 0.00001;
	static double dt = 0.2;
	static double mass = 0.4;
	static double dumping = 0.2;
	
	
	/**
	 * Slot i belongs to the vertex at position i in h.vertices. The bead and wire loops reach the
	 * same slots through Vertex.index, so the two numberings must agree.
	 */
	static Vector3D[] force;

	private static void run(Polyhedron h) {
		// The array is reallocated only when the vertex count changes, and it is zeroed every step
		// so that forces never carry over.
		if ( force == null || force.length != h.vertices.size() ) {
			force = new Vector3D[h.vertices.size()];
			for (int i = 0; i < force.length; i++) force[i] = new Vector3D();
		}
		for (int i = 0; i < force.length; i++) {
			force[i].x = 0;
			force[i].y = 0;
			force[i].z = 0;
		}
	
		
		
		for (int i = 0; i < h.vertices.size(); i++) {
			
			Vertex v = h.vertices(i);
			
			/////////////////////////////length of each edge////////////////////////////////
			for (int j = 0; j < v.edges.size(); j++) {
				Edge edge = v.edges.get(j);
				Vertex u = edge.get_opposite_vertex(v);
				Vector3D uv = new Vector3D(u, v);
				
				double f;
				// Wire joints are recognised by their target length and use the weaker wire
				// constant. For example, a bead edge of length 0.15 with target 0.1 gives f = -0.8
				// * 0.05 = -0.04. Each edge is seen from both ends, so both of its vertices get a
				// force.
				if ( edge.target_length == StructureModel.WIRE_CONNECTION_TARGET_LENGTH ){
					f = -1 * wire_pull_force * (uv.length() - edge.target_length);
				}
				else {
					f = -1 * bead_lenght_force * (uv.length() - edge.target_length);
				}
				
				uv.normalize();
				uv.multiply(f);
				force[i].add(uv);
			}
		}
		
		///////////////////////////push beads////////////////////////////////
		
		for (int i = 0; i < h.edges.size(); i++) {
			Edge edge = h.edges(i);
			if ( edge.type != StructureModel.BEAD ) continue;
			
			List<Edge> around_edges = get_around_bead_edges( edge );
			
			Vertex v = edge.mid_vertex();
			
			for (int j = 0; j < around_edges.size(); j++) {
				Edge around_e = around_edges.get(j);
				Vertex u = around_e.mid_vertex();
				Vector3D uv = new Vector3D(u, v);
				// With the defaults the radius is 0.1. At a distance of 0.06 the push is -0.1 *
				// (0.06 - 0.1) = 0.004, and it falls to zero at the radius. The same vector goes
				// to both ends, so the whole bead shifts.
				double radius = 0.1 * push_bead_radius;
				if (uv.length() < radius) {
					double f = -1 * push_bead_force * (uv.length() - radius);
					uv.normalize();
					uv.multiply(f);
					force[edge.start.index].add(uv);
					force[edge.end.index].add(uv);
				}
			}
		
		}
		
		for (int i = 0; i < h.edges.size(); i++) {
			Edge wire_edge = h.edges(i);
			if ( wire_edge.type == StructureModel.BEAD ) continue;
			
			// Bends each wire joint toward a straight line. The joint vertex is the centre, the
			// wire's other end is one arm, and the far end of that vertex's bead is the other arm.
			Edge bead_edge0 = get_connected_bead_edge( wire_edge.start );
			Vertex v0 = bead_edge0.get_opposite_vertex(wire_edge.start);
			add_rotation_force(wire_edge.start, wire_edge.end, v0, force);
			
			Edge bead_edge1 = get_connected_bead_edge( wire_edge.end );
			Vertex v1 = bead_edge1.get_opposite_vertex(wire_edge.end);
			add_rotation_force(wire_edge.end, wire_edge.start, v1, force);
		}
		
		for (int i = 0; i < h.vertices.size(); i++) {
			
			Vertex v = h.vertices(i);
			
			// Damping is applied first, then explicit Euler. With mass 0.4 and dt 0.2 the velocity
			// gains 0.5 times the force, and the position moves by dt times the new velocity.
			force[i].add( Vector3D.multiply(v.velocity, -dumping));

			v.velocity.add( Vector3D.multiply(force[i], 1 / mass * dt) );

			v.add(Vector3D.multiply(v.velocity, dt));
		}
	}		

	/**
	 * Returns the simulation edges of every modeling edge that shares an endpoint with this bead's
	 * modeling edge, leaving that edge out. The list is empty when the bead has no modeling edge.
	 */
	public static List<Edge> get_around_bead_edges(Edge edge) {
		List<Edge> around_edges = new ArrayList<>();
		
		Edge modelingEdge = edge.modelingEdge;
		if ( modelingEdge == null ) return around_edges;

		for (int i = 0; i < modelingEdge.start.edges.size(); i++) {
			Edge _edge = modelingEdge.start.edges.get( i );
			if ( _edge == modelingEdge ) continue;
			
			around_edges.add( _edge.simEdge );
		}
		for (int i = 0; i < modelingEdge.end.edges.size(); i++) {
			Edge _edge = modelingEdge.end.edges.get( i );
			if ( _edge == modelingEdge ) continue;

			around_edges.add( _edge.simEdge );
		}
		return around_edges;
	}
	

	/**
	 * Returns the first bead edge at v, or null. createSimulationPolyhedron gives each vertex it
	 * builds exactly one bead edge.
	 */
	static Edge get_connected_bead_edge( Vertex v ) {
		for ( Edge e: v.edges ) if ( e.type == StructureModel.BEAD ) return e;
		return null;
	}

	/* add rotation force
	 * 
	 */
	static void add_rotation_force(Vertex center, Vertex v0, Vertex v1, Vector3D[] force) {
		// Torque is rotation_force times (pi minus the angle between the arms), so a straight
		// joint returns early. Each arm end is pushed at right angles to its arm, away from the
		// other arm, with a size of torque divided by arm length. The centre takes the opposite of
		// both pushes, so the net force is zero. At a right angle with arms of 0.05 this comes to
		// about 3.1e-4.
		Vector3D vec0 = new Vector3D(center, v0);
		Vector3D vec1 = new Vector3D(center, v1);
		double angle = Vector3D.get_angle_PI(vec0, vec1);
		double torque = (Math.PI - angle) * rotation_force;
		if ( torque == 0 ) return;

		Vector3D normal = Vector3D.cross_product(vec0, vec1);
		normal.normalize();

		Vector3D force_v0 = Vector3D.cross_product(vec0, normal);
		force_v0.normalize();
		force_v0.multiply( torque / Vertex.distance(center, v0));

		Vector3D force_v1 = Vector3D.cross_product(normal, vec1);
		force_v1.normalize();
		force_v1.multiply( torque / Vertex.distance(center, v1));
		
		force[v0.index].add(force_v0);
		force[v1.index].add(force_v1);
		force[center.index].subtract(force_v0);
		force[center.index].subtract(force_v1);
		
	}


}
