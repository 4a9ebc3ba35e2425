/*
 * Draws a bead using geometry shared per shape type: create_beadITA loads an OBJ mesh once per
 * type into the static beads_ITAs array, and every BeadModel of that type points its visual at the
 * same IndexedTriangleArray.
 */
package ui;

import scenegraph.IndexedTriangleArray;
import scenegraph.Transformable;
import scenegraph.Vertex3d;
import scenegraph.Visual;

import teddy.Face;
import teddy.Polyhedron;
import teddy.Vertex;

public class BeadModel extends Model {

	public BeadModel(int type, int color_index){
		modelVehicle = new Transformable();
		
		this.material = Material.getMaterial(color_index, type);
		
		modelVisual = new Visual();
		modelVisual.setParent(modelVehicle);
		
		// The entry is read directly, so it must be created first; get_modelITA is the lazy route.
		modelITA = beads_ITAs[type];
		modelVisual.setGeometry(this.modelITA);
		
		modelAppearance = this.material.appearance;
		modelVisual.setFrontFacingAppearance(this.modelAppearance);
	}
	
	public static IndexedTriangleArray[] beads_ITAs = new IndexedTriangleArray[2];
	static Polyhedron[] beads_polyhedrons = new Polyhedron[2];
	
	public IndexedTriangleArray get_modelITA(int type){
		if(BeadModel.beads_ITAs[type] == null){
			BeadModel.create_beadITA(type);
		}
		return BeadModel.beads_ITAs[type];
	}

	static void create_beadITA(int type){
		
		beads_ITAs[type] = new IndexedTriangleArray();
		
		String filename = "";
		switch(type){
		case Bead.SWAROVSKI:
			filename = "beaddata/swarovski.obj";
			break;
		case Bead.STANDARD:
			filename = "beaddata/sphere.obj";
			break;
		}
		Polyhedron h = ObjFile.load_obj(filename);
		// Scales the mesh so that its largest bounding-box side equals Bead.INTERVAL.
		BeadworkModel.scale_adjust(h);
		
		beads_polyhedrons[type] = h;
		
		Vertex3d[] vertices = new Vertex3d[h.vertices.size()];
		int[] indices = new int[h.faces.size()*3];

		for(int j=0;j<h.vertices.size();j++){
			Vertex v = h.vertices(j);
			vertices[j] = teddyVertex_to_jaliceVertex_static(v, v.get_normal());
			// Maps texture coordinates from -2..2 into 0..1; e.g. tx 0 becomes 0.5.
			vertices[j].textureCoordinate0.x = (float) ((v.tx+2)/4);
			vertices[j].textureCoordinate0.y = (float) ((v.ty+2)/4);
		}
		for(int j=0;j<h.faces.size();j++){
			Face f = h.faces.get(j);
			// Each face gives its first three vertices, and each vertex's index field must match
			// its position in the vertices array filled above.
			indices[j*3+0] = f.get_vertex(0).index;
			indices[j*3+1] = f.get_vertex(1).index;
			indices[j*3+2] = f.get_vertex(2).index;
		}
		BeadModel.beads_ITAs[type].setVertices(vertices);
		BeadModel.beads_ITAs[type].setIndices(indices);
	}
}
