package bb.gui.company;

import bb.common.CompanyVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.i18n.BB2Translator;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.Component;
import java.util.Map;

/**
 * Text of the company settings screens, read from the "CompanySettingsAccess" bundle, and the
 * company settings the client asks about.
 */
public final class CompanySettingsUtil {

	private static final String BUNDLE = "CompanySettingsAccess";

	/** Custom property of the company settings: customers, vendors and departments kept apart. */
	public static final String SEPARATE_CV_ADDRESS = "SeparateCVAddress";

	private CompanySettingsUtil() {
	}

	public static String getString(String key) {
		return BB2Translator.getString(BUNDLE, key);
	}

	public static String getString(String key, String arg) {
		return BB2Translator.getString(BUNDLE, key, arg);
	}

	public static String getString(String key, String... args) {
		// The cast hands the texts over as the argument array itself.
		return BB2Translator.getString(BUNDLE, key, (Object[]) args);
	}

	public static String getString(String key, Object[] args) {
		return BB2Translator.getString(BUNDLE, key, args);
	}

	/**
	 * True when the company keeps customer/vendor addresses and department addresses apart
	 * (company custom property "SeparateCVAddress"). A failure to read the settings is shown over
	 * the parent and counts as false.
	 */
	public static boolean isSeparateCVAddress(Component parent) {
		return readFlag(SEPARATE_CV_ADDRESS, parent);
	}

	/** A flag among the company's custom properties; false when not set. */
	private static boolean readFlag(String property, Component parent) {
		try {
			CompanyVO vo = CompanySettingServerActionManager.getInstance().getCompanySettings();
			// No settings or no custom properties counts as false.
			Map properties = vo == null ? null : vo.getCustomProperties();
			Object value = properties == null ? null : properties.get(property);
			// A Boolean is used as it is; other values count only as "true" in any case or "1",
			// blanks ignored, so "yes" and "0" give false.
			if (value instanceof Boolean) {
				return ((Boolean) value).booleanValue();
			}
			return value != null && ("true".equalsIgnoreCase(value.toString().trim()) || "1".equals(value.toString().trim()));
		} catch (ServerActionException ex) {
			// The parent is null when the caller has no component.
			ClientUtil.showException(parent, ex);
			// After the message the flag counts as false.
			return false;
		}
	}

	// --- manufacturing and work orders ---

	/** A flag among the company's custom properties (e.g. "splitLoginRecord"); false when not set. */
	public static boolean getCompanySettingBooleanValue(String property) {
		// Passes no parent component for a failure message.
		return readFlag(property, null);
	}

	// --- purchasing ---
	/**
	 * True when changed purchase orders wait for approval (company flag UseChangedApproval). The
	 * parent is not used: the flag is read without a message.
	 */
	public static boolean isUseChangedApproval(Component parent) {
		// The parent is ignored; no failure message is shown here.
		return CompanySettingServerActionManager.getInstance().isUseChangedApproval();
	}

	// --- engineering ---
	/**
	 * True when parts carry an organization (engineering group) and a security level: company
	 * custom property "isShowOrgAndLevelForPart" (co_ext, b = 1).
	 */
	public static boolean isShowOrgAndLevelForPart(Component parent) {
		return readFlag("isShowOrgAndLevelForPart", parent);
	}

	/** True when the users of the engineering groups are kept: property "isShowEngGroupUser". */
	public static boolean isShowEngGroupUser(Component parent) {
		return readFlag("isShowEngGroupUser", parent);
	}

	/** True when parts may be consumed by recoil: property "isUseRecoilConsumable". */
	public static boolean isUseRecoilConsumable() {
		return readFlag("isUseRecoilConsumable", null);
	}
}
