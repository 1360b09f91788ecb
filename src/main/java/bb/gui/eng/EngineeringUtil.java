package bb.gui.eng;

import bb.gui.i18n.BB2Translator;

/**
 * Text of the engineering screens, read from the "EngineeringAccess" bundle.
 */
public final class EngineeringUtil {

	private static final String BUNDLE = "EngineeringAccess";

	private EngineeringUtil() {
	}

	public static String getString(String key) {
		return BB2Translator.getString(BUNDLE, key);
	}

	public static String getString(String key, String arg) {
		return BB2Translator.getString(BUNDLE, key, arg);
	}

	/**
	 * The cast passes the strings as the argument array, not as one argument.
	 */
	public static String getString(String key, String... args) {
		return BB2Translator.getString(BUNDLE, key, (Object[]) args);
	}

	/**
	 * Arguments of any type, given as an array.
	 */
	public static String getString(String key, Object[] args) {
		return BB2Translator.getString(BUNDLE, key, args);
	}
	/**
	 * True when new part numbers are made from part number categories (company custom property
	 * "useCagagoryGeneratePartNumber").
	 */
	public static boolean useCagagoryGeneratePartNumber() {
		// The key is looked up exactly as written.
		return bb.gui.company.CompanySettingsUtil.getCompanySettingBooleanValue("useCagagoryGeneratePartNumber");
	}
}
