package bb.gui.ware.physicalInventory;

import bb.gui.print.DefaultPrintSettingPane;

import java.awt.Component;

/**
 * Print settings of a count work sheet screen: its lines are the data to print.
 */
public class CountWorkSheetPrintSettingPane extends DefaultPrintSettingPane {

	/**
	 * lines becomes the pane's data, which the print generator reads back with getData.
	 */
	public CountWorkSheetPrintSettingPane(Component parent, Object lines) {
		super(parent, true);
		setData(lines);
	}
}
