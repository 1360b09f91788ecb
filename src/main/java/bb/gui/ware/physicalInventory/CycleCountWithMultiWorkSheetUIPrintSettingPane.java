package bb.gui.ware.physicalInventory;

/**
 * Print settings of a cycle count with multi work sheet page.
 */
public class CycleCountWithMultiWorkSheetUIPrintSettingPane extends CountWorkSheetPrintSettingPane {
	public CycleCountWithMultiWorkSheetUIPrintSettingPane(CycleCountWithMultiWorkSheetUI ui) {
		// Prints the screen's vo as it is when this pane is made.
		super(ui, ui.vo);
	}
}
