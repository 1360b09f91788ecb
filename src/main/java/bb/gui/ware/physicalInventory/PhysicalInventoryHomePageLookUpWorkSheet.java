package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that shows a page of a physical inventory work sheet.
 */
public class PhysicalInventoryHomePageLookUpWorkSheet extends CountLookUpWorkSheetPane {

	public PhysicalInventoryHomePageLookUpWorkSheet() {
		// false leaves out costs; the WithAvgCost entry passes true for costs and totals.
		super(WarehouseServerActionManager.PI, false, WareHouseUtil.getString("PhysicalInventoryHomePageLookUpWorkSheet.Title"));
	}
}
