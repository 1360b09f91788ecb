/*
 * Defines the table of a work sheet list: seven columns, each bound to a bb2 client property of
 * the BB2Node rows, with CycleCountWithMultiStatusVO as the row type. Subclasses supply the kind,
 * and the paging and header methods come from the anonymous subclasses in the search panes.
 * getKind is read while createTable builds the table, so it must already return its kind by then.
 */
package bb.gui.ware.physicalInventory;

import bb.common.CycleCountWithMultiStatusVO;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;
import bb.gui.ware.WareHouseUtil;

import java.util.ArrayList;

import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * Count work sheets of one kind (getKind: PI or CC); the work sheet number opens the sheet.
 */
public abstract class CountSheetListUI extends AbstractListUI {

	public CountSheetListUI() {
		super(false);
	}

	/** The kind of the sheets, as WarehouseServerActionManager names it. */
	protected abstract String getKind();

	protected Class getVOClass() {
		return CycleCountWithMultiStatusVO.class;
	}

	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// The sheet number column uses a SheetRenderer for this kind, so clicking a number opens
		// page 1 of that sheet through CountWorkSheets.showSheet, which parses the cell value with
		// Integer.parseInt.
		attributes.add(HyperElementTable.createClientProperty("bb2.workSheetNumber",
				WareHouseUtil.getString("PhysicalInventoryWorkSheetListUI.WorkSheetNumber"), false,
				new CountWorkSheets.SheetRenderer(getKind())));
		attributes.add(HyperElementTable.createClientProperty("bb2.partCategory",
				WareHouseUtil.getString("CountSheetListUI.Group"), false, new CenteredRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.createDate",
				WareHouseUtil.getString("PhysicalInventoryWorkSheetListUI.StartDate"), false,
				new TimeWithoutTimeZoneRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.creator",
				WareHouseUtil.getString("PhysicalInventoryWorkSheetListUI.Creator"), false, new CenteredRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.totalPages",
				WareHouseUtil.getString("PhysicalInventoryWorkSheetListUI.TotalPageCount"), false, new CenteredRenderer()));
		// Unlike the other columns, description takes a boolean true here instead of a renderer.
		attributes.add(HyperElementTable.createClientProperty("bb2.description",
				WareHouseUtil.getString("PhysicalInventoryWorkSheetListUI.Description"), false, true));
		attributes.add(HyperElementTable.createClientProperty("bb2.status",
				WareHouseUtil.getString("PhysicalInventoryWorkSheetListUI.Status"), false, new CenteredRenderer()));
		// The attributes are registered for BB2Node rows before initExtendColumn is called on the
		// table.
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();
		return table;
	}
}
