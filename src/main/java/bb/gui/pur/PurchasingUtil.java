/*
 * Looks up purchasing screen text by key in one bundle through BB2Translator, with optional
 * arguments for the text.
 */
package bb.gui.pur;

import bb.gui.i18n.BB2Translator;

/**
 * Text of the purchasing screens, read from the "PurchasingAccess" bundle.
 */
public final class PurchasingUtil {

	private static final String BUNDLE = "PurchasingAccess";

	private PurchasingUtil() {
	}

	public static String getString(String key) {
		return BB2Translator.getString(BUNDLE, key);
	}

	public static String getString(String key, String arg) {
		return BB2Translator.getString(BUNDLE, key, arg);
	}

	public static String getString(String key, String... args) {
		// The cast passes the arguments as the array itself rather than as one element of a new
		// varargs array.
		return BB2Translator.getString(BUNDLE, key, (Object[]) args);
	}

	public static String getString(String key, Object[] args) {
		return BB2Translator.getString(BUNDLE, key, args);
	}
}
