package bb.gui.acc.ap;

import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

/** Audit: the payables whose amount due another payable of the same vendor has too. */
public class APHomePageWithSameAmountDuePane extends HomePageBaseSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomePageWithSameAmountDuePane() {
		super(AccountingUtil.getString("APHomePageAuditSearchPane.2SearchAPtoAuditWithSameAmountDue"));
	}

	public ClientUI getSearchResultUI() {
		// The criterion and its value are fixed. The pane has no inputs, so the search runs on the
		// button alone.
		return APListUI.of(AccountingUtil.getString("APHomePageWithSameAmountDuePane.Title"), "SAME", "sameamountdue");
	}
}
