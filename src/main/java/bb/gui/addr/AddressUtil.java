/*
 * Static lookups of address-book text in the AddressAccess bundle through BB2Translator; each
 * overload hands its arguments on for substitution.
 */
package bb.gui.addr;

import bb.gui.i18n.BB2Translator;

/**
 * Text of the address book screens, read from the "AddressAccess" bundle.
 */
public final class AddressUtil {

	private static final String BUNDLE = "AddressAccess";

	private AddressUtil() {
	}

	public static String getString(String key) {
		return BB2Translator.getString(BUNDLE, key);
	}

	public static String getString(String key, String arg) {
		return BB2Translator.getString(BUNDLE, key, arg);
	}

	public static String getString(String key, String... args) {
		// The cast passes the strings as the argument array itself, not as a single element.
		return BB2Translator.getString(BUNDLE, key, (Object[]) args);
	}

	public static String getString(String key, Object[] args) {
		return BB2Translator.getString(BUNDLE, key, args);
	}
}
