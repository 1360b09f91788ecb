package bb.gui.base;

import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperLinkAction;

import java.util.List;

import twaver.ElementAttribute;

/**
 * The table an {@link AbstractListUI} builds when its subclass has no table of its own: the
 * columns of the record class's column file (see bb.gui.conf.ConfigurationBuilder), one row per
 * {@link BB2Node}. Columns can be made links by their index.
 */
public class BaseListTable extends HyperElementTable {

	private static final long serialVersionUID = 1L;

	public BaseListTable(List<ElementAttribute> attributes) {
		super();
		registerElementClassAttributes(attributes);
		initExtendColumn();
	}

	/** Makes the column at the index (in the order shown) a link that runs the action. */
	public void setHyperAction(int columnIndex, HyperLinkAction action) {
		// The link is bound by column name, not by position, once set.
		setHyperAction(getColumnByIndex(columnIndex).getName(), action);
	}
}
