package bb.gui.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * A column model that also holds {@link ColumnGroup}s, so the header can paint group titles above
 * the column titles.
 */
public class GroupableTableColumnModel extends DefaultTableColumnModel {

	private static final long serialVersionUID = 1L;

	private final List<ColumnGroup> columnGroups = new ArrayList<ColumnGroup>();

	public void addColumnGroup(ColumnGroup group) {
		columnGroups.add(group);
	}

	public void removeColumnGroup(ColumnGroup group) {
		columnGroups.remove(group);
	}

	public List<ColumnGroup> getColumnGroups() {
		// The live list: changes to it change the model's groups.
		return columnGroups;
	}

	/** The groups the column lies in, outermost first; empty when it is in none. */
	public List<ColumnGroup> getColumnGroups(TableColumn column) {
		// Groups are tried in the order added; the first one holding the column decides.
		for (ColumnGroup group : columnGroups) {
			List<ColumnGroup> path = group.getGroupPath(column);
			if (path != null) {
				return path;
			}
		}
		// A new empty list, never null.
		return new ArrayList<ColumnGroup>();
	}
}
