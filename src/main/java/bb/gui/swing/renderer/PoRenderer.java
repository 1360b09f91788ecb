/*
 * Renders a purchase order cell as its trimmed text (null as blank) through the centered link
 * renderer. On a click, it passes the trimmed number to PurchaseOrderActionManager to open that
 * order.
 */
package bb.gui.swing.renderer;

import bb.gui.pur.po.PurchaseOrderActionManager;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.CenteredHyperRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Shows a purchase order number as a link that opens the purchase order.
 */
public class PoRenderer extends CenteredHyperRenderer implements ActionRenderer {

	public PoRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		String po = value == null ? "" : value.toString().trim();
		super.getTableCellRendererComponent(table, po, isSelected, hasFocus, row, column);
		return this;
	}

	public void actionPerformed(Component parent, Object value) {
		// A null or whitespace-only value opens nothing. The number is trimmed the same way as the
		// cell text, so " PO7 " opens "PO7".
		if (value != null && value.toString().trim().length() > 0) {
			PurchaseOrderActionManager.showPurchaseOrder(parent, value.toString().trim());
		}
	}
}
