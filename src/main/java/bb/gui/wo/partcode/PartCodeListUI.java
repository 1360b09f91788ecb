/*
 * Abstract list of part codes with part code and account number columns. It uses
 * PartCodeActionManager for its actions and removes the operation pane's quick search. A hyperlink
 * on bb2.id opens the detail view through that manager.
 */
package bb.gui.wo.partcode;

import bb.common.PartCodeVO;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperLinkAction;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.renderer.ChartOfAccountRenderer;
import bb.gui.wo.WorkOrderUtil;

import java.util.ArrayList;

import twaver.ElementAttribute;
import twaver.table.TTable;

public abstract class PartCodeListUI extends AbstractListUI
{

	public PartCodeListUI()
	{
		this.getOperationPane().deleteQuickSearchPane();
	}

	/**
	 * Override
	 */
	protected AbstractActionManager createActionManager()
	{
		return new PartCodeActionManager(this);
	}

	protected Class getVOClass()
	{
		return PartCodeVO.class;
	}

	public TTable createTable()
	{
		HyperElementTable table = new HyperElementTable();
		table.setRowHeight(30);
		// Builds its own attribute list instead of starting from the table's selectable
		// attributes, so only these two columns are registered here.
		final ArrayList<ElementAttribute> attribute = new ArrayList<ElementAttribute>();
		attribute.add(HyperElementTable.createClientProperty("bb2.partCode", WorkOrderUtil
				.getString("WorkOrderHomePage.PartCode"), false, new LeftRenderer()));
		attribute.add(HyperElementTable.createClientProperty("bb2.accountNumber", WorkOrderUtil
				.getString("PartCodeListUI.AccountNumber"), false, new ChartOfAccountRenderer()));

		table.setEditable(true);
		table.registerElementClassAttributes(BB2Node.class, attribute);
		table.initExtendColumn();
		table.setHyperAction("bb2.id", new HyperLinkAction()
		{
			// Ignores row, column and value, and fires the action manager's detail action with a
			// null event.
			public void hyperLinkClicked(int row, int col, Object value)
			{
				PartCodeActionManager actionManager = (PartCodeActionManager) PartCodeListUI.this.getActionManager();
				actionManager.getDetailAction().actionPerformed(null);
			}
		});

		// Stored so the table built here stays reachable through the field.
		this.table = table;
		return table;
	}

	HyperElementTable table;
}
