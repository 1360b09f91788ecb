package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that lists a part's lines on cycle count work sheets.
 */
public class CycleCountHomePageSearchByPart extends CountSearchByPartPane {

	/**
	 * Searches CC lines only.
	 */
	public CycleCountHomePageSearchByPart() {
		super(WarehouseServerActionManager.CC, WareHouseUtil.getString("CycleCountHomePageSearchByPart.Title"));
	}
}
