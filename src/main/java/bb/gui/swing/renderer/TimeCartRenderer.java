/*
 * Turns the cell value into text before the superclass paints it. A Number goes through
 * ClientUtil's two-digit formatting, any other value through toString, and null becomes blank. The
 * same text is also the tooltip.
 */
package bb.gui.swing.renderer;

import bb.gui.ClientUtil;
import bb.gui.swing.RightRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Right-aligned time card cost (labour cost booked on time cards) as money with two decimals.
 */
public class TimeCartRenderer extends RightRenderer {

	public TimeCartRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		String text;
		if (value instanceof Number) {
			text = ClientUtil.getNumberStringWithTwoDigits((Number) value);
		} else {
			text = value == null ? "" : value.toString();
		}
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		// Setting the text again after the superclass call leaves the label showing exactly the
		// formatted text.
		setText(text);
		// Empty text sets a null tooltip, so a blank cell shows no tip.
		setToolTipText(text.length() == 0 ? null : text);
		return this;
	}
}
