/*
 * Fills the given IndexedTriangleArray with a tube of radius RADIUS around a polyline, using steps
 * sides per ring. Each segment gets its own pair of rings at its two endpoints. At each interior
 * point, the ring that ends one segment and the ring that starts the next share an averaged normal
 * and are joined by an extra band. Both ends are closed with fans to a centre vertex. Every call
 * overwrites the static RADIUS.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import scenegraph.IndexedTriangleArray;
import scenegraph.Vector3;
import scenegraph.Vertex3d;

public class Tube {
	static int steps = 8;
	static double RADIUS = 1;
	
	static IndexedTriangleArray setTubeITA(List<Vector3> points, double radius, IndexedTriangleArray tubeITA){
		ArrayList<Vector3> _points = new ArrayList<Vector3>();
		for (Vector3 p : points){
			// Consecutive duplicate points are dropped, because a zero-length segment gives zero
			// cross products and no frame. At least two distinct points are expected.
			if (_points.size() == 0 || Vector3.subtract(_points.get(_points.size()-1), p).length() > 0)
				_points.add(p);
		}
		points = _points;
		RADIUS = radius;
		Vertex3d rings0[][] = new Vertex3d[points.size()][steps];
		Vertex3d rings1[][] = new Vertex3d[points.size()][steps];
		// A random up vector seeds the frame; only its part perpendicular to the first segment
		// survives the cross products.
		Vector3 y_vec=new Vector3(Math.random(),Math.random(),Math.random());
		y_vec.normalize();
		for (int i = 0; i < points.size()-1; i++){
			Vector3 p0 =points.get(i);
			Vector3 p1 =points.get(i+1);
			Vector3 vec=Vector3.subtract(p1, p0);
			// x = y × vec and then y = vec × x gives a frame perpendicular to the segment. Reusing
			// the previous y_vec lets the frame follow each bend instead of being chosen afresh.
			Vector3 x_vec=Vector3.crossProduct(y_vec, vec);
			y_vec=Vector3.crossProduct(vec, x_vec);
			x_vec = Vector3.normalizeV(x_vec);
			y_vec = Vector3.normalizeV(y_vec);
			
			for(int j = 0; j < steps; j++){
	            double rad = 2.0 * Math.PI * j/ steps;
	            Vector3 radius_vec= Vector3.add(Vector3.multiply(x_vec,Math.cos(rad)), Vector3.multiply(y_vec,Math.sin(rad)));
	            rings0[i][j]=new Vertex3d(7);
	            rings0[i][j].position.set(Vector3.add(p0,Vector3.multiply(radius_vec,RADIUS)));
	            rings0[i][j].normal.set(radius_vec);
				rings1[i][j]=new Vertex3d(7);
	            rings1[i][j].position.set(Vector3.add(p1,Vector3.multiply(radius_vec,RADIUS)));
	            rings1[i][j].normal.set(radius_vec);
			}
		}
		
		// At interior point i+1, the end ring of segment i and the start ring of segment i+1 get
		// the normalized mean of their normals, so shading stays continuous across the bend.
		for (int i = 0; i < points.size()-2; i++){
			for(int j = 0; j < steps; j++){
				Vector3 normal = Vector3.multiply(Vector3.add(rings1[i][j].normal, rings0[i+1][j].normal), 0.5);
				normal = Vector3.normalizeV(normal);
				rings1[i][j].normal.set(normal);
				rings0[i+1][j].normal.set(normal);
			}
		}

		// For n points there are (n-1)*steps*2 segment vertices, (n-2)*steps*2 joint vertices and
		// 2 cap centres. For n = 3 and steps = 8 that is 32 + 16 + 2 = 50 vertices and 96 + 48 +
		// 48 = 192 indices.
		Vertex3d vertices[] = new Vertex3d[(points.size()-1)*steps*2+(points.size()-2)*steps*2+2];
		int indices[] = new int[(points.size()-1)*steps*6+(points.size()-2)*steps*6+steps*6];
		for (int i = 0; i < points.size()-1; i++){
			for(int j = 0; j < steps; j++){
				vertices[i*steps*2+j] = rings0[i][j];
				vertices[i*steps*2+steps+j] = rings1[i][j];
				// Each side quad becomes the triangles (j, j+1, top j+1) and (top j+1, top j, j);
				// the modulo closes the ring at j = steps-1.
				indices[i*steps*6+j*6+0] = i*steps*2+j;
				indices[i*steps*6+j*6+1] = i*steps*2+(j+1) % steps;
				indices[i*steps*6+j*6+2] = i*steps*2+steps+(j+1)%steps;
				indices[i*steps*6+j*6+3] = i*steps*2+steps+(j+1)%steps;
				indices[i*steps*6+j*6+4] = i*steps*2+steps+j;
				indices[i*steps*6+j*6+5] = i*steps*2+j;
			}
		}
		int offset_v = (points.size()-1)*steps*2;
		int offset_i = (points.size()-1)*steps*6;
		for (int i = 0; i < points.size()-2; i++){
			for(int j = 0; j < steps; j++){
				// The joint band places the same Vertex3d objects from rings1[i] and rings0[i+1]
				// again, at new indices.
				vertices[offset_v+i*steps*2+j] = rings1[i][j];
				vertices[offset_v+i*steps*2+steps+j] = rings0[i+1][j];
				indices[offset_i+i*steps*6+j*6+0] = offset_v+i*steps*2+j;
				indices[offset_i+i*steps*6+j*6+1] = offset_v+i*steps*2+(j+1) % steps;
				indices[offset_i+i*steps*6+j*6+2] = offset_v+i*steps*2+steps+(j+1)%steps;
				indices[offset_i+i*steps*6+j*6+3] = offset_v+i*steps*2+steps+(j+1)%steps;
				indices[offset_i+i*steps*6+j*6+4] = offset_v+i*steps*2+steps+j;
				indices[offset_i+i*steps*6+j*6+5] = offset_v+i*steps*2+j;
			}
		}
		offset_v = (points.size()-1)*steps*2 + (points.size()-2)*steps*2;
		offset_i = (points.size()-1)*steps*6 + (points.size()-2)*steps*6;
		Vector3 p0 = points.get(0);
		Vector3 p1 = points.get(points.size()-1);
		vertices[offset_v] = new Vertex3d(7);
		vertices[offset_v].position.set(p0);
		// The cap normals point outward along the first and last segments and are not normalized.
		vertices[offset_v].normal.set(Vector3.subtract(p0, points.get(1)));
		vertices[offset_v+1] = new Vertex3d(7);
		vertices[offset_v+1].position.set(p1);
		vertices[offset_v+1].normal.set(Vector3.subtract(p1, points.get(points.size()-2)));
		for(int i = 0; i < steps; i++){
			// The start cap fans from its centre over the first ring (indices 0 to steps-1), in
			// the order centre, i+1, i, which is opposite to the end cap's winding.
			indices[offset_i+i*3+0]=offset_v;
			indices[offset_i+i*3+2]=(i);
			indices[offset_i+i*3+1]=(i+1)%steps;
			indices[offset_i+i*3+steps*3+0]=(offset_v+1);
			// (n-1)*steps*2 - steps is the first index of the last segment's end ring.
			indices[offset_i+i*3+steps*3+1]=((points.size()-1)*steps*2-steps+i);
			indices[offset_i+i*3+steps*3+2]=((points.size()-1)*steps*2-steps+(i+1)%steps);
		}
		tubeITA.setVertices(vertices);
		tubeITA.setIndices(indices);
		return tubeITA;
	}
}
