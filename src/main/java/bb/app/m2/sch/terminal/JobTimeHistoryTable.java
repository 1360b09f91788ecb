/*
 * Table of BB2Node rows with three columns: employee names, total time and day. Each column reads
 * the node's client property "bb2." plus its key.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.gui.base.BB2Node;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import twaver.ElementAttribute;

/**
 * 显示 BB2Node。 BB2Node 一般存放它自己的 Key/Value 集合
 */
public class JobTimeHistoryTable extends HyperElementTable
{
	public JobTimeHistoryTable()
	{
	    List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
	    // Only the employee-names column takes spare width; total time and day keep their own.
	    attributes.add(createElementAttribute("employeeNames", M2Util.getString("TimeTable.EmployeeNames"), new EmployeeNamesRenderer(), true));	 
	    attributes.add(createElementAttribute("totalTime", M2Util.getString("TimeTable.TotalTime"), new TimeLengthRenderer(), false));	  	    
	    attributes.add(createElementAttribute("day", M2Util.getString("TimeTable.Day"), new DateRenderer(), false));	   	    
	    registerElementClassAttributes(BB2Node.class, attributes);
        initExtendColumn();
        // Rows are 70 pixels high.
        this.setRowHeight(70);
	}
	
    /**
     * Maps a key to the client property "bb2."+key with the given title and renderer. The expend
     * flag decides whether the column may take spare width.
     */
    private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend)
    {
    	ElementAttribute att = createClientProperty("bb2." + key, title, false, renderer);
    	att.setExtraWidthAssignable(expend);
        return att;
    }
}
