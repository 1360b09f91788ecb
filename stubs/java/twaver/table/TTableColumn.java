/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.table;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import twaver.ElementAttribute;

/**
 * A column of a {@link TTable}: a name, a display name (its header), and for element tables the
 * {@link ElementAttribute} it shows. A column made from a name has that name as its identifier; an
 * attribute's column has none, so, as in Swing, its identifier is its header. Hiding a column takes
 * it out of the table's column model; the table model keeps it.
 */
public class TTableColumn extends TableColumn {
	private final String name;
	private final ElementAttribute attribute;
	private TTable table;
	private boolean visible = true;
	private boolean editable = true;
	private boolean sortable = true;
	private boolean extraWidthAssignable;
	private int minPackWidth;
	private int maxPackWidth;

	public TTableColumn(String name) {
		this.name = name;
		this.attribute = null;
		setIdentifier(name);
		setHeaderValue(name);
	}

	public TTableColumn(ElementAttribute attribute) {
		this.name = attribute.getName();
		this.attribute = attribute;
		setHeaderValue(attribute.getDisplayName());
		setPreferredWidth(attribute.getWidth());
		setCellRenderer(attribute.getRenderer());
		setCellEditor(attribute.getEditor());
		this.editable = attribute.isEditable();
		this.sortable = attribute.isSortable();
		this.visible = attribute.isVisible();
		this.extraWidthAssignable = attribute.isExtraWidthAssignable();
	}

	void setTable(TTable table) {
		this.table = table;
	}

	public String getName() {
		return name;
	}

	public ElementAttribute getElementAttribute() {
		return attribute;
	}

	public String getDisplayName() {
		return String.valueOf(getHeaderValue());
	}

	public void setDisplayName(String displayName) {
		setHeaderValue(displayName);
		if (table != null && table.getTableHeader() != null) {
			table.getTableHeader().repaint();
		}
	}

	public boolean isVisible() {
		return visible;
	}

	/** Shows or hides the column in its table. */
	public void setVisible(boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;
			if (table != null) {
				table.columnVisibilityChanged(this);
			}
		}
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isSortable() {
		return sortable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	/** The same as setCellRenderer. */
	public void setRenderer(TableCellRenderer renderer) {
		setCellRenderer(renderer);
	}

	public boolean isExtraWidthAssignable() {
		return extraWidthAssignable;
	}

	public void setExtraWidthAssignable(boolean extraWidthAssignable) {
		this.extraWidthAssignable = extraWidthAssignable;
	}

	public int getMinPackWidth() {
		return minPackWidth;
	}

	public void setMinPackWidth(int minPackWidth) {
		this.minPackWidth = minPackWidth;
	}

	public int getMaxPackWidth() {
		return maxPackWidth;
	}

	public void setMaxPackWidth(int maxPackWidth) {
		this.maxPackWidth = maxPackWidth;
	}
}
