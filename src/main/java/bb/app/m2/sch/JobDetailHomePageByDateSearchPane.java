/*
 * Builds the home-page search form for scheduled jobs, with date type, date range, work order,
 * item, work center, added-by and status fields, and produces the paged list UI that runs the
 * search. getSearchResultUI returns an anonymous AbstractListUI whose queryFromServer and
 * getTotalCount both call SchUtil with the same filter values, so the page rows and the total
 * count describe one result set. The second constructor builds a pane with no fields; its list
 * ignores the form and lists every job of one work order and item in any status. Rows open a
 * JobDetailUI by job ID, either through the action manager or through a hyperlink column.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.app.m2.sch.terminal.JobDetailUI;
import bb.gui.AbstractMainUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BaseListTable;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.DateTypeComboBox;
import bb.gui.swing.HyperLinkAction;
import bb.gui.swing.JDateFromFirstDayPicker;
import bb.gui.swing.JDateToTodayPicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextField;

import twaver.table.TTable;

public class JobDetailHomePageByDateSearchPane extends HomePageMultiRowSearchPane 
{
	public JobDetailHomePageByDateSearchPane() 
	{
		// The label array and the component array are parallel, and the list UI below reads values
		// by the same positions: 0 date type, 1 from, 2 to, 3 work order, 4 item, 5 work center, 6
		// added by, 7 status. Reordering either array means updating every getValue index.
		super(
				new String [] 
                       {
				         M2Util.getString("JobDetailHomePageByDateSearchPane.DateType"), 
				         GeneralUtil.getString("General.FromDateSemicolon"),
				         GeneralUtil.getString("General.ToDateSemicolon"),
				         ManufacturingUtil.getString("TimeCardHomePageByDateSearchPane.WO"), 
				         ManufacturingUtil.getString("WOWorkInstructionGeneralPane.Item"), 
				         ManufacturingUtil.getString("TimeCardHomePageByDateSearchPane.WorkCenter"),
				         M2Util.getString("JobDetailHomePageByDateSearchPane.Addby"),
				         M2Util.getString("JobTimeDetailUI.Status")
                       },
                new JComponent [] 
                       {
                         new DateTypeComboBox(
                         new String [] {"Activity Date", "Schedule Date"}), 
                         new JDateFromFirstDayPicker(), 
                         new JDateToTodayPicker(), 
                         new JTextField(),
                         new JTextField(),
                         new JTextField(),
                         new JTextField(),
                         new JobStatusComboBox ()
                       },
                 M2Util.getString("AppTrialUI.2SearchJobsbyDate")
               );
	}
	
	
	
	private String woNumber = "";
	private String woiNumber = "";
	
	private boolean isShowAllJobDetail = false;
	/**
	 * when show all job detail
	 **/
	public JobDetailHomePageByDateSearchPane(String woNumber,String woiNumber) 
	{
		// No field definitions are passed, so this pane has no form inputs; the flag set below
		// makes the list UI use the stored work order and item numbers instead.
		super(null);
		this.woNumber = woNumber;
		this.woiNumber = woiNumber;
		this.isShowAllJobDetail = true;
	}
	
	public ClientUI getSearchResultUI() throws ServerActionException
	{
		// The permission check runs first, before the list UI is created.
		CompanySettingServerActionManager.getInstance().checkM2SchedulePermission();
		AbstractListUI ui =
			new AbstractListUI()
			{
				
				// Each accessor casts the value at its fixed form position, so each cast only
				// holds while the component at that index returns that type.
				private Date getDateFrom()
				{
					return (Date)getValue(1);
				}
				private Date getDateTo()
				{
					return (Date)getValue(2);
				}
				private String getWoNumber()
				{
					return (String)getValue(3);
				}
				private String getWoItemNumber()
				{
					return (String)getValue(4);
				}
				private String getWokeCenter()
				{
					return (String)getValue(5);
				}
				
				// Date type and added-by are not separate SchUtil parameters, so they travel in
				// this map under the keys "DateType" and "ScheduleStaff".
				private Map<String, Object> getMoreParameters() 
				{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("DateType", getValue(0));
					map.put("ScheduleStaff", getValue(6));
					return map;
				}

				// The status combo may give an Integer or a String; an Integer becomes its decimal
				// text, for example 3 becomes "3", and null stays null, so SchUtil always receives
				// a String.
				private String getOperateState()
				{
					Object obj = getValue(7);
					if(obj != null && obj instanceof Integer)
						return ((Integer)obj) + "";
					return (String)obj;
				}

					// Pages through the results using firstIndex and maxLength; the filters must
					// match those in getTotalCount or the pager's count and rows will disagree.
					@Override
					public Collection queryFromServer(int firstIndex,
							int maxLength) throws ServerActionException 
					{	
						// In show-all mode the dates and work center are null, the status is "ALL"
						// and no extra map is sent, so only the stored work order and item numbers
						// filter the result.
						if(isShowAllJobDetail)
						{
							return SchUtil.findJobsByDate(JobDetailHomePageByDateSearchPane.this.woNumber,
															JobDetailHomePageByDateSearchPane.this.woiNumber,
															null,
															null,
															null,
															"ALL",
															null,
															firstIndex,
															maxLength);
						}
						else
						{
							return SchUtil.findJobsByDate(getWoNumber(), 
									getWoItemNumber(), 
									getWokeCenter(), 
									getDateFrom(), 
									getDateTo(),
									getOperateState(),
									getMoreParameters(),
									firstIndex, 
									maxLength);
						}
					}

					@Override
					public int getTotalCount() throws ServerActionException 
					{
						if(isShowAllJobDetail)
						{
							return SchUtil.getJobsByDateCount(JobDetailHomePageByDateSearchPane.this.woNumber, 
															JobDetailHomePageByDateSearchPane.this.woiNumber, 
															null,
															null, 
															null,
															"ALL",
															null);
						}
							else
						{
							return SchUtil.getJobsByDateCount(getWoNumber(), 
									getWoItemNumber(), 
									getWokeCenter(), 
									getDateFrom(), 
									getDateTo(),
									getOperateState(),
									getMoreParameters());
						}
					}

					
					// Rows are built as JobReviewVO, which both detail-opening paths below rely on
					// with their instanceof checks.
					protected Class getVOClass()
					{
						return JobReviewVO.class;
					}
					
					protected AbstractActionManager createActionManager()
					{
						return new AbstractActionManager(this)
						{
							// Any row that is not a JobReviewVO yields null here; otherwise the
							// detail UI is created from the row's job ID with the flag false,
							// unlike the hyperlink path, which passes true.
							protected ClientUI getDetailUI(Object vo)
								throws ServerActionException
							{
								if(vo instanceof JobReviewVO)
								{
									JobDetailUI ui = new JobDetailUI(null,((JobReviewVO)vo).getJobID(),false);
									return ui;
								}
								return null;
							} 

							// Returning null here means this list offers no way to add a job.
							protected ClientUI getAddUI()
							{
								return null;
							}
						};
					}

          @Override
          public TTable createTable()
          {
          	BaseListTable table = (BaseListTable)super.createTable();
          	// Column 8 becomes a hyperlink; a click acts only when exactly one row is selected and
          	// the cell's Long value is not 0.
          	table.setHyperAction(8, new HyperLinkAction()
          	{
							public void hyperLinkClicked(int row, int column,Object value)
							{
								if(getTable().getSelectedRowCount() == 1 && 
										(Long)value != 0  && 
										!((Long)value).equals("0"))
								{
								  // The row's value object is read as the last element of the
								  // selected row vector, then opened in a new main-window tab.
								  Vector currentRow = (Vector)getTable().getTableModel().getSelectedRows().get(0);
									Object vo = currentRow.get(currentRow.size() - 1);
									if(vo instanceof JobReviewVO)
									{
							      JobDetailUI ui = new JobDetailUI(null,((JobReviewVO)vo).getJobID(), true);
							      AbstractMainUI.getInstance().showTab(ui);
									}
								}
							}
          	});
      			return table;
          }


          public String getHeaderTitle()
          {
         	 return M2Util.getString("AppTrialUI.2SearchJobsbyDate");
          }

      };
      // The quick search pane is removed because this list is driven by the multi-row form rather
      // than by a single search box.
      ui.getOperationPane().deleteQuickSearchPane();
			return ui;
	 }
}
