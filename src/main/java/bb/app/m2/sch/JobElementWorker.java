/*
 * Runs a background thread that every 10 seconds reloads the jobs for the worksheet's visible day
 * range from the server and copies their values onto the matching JobElement nodes already in the
 * network. Only nodes found by ID in the data box are updated; new server jobs are not added. Each
 * updated node then has its message text rebuilt on the Swing event thread. An interrupt ends the
 * thread, and an empty data box or an empty server result also ends the loop.
 */
package bb.app.m2.sch;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.TDataBox;
import twaver.network.TNetwork;

public class JobElementWorker extends Thread 
{
	private final long period = 10000; // milliseconds

	private AppJobWorksheetUI mainUI = null;
	public JobElementWorker(AppJobWorksheetUI mainUI) 
	{
		this.mainUI = mainUI;
	}

	public void run() 
	{
		while(true) 
		{
			try 
			{		
                // While the worksheet is hidden or absent, nothing is queried and the thread just
                // sleeps.
                if (mainUI != null && mainUI.isShowing()) 
                {
                	TNetwork network = mainUI.getNetwork();
            		TDataBox box = network.getDataBox();
            		if(box == null || box.size() < 1) break;
                	
                	// The range starts at the first day key and spans dayCount days; with a first
                	// key of -3 and dayCount 10, from is today - 3 and to is today + 7.
                	int dayoffset  = 0;
                	if(mainUI.getDateElements() != null && mainUI.getDateElements().size() > 0)
                		dayoffset = (Integer)mainUI.getDateElements().firstKey();
                	int dayCount = mainUI.getDayCount();                	
                	Date from = SchUtil.getDateFromToday(dayoffset);
                	if(dayoffset < 0)
                		dayCount += dayoffset;
                	Date to = SchUtil.getDateFromToday(dayCount);
                	            	
                	HashMap<String ,ArrayList<JobElement>> allJobs = SchUtil.findJobElements(from, to);
            		if(allJobs == null || allJobs.size() < 1 ) break;
            		
            		for(final String daykey : allJobs.keySet()) {
            			if(daykey == null) continue;
            			
            			ArrayList<JobElement> jobList = allJobs.get(daykey);
            			if(jobList == null ||  jobList.size() < 1) continue;
            			for(JobElement newJobElment : jobList) {                        				
            				if(newJobElment == null || newJobElment.getID() == null) continue;
            				Element element = box.getElementByID(newJobElment.getID());
            				if (!(element instanceof JobElement))
            					continue;
            				
            				// The server copy only supplies values; the node already on screen is
            				// updated so its position and listeners stay intact.
            				final JobElement job = (JobElement)element;
            				job.setJobTime(newJobElment.getJobTime());
            				job.setJobIndex(newJobElment.getJobIndex());
            				job.setScheduledState(newJobElment.getScheduledState());
            				job.setLastBeginTime(newJobElment.getLastBeginTime());
            				job.setLastBeginEmployeeID(newJobElment.getLastBeginEmployeeID());
            				job.setLastBeginEmployeeName(newJobElment.getLastBeginEmployeeName());
            				job.setScheduledDate(newJobElment.getScheduledDate());
            				job.setComments(newJobElment.getComments());
            				job.setUsedTime(newJobElment.getUsedTime());
            				// Operate state is set last so that, when it changes, the message it
            				// rebuilds already uses the new begin time and used time.
            				job.setOperateState(newJobElment.getOperateState());            				
            				// The message is rebuilt on every cycle, even with the state
            				// unchanged, so a running job's elapsed time and percent keep
            				// advancing.
            				SwingUtilities.invokeLater(
          				       new Runnable() 
							   {
	            				   public void run() {
	             					job.updateMessageContent();
	            				   }
            				    }
            				);       				  
            			}
 
            		}
                }

				sleep(period);		
			} catch (InterruptedException e) {
				// the worksheet was closed
				return;
			} catch (Exception e) {
				// Other errors are printed and the loop continues.
				e.printStackTrace();
			}
		}
	}
}
