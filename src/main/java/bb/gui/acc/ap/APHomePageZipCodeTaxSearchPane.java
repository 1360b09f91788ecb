/*
 * Takes a zip code text and a period, with the start preset by ClientUtil.getMonthFirstDay(), and
 * answers with a paged list of APZipCodeTaxResult rows. The count and each page come from
 * AccountingServerActionManager with the same three values, so they describe one result set.
 */
package bb.gui.acc.ap;

import bb.common.APZipCodeTaxResult;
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
import javax.swing.JTextField;

/** The tax of the payables invoiced in a period, per zip code of the vendors (codes starting with the text). */
public class APHomePageZipCodeTaxSearchPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomePageZipCodeTaxSearchPane() {
		super(new String[] { AccountingUtil.getString("APHomePageZipCodeTaxSearchPane.ZipCode"),
				AccountingUtil.getString("APHomePageByDateSearchPane.From"),
				AccountingUtil.getString("APHomePageByDateSearchPane.To") },
				new JComponent[] { new JTextField(), new JDatePicker(ClientUtil.getMonthFirstDay()), new JDatePicker() },
				AccountingUtil.getString("APHomePageZipCodeTaxSearchPane.2SearchZipCodeTax"));
	}

	public ClientUI getSearchResultUI() {
		// The text field yields the zip as a String and the date pickers yield Dates. All three
		// are captured in final locals when the search runs, so later edits to the inputs do not
		// change a list that is already open.
		final String zip = (String) getValue(0);
		final Date from = (Date) getValue(1);
		final Date to = (Date) getValue(2);
		AbstractListUI ui = new AbstractListUI(false) {
			private static final long serialVersionUID = 1L;

			protected Class getVOClass() {
				return APZipCodeTaxResult.class;
			}

			public int getTotalCount() throws ServerActionException {
				return AccountingServerActionManager.getInstance().getAPZipCodeTaxCount(zip, from, to);
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return AccountingServerActionManager.getInstance().findAPZipCodeTax(zip, from, to, firstIndex, maxLength);
			}
		};
		// Unlike the receiver pane, the title here is a fixed resource string rather than the
		// button text.
		ui.setTitle(AccountingUtil.getString("APHomePageZipCodeTaxSearchPane.Title"));
		return ui;
	}
}
