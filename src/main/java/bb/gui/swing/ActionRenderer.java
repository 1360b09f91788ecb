package bb.gui.swing;

import java.awt.Component;

/**
 * A hyper-link cell renderer that acts when its link is clicked: the table calls
 * actionPerformed with the screen (ClientUI) it is on as parent, or itself when it is on none, and
 * the clicked cell's value.
 */
public interface ActionRenderer {

	/**
	 * Called on a click on the link, with the value as stored in the cell.
	 */
	void actionPerformed(Component parent, Object value);
}
