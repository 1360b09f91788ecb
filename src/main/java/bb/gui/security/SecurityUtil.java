/*
 * Each getString overload hands the fixed bundle name, the key and any arguments straight to
 * BB2Translator; the class cannot be instantiated.
 */
package bb.gui.security;

import bb.gui.i18n.BB2Translator;

/**
 * Text of the security (users and permissions) screens, read from the "SecurityAccess" bundle.
 */
public final class SecurityUtil {

	private static final String BUNDLE = "SecurityAccess";

	private SecurityUtil() {
	}

	public static String getString(String key) {
		return BB2Translator.getString(BUNDLE, key);
	}

	/**
	 * Java picks this over the varargs overload whenever exactly one String argument is given.
	 */
	public static String getString(String key, String arg) {
		return BB2Translator.getString(BUNDLE, key, arg);
	}

	public static String getString(String key, String... args) {
		return BB2Translator.getString(BUNDLE, key, (Object[]) args);
	}

	public static String getString(String key, Object[] args) {
		return BB2Translator.getString(BUNDLE, key, args);
	}
}
