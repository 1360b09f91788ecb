package bb.gui.ware.receiving;

import bb.gui.base.BaseHomePage;
import bb.gui.swing.homepage.HomePageGroupPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.receiving.transferreceiving.ReceivingHomeageSearchTransferReceiverItemsByDatePane;

/**
 * Home page of receiving: the proforma receiver lookup and the searches of PO receiver items and
 * transfer receiver items by date.
 */
public class ReceivingHomePage extends BaseHomePage {

	private static final long serialVersionUID = 1L;

	public ReceivingHomePage() {
		// One tab; its first group holds the three searches in the order they are added.
		super(1);
		HomePageGroupPane group = getTabPane(0).getGroupPane(0);
		group.addSearchPane(new ReceivingHomePageLookUpPRPane());
		group.addSearchPane(new ReceivingPOHomePageByDateSearchPane());
		group.addSearchPane(new ReceivingHomeageSearchTransferReceiverItemsByDatePane());
		setTitle(WareHouseUtil.getString("ReceivingHomePage.Title"));
	}
}
