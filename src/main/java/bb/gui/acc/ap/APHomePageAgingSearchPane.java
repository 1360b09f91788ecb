/*
 * Builds a vendor aging search from two inputs, a vendor pick and an as-of date, and answers it
 * with a paged list of APAgingResult rows made on the spot. The row count and each page come from
 * AccountingServerActionManager with the same vendor and date, so the total and the pages describe
 * one result set.
 */
package bb.gui.acc.ap;

import bb.common.APAgingResult;
import bb.common.Constant;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Collection;
import java.util.Date;

import javax.swing.JComponent;

/** What the open payables owe each vendor (or one) as of a date: current, 1-30 ... over 90 days past due. */
public class APHomePageAgingSearchPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomePageAgingSearchPane() {
		super(new String[] { AccountingUtil.getString("APHomePageByDateSearchPane.VendorID"),
				AccountingUtil.getString("APHomePageAgingSearchPane.AsOf") },
				new JComponent[] { new AddressBrowserPickPane(Constant.CVAddressType.VENDOR), new JDatePicker() },
				AccountingUtil.getString("APHomePageAgingSearchPane.2SearchAging"));
	}

	public ClientUI getSearchResultUI() {
		// The inputs are read once, when the search runs, and kept in final locals. An open list
		// keeps querying with these values even if the user edits the inputs later.
		final String vendor = (String) getValue(0);
		final Date asOf = (Date) getValue(1);
		AbstractListUI ui = new AbstractListUI(false) {
			private static final long serialVersionUID = 1L;

			protected Class getVOClass() {
				return APAgingResult.class;
			}

			public int getTotalCount() throws ServerActionException {
				return AccountingServerActionManager.getInstance().getAPAgingCount(vendor, asOf);
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return AccountingServerActionManager.getInstance().findAPAging(vendor, asOf, firstIndex, maxLength);
			}
		};
		ui.setTitle(AccountingUtil.getString("APHomePageAgingSearchPane.Title"));
		return ui;
	}
}
