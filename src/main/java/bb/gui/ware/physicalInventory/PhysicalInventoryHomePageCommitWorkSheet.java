package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that opens the commit screen of a physical inventory work sheet.
 */
public class PhysicalInventoryHomePageCommitWorkSheet extends CountCommitWorkSheetPane {

	public PhysicalInventoryHomePageCommitWorkSheet() {
		// The final commit entry passes true here; otherwise the two entries are the same.
		super(WarehouseServerActionManager.PI, false, WareHouseUtil.getString("PhysicalInventoryHomePageCommitWorkSheet.Title"));
	}
}
