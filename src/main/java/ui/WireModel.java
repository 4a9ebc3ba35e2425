/*
 * Wraps a polyline as a renderable tube. A Transformable vehicle parents a Visual whose geometry
 * is an IndexedTriangleArray filled by Tube.setTubeITA. The tube is built only when there are more
 * than two points; otherwise the geometry stays empty. update rebuilds the same array from the
 * current vertex list.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import scenegraph.Appearance;
import scenegraph.Color;
import scenegraph.IndexedTriangleArray;
import scenegraph.Transformable;
import scenegraph.Vector3;
import scenegraph.Visual;

public class WireModel {
	//vertices
	List<Vector3> vertices = new ArrayList<Vector3>();
	//appearance
	Color GRAY = new Color(0.1,0.1,0.1);
	public static Color RIGHT_COLOR = new Color(1, 0, 0);
	public static Color LEFT_COLOR = new Color(0, 0, 1);
	public static final int LEFT = 0, RIGHT = 1; 
	int type;
	//tube
	static double radius = 0.004;
	public Transformable modelVehicle;
	Visual modelVisual;
	public Appearance modelAppearance;
	IndexedTriangleArray modelITA;
	
	//constructor
	public WireModel(List<Vector3> _vertices, double _radius){
		radius = _radius;
		// The list is stored, not copied, so a later update reflects any points the caller has
		// added or changed.
		vertices = _vertices;
    	modelVehicle = new Transformable();
    	modelVisual = new Visual();
    	modelVisual.setParent(modelVehicle);
    	modelITA = new IndexedTriangleArray();
    	if(vertices.size() > 2) 
    		Tube.setTubeITA(vertices, radius, modelITA);
    	modelVisual.setGeometry(modelITA);
    	modelAppearance = new Appearance();
    	modelAppearance.setFillingStyle(1);
    	modelAppearance.setShadingStyle(2);
    	modelVisual.setFrontFacingAppearance(modelAppearance);
	}
	
	public WireModel(int _type, List<Vector3> _vertices){
		type = _type;
		vertices = _vertices;
    	modelVehicle = new Transformable();
    	modelVisual = new Visual();
    	modelVisual.setParent(modelVehicle);
    	modelITA = new IndexedTriangleArray();
    	if(vertices.size() > 2) 
    		Tube.setTubeITA(vertices, radius, modelITA);
    	modelVisual.setGeometry(modelITA);
    	modelAppearance = new Appearance();
    	modelAppearance.setFillingStyle(1);
    	modelAppearance.setShadingStyle(2);
    	modelVisual.setFrontFacingAppearance(modelAppearance);
    	// LEFT gives the left colour (blue); any other type value gives the right colour (red).
    	if(type == LEFT)modelAppearance.setDiffuseColor(LEFT_COLOR);
    	else modelAppearance.setDiffuseColor(RIGHT_COLOR);
	}

	void update(){
    	if(vertices.size() > 2){
    		Tube.setTubeITA(vertices, radius, modelITA);
    		modelVisual.setGeometry(modelITA);
    	}
	}
}
