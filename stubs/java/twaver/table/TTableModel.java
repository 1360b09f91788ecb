/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import javax.swing.table.AbstractTableModel;
import twaver.Element;
import twaver.ElementAttribute;

/**
 * The model of a {@link TTable}: its columns (hidden ones too, in model order) and one element per
 * row. The table's own leading columns (such as a check or tree column) come first in the model
 * but are not published: the column count and the published columns are the others. A cell is
 * read live from the element through the column's attribute; a column without attribute shows the
 * element itself. Row data vectors hold the element first, then the cell values in model column
 * order, and last the element's user object.
 */
public class TTableModel extends AbstractTableModel {
	private final TTable table;
	private final List<TTableColumn> columns = new ArrayList<TTableColumn>();
	private final List<Element> rows = new ArrayList<Element>();
	private int leadingCount;

	TTableModel(TTable table) {
		this.table = table;
	}

	// ---------------------------------------------------------------- columns

	/** The number of published columns. */
	public int getColumnCount() {
		return columns.size() - leadingCount;
	}

	/** The published column at that index, shown or not. */
	public TTableColumn getPublishedColumn(int index) {
		return columns.get(leadingCount + index);
	}

	public List<TTableColumn> getPublishedColumns() {
		return new ArrayList<TTableColumn>(columns.subList(leadingCount, columns.size()));
	}

	/** Every column, the leading ones too, in model order. */
	List<TTableColumn> getAllColumns() {
		return new ArrayList<TTableColumn>(columns);
	}

	public TTableColumn getColumnByName(String name) {
		for (TTableColumn c : columns) {
			if (c.getName() != null && c.getName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	public int indexOfColumn(TTableColumn column) {
		return columns.indexOf(column);
	}

	void setColumns(List<TTableColumn> newColumns, int leading) {
		leadingCount = leading;
		columns.clear();
		columns.addAll(newColumns);
		for (int i = 0; i < columns.size(); i++) {
			columns.get(i).setModelIndex(i);
		}
		fireTableStructureChanged();
	}

	void removePublishedColumn(TTableColumn column) {
		List<TTableColumn> rest = new ArrayList<TTableColumn>(columns);
		rest.remove(column);
		setColumns(rest, columns.indexOf(column) < leadingCount ? leadingCount - 1 : leadingCount);
	}

	@Override
	public String getColumnName(int column) {
		return columns.get(column).getDisplayName();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		for (int r = 0; r < Math.min(rows.size(), 20); r++) {
			Object v = getValueAt(r, column);
			if (v != null) {
				return v instanceof Element ? Object.class : v.getClass();
			}
		}
		return Object.class;
	}

	// ---------------------------------------------------------------- rows

	public int getRowCount() {
		return rows.size();
	}

	public Element getElement(int row) {
		return row < 0 || row >= rows.size() ? null : rows.get(row);
	}

	public int indexOf(Element element) {
		return rows.indexOf(element);
	}

	void setElements(Collection<Element> elements) {
		rows.clear();
		rows.addAll(elements);
		fireTableDataChanged();
	}

	void insertElement(int index, Element element) {
		rows.add(index, element);
		fireTableRowsInserted(index, index);
	}

	void removeRow(int index) {
		rows.remove(index);
		fireTableRowsDeleted(index, index);
	}

	/** Builds the rows again from the table's source (its data box). */
	public void reset() {
		table.reloadRows();
	}

	/** Drops every row, and for an element table the elements of its box. */
	public void clearRawData() {
		table.clearRows();
	}

	/** Element, then every model column's value, then the element's user object. */
	public Vector<Object> getRowData(int row) {
		Vector<Object> data = new Vector<Object>();
		data.add(rows.get(row));
		for (int c = 0; c < columns.size(); c++) {
			data.add(getValueAt(row, c));
		}
		data.add(rows.get(row).getUserObject());
		return data;
	}

	/** The data vectors of the rows selected in the table, top down. */
	public List<Vector<Object>> getSelectedRows() {
		List<Vector<Object>> list = new ArrayList<Vector<Object>>();
		for (int row : table.getSelectedRows()) {
			list.add(getRowData(row));
		}
		return list;
	}

	// ---------------------------------------------------------------- cells

	public Object getValueAt(int row, int column) {
		Element element = rows.get(row);
		ElementAttribute attribute = columns.get(column).getElementAttribute();
		return attribute == null ? element : attribute.getValue(element);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return table.isCellEditableAt(row, columns.get(column));
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		ElementAttribute attribute = columns.get(column).getElementAttribute();
		if (attribute != null) {
			attribute.setValue(rows.get(row), value);
			fireTableRowsUpdated(row, row);
		}
	}

	/** Orders the rows by a column (its attribute's comparator, else natural order; nulls first). */
	@SuppressWarnings("unchecked")
	void sort(final int column, final boolean ascending) {
		final ElementAttribute attribute = columns.get(column).getElementAttribute();
		final Comparator<Object> byValue = attribute != null && attribute.getComparator() != null ? attribute.getComparator()
				: TTableModel::compareValues;
		rows.sort((a, b) -> {
			Object va = attribute == null ? a.getName() : attribute.getValue(a);
			Object vb = attribute == null ? b.getName() : attribute.getValue(b);
			int r = va == null ? (vb == null ? 0 : -1) : vb == null ? 1 : byValue.compare(va, vb);
			return ascending ? r : -r;
		});
		fireTableDataChanged();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compareValues(Object a, Object b) {
		if (a instanceof Comparable && a.getClass().isInstance(b)) {
			return ((Comparable) a).compareTo(b);
		}
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	}
}
