package bb.gui.ware.shipping;

import bb.gui.ware.WareHouseUtil;
import bb.gui.base.BaseHomePage;
import bb.gui.swing.homepage.HomePageGroupPane;

/**
 * Home page of the module's searches: one tab with one group of search panes.
 */
public class ShippingHomePage extends BaseHomePage {

	private static final long serialVersionUID = 1L;

	public ShippingHomePage() {
		// One tab; its first group holds the by-date search.
		super(1);
		HomePageGroupPane group = getTabPane(0).getGroupPane(0);
		group.addSearchPane(new ShippingHomePageByDateSearchPane());
		setTitle(WareHouseUtil.getString("ShippingHomePage.Title"));
	}
}
