/*
 * Sets up a paged list of work order item rows whose rows and row count come from a subclass,
 * giving the base list class the row type, action manager and table it asks for through the
 * overridden hooks. The constructor titles the list and hides the add button. createTable binds
 * eleven row properties to header keys and renderers on a HyperElementTable.
 */
package bb.gui.wo.workorder;

import bb.common.WorkOrderItemListResult;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.CVAddressRenderer;
import bb.gui.swing.renderer.WORenderer;
import bb.gui.wo.WorkOrderUtil;

import java.util.ArrayList;
import java.util.List;

import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * A page-by-page list of work order items (WorkOrderItemListResult rows). The subclass gives the
 * items and their count; a double click opens the work order item screen.
 */
public abstract class WorkOrderItemListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	/**
	 * @param loadOnInit true to load the first page as soon as the list is built; false to load
	 *            it when it is shown or on initialize, initData or refresh
	 */
	public WorkOrderItemListUI(boolean loadOnInit) {
		super(loadOnInit);
		setTitle(WorkOrderUtil.getString("WorkOrderItemListUI.Title"));
		// The operation pane's add button is hidden, so no add action is offered from this list.
		getOperationPane().getAddButton().setVisible(false);
	}

	@Override
	protected Class getVOClass() {
		// Rows are WorkOrderItemListResult objects, and the column keys in createTable are
		// property paths on this class, nested ones included (woItemPk.workOrderNumber).
		return WorkOrderItemListResult.class;
	}

	@Override
	protected AbstractActionManager createActionManager() {
		// The action manager is built with this list as its owner.
		return new WorkOrderActionManager(this);
	}

	@Override
	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// Each column gives a property path of the row, a resource key for its header and a
		// renderer class; the last argument is true only for the partDesc column.
		attributes.add(WorkOrderUI.column("woItemPk.workOrderNumber", "WorkOrderItemListResult.WONumber", WORenderer.class,
				false));
		attributes.add(WorkOrderUI.column("woItemPk.workOrderItemNumber", "WorkOrderItemListResult.WOItem",
				CenteredRenderer.class, false));
		attributes.add(WorkOrderUI.column("partPk", "WorkOrderItemListResult.PartNumber", BB2PartRenderer.class, false));
		attributes.add(WorkOrderUI.column("partDesc", "WorkOrderItemListResult.Description", LeftRenderer.class, true));
		attributes.add(WorkOrderUI.column("qty", "WorkOrderItemListResult.Qty", NumberRenderer.class, false));
		attributes.add(WorkOrderUI.column("asm", "WorkOrderItemListResult.QtyAsm", NumberRenderer.class, false));
		attributes.add(WorkOrderUI.column("vendorId", "WorkOrderItemListResult.Vendor", CVAddressRenderer.class, false));
		attributes.add(WorkOrderUI.column("project", "WorkOrderItemListResult.Project", LeftRenderer.class, false));
		attributes.add(WorkOrderUI.column("dueDate", "WorkOrderItemListResult.DueDate", DateRenderer.class, false));
		attributes.add(WorkOrderUI.column("status", "WorkOrderItemListResult.Status", StatusRenderer.class, false));
		attributes.add(WorkOrderUI.column("mfgStatus", "WorkOrderItemListResult.ManStatus", StatusRenderer.class, false));
		// The columns are registered for BB2Node, the node class the rows use, and
		// initExtendColumn runs only after all eleven are in place.
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();
		return table;
	}
}
