package bb.gui.swing;

import bb.gui.swing.renderer.BB2RefdocRenderer;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Opens the reference documents of a cell: clicking the cell lists its document ids (a single id,
 * or each id of a collection) and picking one shows it with {@link #showRefDoc(String)}. A
 * reference id names an order ("WO" or "WO.ITEM"); by default its work order is opened.
 */
public class BB2RefDocEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	/** The table being edited. */
	protected JTable table;

	private Object value;
	private final JButton button = new JButton();

	public BB2RefDocEditor() {
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setHorizontalAlignment(JButton.LEFT);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showIds();
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.table = table;
		this.value = value;
		// The same text as BB2RefdocRenderer, so the cell looks unchanged while it is edited.
		button.setText(BB2RefdocRenderer.getRefdocText(value));
		return button;
	}

	public Object getCellEditorValue() {
		return value;
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		// Any event starts editing, so a single click opens the ids.
		return true;
	}

	private List<String> ids() {
		List<String> ids = new ArrayList<String>();
		// Collection elements are taken whole (blank ones skipped). Other values are split on
		// commas: "WO1, WO2.3," gives WO1 and WO2.3.
		if (value instanceof Collection) {
			for (Object o : (Collection) value) {
				if (o != null && o.toString().trim().length() > 0) {
					ids.add(o.toString().trim());
				}
			}
		} else if (value != null && value.toString().trim().length() > 0) {
			for (String s : value.toString().split(",")) {
				if (s.trim().length() > 0) {
					ids.add(s.trim());
				}
			}
		}
		return ids;
	}

	private void showIds() {
		List<String> ids = ids();
		// A single id opens at once, without a menu.
		if (ids.size() == 1) {
			stopCellEditing();
			showRefDoc(ids.get(0));
			return;
		}
		// With no ids, editing just ends.
		if (ids.isEmpty()) {
			stopCellEditing();
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		for (final String id : ids) {
			JMenuItem item = new JMenuItem(id);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					stopCellEditing();
					showRefDoc(id);
				}
			});
			menu.add(item);
		}
		// The menu opens just below the cell.
		menu.show(button, 0, button.getHeight());
	}

	/** Shows the document: the work order named before the first "." (and any ":"). */
	protected void showRefDoc(String refdocID) {
		if (refdocID == null || refdocID.trim().length() == 0) {
			return;
		}
		String id = refdocID.trim();
		// ":" is cut before ".": "1234.2:A" gives "1234.2", then work order "1234".
		int colon = id.indexOf(':');
		if (colon >= 0) {
			id = id.substring(0, colon);
		}
		int dot = id.indexOf('.');
		String order = dot >= 0 ? id.substring(0, dot) : id;
		// The button is the parent when no table has asked for the editor yet.
		WorkOrderActionManager.showWorkOrder(table == null ? button : table, order.trim());
	}
}
