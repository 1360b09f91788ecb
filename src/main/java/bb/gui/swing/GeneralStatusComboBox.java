package bb.gui.swing;

/**
 * Picks an order status for a search ("OPEN", "CLOSED", "ALL" ...): the items are the status codes
 * the caller gives, shown in the user's words.
 */
public class GeneralStatusComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	public GeneralStatusComboBox(String[] statuses) {
		super("GeneralStatusComboBox", statuses);
	}

	/** The words shown for a status code. */
	public static String getLabelString(String status) {
		// Null gives "" without a lookup; other codes are labelled under the name the constructor
		// passes.
		return status == null ? "" : label("GeneralStatusComboBox", status);
	}
}
