/*
 * Shows a window of label and text-field pairs built from name/value string arrays. When Enter is
 * released in any field, every current name and value is passed back to the target. set_patameters
 * replaces the list and rebuilds the window, and get_properties reads the fields back in the same
 * order.
 */
package ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

public class ParameterFrame extends Frame implements KeyListener
{
	public ParameterFrame(ParameterFrameInterface target)
	{
		setLocation(1008, 0);
		setPreferredSize(new Dimension(280, 500));
		setVisible(true);
		setTitle("ParameterFrame");
		this.target = target;
	}

	ArrayList<String[]> parameters = new ArrayList<String[]>();
	ArrayList<Label> labels;
	ArrayList<TextField> textFields;
	ParameterFrameInterface target;

	public void set_patameters(ArrayList<String[]> parameters)
	{
		this.parameters = parameters;
		update();
	}
	
	public void update()
	{
		this.removeAll();
		labels = new ArrayList<Label>();
		textFields = new ArrayList<TextField>();
		Panel panel0 = new Panel();
		add(panel0);
		// The row count is fixed at 10, so more than 20 components make GridLayout add columns
		// instead.
		panel0.setLayout(new GridLayout(10, 2));
		for (String[] property : parameters) {
			// Each array needs at least two elements: the name at 0 and the value at 1.
			String name = property[0];
			String value = property[1];
			Panel panel = new Panel();
			panel0.add(panel);
			Label label = new Label(name);
			panel.add(label);
			TextField textField = new TextField(value, 10);
			textField.addKeyListener(this);
			panel.add(textField);
			labels.add(label);
			textFields.add(textField);
		}
		doLayout();
		pack();
		repaint();
	}

	ArrayList<String[]> get_properties()
	{
		ArrayList<String[]> properties = new ArrayList<String[]>();
		// labels and textFields are filled in step, so index i pairs a name with its field; before
		// the first update both are null and this throws.
		for (int i = 0; i < labels.size(); i++) {
			Label label = labels.get(i);
			TextField textField = textFields.get(i);
			properties.add(new String[]{label.getText(), textField.getText()});
		}
		return properties;
	}

	public void keyTyped(KeyEvent e){}

	public void keyPressed(KeyEvent e){}

	public void keyReleased(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			target.set_parameters(get_properties());
		}
	}
}
