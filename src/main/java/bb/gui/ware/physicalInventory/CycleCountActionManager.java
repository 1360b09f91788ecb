package bb.gui.ware.physicalInventory;

import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.HyperElementTable;

import java.awt.Component;

/**
 * The screens of cycle count work sheets (by part class).
 */
public class CycleCountActionManager {

	/**
	 * Cycle count sheets use the with-multi sheet columns.
	 */
	public static HyperElementTable initCycleCountWorkSheetTable(boolean editable, boolean showNewCount,
			boolean showAvgCost, boolean showOnhand) {
		return CycleCountWithMultiActionManager.initCycleCountWithMultiWorkSheetTable(editable, showNewCount,
				showAvgCost, showOnhand);
	}

	/** Counts are entered on the commit screen of the sheet. */
	public static void showCycleCountUpdateUI(Component parent, int wsNumber, int pgNumber, boolean isCommit) {
		CountWorkSheets.showCommit(parent, WarehouseServerActionManager.CC, wsNumber, isCommit);
	}

	/**
	 * Shows the given page, with or without costs.
	 */
	public static void showCycleCountDetailUI(Component parent, int wsNumber, int pgNumber, boolean byCost) {
		CountWorkSheets.showSheet(parent, WarehouseServerActionManager.CC, wsNumber, pgNumber, byCost);
	}
}
