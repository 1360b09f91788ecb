/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.util.EventObject;

/** Tells that the selection of a box changed. */
public class DataBoxSelectionEvent extends EventObject {
	public DataBoxSelectionEvent(DataBoxSelectionModel model) {
		super(model);
	}

	public DataBoxSelectionModel getBoxSelectionModel() {
		return (DataBoxSelectionModel) getSource();
	}
}
