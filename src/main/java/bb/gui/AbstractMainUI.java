package bb.gui;

import bb.gui.base.ClientUI;

import free.FreeStatusBar;

import javax.swing.JFrame;

/**
 * The main window of the client. There is one at a time: the one created last is the instance
 * that screens open their tabs in.
 */
public abstract class AbstractMainUI extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by every constructor, so the window created last replaces any earlier one here.
	 */
	private static AbstractMainUI instance = null;

	protected AbstractMainUI() {
		instance = this;
	}

	/** The current main window; null before the first login. */
	public static AbstractMainUI getInstance() {
		return instance;
	}

	/** Shows the screen in a tab of the main window, or brings its tab to the front. */
	public abstract void showTab(ClientUI ui);

	/** The bar at the bottom of the window. */
	public abstract FreeStatusBar getStatusBar();

	/** The package the client's screens are in; classes found by name are looked up under it. */
	public String getGUIMainPackage() {
		// Screens found by class name are looked up under this package; subclasses may override
		// it.
		return "bb.gui";
	}
}
