/*
 * Static lookups of accounting texts: each overload hands the key, and any arguments, to
 * BB2Translator under the one fixed bundle name, so callers never name the bundle.
 */
package bb.gui.acc;

import bb.gui.i18n.BB2Translator;

/**
 * Text of the accounting screens, read from the "AccountingAccess" bundle.
 */
public final class AccountingUtil {

	private static final String BUNDLE = "AccountingAccess";

	private AccountingUtil() {
	}

	public static String getString(String key) {
		return BB2Translator.getString(BUNDLE, key);
	}

	public static String getString(String key, String arg) {
		return BB2Translator.getString(BUNDLE, key, arg);
	}

	/**
	 * The cast passes the String array as the argument list itself rather than as a single element
	 * of it.
	 */
	public static String getString(String key, String... args) {
		return BB2Translator.getString(BUNDLE, key, (Object[]) args);
	}

	public static String getString(String key, Object[] args) {
		return BB2Translator.getString(BUNDLE, key, args);
	}
}
