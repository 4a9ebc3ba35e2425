// Stand-in for the scene graph and renderer the program was written against: a drawable leaf.
package scenegraph;

public class Visual extends Node {
	volatile Geometry geometry;
	volatile Appearance appearance;

	public void setGeometry(Geometry g) {
		geometry = g;
		changed();
	}

	public void setFrontFacingAppearance(Appearance a) {
		appearance = a;
		changed();
	}
}
