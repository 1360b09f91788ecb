package bb.gui.main;

/**
 * Listener of a screen shown in a tab of the main window: asked before the tab closes, told after
 * it closed.
 */
public interface MainTabCloseListener {

	/** @return false to keep the tab open */
	boolean tabClosing();

	/**
	 * No return value: by now the close can no longer be refused.
	 */
	void tabClosed();
}
