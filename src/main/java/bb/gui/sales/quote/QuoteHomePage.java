package bb.gui.sales.quote;

import bb.gui.sales.SalesUtil;
import bb.gui.base.BaseHomePage;
import bb.gui.swing.homepage.HomePageGroupPane;

/**
 * Home page of the module's searches: one tab with one group of search panes.
 */
public class QuoteHomePage extends BaseHomePage {

	private static final long serialVersionUID = 1L;

	public QuoteHomePage() {
		// One tab; getTabPane(0) and getGroupPane(0) below depend on it.
		super(1);
		HomePageGroupPane group = getTabPane(0).getGroupPane(0);
		group.addSearchPane(new QuoteHomePageByDateSearchPane());
		setTitle(SalesUtil.getString("QuoteHomePage.Title"));
	}
}
