package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that takes a new cycle count work sheet.
 */
public class CycleCountHomePageTakeNew extends CountTakeNewPane {

	/**
	 * The title is both the button text and the add screen title.
	 */
	public CycleCountHomePageTakeNew() {
		super(WarehouseServerActionManager.CC, WareHouseUtil.getString("CycleCountHomePageTakeNew.Title"));
	}
}
