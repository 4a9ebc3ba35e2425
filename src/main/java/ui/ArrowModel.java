/*
 * Builds a red arrow in the scene graph: a cone with its tip at the start point and its base at
 * the midpoint, plus a thinner shaft from the midpoint to the end point made by
 * LineModel.get_lineITA. Both visuals hang off one Transformable, modelVehicle, and share one
 * Appearance, so moving that vehicle or recoloring modelAppearance affects the whole arrow.
 */
package ui;

import scenegraph.Appearance;
import scenegraph.Color;
import scenegraph.IndexedTriangleArray;
import scenegraph.Transformable;
import scenegraph.Vector3;
import scenegraph.Vertex3d;
import scenegraph.Visual;

public class ArrowModel {

	/**
	 * Static, so each constructor call overwrites it and every instance sees the last radius
	 * passed in.
	 */
	static double radius = 0.004;
	
    public ArrowModel(Vector3 start, Vector3 end, double radius) {

    	// set radius
    	ArrowModel.radius = radius;
    	
    	Vector3 head = start;
    	// The cone covers the first half of the arrow, and the shaft covers the second half at
    	// half the cone's radius.
    	Vector3 neck = Vector3.multiply(Vector3.add(start, end), 0.5);
    	Vector3 tail = end;
 
    	modelVehicle = new Transformable();
    	
        modelVisual = new Visual();
        modelVisual.setParent(modelVehicle);
        modelITA = get_coneITA(head, neck, radius);
        modelVisual.setGeometry(modelITA);
        
        modelAppearance = new Appearance();
        modelAppearance.setDiffuseColor(new Color(1,0,0));
        modelAppearance.setFillingStyle(1);
        modelAppearance.setShadingStyle(2);
        modelVisual.setFrontFacingAppearance(modelAppearance);
        
        
        Visual lineVisual = new Visual();
        lineVisual.setParent(modelVehicle);
        IndexedTriangleArray lineITA = LineModel.get_lineITA( neck, tail, radius/2);
        lineVisual.setGeometry(lineITA);
        lineVisual.setFrontFacingAppearance(modelAppearance);
    }
    
    public Transformable modelVehicle;
    Visual modelVisual;
    public Appearance modelAppearance;
    IndexedTriangleArray modelITA;
	
    /**
     * The tip is at start and the base circle is centred on end; x and z span the base plane, and
     * z is already unit length because x and vec are unit and orthogonal.
     */
    public static IndexedTriangleArray get_coneITA(Vector3 start, Vector3 end, double radius) {
    	IndexedTriangleArray coneITA = new IndexedTriangleArray();
    	
    	Vector3 vec = Vector3.subtract(end, start);
    	vec.normalize();
    	
    	Vector3 up = getUp(vec);
    	Vector3 x = Vector3.crossProduct(vec, up);
    	x.normalize();
    	Vector3 z = Vector3.crossProduct(x, vec);
 
    	
    	int vertex_size = 8;
    	Vector3[] bottom = new Vector3[vertex_size];
    	for(int i=0;i<vertex_size;i++){
    		double angle = 2*Math.PI*i/vertex_size;
    		Vector3 r = Vector3.add(Vector3.multiply(x, radius*Math.cos(angle)), Vector3.multiply(z,radius*Math.sin(angle)));
    		bottom[i] = (Vector3.add(end, r));
    	}
    	Vector3 bottom_normal = Vector3.subtract(end, start);
    	bottom_normal.normalize();
    	
    	// Layout is 0..7 tip copies, 8..15 side ring, 16..23 base ring and 24 base centre, so side
    	// and base faces can carry different normals at the same positions.
    	Vertex3d[] coneVertices = new Vertex3d[25];
    	
    	for(int i=0;i<vertex_size;i++){
    		// tip vertex, side ring vertex and base ring vertex for each segment
    		coneVertices[i] = new Vertex3d(7);
    		coneVertices[i].position.set(start);
    		Vector3 nv = Vector3.subtract(bottom[i], end);
    		nv.normalize();
    		coneVertices[i].normal.set(nv);

    		coneVertices[vertex_size + i] = new Vertex3d(7);
    		coneVertices[vertex_size + i].position.set(bottom[i]);
    		nv = Vector3.subtract(bottom[i], end);
    		nv.normalize();
    		coneVertices[vertex_size + i].normal.set(nv);

   		coneVertices[2*vertex_size + i] = new Vertex3d(7);
        coneVertices[2*vertex_size + i].position.set(bottom[i]);
        coneVertices[2*vertex_size + i].normal.set(bottom_normal);
    	}
   	coneVertices[3*vertex_size] = new Vertex3d(7);
    	coneVertices[3*vertex_size].position.set(end);
    	coneVertices[3*vertex_size].normal.set(bottom_normal);
    	
    	int[] coneIndices = new int[48];
    	
    	// Each segment writes a side triangle (ring i, ring i+1, tip i) and a base triangle (base
    	// ring i, centre, base ring i+1); Util.mod wraps i+1 so that segment 7 closes back onto
    	// ring vertex 0.
    	for(int i=0;i<vertex_size;i++){
        	coneIndices[6*i] = vertex_size + i;
        	coneIndices[6*i+1] = vertex_size + Util.mod(i+1, vertex_size);
        	coneIndices[6*i+2] = i;
        	coneIndices[6*i+3] = 2*vertex_size + i;
        	coneIndices[6*i+4] = 3*vertex_size;
        	coneIndices[6*i+5] = 2*vertex_size + Util.mod(i+1, vertex_size);
    	}
    	coneITA.setVertices(coneVertices);
    	coneITA.setIndices(coneIndices);
    	
    	return coneITA;
    }
    public static Vector3 getUp(Vector3 vec){
    	vec = Vector3.normalizeV(vec);
    	// A vector within 0.99999 of parallel to Y, such as (0,1,0), gets the X axis instead, so
    	// the cross product taken with it is not near zero.
    	if(Math.abs(Vector3.dotProduct(vec, Vector3.Y_AXIS))<0.99999){
    		return Vector3.Y_AXIS;
    	}
		return Vector3.X_AXIS;
    }
}
