package bb.app.m2.whatif;

import bb.gui.pur.po.PurchaseOrderActionManager;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.LeftHyperRenderer;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.Component;

import javax.swing.JTable;

import twaver.Element;
import twaver.table.TTable;

/**
 * The order column of the what-if tables ("order.item", e.g. W100.3 or P200.1) as a link that
 * opens the work order or the purchase order of the clicked row.
 */
public class OrderRenderer extends LeftHyperRenderer implements ActionRenderer {

	private static final long serialVersionUID = 1L;

	/** The table last painted, so that a click can find its row. */
	private JTable table = null;

	public OrderRenderer() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Kept for actionPerformed, which is given no table; if tables share the renderer, this is
		// the one painted last.
		this.table = table;
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	/**
	 * The row's element says which kind of order it is; without one the order number is taken
	 * from the text before the first dot, and its first letter tells the kind (W work order, P
	 * purchase order).
	 */
	public void actionPerformed(Component parent, Object value) {
		// The row with the table's focus decides, not the clicked value, whenever that row has a
		// TrialElement.
		TrialElement element = getFocusElement();
		if (element != null) {
			if (element.isWorkOrderItem()) {
				WorkOrderActionManager.showWorkOrder(parent, element.getOrderNumber());
			} else if (element.isPurchaseOrderItem()) {
				PurchaseOrderActionManager.showPurchaseOrder(parent, element.getOrderNumber());
			} else if (element.hasSubWorkOrder()) {
				WorkOrderActionManager.showWorkOrder(parent, element.getSubWorkOrderNumber());
			}
			// An element of none of these kinds opens nothing; the cell text is not tried then.
			return;
		}
		if (value == null || value.toString().trim().isEmpty()) {
			return;
		}
		// E.g. " w100.3 " gives W100; text without a dot is taken whole.
		String orderNumber = value.toString().trim().split("[.]")[0].toUpperCase();
		// Any other first letter opens nothing.
		if (orderNumber.startsWith("W")) {
			WorkOrderActionManager.showWorkOrder(parent, orderNumber);
		} else if (orderNumber.startsWith("P")) {
			PurchaseOrderActionManager.showPurchaseOrder(parent, orderNumber);
		}
	}

	private TrialElement getFocusElement() {
		if (!(table instanceof TTable)) {
			return null;
		}
		// A negative row means there is no focus row.
		int row = WhatifUtil.getTableFocusRow(table);
		Element element = row < 0 ? null : ((TTable) table).getElementByRowIndex(row);
		return element instanceof TrialElement ? (TrialElement) element : null;
	}
}
