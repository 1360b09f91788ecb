package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;

/**
 * Commit screen of a cycle count with multi work sheet, printable as the commit work sheet.
 */
public class CycleCountWithMultiCommitWorkSheetUI extends CountCommitWorkSheetUI {

	public CycleCountWithMultiCommitWorkSheetUI() {
		// CCM, not final. The final screen is CycleCountWithMultiFinalCommitWorkSheetUI.
		super(WarehouseServerActionManager.CCM, false);
	}
}
