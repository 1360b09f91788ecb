/*
 * Renders table header cells as a centred label on an opaque background, inside a bright outer
 * edge and a dark bottom-right edge. Each call takes the font and colour of the table's header and
 * adds the look and feel's sort arrow when the column is the first sort key. The table given at
 * construction is used only when Swing passes no table.
 */
package free;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Header cells of the main window's tables: the column name centred on a light background with
 * a bright and a dark edge, and the sort arrow of a sorted column.
 */
public class FreeTableHeaderRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * The fallback table, used when getTableCellRendererComponent is called with a null table.
	 */
	private final JTable table;

	public FreeTableHeaderRenderer(JTable table) {
		this.table = table;
		setOpaque(true);
		setHorizontalAlignment(CENTER);
		setBackground(FreeUtil.TABLE_HEADER_BACKGROUND_COLOR);
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(1, 1, 1, 1, FreeUtil.TABLE_HEADER_BORDER_BRIGHT_COLOR),
				BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, FreeUtil.TABLE_HEADER_BORDER_DARK_COLOR),
						BorderFactory.createEmptyBorder(1, 3, 1, 3))));
	}

	public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		JTable source = t != null ? t : table;
		setText(value == null ? "" : value.toString());
		// A table without a header keeps the label's own font and colour.
		if (source != null && source.getTableHeader() != null) {
			setFont(source.getTableHeader().getFont());
			setForeground(source.getTableHeader().getForeground());
		}
		setIcon(getSortIcon(source, column));
		return this;
	}

	/**
	 * Only the first sort key gets an arrow. The view column is converted to a model index because
	 * sort keys use model indices, so the arrow stays on the correct column after columns are
	 * moved.
	 */
	private Icon getSortIcon(JTable t, int column) {
		if (t == null || t.getRowSorter() == null) {
			return null;
		}
		RowSorter<?> sorter = t.getRowSorter();
		if (sorter.getSortKeys().isEmpty()) {
			return null;
		}
		RowSorter.SortKey key = sorter.getSortKeys().get(0);
		if (key.getColumn() != t.convertColumnIndexToModel(column)) {
			return null;
		}
		if (key.getSortOrder() == SortOrder.ASCENDING) {
			return UIManager.getIcon("Table.ascendingSortIcon");
		}
		if (key.getSortOrder() == SortOrder.DESCENDING) {
			return UIManager.getIcon("Table.descendingSortIcon");
		}
		// Any other order, such as UNSORTED, shows no arrow.
		return null;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The background is filled first, so the label's text and icon are painted over it.
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}
}
