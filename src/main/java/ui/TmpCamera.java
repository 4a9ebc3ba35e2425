/*
 * Adapts the camera of Beady.jaliceFrame to the teddy CameraInterface for one Model. Each method
 * converts teddy vertices and vectors to scenegraph Vector3 and asks the frame for the answer
 * relative to model.modelVehicle. It then converts the result back. Orthographic cameras get their
 * own branch wherever a view ray or a facing test is needed.
 */
package ui;

import scenegraph.OrthographicCamera;
import scenegraph.Vector3;

import teddy.CameraInterface;
import teddy.Vector3D;
import teddy.Vertex;
import teddy.Vertex2D;

public class TmpCamera implements CameraInterface{
	Model model;
	public TmpCamera(Model _model){
		model = _model;
	}
	public double get_screen_depth(Vertex vertex)
	{
		// Depth is the z component of the screen-coordinate point that the frame returns.
		Vector3 ap = Beady.jaliceFrame.local_coords_to_screen_coords(Model.teddyVertex_to_jaliceVector3(vertex),model.modelVehicle);
		return ap.z;
	}
	public Vertex2D local_coords_to_screen_coords(Vertex vertex)
	{
		Vector3 ap = Beady.jaliceFrame.local_coords_to_screen_coords(Model.teddyVertex_to_jaliceVector3(vertex),model.modelVehicle);
		return new Vertex2D(ap.x,ap.y);
	}
	public Vertex screen_coords_to_local_coords(Vertex2D vertex2d)
	{
		return model.jaliceVector3_to_teddyVertex(Beady.jaliceFrame.screen_coords_to_local_coords(vertex2d.x,vertex2d.y,model.modelVehicle));
	}
	public Vertex get_camera_position()
	{
		return model.jaliceVector3_to_teddyVertex(Beady.jaliceFrame.cameraVehicle.getPosition(model.modelVehicle));
	}
	public Vector3D get_camera_lay(Vertex2D vertex2d)
	{
		// With an orthographic camera every ray has the camera direction, so the screen point is
		// ignored.
		if (Beady.jaliceFrame.camera instanceof OrthographicCamera)
			return model.jaliceVector3_to_teddyVector3(Beady.jaliceFrame.getCameraDirection(model.modelVehicle));
		// For a perspective camera the ray runs from the camera position to the unprojected screen
		// point and is normalized.
		Vector3 vec = Vector3.subtract(Beady.jaliceFrame.screen_coords_to_local_coords(vertex2d.x,vertex2d.y,model.modelVehicle), Beady.jaliceFrame.cameraVehicle.getPosition(model.modelVehicle));
		vec.normalize();
		return model.jaliceVector3_to_teddyVector3(vec);
	}

	public boolean front_facing(Vertex _base, Vector3D _normal) {
		Vector3 base = Model.teddyVertex_to_jaliceVector3(_base);
		Vector3 normal = model.teddyVector3_to_jaliceVector3(_normal);
		// A surface faces front when its normal points against the view. The orthographic case
		// uses the fixed camera direction, and the perspective case uses the vector from the
		// camera to the base point. A dot product of exactly zero counts as back-facing.
		if (Beady.jaliceFrame.camera instanceof OrthographicCamera){
			if (Vector3.dotProduct(normal, Beady.jaliceFrame.getCameraDirection(model.modelVehicle)) < 0)
				return true;
			else 
				return false;
		}
		Vector3 camera_to_base = Vector3.subtract(base, Beady.jaliceFrame.cameraVehicle.getPosition(model.modelVehicle));
		if (Vector3.dotProduct(normal, camera_to_base) < 0)
			return true;
		else
			return false;
	}
}
