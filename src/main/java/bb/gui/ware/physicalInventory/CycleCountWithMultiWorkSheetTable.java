package bb.gui.ware.physicalInventory;

import bb.gui.swing.HyperElementTable;

/**
 * The columns of the commit work sheet (page, item, category, start date, part, description,
 * unit, locations, on-hand, count, variance, committed, counted date and by).
 */
public class CycleCountWithMultiWorkSheetTable extends HyperElementTable {

	public CycleCountWithMultiWorkSheetTable() {
		// Columns come from initCommitTable, so this table matches the commit screen's columns.
		CycleCountWithMultiActionManager.initCommitTable(this, false);
	}
}
