/*
 * Table cell renderer that shows a value's string form centered, with the same text as its tool
 * tip.
 */
package bb.gui.swing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell's value as centered text (empty for null), with the text as tool tip.
 */
public class CenteredRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public CenteredRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The super call sets colours and border and calls setValue, so getText afterwards returns
		// the text just rendered.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String text = getText();
		// Empty text gives a null tool tip, so no empty tip pops up.
		setToolTipText(text == null || text.length() == 0 ? null : text);
		return this;
	}

	@Override
	protected void setValue(Object value) {
		// Null is shown as an empty string.
		setText(value == null ? "" : value.toString());
	}
}
