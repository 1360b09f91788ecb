/*
 * Turns a cell's comma separated names into an HTML label with one name per line. It does so after
 * the left-aligned base renderer has set the colours and selection state.
 */
package bb.app.m2.sch.terminal;

import bb.gui.swing.LeftRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * The employees who worked on a job (a comma separated list of names), one name per line.
 */
public class EmployeeNamesRenderer extends LeftRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setVerticalAlignment(SwingConstants.CENTER);
		// Null and blank values both become empty, so the reused renderer clears its text and
		// tooltip instead of showing a previous row's names.
		String names = value == null ? "" : value.toString().trim();
		if (names.isEmpty()) {
			setText("");
			setToolTipText(null);
		} else {
			StringBuilder text = new StringBuilder("<html><font size=4>");
			boolean first = true;
			for (String name : names.split(",")) {
				// Skips empty pieces, so "a,,b " gives two lines with no blank line between them.
				if (name.trim().isEmpty()) {
					continue;
				}
				if (!first) {
					text.append("<br>");
				}
				text.append(name.trim());
				first = false;
			}
			text.append("</font></html>");
			setText(text.toString());
			// The tooltip keeps the trimmed comma list on one line.
			setToolTipText(names);
		}
		return this;
	}
}
