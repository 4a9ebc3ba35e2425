/*
 * A toolbar panel whose set of buttons depends on a mode number. update_buttons stores the mode in
 * Beady.mode, discards every child and adds the labelled buttons for mode 0, 1 or 2. In mode 1 it
 * also adds eight colour swatches, and in mode 2 a small text field. Every button forwards its
 * label on mouse press to buttonPressed, which dispatches on that string to model, simulation,
 * paint, planner and visualizer actions, then repaints the main frame's component. The text
 * field's listener parses its contents into Visualizer.count.
 */
package ui;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import wire.Planner;
import wire.StripPlanner;
import wire.Visualizer;

public class Buttons extends Panel {
    public static Applet  applet;

    /**
     * Receives the "clear" action; the other actions go to static classes.
     */
    Beady target;
    TextField     filename;    
    
    /**
     * Shared by every button created here.
     */
    public static Font font = new Font("Helvetica", Font.PLAIN, 12);

    public Buttons(Beady target) {    
        this.target = target;
        setLayout(new FlowLayout());
        setBackground(Color.lightGray);

        // The panel always starts with the mode 0 set.
        update_buttons(0);
    }


    /**
     * Any mode other than 0, 1 or 2 leaves the panel empty, because removeAll runs
     * unconditionally. doLayout at the end positions the newly added children.
     */
    void update_buttons(int mode) {

	// This is stored before the rebuild, so Beady.mode always names the set currently on screen;
	// the "exit" branch relies on this to tell whether it is leaving mode 2.
	Beady.mode = mode;

        removeAll();

        if(mode == 0) {
            add(new MyButton("clear"));
            add(new MyButton("undo"));
            add(new MyButton("sim"));           
            add(new MyButton("paint"));
            add(new MyButton("plan"));
        } else if(mode == 1) {
            add(new MyButton("exit"));
            add(new MyButton("undo"));
            add(new MyButton("swalovski"));
            add(new MyButton("sphere"));
            // Swatches are named "0" to "7", and those names fall through to the final else of
            // buttonPressed as colour indices. Example: swatch 3 sets PaintUI.current_color to 3.
            for(int i = 0; i < 8; i++) 
                add(new ColorButton(""+i, BeadsColor.convert_awtColor_from_scenegraphColor(BeadsColor.beads_colors_3D[i])));
            add(new MyButton("fill"));
        } else if(mode == 2) {
            add(new MyButton("exit"));
            add(new MyButton("prev"));
            add(new MyButton("next"));
            add(new MyButton("camera"));
            add(new MyButton("opaque"));
            add(new MyButton("model"));
            // A fresh field replaces the old one on each mode 2 rebuild, and the listener always
            // reads whichever field is current.
            text = new TextField(4);
            add(text);
            text.addActionListener(new MyTextActionListener1());
        }

        doLayout();
    }

    /**
     * The matching is exact and case-sensitive. Every branch, including the early return of "sim",
     * is decided by the label string alone.
     */
    public void buttonPressed(String name) {

        if(name.equals("clear")) {
            target.clear();
        } else if(name.equals("next")) {
            Visualizer.next();
        } else if(name.equals("prev")) {
            Visualizer.prev();
        } else if(name.equals("camera")) {
            Visualizer.change_camera_orientation();
        } else if(name.equals("opaque")) {
	    Visualizer.opaque = !Visualizer.opaque;
	    Visualizer.show();
        } else if(name.equals("model")) {
            StructureModel.simModel_on_off();
        } else if(name.equals("sim")) {            
	    Model model = Beady.designModel.model;
            // With no loaded model, "sim" returns before the repaint at the end.
            if(model == null)  return;

            // Order matters: the structure model is rebuilt from the design, then
            // Simulation.run(100) is called, and only then is the beadwork model refreshed from
            // the result.
            StructureModel.updateStructureModel();
	    Simulation.run(100);


            BeadworkModel.updateBeadworkModel();

        } else if(name.equals("modeling")) {
            ModelingUI.currentMode = ModelingUI.MODELING_MODE;
            ModelingUI.currentStatus = 0;
        } else if(name.equals("undo")) {
            Undo.pop();
        } else if(name.equals("sweep")) {
            ModelingUI.currentMode = ModelingUI.SWEEP_MODE;
        } else if(name.equals("plan")) {
	    // The planner runs on the current design before the panel switches to the mode 2 controls.
	    Planner.run(Beady.designModel.model);
            update_buttons(2);
        } else if(name.equals("plan_yuki")) {
            StripPlanner.run_yuki(Beady.designModel.model);
        } else if(name.equals("exit")) {
            // Only leaving mode 2 hides the strips, clears the visualizer and restores the
            // beadwork model; leaving mode 1 just swaps the buttons.
            if(Beady.mode == 2) {
                Visualizer.hide_strips();
                Visualizer.clear();
                BeadworkModel.updateBeadworkModel();
            }
            update_buttons(0);
        } else if(name.equals("paint")) {   
            update_buttons(1);

        } else if(name.equals("fill")) {
            PaintUI.fill();
        } else if(name.equals("swalovski")) {
            PaintUI.current_type = Bead.SWAROVSKI;
        } else if(name.equals("sphere")) {
            PaintUI.current_type = Bead.STANDARD;
        } else {
            // Among the labels added by update_buttons, only the swatch names "0" to "7" reach
            // here. Any other unmatched label would throw NumberFormatException.
            int color_index = Integer.parseInt(name);
            PaintUI.current_color = color_index;
        }
	
        Beady.jaliceFrame.awtComponent.repaint();
    }


      TextField text;
   class MyTextActionListener1 implements ActionListener {

	/**
	 * Runs when Enter is pressed in the field. Text that is not an integer throws before
	 * Visualizer.count changes.
	 */
	public void actionPerformed(ActionEvent e) {
	    System.out.println(text.getText());
	    Visualizer.count =  Integer.parseInt(text.getText());
            Visualizer.show();
            Beady.jaliceFrame.awtComponent.repaint();     
	}
    }


    /**
     * Draws a lowered light-gray 3D border around the panel's whole bounds.
     */
    public void paint(Graphics g) {
        Rectangle r = getBounds();

        g.setColor(Color.lightGray);
        g.draw3DRect(0, 0, r.width, r.height, false);
    }

    /**
     * These wrappers fire on mouse press rather than on a completed click, so the action happens
     * even if the pointer is released outside the button.
     */
    class MyRadioButton extends JRadioButton {
        MyRadioButton(String label, boolean flag) {
            super(label, flag);
            setLabel(label);
            setFont(Buttons.font);
            addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        buttonPressed(getLabel());
                    }
                });
        }
    }

    class MyCheckbox extends Checkbox {
        MyCheckbox(String label, ButtonGroup group, boolean flag) {
            super(label, flag);
            setFont(Buttons.font);
            setLabel(label);
            addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        buttonPressed(getLabel());
                    }
                });
        }
    }

    class MyButton extends Button {

        MyButton(String label) {
            setFont(Buttons.font);
            setLabel(label);
            addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        buttonPressed(getLabel());
                    }
                });
        }
    }

    class ColorButton extends Button {
        String name;

        ColorButton(String label, Color color) {
            this.name = label;
            setBackground(color);
            setFont(Buttons.font);
            setLabel(label);
            // The " " label overwrites the index label, so only the colour shows; the index
            // survives in name, which is what the listener sends.
            setLabel(" ");
            addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        buttonPressed(name);
                    }
                });
        }
    }



}
