/*
 * Builds a home-page search for one account's ledger over a date range and turns it into a list
 * screen. getSearchResultUI reads the three inputs once, refuses an empty account with a message,
 * and returns a GLLedgerListUI whose count, pages and info pane data all come from
 * AccountingServerActionManager for that account and range.
 */
package bb.gui.acc.gl;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Collection;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The ledger of an account over a date range: its entries oldest first, with the starting
 * balance, the period's total and the ending balance; an account must be given.
 */
public class GLLedgerByDateSearchPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public GLLedgerByDateSearchPane() {
		// The inputs are read by index in getSearchResultUI: 0 is the account, 1 the from date
		// (starting at ClientUtil.getMonthFirstDay), 2 the to date.
		super(new String[] { AccountingUtil.getString("GLLedgerByDateSearchPane.Account"),
				AccountingUtil.getString("APHomePageByDateSearchPane.From"),
				AccountingUtil.getString("APHomePageByDateSearchPane.To") },
				new JComponent[] { new JTextField(), new JDatePicker(ClientUtil.getMonthFirstDay()), new JDatePicker() },
				AccountingUtil.getString("GLLedgerByDateSearchPane.2SearchLedger"));
	}

	public ClientUI getSearchResultUI() {
		// The values are copied into final locals, so an opened list keeps this search's account
		// and range even if the fields change later.
		final String account = (String) getValue(0);
		final Date from = (Date) getValue(1);
		final Date to = (Date) getValue(2);
		if (account.length() == 0) {
			ClientUtil.showMessage(this, AccountingUtil.getString("GLLedgerByDateSearchPane.AccountRequired"));
			return null;
		}
		GLLedgerListUI ui = new GLLedgerListUI() {
			private static final long serialVersionUID = 1L;

			public int getTotalCount() throws ServerActionException {
				return AccountingServerActionManager.getInstance().getGeneralLedgerCountByDate(null, account, from, to, null,
						null, null, null);
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return AccountingServerActionManager.getInstance().findGeneralLedgerByDate(null, account, null, from, to, null,
						null, null, 1, null, firstIndex, maxLength);
			}

			public Object getInfoPaneData() throws ServerActionException {
				return AccountingServerActionManager.getInstance().getGLLedgerBalance(account, from, to);
			}
		};
		ui.setTitle(AccountingUtil.getString("GLLedgerByDateSearchPane.Title", account));
		return ui;
	}
}
