/*
 * Builds a tree of every engineering group from one query, placing each group under its parent_id,
 * with the root labelled by the search button's text. Each node's text is its id, description and
 * number of live parts. A double click on a group node opens a tab, built by showParts, that lists
 * that group's parts page by page through the engineering server.
 */
package bb.gui.eng.multicom.organization;

import bb.gui.AbstractMainUI;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.part.PartListUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The organization tree: the engineering groups under their parents, each with its number of
 * parts; a double click on a group lists its parts.
 */
public class PartOrganizationHomePageTreeSearchPane extends HomePageBaseSearchPane {

	private static final long serialVersionUID = 1L;

	public PartOrganizationHomePageTreeSearchPane() {
		super(EngineeringUtil.getString("PartOrganizationHomePageTreeSearchPane.Button"));
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		// Reads every group with no paging limit, ordered by id, with a count of its parts whose
		// isdeleted is '0'.
		Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
				"select g.id, g.parent_id, g.description, (select count(*) from ps where ps.eng_group = g.id"
						+ " and ps.isdeleted = '0') as part_count from eng_group g order by g.id", null, 0, Integer.MAX_VALUE);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(getSearchButton().getText());
		// The first pass makes one node per id, so the second pass can find a parent wherever it
		// appears in the rows.
		Map<Object, DefaultMutableTreeNode> nodes = new HashMap<Object, DefaultMutableTreeNode>();
		for (Object o : rows) {
			Map row = (Map) o;
			nodes.put(row.get("id"), new DefaultMutableTreeNode(row.get("id")));
		}
		for (Object o : rows) {
			Map row = (Map) o;
			DefaultMutableTreeNode node = nodes.get(row.get("id"));
			// For id "G1", description "Welding" and a count of 4, the text is "G1  Welding (4)";
			// Group.toString gives it to the tree.
			node.setUserObject(new Group((String) row.get("id"), row.get("id") + "  " + row.get("description") + " ("
					+ row.get("part_count") + ")"));
			// A group whose parent_id matches no row, is null, or is its own id is placed under
			// the root.
			DefaultMutableTreeNode parent = nodes.get(row.get("parent_id"));
			(parent == null || parent == node ? root : parent).add(node);
		}
		final JTree tree = new JTree(root);
		// getRowCount is read again on each pass and grows as rows expand, so every level of the
		// tree ends up expanded.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (e.getClickCount() == 2 && path != null) {
					// The root's user object is the plain label text, not a Group, so a double
					// click on the root does nothing.
					Object group = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
					if (group instanceof Group) {
						showParts(((Group) group).id);
					}
				}
			}
		});
		ClientUI ui = new ClientUI();
		ui.add(new JScrollPane(tree), BorderLayout.CENTER);
		return ui;
	}

	/** Lists the parts of the engineering group. */
	static void showParts(final String group) {
		// Both the count and the page query filter only by the group and "ALL", with every other
		// criterion empty. Because they use the same arguments, the pages agree with the total.
		PartListUI ui = new PartListUI() {
			public int getTotalCount() throws ServerActionException {
				return EngServerActionManager.getInstance().getPartsCountByPartAndDesc("", "", "", "", "", "", "",
						ClientContext.getLanguageCode(), group, "", "ALL");
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return EngServerActionManager.getInstance().findPartsByPartAndDesc("", "", "", "", "", "", "",
						ClientContext.getLanguageCode(), group, "", "ALL", firstIndex, maxLength);
			}
		};
		ui.setTitle(EngineeringUtil.getString("PartOrganizationHomePageTreeSearchPane.Parts", group));
		ui.setHeaderTitle(ui.getTitle());
		AbstractMainUI.getInstance().showTab(ui);
	}

	/** A group of the tree: its id and the text shown. */
	private static class Group {
		/**
		 * The group id passed to showParts on a double click.
		 */
		final String id;

		final String text;

		Group(String id, String text) {
			this.id = id;
			this.text = text;
		}

		public String toString() {
			return text;
		}
	}
}
