package bb.gui.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A titled group of neighbouring table columns (or of other groups): its title is painted in a
 * header row above the titles of its columns. Used with {@link GroupableTableColumnModel} and
 * {@link GroupableTableHeaderUI}.
 */
public class ColumnGroup {

	private final List<Object> children = new ArrayList<Object>();
	private String text;
	private TableCellRenderer renderer;

	public ColumnGroup(String text) {
		this.text = text;
		DefaultTableCellRenderer r = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				JTableHeader header = table == null ? null : table.getTableHeader();
				if (header != null) {
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
				}
				setHorizontalAlignment(CENTER);
				setText(value == null ? "" : value.toString());
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				return this;
			}
		};
		renderer = r;
	}

	/** Adds a column or a sub-group. */
	public void add(Object column) {
		// Anything but a column or a group is ignored silently.
		if (column instanceof TableColumn || column instanceof ColumnGroup) {
			children.add(column);
		}
	}

	public String getText() {
		return text;
	}

	public TableCellRenderer getHeaderRenderer() {
		return renderer;
	}

	public void setHeaderRenderer(TableCellRenderer renderer) {
		this.renderer = renderer;
	}

	/** The groups from this one down to the given column (this first), or null when not inside. */
	List<ColumnGroup> getGroupPath(TableColumn column) {
		for (Object child : children) {
			if (child == column) {
				List<ColumnGroup> path = new ArrayList<ColumnGroup>();
				path.add(this);
				return path;
			}
			if (child instanceof ColumnGroup) {
				List<ColumnGroup> path = ((ColumnGroup) child).getGroupPath(column);
				if (path != null) {
					path.add(0, this);
					return path;
				}
			}
		}
		return null;
	}

	/** Width of all columns of the group, with the table's column margin. */
	int getWidth(JTable table) {
		int width = 0;
		// Sums the current widths of the columns, going down through sub-groups.
		for (Object child : children) {
			if (child instanceof TableColumn) {
				width += ((TableColumn) child).getWidth();
			} else {
				width += ((ColumnGroup) child).getWidth(table);
			}
		}
		return width;
	}

	/** Height of the group's title cell. */
	int getHeight(JTable table) {
		// Row and column -1 because a title cell is in no row; the group's text is the value.
		Component c = renderer.getTableCellRendererComponent(table, text, false, false, -1, -1);
		Dimension d = c.getPreferredSize();
		return d.height;
	}
}
