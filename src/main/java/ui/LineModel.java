/*
 * Builds a line segment as a solid red tube: an eight-sided prism between two points, with both
 * ends capped. The tube is stored as an indexed triangle mesh in a Visual under a Transformable.
 * get_lineITA does the geometry and can be called on its own; getUp supplies a helper direction
 * that is not parallel to the line.
 */
package ui;

import scenegraph.Appearance;
import scenegraph.Color;
import scenegraph.IndexedTriangleArray;
import scenegraph.Transformable;
import scenegraph.Vector3;
import scenegraph.Vertex3d;
import scenegraph.Visual;

public class LineModel{
    static double radius = 0.004;
    public Transformable modelVehicle;
    Visual modelVisual;
    public Appearance modelAppearance;
    IndexedTriangleArray modelITA;

    public LineModel(Vector3 start, Vector3 end, double radius) {
        // The static radius is shared, so each new LineModel overwrites the value every other user
        // of LineModel.radius sees.
        LineModel.radius = radius;
        modelVehicle = new Transformable();
        modelVisual = new Visual();
        modelVisual.setParent(modelVehicle);
        modelITA = get_lineITA(start, end, radius);
        modelVisual.setGeometry(modelITA);
        modelAppearance = new Appearance();
        modelAppearance.setDiffuseColor(new Color(1.0,0.0,0.0));
        modelAppearance.setFillingStyle(1);
        modelAppearance.setShadingStyle(2);
        modelVisual.setFrontFacingAppearance(modelAppearance);
	}

    public static IndexedTriangleArray get_lineITA(Vector3 start, Vector3 end, double radius){
        IndexedTriangleArray lineITA = new IndexedTriangleArray();

        Vector3 vec = Vector3.subtract(end, start);
        vec.normalize();

        // cross0 and cross1 are unit vectors perpendicular to the line and to each other, so the
        // ring below is a circle of the given radius.
        Vector3 up = getUp(vec);
        Vector3 cross0 = Vector3.crossProduct(vec, up);
        cross0.normalize();
        Vector3 cross1 = Vector3.crossProduct(cross0, vec);

        Vector3[] top = new Vector3[8];
        Vector3[] bottom = new Vector3[8];

        // Eight points, 45 degrees apart. The ring named top sits at start and the ring named
        // bottom sits at end.
        for(int i=0; i<8; i++){
            double angle = Math.PI * 2 * i / 8;
            Vector3 r = Vector3.add(Vector3.multiply(cross0, radius * Math.cos(angle)),
                    Vector3.multiply(cross1, radius * Math.sin(angle)));
            top[i] = Vector3.add(start, r);
            bottom[i] = Vector3.add(end, r);
        }

        // Vertex layout: 0–7 start ring, 8–15 end ring, 16 start centre, 17 end centre. Ring
        // normals point radially outward; the centre normals point along -vec and vec.
        Vertex3d[] lineVertices = new Vertex3d[18];
        for(int i=0; i<8; i++){
            lineVertices[i] = new Vertex3d(7);
            lineVertices[i].position.set(top[i]);
            Vector3 nv = Vector3.subtract(top[i], start);
            nv.normalize();
            lineVertices[i].normal.set(nv);

            lineVertices[8+i] = new Vertex3d(7);
            lineVertices[8+i].position.set(bottom[i]);
            nv = Vector3.subtract(bottom[i], end);
            nv.normalize();
            lineVertices[8+i].normal.set(nv);
        }

        lineVertices[16] = new Vertex3d(7);
        lineVertices[16].position.set(start);
        lineVertices[16].normal.set(Vector3.multiply(vec, -1.0));
        lineVertices[17] = new Vertex3d(7);
        lineVertices[17].position.set(end);
        lineVertices[17].normal.set(vec);

        // 48 side indices (8 faces of 2 triangles) and 48 cap indices. For i = 7 the neighbour
        // index, 8, is reduced modulo 8 to 0, so the last face closes on the first.
        int[] lineIndices = new int[8* 6 + 8 * 6];
        for(int i=0; i<8; i++){
            //cylinder
            lineIndices[i* 6 + 0] = i;
            lineIndices[i* 6 + 1] = 8+i;
            lineIndices[i* 6 + 2] = Util.mod(i+1, 8);

            lineIndices[i* 6 + 3] = 8+i;
            lineIndices[i* 6 + 4] = 8+Util.mod(i+1, 8);
            lineIndices[i* 6 + 5] = Util.mod(i+1, 8);

            //end
            lineIndices[48+ i* 6 + 0] = i;
            lineIndices[48+ i* 6 + 1] = Util.mod(i+1, 8);
            lineIndices[48+ i* 6 + 2] = 16;

            lineIndices[48+ i* 6 + 3] = 8+i;
            lineIndices[48+ i* 6 + 4] = 17;
            lineIndices[48+ i* 6 + 5] = 8+Util.mod(i+1, 8);
        }

        lineITA.setVertices(lineVertices);
        lineITA.setIndices(lineIndices);
        return lineITA;
    }

    public static Vector3 getUp(Vector3 vec){
        vec = Vector3.normalizeV(vec);
        // Y is used unless the line is within 0.00001 of parallel to it. For example, (0,1,0)
        // gives a dot product of 1 and falls back to X. This keeps cross0 above from being a zero
        // vector.
        if(Math.abs(Vector3.dotProduct(vec, Vector3.Y_AXIS)) < 1 - 0.00001){
            return Vector3.Y_AXIS;
        }
        return Vector3.X_AXIS;
    }
}
