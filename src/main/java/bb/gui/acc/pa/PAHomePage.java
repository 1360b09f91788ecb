package bb.gui.acc.pa;

import bb.gui.acc.AccountingUtil;
import bb.gui.base.BaseHomePage;

/** The payables home page: the search of payable items by date. */
public class PAHomePage extends BaseHomePage {

	private static final long serialVersionUID = 1L;

	public PAHomePage() {
		super(1);
		// Tab 0, group 0 holds the only search pane of this page.
		getTabPane(0).getGroupPane(0).addSearchPane(new PAHomePageByDateSearchPane());
		setTitle(AccountingUtil.getString("PAHomePage.Title"));
	}
}
