package bb.gui.swing.renderer;

import bb.gui.swing.LeftRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Shows an account number of the chart of accounts, left-aligned, with the number as tooltip.
 */
public class ChartOfAccountRenderer extends LeftRenderer {

	public ChartOfAccountRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The number is trimmed, and null shows blank.
		String text = value == null ? "" : value.toString().trim();
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		setText(text);
		// The text is set again after the base call so the trimmed text shows; a blank cell gets
		// no tooltip.
		setToolTipText(text.length() == 0 ? null : text);
		return this;
	}
}
