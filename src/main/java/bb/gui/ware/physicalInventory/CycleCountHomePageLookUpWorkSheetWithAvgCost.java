package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that shows a page of a cycle count work sheet with costs and totals.
 */
public class CycleCountHomePageLookUpWorkSheetWithAvgCost extends CountLookUpWorkSheetPane {

	/**
	 * byCost true shows the page with average costs and the page and sheet totals.
	 */
	public CycleCountHomePageLookUpWorkSheetWithAvgCost() {
		super(WarehouseServerActionManager.CC, true, WareHouseUtil.getString("CycleCountHomePageLookUpWorkSheetWithAvgCost.Title"));
	}
}
