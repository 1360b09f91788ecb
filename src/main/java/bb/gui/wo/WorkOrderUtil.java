/*
 * Reads work order screen text from the "WorkOrderAccess" bundle through BB2Translator, with zero,
 * one or more arguments.
 */
package bb.gui.wo;

import bb.gui.i18n.BB2Translator;

/**
 * Text of the work order screens, read from the "WorkOrderAccess" bundle.
 */
public final class WorkOrderUtil {

	private static final String BUNDLE = "WorkOrderAccess";

	/**
	 * A private constructor keeps the class from being instantiated.
	 */
	private WorkOrderUtil() {
	}

	public static String getString(String key) {
		return BB2Translator.getString(BUNDLE, key);
	}

	/**
	 * With one string argument, this overload is picked over the varargs one.
	 */
	public static String getString(String key, String arg) {
		return BB2Translator.getString(BUNDLE, key, arg);
	}

	public static String getString(String key, String... args) {
		// The cast passes the strings as the argument array and not as one element.
		return BB2Translator.getString(BUNDLE, key, (Object[]) args);
	}

	public static String getString(String key, Object[] args) {
		return BB2Translator.getString(BUNDLE, key, args);
	}
}
