package bb.gui.acc.apr;

import bb.gui.acc.AccountingUtil;
import bb.gui.acc.ap.APHomePageByDateSearchPane;

/** The payment requests of a date range, vendor and status. */
public class APRHomePageByDateSearchPane extends APHomePageByDateSearchPane {

	private static final long serialVersionUID = 1L;

	public APRHomePageByDateSearchPane() {
		// Only the button text changes; the inputs of the AP by-date search pane stay as they are.
		getSearchButton().setText(AccountingUtil.getString("APRHomePageByDateSearchPane.2SearchAPRbyDate"));
	}

	protected String getType() {
		return "APR";
	}
}
