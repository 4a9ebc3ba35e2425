/*
 * Reads polygon meshes from text files into Polyhedron objects and writes them back out.
 * load(filename) picks a reader by the file suffix, drops vertices that have no edges, then
 * recentres the result and wraps it in a Model. load_obj collects vertices, faces, "# chain_edges"
 * triples and "# material" integers, and resolves the triples to edges only after the Polyhedron
 * is built. The results are kept in the static fields sweep_edges, materials and withMaterial.
 * save and save_withUV renumber Vertex.index and Face.index first, and the index-based lines they
 * write depend on that renumbering.
 */
package ui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import teddy.Edge;
import teddy.Face;
import teddy.Polyhedron;
import teddy.Vertex;
import teddy.Vertex2D;

public class ObjFile {
	/**
	 * Every coordinate read by load_obj and load_mqo is multiplied by this, so at 1.0 coordinates
	 * load unchanged.
	 */
	public static  final double LOAD_RATIO = 1.0;
	private static final int SEAM_MAX_NUMBER = 2000;
	private static int[][] seams = new int[SEAM_MAX_NUMBER][2];
	private static int n_seams = 0;

	/**
	 * sweep_edges is replaced on each load_obj by the edges named in its chain_edges line.
	 */
	private static List<Face> sweep_faces = new ArrayList<Face>();
	private static List<Edge> sweep_edges = new ArrayList<Edge>();

	/**
	 * Replaced at the start of each load_obj with the integers from "# material" lines;
	 * withMaterial records whether any were found.
	 */
	static List<Integer> materials = new ArrayList<Integer>();
	static boolean withMaterial = false;

	/**
	 * Returns the text after the last dot, so "a.b.obj" gives "obj"; a name with no dot comes back
	 * whole, and null gives null.
	 */
	public static String getSuffix(String fileName)
	{
		if(fileName == null)
			return null;
		int point = fileName.lastIndexOf(".");
		if(point != -1) 
		{
			return fileName.substring(point + 1);
		}
		return fileName;
	}

	 public static Polyhedron load(String filename, String suffix){
		 System.out.println("suffix "+suffix);
		 // Matching is exact and case-sensitive, so "OBJ" or any other suffix returns null.
		 if(suffix.compareTo("obj") == 0){
			 System.out.println("obj file");
			 return (load_obj(filename));
		 }
		 else if(suffix.compareTo("mqo") == 0){
			 System.out.println("mqo file");
			 return(load_mqo(filename));
		 }
		return null;
	 }


	/**
	 * A null result from loading (unknown suffix or IOException) gives null. Dead vertices are
	 * gathered first and removed afterwards, because removing while iterating would throw
	 * ConcurrentModificationException.
	 */
	public static Model load(String filename) {
		System.out.println("filename: "+filename);
		Polyhedron polyhedron = load(filename, getSuffix(filename));
		System.out.println("polyhedron: "+polyhedron);
		if (polyhedron == null) return null;
		ArrayList<Vertex> dead = new ArrayList();
		for (Vertex v : polyhedron.vertices) {
			if (v.edges.size() == 0)
				dead.add(v);
		}
		for (Vertex v : dead) {
			polyhedron.vertices.remove(v);
		}

		polyhedron.set_parameters();
		polyhedron.adjust_center();
		return new Model(polyhedron);
	}

//
//	obj
//
//	child 子ポリゴン数
//	v X Y Z
//	.
//	.
//	.
//	f 0 1 2 3
//	f 0 1 2 3
//	.
//	.
//	. 
//	# chain_edges start_vertex_index end_vertex_index base_face_index ...（オプション）
//	# material ...（オプション）
//
	public static Polyhedron load_obj(String filename){
		try (FileInputStream fis = new FileInputStream(filename)) {

			List<Vertex> vertices = new ArrayList<Vertex>();
			List<List<Integer>> faces = new ArrayList<List<Integer>>();
			System.out.println("load_obj");
			BufferedReader r = new BufferedReader(new InputStreamReader(fis));
			// The one element, 1, is subtracted from each face index so the 1-based file numbers
			// become 0-based list positions: "f 1 2 3" becomes [0, 1, 2].
			int[] vertex_count = {1};
			int face_indices_size = 0;
			List<Integer> chain_edge_indices = new ArrayList<Integer>();

			// Reset here so material values from an earlier load do not carry over into this one.
			materials = new ArrayList<Integer>();
			String line;

			int child_size = 0;
			while ((line = r.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line);
				if (!st.hasMoreTokens())
					continue;
				String head = st.nextToken();
				double x, y, z;
				if (head.equals("v")) {
					// A missing coordinate throws NoSuchElementException and a non-numeric one
					// NumberFormatException; neither is caught by the IOException handler below.
					x = new Double(st.nextToken()).doubleValue() * LOAD_RATIO;
					y = new Double(st.nextToken()).doubleValue() * LOAD_RATIO;
					z = new Double(st.nextToken()).doubleValue() * LOAD_RATIO;
					vertices.add(new Vertex(x,y,z));

				} else if (head.equals("f")) {
					List<Integer> index_list = new ArrayList<Integer>();
					int index;
					while (st.hasMoreTokens()) {
						// "3/3" from save_withUV: the vertex index stands before the slash
						index = new Integer(st.nextToken().split("/")[0]).intValue() - vertex_count[0];
						index_list.add(index);
					}
					// Counts the indices of a fan triangulation: an n-gon gives n-2 triangles of 3
					// indices, so a quad adds 6 and a triangle adds 3.
					face_indices_size += (index_list.size() - 2) * 3;
					faces.add(index_list);
				} else if (head.equals("#")) {
					// 特殊な情報
					String tag = st.hasMoreTokens() ? st.nextToken() : null;
					if(tag == null) continue;
					if (tag.equals("chain_edges")) {
						// chain_edges
						while (st.hasMoreTokens()) {
							// These are used as written, as 0-based vertex indices, unlike face
							// indices; save writes them from Vertex.index without the +1.
							int index = new Integer(st.nextToken()).intValue();
							chain_edge_indices.add(index);
						}
					} else if(tag.equals("material")) {
						while (st.hasMoreTokens()) {
							int index = new Integer(st.nextToken()).intValue();
							materials.add(index);
						}
					}
				} else if (head.equals("child")) {
					child_size = new Integer(st.nextToken());
				}
			}
			r.close();
			Polyhedron polyhedron = new Polyhedron(vertices, faces);
			polyhedron.face_indices_size = face_indices_size;

			sweep_edges = new ArrayList<Edge>();
			// Numbers are grouped as (start, end, base face) triples, and integer division drops a
			// trailing partial group, so 7 numbers give 2 edges.
			for (int i = 0; i < chain_edge_indices.size() / 3; i++) {
				int start_index = chain_edge_indices.get(3 * i + 0);
				int end_index = chain_edge_indices.get(3 * i + 1);
				int face_index = chain_edge_indices.get(3 * i + 2);
				Vertex start = polyhedron.vertices(start_index);
				Vertex end = polyhedron.vertices(end_index);
				Edge edge = polyhedron.get_edge(start, end);
				// -1 is the value save writes when an edge has no base face, so chain_base_face is
				// left unset in that case.
				if(face_index != -1)
				edge.chain_base_face = polyhedron.faces(face_index);
				sweep_edges.add(edge);
			}

			if(materials.size() > 0){
				withMaterial = true;
			}
			else{
				withMaterial = false;
			}

			polyhedron.set_parameters();
			return polyhedron;
		} catch (IOException e) {
			System.out.println("Error in ObjFile.load()");
			return null;
		}
	}
	
	 public static Polyhedron load_mqo(String filename){
		 try (FileInputStream fis = new FileInputStream(filename)) {

			 List<Vertex> vertices = new ArrayList<Vertex>();
			 List<List<Integer>> faces = new ArrayList<List<Integer>>();
			 double x, y, z;
			 BufferedReader r = new BufferedReader(new InputStreamReader(fis));
			 int[] vertex_count = {1};
			 int face_indices_size = 0;
			 String line;
			 // Every mqo coordinate is shrunk by this factor, so 100 becomes 5.
			 double scale = 0.05;

			 while ((line = r.readLine()) != null) {
				 StringTokenizer st = new StringTokenizer(line);
				 if (!st.hasMoreTokens())
					 continue;
				 String head = st.nextToken();
				 if (head.equals("f")) {
					 List<Integer> index_list = new ArrayList<Integer>();
					 int index;
					 while (st.hasMoreTokens()) {
						 // Subtracting 1 and adding it back leaves each index as written, while
						 // inserting at position 0 reverses the face's vertex order: "f 0 1 2"
						 // gives [2, 1, 0].
						 index = new Integer(st.nextToken()).intValue() - vertex_count[0];
						 index_list.add(0,index+1);
					 }
					 face_indices_size += (index_list.size() - 2) * 3;
					 faces.add(index_list);
				 } else if(head.equals("v")){
					 x = new Double(st.nextToken()).doubleValue() * LOAD_RATIO;
					 y = new Double(st.nextToken()).doubleValue() * LOAD_RATIO;
					 z = new Double(st.nextToken()).doubleValue() * LOAD_RATIO;
					 vertices.add(new Vertex(x*scale, y*scale, z*scale));

				 }
			 }
			 r.close();
			 Polyhedron polyhedron = new Polyhedron(vertices, faces);
			 polyhedron.face_indices_size = face_indices_size;

			 System.out.println("polyhedron"+polyhedron);
			 return polyhedron;
		 } catch (IOException e) {
			 System.out.println("Error in ObjFile.load()");
			 return null;
		 }
	 }

	private static int seams1[] = new int[SEAM_MAX_NUMBER];
	private static int n_seams1 = 0;
	
	public static void save(Model model, String filename) {
		Polyhedron polyhedron = model.polyhedron;
		List<Vertex> vertices = new ArrayList<Vertex>();
		List<List<Integer>> faces = new ArrayList<List<Integer>>();
		// Vertex.index is set to the list position on the shared Vertex objects, so the
		// renumbering persists after the save; the face, chain_edges and material lines below all
		// read it.
		for (int i = 0; i < polyhedron.vertices.size(); i++) {
			Vertex v = polyhedron.vertices.get(i);
			vertices.add(v);
			v.index = i;
		}
		for (int i = 0; i < polyhedron.faces.size(); i++) {
			Face f = polyhedron.faces.get(i);
			// Set so that chain_base_face.index below refers to this save's face position.
			f.index = i;
			List<Integer> indices = new ArrayList<Integer>();
			for (int j = 0; j < f.edges.length; j++) {
				// The +1 writes 1-based indices, the inverse of the offset load_obj subtracts.
				indices.add(new Integer(f.get_vertex(j).index+1));
			}
			faces.add(indices);
		}
		
		try (BufferedWriter out = new BufferedWriter(new FileWriter(filename))) {
			
			//child情報
			String line = "child "+ (polyhedron.child_polyhedrons.size());
			out.write(line, 0, line.length());
			out.newLine();
			//頂点情報
			for (int i = 0; i < vertices.size(); i++) {
				Vertex v = vertices.get(i);
				line = "v " + v.x + " " + v.y + " " + v.z;
				out.write(line, 0, line.length());
				out.newLine();
				
			}
			//面情報
			for (int i = 0; i < faces.size(); i++) {
				List<Integer> indices = faces.get(i);
				line = "f";
				for (int j = 0; j < indices.size(); j++) {
					line += " " + indices.get(j).toString();
				}
				out.write(line, 0, line.length());
				out.newLine();
			}

			// Edges that have neither a left nor a right face each add a start, end and base face
			// triple, all on one line; with none, the bare tag reads back as zero triples.
			line = "# chain_edges";
			for (Edge edge : model.polyhedron.edges) {
				if(edge.left_face == null && edge.right_face == null){
					line += " " + new Integer(edge.start.index).toString();
					line += " " + new Integer(edge.end.index).toString();
					int chain_base_face_index = -1;
					if(edge.chain_base_face != null) chain_base_face_index = edge.chain_base_face.index;
					line += " " +chain_base_face_index;
				}
			}
			out.write(line, 0, line.length());
			out.newLine();
			
			line = "# material";
			// Writes start, end, bead type and colour index for every edge, so each edge must have
			// a bead; load_obj stores these numbers flat in materials without grouping them.
			for (int i = 0; i < model.polyhedron.edges.size(); i++) {
				Edge edge = model.polyhedron.edges(i);
					line += " " + new Integer(edge.start.index).toString();
					line += " " + new Integer(edge.end.index).toString();
					line += " " + new Integer(edge.bead.type);
					line += " " + new Integer(edge.bead.getColorIndex());

					if(edge.left_face == null && edge.right_face == null)
						System.out.println("save "+edge.index+" "+edge.bead.getColorIndex());
			}
			out.write(line, 0, line.length());
			out.newLine();

			out.flush();
				
		} catch (IOException e) {
			System.out.print("IO Error " + e);
			// The failure is also shown in a dialog over Beady.jaliceFrame.
			JOptionPane.showMessageDialog(Beady.jaliceFrame, "IO Error " + e);
		}
	}
	public static void save_withUV(Polyhedron polyhedron, String filename) {
		List<Vertex> vertices = new ArrayList<Vertex>();
		List<List<Integer>> faces = new ArrayList<List<Integer>>();
		// This local list shadows the static field of the same name and holds the start and end
		// index pairs of edges whose seam flag is set.
		List<List<Integer>> seams = new ArrayList<List<Integer>>();
		for (int i = 0; i < polyhedron.vertices.size(); i++) {
			Vertex v = polyhedron.vertices.get(i);
			vertices.add(v);
			v.index = i;
		}
		for (int i = 0; i < polyhedron.faces.size(); i++) {
			Face f = polyhedron.faces.get(i);
			f.index = i;
			List<Integer> indices = new ArrayList<Integer>();
			for (int j = 0; j < f.edges.length; j++) {
				indices.add(new Integer(f.get_vertex(j).index+1));
			}
			faces.add(indices);
		}
		for (int i = 0; i < polyhedron.edges.size(); i++) {
			Edge e = polyhedron.edges.get(i);
			if(e.seam){
				List<Integer> indices = new ArrayList<Integer>();
				indices.add(new Integer(e.start.index));
				indices.add(new Integer(e.end.index));
				seams.add(indices);
			}
		}
		
		try (BufferedWriter out = new BufferedWriter(new FileWriter(filename))) {
			
			//child情報
			String line = "child "+ (polyhedron.child_polyhedrons.size());
			out.write(line, 0, line.length());
			out.newLine();
			
			//頂点情報
			for (int i = 0; i < vertices.size(); i++) {
				Vertex v = vertices.get(i);
				line = "v " + v.x + " " + v.y + " " + v.z;
				out.write(line, 0, line.length());
				out.newLine();
				
			}

			//テクスチャ座標
			//保持している値を全て取得し最大値をとるVector2Dの値で割る
			double max_x=0,max_y=0;
			double scale = 1;
			for (int i = 0; i < vertices.size(); i++) {
				Vertex v = vertices.get(i);
				Vertex2D texture_coord = v.getPatternCoord();
				if(texture_coord.x > max_x) max_x = texture_coord.x;
				if(texture_coord.y > max_y) max_y = texture_coord.y;
				if(max_x > max_y)
					scale = max_x;
				else
					scale = max_y;
			}
			for (int i = 0; i < vertices.size(); i++) {
				Vertex v = vertices.get(i);
				Vertex2D texture_coord = v.getPatternCoord();
				line = "vt " + texture_coord.x/scale + " "+texture_coord.y/scale ;
				out.write(line, 0, line.length());
				out.newLine();
			}

			//面情報
			for (int i = 0; i < faces.size(); i++) {
				List<Integer> indices = faces.get(i);
				line = "f";
				for (int j = 0; j < indices.size(); j++) {
					// Each index is written as "i/i" so a vertex and its texture coordinate share
					// the number; load_obj keeps only the part before the slash.
					line += " " + indices.get(j).toString() + "/" + indices.get(j).toString();
				}
				out.write(line, 0, line.length());
				out.newLine();
			}
	
			// One "# seam" line is written per seam edge, with 0-based vertex indices.
			for (int i = 0; i < seams.size(); i++) {
				List<Integer> indices = seams.get(i);
				line = "# seam";
				for (int j = 0; j < indices.size(); j++) {
					line += " " + indices.get(j).toString();
				}
				out.write(line, 0, line.length());
				out.newLine();
			}
			
			out.flush();
				
		} catch (IOException e) {
			// Unlike save, the error here is only printed, with no dialog.
			System.out.print("IO Error " + e);
		}
	}
	
}
