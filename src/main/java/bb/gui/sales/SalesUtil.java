/*
 * Each getString overload hands the fixed bundle name, the key and any arguments straight to
 * BB2Translator.
 */
package bb.gui.sales;

import bb.gui.i18n.BB2Translator;

/**
 * Text of the sales screens, read from the "SalesAccess" bundle.
 */
public final class SalesUtil {

	private static final String BUNDLE = "SalesAccess";

	private SalesUtil() {
	}

	public static String getString(String key) {
		return BB2Translator.getString(BUNDLE, key);
	}

	public static String getString(String key, String arg) {
		return BB2Translator.getString(BUNDLE, key, arg);
	}

	/**
	 * The cast passes the String array as the whole argument array, not as one argument.
	 */
	public static String getString(String key, String... args) {
		return BB2Translator.getString(BUNDLE, key, (Object[]) args);
	}

	public static String getString(String key, Object[] args) {
		return BB2Translator.getString(BUNDLE, key, args);
	}
}
