package bb.gui.swing;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a yes/no cell (Boolean, or the text "true") as a centered check box, e.g. the select
 * column of a table; {@link BooleanEditor} edits it.
 */
public class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public CheckBoxRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(false);
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// One component paints every cell, so colours, check state and border are set again on
		// each call.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		// A Boolean is used as it is; any other value is checked only when its trimmed text is
		// "true" in any case. Null is unchecked.
		setSelected(value instanceof Boolean ? ((Boolean) value).booleanValue()
				: value != null && "true".equalsIgnoreCase(value.toString().trim()));
		setEnabled(table.isEnabled());
		if (hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			setBorderPainted(true);
		} else {
			setBorderPainted(false);
		}
		return this;
	}
}
