/*
 * Receives the name/value pairs read back from a ParameterFrame when Enter is pressed in one of
 * its fields.
 */
package ui;

import java.util.ArrayList;

public interface ParameterFrameInterface {
	public void set_parameters(ArrayList<String[]> parameters);
}
