/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.table;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreePath;
import twaver.Element;
import twaver.TDataBox;
import twaver.TWaverUtil;
import twaver.VisibleFilter;
import twaver.tree.TTree;

/**
 * An element table whose rows are the shown nodes of a {@link TTree} over the same box: the
 * first column ("table.column.tree") draws each element indented under its parent with an
 * expand handle, which a click (or a double click on the cell) toggles; children load lazily
 * through the tree's {@link twaver.tree.LazyLoader}.
 */
public class TTreeTable extends TElementTable {
	public static final String TREE_COLUMN = "table.column.tree";
	private static final int INDENT = 16;
	private TTree tree;

	public TTreeTable() {
		this(new TDataBox());
	}

	public TTreeTable(TDataBox box) {
		super(box);
		tree = new TTree(box);
		tree.addVisibleFilter(new VisibleFilter() {
			public boolean isVisible(Element element) {
				return getElementClass().isInstance(element);
			}
		});
		tree.addRowsChangeListener(this::reloadRows);
		setSortable(false);
		List<TTableColumn> leading = createLeadingColumns();
		setPublishedColumns(leading, leading.size());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				int column = columnAtPoint(e.getPoint());
				if (row < 0 || column < 0 || !SwingUtilities.isLeftMouseButton(e)
						|| !TREE_COLUMN.equals(getColumnByIndex(column).getName())) {
					return;
				}
				Element element = getElementByRowIndex(row);
				Rectangle cell = getCellRect(row, column, false);
				int handleEnd = cell.x + depth(element) * INDENT + INDENT;
				if (e.getClickCount() == 2 || (e.getX() >= handleEnd - INDENT && e.getX() < handleEnd)) {
					toggle(element);
				}
			}
		});
		reloadRows();
	}

	public TTree getTree() {
		return tree;
	}

	@Override
	protected List<TTableColumn> createLeadingColumns() {
		List<TTableColumn> columns = new ArrayList<TTableColumn>();
		TTableColumn column = new TTableColumn(TREE_COLUMN);
		column.setDisplayName("Name");
		column.setEditable(false);
		column.setPreferredWidth(200);
		column.setCellRenderer(new TreeCellRenderer());
		columns.add(column);
		return columns;
	}

	@Override
	public void addVisibleFilter(VisibleFilter filter) {
		if (tree != null) {
			tree.addVisibleFilter(filter);
		}
		super.addVisibleFilter(filter);
	}

	@Override
	public void removeVisibleFilter(VisibleFilter filter) {
		if (tree != null) {
			tree.removeVisibleFilter(filter);
		}
		super.removeVisibleFilter(filter);
	}

	@Override
	public void setElementClass(Class<?> elementClass) {
		super.setElementClass(elementClass);
		if (tree != null) {
			tree.reload();
		}
	}

	/** In the tree's selection mode 1 a click toggles a row alone. */
	@Override
	protected boolean isToggleSelection() {
		return tree != null && tree.getTTreeSelectionMode() == 1;
	}

	/** Tree rows only change through the tree. */
	@Override
	protected boolean accepts(Element element) {
		return getTableModel().indexOf(element) >= 0 && super.accepts(element);
	}

	/** The shown nodes: top-level elements and, below each expanded one, its children. */
	@Override
	protected List<Element> collectRows() {
		List<Element> rows = new ArrayList<Element>();
		if (tree != null) {
			addRows(null, new TreePath(tree.getRootNode()), rows);
		}
		return rows;
	}

	private void addRows(Element parent, TreePath parentPath, List<Element> rows) {
		for (Element e : tree.visibleChildren(parent)) {
			rows.add(e);
			TreePath path = parentPath.pathByAddingChild(tree.getElementNode(e));
			if (tree.isExpanded(path)) {
				addRows(e, path, rows);
			}
		}
	}

	@Override
	protected void reloadRows() {
		if (tree != null && !box.isBatching()) {
			super.reloadRows();
		}
	}

	private int depth(Element element) {
		int depth = 0;
		for (Element p = element.getParent(); p != null && box.contains(p); p = p.getParent()) {
			depth++;
		}
		return depth;
	}

	private void toggle(Element element) {
		TreePath path = tree.getPath(element);
		if (path == null || tree.isLeafElement(element)) {
			return;
		}
		if (tree.isExpanded(path)) {
			tree.collapse(element);
		} else {
			tree.expand(element);
		}
	}

	/** Opens the ancestors of the element and scrolls to its row. */
	@Override
	public void ensureVisible(Element element) {
		for (Element p = element.getParent(); p != null && box.contains(p); p = p.getParent()) {
			TreePath path = tree.getPath(p);
			if (path != null && !tree.isExpanded(path)) {
				tree.expand(p);
			}
		}
		super.ensureVisible(element);
	}

	/** Draws the tree column: indent, handle, icon and name. */
	private class TreeCellRenderer extends DefaultTableCellRenderer {
		private int depth;
		private Icon handle;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
			Element element = (Element) value;
			depth = depth(element);
			TreePath path = tree.getPath(element);
			handle = tree.isLeafElement(element) ? null : tree.getHandleIcon(path != null && tree.isExpanded(path));
			setBorder(BorderFactory.createEmptyBorder(0, depth * INDENT + INDENT, 0, 0));
			setText(element.getName());
			setToolTipText(element.getToolTipText());
			Object treeIcon = element.getClientProperty("tree.icon");
			String url = treeIcon != null ? treeIcon.toString() : element.getIconURL();
			setIcon(tree.isIconVisible() && url != null ? TWaverUtil.getIcon(url) : null);
			setHorizontalAlignment(JLabel.LEADING);
			return this;
		}

		@Override
		protected void paintComponent(java.awt.Graphics g) {
			super.paintComponent(g);
			if (handle != null) {
				int x = depth * INDENT + (INDENT - handle.getIconWidth()) / 2;
				handle.paintIcon(this, g, x, (getHeight() - handle.getIconHeight()) / 2);
			}
		}
	}
}
