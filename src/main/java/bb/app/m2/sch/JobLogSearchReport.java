/*
 * A paged, read-only list of job log entries with a search bar above it. The base list calls
 * getTotalCount and queryFromServer when it loads. Both read the current search fields and pass
 * the same job ID, work order, item, sequence and date range to SchUtil, so the row count and the
 * pages agree. Rows are JobLogVO objects, and the table columns are keyed by "bb2." plus that
 * class's property names. The two operate state columns turn stored integers into SchUtil's state
 * text. The search button, or Enter once the panel is shown, re-runs the query through refresh().
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.DefaultHyperRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import twaver.ElementAttribute;
import twaver.table.TTable;

public class JobLogSearchReport extends AbstractListUI {

	private JTextField txtJobID = new JTextField(10);
	private JTextField txtSeq = new JTextField(3);
	private JTextField txtWorkOrderNumber = new JTextField();
	private JTextField txtWoItemNumber = new JTextField(5);
	/**
	 * The start date defaults to the first day of the current month, with the time stripped.
	 */
	private JDatePicker txtFromDate = new JDatePicker(BB2Util.getDateWithoutTime(BB2Util.getMonthFirstDate(new Date())));
	/**
	 * The end date defaults to today with the time stripped; getDateTo later stretches it to the
	 * end of that day.
	 */
	private JDatePicker txtToDate = new JDatePicker(BB2Util.getDateWithoutTime(new Date()));
	private BB2UIButton btnSearch = new BB2UIButton(M2Util
			.getString("TimeCardListUI.SearchButton"));

	public JobLogSearchReport(){
		super(false);
		init();
		// Each time the panel is shown, the search button becomes the main window's default
		// button, so Enter starts a search. The call is queued with invokeLater so it runs after
		// the show event has been handled.
		addComponentListener(new ComponentAdapter(){
			@Override
			public void componentShown(ComponentEvent arg0) {
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						MainUI.getInstance().getRootPane().setDefaultButton(btnSearch);
					}					
				});
			}
		});
	}
	
	/**
	 * Order matters here: the add, edit and delete buttons come off the operation pane, the search
	 * bar is built, and only then does refresh() run the first query with the default dates.
	 */
	private void init(){
		setTitle(M2Util.getString("AppTrialUI.JobLog"));
		
		// remove buttons
		getOperationPane().remove(getOperationPane().getAddButton());
		getOperationPane().remove(getOperationPane().getEditButton());
		getOperationPane().remove(getOperationPane().getDeleteButton());

		// add search panel
		JPanel topPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		topPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		add(topPane, BorderLayout.NORTH);

		// create search paras
		topPane.add(new JLabel(M2Util.getString("WhatifHomeUI.LabelID")));
		topPane.add(txtJobID);
		topPane.add(new JLabel(M2Util.getString("TimeCardListUI.WorkOrderID")));
		// This field was created without a column count, so its width is set here.
		txtWorkOrderNumber.setColumns(7);
		txtWorkOrderNumber.setToolTipText(M2Util.getString("TimeCardListUI.WorkOrderIDTip"));
		topPane.add(txtWorkOrderNumber);
		topPane.add(new JLabel(M2Util.getString("AppM2UI.WorkOrderInspectionWi")));
		topPane.add(txtWoItemNumber);
		txtSeq.setColumns(3);
		topPane.add(new JLabel(M2Util.getString("TimeCardListUI.SeqNumber")));
		topPane.add(txtSeq);
		
		topPane.add(new JLabel(M2Util.getString("JobLogSearchReport.DateFrom")));
		topPane.add(txtFromDate);
		// An empty label that only adds space between the two date pickers.
		topPane.add(new JLabel(" "));
		topPane.add(new JLabel(M2Util.getString("JobLogSearchReport.DateTo")));
		topPane.add(txtToDate);
		
		// make search button
		btnSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		topPane.add(btnSearch);
		
		// The first load uses the default range, from the start of this month to today.
		refresh();

		// set title
		setHeaderTitle(M2Util.getString("AppTrialUI.JobLog"));
		
	}
	
	private String getJobID(){
	    return txtJobID.getText().trim();
	}

	private String getWo(){
	    return txtWorkOrderNumber.getText().trim();
	}

	private String getWi(){
	    return txtWoItemNumber.getText().trim();
	}

	private String getSeq(){
		return txtSeq.getText();
	}

	private Date getDateFrom(){
		return txtFromDate.getSelectedDate();
	}
	/**
	 * The end date is moved to the latest time of the chosen day, so entries logged at any hour of
	 * that day fall inside the range; choosing today covers everything up to midnight.
	 */
	private Date getDateTo(){
		return BB2Util.getDateWithMaxTime(txtToDate.getSelectedDate());
	}
	@Override
	protected Class getVOClass() {
		return JobLogVO.class;
	}

	@Override
	public int getTotalCount() throws ServerActionException {
		// This must use the same filters as queryFromServer, or the page count would not match the
		// rows returned.
		return SchUtil.getJobLogCount(getJobID(), getWo(), getWi(),getSeq(),getDateFrom(),getDateTo());
	}
	
    @Override
    public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
        // firstIndex and maxLength are the page window chosen by the base list.
        return SchUtil.findJobLog(getJobID(), getWo(), getWi(),getSeq(),getDateFrom(),getDateTo(), firstIndex, maxLength);
    }    

	@Override
	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
        
        ArrayList<ElementAttribute> attrs = new ArrayList<ElementAttribute>();
        
        // Each column key is this prefix plus a JobLogVO property name, for example "bb2.ldate".
        String prex = "bb2.";

        attrs.add(HyperElementTable.createClientProperty(prex + "ldate", 
        		M2Util.getString("InspectionPrintGenerator.date"), false,new TimeWithoutTimeZoneRenderer()));
        
        attrs.add(HyperElementTable.createClientProperty(prex + "jobID", 
        		M2Util.getString("JobTimeDetailUI.JobNumber"), false));
        attrs.add(HyperElementTable.createClientProperty(prex + "wo", 
        		M2Util.getString("JobOverdueReviewUI.WOID"), false));
        attrs.add(HyperElementTable.createClientProperty(prex + "wi", 
        		M2Util.getString("JobOverdueReviewUI.Item"), false));
        attrs.add(HyperElementTable.createClientProperty(prex + "seq", 
        		M2Util.getString("JobOverdueReviewUI.Seq"), false));
        
        // Both state columns hold raw integers; OpStateRenderer shows them as state names.
        attrs.add(HyperElementTable.createClientProperty(prex + "oldOpState", 
        		M2Util.getString("JobLogSearchReport.OldOpState"), false,new OpStateRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prex + "newOpState", 
        		M2Util.getString("JobLogSearchReport.NewOpState"), false,new OpStateRenderer()));
        attrs.add(HyperElementTable.createClientProperty(prex + "luser", 
        		M2Util.getString("WorkCenterAssignmentUI.Users"), false));
        
        // The attributes must be registered before initExtendColumn builds the columns.
        table.registerElementClassAttributes(attrs);

        table.initExtendColumn();

        return table;
	}
	
	/**
	 * The default renderer runs first, and the text is replaced only when the cell value is an
	 * Integer. Null and other values keep the default text.
	 */
	public static class OpStateRenderer extends DefaultHyperRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			if (value instanceof Integer) {
				int opstate = (Integer) value;
				String text = SchUtil.getOperateStateString(opstate);
				setText(text);
			}
			return this;
		}
	}

}
