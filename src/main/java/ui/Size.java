/*
 * Prints three estimates to standard output: the structure model's bounding-box size in
 * millimetres, a build time based on the bead count, and the number of beads for each material.
 */
package ui;

import teddy.Vertex;

public class Size {
	
	static double beads_size = 10.0;
	
	public static void needs_beads_numbers(){
		// There is one counter per material index, so every index must be in the range 0 to 15.
		// Only materials that have beads are printed.
		int[] beads_numbers = new int[16];

		for (int i = 0; i < BeadworkModel.beadworkModel.beads.size(); i++) {
			Bead bead = BeadworkModel.beadworkModel.beads.get(i);
			int index = bead.getMaterialIndex();
			beads_numbers[index]++;
		}
		
		for (int i = 0; i < beads_numbers.length; i++ ) 
			if ( beads_numbers[i] != 0 ) {
				String name = Material.materials_opaque[i].name;
				System.out.println(name + " : " + beads_numbers[i]);
			}
	}
	
	public static void size(){

		get_final_output_size();
		times();
		
		needs_beads_numbers();
		
	}
	
	private static void get_final_output_size(){
		
		Model model = StructureModel.structureModel;
	
	
		if (  model == null ) return;

		double min_x = Double.MAX_VALUE;
		double min_y = Double.MAX_VALUE;
		double min_z = Double.MAX_VALUE;
		double max_x = -Double.MAX_VALUE;
		double max_y = -Double.MAX_VALUE;
		double max_z = -Double.MAX_VALUE;
		for (int i = 0; i < model.polyhedron.vertices.size(); i++) {
			Vertex v = model.polyhedron.vertices(i);
			
			if (min_x > v.x) min_x = v.x;
			if (min_y > v.y) min_y = v.y;
			if (min_z > v.z) min_z = v.z;
			
			if (max_x < v.x) max_x = v.x;
			if (max_y < v.y) max_y = v.y;
			if (max_z < v.z) max_z = v.z;
		}
		double x = max_x - min_x;
		double y = max_y - min_y;
		double z = max_z - min_z;
		
		

		// rounded down to one decimal place
		double real_x = (int)(x * beads_size / 0.1 * 10 ) / 10.0 ;		
		double real_y = (int)(y * beads_size / 0.1 * 10 ) / 10.0 ;		
		double real_z = (int)(z * beads_size / 0.1 * 10 ) / 10.0 ;		

		System.out.println("final size : " + real_x + " mm x " + real_y  + " mm x " 
				+ real_z + " mm" );
		

		
		
	}
	
	public static void times(){
		int omomi = 30;
		// Allows thirty seconds per bead. For example, 100 beads give 3000 sec, or 50 min, with
		// the minutes rounded down by integer division.
		int sec = omomi*BeadworkModel.beadworkModel.beads.size();
		int min = sec / 60 ;
		System.out.println("time : " + sec + " sec. ( " + min + " min.)" );
	}
}
