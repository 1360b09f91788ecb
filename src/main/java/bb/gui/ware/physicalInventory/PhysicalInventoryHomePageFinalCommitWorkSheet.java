package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that opens the final commit screen of a physical inventory work sheet.
 */
public class PhysicalInventoryHomePageFinalCommitWorkSheet extends CountCommitWorkSheetPane {

	public PhysicalInventoryHomePageFinalCommitWorkSheet() {
		// true marks the final commit; the plain commit entry passes false with the same kind.
		super(WarehouseServerActionManager.PI, true, WareHouseUtil.getString("PhysicalInventoryHomePageFinalCommitWorkSheet.Title"));
	}
}
