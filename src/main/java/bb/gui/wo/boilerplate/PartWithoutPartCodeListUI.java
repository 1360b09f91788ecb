/*
 * Shows parts as PartCodeInfoResult rows in an editable table and lets the user give them a part
 * code in one of two ways: by editing one row's part code cell, or by giving one code to every
 * selected row through the info pane at the bottom. Both ways call
 * WorkOrderServerActionManager.updatePartWithPartCode. The pane then refreshes the list, while the
 * cell editor only ends the edit. The class is abstract: the search pane's anonymous subclass
 * supplies the count and the paged query. InfoPane works on the table returned by getTable and
 * casts it to HyperElementTable, the type that createTable builds.
 */
package bb.gui.wo.boilerplate;

import bb.common.PartCodeInfoResult;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ListUIInfoPane;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.OKWithoutCloseButton;
import bb.gui.swing.PartCodeEditor;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.BigDecimalAndStringRenderer;
import bb.gui.ware.WareHouseUtil;
import bb.gui.wo.WorkOrderUtil;
import bb.gui.wo.partcode.PartCodeComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import twaver.ElementAttribute;
import twaver.table.TElementTable;
import twaver.table.TTable;

public abstract class PartWithoutPartCodeListUI extends AbstractListUI
{

	public PartWithoutPartCodeListUI()
	{
		super(false);
	}

	protected Class getVOClass()
	{
		return PartCodeInfoResult.class;
	}

	public Object getInfoPaneData() throws ServerActionException
	{
		// Returns an empty placeholder, because InfoPane.setData ignores whatever it is given, so
		// nothing is fetched for the pane.
		return new Object();
	}

	public ListUIInfoPane getInfoPane()
	{
		return new InfoPane(this);
	}

	protected boolean hasInfoPane()
	{
		return true;
	}

	protected TTable createTable()
	{
		table = new HyperElementTable();
		// Starts from the table's own selectable attributes and appends to them. The setEditable
		// and setEditor calls below use size() - 1, so they must run right after the part code
		// column is added and before any other column.
		final ArrayList<ElementAttribute> attributes = table.getSelectableAttributes(true, false);
		String prefix = "bb2.";
		attributes.add(HyperElementTable.createClientProperty(prefix + "partCode",
				WorkOrderUtil.getString("WorkOrderHomePage.PartCode"), false, new LeftRenderer()));
		// Join: the part code column is edited with PartCodeEditor; the code picked in a row is
		// given to that row's part at once (the info pane below gives one code to all selected rows).
		attributes.get(attributes.size() - 1).setEditable(true);
		attributes.get(attributes.size() - 1).setEditor(new PartCodeEditor() {
			// Set in getTableCellEditorComponent and read in stopCellEditing, so the edit that
			// ends updates the row whose cell was opened.
			private PartCodeInfoResult row;

			public Component getTableCellEditorComponent(JTable t, Object value, boolean selected, int r, int c) {
				// Takes the row's element, then its user object, which this list holds as a
				// PartCodeInfoResult.
				row = (PartCodeInfoResult) ((TElementTable) t).getElementByRowIndex(r).getUserObject();
				return super.getTableCellEditorComponent(t, value, selected, r, c);
			}

			public boolean stopCellEditing() {
				Object code = getCellEditorValue();
				// Leaves the server alone when the value is null, blank or equal to the row's
				// current code, and just closes the editor.
				if (code == null || code.toString().trim().length() == 0 || code.equals(row.getPartCode())) {
					return super.stopCellEditing();
				}
				try {
					// Wraps the single row in a one-element set so the same server method serves
					// both this path and the bulk update in InfoPane. The trimmed text is sent.
					WorkOrderServerActionManager.getInstance().updatePartWithPartCode(
							Collections.singleton(row), code.toString().trim());
				} catch (ServerActionException e) {
					ClientUtil.showException(PartWithoutPartCodeListUI.this, e);
					// On a server error the message is shown and the edit is cancelled rather than
					// committed. Returning true tells the table that editing has ended.
					cancelCellEditing();
					return true;
				}
				return super.stopCellEditing();
			}
		});
		attributes.add(HyperElementTable.createClientProperty(prefix + "part", WareHouseUtil
				.getString("PartClassInfoListUI.PartNumber"), false, new BB2PartRenderer()));
		attributes.add(HyperElementTable.createClientProperty(prefix + "description", WareHouseUtil
				.getString("PartClassInfoListUI.Description"), false, true));
		attributes.add(HyperElementTable.createClientProperty(prefix + "commodity", WareHouseUtil
				.getString("PartClassInfoListUI.commodity"), false, new BigDecimalAndStringRenderer(), true));
		// Registers the columns for every BB2Node element. The table as a whole is then made
		// editable, so the part code editor can open.
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();
		table.setEditable(true);

		return table;
	}

	/**
	 * Assigned in createTable and kept so the subclass and the pane can reach the built table.
	 */
	HyperElementTable table;

	/**
	 * Bottom pane of the list. The table's operation pane fills the centre, because add without a
	 * constraint in BorderLayout means CENTER. A label, the part code combo box and the update
	 * button sit at the east.
	 */
	private class InfoPane extends JPanel implements ListUIInfoPane
	{

		private JButton btnOk = new OKWithoutCloseButton();

		private PartCodeComboBox cbPartCode = new PartCodeComboBox();

		private HyperElementTable table = null;

		private PartWithoutPartCodeListUI listUI = null;

		public InfoPane(PartWithoutPartCodeListUI listUI)
		{
			this.listUI = listUI;
			this.table = (HyperElementTable) listUI.getTable();
			setLayout(new BorderLayout());
			JPanel operationPane = table.getOperationPane();
			add(operationPane);
			JPanel rightPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			add(rightPane, BorderLayout.EAST);
			rightPane.add(new JLabel(WorkOrderUtil.getString("PartCodeAddPane.PartCode")));
			rightPane.add(cbPartCode);
			rightPane.add(btnOk);

			btnOk.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					okAction();
				}

			});
			btnOk.setText(WorkOrderUtil.getString("PartCodeListUI.UpdatePartCode"));
		}

		private void okAction() {
			// ClientUtil.isNull gets the field label and the combo box and decides whether a code
			// is missing. When it returns true, the action stops before anything is read.
			if (ClientUtil.isNull(WorkOrderUtil.getString("PartCodeAddPane.PartCode"), cbPartCode, InfoPane.this)) {
                return;
            }
			Vector<?> result = table.getSelectedObjects();
			if (result.isEmpty())
			{
				CommonUI.showMessage(this,
						WareHouseUtil.getString("PartWithoutClassListUIInfoPane.NoSelection"));
				return;
			}
			else
			{
				try
				{
					// Collecting into a HashSet drops any row that appears twice, going by
					// PartCodeInfoResult's equals.
					HashSet<PartCodeInfoResult> set = new HashSet<PartCodeInfoResult>();
					for (Object i : result)
					{
						PartCodeInfoResult item = (PartCodeInfoResult)i;
						set.add(item);
					}
					// Sends the combo box's selected item as text. Because the box is editable,
					// this can also be a code the user typed.
					WorkOrderServerActionManager.getInstance().updatePartWithPartCode(set, cbPartCode.getSelectedItem().toString());
					// Refreshes only after a successful update. On a ServerActionException the
					// list is left as it was, and the error is shown.
					listUI.refresh();
				} catch (ServerActionException e)
				{
					ClientUtil.showException(InfoPane.this, e);
				}

			}

		}

		/**
		 * Tells the list to place this pane at BorderLayout.SOUTH.
		 */
		public String getLayoutLocation()
		{
			return BorderLayout.SOUTH;
		}

		public void setData(Object data) throws Exception
		{

		}

	}
}
