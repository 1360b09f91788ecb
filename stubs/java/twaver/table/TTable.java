/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.table;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import twaver.Element;
import twaver.ElementAttribute;
import twaver.table.editor.ButtonEditor;

/**
 * A JTable of {@link TTableColumn}s over a {@link TTableModel}. Clicking a header sorts the rows
 * by that column (again: the other way) when the table and the column are sortable. After
 * {@link #initExtendColumn()} the columns are packed to their content and extra width goes to the
 * columns marked extra-width-assignable. The popup trigger shows {@link #getPopupMenu()}.
 */
public class TTable extends JTable {
	private final TTableModel tableModel;
	private boolean sortable = true;
	private boolean editable = true;
	private boolean extendColumns;
	private TTableColumn sortColumn;
	private boolean sortAscending = true;

	public TTable() {
		super();
		tableModel = new TTableModel(this);
		setAutoCreateColumnsFromModel(false);
		setModel(tableModel);
		getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				JTableHeader header = getTableHeader();
				if (e.getClickCount() != 1 || header.getResizingColumn() != null || !isSortable()) {
					return;
				}
				int view = header.columnAtPoint(e.getPoint());
				if (view >= 0 && getColumnModel().getColumn(view) instanceof TTableColumn) {
					TTableColumn column = (TTableColumn) getColumnModel().getColumn(view);
					if (column.isSortable() && tableModel.indexOfColumn(column) >= 0) {
						sortAscending = column != sortColumn || !sortAscending;
						sortColumn = column;
						sortRows();
					}
				}
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				popup(e);
			}
		});
	}

	public TTableModel getTableModel() {
		return tableModel;
	}

	/** A header as high as its highest column title (Swing's own measures one default title only). */
	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new JTableHeader(columnModel) {
			@Override
			public java.awt.Dimension getPreferredSize() {
				java.awt.Dimension size = super.getPreferredSize();
				for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
					TableColumn column = getColumnModel().getColumn(i);
					TableCellRenderer r = column.getHeaderRenderer() != null ? column.getHeaderRenderer() : getDefaultRenderer();
					if (r != null) {
						Component c = r.getTableCellRendererComponent(getTable(), column.getHeaderValue(), false, false, -1, i);
						size.height = Math.max(size.height, c.getPreferredSize().height);
					}
				}
				return size;
			}
		};
	}

	// ---------------------------------------------------------------- columns

	/**
	 * Sets the model's columns, of which the first leadingCount are the table's own (not
	 * published); the visible ones are shown in that order.
	 */
	protected void setPublishedColumns(List<TTableColumn> columns, int leadingCount) {
		sortColumn = null;
		while (getColumnModel().getColumnCount() > 0) {
			getColumnModel().removeColumn(getColumnModel().getColumn(0));
		}
		tableModel.setColumns(columns, leadingCount);
		for (TTableColumn c : columns) {
			c.setTable(this);
			if (c.isVisible()) {
				getColumnModel().addColumn(c);
			}
		}
	}

	void columnVisibilityChanged(TTableColumn column) {
		if (!column.isVisible()) {
			getColumnModel().removeColumn(column);
			return;
		}
		int position = 0;
		for (TTableColumn c : tableModel.getAllColumns()) {
			if (c == column) {
				break;
			}
			if (c.isVisible()) {
				position++;
			}
		}
		getColumnModel().addColumn(column);
		int last = getColumnModel().getColumnCount() - 1;
		getColumnModel().moveColumn(last, Math.min(position, last));
	}

	/** The column of that name, shown or hidden, or null. */
	public TTableColumn getColumnByName(String name) {
		TTableColumn column = tableModel.getColumnByName(name);
		if (column != null) {
			return column;
		}
		Enumeration<TableColumn> e = getColumnModel().getColumns();
		while (e.hasMoreElements()) {
			TableColumn c = e.nextElement();
			if (c instanceof TTableColumn && name.equals(((TTableColumn) c).getName())) {
				return (TTableColumn) c;
			}
		}
		return null;
	}

	/** The shown column at a view index. */
	public TTableColumn getColumnByIndex(int index) {
		return (TTableColumn) getColumnModel().getColumn(index);
	}

	/** Takes the column out of the table and its model. */
	public void removeColumnByName(String name) {
		TTableColumn column = getColumnByName(name);
		if (column != null) {
			if (column.isVisible()) {
				getColumnModel().removeColumn(column);
			}
			if (tableModel.indexOfColumn(column) >= 0) {
				List<TableColumn> shown = Collections.list(getColumnModel().getColumns());
				tableModel.removePublishedColumn(column);
				for (TableColumn c : shown) {
					c.setModelIndex(tableModel.indexOfColumn((TTableColumn) c));
				}
			}
		}
	}

	// ---------------------------------------------------------------- rows

	/** Builds the rows again from the table's source; plain tables keep theirs. */
	protected void reloadRows() {
		sortRows();
	}

	/** Drops every row. */
	protected void clearRows() {
		tableModel.setElements(Collections.<Element>emptyList());
	}

	/** Sorts the rows by the last sorted column, if any. */
	protected void sortRows() {
		int index = sortColumn == null ? -1 : tableModel.indexOfColumn(sortColumn);
		if (index >= 0) {
			tableModel.sort(index, sortAscending);
		}
	}

	public Element getElementByRowIndex(int row) {
		return tableModel.getElement(row);
	}

	public int getRowIndex(Element element) {
		return tableModel.indexOf(element);
	}

	/** The element first, then the model's cell values, then the element's user object. */
	public Vector getRowDataByRowIndex(int row) {
		return tableModel.getRowData(row);
	}

	public Element getElementByRowData(Vector rowData) {
		return rowData == null || rowData.isEmpty() ? null : (Element) rowData.get(0);
	}

	// ---------------------------------------------------------------- flags

	public boolean isSortable() {
		return sortable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	/** Whether a header click sorts the rows here in the table; the same as {@link #setSortable(boolean)}. */
	public void setLocalSortable(boolean localSortable) {
		setSortable(localSortable);
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		if (!editable && isEditing()) {
			getCellEditor().cancelCellEditing();
		}
		this.editable = editable;
	}

	boolean isCellEditableAt(int row, TTableColumn column) {
		ElementAttribute attribute = column.getElementAttribute();
		return editable && column.isEditable() && (attribute == null || attribute.isEditable());
	}

	/** Lets a {@link ButtonEditor} know its cell before the table asks whether it may edit. */
	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor = super.getCellEditor(row, column);
		if (editor instanceof ButtonEditor) {
			((ButtonEditor) editor).setEditingCell(this, row, column);
		}
		return editor;
	}

	// ---------------------------------------------------------------- popup

	/** The menu the popup trigger shows over the table; none by default. */
	public JPopupMenu getPopupMenu() {
		return null;
	}

	private void popup(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		int row = rowAtPoint(e.getPoint());
		if (row >= 0 && !isRowSelected(row)) {
			setRowSelectionInterval(row, row);
		}
		JPopupMenu menu = getPopupMenu();
		if (menu != null && menu.getComponentCount() > 0) {
			menu.show(this, e.getX(), e.getY());
		}
	}

	// ---------------------------------------------------------------- widths

	/**
	 * Packs every column to its header and cells (within its pack widths) and from then on gives
	 * the width the viewport has to spare to the extra-width columns.
	 */
	public void initExtendColumn() {
		extendColumns = true;
		setAutoResizeMode(AUTO_RESIZE_OFF);
		packColumns();
	}

	/** Sets each column's width to its widest cell, within its min and max pack widths. */
	public void packColumns() {
		for (TTableColumn c : tableModel.getAllColumns()) {
			int width = widestCellInColumn(c) + 8;
			if (c.getMinPackWidth() > 0) {
				width = Math.max(width, c.getMinPackWidth());
			}
			if (c.getMaxPackWidth() > 0) {
				width = Math.min(width, c.getMaxPackWidth());
			}
			c.setPreferredWidth(width);
			c.setWidth(width);
		}
		revalidate();
	}

	/** The widest of the column's header and (the first 500) cells, in pixels. */
	public int widestCellInColumn(TableColumn column) {
		int widest = 0;
		TableCellRenderer headerRenderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
				: getTableHeader() == null ? null : getTableHeader().getDefaultRenderer();
		if (headerRenderer != null) {
			Component c = headerRenderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, 0);
			widest = c.getPreferredSize().width;
		}
		int view = -1;
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			if (getColumnModel().getColumn(i) == column) {
				view = i;
			}
		}
		if (view >= 0) {
			for (int row = 0; row < Math.min(getRowCount(), 500); row++) {
				Component c = prepareRenderer(getCellRenderer(row, view), row, view);
				widest = Math.max(widest, c.getPreferredSize().width);
			}
		}
		return widest;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		if (!extendColumns) {
			return super.getScrollableTracksViewportWidth();
		}
		return getParent() instanceof JViewport && getParent().getWidth() > totalPreferredWidth();
	}

	@Override
	public void doLayout() {
		if (!extendColumns) {
			super.doLayout();
			return;
		}
		List<TableColumn> shown = Collections.list(getColumnModel().getColumns());
		List<TableColumn> extra = new ArrayList<TableColumn>();
		for (TableColumn c : shown) {
			if (c instanceof TTableColumn && ((TTableColumn) c).isExtraWidthAssignable()) {
				extra.add(c);
			}
		}
		int spare = Math.max(0, getWidth() - totalPreferredWidth());
		if (extra.isEmpty() && !shown.isEmpty()) {
			extra.add(shown.get(shown.size() - 1));
		}
		// A width is set only when it changes: each change ends a running cell edit.
		for (TableColumn c : shown) {
			int i = extra.indexOf(c);
			int width = c.getPreferredWidth() + (i < 0 ? 0 : spare / extra.size() + (i < spare % extra.size() ? 1 : 0));
			if (c.getWidth() != width) {
				c.setWidth(width);
			}
		}
	}

	private int totalPreferredWidth() {
		int total = 0;
		Enumeration<TableColumn> e = getColumnModel().getColumns();
		while (e.hasMoreElements()) {
			total += e.nextElement().getPreferredWidth();
		}
		return total;
	}

	// --- physical inventory and cycle counts ---
	/** Sorts the rows as the other table's are sorted (by its sorted column's name), now and after new data. */
	public void copyOrderBy(TTable other) {
		sortColumn = other.sortColumn == null ? null : getColumnByName(other.sortColumn.getName());
		sortAscending = other.sortAscending;
		sortRows();
	}
}
