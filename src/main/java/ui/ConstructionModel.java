/*
 * Attaches one polyhedral model onto a face of another. connect_models picks the first face of the
 * added model whose edge count matches the target face. It builds a coordinate frame from three
 * vertices of each face and moves every vertex of the added model from one frame into the other.
 * marge_meshes then deletes both faces, fuses the added face's vertices onto the nearest
 * target-face vertices, copies the remaining vertices, edges and faces into the base polyhedron
 * and deletes the added model. The two static frames keep the alignment of the last call.
 */
package ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import teddy.Edge;
import teddy.Face;
import teddy.Polyhedron;
import teddy.Vector3D;
import teddy.Vertex;

public class ConstructionModel {
    
    /**
     * These are overwritten on every successful alignment.
     */
    static CoordFrame current = null;
    static CoordFrame target = null;
  
    /**
     * This returns false, changing nothing, when targetFace is null or the added model has no face
     * with the same edge count.
     */
    public static boolean connect_models(Model targetModel, Face targetFace,Model connectModel)
    {
        Polyhedron h = targetModel.polyhedron;
        
        if(targetFace == null) {
            System.out.println("targetFace == null");
            return false;
        } 
        Face connectFace = get_regular_polygon(connectModel.polyhedron, targetFace.edges.length);
        if(connectFace == null) {      
            System.out.println("connectFace == null");    
            return false;
        }      
        
        // connectModelを位置合わせ
        Vertex v0 = connectFace.get_vertex(0);
        Vertex v1 = connectFace.get_vertex(1);
        Vertex v2 = connectFace.get_vertex(2);
        current = CoordMap.get_CoordFrame(v0,v1,v2);
            
        Vertex target_v0 = targetFace.get_vertex(0);
        // The target frame is taken from vertices 0, n-1, n-2, which is reverse winding order. For
        // a square these are 0, 3, 2. This flips the frame's z axis relative to the face, so the
        // added face lands against the target face with opposite orientation.
        Vertex target_v1 = targetFace.get_vertex(targetFace.edges.length-1);
        Vertex target_v2 = targetFace.get_vertex(targetFace.edges.length-2);
        target = CoordMap.get_CoordFrame(target_v0,target_v1,target_v2);

             
            
        // vertexの座標変換
        for(int i = 0; i < connectModel.polyhedron.vertices.size(); i++) {
            Vertex v = connectModel.polyhedron.vertices(i);
            Vector3D target_v = CoordMap.map(current,  target, v);
            v.set_position(target_v);            
        }
        marge_meshes(targetModel, targetFace, connectModel, connectFace);

        return true;
    }
    
    private static void marge_meshes(Model base_model, Face base_face, Model added_model, Face added_face) {
        base_model.polyhedron.remove(base_face);
        added_model.polyhedron.remove(added_face);
	
        // connect vertices
        HashMap vertices_hashMap = new HashMap();
        // Each added-face vertex is keyed to its nearest base-face vertex. The seam therefore
        // reuses base vertices instead of creating new ones.
        for(int i = 0; i < added_face.edges.length; i++) {
            Vertex v = added_face.get_vertex(i);
            Vertex target_v = get_closest_vertex(base_face, v);
            vertices_hashMap.put(v, target_v);
	     
        }

        // connect vertices
        for(int i = 0; i < added_model.polyhedron.vertices.size(); i++) {
            Vertex v = added_model.polyhedron.vertices(i);
            if(!added_face.contains(v)) {
                Vertex new_v = new Vertex(v);
                vertices_hashMap.put(v, new_v);
                base_model.polyhedron.add(new_v);
            }
        }

        HashMap edges_hashMap = new HashMap();
        //copy edges
        for(int i = 0; i < added_model.polyhedron.edges.size(); i++) {
            Edge edge = added_model.polyhedron.edges(i);

            Vertex start = (Vertex)vertices_hashMap.get(edge.start);
            Vertex end   = (Vertex)vertices_hashMap.get(edge.end);

            // get_common_edge looks for an existing edge between the two mapped endpoints. Edges
            // along the seam therefore join the base model's own edges instead of duplicating
            // them.
            Edge  new_edge = start.get_common_edge(end);
            if(new_edge == null) {
                new_edge = new Edge(start, end);
                base_model.polyhedron.add(new_edge);
            }            
            edges_hashMap.put(edge, new_edge);
            
        }
        
        // 2つのメッシュを結合
        for(int i = 0; i < added_model.polyhedron.faces.size(); i++) {
            Face face = added_model.polyhedron.faces(i);             
            List<Edge> edges = new ArrayList<>();     
             
            for(int j = 0; j < face.edges.length; j++) {
                Edge edge = face.edges(j);
                edges.add((Edge) edges_hashMap.get(edge));
            }
            Face new_face = new Face(edges);
            base_model.polyhedron.add(new_face);
        }    

        // The added model is deleted only after all its elements are copied. set_parameters then
        // recomputes the enlarged polyhedron.
        added_model.delete();

        // Update
        base_model.polyhedron.set_parameters();
	
    }   
    /**
     * A linear scan over the face's vertices. On a tie the first vertex wins, and a face with no
     * edges yields null.
     */
    private static Vertex get_closest_vertex(Face face, Vertex v) {
        double min = Double.MAX_VALUE;
        Vertex closest = null;
        
        for(int i = 0; i < face.edges.length; i++) {
            Vertex vertex = face.get_vertex(i);
            double distance = vertex.distance(v);
            if(min > distance) {
                min = distance;
                closest = vertex;
            }
        }            
        return closest;
    }

    /**
     * Returns the first face with exactly n edges; edge lengths and angles are not checked.
     */
    private static Face get_regular_polygon(Polyhedron h, int n) {
        for(int i = 0; i < h.faces.size(); i++) {
            Face f = h.faces(i);
            if(f.edges.length == n)  {
		return f;
	    } 	
        }
        return null;
    }
    
    
    
}
