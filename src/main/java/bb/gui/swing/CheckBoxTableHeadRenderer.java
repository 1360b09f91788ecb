package bb.gui.swing;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a column header as a "select all" check box: the header value (a Boolean) is its state.
 * The screen toggles the value when the header is clicked.
 */
public class CheckBoxTableHeadRenderer extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public CheckBoxTableHeadRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(true);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The table may be null; then the previous colours and font stay.
		JTableHeader header = table == null ? null : table.getTableHeader();
		if (header != null) {
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
		// Only Boolean true checks the box; unlike CheckBoxRenderer, the text "true" does not.
		setSelected(value instanceof Boolean && ((Boolean) value).booleanValue());
		return this;
	}
}
