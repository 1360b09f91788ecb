package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;

/**
 * Final commit screen of a cycle count work sheet.
 */
public class CycleCountFinalCommitWorkSheetUI extends CountCommitWorkSheetUI {

	/**
	 * The generic commit screen for CC, with final commit set.
	 */
	public CycleCountFinalCommitWorkSheetUI() {
		super(WarehouseServerActionManager.CC, true);
	}
}
