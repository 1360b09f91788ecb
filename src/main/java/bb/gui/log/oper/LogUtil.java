/*
 * Static text lookups for the operation log screens. Each overload forwards to BB2Translator with
 * the "LogAccess" bundle fixed, so missing keys and custom translations are handled there.
 */
package bb.gui.log.oper;

import bb.gui.i18n.BB2Translator;

/**
 * Text of the operation log screens, read from the "LogAccess" bundle.
 */
public final class LogUtil {

	private static final String BUNDLE = "LogAccess";

	/**
	 * A private constructor, so the class is never instantiated.
	 */
	private LogUtil() {
	}

	public static String getString(String key) {
		return BB2Translator.getString(BUNDLE, key);
	}

	public static String getString(String key, String arg) {
		return BB2Translator.getString(BUNDLE, key, arg);
	}

	public static String getString(String key, String... args) {
		// The cast passes the varargs array as the argument list for MessageFormat.
		return BB2Translator.getString(BUNDLE, key, (Object[]) args);
	}

	public static String getString(String key, Object[] args) {
		return BB2Translator.getString(BUNDLE, key, args);
	}
}
