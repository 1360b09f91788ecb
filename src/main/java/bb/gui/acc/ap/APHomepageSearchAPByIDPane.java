/*
 * Takes one vendor pick and sends it to APListUI as VENDOR with STATUS ALL, so payables of every
 * status appear. It differs from the open-payables pane only in that status.
 */
package bb.gui.acc.ap;

import bb.common.Constant;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import javax.swing.JComponent;

/** Every payable of the vendor with the ID. */
public class APHomepageSearchAPByIDPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomepageSearchAPByIDPane() {
		super(new String[] { AccountingUtil.getString("APHomePageByDateSearchPane.VendorID") },
				new JComponent[] { new AddressBrowserPickPane(Constant.CVAddressType.VENDOR) },
				AccountingUtil.getString("APHomepageSearchAPByIDPane.2SearchAPbyID"));
	}

	public ClientUI getSearchResultUI() {
		// The vendor value both fills the title and becomes the criterion.
		return APListUI.of(AccountingUtil.getString("APHomepageSearchAPByIDPane.Title", (String) getValue(0)), "VENDOR",
				getValue(0), "STATUS", "ALL");
	}
}
