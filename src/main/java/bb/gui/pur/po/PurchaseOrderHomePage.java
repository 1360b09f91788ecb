package bb.gui.pur.po;

import bb.gui.pur.PurchasingUtil;
import bb.gui.base.BaseHomePage;
import bb.gui.swing.homepage.HomePageGroupPane;

/**
 * Home page of the module's searches: one tab with one group of search panes.
 */
public class PurchaseOrderHomePage extends BaseHomePage {

	private static final long serialVersionUID = 1L;

	public PurchaseOrderHomePage() {
		super(1);
		// One tab with one group; the three search panes go into that group in this order.
		HomePageGroupPane group = getTabPane(0).getGroupPane(0);
		group.addSearchPane(new PurchaseOrderHomePageByDateSearchPane());
		group.addSearchPane(new PurchaseOrderHomePageSearchPOForWO());
		group.addSearchPane(new PurchasedPartsInformationSearchPane());
		setTitle(PurchasingUtil.getString("PurchaseOrderHomePage.Title"));
	}
}
