/*
 * Resolves localized strings for this package from an i18n bundle whose path is derived from the
 * class name; every getString overload forwards to the one shared AppI18nHelper.
 */
package bb.app.m2;

import free.AppI18nHelper;

import java.util.Locale;

public class M2Util {
	private final static AppI18nHelper i18n = new AppI18nHelper(getBasePath() + "/i18n");

	/**
	 * For bb.app.m2.M2Util the dots become slashes and the last segment is cut, giving
	 * "/bb/app/m2", so the bundle path is "/bb/app/m2/i18n".
	 */
	private static String getBasePath() {
		String path = M2Util.class.getName().replace(".", "/");
		path = path.substring(0, path.lastIndexOf("/"));
		return "/" + path;
	}

	public static String getString(String key) {
		return i18n.getString(key);
	}

	public static String getString(String key, Locale locale) {
		return i18n.getString(key, locale);
	}

	public static String getString(String key, String arg) {
		return i18n.getString(key, arg);
	}

	public static String getString(String key, String arg1, String arg2) {
		return i18n.getString(key, new String[] { arg1, arg2 });
	}

	public static String getString(String key, Object[] args) {
		return i18n.getString(key, args);
	}

	public static String getString(String key, Object[] args, Locale locale) {
		return i18n.getString(key, args, locale);
	}
}
