/*
 * Draws debugging overlays on top of the 3D view from static lists that other code fills: vertex
 * lists become 10-pixel dots, edge lists become lines, and an extra line and one snap edge are
 * drawn as well. Most geometry is mapped from model space to the screen through
 * Model.teddyVertex_to_jaliceVector3 and the frame's local_coords_to_screen_coords, measured
 * against the picked design model's vehicle. The snap edge is instead measured against the design
 * model's parent vehicle. clear() swaps in fresh lists, and paint draws nothing while isDebug is
 * false.
 */
package ui;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import scenegraph.Vector3;

import teddy.Edge;
import teddy.Vertex;

public class Debug {
    /**
     * When false, paint returns before reading any list or model.
     */
    public static boolean isDebug=true;

    /**
     * Raw lists: paint casts each element of the vertex lists to Vertex and of the edge lists to
     * Edge, so adding any other type throws ClassCastException while painting.
     */
    public static List vertices0 = new ArrayList();
    public static List vertices1 = new ArrayList();
    public static Vertex start_v = new Vertex();
    public static Vertex end_v = new Vertex();

    public static List edges0 = new ArrayList();
    public static List edges1 = new ArrayList();
    public static List edges2 = new ArrayList();
    public static Edge snap_edge;

    static void paint(Graphics g){
        if(!isDebug) return;

        g.setColor(Color.red);
        // Read once per paint. A null picked model stops painting at the first element of any
        // non-empty list, which also skips every later layer; empty lists let drawing continue.
        Model pickedModel = Beady.designModel.model;

        for (int i=0;i<vertices0.size();i++) {
            Vertex v = (Vertex) vertices0.get(i);
            if (pickedModel == null) return;
            Vector3 p = Model.teddyVertex_to_jaliceVector3(v);
            Vector3 q = Beady.jaliceFrame.local_coords_to_screen_coords(p,
                    pickedModel.modelVehicle);
            // The 10x10 box is offset by 5 so the dot is centred on the projected point, e.g.
            // q=(100,50) fills the box from (95,45) to (105,55).
            g.fillOval((int)q.x-5, (int)q.y-5, 10, 10);
        }

        g.setColor(Color.green);
        for (int i=0;i<vertices1.size();i++) {
            Vertex v = (Vertex) vertices1.get(i);
            if (pickedModel == null) return;
            Vector3 p = Model.teddyVertex_to_jaliceVector3(v);
            Vector3 q = Beady.jaliceFrame.local_coords_to_screen_coords(p,
                    pickedModel.modelVehicle);
            g.fillOval((int)q.x-5, (int)q.y-5, 10, 10);
        }

        g.setColor(Color.red);
        // Unlike the other layers, start_v and end_v are used directly as pixel coordinates with
        // no projection, and the int casts truncate any fractional part.
        g.drawLine((int)start_v.x, (int)start_v.y, (int)end_v.x, (int)end_v.y);

        g.setColor(Color.red);
        for (int i=0;i<edges0.size();i++) {
            Edge e = (Edge) edges0.get(i);
            // This repeats the pickedModel null test, but it reads the current field and logs a
            // message before stopping.
            if (Beady.designModel.model == null) {
                System.out.println("models size = 0");
                return;
            }
            if (pickedModel == null) return;
            Vector3 p0 = Model.teddyVertex_to_jaliceVector3(e.start);
            Vector3 q0 = Beady.jaliceFrame.local_coords_to_screen_coords(p0,
                    pickedModel.modelVehicle);
            Vector3 p1 = Model.teddyVertex_to_jaliceVector3(e.end);
            Vector3 q1 = Beady.jaliceFrame.local_coords_to_screen_coords(p1,
                    pickedModel.modelVehicle);
            g.drawLine((int)q0.x, (int)q0.y, (int)q1.x, (int)q1.y);
        }

        // Drawn between the red and green edge layers, so green and blue edges paint over the snap
        // edge where they overlap.
        paint_snap_edge(g);

        g.setColor(Color.green);
        for (int i=0;i<edges1.size();i++) {
            Edge e = (Edge) edges1.get(i);
            if (pickedModel == null) return;
            Vector3 p0 = Model.teddyVertex_to_jaliceVector3(e.start);
            Vector3 q0 = Beady.jaliceFrame.local_coords_to_screen_coords(p0,
                    pickedModel.modelVehicle);
            Vector3 p1 = Model.teddyVertex_to_jaliceVector3(e.end);
            Vector3 q1 = Beady.jaliceFrame.local_coords_to_screen_coords(p1,
                    pickedModel.modelVehicle);
            g.drawLine((int)q0.x, (int)q0.y, (int)q1.x, (int)q1.y);
        }

        g.setColor(Color.blue);
        for (int i=0;i<edges2.size();i++) {
            Edge e = (Edge) edges2.get(i);
            if (pickedModel == null) return;
            Vector3 p0 = Model.teddyVertex_to_jaliceVector3(e.start);
            Vector3 q0 = Beady.jaliceFrame.local_coords_to_screen_coords(p0,
                    pickedModel.modelVehicle);
            Vector3 p1 = Model.teddyVertex_to_jaliceVector3(e.end);
            Vector3 q1 = Beady.jaliceFrame.local_coords_to_screen_coords(p1,
                    pickedModel.modelVehicle);
            g.drawLine((int)q0.x, (int)q0.y, (int)q1.x, (int)q1.y);
        }
    }

    /**
     * Replaces each list and both line endpoints with new objects rather than emptying them, so
     * code still holding an old list no longer affects painting; snap_edge is left as it is.
     */
    public static void clear(){
        vertices0 = new ArrayList();
        vertices1 = new ArrayList();
        start_v = new Vertex();
        end_v = new Vertex();

        edges0 = new ArrayList();
        edges1 = new ArrayList();
        edges2 = new ArrayList();
    }

    /**
     * Returns without drawing when snap_edge is null, but the Graphics colour is still left set to
     * red. The endpoints are projected against the design model's parent vehicle, not the picked
     * model's vehicle, so they are read in that frame.
     */
    public static void paint_snap_edge(Graphics g){
        g.setColor(Color.red);
        if(snap_edge == null) return;
        Vector3 p0 = Model.teddyVertex_to_jaliceVector3(snap_edge.start);
        Vector3 q0 = Beady.jaliceFrame.local_coords_to_screen_coords(p0,
                Beady.designModel.parentVehicle);
        Vector3 p1 = Model.teddyVertex_to_jaliceVector3(snap_edge.end);
        Vector3 q1 = Beady.jaliceFrame.local_coords_to_screen_coords(p1,
                Beady.designModel.parentVehicle);
        g.drawLine((int)q0.x, (int)q0.y, (int)q1.x, (int)q1.y);
    }
}
