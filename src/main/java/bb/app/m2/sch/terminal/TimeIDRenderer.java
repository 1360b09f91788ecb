package bb.app.m2.sch.terminal;

import bb.gui.swing.CenteredRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * The row number of a time of a job (TimeVO's id, 1 for the first time), centred in the tall rows
 * of the time table.
 */
public class TimeIDRenderer extends CenteredRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The super class sets the colours for selection and focus; only the text is replaced.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setVerticalAlignment(SwingConstants.CENTER);
		String id = value == null ? "" : value.toString();
		// An empty cell stays empty; "7" is shown bold at font size 5.
		setText(id.isEmpty() ? "" : "<html><font size=5><b>" + id + "</b></font></html>");
		return this;
	}
}
