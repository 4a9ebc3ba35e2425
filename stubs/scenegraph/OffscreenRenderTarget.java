// Stand-in for the scene graph and renderer the program was written against: renders to an image.
package scenegraph;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class OffscreenRenderTarget {
	private Camera camera;
	private int width = 1, height = 1;
	private BufferedImage image;

	OffscreenRenderTarget() {
	}

	public void addCamera(Camera c) {
		if (camera == null) camera = c;
	}

	public void setSize(int w, int h) {
		width = Math.max(1, w);
		height = Math.max(1, h);
	}

	public void clearAndRenderOffscreen() {
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		Renderer.draw(g, camera, width, height);
		g.dispose();
	}

	public Image getOffscreenImage() {
		return image;
	}

	public void copyOffscreenImageToTextureMap(TextureMap t) {
		t.setImage(image);
	}

	public void release() {
		image = null;
		camera = null;
	}
}
