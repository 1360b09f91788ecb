package bb.gui.base;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell's value as text on the left, with the whole text as tool tip (empty for null).
 */
public class StringLeftRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public StringLeftRenderer() {
		setHorizontalAlignment(SwingConstants.LEFT);
	}

	@Override
	protected void setValue(Object value) {
		String text = value == null ? "" : value.toString();
		setText(text);
		// A null tool tip text turns the tool tip off for empty cells.
		setToolTipText(text.length() == 0 ? null : text);
	}
}
