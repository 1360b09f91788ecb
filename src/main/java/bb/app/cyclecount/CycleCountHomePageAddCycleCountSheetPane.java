package bb.app.cyclecount;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.CountTakeNewPane;

/**
 * Home-page entry beside the physical inventory that adds a cycle count work sheet of the parts
 * due for a count.
 */
public class CycleCountHomePageAddCycleCountSheetPane extends CountTakeNewPane {

	public CycleCountHomePageAddCycleCountSheetPane() {
		// Passes WarehouseServerActionManager.CC to the physical inventory's new-count pane, with
		// this entry's own title.
		super(WarehouseServerActionManager.CC, WareHouseUtil.getString("CycleCountHomePageAddCycleCountSheetPane.Title"));
	}
}
