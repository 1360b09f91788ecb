/*
 * Looks up one AP number and checks the count before any list is opened.
 */
package bb.gui.acc.ap;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

/** Looks up one payable by its AP number; an unknown number is told, not listed empty. */
public class APHomePageLookupSearchPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomePageLookupSearchPane() {
		super(AccountingUtil.getString("APHomePageLookupSearchPane.2LookupAP"), false);
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		String number = (String) getValue(0);
		APListUI ui = APListUI.of(AccountingUtil.getString("APHomePageLookupSearchPane.Title", number), "NUMBER", number);
		// The length test comes first, so an empty number never reaches the server. Otherwise
		// getTotalCount asks the server up front, and a count of zero shows the NotFound message
		// and returns null instead of a list.
		if (number.length() == 0 || ui.getTotalCount() == 0) {
			ClientUtil.showMessage(this, AccountingUtil.getString("APHomePageLookupSearchPane.NotFound", number));
			return null;
		}
		return ui;
	}
}
