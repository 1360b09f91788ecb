package bb.gui.acc.ap;

import bb.gui.swing.DateTypeComboBox;

/**
 * Picks the date of a payable a date range search applies to: the AP date (when it was entered),
 * the vendor's invoice date or the due date.
 */
public class PayableDateTypeComboBox extends DateTypeComboBox {

	private static final long serialVersionUID = 1L;

	public PayableDateTypeComboBox() {
		// These labels are fixed text here, not read from a resource bundle.
		super(new String[] { "AP DATE", "INVOICE DATE", "DUE DATE" });
	}
}
