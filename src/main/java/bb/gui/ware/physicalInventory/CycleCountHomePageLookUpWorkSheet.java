package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that shows a page of a cycle count work sheet.
 */
public class CycleCountHomePageLookUpWorkSheet extends CountLookUpWorkSheetPane {

	/**
	 * byCost false shows the page without costs or totals.
	 */
	public CycleCountHomePageLookUpWorkSheet() {
		super(WarehouseServerActionManager.CC, false, WareHouseUtil.getString("CycleCountHomePageLookUpWorkSheet.Title"));
	}
}
