/*
 * Reuses the receiver-item add pane, whose getAddActionPane builds its Form from getType().
 * Returning APR here therefore hands APR to that form, while the title and button text come from
 * APR resources.
 */
package bb.gui.acc.apr;

import bb.gui.acc.AccountingUtil;
import bb.gui.acc.ap.APHomePageAddAPWithReceiverItemsPane;

/** Adds a payment request for received items of a vendor. */
public class APRHomePageAddAPRWithReceiverItemsPane extends APHomePageAddAPWithReceiverItemsPane {

	private static final long serialVersionUID = 1L;

	protected String getType() {
		return "APR";
	}

	public String getButtonText() {
		return AccountingUtil.getString("APRHomePageAddAPRWithReceiverItemsPane.2AddAPR");
	}

	public String getAddUiTitle() {
		return AccountingUtil.getString("APRHomePageAddAPRWithReceiverItemsPane.Title");
	}
}
