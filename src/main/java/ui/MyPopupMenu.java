/*
 * Context menu for a single picked edge, offering deletion or splitting of that edge. Around the
 * chosen edit, ModelingUI.currentStatus is set to the matching mode and afterwards reset to 0. The
 * picked model and the beadwork are then rebuilt and the frame repainted.
 */
package ui;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import teddy.Edge;

public class MyPopupMenu extends PopupMenu implements ActionListener {
	Beady target;
	Edge picked_edge;
	Bead picked_bead;

	JPopupMenu popup;

	public MyPopupMenu(Beady _target, Edge _picked_edge) {
		target = _target;
		picked_edge = _picked_edge;
		
		add(new MyMenuItem("DELETE", this));
		add(new MyMenuItem("Add Vertex", this));
	}
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object instanceof MyMenuItem) {
			MenuItem menuItem = (MenuItem)object;
			String label = menuItem.getLabel();

			if (label.equals("DELETE")) {
				// The status is set before the edit call, so ModelingUI sees this mode while it
				// runs.
				ModelingUI.currentStatus = ModelingUI.EDGE_DECREASE;
				ModelingUI.delete_edge(picked_edge);
			} else if (label.equals("Add Vertex")) {
				ModelingUI.currentStatus = ModelingUI.VERTEX_INCREASE;
				ModelingUI.split_edge(picked_edge);
			}
	
		} else {
			System.out.println("object not MyMenuItem");
			return;
		}
		// Runs after either branch, and also when the label matches neither, so the status always
		// returns to 0 and the views refresh.
		ModelingUI.currentStatus = 0;
		ModelingUI.pickedModel.update();
		BeadworkModel.updateBeadworkModel();
		Beady.jaliceFrame.awtComponent.repaint();
	}
	
	class MyMenuItem extends MenuItem {
		MyMenuItem(String label, ActionListener listener) {
			setLabel(label);
			addActionListener(listener);
		}
	}
}
