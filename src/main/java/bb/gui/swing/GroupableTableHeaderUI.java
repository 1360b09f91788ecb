/*
 * Sizes and paints a table header in two bands: group titles stacked on top, then each column's
 * own title filling the height left below them. The preferred height is the tallest column title
 * plus the deepest stack of group heights over any column. Painting walks the columns left to
 * right, keeping a running x, and paints each group once, spanning its whole width, at the first
 * column under it that meets the clip. Under a model that is not a GroupableTableColumnModel no
 * column has groups, so every title spans the full header height.
 */
package bb.gui.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Paints a table header whose columns may lie in {@link ColumnGroup}s of a
 * {@link GroupableTableColumnModel}: group titles above, column titles below, columns outside any
 * group use the full header height.
 */
public class GroupableTableHeaderUI extends BasicTableHeaderUI {

	private int columnHeight() {
		int height = 0;
		TableColumnModel model = header.getColumnModel();
		for (int i = 0; i < model.getColumnCount(); i++) {
			TableColumn column = model.getColumn(i);
			TableCellRenderer r = rendererOf(column);
			// Row -1 asks the renderer for a header cell rather than a data cell.
			Component c = r.getTableCellRendererComponent(header.getTable(), column.getHeaderValue(), false, false, -1, i);
			height = Math.max(height, c.getPreferredSize().height);
		}
		return height;
	}

	private TableCellRenderer rendererOf(TableColumn column) {
		TableCellRenderer r = column.getHeaderRenderer();
		return r != null ? r : header.getDefaultRenderer();
	}

	private List<ColumnGroup> groupsOf(TableColumn column) {
		TableColumnModel model = header.getColumnModel();
		if (model instanceof GroupableTableColumnModel) {
			return ((GroupableTableColumnModel) model).getColumnGroups(column);
		}
		return java.util.Collections.emptyList();
	}

	/**
	 * The deepest stack over any column: a column in G1 (20 high) and G2 (18 high) needs 38, and a
	 * column in no group needs 0, so the result is 38.
	 */
	private int groupRowsHeight() {
		int height = 0;
		TableColumnModel model = header.getColumnModel();
		for (int i = 0; i < model.getColumnCount(); i++) {
			int h = 0;
			for (ColumnGroup g : groupsOf(model.getColumn(i))) {
				h += g.getHeight(header.getTable());
			}
			height = Math.max(height, h);
		}
		return height;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		long width = 0;
		TableColumnModel model = header.getColumnModel();
		for (int i = 0; i < model.getColumnCount(); i++) {
			// Summed as a long and capped at Integer.MAX_VALUE so many wide columns cannot
			// overflow the int width.
			width += model.getColumn(i).getPreferredWidth();
		}
		return new Dimension((int) Math.min(width, Integer.MAX_VALUE), columnHeight() + groupRowsHeight());
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		Rectangle clip = g.getClipBounds();
		TableColumnModel model = header.getColumnModel();
		if (model.getColumnCount() == 0) {
			return;
		}
		int total = header.getHeight();
		JTable table = header.getTable();
		Map<ColumnGroup, Rectangle> painted = new HashMap<ColumnGroup, Rectangle>();
		Map<ColumnGroup, Integer> starts = new HashMap<ColumnGroup, Integer>();
		int x = 0;
		for (int i = 0; i < model.getColumnCount(); i++) {
			TableColumn column = model.getColumn(i);
			int width = column.getWidth();
			Rectangle cell = new Rectangle(x, 0, width, total);
			for (ColumnGroup group : groupsOf(column)) {
				// Starts are recorded before the clip test, so a group whose first columns lie
				// left of the clip still gets its true left edge.
				if (!starts.containsKey(group)) {
					starts.put(group, x);
				}
			}
			if (clip == null || cell.intersects(clip)) {
				int y = 0;
				for (ColumnGroup group : groupsOf(column)) {
					int h = group.getHeight(table);
					Rectangle r = painted.get(group);
					// The painted map makes each group paint only once per paint call, however
					// many of its columns are visible.
					if (r == null) {
						r = new Rectangle(starts.get(group), y, group.getWidth(table), h);
						painted.put(group, r);
						paintCell(g, r, group.getHeaderRenderer().getTableCellRendererComponent(table, group.getText(), false, false, -1, -1));
					}
					y += h;
				}
				// The column title takes whatever height the groups leave: with 38 used of a
				// 60-high header it is 22 high.
				Rectangle own = new Rectangle(x, y, width, total - y);
				paintCell(g, own, rendererOf(column).getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, i));
			}
			x += width;
		}
	}

	private void paintCell(Graphics g, Rectangle r, Component component) {
		rendererPane.paintComponent(g, component, header, r.x, r.y, r.width, r.height, true);
	}
}
