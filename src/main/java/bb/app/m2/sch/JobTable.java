/*
 * Sets up the grid of scheduling jobs. The constructor builds one column descriptor for each job
 * property, pairing a client property key with a localized title and its own cell renderer. It
 * then registers the whole list for BB2Node elements and sets up the extending column. All keys go
 * through the private helper, which is the one place where the key prefix and the extra-width flag
 * are applied.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.gui.base.BB2Node;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberWithoutTailZeroRenderer;
import bb.gui.swing.renderer.EmployeeRenderer;
import bb.gui.swing.renderer.WCRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import twaver.ElementAttribute;

public class JobTable extends HyperElementTable{
	public JobTable(){
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		
		attributes.add(createElementAttribute("scheduledDate", M2Util.getString("JobTable.Date"), new DateRenderer(), false));
		attributes.add(createElementAttribute("scheduledWorkCenterID", M2Util.getString("JobTable.WC"), new WCRenderer(), false));
		attributes.add(createElementAttribute("vO.workOrderNumber", M2Util.getString("JobTable.WO"), new WCRenderer(), false));
		attributes.add(createElementAttribute("vO.workOrderItemNumber", M2Util.getString("JobTable.Item"), new LeftRenderer(), false));
		attributes.add(createElementAttribute("vO.seqNumber", M2Util.getString("JobTable.Seq"), new CenteredRenderer(), false));
		attributes.add(createElementAttribute("vO.quantity", M2Util.getString("JobTable.Qty"), new LeftRenderer(), false));
		attributes.add(createElementAttribute("vO.partNumber", M2Util.getString("JobTable.Pn"), new LeftRenderer(), false));
		attributes.add(createElementAttribute("vO.partType", M2Util.getString("JobTable.Type"), new CenteredRenderer(), false));
		// Only this column and Comments pass true, so they are the only columns allowed to take
		// leftover width when the table is wider than its columns need.
		attributes.add(createElementAttribute("vO.partDescription", M2Util.getString("JobTable.Description"), new LeftRenderer(), true));
		
		attributes.add(createElementAttribute("jobTime", M2Util.getString("JobTable.TimeScheduled"), new NumberWithoutTailZeroRenderer(), false));
		attributes.add(createElementAttribute("usedTime", M2Util.getString("JobTable.TimeUsed"), new NumberWithoutTailZeroRenderer(), false));
		
		attributes.add(createElementAttribute("scheduledState", M2Util.getString("JobTable.SchState"), new ScheduleStateRenderer(), false));
		attributes.add(createElementAttribute("operateState", M2Util.getString("JobTable.OpState"), new OperateStateRenderer(), false));
		attributes.add(createElementAttribute("lastBeginEmployeeID", M2Util.getString("JobTable.EmployeeID"), new EmployeeRenderer(), false));
		attributes.add(createElementAttribute("lastBeginEmployeeName", M2Util.getString("JobTable.EmployeeName"), new LeftRenderer(), false));
		attributes.add(createElementAttribute("comments", M2Util.getString("JobTable.Comments"), new LeftRenderer(), true));
		
		
		// The columns are registered for elements of class BB2Node, and initExtendColumn runs only
		// after that registration.
		registerElementClassAttributes(BB2Node.class, attributes);
		
		initExtendColumn();
	}
	
	/**
	 * Prefixes the key, so "scheduledDate" becomes the client property "bb2.scheduledDate". The
	 * expend flag decides whether this column may receive extra width.
	 */
	private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend){
		ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}
	
}
