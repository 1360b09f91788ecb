/*
 * Searches job logs: six input rows (job ID, work order, item, sequence and a date range) feed an
 * anonymous paged list UI. Its query and count methods pass the same six criteria to SchUtil and
 * read them through getValue on every call, so each query or count uses the values the inputs hold
 * at that moment. Results are shown in a table whose two operation state columns turn integer
 * codes into text through OpStateRenderer.
 */
package bb.gui.mes.schedule;

import bb.app.m2.M2Util;
import bb.app.m2.sch.JobLogVO;
import bb.app.m2.sch.SchUtil;
import bb.common.BB2Util;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.DefaultHyperRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

import twaver.ElementAttribute;
import twaver.table.TTable;

public class MESScheduleHomePageSearchJobLog extends HomePageMultiRowSearchPane
{

	public MESScheduleHomePageSearchJobLog()
	{
		// The date range defaults to the first day of the current month through today, both with
		// the time stripped; opened on the 17th, for example, the search covers the 1st to the
		// 17th.
		super(
				new String[] {
						M2Util.getString("WhatifHomeUI.LabelID"),
						M2Util.getString("TimeCardListUI.WorkOrderID"),
						M2Util.getString("AppM2UI.WorkOrderInspectionWi"),
						M2Util.getString("TimeCardListUI.SeqNumber"),
						M2Util.getString("JobLogSearchReport.DateFrom"),
						M2Util.getString("JobLogSearchReport.DateTo")
					},
				new JComponent[] {
						new JTextField(10),
						new JTextField(3),
						new JTextField(),
						new JTextField(5),
						new JDatePicker(BB2Util.getDateWithoutTime(BB2Util.getMonthFirstDate(new Date()))),
						new JDatePicker(BB2Util.getDateWithoutTime((new Date())))
					},
					M2Util.getString("AppTrialUI.JobLog"));
	}
	
	@Override
	public ClientUI getSearchResultUI() throws ServerActionException
	{
		CompanySettingServerActionManager.getInstance().checkM2SchedulePermission();
		AbstractListUI ui = new AbstractListUI() {

			// The getters cast getValue by index: indexes 0 to 3 are the text fields and 4 and 5
			// the date pickers, so reordering the constructor's rows means changing these indexes
			// too.
			private String getJobID()
			{
				return (String) getValue(0);
			}

			private String getWo()
			{
				return (String) getValue(1);
			}

			private String getWi()
			{
				return (String) getValue(2);
			}

			private String getSeq()
			{
				return (String) getValue(3);
			}

			private Date getDateFrom()
			{
				return (Date) getValue(4);
			}

			// Unlike the start date, the end date goes through BB2Util.getDateWithMaxTime, which
			// makes the end day part of the range instead of cutting it off at its start.
			private Date getDateTo()
			{
				return BB2Util.getDateWithMaxTime((Date) getValue(5));
			}

			@Override
			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException
			{
				return SchUtil.findJobLog(
						getJobID(), getWo(), getWi(), getSeq(),
						getDateFrom(), getDateTo(), 
						firstIndex, maxLength);
			}

			@Override
			public int getTotalCount() throws ServerActionException
			{
				return SchUtil.getJobLogCount(
						getJobID(), getWo(), getWi(), getSeq(), getDateFrom(), getDateTo());
			}

			@Override
			protected Class getVOClass() 
			{
				return JobLogVO.class;
			}

			@Override
			protected TTable createTable()
			{
				// Columns are added in the order shown, each bound to a property named with the
				// bb2. prefix, and are all registered before initExtendColumn is called.
				HyperElementTable table = new HyperElementTable();
				ArrayList<ElementAttribute> attrs = new ArrayList<ElementAttribute>();
				String prex = "bb2.";
				attrs.add(HyperElementTable.createClientProperty(prex+"ldate",
						M2Util.getString("InspectionPrintGenerator.date"), false, new TimeWithoutTimeZoneRenderer()));
				attrs.add(HyperElementTable.createClientProperty(prex+"jobID",
						M2Util.getString("JobTimeDetailUI.JobNumber"), false));
				attrs.add(HyperElementTable.createClientProperty(prex+"wo",
						M2Util.getString("JobOverdueReviewUI.WOID"), false));
				attrs.add(HyperElementTable.createClientProperty(prex+"wi",
						M2Util.getString("JobOverdueReviewUI.Item"), false));
				attrs.add(HyperElementTable.createClientProperty(prex+"seq",
						M2Util.getString("JobOverdueReviewUI.Seq"), false));
				// Both operation state columns use OpStateRenderer, so their integer codes show as
				// text.
				attrs.add(HyperElementTable.createClientProperty(prex+"oldOpState",
						M2Util.getString("JobLogSearchReport.OldOpState"), false, new OpStateRenderer()));
				attrs.add(HyperElementTable.createClientProperty(prex+"newOpState",
						M2Util.getString("JobLogSearchReport.NewOpState"), false, new OpStateRenderer()));
				attrs.add(HyperElementTable.createClientProperty(prex+"luser",
						M2Util.getString("WorkCenterAssignmentUI.Users"), false));
				table.registerElementClassAttributes(attrs);
				table.initExtendColumn();
				return table;
			}

			@Override
			public String getHeaderTitle()
			{
				return M2Util.getString("AppTrialUI.JobLog");
			}
		};
		return ui;
	}
	
	/**
	 * Shows an integer operation state as the text from SchUtil.getOperateStateString; for null or
	 * other types it keeps whatever text the superclass set.
	 */
	public static class OpStateRenderer extends DefaultHyperRenderer 
	{
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Must run first, because it sets up the cell whose text is replaced just below.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			if (value instanceof Integer)
			{
				int opstate = (Integer) value;
				String text = SchUtil.getOperateStateString(opstate);
				setText(text);
			}
			
			return this;
		}
	}
}
