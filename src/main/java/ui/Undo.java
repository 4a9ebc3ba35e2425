/*
 * Keeps a static stack of at most 15 copies of Beady.designModel.model for undo. push appends a
 * copy of the current model and drops the oldest copy once the limit is passed. pop discards the
 * newest copy, installs the one below it as the design model and refreshes the structure,
 * simulation and beadwork. It then replaces that entry with a fresh copy.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

public class Undo {
    static List<Model> back_up_models = new ArrayList<Model>();
    private static final int MAX_PUSH_SIZE = 15;

    public Undo(){
    }
    
    public static void pop(){
        // The last entry mirrors the current state, so at least two entries are needed to step
        // back.
        if (back_up_models.size() <= 1) return;
        
        Model m = back_up_models.get(back_up_models.size()-2);
        back_up_models.remove(back_up_models.size()-1);
        System.out.println("pop" + back_up_models.size());

        Beady.designModel.model.delete();
        Beady.designModel.model = m; 
        m.polyhedron.set_parameters();
        m.update();
        m.modelVehicle.setParent(Beady.designModel.parentVehicle);
        
        ModelingUI.pickedModel = null;
        StructureModel.updateStructureModel();
        Simulation.run(500);
        BeadworkModel.updateBeadworkModel();
        
        // m is now the live model, so its entry is swapped for a fresh copy from push; the stack
        // then holds a copy rather than the object being edited.
        back_up_models.remove(back_up_models.size()-1);
        push();
    }
    
    
    public static void push()  {
        Model m = Beady.designModel.model;
        back_up_models.add(m.copy_model(false,false));
        if(back_up_models.size() > MAX_PUSH_SIZE)
            back_up_models.remove(0);
        System.out.println("push " + back_up_models.size());
    }
}
