package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that opens the final commit screen of a cycle count work sheet.
 */
public class CycleCountHomePageFinalCommitWorkSheet extends CountCommitWorkSheetPane {

	/**
	 * true marks the final commit, as against false in the plain commit entry.
	 */
	public CycleCountHomePageFinalCommitWorkSheet() {
		super(WarehouseServerActionManager.CC, true, WareHouseUtil.getString("CycleCountHomePageFinalCommitWorkSheet.Title"));
	}
}
