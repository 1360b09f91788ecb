package bb.gui;

import bb.common.BizboxUserVO;

import java.net.InetAddress;
import java.util.Locale;

/**
 * State of this client session: the locale, the logged-in user and the server this client talks
 * to. Set at start and login, read everywhere.
 */
public class ClientContext {

	private static Locale locale = ClientConst.DEFAULT_LOCALE;

	private static String userName = null;

	private static BizboxUserVO bizboxUser = null;

	private static String server = null;

	private static String webstart = null;

	public static Locale getLocale() {
		return locale;
	}

	public static void setLocale(Locale newLocale) {
		locale = newLocale == null ? ClientConst.DEFAULT_LOCALE : newLocale;
		// The JVM default is set too, so formats created without an explicit locale follow the
		// client's locale. A null locale falls back to ClientConst.DEFAULT_LOCALE.
		Locale.setDefault(locale);
	}

	/**
	 * The language the server keeps translated texts (part descriptions ...) under, in the form
	 * of the locale, e.g. "en_US".
	 */
	public static String getLanguageCode() {
		return locale.toString();
	}

	/** The login name of the user of this session; null before login. */
	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String name) {
		userName = name;
	}

	/** The user record read at login (see UserActionManager.getUserBySelf). */
	public static BizboxUserVO getBizboxUser() {
		return bizboxUser;
	}

	public static void setBizboxUser(BizboxUserVO user) {
		bizboxUser = user;
	}

	/**
	 * The user as "name (employee id)", or the name alone when the user has no employee record.
	 */
	public static String getBizBoxUserPairString() {
		String name = userName;
		String refId = null;
		if (bizboxUser != null) {
			if (bizboxUser.getUserName() != null) {
				name = bizboxUser.getUserName();
			}
			refId = bizboxUser.getRefId();
		}
		if (name == null) {
			name = "";
		}
		// A blank employee id is treated as none. For example "admin" with id " 1001 " gives
		// "admin (1001)".
		if (refId == null || refId.trim().length() == 0) {
			return name;
		}
		return name + " (" + refId.trim() + ")";
	}

	/**
	 * The host name of the server. The server part runs inside this client's process, so unless
	 * the configuration names one ("server"), it is this machine.
	 */
	public static String getServer() {
		// Resolved once and then cached; setServer overrides the cached value.
		if (server == null) {
			String configured = BBConfiguration.getProperty("server");
			if (configured != null && configured.trim().length() > 0) {
				server = configured.trim();
			} else {
				try {
					server = InetAddress.getLocalHost().getHostName();
				} catch (Exception ex) {
					// When the local host name cannot be resolved, "localhost" is used so callers
					// always get a name.
					server = "localhost";
				}
			}
		}
		return server;
	}

	public static void setServer(String host) {
		server = host;
	}

	/**
	 * Name of the web start deployment this client was started from, which gives it its own data
	 * folder; null for a normal start.
	 */
	public static String getWebstart() {
		return webstart;
	}

	public static void setWebstart(String name) {
		webstart = name;
	}

	/** Forgets the user of the session, at logout. */
	public static void clearUser() {
		// Locale and server are kept, since they belong to the machine rather than the user.
		userName = null;
		bizboxUser = null;
	}
}
