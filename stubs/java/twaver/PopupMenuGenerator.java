/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.awt.event.MouseEvent;
import javax.swing.JPopupMenu;

/** Builds the popup menu a view shows on a popup trigger; null shows none. */
public interface PopupMenuGenerator {
	JPopupMenu generate(TView view, MouseEvent e);
}
