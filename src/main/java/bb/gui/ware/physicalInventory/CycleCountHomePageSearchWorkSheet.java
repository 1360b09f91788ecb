package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that lists the cycle count work sheets.
 */
public class CycleCountHomePageSearchWorkSheet extends CountSearchWorkSheetPane {

	/**
	 * Lists CC sheets only.
	 */
	public CycleCountHomePageSearchWorkSheet() {
		super(WarehouseServerActionManager.CC, WareHouseUtil.getString("CycleCountHomePageSearchWorkSheet.Title"));
	}
}
