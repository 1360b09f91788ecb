/*
 * Takes one date input and lists, through APListUI, the payables selected by the DUE_BY criterion.
 */
package bb.gui.acc.ap;

import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import javax.swing.JComponent;

/** The open payables due by the date. */
public class APHomePageDueSearchPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomePageDueSearchPane() {
		super(new String[] { AccountingUtil.getString("APHomePageDueSearchPane.DueBy") },
				new JComponent[] { new JDatePicker() }, AccountingUtil.getString("APHomePageDueSearchPane.2SearchDueAP"));
	}

	public ClientUI getSearchResultUI() {
		// No STATUS is added here; only DUE_BY and the default TYPE of AP are sent to the server.
		return APListUI.of(AccountingUtil.getString("APHomePageDueSearchPane.Title"), "DUE_BY", getValue(0));
	}
}
