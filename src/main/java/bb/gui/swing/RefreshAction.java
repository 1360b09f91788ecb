package bb.gui.swing;

/**
 * A piece of work to run once a screen has been refreshed or closed (handed to
 * ClientUtil.invokeRefresh).
 */
public interface RefreshAction {

	/**
	 * Takes no arguments and throws no checked exception, so the work must capture whatever it
	 * needs.
	 */
	void actionPerformed();
}
