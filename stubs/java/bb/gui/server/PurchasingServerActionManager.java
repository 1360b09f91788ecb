/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

/**
 * Stand-in for the application server: purchasing. Its methods are called only by the purchasing module
 * screens, which are written later.
 */
public class PurchasingServerActionManager {
	private static final PurchasingServerActionManager instance = new PurchasingServerActionManager();

	private PurchasingServerActionManager() {
	}

	public static PurchasingServerActionManager getInstance() {
		return instance;
	}
}
