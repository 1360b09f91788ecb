package bb.gui.main;

/**
 * A MainTabCloseListener that lets the tab close and does nothing after; override what is needed.
 */
public class MainTabCloseAdapter implements MainTabCloseListener {

	/**
	 * Returning true never keeps the tab open.
	 */
	public boolean tabClosing() {
		return true;
	}

	/**
	 * There is nothing to release after the close by default.
	 */
	public void tabClosed() {
	}
}
