package bb.gui.ware.physicalInventory;

/**
 * Print settings of a cycle count work sheet page.
 */
public class CycleCountWorkSheetUIPrintSettingPane extends CountWorkSheetPrintSettingPane {
	public CycleCountWorkSheetUIPrintSettingPane(CycleCountWorkSheetUI ui) {
		// Prints the screen's vo as it is when this pane is made.
		super(ui, ui.vo);
	}
}
