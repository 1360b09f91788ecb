/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.util.Collection;
import java.util.EventObject;

/** Tells that the selection of a box changed. */
public class DataBoxSelectionEvent extends EventObject {
	private final Collection<Element> changed;

	public DataBoxSelectionEvent(DataBoxSelectionModel model, Collection<Element> changed) {
		super(model);
		this.changed = changed;
	}

	public DataBoxSelectionModel getBoxSelectionModel() {
		return (DataBoxSelectionModel) getSource();
	}

	/** The elements whose selection state changed. */
	public Collection<Element> getElements() {
		return changed;
	}
}
