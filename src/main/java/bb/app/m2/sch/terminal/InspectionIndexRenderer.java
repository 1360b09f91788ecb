package bb.app.m2.sch.terminal;

import bb.gui.swing.CenteredRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * The first column of the inspection tables: the number of the inspected piece (its quantity
 * index, 1 for the first piece), large and bold so it reads from a distance at the terminal.
 */
public class InspectionIndexRenderer extends CenteredRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setVerticalAlignment(SwingConstants.CENTER);
		// A null value is treated like an empty one.
		String index = value == null ? "" : value.toString();
		// An empty cell stays empty instead of holding an empty HTML block; "3" is shown bold at
		// font size 6.
		setText(index.isEmpty() ? "" : "<html><font size=6><b>" + index + "</b></font></html>");
		// A null tooltip clears the one left by the previous cell.
		setToolTipText(index.isEmpty() ? null : index);
		return this;
	}
}
