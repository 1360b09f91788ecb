package bb.gui.swing;

import bb.gui.ServerActionException;
import bb.gui.print.GraphicsFont;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.server.SecurityServerActionManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The permissions of the logged-in user, read once after login ({@link #initPermission()}) and
 * asked by name everywhere else. Costs and prices are shown only to users holding the cost
 * ({@value #COST_PERMISSION}) or price ({@value #PRICE_PERMISSION}) permission; for others the
 * amount is replaced by {@value #MASK}.
 */
public class PermissionPanel {

	/** Permission to see costs. */
	public static final String COST_PERMISSION = "FIND_COST";

	/** Permission to see prices. */
	public static final String PRICE_PERMISSION = "FIND_PRICE";

	/** What is shown instead of a hidden amount. */
	public static final String MASK = "***";

	/**
	 * Null means not loaded yet, and getPermissions loads on first use. Once loaded, the set is
	 * unmodifiable.
	 */
	private static Set<String> permissions = null;

	private PermissionPanel() {
	}

	/** (Re)loads the permissions of the logged-in user from the server. */
	public static synchronized void initPermission() throws ServerActionException {
		Set<String> loaded = SecurityServerActionManager.getInstance().getUserBySelf().getPermissions();
		// A copy of the server's set is kept. No permissions gives an empty set, never null, so a
		// loaded state stays loaded.
		permissions = loaded == null ? Collections.<String> emptySet()
				: Collections.unmodifiableSet(new HashSet<String>(loaded));
	}

	/** Forgets the loaded permissions (after logout). */
	public static synchronized void clearPermission() {
		// The next permission check reloads from the server for whoever is logged in then.
		permissions = null;
	}

	/**
	 * Synchronized on the class like initPermission and clearPermission, so a check never sees a
	 * half-done reload. The returned set is immutable and can be read outside the lock.
	 */
	private static synchronized Set<String> getPermissions() {
		if (permissions == null) {
			try {
				initPermission();
			} catch (ServerActionException ex) {
				// A failed load is not cached: this call denies everything, and the next check
				// tries again.
				ex.printStackTrace();
				return Collections.emptySet();
			}
		}
		return permissions;
	}

	/** Whether the logged-in user holds the named permission. */
	public static boolean containPermission(String name) {
		// A null name is never held, and checking it does not trigger a load.
		return name != null && getPermissions().contains(name);
	}

	public static boolean haveCostPermission() {
		return containPermission(COST_PERMISSION);
	}

	public static boolean havePricePermission() {
		return containPermission(PRICE_PERMISSION);
	}

	/** The cost text for the user: as given with the cost permission, else the mask. */
	public static String getCost(String cost) {
		return haveCostPermission() ? cost : MASK;
	}

	/**
	 * Writes a text of a printed totals block at x = printMove on line printJ of page j and
	 * returns the x it was written at, so a caller stepping by a fixed column width keeps its
	 * columns aligned whatever the length of the texts.
	 */
	public static int addString(PrintJobSwingWorker worker, String text, GraphicsFont font, int j, int printJ,
			int printMove) {
		worker.addString(text, font, j, printJ, printMove);
		return printMove;
	}

	/** The price text for the user: as given with the price permission, else the mask. */
	public static String getPrice(String price) {
		return havePricePermission() ? price : MASK;
	}
}
