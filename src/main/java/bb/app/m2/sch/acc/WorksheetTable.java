/*
 * Lists cost-distribution worksheets, one row per worksheet element, with a link-style first
 * column followed by period, quantity, amount, departments, comments, last change user and time,
 * and status. Each column is the element's client property named "bb2." plus its key, and only the
 * comments column takes spare width.
 */
package bb.app.m2.sch.acc;

import bb.app.m2.M2Util;
import bb.gui.base.BB2IntegerRenderer;
import bb.gui.base.BB2Node;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberwithTwoRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.TimeRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import twaver.ElementAttribute;

public class WorksheetTable extends HyperElementTable {

	public WorksheetTable() {
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		String columnName = M2Util.getString("CostDistributionWorksheetTable.DetailColumnName");
		String valueName = M2Util.getString("CostDistributionWorksheetTable.Detail");
		// The key holds the localized label after "text:", so this column is found under that
		// string rather than under a worksheet field.
		attributes.add(createElementAttribute("text:"+valueName, columnName,
				new EnterWorksheetRenderer(), false));
		attributes.add(createElementAttribute("period", M2Util.getString("CostDistributionWorksheetTable.Period"),
				new LeftRenderer(), false));
		attributes.add(createElementAttribute("qty",M2Util.getString("CostDistributionWorksheetTable.Quantity"),
				new BB2IntegerRenderer(), false));
		attributes.add(createElementAttribute("amount", M2Util.getString("CostDistributionWorksheetTable.Amount"),
				new NumberwithTwoRenderer(), false));
		attributes.add(createElementAttribute("departments", M2Util.getString("CostDistributionWorksheetTable.Departments"),
				new LeftRenderer(), false));
		attributes.add(createElementAttribute("comments", M2Util.getString("CostDistributionWorksheetTable.Comments"),
				new LeftRenderer(), true));
		attributes.add(createElementAttribute("lastChangeUser", M2Util.getString("CostDistributionWorksheetTable.LastChangeUser"),
				new LeftRenderer(), false));
		attributes.add(createElementAttribute("lastChangeTime", M2Util.getString("CostDistributionWorksheetTable.LastChangeTime"),
				new TimeRenderer(), false));
		attributes.add(createElementAttribute("status", M2Util.getString("CostDistributionWorksheetTable.Status"),
				new StatusRenderer(), false));
		
		// Attributes apply to BB2Node elements, the element class the table's rows are expected to
		// use.
		registerElementClassAttributes(BB2Node.class, attributes);
		initExtendColumn();
		this.setRowHeight(30);
	}

	private ElementAttribute createElementAttribute(String key, String title,
			DefaultTableCellRenderer renderer, boolean expend) {
		// The same "bb2." prefix rule as the time-card table, so the data loader must set
		// properties under those names.
		ElementAttribute att = createClientProperty("bb2." + key, title,
				false, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}

}
