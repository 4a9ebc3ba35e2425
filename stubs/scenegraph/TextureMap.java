// Stand-in for the scene graph and renderer the program was written against: holds an image.
package scenegraph;

import java.awt.Image;

public class TextureMap {
	private Image image;

	public void setImage(Image i) {
		image = i;
	}

	public Image getImage() {
		return image;
	}
}
