package bb.gui.swing.editor;

import bb.common.BB2Part;
import bb.common.PartPK;
import bb.gui.eng.part.PartActionManager;
import bb.gui.swing.renderer.BillItemReplaceCollectionRenderer;
import bb.gui.swing.renderer.MRPActionRenderer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Editor of the replacement-parts cell of a bill item: clicking the cell lists the replacement
 * parts in a popup, and choosing one opens that part (a single replacement opens at once). The
 * replacements themselves are not changed.
 */
public class BillItemReplaceCollectionEditor extends ButtonEditor {

	private static final long serialVersionUID = 1L;

	/** The replacements of the cell being edited. */
	private final List<Object> items = new ArrayList<Object>();

	/** The table being edited, the parent of the part screens opened. */
	private JTable table = null;

	public BillItemReplaceCollectionEditor() {
		super();
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showItems();
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		// The super call takes the cell value. Ending the edit then writes that same value back,
		// leaving the cell unchanged.
		super.getTableCellEditorComponent(table, value, isSelected, row, column);
		this.table = table;
		// Cleared on each edit so a previous cell's replacements never remain. Null entries are
		// dropped, and a non-collection value gives no items.
		items.clear();
		if (value instanceof Collection) {
			for (Object item : (Collection) value) {
				if (item != null) {
					items.add(item);
				}
			}
		}
		setText(BillItemReplaceCollectionRenderer.getCollectionText(value));
		return this;
	}

	private void showItems() {
		if (items.isEmpty()) {
			stopCellEditing();
			return;
		}
		// The edit ends before the part screen opens, so the table is not left editing behind it.
		if (items.size() == 1) {
			Object item = items.get(0);
			stopCellEditing();
			showPart(item);
			return;
		}
		JPopupMenu popup = new JPopupMenu();
		for (final Object item : items) {
			JMenuItem menuItem = new JMenuItem(BillItemReplaceCollectionRenderer.getItemText(item));
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showPart(item);
				}
			});
			popup.add(menuItem);
		}
		popup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			// Called both after a choice and when the menu is dismissed, so the edit ends either
			// way.
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				// The edit ends once the menu has done its work.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						stopCellEditing();
					}
				});
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		// Shown just below the button.
		popup.show(this, 0, getHeight());
	}

	/** Opens the part of a replacement, when it names one. */
	private void showPart(Object item) {
		// A replacement that gives neither a PartPK nor a BB2Part opens nothing.
		Object part = MRPActionRenderer.getPart(item);
		PartPK pk = null;
		if (part instanceof PartPK) {
			pk = (PartPK) part;
		} else if (part instanceof BB2Part) {
			pk = new PartPK(((BB2Part) part).getPartNumber(), ((BB2Part) part).getPartType());
		}
		if (pk != null) {
			// The parent is the table, or this editor if no cell has been edited yet.
			PartActionManager.showPart(table == null ? this : table, pk);
		}
	}
}
