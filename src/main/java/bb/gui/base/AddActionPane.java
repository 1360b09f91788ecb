package bb.gui.base;

import javax.swing.JPanel;

/**
 * The form of an add screen ({@link AddUI}): add stores what the user entered and says whether it
 * worked; getFollowingUI is the screen to show afterwards (usually the new record), or null.
 */
public abstract class AddActionPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Stores the new record.
	 *
	 * @return false when the input was refused (the pane has told the user why)
	 */
	public abstract boolean add() throws Exception;

	/** The screen shown after a successful add, or null. */
	public abstract ClientUI getFollowingUI() throws Exception;
}
