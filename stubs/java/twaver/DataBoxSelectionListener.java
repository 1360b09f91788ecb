/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.util.EventListener;

/** Hears selection changes of a box. */
public interface DataBoxSelectionListener extends EventListener {
	void selectionChanged(DataBoxSelectionEvent e);
}
