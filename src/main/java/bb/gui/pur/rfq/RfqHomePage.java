package bb.gui.pur.rfq;

import bb.gui.pur.PurchasingUtil;
import bb.gui.base.BaseHomePage;
import bb.gui.swing.homepage.HomePageGroupPane;

/**
 * Home page of the module's searches: one tab with one group of search panes.
 */
public class RfqHomePage extends BaseHomePage {

	private static final long serialVersionUID = 1L;

	public RfqHomePage() {
		super(1);
		// One tab with one group; the search pane goes into that group.
		HomePageGroupPane group = getTabPane(0).getGroupPane(0);
		group.addSearchPane(new RfqHomePageByPNAndDateSearchPane());
		setTitle(PurchasingUtil.getString("RfqHomePage.Title"));
	}
}
