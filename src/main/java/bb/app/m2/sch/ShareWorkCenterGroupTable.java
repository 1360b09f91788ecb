/*
 * Table of the employees shown for a shared work center group, with ID, user name, department and
 * start date columns bound to BB2Node elements through keys under the "bb2." prefix. With isAdd
 * true, a check box selection column comes first and the table is editable; otherwise it is
 * read-only.
 */
package bb.app.m2.sch;

import bb.gui.base.BB2Node;
import bb.gui.base.GeneralUtil;
import bb.gui.hr.HumanResourceUtil;
import bb.gui.swing.BooleanEditor;
import bb.gui.swing.CheckBoxRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.renderer.EmployeeRenderer;

import java.util.ArrayList;

import twaver.ElementAttribute;

public class ShareWorkCenterGroupTable extends HyperElementTable
{
	/**
	 * Defaults to the read-only form without the selection column.
	 */
	public ShareWorkCenterGroupTable()
	{
		this(false);
	}

	public ShareWorkCenterGroupTable(boolean isAdd)
	{
		ArrayList<ElementAttribute> att = new ArrayList<>();
		String prefix = "bb2" + ".";

		if (isAdd)
		{
			att.add(HyperElementTable.createClientProperty("HyperElementTable.Select",GeneralUtil.getString("HyperElementTable.Check"),true, Boolean.class,
					CheckBoxRenderer
					.class
					.getName(),
					BooleanEditor.class
					.getName()));
		}

		att.add(HyperElementTable.createClientProperty(prefix + "id",HumanResourceUtil.getString("EmployeeCard.ID"),false, new EmployeeRenderer()));
		att.add(HyperElementTable.createClientProperty(prefix + "userName",HumanResourceUtil.getString("EmployeeCard.UserName"),false,true));
		att.add(HyperElementTable.createClientProperty(prefix + "department", HumanResourceUtil.getString("EmployeeCard.Department"),false));
		att.add(HyperElementTable.createClientProperty(prefix + "startDate",HumanResourceUtil.getString("EmployeeCard.StartDate"),false));
		this.registerElementClassAttributes(BB2Node.class, att);
		this.initExtendColumn();
		this.setEditable(isAdd);
	}

	/**
	 * Rows are flat, so there is no tree expansion.
	 */
	@Override
	public boolean expandable()
	{
		return false;
	}
}
