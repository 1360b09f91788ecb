package bb.gui.ware.physicalInventory;

import bb.gui.print.PrintSettingPane;
import bb.gui.print.PrintableDetailUI;
import bb.gui.print.TemplateGenerator;
import bb.gui.server.WarehouseServerActionManager;

/**
 * Commit screen of a cycle count with multi work sheet, printable as the commit work sheet.
 */
public class CycleCountWithMultiCommitWorkSheetUI extends CountCommitWorkSheetUI implements PrintableDetailUI {
	CycleCountWithMultiCommitWorkSheetPrintSettingPane settingPane;

	public CycleCountWithMultiCommitWorkSheetUI() {
		super(WarehouseServerActionManager.CCM, false);
	}

	public PrintSettingPane getConcretSettingPane() {
		return settingPane = new CycleCountWithMultiCommitWorkSheetPrintSettingPane(this);
	}

	public TemplateGenerator getConcretGenerator() {
		return new CycleCountWithMultiCommitWorkSheetPrintGenerator(settingPane);
	}

	public Object[] getTemplatePrintData() {
		return new Object[] { vo };
	}
}
