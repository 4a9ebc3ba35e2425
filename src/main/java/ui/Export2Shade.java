/*
 * Writes every bead of the current beadwork to a Wavefront OBJ file and a matching MTL material
 * file, both chosen through a save dialog. export() builds both paths and calls export_obj, then
 * export_mtl. export_obj emits each bead's polyhedron vertices placed by the bead's transform. It
 * then writes the faces, grouped by colour slot into sixteen material groups. The group names used
 * with usemtl come from Material.materials_translucent, the same array export_mtl writes newmtl
 * entries for, so both files depend on one material table.
 */
package ui;

import java.awt.FileDialog;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector4d;

import scenegraph.Transformable;

import teddy.Face;
import teddy.Polyhedron;
import teddy.Vertex;

public class Export2Shade {

    public static void export() {
        FileDialog fileDialog = new FileDialog(
                Beady.jaliceFrame, "Export Models", FileDialog.SAVE);
        // The dialog starts in ./data with a *.obj pattern. A null getFile() means the dialog was
        // cancelled, and then nothing is written.
        fileDialog.setDirectory("./data");
        fileDialog.setFile("*.obj");
        fileDialog.setVisible(true);

        String fileName = null;
        if (fileDialog.getFile() != null) {
            // A name typed without ".obj" gets it, so the MTL name below differs from the OBJ name.
            String file = fileDialog.getFile();
            if (!file.endsWith(".obj")) file += ".obj";
            fileName = fileDialog.getDirectory() + file;
            export_obj(fileName, file);

            // Only the file name is changed, as for mtllib, so "beads.obj" becomes "beads.mtl".
            String mtl_filename = fileDialog.getDirectory() + file.replace(".obj", ".mtl");
            export_mtl(mtl_filename);
        }
        fileDialog.dispose();
    }

    /**
     * Returns the text after the last dot, e.g. "a.b.obj" gives "obj". A name with no dot comes
     * back whole, and null stays null.
     */
    public static String getSuffix(String fileName) {
        if (fileName == null) return null;
        int point = fileName.lastIndexOf(".");
        if (point != -1) {
            return fileName.substring(point + 1);
        }
        return fileName;
    }

    public static void export_obj(String filename, String filename_short) {
        // Raw list of Bead objects. Both passes below walk it in the same order, and the face
        // index offsets depend on that.
        List beads = BeadworkModel.beadworkModel.beads;
        int count;
        int i, j, k;
        String line;

        try (BufferedWriter out = new BufferedWriter(
                    new FileWriter(filename))) {

            line = "o " + filename_short;
            out.write(line, 0, line.length());
            out.newLine();

            // Built with the same replace as in export(), so mtllib names the file export_mtl
            // writes. String.replace changes every ".obj" in the name, e.g. "a.obj.obj" becomes
            // "a.mtl.mtl".
            String mtl_filename = filename_short.replace(".obj", ".mtl");
            line = "mtllib " + mtl_filename;
            out.write(line, 0, line.length());
            out.newLine();

            // write vertices
            count = 0;
            for (i = 0; i < beads.size(); i++) {
                Bead bead = (Bead) beads.get(i);
                // All beads of one type share a polyhedron; only the transform differs from bead
                // to bead.
                Polyhedron h = BeadModel.beads_polyhedrons[bead.type];

                // Maps the bead's own vehicle into the beadwork's parent vehicle frame, so all
                // vertices land in one common coordinate system.
                Matrix4d mat = Transformable.getRelativeTransformation(
                        bead.model.modelVehicle,
                        BeadworkModel.beadworkModel.parentVehicle);
                for (j = 0; j < h.vertices.size(); j++) {
                    Vertex v = h.vertices.get(j);
                    // Setting w to 1 makes the matrix's translation apply to the point.
                    Vector4d u = new Vector4d(v.x, v.y, v.z, 1.0d);
                    mat.transform(u);
                    line = "v " + u.x + " " + u.y + " " + u.z;
                    out.write(line, 0, line.length());
                    out.newLine();
                    count++;
                }
            }

            line = "# " + count + " beads vertices";
            out.write(line, 0, line.length());
            out.newLine();

            // save faces to different lists by colors
            List[] face_list = new ArrayList[16];
            for (i = 0; i < face_list.length; i++) {
                face_list[i] = new ArrayList();
            }

            int v_count = 0;
            for (i = 0; i < beads.size(); i++) {
                Bead bead = (Bead) beads.get(i);
                int face_list_index = get_face_list_index(bead);
                List faces = face_list[face_list_index];
                Polyhedron h = BeadModel.beads_polyhedrons[bead.type];

                for (j = 0; j < h.faces.size(); j++) {
                    Face f = h.faces.get(j);
                    List indices = new ArrayList();
                    for (k = 0; k < f.edges.length; k++) {
                        // OBJ vertex numbers are 1-based and global, so each local index gets 1
                        // plus the vertex count of all earlier beads. For example, if the first
                        // bead's polyhedron has 12 vertices, the second bead's index 0 becomes 13.
                        // This holds only if Vertex.index equals the vertex's position in
                        // h.vertices.
                        indices.add(new Integer(f.get_vertex(k).index + 1 + v_count));
                    }
                    faces.add(indices);
                }
                // Must advance by the same count the vertex pass wrote for this bead, or later
                // faces point at the wrong vertices.
                v_count += h.vertices.size();
            }

            // write face_list to file
            for (i = 0; i < face_list.length; i++) {
                List faces = face_list[i];

                // Group i takes the name of material i, so materials_translucent needs at least
                // sixteen entries. Empty groups are still written, with a "# 0 faces" line.
                line = "g " + Material.materials_translucent[i].name;
                out.write(line, 0, line.length());
                out.newLine();
                line = "s 1";
                out.write(line, 0, line.length());
                out.newLine();

                line = "usemtl " + Material.materials_translucent[i].name;
                out.write(line, 0, line.length());
                out.newLine();

                // write faces
                for (k = 0; k < faces.size(); k++) {
                    List indices = (List) faces.get(k);
                    line = "f";
                    for (j = 0; j < indices.size(); j++) {
                        line = line + " " + ((Integer) indices.get(j)).toString();
                    }
                    out.write(line, 0, line.length());
                    out.newLine();
                }

                line = "# " + faces.size() + " faces ";
                out.write(line, 0, line.length());
                out.newLine();
                line = "";
                out.write(line, 0, line.length());
                out.newLine();
            }

            out.flush();
        } catch (IOException e) {
            // The user is told; export() still goes on to write the MTL file.
            System.out.print("IO Error " + e);
            JOptionPane.showMessageDialog(Beady.jaliceFrame, "IO Error " + e);
        }
    }

    /**
     * Writes one material block for each entry of materials_translucent, in array order, so each
     * usemtl name in the OBJ file resolves. Failures here are only printed to the console, with no
     * dialog.
     */
    public static void export_mtl(String filename) {
        int i;
        String line;

        try (BufferedWriter out = new BufferedWriter(
                    new FileWriter(filename))) {

            line = "# Shade 8 - Wavefront OBJ Exporter";
            out.write(line, 0, line.length());
            out.newLine();

            for (i = 0; i < Material.materials_translucent.length; i++) {
                Material material = Material.materials_translucent[i];

                line = "newmtl " + material.name;
                out.write(line, 0, line.length());
                out.newLine();
                line = "Kd " + material.printDiffuseColor();
                out.write(line, 0, line.length());
                out.newLine();
                line = "Ka " + material.printAmbientColor();
                out.write(line, 0, line.length());
                out.newLine();
                line = "Ks " + material.printSpecularColor();
                out.write(line, 0, line.length());
                out.newLine();
                line = "Ns " + material.printShininess();
                out.write(line, 0, line.length());
                out.newLine();
                line = "d " + material.printTransparency();
                out.write(line, 0, line.length());
                out.newLine();
                line = "Ni 1.000000";
                out.write(line, 0, line.length());
                out.newLine();
                line = "illum 2";
                out.write(line, 0, line.length());
                out.newLine();
                line = "";
                out.write(line, 0, line.length());
                out.newLine();
            }

            out.flush();
        } catch (IOException e) {
            System.out.print("IO Error " + e);
        }
    }
    /**
     * Chooses the group slot. Standard beads are shifted by 8, e.g. a standard bead with colour
     * index 3 goes to slot 11, while Swarovski and any other type use the colour index directly.
     */
    private static int get_face_list_index(Bead bead) {
        if (bead.type == Bead.SWAROVSKI) {
            return bead.getColorIndex();
        } else if (bead.type == Bead.STANDARD) {
            return 8 + bead.getColorIndex();
        } else {
            return bead.getColorIndex();
        }
    }
}
