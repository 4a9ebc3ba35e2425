// Stand-in for the scene graph and renderer the program was written against: the root, world frame.
package scenegraph;

public class Scene extends ReferenceFrame {
	volatile Background background;

	public void setBackground(Background b) {
		background = b;
		changed();
	}
}
