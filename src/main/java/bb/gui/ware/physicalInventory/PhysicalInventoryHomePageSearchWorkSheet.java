package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that lists the physical inventory work sheets.
 */
public class PhysicalInventoryHomePageSearchWorkSheet extends CountSearchWorkSheetPane {

	public PhysicalInventoryHomePageSearchWorkSheet() {
		// PI selects physical inventory sheets in the shared sheet list.
		super(WarehouseServerActionManager.PI, WareHouseUtil.getString("PhysicalInventoryHomePageSearchWorkSheet.Title"));
	}
}
