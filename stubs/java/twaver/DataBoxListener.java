/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.util.EventListener;

/** Hears elements added to and removed from a box, and the box being cleared. */
public interface DataBoxListener extends EventListener {
	void elementAdded(DataBoxEvent e);

	void elementRemoved(DataBoxEvent e);

	void elementsCleared(DataBoxEvent e);
}
