package bb.gui;

import bb.gui.base.GeneralUtil;

import java.awt.Component;
import java.util.regex.Pattern;

import javax.swing.JTextField;

/**
 * String helpers for labels and input checks.
 */
public class StringUtil {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-']+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * Drops a trailing colon (ASCII or full width) and the blanks around it, so a label text such
	 * as "Part Number:" can be used inside a message: "Part Number".
	 */
	public static String removeLastColon(String text) {
		if (text == null) {
			return null;
		}
		String result = text.trim();
		while (result.endsWith(":") || result.endsWith("\uff1a")) {
			result = result.substring(0, result.length() - 1).trim();
		}
		return result;
	}

	public static boolean isValidEmailAddress(String address) {
		if (address == null) {
			return false;
		}
		return EMAIL.matcher(address.trim()).matches();
	}

	/**
	 * Checks the address in the field; when it is not valid, tells the user, puts the focus on the
	 * field and returns false.
	 */
	public static boolean isValidEmailAddress(JTextField field, Component parent) {
		// The field must not be null; the trimmed text is also what the message shows.
		String address = field.getText().trim();
		if (isValidEmailAddress(address)) {
			return true;
		}
		CommonUI.showMessage(parent, GeneralUtil.getString("StringUtil.InvalidEmailAddress", address));
		field.requestFocus();
		return false;
	}
}
