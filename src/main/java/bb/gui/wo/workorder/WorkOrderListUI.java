/*
 * Builds a list screen of work order items for a subclass that supplies the rows. createTable
 * registers the columns on BB2Node elements through WorkOrderUI.column, which binds each
 * "bb2."-prefixed property path to a title and a renderer. Actions are handled by a
 * WorkOrderActionManager. The constructor sets the title from getHeaderTitle and hides the quick
 * search pane and the add button.
 */
package bb.gui.wo.workorder;

import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.CVAddressRenderer;
import bb.gui.swing.renderer.WORenderer;
import bb.gui.wo.WorkOrderUtil;

import java.util.ArrayList;
import java.util.List;

import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * A list of work order items (WorkOrderItemListResult rows); the subclass gives the rows. A double
 * click opens the item.
 */
public abstract class WorkOrderListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	public WorkOrderListUI() {
		super();
		// getHeaderTitle runs here, during construction, so a subclass override runs before that
		// subclass's own fields are set.
		setTitle(getHeaderTitle());
		// the rows are given by the subclass: no quick search, and no add screen (getAddUI is null)
		getOperationPane().deleteQuickSearchPane();
		getOperationPane().getAddButton().setVisible(false);
	}

	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// Each property path is read from the row objects once the "bb2." prefix is added, so
		// these paths must match the properties of the items the subclass supplies.
		attributes.add(WorkOrderUI.column("woItemPk.workOrderNumber", "WorkOrderListUI.WO", WORenderer.class, false));
		attributes.add(WorkOrderUI.column("woItemPk.workOrderItemNumber", "WorkOrderUI.Item", CenteredRenderer.class, false));
		attributes.add(WorkOrderUI.column("partPk.partNumber", "WorkOrderUI.PartNumber", LeftRenderer.class, false));
		attributes.add(WorkOrderUI.column("partPk.partType", "WorkOrderUI.PartType", LeftRenderer.class, false));
		// Of all the columns, only the description takes spare width.
		attributes.add(WorkOrderUI.column("partDesc", "WorkOrderUI.Description", LeftRenderer.class, true));
		attributes.add(WorkOrderUI.column("qty", "WorkOrderUI.Qty", NumberRenderer.class, false));
		attributes.add(WorkOrderUI.column("vendorId", "WorkOrderListUI.VendorID", CVAddressRenderer.class, false));
		attributes.add(WorkOrderUI.column("project", "WorkOrderListUI.Project", LeftRenderer.class, false));
		attributes.add(WorkOrderUI.column("dueDate", "WorkOrderListUI.DueDate", DateRenderer.class, false));
		attributes.add(WorkOrderUI.column("status", "WorkOrderUI.Status", StatusRenderer.class, false));
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();
		return table;
	}

	/**
	 * The manager gets this screen, so its actions work on this list.
	 */
	protected AbstractActionManager createActionManager() {
		return new WorkOrderActionManager(this);
	}

	public String getHeaderTitle() {
		return WorkOrderUtil.getString("WorkOrderListUI.Title");
	}
}
