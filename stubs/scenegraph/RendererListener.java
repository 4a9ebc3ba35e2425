// Stand-in for the scene graph and renderer the program was written against: frame callback.
package scenegraph;

import java.awt.Graphics;

public interface RendererListener {
	/** Called after each frame with a Graphics on top of it; the listener disposes it. */
	void rendered(Graphics g);
}
