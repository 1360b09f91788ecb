/*
 * Keeps an index from each work order item key to the job elements currently in a data box, and
 * uses it to report the dates those jobs are scheduled on. The index changes only through the box
 * listener callbacks: adds, removes and clears of JobElements. findWoiScheduledDates reads the
 * index and follows each job to its day element and then its date element.
 */
package bb.app.m2.sch;

import bb.common.WorkOrderItemPK;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import twaver.DataBoxEvent;
import twaver.DataBoxListener;

/**
 * The job element finder provides worksheet data of jobs of the specified work order item.
 */
public class AppWorksheetDataFinder implements DataBoxListener
{
	private AppJobWorksheetUI mainUI = null;
	/**
	 * One set per work order item key, taken from the job's value object; the HashSet keeps one
	 * entry when the same job is added twice.
	 */
	private HashMap<WorkOrderItemPK,HashSet<JobElement>> woiJobs = new HashMap<WorkOrderItemPK,HashSet<JobElement>>();
	
	/**
	 *  Constructor
	 */
	public AppWorksheetDataFinder(AppJobWorksheetUI mainUI) 
	{
		super();
		this.mainUI = mainUI;
	}
	
	
	public void elementAdded(DataBoxEvent e) 
	{
		if (e.getElement() instanceof JobElement)
		{
			JobElement job = (JobElement)e.getElement();
			WorkOrderItemPK pk = job.getVO().getWorkOrderItemPK();
			// The set is made on the first job seen for a key and is then reused for later jobs
			// with that key.
			if (!woiJobs.containsKey(pk))
			{
				HashSet<JobElement> jobs = new HashSet<JobElement>();
				woiJobs.put(pk, jobs);
			}
			HashSet<JobElement> jobs = woiJobs.get(pk);
			jobs.add(job);
		}
	}
	
	
	public void elementRemoved(DataBoxEvent e) 
	{
		if (e.getElement() instanceof JobElement)
		{
			JobElement job = (JobElement)e.getElement();
			WorkOrderItemPK pk = job.getVO().getWorkOrderItemPK();
			if (woiJobs.containsKey(pk))
			{
				HashSet<JobElement> jobs = woiJobs.get(pk);
				// An emptied set stays in the map, so a later lookup for that key finds it and
				// returns an empty list.
				jobs.remove(job);
			}
		}
	}
	
	
	public void elementsCleared(DataBoxEvent e) 
	{
		woiJobs.clear();
	}
	
	
	/**
	 * Returns scheduled dates of the specified work order item.
	 */
	public ArrayList<Date> findWoiScheduledDates(String wo,String wi,String seq)
	{
		ArrayList<Date> dates = new ArrayList<Date>();
		
		// The key is built from wo and wi only; seq is not part of it and is applied as a filter
		// below.
		WorkOrderItemPK pk = new WorkOrderItemPK(wo,wi);
		if (woiJobs.containsKey(pk))
		{
			HashSet<JobElement> jobs = woiJobs.get(pk);
			for(JobElement job : jobs)
			{
				// A null seq returns the date of every job of the item; otherwise only jobs whose
				// seq matches ignoring case count, so "a1" matches "A1". Dates can repeat, and
				// their order follows HashSet iteration.
				if (seq == null)
				{
					// Save date
					dates.add(job.getDayElement().getDateElement().getDate());
				}
				else
				{
					String thisSeq = job.getVO().getSeqNumber();
					if (thisSeq.equalsIgnoreCase(seq))
					{
						// Save date
						dates.add(job.getDayElement().getDateElement().getDate());
					}
				}
			}
		}
		
		return dates;
	}
}
