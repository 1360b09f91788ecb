package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;

/**
 * Final commit screen of a cycle count with multi work sheet.
 */
public class CycleCountWithMultiFinalCommitWorkSheetUI extends CountCommitWorkSheetUI {

	public CycleCountWithMultiFinalCommitWorkSheetUI() {
		// CCM, with final commit set.
		super(WarehouseServerActionManager.CCM, true);
	}
}
