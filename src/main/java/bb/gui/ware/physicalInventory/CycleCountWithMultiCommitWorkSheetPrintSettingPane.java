package bb.gui.ware.physicalInventory;

/**
 * Print settings of the commit work sheet: the lines on its screen, in the screen's order.
 */
public class CycleCountWithMultiCommitWorkSheetPrintSettingPane extends CountWorkSheetPrintSettingPane {
	CountCommitWorkSheetUI parent;

	public CycleCountWithMultiCommitWorkSheetPrintSettingPane(CountCommitWorkSheetUI parent) {
		// Prints the screen's vo as it is when this pane is made.
		super(parent, parent.vo);
		this.parent = parent;
	}
}
