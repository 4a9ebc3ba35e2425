// Stand-in for the scene graph and renderer the program was written against: surface colours.
package scenegraph;

/** Drawing always fills and flat-shades; the style values are only kept. */
public class Appearance {
	volatile Color diffuse = new Color(1, 1, 1);
	volatile Color emissive = new Color(0, 0, 0);
	int fillingStyle, shadingStyle;

	public void setDiffuseColor(Color c) {
		diffuse = c;
		Node.changed();
	}

	public void setEmissiveColor(Color c) {
		emissive = c;
		Node.changed();
	}

	public void setFillingStyle(int s) {
		fillingStyle = s;
	}

	public void setShadingStyle(int s) {
		shadingStyle = s;
	}
}
