// Stand-in for the scene graph and renderer the program was written against: an on-screen view.
package scenegraph;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

/** Draws through the first camera added; redraws by itself when the scene changes. */
public class RenderTarget {
	private final List<Camera> cameras = new CopyOnWriteArrayList<Camera>();
	private final List<RendererListener> listeners = new CopyOnWriteArrayList<RendererListener>();
	private final View view = new View();

	RenderTarget() {
	}

	public Component getAWTComponent() {
		return view;
	}

	public void addCamera(Camera c) {
		cameras.add(c);
		Node.changed();
	}

	public void addRendererListener(RendererListener l) {
		listeners.add(l);
	}

	private Camera camera() {
		for (Camera c : cameras) return c;
		return null;
	}

	private int width() {
		return Math.max(1, view.getWidth());
	}

	private int height() {
		return Math.max(1, view.getHeight());
	}

	/** Camera-frame point to (pixel x, pixel y, depth in -1..1; smaller is nearer). */
	public Vector3 transformFromCameraToViewport(Vector3 p, Camera c) {
		return c.toViewport(p.x, p.y, p.z, width(), height());
	}

	public Vector3 transformFromViewportToCamera(Vector3 p, Camera c) {
		return c.toCamera(p.x, p.y, p.z, width(), height());
	}

	/** The Visual drawn in front at pixel (x, y), or null. */
	public Visual pick(int x, int y) {
		return Renderer.pick(camera(), width(), height(), x + 0.5, y + 0.5);
	}

	private class View extends Canvas implements ActionListener {
		private final Timer timer = new Timer(60, this);
		private BufferedImage buffer;
		private int drawn = -1;

		View() {
			setFocusable(false);
		}

		public void addNotify() {
			super.addNotify();
			timer.start();
		}

		public void removeNotify() {
			timer.stop();
			super.removeNotify();
		}

		/** Timer tick: repaint only when the scene or the size changed since the last frame. */
		public void actionPerformed(ActionEvent e) {
			if (drawn != Node.changes || buffer == null || buffer.getWidth() != width() || buffer.getHeight() != height()) repaint();
		}

		public void update(Graphics g) {
			paint(g);
		}

		public void paint(Graphics g) {
			int w = width(), h = height();
			if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
				buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			}
			drawn = Node.changes;
			Graphics2D bg = buffer.createGraphics();
			try {
				Renderer.draw(bg, camera(), w, h);
				for (RendererListener l : listeners) l.rendered(bg.create());
			} finally {
				bg.dispose();
				g.drawImage(buffer, 0, 0, null);
			}
		}
	}
}
