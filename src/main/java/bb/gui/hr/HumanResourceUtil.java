/*
 * Static text lookups for the human resource screens. Each overload forwards to BB2Translator with
 * the bundle fixed, so a missing key shows the key itself, and company custom translations apply.
 */
package bb.gui.hr;

import bb.gui.i18n.BB2Translator;

/**
 * Text of the human resource screens, read from the "HumanResourceAccess" bundle.
 */
public final class HumanResourceUtil {

	private static final String BUNDLE = "HumanResourceAccess";

	/**
	 * A private constructor, so the class is never instantiated.
	 */
	private HumanResourceUtil() {
	}

	public static String getString(String key) {
		return BB2Translator.getString(BUNDLE, key);
	}

	public static String getString(String key, String arg) {
		return BB2Translator.getString(BUNDLE, key, arg);
	}

	public static String getString(String key, String... args) {
		// The cast hands the varargs array over as the argument list, not as a single argument.
		return BB2Translator.getString(BUNDLE, key, (Object[]) args);
	}

	public static String getString(String key, Object[] args) {
		return BB2Translator.getString(BUNDLE, key, args);
	}
}
