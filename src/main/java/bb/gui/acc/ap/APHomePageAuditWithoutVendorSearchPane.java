/*
 * Has no inputs, only a button, and its result is a fixed APListUI query.
 */
package bb.gui.acc.ap;

import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

/** Audit: the payables whose vendor is not in the address book. */
public class APHomePageAuditWithoutVendorSearchPane extends HomePageBaseSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomePageAuditWithoutVendorSearchPane() {
		super(AccountingUtil.getString("APHomePageAuditSearchPane.2SearchAPtoAuditWithoutVendor"));
	}

	public ClientUI getSearchResultUI() {
		// The WITHOUT criterion alone selects the rows; TYPE stays at the AP that APListUI sets in
		// its constructor.
		return APListUI.of(AccountingUtil.getString("APHomePageAuditWithoutVendorSearchPane.Title"), "WITHOUT",
				"withoutvendor");
	}
}
