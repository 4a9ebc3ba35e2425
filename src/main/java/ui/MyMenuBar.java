/*
 * Builds an AWT menu bar with File and Option menus and registers itself as the listener of every
 * item. actionPerformed then routes each click by the item's label text, either to methods of the
 * Beady target or to static toggles and actions on other classes. The labels given when the items
 * are built must match the strings compared in actionPerformed exactly; an item whose label
 * matches no branch does nothing when clicked.
 */
package ui;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

import wire.Visualizer;

public class MyMenuBar extends MenuBar implements ActionListener {
	Beady target;
	
	MyMenuBar(Beady _target) {
		target = _target;

		Menu menu = new Menu();
		menu.setLabel("File");
		add(menu);
		menu.add(new MyMenuItem("load", this));
		menu.add(new MyMenuItem("save", this));
		menu.add(new MyMenuItem("print", this));
		menu.add(new MyMenuItem("exportShade", this));
		
		Menu option = new Menu();
		option.setLabel("Option");
		add(option);
		option.add(new MyMenuItem("baseModel on/off", this));
		option.add(new MyMenuItem("modelingModel on/off", this));
		option.add(new MyMenuItem("simModel on/off", this));
		option.add(new MyMenuItem("beadsModel on/off", this));
		option.add(new MyMenuItem("face strip on/off", this));
		option.add(new MyMenuItem("check size", this));
		option.add(new MyMenuItem("rotate", this));
	}
	
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		// Only the item subclass is handled; any other event source is ignored.
		if (object instanceof MyMenuItem) {
			MyMenuItem menuItem = (MyMenuItem)object;
			String label = menuItem.getLabel();

			// The current scene is cleared before loading, so the loaded model replaces what was
			// there rather than joining it.
			if (label.equals("load")) {
				target.clear();
				target.load_InputModel();
			} else if (label.equals("save")) {
				target.save_InputModel();
			} else if (label.equals("exportShade")) {
				Export2Shade.export();
			} else if (label.equals("rotate")) {
				target.prepare_auto_rotating();
			} else if (label.equals("sim")) {
				target.simulation_using_simPolyhedron();
			} else if (label.equals("baseModel on/off")) {
				GenerateBaseModels.baseModel_on_off();
			} else if (label.equals("simModel on/off")) {
				StructureModel.simModel_on_off();
			} else if (label.equals("beadsModel on/off")) {
				BeadworkModel.beadsModel_on_off();
			} else if (label.equals("modelingModel on/off")) {
				ModelingUI.modelingModel_on_off();
			} else if (label.equals("face strip on/off")) {
				// Only the static flag is flipped here, with no repaint from this menu.
				Visualizer.show_face_strip = !Visualizer.show_face_strip;
			} else if (label.equals("print")) {
				try {
					// The sweater timer is switched off before the frame is printed.
					Beady.sweater.timer.turn_off();
					Print.print(Beady.jaliceFrame);
				} catch (PrinterException e) {
					// A printing failure is only written to the error stream, and the menu stays
					// usable.
					e.printStackTrace();
				} 
			} else if (label.equals("debug")) {
				Debug.isDebug = !Debug.isDebug;
				Beady.jaliceFrame.awtComponent.repaint();
			} else if (label.equals("exit")) {
				System.exit(0);
			} else if (label.equals("check size")) {
				Size.size();
			}
		}
	}
	
	/**
	 * Menu item that sets its label and wires the given listener in one step.
	 */
	class MyMenuItem extends MenuItem {
		MyMenuItem(String title, ActionListener listener) {
			setLabel(title);
			addActionListener(listener);
		}
	}
}
