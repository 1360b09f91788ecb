/*
 * Takes one text input and lists payables by AP number through APListUI.
 */
package bb.gui.acc.ap;

import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

/** The payables whose AP number starts with the text. */
public class APHomePageByAPSearchPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomePageByAPSearchPane() {
		super(AccountingUtil.getString("APHomePageByAPSearchPane.2SearchbyAP"), true);
	}

	public ClientUI getSearchResultUI() {
		// The same text fills the title and becomes the NUMBER_LIKE criterion, unlike the exact
		// NUMBER key that the lookup pane sends.
		return APListUI.of(AccountingUtil.getString("APHomePageByAPSearchPane.Title", (String) getValue(0)), "NUMBER_LIKE",
				getValue(0));
	}
}
