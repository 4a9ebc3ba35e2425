/*
 * Projects screen points onto a plane given by a base point and a normal, in the coordinates of an
 * optional reference frame. project follows the ray from the camera through the screen point, or
 * the camera direction from that point when the camera is orthographic. project_coords then
 * expresses the hit point along the plane's own x and y axes.
 */
package ui;

import java.awt.Point;

import scenegraph.OrthographicCamera;
import scenegraph.ReferenceFrame;
import scenegraph.Vector3;

public class Plane {
	Vector3 base;
	Vector3 normal;
	ReferenceFrame reference;

	public Plane(Vector3 base, Vector3 normal)
	{
		this.base = base;
		this.normal = normal;
		reference = null;
	}

	public Plane(Vector3 base, Vector3 normal, ReferenceFrame reference)
	{
		this.base = base;
		this.normal = normal;
		this.reference = reference;
	}

	public Vector3 project(Point screen)
	{
		return project(screen.x, screen.y);
	}
	
	public Vector3 project(double x, double y)
	{	
	if(Beady.jaliceFrame.camera instanceof OrthographicCamera){
 	   return project_parallel(x, y);}
	else{
		Vector3 camera = Beady.jaliceFrame.cameraVehicle.getPosition(reference);
		Vector3 screen = Beady.jaliceFrame.screen_coords_to_local_coords(x,y,reference);
		Vector3 cs = Vector3.subtract(base, camera);
		Vector3 cp = Vector3.subtract(screen, camera);
		// t solves (camera + t*cp - base)·normal = 0; a ray parallel to the plane divides by zero,
		// giving infinite or NaN components.
		double t = Vector3.dotProduct(cs, normal) / Vector3.dotProduct(cp, normal);
		return Vector3.add(camera, Vector3.multiply(cp, t));}
	}
	public Vector3 project_parallel(double x,double y){
		   Vector3 camera_d = Beady.jaliceFrame.getCameraDirection(reference);
		   Vector3 screen = Beady.jaliceFrame.screen_coords_to_local_coords(x,y,reference);
		   Vector3 ss = Vector3.subtract(base, screen);
		   // Same solve along the camera direction from the screen point, so every screen point
		   // moves in one shared direction.
		   double t = Vector3.dotProduct(ss, normal) / Vector3.dotProduct(camera_d,normal);
		   return Vector3.add(screen,Vector3.multiply(camera_d, t));
		   }
	
	Vector3 x_axis;
	Vector3 y_axis;

	Plane(Vector3 base, Vector3 normal, Vector3 up_vec, ReferenceFrame reference)
	{
		this.base = base;
		this.normal = normal;
		this.reference = reference;
		// Only this constructor sets x_axis and y_axis, so project_coords works only on planes
		// made with it.
		this.x_axis = Vector3.crossProduct(up_vec, normal);
		this.y_axis = up_vec;
	}

	public Vector3 project_coords(Point screen)
	{
		Vector3 p = project(screen);
		p = Vector3.subtract(p, base);
		// The dot products give the offset from base along each axis; the z component is always 0.
		double x = Vector3.dotProduct(x_axis, p);
		double y = Vector3.dotProduct(y_axis, p);
		return new Vector3(x, y, 0);
	}
}
