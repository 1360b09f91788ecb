package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that shows a page of a physical inventory work sheet with costs and totals.
 */
public class PhysicalInventoryHomePageLookUpWorkSheetWithAvgCost extends CountLookUpWorkSheetPane {

	public PhysicalInventoryHomePageLookUpWorkSheetWithAvgCost() {
		// true adds average costs and totals to the page shown.
		super(WarehouseServerActionManager.PI, true, WareHouseUtil.getString("PhysicalInventoryHomePageLookUpWorkSheetWithAvgCost.Title"));
	}
}
