/*
 * Defines a paged list of count work sheet lines whose table columns are built in code. The rows
 * are of CycleCountWithMultiListResult, per getVOClass, and the columns are registered for BB2Node
 * elements. Subclasses supply getKind, which createTable hands to the work sheet number column's
 * renderer.
 */
package bb.gui.ware.physicalInventory;

import bb.common.CycleCountWithMultiListResult;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.renderer.PartRenderer;
import bb.gui.ware.WareHouseUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * Lines of count work sheets of one kind (getKind: PI or CC), of several sheets; the work sheet
 * number opens the sheet.
 */
public abstract class CountLineListUI extends AbstractListUI {

	public CountLineListUI() {
		super(false);
	}

	/**
	 * createTable reads it to build the sheet renderer, so it must be ready whenever the table is
	 * created.
	 */
	protected abstract String getKind();

	protected Class getVOClass() {
		return CycleCountWithMultiListResult.class;
	}

	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// The renderer gets getKind, which ties each number to a sheet of this list's kind.
		attributes.add(HyperElementTable.createClientProperty("bb2.pk.workSheetNumber",
				WareHouseUtil.getString("PhysicalInventoryWorkSheetListUI.WorkSheetNumber"), false,
				new CountWorkSheets.SheetRenderer(getKind())));
		attributes.add(HyperElementTable.createClientProperty("bb2.pk.pageNumber",
				WareHouseUtil.getString("PhysicalInventoryActionManager.Page"), false, new CenteredRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.pk.rowNumber",
				WareHouseUtil.getString("PhysicalInventoryActionManager.Item"), false, new CenteredRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.startDate",
				WareHouseUtil.getString("PhysicalInventoryActionManager.StartDate"), false, new DateRenderer()));
		// The part column reads both partNumber and partType of a PartPK into one cell, drawn by
		// PartRenderer.
		attributes.add(HyperElementTable.createClientProperty("bb2.Object:bb.common.PartPK:partNumber+partType",
				WareHouseUtil.getString("PhysicalInventoryActionManager.Part"), false, new PartRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.description",
				WareHouseUtil.getString("PhysicalInventoryActionManager.Description"), false, true));
		// The location columns come as a pair, old then new, as the quantity columns do, system on
		// hand then physical count.
		attributes.add(HyperElementTable.createClientProperty("bb2.location",
				WareHouseUtil.getString("PhysicalInventoryActionManager.OldLocation"), false, new CenteredRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.newLocation",
				WareHouseUtil.getString("PhysicalInventoryActionManager.NewLocation"), false, new CenteredRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.systemOnhand",
				WareHouseUtil.getString("PhysicalInventoryActionManager.SystemOnHand"), false, new RightRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.newOnhand",
				WareHouseUtil.getString("PhysicalInventoryActionManager.PhysicalInventoryCount"), false, new RightRenderer()));
		// Variance and committed also pass a value class, BigDecimal and Boolean, alongside their
		// renderers.
		attributes.add(HyperElementTable.createClientProperty("bb2.diffcount",
				WareHouseUtil.getString("PhysicalInventoryActionManager.Variance"), false, BigDecimal.class,
				new PhysicalInventoryVarianceRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.committed",
				WareHouseUtil.getString("PhysicalInventoryActionManager.committed"), false, Boolean.class,
				new BooleanRenderer()));
		// initExtendColumn is called only after the attributes are registered for BB2Node.
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();
		return table;
	}
}
