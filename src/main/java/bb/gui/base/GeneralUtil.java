package bb.gui.base;

import bb.gui.i18n.BB2Translator;
import bb.gui.ClientContext;

/**
 * Text of the general (shared by all modules) screens, read from the "GeneralAccess" bundle.
 */
public final class GeneralUtil {

	private static final String BUNDLE = "GeneralAccess";

	private GeneralUtil() {
	}

	public static String getString(String key) {
		return BB2Translator.getString(BUNDLE, key);
	}

	public static String getString(String key, String arg) {
		return BB2Translator.getString(BUNDLE, key, arg);
	}

	/**
	 * The cast hands the texts over as the argument array itself.
	 */
	public static String getString(String key, String... args) {
		return BB2Translator.getString(BUNDLE, key, (Object[]) args);
	}

	public static String getString(String key, Object[] args) {
		return BB2Translator.getString(BUNDLE, key, args);
	}

	/**
	 * The separator placed between two words of a composed message: a blank, except for Chinese,
	 * which is written without one.
	 */
	public static String getBlank() {
		// Only the language counts: zh_CN and zh_TW give "", en_US gives " ".
		return "zh".equals(ClientContext.getLocale().getLanguage()) ? "" : " ";
	}
}
