/*
 * Loads a fixed set of base shapes from OBJ files, scales them to a common size, and shows one at
 * a time under a shared parent node placed beside the design model. generate_base_models must run
 * first, because it creates base_parentModel and fills base_models, which baseModel_on_off and
 * change use. change steps through the loaded shapes and swaps the visible one while keeping its
 * place in the scene. baseModel_on_off attaches or detaches the whole parent node from the scene.
 */
package ui;

import javax.vecmath.Vector3d;

import scenegraph.Vector3;

public class GenerateBaseModels {
    /**
     * Index into names and base_models of the visible shape; it starts at 2, which is "r03".
     */
    static int current_model_number = 2;

    static ParentModel base_parentModel;

    static Vector3d BASE_MODEL_POSITION = new Vector3d(0.7, -0.8, 0);
    static Model currentModel;
    static boolean show_baseModel=true;

    /**
     * turn on/off base models
     */
    public static void baseModel_on_off() {
        // The flag flips even before any models exist; while base_parentModel is null, only the
        // flag changes.
        show_baseModel=!show_baseModel;
        if (base_parentModel == null) return;
        if (show_baseModel) {
            base_parentModel.parentVehicle.setParent(Beady.jaliceFrame.scene);
        } else {
            base_parentModel.parentVehicle.setParent(null);
        }
    }

    static void generate_base_models() {
        // Demo settings overwrite both positions before they are applied below, so changing them
        // has effect only before this call.
        if (MovieSetting.demo_video) {
            BASE_MODEL_POSITION = MovieSetting.BASE_MODEL_POSITION;
            ModelingUI.MODEL_POSITION = MovieSetting.MODEL_POSITION;
        }

        Beady.designModel.parentVehicle.setPosition(ModelingUI.MODEL_POSITION);

        // create the models
        base_parentModel = new ParentModel();
        base_parentModel.parentVehicle.setPosition(BASE_MODEL_POSITION);

        for (int i = 0; i < MODEL_NUMBER; i++) {
            String name = names[i] + ".obj";
            Model model = ObjFile.load("polyhedrons_obj/" + name);
            base_models[i] = model;
            // Scales each shape so its average edge length becomes 0.1, e.g. an average of 0.05
            // gives ratio 2.
            double init_length = model.polyhedron.get_average_edge_length();
            double ratio = 0.1d / init_length;
            model.polyhedron.scale(ratio);
            model.set_model_size();
            model.update();
            // Every loaded shape starts hidden; only the current one is attached and shown below.
            model.hide();
        }

        currentModel = base_models[current_model_number];
        currentModel.addToScenegraph(base_parentModel.parentVehicle);
        currentModel.show();
    }

    // names of base models
    static String[] names = {"r01", "r02", "r03", "s01", "r05",
        "s03", "r04", "s08", "s12L", "s06"};

    /**
     * names must stay declared above this line. Static fields initialize in text order, so
     * otherwise names.length would be read from a null array and fail.
     */
    static final int MODEL_NUMBER = names.length;
    static Model[] base_models = new Model[MODEL_NUMBER];


    /**
     * Builds file names by index on its own scheme, separate from names. Indices 0-4 give r01-r05,
     * 5-13 give s01-s09, and 14, 15 and 20 onward give s10, s11, and s16 and up. Indices 16-19
     * give the L and R variants of s12 and s13.
     */
    static String get_name(int i) {
        String name = "";
        if (i < 5) {
            name += "r0" + (i + 1) + ".obj";
        } else if (i < 14) {
            name += "s0" + (i - 4) + ".obj";
        } else if (i == 16) {
            name = "s12L.obj";
        } else if (i == 17) {
            name = "s12R.obj";
        } else if (i == 18) {
            name = "s13L.obj";
        } else if (i == 19) {
            name = "s13R.obj";
        } else {
            name += "s" + (i - 4) + ".obj";
        }
        return name;
    }

    static void change(int n) {
        int prev_number = current_model_number;
        // For steps of ±1 the index stays within 0 to MODEL_NUMBER-1. From 9 with n=1 it becomes
        // 10, is pulled back to 9, equals the previous value, and nothing changes.
        if (current_model_number == 0 && n == -1) return;
        if (current_model_number == MODEL_NUMBER && n == 1) return;
        current_model_number += n;
        if (current_model_number == MODEL_NUMBER)
            current_model_number--;
        if (current_model_number < 0)
            current_model_number = 0;
        if (prev_number == current_model_number)
            return;

        if (currentModel != null) {
            currentModel.addToScenegraph(null);

            // The new shape takes over the old one's position in scene coordinates, so a shape
            // moved away from its start keeps that place after switching.
            Vector3 pos = currentModel.modelVehicle.getPosition(Beady.jaliceFrame.scene);
            currentModel = base_models[current_model_number];
            currentModel.modelVehicle.setPosition(pos, Beady.jaliceFrame.scene);
            currentModel.addToScenegraph(base_parentModel.parentVehicle);
            currentModel.show();
        }
    }
}
