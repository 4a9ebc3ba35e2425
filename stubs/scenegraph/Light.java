// Stand-in for the scene graph and renderer the program was written against: base of the lights.
package scenegraph;

public abstract class Light extends Node {
	volatile Color color = new Color(1, 1, 1);

	public void setColor(Color c) {
		color = c;
		changed();
	}
}
