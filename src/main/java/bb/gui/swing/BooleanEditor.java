/*
 * A DefaultCellEditor around a centered check box that starts editing on one click, takes Boolean
 * or text cells and always hands back a Boolean.
 */
package bb.gui.swing;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Edits a yes/no cell with a centered check box; one click toggles it and the value is a Boolean.
 */
public class BooleanEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	public BooleanEditor() {
		super(new JCheckBox());
		JCheckBox box = (JCheckBox) getComponent();
		box.setHorizontalAlignment(SwingConstants.CENTER);
		setClickCountToStart(1);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		// Any non-Boolean value is true only for the text "true" in any case, blanks trimmed, so
		// null, "yes" or "1" start unticked.
		Object bool = value instanceof Boolean ? value
				: Boolean.valueOf(value != null && "true".equalsIgnoreCase(value.toString().trim()));
		Component c = super.getTableCellEditorComponent(table, bool, isSelected, row, column);
		// The box takes the table's selection colour while being edited.
		c.setBackground(table.getSelectionBackground());
		return c;
	}

	@Override
	public Object getCellEditorValue() {
		return Boolean.valueOf(((JCheckBox) getComponent()).isSelected());
	}
}
