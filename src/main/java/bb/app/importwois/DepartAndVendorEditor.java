package bb.app.importwois;

import bb.common.Constant;
import bb.gui.swing.AddressBrowserPickPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits the vendor id cell of the work order import: the id is typed, or picked from the address
 * book among vendors and departments (a work order is made for a vendor, or in house for a
 * department).
 */
public class DepartAndVendorEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	private final AddressBrowserPickPane pane = new AddressBrowserPickPane(new String[] { Constant.CVAddressType.VENDOR,
			Constant.CVAddressType.DEPARTMENT });

	public DepartAndVendorEditor() {
		// Enter in the text field ends editing, so a typed id is taken without leaving the cell.
		pane.getTextField().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A null cell opens as empty text.
		pane.setText(value == null ? "" : value.toString());
		return pane;
	}

	public Object getCellEditorValue() {
		// Leading and trailing spaces are dropped from the id that is stored.
		return pane.getText().trim();
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		// By mouse, only a double click starts editing. Keys and other events always start it.
		if (e instanceof MouseEvent) {
			return ((MouseEvent) e).getClickCount() >= 2;
		}
		return true;
	}
}
