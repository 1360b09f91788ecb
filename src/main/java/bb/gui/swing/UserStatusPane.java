package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * Shows the status of a login user (active, disabled ...) in the user's words.
 */
public class UserStatusPane extends DisplayTextField {

	private static final long serialVersionUID = 1L;

	private String status;

	public UserStatusPane() {
		super();
	}

	public void setStatus(String status) {
		this.status = status;
		// The status is trimmed and upper-cased for the key, so " active " looks up
		// "UserStatusPane.ACTIVE". Null or empty shows nothing, and getStatus returns the value as
		// given.
		setText(status == null || status.length() == 0 ? "" : BB2Translator.getString("UserStatusPane." + status.trim().toUpperCase()));
	}

	public String getStatus() {
		return status;
	}
}
