/*
 * Takes a text (a person or a code) and a period, and answers with a paged list of
 * CommissionResult rows. Its info pane shows amount and commission totals per currency.
 * isBySalesCode() decides which of the two server arguments the text fills. The constructor that
 * takes a label and button text lets the sales-code subclass reuse everything else.
 */
package bb.gui.acc.ar;

import bb.common.CommissionResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.base.ListUIInfoPane;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.AbstractListUIInfoPane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Collection;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The commissions of a sales person (every one when empty): the customer invoices of a period
 * with the commission on each, and their totals per currency.
 */
public class ARHomePageCommissionSearchPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public ARHomePageCommissionSearchPane() {
		this(AccountingUtil.getString("ARHomePageCommissionSearchPane.SalesPerson"),
				AccountingUtil.getString("ARHomePageCommissionSearchPane.2SearchCommission"));
	}

	/**
	 * The text field is input 0 and the two date pickers are inputs 1 and 2, matching the getValue
	 * calls below.
	 */
	protected ARHomePageCommissionSearchPane(String label, String buttonText) {
		super(new String[] { label, AccountingUtil.getString("APHomePageByDateSearchPane.From"),
				AccountingUtil.getString("APHomePageByDateSearchPane.To") },
				new JComponent[] { new JTextField(), new JDatePicker(ClientUtil.getMonthFirstDay()), new JDatePicker() },
				buttonText);
	}

	/** True when the text is a sales code, false for a sales person. */
	protected boolean isBySalesCode() {
		return false;
	}

	public ClientUI getSearchResultUI() {
		// Exactly one of person and code carries the text, and the other is an empty string. For
		// example, with the sales-code subclass and text S1, person is "" and code is "S1".
		final String person = isBySalesCode() ? "" : (String) getValue(0);
		final String code = isBySalesCode() ? (String) getValue(0) : "";
		final Date from = (Date) getValue(1);
		final Date to = (Date) getValue(2);
		AbstractListUI ui = new AbstractListUI(false) {
			private static final long serialVersionUID = 1L;

			protected Class getVOClass() {
				return CommissionResult.class;
			}

			public int getTotalCount() throws ServerActionException {
				return AccountingServerActionManager.getInstance().getCommissionCount(person, code, from, to);
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return AccountingServerActionManager.getInstance().findCommissions(person, code, from, to, firstIndex,
						maxLength);
			}

			protected boolean hasInfoPane() {
				return true;
			}

			public ListUIInfoPane getInfoPane() {
				// The amount column reads the SubTotal field and the commission column reads
				// grandTotal, grouped by the currency field.
				return new AbstractListUIInfoPane(new String[] { AccountingUtil.getString("CommissionResult.amount"),
						AccountingUtil.getString("CommissionResult.commission") }, new String[] { "SubTotal", "grandTotal" },
						"currency");
			}

			public Object getInfoPaneData() throws ServerActionException {
				// This call takes no paging arguments, so the totals cover the whole search rather
				// than the page shown.
				return AccountingServerActionManager.getInstance().getCommissionTotals(person, code, from, to);
			}
		};
		// The list is titled after the button text, so each subclass's list carries its own button
		// label.
		ui.setTitle(getSearchButton().getText());
		return ui;
	}
}
