/*
 * Takes one vendor pick, whose value becomes the VENDOR criterion of an APListUI limited to STATUS
 * OPEN. The print subclass reuses this result and only adds printing.
 */
package bb.gui.acc.ap;

import bb.common.Constant;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import javax.swing.JComponent;

/** The open payables of the vendor (of every vendor when the ID is empty). */
public class APHomePageOpenSearchByVendorIdPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomePageOpenSearchByVendorIdPane() {
		super(new String[] { AccountingUtil.getString("APHomePageByDateSearchPane.VendorID") },
				new JComponent[] { new AddressBrowserPickPane(Constant.CVAddressType.VENDOR) },
				AccountingUtil.getString("APHomePageOpenSearchByVendorIdPane.2SearchOpenAP"));
	}

	public ClientUI getSearchResultUI() {
		// STATUS is fixed to OPEN here, whereas the by-ID pane sends ALL for the same vendor
		// input.
		return APListUI.of(AccountingUtil.getString("APHomePageOpenSearchByVendorIdPane.Title", (String) getValue(0)),
				"VENDOR", getValue(0), "STATUS", "OPEN");
	}
}
