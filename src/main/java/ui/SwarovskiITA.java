/*
 * Builds a closed triangle mesh for a bead shaped like a double cone. It makes three rings of
 * eight points in the xy plane at z = 0.05, 0 and -0.05, with radii 0.01, 0.05 and 0.01, plus two
 * centre points that cap the top and bottom. Each vertex normal points from the origin through
 * that vertex.
 */
package ui;

import scenegraph.IndexedTriangleArray;
import scenegraph.Vector3;
import scenegraph.Vertex3d;

public class SwarovskiITA {
	static IndexedTriangleArray createITA(){
		IndexedTriangleArray bead_ita = new IndexedTriangleArray();
		Vector3 _center0 = new Vector3(0,0,0.05);
		Vector3 _center1 = new Vector3(0,0,0);
		Vector3 _center2 = new Vector3(0,0,-0.05);
		Vector3 rings0[] = new Vector3[8];
		Vector3 rings1[] = new Vector3[8];
		Vector3 rings2[] = new Vector3[8];
		double r0 = 0.01;
		double r1 = 0.05;
		double r2 = 0.01;
		Vector3 v0 = new Vector3(1,0,0);
		Vector3 v1 = new Vector3(0,1,0);
		for(int i = 0 ; i < 8 ; i++){
			// The angle step is 45 degrees; for i = 2 the angle is pi/2, so rings1[2] is (0, 0.05,
			// 0).
			double sita = 2 * Math.PI * i / 8.0;
			rings0[i] = Vector3.add(_center0,
									Vector3.multiply(v0, r0 * Math.cos(sita)),
									Vector3.multiply(v1, r0 * Math.sin(sita)));
			rings1[i] = Vector3.add(_center1,
									Vector3.multiply(v0, r1 * Math.cos(sita)),
									Vector3.multiply(v1, r1 * Math.sin(sita)));
			rings2[i] = Vector3.add(_center2,
									Vector3.multiply(v0, r2 * Math.cos(sita)),
									Vector3.multiply(v1, r2 * Math.sin(sita)));
		}
		// Vertex layout: 0-7 is the top ring, 8-15 the middle ring, 16-23 the bottom ring, 24 the
		// top centre and 25 the bottom centre.
		Vertex3d vertices[] = new Vertex3d[8*3+2];
		for(int i = 0 ; i < 8 ; i++){
			vertices[i] = new Vertex3d(7);
			vertices[i].position.set(rings0[i]);
			vertices[i].normal.set(Vector3.normalizeV(rings0[i]));
			vertices[i+8] = new Vertex3d(7);
			vertices[i+8].position.set(rings1[i]);
			vertices[i+8].normal.set(Vector3.normalizeV(rings1[i]));
			vertices[i+16] = new Vertex3d(7);
			vertices[i+16].position.set(rings2[i]);
			vertices[i+16].normal.set(Vector3.normalizeV(rings2[i]));
		}
		vertices[24] = new Vertex3d(7);
		vertices[24].position.set(_center0);
		vertices[24].normal.set(Vector3.normalizeV(_center0));
		vertices[25] = new Vertex3d(7);
		vertices[25].position.set( _center2);
		vertices[25].normal.set(Vector3.normalizeV(_center2));
		// The 144 indices make 48 triangles: the top fan uses 0-23, the upper band 24-71, the
		// lower band 72-119 and the bottom fan 120-143.
		int indices[] = new int[8*3*6];
		for(int i = 0; i < 8; i++){
			// This wraps the neighbour index so the ring closes; for i = 7, ii is 0.
			int ii = Util.mod(i+1, 8);
			indices[i*3]   = i;
			indices[i*3+1] = ii;
			indices[i*3+2] = 24;

			// Each quad between two rings is split into the triangles (ii, i, i+8) and (ii, i+8,
			// ii+8).
			indices[24+i*6]   = ii;
			indices[24+i*6+1] = i;
			indices[24+i*6+2] = i+8;
			indices[24+i*6+3] = ii;
			indices[24+i*6+4] = i+8;
			indices[24+i*6+5] = ii+8;

			indices[72+i*6]   = ii+8;
			indices[72+i*6+1] = i+8;
			indices[72+i*6+2] = i+16;
			indices[72+i*6+3] = ii+8;
			indices[72+i*6+4] = i+16;
			indices[72+i*6+5] = ii+16;

			// The bottom fan lists ii before i, which is the reverse of the top fan's order, so
			// its winding is flipped.
			indices[120+i*3]   = 25;
			indices[120+i*3+1] = ii+16;
			indices[120+i*3+2] = i+16;
		}
		
		bead_ita.setVertices(vertices);
		bead_ita.setIndices(indices);
		return bead_ita;
	}
}
