/*
 * Looks up warehouse screen text in the WareHouseAccess bundle through BB2Translator. Each
 * overload only adds the bundle name and forwards the key and arguments.
 */
package bb.gui.ware;

import bb.gui.i18n.BB2Translator;

/**
 * Text of the warehouse screens, read from the "WareHouseAccess" bundle.
 */
public final class WareHouseUtil {

	private static final String BUNDLE = "WareHouseAccess";

	private WareHouseUtil() {
	}

	public static String getString(String key) {
		return BB2Translator.getString(BUNDLE, key);
	}

	/**
	 * A call with exactly one String argument picks this overload, not the varargs one.
	 */
	public static String getString(String key, String arg) {
		return BB2Translator.getString(BUNDLE, key, arg);
	}

	public static String getString(String key, String... args) {
		// The cast passes the String array as the argument array itself, so each string stays a
		// separate argument.
		return BB2Translator.getString(BUNDLE, key, (Object[]) args);
	}

	public static String getString(String key, Object[] args) {
		return BB2Translator.getString(BUNDLE, key, args);
	}
}
