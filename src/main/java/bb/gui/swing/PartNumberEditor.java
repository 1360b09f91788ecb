/*
 * Edits part number cells in a table through one PartNumberBrowsePane, which is reused for every
 * cell. Editing starts on a double-click or on a non-mouse event, and pressing Enter in the field
 * commits the edit.
 */
package bb.gui.swing;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a part number cell: the part number field with its pick button.
 */
public class PartNumberEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	/**
	 * One pane is shared by all cells, so it is reloaded from the cell value each time editing
	 * starts.
	 */
	private final PartNumberBrowsePane pane = new PartNumberBrowsePane();

	public PartNumberEditor() {
		// The text field fires an action on Enter, which ends editing and hands the text to the
		// table.
		pane.getTextField().addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				stopCellEditing();
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A null value starts from an empty field.
		pane.setText(value == null ? "" : value.toString());
		return pane;
	}

	public Object getCellEditorValue() {
		// Trimmed, so blanks around the part number are not stored.
		return pane.getText().trim();
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		if (e instanceof java.awt.event.MouseEvent) {
			return ((java.awt.event.MouseEvent) e).getClickCount() >= 2;
		}
		return true;
	}
}
