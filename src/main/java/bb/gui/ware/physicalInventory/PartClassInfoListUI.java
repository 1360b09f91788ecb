/*
 * Lists parts in one of two modes chosen by isWithClass. In the with-class mode the table is
 * read-only and shows a class column. In the without-class mode the table is editable, starts with
 * selectable attributes, and gets an info pane at the bottom where a class can be chosen and set
 * on the selected rows. isWithClass is asked for the info pane, the columns and the editable flag,
 * so it must give the same answer each time; after a class is set, the list is refreshed.
 */
package bb.gui.ware.physicalInventory;

import bb.common.PartCategoryInfoResult;
import bb.common.PartPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ListUIInfoPane;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.CostControlledDecimalRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.OKWithoutCloseButton;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.ware.WareHouseUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * Parts with their part class (isWithClass) or parts without one, where the selected parts can be
 * given a class.
 */
public abstract class PartClassInfoListUI extends AbstractListUI {

	public PartClassInfoListUI() {
		super(false);
	}

	protected abstract boolean isWithClass();

	protected Class getVOClass() {
		return PartCategoryInfoResult.class;
	}

	protected boolean hasInfoPane() {
		// Only the without-class mode gets the set-class pane, while getInfoPane itself builds one
		// whatever the mode.
		return !isWithClass();
	}

	public ListUIInfoPane getInfoPane() {
		return new SetClassPane();
	}

	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		// In the without-class mode the selectable attributes come first, so rows can be picked
		// for setClass; true and false are passed to getSelectableAttributes as they stand.
		ArrayList<ElementAttribute> attributes = isWithClass() ? new ArrayList<ElementAttribute>()
				: table.getSelectableAttributes(true, false);
		attributes.add(HyperElementTable.createClientProperty("bb2.part", WareHouseUtil.getString("PartClassInfoListUI.PartNumber"),
				false, new BB2PartRenderer()));
		if (isWithClass()) {
			// Only the with-class mode adds the class column, drawn by the renderer from
			// PartClasses.
			attributes.add(HyperElementTable.createClientProperty("bb2.partCategory",
					WareHouseUtil.getString("PartClassInfoListUI.PartClass"), false, new PartClasses.Renderer()));
		}
		attributes.add(HyperElementTable.createClientProperty("bb2.description",
				WareHouseUtil.getString("PartClassInfoListUI.Description"), false, true));
		attributes.add(HyperElementTable.createClientProperty("bb2.commodity",
				WareHouseUtil.getString("PartClassInfoListUI.commodity"), false));
		attributes.add(HyperElementTable.createClientProperty("bb2.averageCost",
				WareHouseUtil.getString("PartCategoryInfoListUI.AverageCost"), false, new CostControlledDecimalRenderer()));
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();
		// Only the without-class table is editable.
		table.setEditable(!isWithClass());
		return table;
	}

	/** The class chooser and its set button under the parts without a class. */
	class SetClassPane extends JPanel implements ListUIInfoPane {
		/**
		 * Class choices are read once, when the pane is built, so classes added later don't appear
		 * until a new pane is made.
		 */
		private JComboBox cbClass = new JComboBox(PartClasses.getPartClassString().toArray());
		private JButton btnSet = new OKWithoutCloseButton();

		SetClassPane() {
			super(new BorderLayout());
			// Uses the list's own table, so getTable must already return it when this pane is
			// built.
			HyperElementTable table = (HyperElementTable) getTable();
			add(table.getOperationPane());
			JPanel rightPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			rightPane.add(new JLabel(WareHouseUtil.getString("PartClassInfoListUI.PartClass")));
			rightPane.add(cbClass);
			rightPane.add(btnSet);
			add(rightPane, BorderLayout.EAST);
			btnSet.setText(WareHouseUtil.getString("PartClassInfoListUI.SetPartClass"));
			btnSet.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setClass();
				}
			});
		}

		private void setClass() {
			// A set drops duplicate part keys, so two selected rows of the same part send that
			// part once.
			HashSet<PartPK> parts = new HashSet<PartPK>();
			for (Object o : ((HyperElementTable) getTable()).getSelectedObjects()) {
				parts.add(((PartCategoryInfoResult) o).getPart().getPartPk());
			}
			// Nothing is sent to the server when no class is chosen or no row is selected, and one
			// message covers both cases.
			if (cbClass.getSelectedItem() == null || parts.isEmpty()) {
				CommonUI.showMessage(this, WareHouseUtil.getString("PartWithoutCategoryListUIInfoPane.NoSelection"));
				return;
			}
			try {
				// The chosen item's toString is sent as the class. On success refresh reloads the
				// list; a ServerActionException is shown instead and the list is not refreshed.
				WarehouseServerActionManager.getInstance().updatePartPartClass(parts, cbClass.getSelectedItem().toString());
				refresh();
			} catch (ServerActionException e) {
				ClientUtil.showException(this, e);
			}
		}

		/**
		 * No data is needed, because the pane reads the table's selection when set is pressed.
		 */
		public void setData(Object data) {
		}

		/**
		 * Places the pane under the list.
		 */
		public String getLayoutLocation() {
			return BorderLayout.SOUTH;
		}
	}
}
