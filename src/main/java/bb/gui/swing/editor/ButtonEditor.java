package bb.gui.swing.editor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor that is a button: clicking an editable cell makes this button the cell's
 * editor and presses it, and the action listeners added to it do the work (open a dialog, save a
 * value...). The cell value itself is not changed by the button; subclasses end the edit with
 * {@link #stopCellEditing()} or {@link #cancelCellEditing()}.
 */
public class ButtonEditor extends JButton implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	/** The value of the cell being edited. */
	private Object value = null;

	/**
	 * Whether this class's getTableCellEditorComponent took the cell value. Subclasses that show
	 * a text of their own without calling it leave the cell value unknown, and ending their edit
	 * then leaves the cell as it was rather than writing an empty value into it.
	 */
	private boolean valueTaken = false;

	public ButtonEditor() {
		super();
		// Keyboard focus stays with the table when the button is clicked.
		setFocusable(false);
		setHorizontalAlignment(LEFT);
	}

	/**
	 * Shows the cell value as the button text; subclasses set a text of their own.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		this.value = value;
		this.valueTaken = true;
		setText(value == null ? "" : value.toString());
		// Uses the table's font so the text matches the cells.
		setFont(table.getFont());
		return this;
	}

	public Object getCellEditorValue() {
		return value;
	}

	/** A single mouse click (or a key or programmatic edit) starts editing. */
	public boolean isCellEditable(EventObject anEvent) {
		if (anEvent instanceof MouseEvent) {
			// Any click, a single one included, starts editing.
			return ((MouseEvent) anEvent).getClickCount() >= 1;
		}
		return true;
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	public boolean stopCellEditing() {
		// The flag is cleared on each end, so the next edit must take its value again.
		// editingStopped makes the table write the value taken back into the cell.
		if (valueTaken) {
			valueTaken = false;
			fireEditingStopped();
		} else {
			fireEditingCanceled();
		}
		// The edit can never be refused.
		return true;
	}

	public void cancelCellEditing() {
		valueTaken = false;
		fireEditingCanceled();
	}

	public void addCellEditorListener(CellEditorListener l) {
		// Kept in the button's own listener list, tagged by type, beside its action listeners.
		listenerList.add(CellEditorListener.class, l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		listenerList.remove(CellEditorListener.class, l);
	}

	protected void fireEditingStopped() {
		Object[] listeners = listenerList.getListenerList();
		ChangeEvent event = null;
		// The list holds type and listener pairs, walked from the end, so the last added is told
		// first. One event is shared, made only if a listener exists.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				if (event == null) {
					event = new ChangeEvent(this);
				}
				((CellEditorListener) listeners[i + 1]).editingStopped(event);
			}
		}
	}

	protected void fireEditingCanceled() {
		Object[] listeners = listenerList.getListenerList();
		ChangeEvent event = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				if (event == null) {
					event = new ChangeEvent(this);
				}
				((CellEditorListener) listeners[i + 1]).editingCanceled(event);
			}
		}
	}
}
