/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.gui.ServerActionException;

import java.math.BigDecimal;

/**
 * Stand-in for the application server: the session facade. Logs a user in against the users
 * table (bizbox_user, password kept as its SHA-256 hex digest), remembers who is logged in for
 * the server managers, and gives the server's clock.
 */
public class FacadeWrapper {
	private static final FacadeWrapper instance = new FacadeWrapper();

	private volatile String loginUserName;

	private FacadeWrapper() {
	}

	public static FacadeWrapper getInstance() {
		return instance;
	}

	/** Checks the user name and password; throws with a message when either is wrong. */
	public void login(String userName, String password) throws ServerActionException {
		if (userName == null || userName.trim().isEmpty()) {
			throw new ServerActionException("Enter a user name.");
		}
		String name = userName.trim();
		Object locked = Db.queryValue(
				"select locked from bizbox_user where username = :USERNAME and password = SHA2(:PASSWORD, 256)",
				Db.params("USERNAME", name, "PASSWORD", password == null ? "" : password));
		if (locked == null) {
			throw new ServerActionException("The user name or password is wrong.");
		}
		if (!"0".equals(locked.toString().trim())) {
			throw new ServerActionException("The user " + name + " is locked.");
		}
		loginUserName = name;
	}

	public void logout() throws ServerActionException {
		loginUserName = null;
	}

	/** The database clock in milliseconds since 1970. */
	public long getServerTime() throws ServerActionException {
		Object now = Db.queryValue("select unix_timestamp(now(3)) * 1000", null);
		return ((BigDecimal) now).longValue();
	}

	public String getLoginUserName() {
		return loginUserName;
	}

	/** The logged-in user name; throws when nobody is logged in. */
	String requireUser() throws ServerActionException {
		String user = loginUserName;
		if (user == null) {
			throw new ServerActionException("Not logged in.");
		}
		return user;
	}
}
