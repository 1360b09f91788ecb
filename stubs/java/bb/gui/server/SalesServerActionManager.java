/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

/**
 * Stand-in for the application server: sales. Its methods are called only by the sales module
 * screens, which are written later.
 */
public class SalesServerActionManager {
	private static final SalesServerActionManager instance = new SalesServerActionManager();

	private SalesServerActionManager() {
	}

	public static SalesServerActionManager getInstance() {
		return instance;
	}
}
