package ui;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import teddy.Edge;
import teddy.Face;
import teddy.Vertex;
import teddy.Vertex2D;

/**
 * Starts the program once per test JVM the way Main does, and drives it as AWT does: every call
 * runs on the event thread.
 */
public class App {
	public static Beady beady;
	public static JaliceFrame frame;
	public static Buttons buttons;

	public static synchronized void start() throws Exception {
		if (frame != null) return;
		edt(() -> {
			beady = new Beady();
			frame = new JaliceFrame(beady);
			frame.setVisible(true);
		});
		long end = System.currentTimeMillis() + 30000;
		while (GenerateBaseModels.currentModel == null || Simulation.parameterFrame == null) {
			if (System.currentTimeMillis() > end) throw new IllegalStateException("window did not open");
			Thread.sleep(50);
		}
		edt(() -> {
			for (Component c : frame.getComponents())
				if (c instanceof Buttons) buttons = (Buttons) c;
		});
	}

	/**
	 * A fresh start: design toolbar, no model, the given base solid, default brush.
	 */
	public static void reset(int base) throws Exception {
		start();
		edt(() -> {
			if (Beady.mode != 0) buttons.buttonPressed("exit");
			beady.clear();
			ModelingUI.operation_status = ModelingUI.NONE;
			GenerateBaseModels.change(base - GenerateBaseModels.current_model_number);
			PaintUI.current_color = BeadsColor.WHITE_INDEX;
			PaintUI.current_type = Bead.SWAROVSKI;
		});
	}

	public static void edt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	public static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		EventQueue.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) throw error.get();
		return result.get();
	}

	/**
	 * Chooses a menu item as AWT does, by its label.
	 */
	public static void menu(String label) throws Exception {
		edt(() -> {
			MyMenuBar bar = (MyMenuBar) frame.getMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++)
				for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
					MenuItem item = bar.getMenu(i).getItem(j);
					if (item.getLabel().equals(label))
						bar.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label));
				}
		});
	}

	/**
	 * Answers the next file dialog as a user would: the given folder and typed name, then OK.
	 */
	public static void answer_file_dialog(String directory, String file) {
		new Thread(() -> {
			try {
				while (true) {
					for (Window w : Window.getWindows())
						if (w instanceof FileDialog && w.isShowing()) {
							FileDialog dialog = (FileDialog) w;
							Thread.sleep(500);
							dialog.setDirectory(directory);
							dialog.setFile(file);
							dialog.setVisible(false);
							return;
						}
					Thread.sleep(50);
				}
			} catch (InterruptedException e) {
			}
		}).start();
	}

	public static MouseEvent mouse(int id, Point p, int button) {
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		return new MouseEvent(frame.awtComponent, id, System.currentTimeMillis(), mask, p.x, p.y, 1, false, button);
	}

	/**
	 * A frame as the render loop draws it between two user actions; its overlay keeps
	 * ModelingUI's picked model.
	 */
	public static void render() throws Exception {
		edt(() -> {
			Graphics g = new BufferedImage(frame.awtComponent.getWidth(), frame.awtComponent.getHeight(),
					BufferedImage.TYPE_INT_RGB).getGraphics();
			frame.awtComponent.paint(g);
			g.dispose();
		});
	}

	public static void move(Point p) throws Exception {
		render();
		edt(() -> beady.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, p, MouseEvent.NOBUTTON)));
	}

	/**
	 * Moves over from, presses, drags to to and releases there.
	 */
	public static void drag(Point from, Point to) throws Exception {
		move(from);
		edt(() -> {
			beady.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, from, MouseEvent.BUTTON1));
			beady.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, to, MouseEvent.BUTTON1));
			beady.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, to, MouseEvent.BUTTON1));
		});
	}

	public static void click(Point p) throws Exception {
		drag(p, p);
	}

	/**
	 * The first click in the view makes the design model from the current base solid.
	 */
	public static Model create_model(int base) throws Exception {
		reset(base);
		click(new Point(100, 100));
		return Beady.designModel.model;
	}

	public static Point screen(Model model, Vertex v) {
		Vertex2D p = new TmpCamera(model).local_coords_to_screen_coords(v);
		return new Point((int) Math.round(p.x), (int) Math.round(p.y));
	}

	public static Point screen(Model model, Edge e) {
		return screen(model, e.mid_vertex());
	}

	public static Point screen(Model model, Face f) {
		Vertex c = new Vertex();
		for (Vertex v : f.get_vertices()) c.add(v);
		c.multiply(1.0 / f.edges.length);
		return screen(model, c);
	}

	/**
	 * The face that looks most directly at the camera.
	 */
	public static Face front_face(Model model) {
		TmpCamera camera = new TmpCamera(model);
		Face best = null;
		double best_z = 0;
		for (Face f : model.polyhedron.faces) {
			Vertex tip = Vertex.translate(f.get_vertex(0), f.normal);
			double z = camera.get_screen_depth(tip) - camera.get_screen_depth(f.get_vertex(0));
			if (best == null || z < best_z) {
				best = f;
				best_z = z;
			}
		}
		return best;
	}
}
