package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that opens the commit screen of a cycle count work sheet.
 */
public class CycleCountHomePageCommitWorkSheet extends CountCommitWorkSheetPane {

	/**
	 * false gives the plain commit, as against true in the final commit entry.
	 */
	public CycleCountHomePageCommitWorkSheet() {
		super(WarehouseServerActionManager.CC, false, WareHouseUtil.getString("CycleCountHomePageCommitWorkSheet.Title"));
	}
}
