/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

/** A {@link DataBoxListener} that ignores every event; subclasses override what they need. */
public class DataBoxAdapter implements DataBoxListener {
	public void elementAdded(DataBoxEvent e) {
	}

	public void elementRemoved(DataBoxEvent e) {
	}

	public void elementsCleared(DataBoxEvent e) {
	}
}
