package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that takes a new physical inventory work sheet.
 */
public class PhysicalInventoryHomePageTakeNew extends CountTakeNewPane {

	public PhysicalInventoryHomePageTakeNew() {
		// PI makes the new sheet a physical inventory one.
		super(WarehouseServerActionManager.PI, WareHouseUtil.getString("PhysicalInventoryHomePageTakeNew.Title"));
	}
}
