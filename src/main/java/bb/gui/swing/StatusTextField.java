package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * A read-only field showing an order status ("OPEN", "CLOSED", ...) in the user's words, the same
 * words the status combo boxes show.
 */
public class StatusTextField extends DisplayTextField {

	private static final long serialVersionUID = 1L;

	private String status;

	public StatusTextField() {
		super();
	}

	/** The words shown for a status code; null or blank shows nothing. */
	public static String getShowingText(String status) {
		// Blank codes show nothing and skip the label lookup.
		if (status == null || status.trim().length() == 0) {
			return "";
		}
		return GeneralStatusComboBox.getLabelString(status);
	}

	public void setStatus(String status) {
		// The raw code is kept, so getStatus returns the code, not the words shown.
		this.status = status;
		setText(getShowingText(status));
	}

	public String getStatus() {
		return status;
	}
}
