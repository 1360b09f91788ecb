package bb.gui.ware.physicalInventory;

/**
 * Prints a page of a physical inventory work sheet (to count on).
 */
public class PhysicalInventoryWorkSheetUIPrintGenerator extends CountWorkSheetPrintGenerator {
	public PhysicalInventoryWorkSheetUIPrintGenerator(PhysicalInventoryWorkSheetUIPrintSettingPane settingPane) {
		// Not editable, with no new count and no average cost, but with on-hand: the sheet to
		// count on.
		super(settingPane, PhysicalInventoryActionManager.initPhysicalInventoryWorkSheetTable(false, false, false, true));
	}
}
