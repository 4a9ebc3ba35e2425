/*
 * Holds the single beadwork: one Bead per edge of the design model's polyhedron, each parented to
 * one Transformable attached to the scene. init must run first to load the shared bead meshes and
 * materials. updateBeadworkModel rebuilds the bead list and keeps the color and type stored on old
 * beads, and setMaterial_from_objFile then applies per-edge colors and types read from an OBJ
 * file.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

import scenegraph.IndexedTriangleArray;
import scenegraph.Transformable;

import teddy.Edge;
import teddy.Polyhedron;
import teddy.Vertex;

public class BeadworkModel {

	////////// fields
	public List<Bead> beads = new ArrayList<Bead>();
	public Transformable parentVehicle = new Transformable();
	
	////////// create singleton
	BeadworkModel(){
		parentVehicle = new Transformable();
		parentVehicle.setParent(Beady.jaliceFrame.scene);
		beads = new ArrayList<Bead>();
	}

	////////// turn on off
	public static void clear(){
		if( beadworkModel == null){
			return;
		}
		for( Bead bead: beadworkModel.beads){
			bead.model.delete();
		}
		beadworkModel.beads.clear();
	}
	
	/**
	 * Requires beadworkModel to exist; the flag is also read on rebuild, so new beads keep the
	 * same visibility.
	 */
	public static void beadsModel_on_off(){
		beadsModelshow = !beadsModelshow;
		if( beadsModelshow ){
			for( Bead bead: beadworkModel.beads){
				bead.model.show();
			}
		}else{
			for( Bead bead: beadworkModel.beads){
				bead.model.hide();
			}
		}
	}
	public static boolean beadsModelshow = true;

	public static BeadworkModel beadworkModel;
	
	///// update
	public static void updateBeadworkModel(){

		// クリア
		if( BeadworkModel.beadworkModel == null ){
			// The singleton must exist before createBeads, which parents each new bead to its
			// parentVehicle.
			BeadworkModel.beadworkModel = new BeadworkModel();
		}
		for( Bead bead: BeadworkModel.beadworkModel.beads ){
			bead.model.delete();
		}
		BeadworkModel.beadworkModel.beads.clear();

		BeadworkModel.beadworkModel.beads = createBeads( Beady.designModel.model.polyhedron );
		if( beadsModelshow ){
			Matrix4d mat = Beady.designModel.parentVehicle.getTransformation(Beady.jaliceFrame.scene);
			// Copies the design model's transformation relative to the scene, then overrides the
			// position with INIT_POSITION, so the beadwork sits at a fixed offset.
			BeadworkModel.beadworkModel.parentVehicle.setTransformation(mat, Beady.jaliceFrame.scene);
			BeadworkModel.beadworkModel.parentVehicle.setPosition(INIT_POSITION);
		}
		
	}
	
	private static List<Bead> createBeads(Polyhedron h){
		List<Bead> beads = new ArrayList<Bead>();
		for(int i=0;i<h.edges.size();i++){
			Edge edge = h.edges.get(i);
			int color_index = PaintUI.current_color;
			int type = PaintUI.current_type;
			// An edge that already carries a bead keeps its color and type; only new edges take
			// the current paint settings.
			if( edge.bead != null ){
				color_index = edge.bead.color_index; 
				type = edge.bead.type;
			}
			edge.bead = new Bead( edge.mid_vertex(), color_index, type);
			if( beadsModelshow ){
				edge.bead.model.show();
			}else{
				edge.bead.model.hide();
			}
			beads.add(edge.bead);	
			edge.bead.index = i;
			// Parenting comes before update_position_and_direction because Bead.update_direction
			// only turns a model that has a parent.
			edge.bead.model.modelVehicle.setParent(BeadworkModel.beadworkModel.parentVehicle);
			edge.bead.update_position_and_direction(edge);
		}
		return beads;
	}

	///////// Parent Initial position
	public static Vector3d INIT_POSITION = new Vector3d(0.2,0.0,0.0);	
	
	
	public static void init() {
		// create beads model
		BeadworkModel.init_create_bead_model_ITA(); //read, load, and store model 
		// create materials
		Material.initMaterials();
	}
	
	public static void init_create_bead_model_ITA(){
		BeadModel.beads_ITAs = new IndexedTriangleArray[2];
		for(int i=0;i<2;i++){
			BeadModel.create_beadITA(i);
		}
	}
	
	static void setMaterial_from_objFile(ParentModel parentModel){
		Model model = parentModel.model;
		Polyhedron h = model.polyhedron;
		
		// ObjFile.materials is a flat list of groups of four (start vertex, end vertex, type,
		// color); e.g. 3,7,1,5 makes the edge between vertices 3 and 7 a standard bead with color
		// 5. Integer division skips an incomplete last group.
		for(int i=0;i<ObjFile.materials.size()/4;i++){

			int start_index = ObjFile.materials.get(4*i+0);
			int end_index = ObjFile.materials.get(4*i+1);
			int type_index = ObjFile.materials.get(4*i+2);
			int color_index = ObjFile.materials.get(4*i+3);
			if( start_index<h.vertices.size() && end_index<h.vertices.size() ){
				Vertex start = h.vertices(start_index);
				Vertex end = h.vertices(end_index);
				Edge edge = start.get_common_edge(end);
				if( edge != null ){
					// Assumes edge.bead is already set, so the beads must be built before this
					// runs.
					if( edge.bead.getColorIndex() != color_index){
						edge.bead.set_color(color_index);
					}
					if( edge.bead.type != type_index){
						edge.bead.set_type(type_index);
					}
				}
			}
		}
	}
	
	static void scale_adjust(Polyhedron h){
		double min_x = Double.MAX_VALUE; 
		double min_y = Double.MAX_VALUE; 
		double min_z = Double.MAX_VALUE; 
		double max_x = -Double.MAX_VALUE; 
		double max_y = -Double.MAX_VALUE; 
		double max_z = -Double.MAX_VALUE; 
		for(int i=0;i<h.vertices.size();i++){
			Vertex v = h.vertices(i);
			if( min_x > v.x ) min_x = v.x;
			if( max_x < v.x ) max_x = v.x;
			if( min_y > v.y ) min_y = v.y;
			if( max_y < v.y ) max_y = v.y;
			if( min_z > v.z ) min_z = v.z;
			if( max_z < v.z ) max_z = v.z;
		}
		double x = max_x - min_x;
		double y = max_y - min_y;
		double z = max_z - min_z;
		double max_size = Math.max(x, Math.max(y, z));
		// E.g. extents of 2, 1 and 0.5 give a ratio of 0.05, so the largest side becomes 0.1.
		double ratio = Bead.INTERVAL / max_size;
		h.scale(ratio);
	}
	
}
