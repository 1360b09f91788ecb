/*
 * Lists work centers in a HyperElementTable whose columns read the BB2Node client properties
 * prefixed "bb2.": ID, description, department, cost center, days per week and work load. In edit
 * mode a Boolean select column, shown as a checkbox with a Boolean editor, comes first and the
 * table is editable. The attributes are registered before initExtendColumn, and editability is set
 * last. Rows cannot be expanded.
 */
package bb.app.m2.sch;

import bb.gui.base.BB2Node;
import bb.gui.base.GeneralUtil;
import bb.gui.man.ManufacturingUtil;
import bb.gui.swing.BooleanEditor;
import bb.gui.swing.CheckBoxRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.renderer.DepartmentRenderer;
import bb.gui.swing.renderer.WCRenderer;

import java.util.ArrayList;

import twaver.ElementAttribute;

public class WorkCenterTable extends HyperElementTable {
	/**
	 * Defaults to the read-only layout with no select column.
	 */
	public WorkCenterTable(){
		this(false);
	}
	
	public WorkCenterTable(boolean editMode){		
		ArrayList<ElementAttribute> att = new ArrayList<ElementAttribute>();

		String prefix = "bb2.";

		if(editMode){
			// Added first, so when edit mode is on, the select column comes ahead of the
			// work-center columns.
			att.add(HyperElementTable.createClientProperty(
					"HyperElementTable.Select", GeneralUtil
							.getString("HyperElementTable.Check"),
					true, Boolean.class,
					CheckBoxRenderer.class.getName(),
					BooleanEditor.class.getName()));
		}
		
		att.add(HyperElementTable.createClientProperty(prefix + "workCenterId", ManufacturingUtil.getString("WorkCenterGroupItemsTable.Item"), false, new WCRenderer()));
		att.add(HyperElementTable.createClientProperty(prefix
				+ "description", ManufacturingUtil
				.getString("WorkCenterGroupItemsTable.Description"), false, true));
		att.add(HyperElementTable.createClientProperty(prefix + "department",
				ManufacturingUtil.getString("WorkCenterGroupItemsTable.Department"), false, new DepartmentRenderer()));
		att.add(HyperElementTable.createClientProperty(prefix + "costCenter",
				ManufacturingUtil.getString("WorkCenterGroupItemsTable.costCenter"), false));
		att.add(HyperElementTable.createClientProperty(prefix + "daysPerWeek", ManufacturingUtil
				.getString("WorkCenterGroupItemsTable.DaysPerWeek"), false));
		att.add(HyperElementTable.createClientProperty(prefix + "workLoad",
				ManufacturingUtil.getString("WorkCenterGroupItemsTable.workLoad"), false));
		registerElementClassAttributes(BB2Node.class, att);				
		initExtendColumn();		
		setEditable(editMode);
	}
	
	@Override
	public boolean expandable(){
		return false;
	}
}
