package bb.gui.ware.inventory;

import bb.gui.base.BaseHomePage;
import bb.gui.swing.homepage.HomePageGroupPane;
import bb.gui.ware.WareHouseUtil;

/**
 * The inventory home page: its first tab holds the inventory searches (inventory, on hand by
 * location) and the min/max searches. A subclass puts panes ahead of the searches
 * (addLeadingPanes) and adds tabs of its own (addAdditionTabs).
 */
public abstract class AbstractInventoryHomePage extends BaseHomePage {

	private static final long serialVersionUID = 1L;

	/**
	 * Both groups sit on the first tab. The overridable hooks run inside this constructor, before
	 * a subclass's own field initializers have run.
	 */
	public AbstractInventoryHomePage() {
		super(2);
		HomePageGroupPane group = getTabPane(0).getGroupPane(0);
		// Overriders must not rely on their own instance fields being set yet.
		addLeadingPanes(group);
		group.addSearchPane(null, WareHouseUtil.getString("InventoryHomePage.Inventory"));
		group.addSearchPane(new InventoryHomePageSearchInventoryPane());
		group.addSearchPane(new InventoryHomePageSearchInventoryByLocationPane());
		group = getTabPane(0).getGroupPane(1);
		group.addSearchPane(null, WareHouseUtil.getString("InventoryHomePage.MinMaxQty"));
		group.addSearchPane(new InventoryHomePageSearchPartOnHandBigThanMaxQty());
		group.addSearchPane(new InventoryHomePageSearchPartOnHandLessThanMinQty());
		// Runs after the first tab is filled, so added tabs always come after it.
		addAdditionTabs();
	}

	/** Panes ahead of the inventory searches in the first group; none by default. */
	protected void addLeadingPanes(HomePageGroupPane group) {
	}

	/** Tabs after the first one; none by default. */
	protected void addAdditionTabs() {
	}
}
