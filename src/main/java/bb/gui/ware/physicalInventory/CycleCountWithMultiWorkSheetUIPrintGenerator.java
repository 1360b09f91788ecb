package bb.gui.ware.physicalInventory;

/**
 * Prints a page of a cycle count with multi work sheet (to count on: no count columns filled).
 */
public class CycleCountWithMultiWorkSheetUIPrintGenerator extends CountWorkSheetPrintGenerator {
	public CycleCountWithMultiWorkSheetUIPrintGenerator(CycleCountWithMultiWorkSheetUIPrintSettingPane settingPane) {
		// Read-only, with on-hand shown but no new count or average cost, so the count is left
		// blank to be filled on paper.
		super(settingPane, CycleCountWithMultiActionManager.initCycleCountWithMultiWorkSheetTable(false, false, false, true));
	}
}
