// Stand-in for the scene graph and renderer the program was written against: base of the cameras.
package scenegraph;

/** Camera space is the parent's frame; the camera looks along its +Z. */
public abstract class Camera extends Node {
	/** Camera point to (pixel x, pixel y, depth in -1..1) for a w x h viewport. */
	abstract Vector3 toViewport(double x, double y, double z, int w, int h);

	/** Exact inverse of toViewport. */
	abstract Vector3 toCamera(double x, double y, double z, int w, int h);
}
