// Stand-in for the scene graph and renderer the program was written against: the clear colour.
package scenegraph;

public class Background {
	volatile Color color = new Color(0, 0, 0);

	public void setColor(Color c) {
		color = c;
		Node.changed();
	}
}
