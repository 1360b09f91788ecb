package bb.gui.ware.physicalInventory;

/**
 * Print settings of a physical inventory work sheet page.
 */
public class PhysicalInventoryWorkSheetUIPrintSettingPane extends CountWorkSheetPrintSettingPane {
	public PhysicalInventoryWorkSheetUIPrintSettingPane(PhysicalInventoryWorkSheetUI ui) {
		// The settings work on the page held in the screen's vo.
		super(ui, ui.vo);
	}
}
