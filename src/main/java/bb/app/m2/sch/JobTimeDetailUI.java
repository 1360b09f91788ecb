/*
 * Shows the recorded time entries of one scheduling job in a window. Read-only job facts sit on
 * top, a table of time records fills the middle and an OK button pane sits at the bottom. The
 * constructor builds the layout, fetches a fresh copy of the job to get its part description, then
 * fills the table through reloadData. The change-times cell renderer calls reloadData again after
 * it saves an edit, so the rows follow the server after each change.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.app.m2.sch.terminal.TimeDetailIDRenderer;
import bb.common.PartPK;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.PartPKPane;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;
import bb.gui.swing.WCBrowsePane;
import bb.gui.swing.browserpane.WOBrowserPane;
import bb.gui.swing.renderer.EmployeeRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;

import twaver.ElementAttribute;
import twaver.ResizableNode;

public class JobTimeDetailUI extends ClientUI {
	
	/**
	 * The job whose times are shown; its ID, as a string, is the lookup key both for the server
	 * copy and for findTimes.
	 */
	private JobElement job = null;
	/**
	 * Built in init from the server copy of the job, and stays null if that fetch fails.
	 */
	private JobHelper helper = null;
	private HyperElementTable table = new HyperElementTable();
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok");
	
	public JobTimeDetailUI(JFrame parent, JobElement job) {
		this.job = job;
		// init runs first, so the table has its columns registered before reloadData fills it.
		init();
		reloadData();
		ClientUtil.setupWindow(this);
	}
	
	private void init(){
		setTitle(M2Util.getString("JobTimeDetailUI.Title"));
		add(buttonPane, BorderLayout.SOUTH);
		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
		add(centerPane, BorderLayout.CENTER);
		
		// If the job cannot be fetched, the error is shown and the rest of init is skipped. The
		// button pane and empty center pane stay, no header fields or columns are set up, and the
		// constructor still goes on to reloadData.
		try {
			helper = new JobHelper(SchUtil.getJob(job.getID().toString()));
		} catch (ServerActionException e) {
			ClientUtil.showException(this,e);
			return;
		}
		
		JPanel generalPane = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
		generalPane.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));
		generalPane.add(new JLabel(M2Util.getString("JobTimeDetailUI.PartNumber")));
		//add pn pane 
		PartPKPane txtPart = new PartPKPane();
		txtPart.setPK(new PartPK(job.getVO().getPartNumber(), job.getVO().getPartType()));
		generalPane.add(txtPart);
		
		generalPane.add(new JLabel(M2Util.getString("JobTimeDetailUI.PartDescription")));
		DisplayTextField txtPartDesc =  new DisplayTextField();
		txtPartDesc.setText(helper.getPartDescription());
		generalPane.add(txtPartDesc);
		
		generalPane.add(new JLabel(M2Util.getString("JobTimeDetailUI.WorkOrder")));
		//add wo pane
		WOBrowserPane txtWo = new WOBrowserPane();
		// Joins the work order and item with a dot, so order 1234 item 2 shows as "1234.2".
		txtWo.setText(job.getVO().getWorkOrderNumber()+"."+job.getVO().getWorkOrderItemNumber());
		generalPane.add(txtWo);
		
		generalPane.add(new JLabel(M2Util.getString("JobTimeDetailUI.Status")));
		//add status
		generalPane.add(new DisplayTextField(job.getVO().getWorkOrderStatus()));
		
		generalPane.add(new JLabel(M2Util.getString("JobTimeDetailUI.DueDate")));
		//add due date
		generalPane.add(new DisplayTextField(ClientUtil.getDateLocalString(job.getVO().getDueDate())));
		
		generalPane.add(new JLabel(M2Util.getString("JobTimeDetailUI.SeqNumber")));
		//add seq
		generalPane.add(new DisplayTextField(job.getVO().getSeqNumber()));
		generalPane.add(new JLabel(M2Util.getString("JobTimeDetailUI.WorkCenter")));
		//add wc
		WCBrowsePane txtWc = new WCBrowsePane();
		txtWc.setText(job.getVO().getWorkCenterID());
		generalPane.add(txtWc);
		add(generalPane, BorderLayout.NORTH);
		
		// Every key goes through createColumn, which adds the "bb2." prefix.
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(createColumn("jobID", M2Util.getString("JobTimeDetailUI.JobNumber"), new LeftRenderer(),false));
		attributes.add(createColumn("iD", M2Util.getString("JobTimeDetailUI.TimeNumber"), new CenteredRenderer(),false));
		attributes.add(createColumn("timeDetailID", M2Util.getString("JobTimeDetailUI.TimeDetailNumber"), new TimeDetailIDRenderer(),false));
		attributes.add(createColumn("employeeID", M2Util.getString("JobTimeDetailUI.EmployeeID"), new EmployeeRenderer(),false));
		// Employee name is the only column here given extra width.
		attributes.add(createColumn("employeeName", M2Util.getString("JobTimeDetailUI.EmployeeName"), new LeftRenderer(),true));
		attributes.add(createColumn("beginTime", M2Util.getString("JobTimeDetailUI.StartTime"), new TimeWithoutTimeZoneRenderer(),false));
		attributes.add(createColumn("endTime", M2Util.getString("JobTimeDetailUI.StopTime"), new TimeWithoutTimeZoneRenderer(),false));
		attributes.add(createColumn("timeClockString", M2Util.getString("JobTimeDetailUI.TimeLength"), new RightRenderer(),false));
		
		// Its renderer, JobTimeDetailUpdateRenderer, makes this cell an action that opens the
		// dialog for editing the row's start and stop times.
		attributes.add(createColumn("text:Change Times", M2Util.getString("JobTimeDetailUI.ChangeTimes"), new JobTimeDetailUpdateRenderer(),false));
		
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();
		centerPane.add(new JScrollPane(table), BorderLayout.CENTER);
	}
	
	/**
	 * Fetches the job's time records by job ID and hands the collection to the table. It then
	 * wraps each TimeVO in a ResizableNode as its business object and adds the node to the data
	 * box. Any exception is shown in a dialog rather than thrown, and an empty result adds no
	 * nodes.
	 */
	public void reloadData(){
		try {
			Collection<TimeVO> times = SchUtil.findTimes(job.getID().toString());
			table.installTableData(times);
			for (TimeVO vo : times) {
				ResizableNode node = new ResizableNode();
				node.setBusinessObject(vo);
				table.getDataBox().addElement(node);
			}
		} catch (Exception e) {
			ClientUtil.showException(this, e);
		}
	}
	
	/**
	 * Same key prefixing as the job grid, so "jobID" becomes "bb2.jobID". The extend flag sets
	 * whether the column may take extra width.
	 */
	private ElementAttribute createColumn(String key, String displayName, TableCellRenderer renderer,boolean extend) {
		key = "bb2." + key;
		ElementAttribute attr = HyperElementTable.createClientProperty(key, displayName, false, renderer);
		attr.setExtraWidthAssignable(extend);
		return attr;
	}
}
