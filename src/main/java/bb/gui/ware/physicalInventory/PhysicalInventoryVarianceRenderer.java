package bb.gui.ware.physicalInventory;

import bb.gui.swing.RightRenderer;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;

/**
 * Variance column of count work sheets: right aligned, in red when the count differs from the
 * system's on-hand quantity.
 */
public class PhysicalInventoryVarianceRenderer extends RightRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Selected rows keep the table's selection colors.
		if (!isSelected) {
			// signum, not equals, so 0.00 counts as no variance; values that are not BigDecimal
			// are never red. Others are reset because the renderer component is reused for every
			// cell.
			c.setForeground(value instanceof BigDecimal && ((BigDecimal) value).signum() != 0 ? Color.red
					: table.getForeground());
		}
		return c;
	}
}
