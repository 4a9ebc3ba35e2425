package teddy;

/**
 * What picking needs from a camera. Smaller screen depth is closer to the viewer.
 */
public interface CameraInterface {

	double get_screen_depth(Vertex v);

	Vertex2D local_coords_to_screen_coords(Vertex v);

	/** True when a surface at base with this normal faces the camera. */
	boolean front_facing(Vertex base, Vector3D normal);
}
