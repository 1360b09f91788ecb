package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that lists a part's lines on physical inventory work sheets.
 */
public class PhysicalInventoryHomePageSearchByPart extends CountSearchByPartPane {

	public PhysicalInventoryHomePageSearchByPart() {
		// PI picks physical inventory sheets in the shared count search.
		super(WarehouseServerActionManager.PI, WareHouseUtil.getString("PhysicalInventoryHomePageSearchByPart.Title"));
	}
}
