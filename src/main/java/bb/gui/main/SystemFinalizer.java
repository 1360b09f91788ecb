package bb.gui.main;

/**
 * Clean-up work run when the main window closes (logout or exit); registered with
 * MainUIActionManager.addSysteFinalizer.
 */
public interface SystemFinalizer {

	/**
	 * Runs on logout as well as on exit, so it must not assume the program ends.
	 */
	void cleanup();
}
