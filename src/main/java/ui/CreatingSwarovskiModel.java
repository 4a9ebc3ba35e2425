/*
 * Generates a closed triangle mesh for a bead from three rings. There is an 8-vertex ring of
 * radius 1 at z=3, a second 8-vertex ring at z=-3 turned half a step, and a 16-vertex ring of
 * radius 3 at z=0. Two centre points close the caps. Vertex indices are 0–7 for the top ring, 8–15
 * for the bottom, 16–31 for the middle, 32 for the top centre and 33 for the bottom centre. The
 * coordinates are scaled with y and z swapped before a Polyhedron is built, and save_model writes
 * that mesh to an OBJ file.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import scenegraph.Vector3;

import teddy.Polyhedron;
import teddy.Vertex;

public class CreatingSwarovskiModel {

    /**
     * The path resolves against the working directory.
     */
    public static void save_model() {
        Polyhedron h =CreatingSwarovskiModel.creatingSwarovskiModel() ;
        Model model = new Model(h);
        ObjFile.save(model,"data/swarovski_model.obj");

    }
    public static Polyhedron creatingSwarovskiModel() {
        List<Vertex> vertices = new ArrayList<>();
        //  上段

        double radius = 1.00;
        Vertex center = new Vertex(0.0,0.0,3.0);
        double angle = Math.PI / 4.0;

        for(int i = 0; i < 8; i++)
        {
            // Top vertex i sits at 45°·i, over middle vertex 2i+16 (22.5° steps).
            double theta = i * angle;

            double x = center.x + radius * Math.cos(theta);
            double y = center.y + radius * Math.sin(theta);
            double z = 3.0;
            Vertex v = new Vertex(x, y, z);
            vertices.add(v);
        }

        // 下段

        center = new Vertex(0.0,0.0,-3.0);
        for(int i = 0; i < 8; i++)
        {
            // The half-step offset puts bottom vertex i at 22.5°·(2i+1), beneath middle vertex
            // 2i+17.
            double theta = i*angle + angle/2.0;

            double x = center.x + radius * Math.cos(theta);
            double y = center.y + radius * Math.sin(theta);
            double z = -3.0;
            Vertex v = new Vertex(x, y, z);
            vertices.add(v);
        }
        angle = Math.PI /8.0;

        // 中段
        radius = 3.00;
        center = new Vertex(0.0,0.0, 0.0);
        for(int i = 0; i < 16; i++)
        {
            double theta = i       * angle;
            double x = center.x +  radius     * Math.cos(theta);
            double y = center.y +  radius     * Math.sin(theta);
            double z = 0.0;

            Vertex v = new Vertex(x, y, z);
            vertices.add(v);
        }

        // 三角形の定義
        List<Vector3> face_indices = new ArrayList<>();
        // Each top vertex i gets three triangles: (i, 2i+16, 2i+17), (i, 2i+17, i+1) and (i+1,
        // 2i+17, 2i+18). At i=7, i+1 wraps to 0 and 2i+18 (32) wraps to 16.
        for(int i = 0; i < 8; i++)
        {
            // 上段
            face_indices.add(new Vector3(i,2*i+16,2*i+1+16));

            if(i==7)    face_indices.add(new Vector3(i,2*i+17,0));
            else        face_indices.add(new Vector3(i,2*i+17,i+1));

            if(i==7)    face_indices.add(new Vector3(0,2*i+17,16));
            else        face_indices.add(new Vector3(i+1,2*i+17,2*i+18));

        }

        // These mirror the top band. At i=7 the indices i+9=16, 2i+18=32 and 2i+19=33 wrap to 8,
        // 16 and 17.
        for(int i = 0; i < 8; i++)
        {
            // 中段
            if(i==7) face_indices.add(new Vector3(i+8,16,2*i+17));
            else     face_indices.add(new Vector3(i+8,2*i+18,2*i+17));

            if(i==7) face_indices.add(new Vector3(i+8,8,16));
            else    face_indices.add(new Vector3(i+8,i+9,2*i+18));

            if(i==7) face_indices.add(new Vector3(8,17,16));
            else     face_indices.add(new Vector3(i+9,2*i+19,2*i + 18));

        }

        // The centres are appended after the triangles that name them, which works because indices
        // are resolved only when the arrays are filled. Their positions are 32 and 33.
        center = new Vertex(0.0, 0.0, 3.0);
        vertices.add(center);
        center = new Vertex(0.0, 0.0, -3.0);
        vertices.add(center);


        // The caps are triangle fans around vertex 32 (top) and vertex 33 (bottom).
        for(int i = 0; i < 8; i++)
        {
            if(i==7) face_indices.add(new Vector3(i,0,32));
            else   face_indices.add(new Vector3(i,i+1,32));

            if(i==7)   face_indices.add(new Vector3(i+8,33,8));
            else     face_indices.add(new Vector3(i+8,33,i+1+8));
        }

        // 三角形リストの登録

        double scale = 0.015;

        int n_vertices = vertices.size();

        double[][] vertices_array = new double[n_vertices][3];
        for(int i = 0; i < n_vertices; i++) {
            Vertex v = vertices.get(i);
            vertices_array[i][0] =  scale * v.x;
            // Swapping y and z makes the bead's axis the output y axis.
            vertices_array[i][1] =  scale * v.z;
            vertices_array[i][2] =  scale * v.y;
        }
        // There are 64 triangles: 24 in the top band, 24 in the bottom band and 16 in the caps,
        // over 34 vertices.
        int n_triangles = face_indices.size();
        int[] indices = new int[n_triangles * 3];
        for(int i = 0; i < n_triangles; i++) {
            Vector3 v = face_indices.get(i);
            indices[i * 3    ] = (int)v.x;
            indices[i * 3 + 1] = (int)v.y;
            indices[i * 3 + 2] = (int)v.z;
        }

        return new Polyhedron(vertices_array, indices);
    }

}
