/*
 * Routes window input to the editing code by the static mode: design mode goes to ModelingUI,
 * paint mode goes to PaintUI, and in any other mode clicks and drags only repaint. The frame,
 * design model and latest instance are static, so the handlers and the nested RotationTimer reach
 * them directly. initialize creates the design model, and paintOverlay draws nothing until it
 * exists. The load, save, clear and simulation actions work on the shared static models, and most
 * handlers end with a repaint.
 */
package ui;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingUtilities;

import scenegraph.Vector3;
import scenegraph.Visual;

/**
 * Controller: builds the models once the window is open and routes input to ModelingUI (mode 0)
 * or PaintUI (mode 1).
 */
public class Beady implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {

	/**
	 * Not assigned in this class; it must be set before initialize or any event handler runs,
	 * since all of them use it.
	 */
	public static JaliceFrame jaliceFrame;
	public static ParentModel designModel;
	/**
	 * Assigned by the constructor, so it refers to the most recently built instance.
	 */
	public static Beady sweater;
	/**
	 * 0 design, 1 paint, 2 plan browser (set by Buttons.update_buttons).
	 */
	public static int mode = 0;

	public RotationTimer timer = new RotationTimer();
	MyPopupMenu popupMenu;

	public Beady() {
		sweater = this;
	}

	/**
	 * designModel is created first, and from then on paintOverlay stops returning early; the
	 * camera is updated before the base models are generated.
	 */
	public void initialize() {
		designModel = new ParentModel();
		MovieSetting.set();
		jaliceFrame.update_camera();
		BeadworkModel.init();
		GenerateBaseModels.generate_base_models();
		Simulation.create_parameterFrame();
	}

	public Visual pickVisual(int x, int y) {
		return jaliceFrame.renderTarget.pick(x, y);
	}

	public void paintOverlay(Graphics g) {
		// Nothing is drawn until initialize has made the design model.
		if (designModel == null) return;
		// The modeling overlay appears only in design mode; the debug drawing, the axis and the
		// two status lines are drawn in every mode.
		if (mode == 0) ModelingUI.paint(g);
		Debug.paint(g);
		Axis.paint(g);
		g.setColor(Color.black);
		g.drawString(ModelingUI.printCurrentMode(), 10, 20);
		g.drawString(ModelingUI.printCurrentStatus(), 10, 35);
	}

	/**
	 * Also empties Undo.back_up_models, so the undo history is reset along with the models.
	 */
	public void clear() {
		designModel.clear();
		BeadworkModel.clear();
		StructureModel.clear();
		ModelingUI.clear();
		Undo.back_up_models.clear();
		jaliceFrame.awtComponent.repaint();
	}

	public void load_InputModel() {
		FileDialog fileDialog = new FileDialog(jaliceFrame, "Load", FileDialog.LOAD);
		fileDialog.setVisible(true);
		// When the dialog is cancelled, the file name is null and nothing is loaded.
		if (fileDialog.getFile() != null)
			load_InputModel(fileDialog.getDirectory() + fileDialog.getFile());
		fileDialog.dispose();
	}

	/**
	 * Settled as the first click's model is, then the file's bead materials applied.
	 */
	void load_InputModel(String filename) {
		Model model = ObjFile.load(filename);
		// If the load fails, the current model and the undo history are left as they were.
		if (model == null) return;
		model.update();
		ModelingUI.set_design_model(model);
		if (ObjFile.withMaterial) BeadworkModel.setMaterial_from_objFile(designModel);
		// The undo state is pushed only after the model and its materials are in place.
		Undo.push();
		jaliceFrame.awtComponent.repaint();
	}

	public void save_InputModel() {
		// No dialog opens while there is no design model.
		if (designModel.model == null) return;
		FileDialog fileDialog = new FileDialog(jaliceFrame, "Save", FileDialog.SAVE);
		fileDialog.setFile("*.obj");
		fileDialog.setVisible(true);
		if (fileDialog.getFile() != null)
			ObjFile.save(designModel.model, fileDialog.getDirectory() + fileDialog.getFile());
		fileDialog.dispose();
	}

	/**
	 * Option > rotate: starts the rotation, or stops it when it runs.
	 */
	public void prepare_auto_rotating() {
		// Toggles the timer, so a second choice of the menu item stops the rotation.
		if (timer.is_on()) timer.turn_off();
		else timer.turn_on();
	}

	public void simulation_using_simPolyhedron() {
		// Does nothing without a design model; otherwise the structure model is updated before the
		// simulation runs and the beadwork after it.
		if (designModel.model == null) return;
		StructureModel.updateStructureModel();
		Simulation.run(100);
		BeadworkModel.updateBeadworkModel();
		jaliceFrame.awtComponent.repaint();
	}

	/**
	 * Each tick turns the design model, the beadwork and the structure model about the vertical
	 * axis.
	 */
	public class RotationTimer implements ActionListener {
		static final double ANGLE = 0.05;
		/**
		 * Fires actionPerformed on the Swing event thread every 50 milliseconds while it runs, so
		 * each tick turns the models by ANGLE.
		 */
		javax.swing.Timer swingTimer = new javax.swing.Timer(50, this);

		void turn_on() {
			swingTimer.start();
		}

		public void turn_off() {
			swingTimer.stop();
		}

		boolean is_on() {
			return swingTimer.isRunning();
		}

		public void actionPerformed(ActionEvent e) {
			designModel.parentVehicle.rotate(Vector3.Y_AXIS, ANGLE, null);
			// The beadwork and structure models may not exist yet, so each is turned only when it
			// is present.
			if (BeadworkModel.beadworkModel != null)
				BeadworkModel.beadworkModel.parentVehicle.rotate(Vector3.Y_AXIS, ANGLE, null);
			if (StructureModel.structureModel != null)
				StructureModel.structureModel.modelVehicle.rotate(Vector3.Y_AXIS, ANGLE, null);
			jaliceFrame.awtComponent.repaint();
		}
	}

	//MouseListener
	public void mousePressed(MouseEvent e) {
		// Takes keyboard focus for the frame on every press, in any mode.
		jaliceFrame.requestFocus();
		Point p = e.getPoint();
		if (mode == 0) {
			// In design mode, a right click opens a popup for the edge ModelingUI has picked and
			// does nothing when no edge is picked; any other button goes to
			// ModelingUI.mousePressed.
			if (SwingUtilities.isRightMouseButton(e)) {
				if (ModelingUI.picked_edge != null) {
					// The previous popup is removed first, so only one stays attached to the
					// component.
					if (popupMenu != null) jaliceFrame.awtComponent.remove(popupMenu);
					popupMenu = new MyPopupMenu(this, ModelingUI.picked_edge);
					jaliceFrame.awtComponent.add(popupMenu);
					popupMenu.show(jaliceFrame.awtComponent, p.x, p.y);
				}
			} else {
				ModelingUI.mousePressed(p);
			}
		} else if (mode == 1) {
			PaintUI.mousePressed(p);
		}
		jaliceFrame.awtComponent.repaint();
	}

	public void mouseReleased(MouseEvent e) {
		if (mode == 0) ModelingUI.mouseReleased(e.getPoint());
		else if (mode == 1) PaintUI.mouseReleased(e.getPoint());
		jaliceFrame.awtComponent.repaint();
	}

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	//MouseMotionListener
	public void mouseDragged(MouseEvent e) {
		if (mode == 0) ModelingUI.mouseDragged(e.getPoint());
		else if (mode == 1) PaintUI.mouseDragged(e.getPoint());
		jaliceFrame.awtComponent.repaint();
	}

	public void mouseMoved(MouseEvent e) {
		// Unlike the other mouse handlers, this one does not repaint.
		if (mode == 0) ModelingUI.mouseMoved(e, e.getPoint());
		else if (mode == 1) PaintUI.mouseMoved(e.getPoint());
	}

	//MouseWheelListener
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Each wheel notch multiplies scale by 1.1 or divides it by 1.1, depending on direction:
		// two notches one way give 1.21, and one notch back returns to 1.1.
		jaliceFrame.scale *= Math.pow(1.1, e.getWheelRotation());
		jaliceFrame.update_camera();
		jaliceFrame.awtComponent.repaint();
	}

	//KeyListener
	public void keyPressed(KeyEvent e) {
		// Only the up and down arrows are handled, and they go to ModelingUI whatever the mode.
		if (e.getKeyCode() == KeyEvent.VK_UP) ModelingUI.up();
		else if (e.getKeyCode() == KeyEvent.VK_DOWN) ModelingUI.down();
	}

	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
}
