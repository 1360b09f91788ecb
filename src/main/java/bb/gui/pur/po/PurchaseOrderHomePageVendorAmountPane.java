/*
 * A home-page search pane that takes a From date and a To date and opens a paged list of
 * VendorAmountResult rows. getSearchResultUI reads both pickers once. The anonymous list then
 * passes that same date pair to both the count query and the page query on
 * AccountingServerActionManager.
 */
package bb.gui.pur.po;

import bb.common.VendorAmountResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Collection;
import java.util.Date;

import javax.swing.JComponent;

/** What was bought from each vendor in a period (the amounts of their payables), largest first. */
public class PurchaseOrderHomePageVendorAmountPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public PurchaseOrderHomePageVendorAmountPane() {
		super(new String[] { AccountingUtil.getString("APHomePageByDateSearchPane.From"),
				AccountingUtil.getString("APHomePageByDateSearchPane.To") },
				new JComponent[] { new JDatePicker(ClientUtil.getMonthFirstDay()), new JDatePicker() },
				AccountingUtil.getString("PurchaseOrderHomePageVendorAmountPane.2SearchVendorAmount"));
	}

	public ClientUI getSearchResultUI() {
		// The dates are read when the result screen is built, so later changes to the pickers do
		// not affect a list that is already open. The casts assume each picker's value is a Date
		// or null.
		final Date from = (Date) getValue(0);
		final Date to = (Date) getValue(1);
		// false means the list is not loaded while it is being built.
		AbstractListUI ui = new AbstractListUI(false) {
			private static final long serialVersionUID = 1L;

			protected Class getVOClass() {
				return VendorAmountResult.class;
			}

			public int getTotalCount() throws ServerActionException {
				// The count and each page use the same from and to values, which keeps the page
				// count consistent with the rows returned.
				return AccountingServerActionManager.getInstance().getVendorAmountCount(from, to);
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return AccountingServerActionManager.getInstance().findVendorAmounts(from, to, firstIndex, maxLength);
			}
		};
		ui.setTitle(AccountingUtil.getString("PurchaseOrderHomePageVendorAmountPane.Title"));
		return ui;
	}
}
