package bb.gui.acc.ap;

import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import javax.swing.JComponent;

/**
 * The statement of a vendor: its payables invoiced in the period, whatever their status, with
 * what they came to and what is still open; a vendor must be given.
 */
public class APHomepageLookupStatmentByIDPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomepageLookupStatmentByIDPane() {
		super(new String[] { AccountingUtil.getString("APHomePageByDateSearchPane.VendorID"),
				AccountingUtil.getString("APHomePageByDateSearchPane.From"),
				AccountingUtil.getString("APHomePageByDateSearchPane.To") },
				new JComponent[] { new AddressBrowserPickPane(Constant.CVAddressType.VENDOR),
						new JDatePicker(ClientUtil.getMonthFirstDay()), new JDatePicker() },
				AccountingUtil.getString("APHomepageLookupStatmentByIDPane.2LookupStatement"));
	}

	public ClientUI getSearchResultUI() {
		String vendor = (String) getValue(0);
		// A vendor is required, because a statement of every vendor at once is not offered. Null
		// opens no list.
		if (vendor.length() == 0) {
			ClientUtil.showMessage(this, AccountingUtil.getString("APHomePageAddAPPane.VendorRequired"));
			return null;
		}
		// DATE_TYPE is fixed to INVOICE DATE, so the period is one of invoice dates. STATUS ALL
		// takes closed payables in as well as open ones.
		return APListUI.of(AccountingUtil.getString("APHomepageLookupStatmentByIDPane.Title", vendor), "VENDOR", vendor,
				"DATE_TYPE", "INVOICE DATE", "FROM", getValue(1), "TO", getValue(2), "STATUS", "ALL");
	}
}
