package bb.gui.swing;

import bb.gui.base.BB2Node;
import bb.gui.swing.renderer.CustomRenderer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Collection;

import javax.swing.table.TableCellRenderer;

import twaver.Element;
import twaver.TDataBox;
import twaver.table.TTreeTable;

/**
 * A tree table of records with the hyper links and row stripes of {@link HyperElementTable}: a
 * click on a cell whose renderer is an {@link ActionRenderer} runs it (with the screen the table is
 * on as parent, and the cell value, or the row's record for a CustomRenderer), and the cursor turns
 * into a hand over such cells.
 */
public class HyperTTreeTable extends TTreeTable {

	private static final long serialVersionUID = 1L;

	private int focusRow = -1;

	public HyperTTreeTable() {
		super();
		init();
	}

	public HyperTTreeTable(TDataBox box) {
		super(box);
		init();
	}

	private void init() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				if (row >= 0) {
					// The pressed row is kept even when no link runs, so getFocusRow can return
					// it.
					focusRow = row;
				}
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a single left click runs a link; double clicks and other buttons do not.
				if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
					hyperClicked(rowAtPoint(e.getPoint()), columnAtPoint(e.getPoint()));
				}
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				int column = columnAtPoint(e.getPoint());
				// Outside the cells row or column is -1, and the default cursor is used.
				boolean link = row >= 0 && column >= 0 && isHyperCell(row, column);
				setCursor(link ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
			}
		});
	}

	private boolean isHyperCell(int row, int column) {
		TableCellRenderer r = getCellRenderer(row, column);
		// A DefaultHyperRenderer counts only in cells it calls linkable, and only if it is also an
		// ActionRenderer; any other ActionRenderer links every cell.
		if (r instanceof DefaultHyperRenderer) {
			return r instanceof ActionRenderer && ((DefaultHyperRenderer) r).isHyperLinkable(this, row, column);
		}
		return r instanceof ActionRenderer;
	}

	private void hyperClicked(int row, int column) {
		if (row < 0 || column < 0 || !isHyperCell(row, column)) {
			return;
		}
		focusRow = row;
		ActionRenderer r = (ActionRenderer) getCellRenderer(row, column);
		// the renderers act for the screen the table is on
		Component parent = bb.gui.ClientUtil.getClientUIForComponent(this);
		// When the table is on no client screen, the table itself is the parent.
		if (parent == null) {
			parent = this;
		}
		// A CustomRenderer gets the row's record, or null for a row without element, instead of
		// the cell value.
		if (r instanceof CustomRenderer) {
			Element element = getElementByRowIndex(row);
			r.actionPerformed(parent, element == null ? null : element.getUserObject());
		} else {
			r.actionPerformed(parent, getValueAt(row, column));
		}
	}

	/**
	 * Replaces the content of the tree by the given elements (records that are no elements are
	 * wrapped in BB2Nodes); elements keep their parents.
	 */
	public void installTableData(Collection data) {
		getDataBox().clear();
		if (data != null) {
			for (Object o : data) {
				if (o instanceof Element) {
					getDataBox().addElement((Element) o);
				} else {
					BB2Node node = new BB2Node();
					node.setUserObject(o);
					getDataBox().addElement(node);
				}
			}
		}
		// The remembered index would point into the new rows, so it is dropped.
		focusRow = -1;
		repaint();
	}

	/** The row last clicked, or else the selected row; -1 when none. */
	public int getFocusRow() {
		// A remembered row past the end, e.g. after rows were removed, gives way to the selection.
		if (focusRow >= 0 && focusRow < getRowCount()) {
			return focusRow;
		}
		return getSelectedRow();
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		// Selected rows and renderers with their own background keep their colors.
		if (!(renderer instanceof CustomBackground) && !isRowSelected(row)) {
			c.setBackground(HyperElementTable.getDefaultRowColor(row, false));
		}
		return c;
	}
}
