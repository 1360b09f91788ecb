/*
 * Shows a date cell in the client's date format and paints it red when the date falls before the
 * start of today. A value that is not a date shows its text and is never red.
 */
package bb.gui.swing.renderer;

import bb.gui.ClientUtil;
import bb.gui.swing.CenteredRenderer;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTable;

/**
 * Shows a due date in the client's date format, in red once the day has passed.
 */
public class DueDateRenderer extends CenteredRenderer {

	public DueDateRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		String text;
		if (value instanceof Date) {
			text = ClientUtil.getDateLocalString((Date) value);
		} else {
			text = value == null ? "" : value.toString();
		}
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		setText(text);
		setToolTipText(text.length() == 0 ? null : text);
		// A selected cell keeps the selection colors set by super. For other cells the color is
		// set on every call, because the renderer component is reused from cell to cell.
		if (!isSelected) {
			setForeground(isOverdue(value) ? Color.red : table.getForeground());
		}
		return this;
	}

	/** True for a date before today. */
	private static boolean isOverdue(Object value) {
		if (!(value instanceof Date)) {
			return false;
		}
		Calendar today = Calendar.getInstance();
		// Zeroing the time means a date at 08:00 today is not before today's 00:00, so it is not
		// overdue.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return ((Date) value).before(today.getTime());
	}
}
