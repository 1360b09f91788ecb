package bb.gui.swing.renderer;

import bb.common.WorkOrderItemPK;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Shows a work order number as a link that opens the work order.
 */
public class WORenderer extends CenteredHyperRenderer implements ActionRenderer {

	public WORenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The same number drives the text, the link state and the action, so they never disagree.
		String wo = getWorkOrderNumber(value);
		super.getTableCellRendererComponent(table, wo, isSelected, hasFocus, row, column);
		return this;
	}

	public boolean isHyperLink(Object value) {
		// A blank number is not a link.
		return getWorkOrderNumber(value).length() > 0;
	}

	public void actionPerformed(Component parent, Object value) {
		String wo = getWorkOrderNumber(value);
		if (wo.length() > 0) {
			WorkOrderActionManager.showWorkOrder(parent, wo);
		}
	}

	/** The work order number of a cell: the text itself, or the number of a WorkOrderItemPK. */
	private static String getWorkOrderNumber(Object value) {
		// A WorkOrderItemPK stands for its work order. A null number inside it shows blank.
		if (value instanceof WorkOrderItemPK) {
			value = ((WorkOrderItemPK) value).getWorkOrderNumber();
		}
		return value == null ? "" : value.toString().trim();
	}
}
