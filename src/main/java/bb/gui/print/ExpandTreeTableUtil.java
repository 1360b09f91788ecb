package bb.gui.print;

import bb.gui.swing.ExpandFilter;

import twaver.Element;
import twaver.table.TTreeTable;

/**
 * Opens the branches of a tree table before it is printed.
 */
public final class ExpandTreeTableUtil {

	private ExpandTreeTableUtil() {
	}

	/**
	 * Expands the node and its descendants down to level steps below it (0 leaves the node
	 * closed), skipping the nodes the filter refuses and everything under them.
	 */
	public static void expandChild(TTreeTable table, Element node, int level, ExpandFilter filter) {
		// For example, level 2 expands the node and its children but not its grandchildren. A
		// refused node stays closed and its subtree is not visited. The recursion goes at most
		// level calls deep.
		if (level <= 0 || node == null || (filter != null && !filter.isExpandable(node))) {
			return;
		}
		table.getTree().expand(node);
		for (Object child : node.getChildren()) {
			expandChild(table, (Element) child, level - 1, filter);
		}
	}
}
