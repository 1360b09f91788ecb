/*
 * Gives the physical inventory screens their work sheet table and opens a sheet's page or its
 * commit screen, each by handing over to the shared cycle count code with the physical inventory
 * kind, WarehouseServerActionManager.PI.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.HyperElementTable;

import java.awt.Component;

/**
 * The screens of physical inventory work sheets.
 */
public class PhysicalInventoryActionManager {

	public static HyperElementTable initPhysicalInventoryWorkSheetTable(boolean editable, boolean showNewCount,
			boolean showAvgCost, boolean showOnhand) {
		// The four flags pass through unchanged, so the physical inventory sheet has the same
		// columns as the cycle count sheet.
		return CycleCountWithMultiActionManager.initCycleCountWithMultiWorkSheetTable(editable, showNewCount,
				showAvgCost, showOnhand);
	}

	/** Counts are entered on the commit screen of the sheet. */
	public static void showPhysicalInventoryUpdateUI(Component parent, int wsNumber, int pgNumber,
			String partNumber, boolean isLookUp) {
		CountWorkSheets.showCommit(parent, WarehouseServerActionManager.PI, wsNumber, false);
	}

	public static void showPhysicalInventoryDetailUI(Component parent, int wsNumber, int pgNumber, boolean byCost) {
		CountWorkSheets.showSheet(parent, WarehouseServerActionManager.PI, wsNumber, pgNumber, byCost);
	}
}
