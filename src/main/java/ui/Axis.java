/*
 * Draws the X, Y and Z axes as red, green and blue screen lines from the origin of the design
 * model's parent frame to each unit point, projected through Beady.jaliceFrame; nothing is drawn
 * while is_paint is false, which is its starting value.
 */
package ui;

import java.awt.Graphics;

import scenegraph.Vector3;

public class Axis {
	
	static Vector3 center = new Vector3(0,0,0);
	static Vector3 x = new Vector3(1,0,0);
	static Vector3 y = new Vector3(0,1,0);
	static Vector3 z = new Vector3(0,0,1);
	
	static boolean is_paint = false;
	
	public static void paint(Graphics g){
		if( !is_paint){
			return;
		}
		
		ParentModel parentModel = Beady.designModel;
		if( parentModel == null ){
			System.out.println("parentModel == null");
			// Without a design model, a fresh ParentModel's vehicle serves as the frame.
			parentModel = new ParentModel();
		}else{
			System.out.println("parentModel.parentVehicle" + parentModel.parentVehicle);
		}

		g.setColor(java.awt.Color.red);
		Vector3 _center = Beady.jaliceFrame.local_coords_to_screen_coords(center, parentModel.parentVehicle);
		Vector3 _x = Beady.jaliceFrame.local_coords_to_screen_coords(x, parentModel.parentVehicle);
		// The int casts truncate screen coordinates toward zero.
		g.drawLine((int)_center.x, (int)_center.y, (int)_x.x, (int)_x.y);
		g.setColor(java.awt.Color.green);
		Vector3 _y = Beady.jaliceFrame.local_coords_to_screen_coords(y, parentModel.parentVehicle);
		g.drawLine((int)_center.x, (int)_center.y, (int)_y.x, (int)_y.y);

		g.setColor(java.awt.Color.blue);
		Vector3 _z = Beady.jaliceFrame.local_coords_to_screen_coords(z, parentModel.parentVehicle);
		g.drawLine((int)_center.x, (int)_center.y, (int)_z.x, (int)_z.y);
	}
}
