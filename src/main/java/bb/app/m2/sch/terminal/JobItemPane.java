/*
 * Renders one job as a card in a job list, built from a single record map wrapped in a JobHelper.
 * The constructor calls init, which builds one HTML table label and a left-hand column of buttons.
 * The label shows status, dates, customers, part, used time with a progress bar, and scheduled
 * state. The detail button and the repeat flow both go through showJobDetail, which asks the
 * owning list pane for its JobConsoleUI. For jobs dated before today, and only when the app config
 * allows repeats, repeatNewJob asks for minutes, duplicates the job, opens the copy and refreshes
 * the console. Values captured in init are read back through the getters.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.JobDetailHomePageByDateSearchPane;
import bb.app.m2.sch.JobHelper;
import bb.app.m2.sch.SchUtil;
import bb.common.BB2Util;
import bb.gui.AbstractMainUI;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.VerticalLayout;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import twaver.TWaverUtil;

public class JobItemPane extends JPanel
{
	/**
	 * Owning list pane, used only by showJobDetail to reach the console UI, so it must be non-null
	 * by the time a button is clicked.
	 */
	private AbstractJobListPane jobListPane = null;
	
	private String workOrderNumber = "";
	private String workOrderItemNumber = "";
	private String seq = "";
	private Date scheduledDate = null;
	private Date workOrderDueDate = null;
	private Date activityDate = null;
	/**
	 * Position passed in by the caller, shown as "(index)" on the detail button and returned by
	 * getIndex.
	 */
	private int index = 0;
	
	public JobItemPane(AbstractJobListPane jobListPane, Object vo, int index)
	{
		this.jobListPane = jobListPane;
		this.index  = index;
		// Any failure while building, including a vo that is not a Map or a failing helper or
		// server call, is shown to the user instead of being thrown, which can leave the pane
		// partly built.
		try
		{
			init(vo, index);
		}
		catch(Exception ex)
		{
			ClientUtil.showException(ex);
		}
	}
	
	private void init(Object vo, int index)throws Exception
	{
        final Map map = (Map)vo;
        final JobHelper helper = new JobHelper(map);
        
		// Accumulates one HTML table with two label/value pairs per row; a single JLabel renders
		// the whole string.
		String name = "<html><table>";
		final String opStatus = helper.getOperateStateString();
		name += "<tr><td><b>" + M2Util.getString("AbstractJobListPane.JobStatus") + "</b></td><td><b><font size=6>" + opStatus + "</font></b></td>";
		name +="<td><b>" + M2Util.getString("AbstractJobListPane.WorkOrder") + "</b></td><td>" + helper.getWorkOrderNumber() + "." + 
		                          helper.getWorkOrderItemNumber() + "  #" + helper.getSetID() + "." + helper.getSeqNumber() +"</td>";
		
		name +="</tr>";
		
		// activityDate takes the job's scheduled date and scheduledDate takes getJobAdate; the
		// getters return them as stored.
		this.activityDate = helper.getJobScheduledDate();
		this.workOrderNumber = helper.getWorkOrderNumber();
		this.workOrderItemNumber = helper.getWorkOrderItemNumber();
		this.seq = helper.getSeqNumber();
		this.workOrderDueDate = helper.getDueDate();
		this.scheduledDate = helper.getJobAdate();
        
        // Day offset of the job date from today picks the relative label: 0 gives Today, 1
        // Tomorrow, 3 gives "3" plus DaysLater, -1 Yesterday, -4 gives "4" plus DaysAgo. The
        // ranges do not overlap, so at most one branch sets the text.
        int offset =SchUtil.getDateOffsetToToday(activityDate);
        String offsetString ="";
        
        if(offset == 0)
        {
            offsetString = M2Util.getString("AbstractJobListPane.Today") + "";
        }
        
        if(offset == 1)
        {
            offsetString = M2Util.getString("AbstractJobListPane.Tomorrow");
        }
        
        if(offset > 1)
        {
            offsetString = Math.abs(offset) + M2Util.getString("AbstractJobListPane.DaysLater");
        }
        
        if(offset == -1)
        {
            offsetString = M2Util.getString("AbstractJobListPane.Yesterday");
        }
        if(offset < -1)
        {
            offsetString = Math.abs(offset) + M2Util.getString("AbstractJobListPane.DaysAgo");
        }
        
        String dateString = ClientUtil.getDateLocalString(activityDate)  + " (" + offsetString + ")";
        
        // Past job dates (negative offset) are drawn in red.
        String fontTag = "<font size=6";
        if(offset < 0)
        {
            fontTag +=" color=red";
        }
        fontTag +=">";
		name += "<tr><td><b>" + M2Util.getString("AbstractJobListPane.JobDate") +"</b></td><td><b>" + fontTag + dateString + "</font></b></td>";
	    name += "<td><b>" + M2Util.getString("AbstractJobListPane.ScheduledDate") + "</b></td><td>" + ClientUtil.getDateLocalString(scheduledDate) + "</td>";
	    name += "</tr>";
		name +="<tr><td><b>" + M2Util.getString("AbstractJobListPane.WorkCenter") + "</b></td><td><b>" + helper.getWorkCenter() + "</b></td>";
		name += "<td><b>" + M2Util.getString("AbstractJobListPane.DueDate") + "</b></td><td>"+ ClientUtil.getDateLocalString(helper.getDueDate()) +"</td>";
		name +="</tr>";
		
      
		// A failing customer lookup is reported but does not stop the card; the card is then built
		// without the customer row.
		try
		{
	        if(SchUtil.isShowCustomerInfo())
	        {
		        String customers = SchUtil.getJobCustomerString(SchUtil.getJobCustomers(helper.getWorkOrderNumber(), helper.getWorkOrderItemNumber()), "<br>");
		        
				name +="<tr><td><b>" + M2Util.getString("AbstractJobListPane.JobCustomers") + "</b></td><td color=red><b>" + customers + "</b></td></tr>";
				
	        }
		}
		catch(Exception ex)
		{
			ClientUtil.showException(ex);
		}
		
		name +="<tr><td><b>" + M2Util.getString("AbstractJobListPane.JobID") + "</b></td><td>" + helper.getID().toUpperCase() + "</td>";
		name += "<td><b>" + M2Util.getString("AbstractJobListPane.Part") + "</b></td><td>" + helper.getPartNumber() + ", " + helper.getPartType() +", " + helper.getPartDescription() +"</td>";
		name += "</tr>";
		name += "<tr><td><b>" + M2Util.getString("AbstractJobListPane.EstTime") + "</b></td><td>" + helper.getJobTimeString() + "</td>";
		name += "<td><b>" + M2Util.getString("AbstractJobListPane.SeqDesc") + "</b></td><td>" + helper.getSeqHtmlDescription() + "</td>";
		name += "</tr>";
		
		long clockTime = helper.getUsedTime();

		String timeUsedString = SchUtil.getTimeClockString(clockTime);
		
		// With split labor the used-time cell shows helper.getHours(); otherwise it shows the used
		// time formatted as a clock string.
		if(SchUtil.isSplitLabor())
		{
			name += "<tr><td><b>" + M2Util.getString("AbstractJobListPane.UsedTime") + "</b></td><td>" + helper.getHours() + "</td>";
		}
		else
		{
			name += "<tr><td><b>" + M2Util.getString("AbstractJobListPane.UsedTime") + "</b></td><td>" + timeUsedString + "</td>";
		}


		
		// Newlines become <br> so multi-line comments keep their breaks inside the HTML label.
		String comments = ClientUtil.replaceStringNew(helper.getComments(), "\n", "<br>");
		
		name += "<td><b>" + M2Util.getString("AbstractJobListPane.JobComments") + "</b></td><td color=red>" +comments +"</td>";
		name += "</tr>";
		
		long usedTime = helper.getUsedTime();
		long runningTime = 0;
		// runningTime is 0 here, so totalUsedTime equals the helper's used time.
		long totalUsedTime = usedTime + runningTime;
		long jobTimeMinute = helper.getJobTime();
		
		// Treats used time as milliseconds and job time as minutes: a 60-minute job has 3,600,000
		// ms, so 1,800,000 ms used gives 50. A zero job time makes the double division yield
		// Infinity, or NaN when nothing is used; the int cast turns these into Integer.MAX_VALUE
		// or 0.
		double percent = (totalUsedTime * 100.0d) / (jobTimeMinute * 1000l *60l);
		

		int percentInt = (int)percent;
		int usedBarWidth = (int)percent;
		// Bar width is capped at 100 so an overrun job shows a full bar, while the text still
		// shows the real percentage.
		usedBarWidth = usedBarWidth > 100 ? 100 : usedBarWidth;

		String usedBarColor = "#FFA500";
		if(percentInt >= 100)
		{
			usedBarColor = "red";
		}

		String percentString = ClientUtil.getNumberString(percent, 0);
		// For 30% the result is a 70% green div followed by a 300-wide wrapper holding a 30%
		// orange div. At 0% the bar is all green; at 100% or more only the capped red div is
		// drawn.
		String percentHtml = "<div width=300><div width=" + usedBarWidth + "% bgcolor=" + usedBarColor + " />";
		if(percentInt == 0)
		{
			percentHtml = "<div width=300><div width=300 bgcolor=green />";
		}
		else if(percentInt < 100)
		{
			percentHtml = "<div width=" + (100 - percentInt) + "% bgcolor=green />" + percentHtml;
		}
		percentHtml = percentHtml + "</div>";
		String percentTextColor = "green";
		if(percentInt >= 100)
		{
			percentTextColor = "red";
		}
		name += "<tr><td><b>" + M2Util.getString("AbstractJobListPane.UsedTimePercent") + "</b></td><td><b>";
		name +="<font size=6 color=" + percentTextColor +">";
		name += percentString + "%";
		
		String lastOperator = helper.getLastOperator();
		// The last operator, trimmed, follows the percentage only when present and non-empty.
		if(lastOperator != null && !lastOperator.isEmpty())
		{
			name +=" - " + lastOperator.trim();
		}
		name += "</font></b>" + percentHtml + "</td>";
		
		// Shows the scheduled state name and its description, with a 10-pixel strip in the state's
		// colour below them.
		name += "<td><b>" + M2Util.getString("AbstractJobListPane.ScheduledStatus") + "</b></td><td>" + helper.getScheduledStateString().toUpperCase()+ "<br>" + SchUtil.getScheduledStateDescription(helper.getScheduledState()).toUpperCase() + 
		                          "<div width=300 height=10 bgcolor=" + helper.getScheduledStateColorString() +"></div></td>";
		name +="</tr>";
		

	
		
		this.setLayout(new BorderLayout());
		JButton btnJobDetail = new JButton();
		// The listener captures the final helper, so the button always opens the job this card was
		// built for.
		btnJobDetail.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
			
				showJobDetail(helper.getID());
			}
		});
		btnJobDetail.setIcon(getJobIcon(helper));
		
		Date dueDate = helper.getDueDate();
		// The due-date offset drives the days-left or delay text; the warning colour fills the
		// info box and also draws the card's 5-pixel border.
		int dueDateOffset = SchUtil.getDateOffsetToToday(dueDate);
		Color dueWarningColor = helper.getDueDateWarningColor();
		
		
		btnJobDetail.setText("<html><center><b>(" + index + ")<br>" + M2Util.getString("AbstractJobListPane.JobDetail") + "<br>&nbsp;");
		
		
		btnJobDetail.setHorizontalTextPosition(SwingConstants.CENTER);
		btnJobDetail.setVerticalTextPosition(SwingConstants.BOTTOM);
		
		JLabel label = new JLabel(name);
		this.add(label, BorderLayout.CENTER);
		
		JPanel buttonPane = new JPanel(new VerticalLayout(10));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		buttonPane.setOpaque(true);
		buttonPane.add(btnJobDetail);
		
		JButton btnAllJobDetail = new JButton(M2Util.getString("AbstractJobListPane.AllJobDetail"));
		buttonPane.add(btnAllJobDetail);
		btnAllJobDetail.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// Opens a tab of search results for this work order item; a ServerActionException
				// from showTab is printed and then shown relative to this card.
				JobDetailHomePageByDateSearchPane pane = new JobDetailHomePageByDateSearchPane(helper.getWorkOrderNumber(), helper.getWorkOrderItemNumber());

				try
				{
					AbstractMainUI.getInstance().showTab(pane.getSearchResultUI());
				}
				catch (ServerActionException e1)
				{
					e1.printStackTrace();
					CommonUI.showException(JobItemPane.this, e1);
				}
			}
		});
		
		String info = "<html><b><center>";
		info += helper.getWorkOrderNumber() + "." + helper.getWorkOrderItemNumber();
		info +="<br>#" + helper.getSeqNumber();
		info +="<br>" + helper.getPartNumber() +", " + helper.getPartType();
		
		String warningDescription = "";
		String suffix = "";
		// The plural suffix is added only when more than one day away in either direction. For
		// example, -3 gives SomeDaysDelay with "3" and "s", while 0 or ±1 get no suffix.
		if(Math.abs(dueDateOffset) > 1)
		{
			suffix ="s";
		}
		
		if(dueDateOffset >= 0)
		{
			warningDescription = warningDescription + M2Util.getString("AbstractJobListPane.SomeDaysLeft", (dueDateOffset  + ""), suffix);
		}
		else
		{
			warningDescription = warningDescription + M2Util.getString("AbstractJobListPane.SomeDaysDelay", ((-dueDateOffset)  + ""), suffix);
		}
		
		String warningText = "<br><br>";
		warningText = warningText +"&nbsp;" + warningDescription.toUpperCase() + "&nbsp;";
		warningText = warningText + "<br>"; 
		
		
		
		warningText = warningText + "<div bgcolor=" + SchUtil.getHtmlColorString(dueWarningColor);
		warningText = warningText + " width=100 height=50></div>";
		info = info +  "<br>"+warningText;
		
		JLabel lbInfo = new JLabel(info);
		lbInfo.setHorizontalAlignment(SwingConstants.CENTER);
		buttonPane.add(lbInfo);
		
		{
			// If reading the config fails, allowRepeatJob stays false and no repeat button is
			// added.
			boolean allowRepeatJob = false;
			
			try
			{
				allowRepeatJob = SchUtil.getAppConfigVO().isAllowRepeatJob();
			}
			catch(Exception ex)
			{
				ClientUtil.showException(this, ex);
			}
			
			
			// Both dates are cut to the day, so a job scheduled earlier today is not old; only
			// jobs whose day is before today qualify.
			Date jobDate = BB2Util.getDateWithoutTime(helper.getJobScheduledDate());
			Date today = BB2Util.getDateWithoutTime(new Date());
			
			boolean oldJob = today.after(jobDate);
			
			if(oldJob && allowRepeatJob)
			{
				//如果是老的任务， 而且允许重复任务，则可以复制新任务
				JButton btnRepeat = new JButton( M2Util.getString("AbstractJobListPane.RepeatButton") +"<br>&nbsp;");
				btnRepeat.setIcon(SchUtil.getIcon("duplicate-job.png"));
				btnRepeat.setHorizontalTextPosition(SwingConstants.CENTER);
				btnRepeat.setVerticalTextPosition(SwingConstants.BOTTOM);
				buttonPane.add(btnRepeat);
				
				btnRepeat.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						repeatNewJob(helper);
					}
				});
			}
		}
			
		
		this.add(buttonPane, BorderLayout.WEST);
		
		this.setBackground(Color.white);
		this.setBorder(BorderFactory.createLineBorder(dueWarningColor, 5));
	}
	
	/**
	 * Starts from job.png and swaps it for the state's image; a state matching none of the four
	 * constants keeps the default.
	 */
	private Icon getJobIcon(JobHelper helper)
	{
		Icon icon  = TWaverUtil.getIcon("/bb/app/m2/sch/images/job.png");
		int jobState = helper.getOperateState();
		if(jobState == SchUtil.OPERATE_STATE_WAITING)
		{
			icon  = TWaverUtil.getIcon("/bb/app/m2/sch/images/job.png");
		}
		if(jobState == SchUtil.OPERATE_STATE_RUNNING)
		{
			icon  = TWaverUtil.getIcon("/bb/app/m2/sch/images/job-running.png");
		}
		if(jobState == SchUtil.OPERATE_STATE_STOPPED)
		{
			icon  = TWaverUtil.getIcon("/bb/app/m2/sch/images/job-stopped.png");
		}
		if(jobState == SchUtil.OPERATE_STATE_FINISHED)
		{
			icon  = TWaverUtil.getIcon("/bb/app/m2/sch/images/job-finished.png");
		}
		return icon;
	}
	
	/**
	 * Asks for the minutes of a copy of the job, checks them, duplicates the job with today's
	 * date, opens the copy and refreshes the console.
	 */
	private void repeatNewJob(final JobHelper helper)
	{
		String tip = "<html><b>" + M2Util.getString("AbstractJobListPane.InputRepeatNewJobTime");
		JLabel lbTip = new JLabel(tip);
		
		
		
		final JTextField txtMinute = new JTextField();
		txtMinute.setColumns(5);
		txtMinute.setFont(SchUtil.FONT_CLOCK);
		
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(txtMinute, BorderLayout.CENTER);
		JLabel lbMinute = new JLabel(" " + M2Util.getString("AbstractJobListPane.InputRepeatNewJobTimeMinutes"));
		lbMinute.setFont(SchUtil.FONT_CLOCK);
		
		pane.add(lbMinute, BorderLayout.EAST);
		
		Object[] message =
		{
			lbTip,
			pane,
			new NumberKeyboardPane(),
			
		};
		
		// The field is pre-filled with the original job time, which is also the largest value
		// accepted.
		txtMinute.setText(helper.getJobTime() + "");
		
		// showConfirmDialog below blocks this method until the dialog closes, so focus is
		// requested from another thread after a 500 ms pause. The selection and focus request then
		// run on the event thread.
		Thread thread = new Thread()
		{
			public void run()
			{
				try
				{
					sleep(500);
				}
				catch (Exception ex)
				{
					
				}
				
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						txtMinute.selectAll();
						txtMinute.requestFocus();
						
					}
				});
			}
		};
		thread.start();
		

		String title = M2Util.getString("AbstractJobListPane.InputRepeatNewJobDialogTitle");

		
		int option = JOptionPane.showConfirmDialog(MainUI.getInstance(), message, title, JOptionPane.OK_CANCEL_OPTION);
		if(option == JOptionPane.OK_OPTION)
		{
			// Rejects non-numeric input and values of zero or less with the invalid message, and
			// values above the original time with the maximum message. For a 90-minute job, 120 is
			// rejected and 45 is accepted.
			long time = helper.getJobTime();
			
			String invalidTimeMessage  = M2Util.getString("AbstractJobListPane.InvalidRepeatTimeInput");
			
			try
			{
				time = Long.valueOf(txtMinute.getText());
			}
			catch(Exception ex)
			{
				JOptionPane.showMessageDialog(MainUI.getInstance(), invalidTimeMessage);
				
				return;
			}
			
			
			if(time <= 0)
			{
				JOptionPane.showMessageDialog(MainUI.getInstance(), invalidTimeMessage);
				return;
			}
			
			if(time > helper.getJobTime())
			{
				JOptionPane.showMessageDialog(MainUI.getInstance(), M2Util.getString("AbstractJobListPane.MaxRepeatTimeIs", helper.getJobTime() + ""));
				return;
			}
			
			// Existing comments get a newline, then the clone note with user name and time. The
			// trim drops the leading newline-free empty case, so null comments yield just the
			// note.
			String comments = helper.getComments();
			if(comments != null)
			{
				comments = comments + "\n";
			}
			else
			{
				comments = "";
			}
					
			String cloneMessage = M2Util.getString("AbstractJobListPane.CloneByAndTimeComments", ClientContext.getUserName(), SchUtil.getTimeString(new Date()));
			comments = comments +  cloneMessage;
			comments = comments.trim();
			
			try
			{
				// The copy uses the chosen minutes and the current date. The console is refreshed
				// only when this card sits inside a JobConsoleUI, and any failure is shown without
				// further steps.
				JobHelper newJobHelper = SchUtil.duplidateJob(helper.getID(), time, new Date(), comments);
				this.showJobDetail(newJobHelper.getID());
				
				ClientUI ui = ClientUtil.getClientUIForComponent(this);
				if(ui instanceof JobConsoleUI)
				{
					JobConsoleUI consoleUI = (JobConsoleUI)ui;
					consoleUI.refreshData(false);
				}
			}
			catch(Exception ex)
			{
				ClientUtil.showException(MainUI.getInstance(), ex);
			}

		}
		
	}
	/**
	 * Opens a JobDetailUI tab bound to the owning pane's console UI.
	 */
	private void showJobDetail(String jobID)
	{
		JobDetailUI ui = new JobDetailUI(this.jobListPane.getJobConsoleUI(), jobID, false);
		AbstractMainUI.getInstance().showTab(ui);
	}
	public int getIndex()
	{
		return index;
	}

	public String getWorkOrderNumber()
	{
		return workOrderNumber;
	}

	public String getWorkOrderItemNumber()
	{
		return workOrderItemNumber;
	}

	public String getSeq()
	{
		return seq;
	}

	public Date getScheduledDate()
	{
		return scheduledDate;
	}

	public Date getWorkOrderDueDate()
	{
		return workOrderDueDate;
	}

	public Date getActivityDate()
	{
		return activityDate;
	}
}
