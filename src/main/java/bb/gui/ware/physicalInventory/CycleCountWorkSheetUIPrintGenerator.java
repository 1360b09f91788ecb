package bb.gui.ware.physicalInventory;

/**
 * Prints a page of a cycle count work sheet (to count on).
 */
public class CycleCountWorkSheetUIPrintGenerator extends CountWorkSheetPrintGenerator {
	public CycleCountWorkSheetUIPrintGenerator(CycleCountWorkSheetUIPrintSettingPane settingPane) {
		// Same flags as the with-multi print: read-only, on-hand shown, no count or cost.
		super(settingPane, CycleCountActionManager.initCycleCountWorkSheetTable(false, false, false, true));
	}
}
