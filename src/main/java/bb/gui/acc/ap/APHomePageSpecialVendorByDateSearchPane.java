/*
 * Takes a vendor and a date range and lists that vendor's payables of every status through
 * APListUI. It refuses to search without a vendor.
 */
package bb.gui.acc.ap;

import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import javax.swing.JComponent;

/** The payables of one vendor entered (AP date) in a date range. */
public class APHomePageSpecialVendorByDateSearchPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomePageSpecialVendorByDateSearchPane() {
		super(new String[] { AccountingUtil.getString("APHomePageByDateSearchPane.VendorID"),
				AccountingUtil.getString("APHomePageByDateSearchPane.From"),
				AccountingUtil.getString("APHomePageByDateSearchPane.To") },
				new JComponent[] { new AddressBrowserPickPane(Constant.CVAddressType.VENDOR),
						new JDatePicker(ClientUtil.getMonthFirstDay()), new JDatePicker() },
				AccountingUtil.getString("APHomePageSpecialVendorByDateSearchPane.2SearchSpecialVendor"));
	}

	public ClientUI getSearchResultUI() {
		String vendor = (String) getValue(0);
		// With no vendor picked, the VendorRequired message is shown and null is returned in place
		// of a list, so no query is sent.
		if (vendor.length() == 0) {
			ClientUtil.showMessage(this, AccountingUtil.getString("APHomePageAddAPPane.VendorRequired"));
			return null;
		}
		// No DATE_TYPE criterion is added, so FROM and TO are sent without one, as in the audit
		// pane.
		return APListUI.of(AccountingUtil.getString("APHomePageSpecialVendorByDateSearchPane.Title", vendor), "VENDOR",
				vendor, "FROM", getValue(1), "TO", getValue(2), "STATUS", "ALL");
	}
}
