/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.table.editor;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A cell editor that is a button showing the cell value; a click on the cell starts editing and
 * pressing the button runs its action listeners. The value is left as it was.
 */
public class ButtonEditor extends AbstractCellEditor implements TableCellEditor {
	protected final JButton button = new JButton();
	protected Object value;
	/** The table, row and column of the cell being edited (or about to be). */
	protected JTable table;
	protected int row = -1;
	protected int column = -1;

	public ButtonEditor() {
		button.setFocusable(false);
	}

	public void addActionListener(ActionListener l) {
		button.addActionListener(l);
	}

	public void removeActionListener(ActionListener l) {
		button.removeActionListener(l);
	}

	public void setText(String text) {
		button.setText(text);
	}

	public JButton getButton() {
		return button;
	}

	/** Tells the editor which cell (and value) it is asked about; tables call this before editing starts. */
	public void setEditingCell(JTable table, int row, int column) {
		this.table = table;
		this.row = row;
		this.column = column;
		this.value = row >= 0 && column >= 0 && row < table.getRowCount() ? table.getValueAt(row, column) : null;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		setEditingCell(table, row, column);
		this.value = value;
		button.setText(value == null ? "" : value.toString());
		return button;
	}

	public Object getCellEditorValue() {
		return value;
	}

	/** Editing starts on a single mouse click (or programmatically). */
	@Override
	public boolean isCellEditable(EventObject e) {
		return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 1;
	}
}
