/*
 * A bead sits at the midpoint of a polyhedron edge and is turned along it; it keeps a back-link
 * from its Vertex, a BeadModel that draws it, and a Material chosen from its color index and shape
 * type. Changes to color, type or status swap the material or the shared geometry on the same
 * visual instead of building a new model.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3d;

import teddy.Edge;
import teddy.Vector3D;
import teddy.Vertex;

public class Bead{

	public Material material;
	public int index;
	public Model model;
	
	public static final double INTERVAL = 0.1; 
	public static final Vector3D INIT_DIRECTION = new Vector3D(1,0,0);
	public Vector3D direction = new Vector3D();

	public static final Vector3d ROTATE_AXIS_3d = new Vector3d(0,1,0);
	public static final Vector3D ROTATE_AXIS = new Vector3D(0,1,0);
	public static final Vector3D X_AXIS = new Vector3D(1,0,0);
	public static final Vector3D Y_AXIS = new Vector3D(0,1,0);
	public static final Vector3D Z_AXIS = new Vector3D(0,0,1);
	public static final Vector3D X_AXIS_MINUS = new Vector3D(-1,0,0);

	
	public Vertex v = new Vertex();
	Edge corresponding_edge;
	List<Bead> connected_beads = new ArrayList<Bead>();
	
	int type;
	public double depth;
	double cost = 0;
	
	int color_index;

	////////////////////////////////////////////////////////////////////////
	/// constructor
	///
	public Bead(Vertex _v, int color_index, int _type){
		v = _v;
		type = _type;
		this.color_index = color_index;
		// Back-link so code that holds the vertex can reach this bead.
		v.bead = this;
		this.model = new BeadModel(type, color_index);
		model.modelVehicle.setPosition(new Vector3d(v.x,v.y,v.z), null);
		this.material = Material.getMaterial(getColorIndex(), _type);
	}
	
	public int getColorIndex(){
		return color_index;
	}
	
	// set color model
	public void set_color(int color_index){
		this.color_index = color_index;
		material = Material.getMaterial(color_index, type);

		model.modelAppearance = material.appearance;
		model.modelVisual.setFrontFacingAppearance(model.modelAppearance);
	}
	
	// set type model
	public void set_type(int type_index){
		this.type = type_index;
		// The shared mesh is used directly, so BeadModel.beads_ITAs[type_index] must already be
		// built, as BeadworkModel.init does.
		this.model.modelITA = BeadModel.beads_ITAs[type_index];
		this.model.modelVisual.setGeometry(model.modelITA);
	}
	
	public static BeadModel create_beadModel(Vertex v, int type, int color_index){
		BeadModel model = new BeadModel(type, color_index);
		model.modelVehicle.setPosition(new Vector3d(v.x, v.y, v.z), null);
		return model;
	}
	
	/**
	 * The copy gets its own vertex and model but only position, color, type and direction; index,
	 * status and simEdge keep their defaults, and its model has no parent.
	 */
	public Bead copy(){
		Vertex new_v = new Vertex(v.x, v.y, v.z);
		Bead bead = new Bead(new_v, color_index, type);
		bead.direction = new Vector3D(direction.x, direction.y, direction.z);
		return bead;
	}
	
	public void update_position_and_direction(Edge edge){
		this.simEdge = edge;
		setPosition(edge.mid_vertex());
		this.direction = edge.vector3();
		update_direction();
	}
	
	public void setPosition(Vertex _v){
		// Coordinates are copied into the existing vertex, so its link to this bead stays intact.
		v.x = _v.x;
		v.y = _v.y;
		v.z = _v.z;
		model.modelVehicle.setPosition(new Vector3d(v.x, v.y, v.z), null);
	}
	
	public void update_direction(){
		
		Vector3D x_axis = X_AXIS;
		
		// fall back to the y-axis when the direction is parallel to the x-axis
		Vector3D _up = Vector3D.cross_product(this.direction, x_axis);
		// A direction parallel to X, e.g. (2,0,0), gives a zero cross product, so Y is used
		// instead to get a perpendicular up vector.
		if(_up.length() == 0){
			x_axis = Y_AXIS;
			_up = Vector3D.cross_product(this.direction, x_axis);
		}
		_up.normalize();
		
		Vector3d up = new Vector3d(_up.x, _up.y, _up.z);
		Vector3d _direction = new Vector3d(this.direction.x, this.direction.y, this.direction.z);

		// Orientation is set only once the model has a parent, and relative to
		// BeadworkModel.beadworkModel.parentVehicle, so that object must exist.
		if( model.modelVehicle.getParent() != null ){
			model.modelVehicle.setOrientation(up, _direction, BeadworkModel.beadworkModel.parentVehicle);
		}
	}

	
	////////////////////////////////////////////////////////////////////////
	/// status
	///
	public int status = FINISHED;
	public Edge simEdge;
	
	static final int SWAROVSKI = 0;
	static final int STANDARD = 1;
	
	public void set_style(int _status){
		
		// NOTHING restores the color and type material and hides the model; PASSING and FINISHED
		// choose the translucent or opaque material by color alone and show it; any other value
		// only updates status.
		status = _status;
		if( status == NOTHING ){
			model.material = Material.getMaterial(getColorIndex(), type);
			model.hide();
			
		}else if( status == PASSING){
			
			model.material = Material.materials_translucent[getColorIndex()];
			model.modelAppearance = model.material.appearance;
			model.modelVisual.setFrontFacingAppearance(model.modelAppearance);

			model.show();
			
		} else if (status == FINISHED ){
		
			model.material = Material.materials_opaque[getColorIndex()];
			model.modelAppearance = model.material.appearance;
			model.modelVisual.setFrontFacingAppearance(model.modelAppearance);

			model.show();
		}
		
	}
	
	public static String getShapeName(int k){
		switch(k){
		case SWAROVSKI:
			return "swarovski";
		case STANDARD:
			return "standard";
		}
		return "";
	}
	
	public static final int NOTHING = 0;
	public static final int PASSING = 1;
	public static final int FINISHED = 2;
	
	public int getMaterialIndex(){
		int col_index = getColorIndex();
		// Swarovski beads map to 0..7 and standard beads to 8..15; e.g. a standard bead with color
		// 5 gives 13. Any other type gives -1.
		if( type == SWAROVSKI){
			return col_index;
		}else if( type == STANDARD){
			return (8 + col_index);
		}
		return -1;
	}
	
	public String printStatus(){
		String s = "";
		switch (status){
		case NOTHING:
			s = s + "NOTHING";
			break;
		case PASSING:
			s = s + "PASSING";
			break;
		case FINISHED:
			s = s + "FINISHED";
			break;
		}
		return s;
	}
	
}
