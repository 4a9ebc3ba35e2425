/*
 * Holds one Model beside a Transformable attached to the scene of Beady.jaliceFrame; clear deletes
 * the model and empties the slot.
 */
package ui;

import scenegraph.Transformable;

public class ParentModel {

	public Model model = null;
	public Transformable parentVehicle = new Transformable();

	ParentModel()
	{
		parentVehicle = new Transformable();
		parentVehicle.setParent(Beady.jaliceFrame.scene);
	}

	void clear()
	{
		if(model != null)model.delete();
		model = null;
	}
}
