package bb.gui.swing;

/**
 * Picks which date of a record a date range search applies to ("PO DATE", "ARRIVAL DATE" ...): the
 * items are the codes the caller gives, shown in the user's words.
 */
public class DateTypeComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	public DateTypeComboBox(String[] dateTypes) {
		super("DateTypeComboBox", dateTypes);
	}

	/** The words shown for a date type code. */
	public static String getLabelString(String dateType) {
		// Null gives "" without a lookup; other codes are labelled under the name the constructor
		// passes.
		return dateType == null ? "" : label("DateTypeComboBox", dateType);
	}
}
