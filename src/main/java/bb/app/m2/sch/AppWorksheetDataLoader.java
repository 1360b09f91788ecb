/*
 * Loads work centers, per-day capacity and scheduled jobs from the server into a TDataBox on a
 * background thread, then installs that box into the worksheet network on the Swing thread.
 * createWorkCenters must run before createDays, because createDays makes one day cell per entry in
 * the UI's work center element list, which createWorkCenters fills. Jobs whose work center has no
 * day cell on their date are kept aside as orphans. loadDataByFilter works separately: it copies
 * the network's current elements, filtered, into a new box shown in an overview window.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.PartPK;
import bb.common.WorkCenterVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.TDataBox;
import twaver.network.TNetwork;

public class AppWorksheetDataLoader extends Thread
{
	private AppJobWorksheetUI mainUI = null;
	private Element progress = null;
	/**
	 * Keyed by the job ID string, so a job met twice keeps one entry; cleared at the start of each
	 * load.
	 */
	private HashMap<String,JobElement> orphanJobs = new HashMap<String,JobElement>();
	/**
	 * Filled off the event thread and handed to the network only inside invokeAndWait in run.
	 */
	private TDataBox box = new TDataBox();
	private LinkedList<Element> cacheElements = null;

	public AppWorksheetDataLoader(AppJobWorksheetUI mainUI,Element progress) 
	{
		super();
		this.mainUI = mainUI;
		this.progress = progress;
	}

	private void setMessage(final String message)
	{
		// The loader runs on its own thread, so the progress text change is posted to the Swing
		// event thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				progress.setName(message);
			}
		});
	}
	
	private void createWorkCenters(TDataBox box) throws ServerActionException
	{
		int startX = mainUI.getStartX(),startY = mainUI.getStartY(),rowHeight = mainUI.getRowHeight();
		TNetwork network = mainUI.getNetwork();
		
		// Load Work Centers
		setMessage(M2Util.getString("AppWorksheetDataLoader.LoadingWorkCenters"));
		Collection<WorkCenterVO> workcenters = SchUtil.findWorkCenters();
		if (workcenters != null && !workcenters.isEmpty())
		{
			if (workcenters != null && !workcenters.isEmpty())
			{
				mainUI.getMainNetworkPane().setLeftMessage(M2Util.getString("AppWorksheetDataLoader.WcTotal",workcenters.size()+""));
			}
			else
			{
				mainUI.getMainNetworkPane().setLeftMessage(M2Util.getString("AppWorksheetDataLoader.NoWC"));
			}
			
			
			// Load Work Center total hours
			setMessage(M2Util.getString("AppWorksheetDataLoader.LoadingWcTotalSchTime"));
			HashMap<String,Integer> totalTimes = SchUtil.findWcTotalScheduledTime();
			int maxTotalTime = 0;
			// maxTotalTime becomes the largest non-null total; it stays 0 when there are none.
			for(Integer time : totalTimes.values())
			{
				if (time != null && time > maxTotalTime)
				{
					maxTotalTime = time;
				}
			}
	
			// Create WorkCenterElements
			setMessage(M2Util.getString("AppWorksheetDataLoader.CreatingElements"));
			Iterator<WorkCenterVO> it = workcenters.iterator();
			while(it.hasNext())
			{
				WorkCenterVO vo = it.next();
				// Work centers already in the box are skipped, so a repeated load into the same
				// box does not add them twice.
				if (box.getElementByID(vo.getWorkCenterId()) != null)
					continue;
				WorkCenterElement wcElement = new WorkCenterElement(vo);
				Integer time = totalTimes.get(vo.getWorkCenterId());
				if (time != null)
				{
					wcElement.setTotalScheduledTime(time);
					// All totals may be zero
					wcElement.setBottleneckRate(maxTotalTime > 0 ? time*100/maxTotalTime : 0);
				}
				
				wcElement.putLabelBackground(network.getBackground());
				box.addElement(wcElement);
			}
	
			// Setup parent relationship
			setMessage(M2Util.getString("AppWorksheetDataLoader.SetupParentRelationship"));
			// This is a second pass because a group's element may come later in the collection
			// than its members; every element must exist before the links are set.
			it = workcenters.iterator();
			while(it.hasNext())
			{
				WorkCenterVO workcenterVO = it.next();
				setMessage(M2Util.getString("AppWorksheetDataLoader.CheckingWorkCenter",workcenterVO.getWorkCenterId()));
				String wcGroupID = workcenterVO.getWorkCenterGroupId();
				if (wcGroupID != null && !wcGroupID.trim().isEmpty())
				{
				
					WorkCenterElement wcGroupElement = (WorkCenterElement)box.getElementByID(wcGroupID);
					WorkCenterElement wcElement = (WorkCenterElement)box.getElementByID(workcenterVO.getWorkCenterId());
					wcElement.setWorkCenterGroup(wcGroupElement);
				}
			}
	
			// Position work centers
			setMessage(M2Util.getString("AppWorksheetDataLoader.ReorderAllWC"));
			// Top-level centers are placed at startX; elements with a parent are placed 70 px to
			// the right, one row apart.
			HashMap<String,WorkCenterElement> elementTree = SchUtil.getWorkCenterTree(box);
			if (elementTree != null)
			{
				int x = startX;
				int y = startY + SchUtil.getOffsetForFontSize();
				int indent = 70;
				WorkCenterElement lastElement = null;
				Iterator<String> iterator = elementTree.keySet().iterator();
				while (iterator.hasNext())
				{
					String key = iterator.next();
					setMessage(M2Util.getString("AppWorksheetDataLoader.ReorderSomeWC",key));
					WorkCenterElement wcElement = elementTree.get(key);
					if (wcElement.getParent() == null)
					{
						wcElement.setLocation(x, y);
					}
					else
					{
						// A child that follows an element at startX moves back one row, so the
						// first child shares its parent's row. With rowHeight 30: the parent is at
						// y, then y+30; the first child goes back to y; the second child goes to
						// y+30.
						if (lastElement != null && lastElement.getLocation().x == startX)
						{
							y = y - rowHeight;
						}
						wcElement.setLocation(x + indent, y);
					}
					y = y + rowHeight;
					lastElement = wcElement;
					// Add no child elements
					if (wcElement.isEmpty())
					{
						ArrayList<WorkCenterElement> workCenterElements = mainUI.getWorkCenterElements();
						workCenterElements.add(wcElement);
					}
	
					wcElement.setOriginalLocation(wcElement.getLocation());
				}
			}		
		}	
	}

	private void createDays(TDataBox box) throws ServerActionException
	{
		int dayCount = mainUI.getDayCount(),startY = mainUI.getStartY(),rowHeight = mainUI.getRowHeight();
		ArrayList<WorkCenterElement> workCenterElements = mainUI.getWorkCenterElements();
		
		setMessage(M2Util.getString("AppWorksheetDataLoader.CreateWcDays"));
		
		// Hours setup
		int y = startY;
		// Day columns are 200 px wide and start at x=200. Headers are centered in their column, so
		// header 2 sits at 200+2.5*200=700.
		int width = 200;
		Date from = SchUtil.getDateFromToday(0);
		Date to = SchUtil.getDateFromToday(dayCount);
		// The outage, extra-hour, working-minute and job maps are fetched once for the whole range
		// and indexed by date string.
		HashMap<String,HashMap<String,BigDecimal>> allOutages = SchUtil.findOutageHours(from,to);
		HashMap<String,HashMap<String,BigDecimal>> allExtraHours = SchUtil.findExtraHours(from,to);
		HashMap<String,HashMap<String,BigDecimal>> allWorkingMinutes = SchUtil.findWorkingMinutes(from,to);
		HashMap<String,ArrayList<JobElement>> allJobs = SchUtil.findJobElements(from,to);
		
		float systemWorkingHours = mainUI.getAppConfigVO().getWorkingDayHours();
		
		// Create headers
		for (int i = 0; i < dayCount; i ++)
		{
			
			DateElement dateElement = new DateElement(i,systemWorkingHours);
			// An existing header with the same ID is replaced, so a reload refreshes the header.
			if (box.getElementByID(dateElement.getID()) != null)
				box.removeElementByID(dateElement.getID());
			
			dateElement.setLocation(200 + (i + 0.5) * width, 20d);
			Date date = dateElement.getDate();
			// Holiday, work day and off day are checked independently. Every test that holds sets
			// its flag, and each one sets the day name.
			boolean holiday = mainUI.getCalendarPane().isHoliday(date);
			if (holiday)
			{
				dateElement.setHoliday(true);
				dateElement.setDayName(mainUI.getCalendarPane().getDayName(date));
			}
			
			boolean workDay = mainUI.getCalendarPane().isWorkDay(date);
			if (workDay)
			{
				dateElement.setWorkDay(true);
				dateElement.setDayName(mainUI.getCalendarPane().getDayName(date));
			}
			
			boolean offDay = mainUI.getCalendarPane().isOffDay(date);
			if (offDay)
			{
				dateElement.setOffDay(true);
				dateElement.setDayName(mainUI.getCalendarPane().getDayName(date));
			}
			
			box.addElement(dateElement);
			mainUI.addDate(i,dateElement);
			

			// Create work center elements for this date
			String strDate = SchUtil.getDateStringWithoutTime(dateElement.getDate());
			// HashMap<WorkCenterID,OutageHours>
			HashMap<String,BigDecimal> dayOutages = allOutages.get(strDate);
			// HashMap<WorkCenterID,ExtraHours>
			HashMap<String,BigDecimal> dayExtraHours = allExtraHours.get(strDate);
			// HashMap<WorkCenterID,WorkingMinutes>
			HashMap<String,BigDecimal> dayWorkingMinutes = allWorkingMinutes.get(strDate);
			HashMap<String,DayElement> days = new HashMap<String,DayElement>();
			// y moves down one row per work center and is reset to startY after each date, so
			// every column stacks its rows in the order of workCenterElements.
			for(WorkCenterElement wcElement : workCenterElements)
			{
				int extraHour = 0;
				WorkCenterVO wcVO = wcElement.getWorkCenterVO();
				if (wcVO == null)
				{
					continue;
				}
				String workCenterID = wcVO.getWorkCenterId();
				// Get extra hours if possible
				if (dayExtraHours != null && dayExtraHours.containsKey(workCenterID))
				{
					// Extra hours are truncated to an int.
					extraHour = dayExtraHours.get(workCenterID).intValue();
				}
				
				DayElement day = new DayElement(wcElement,dateElement,extraHour);
				// Hours start at the system value. A positive per-day value for the center
				// replaces them. A positive worker quantity multiplies them, for example 8 h × 3
				// workers gives 24. A positive per-date working-minutes entry then overrides the
				// current working hour.
				float workingHours = systemWorkingHours;
				if (wcVO.getWorkerHoursPerDay().compareTo(BigDecimal.ZERO) > 0)
				{
					workingHours = wcVO.getWorkerHoursPerDay().floatValue();
					day.setWorkingHour(workingHours);
					day.setOldWorkingHour(workingHours);
				}	
				if (wcVO.getWorkerQty().compareTo(BigDecimal.ZERO) > 0)
				{
					day.setWorkingHour(wcVO.getWorkerQty().floatValue() * workingHours);
					day.setOldWorkingHour(wcVO.getWorkerQty().floatValue() * workingHours);
				}	
				
				// Change working hours if possible
				if (dayWorkingMinutes != null 
					&& dayWorkingMinutes.containsKey(workCenterID)
					&& dayWorkingMinutes.get(workCenterID).compareTo(BigDecimal.ZERO) > 0)
				{
					day.setWorkingHour(dayWorkingMinutes.get(workCenterID).floatValue());
					day.setNewWorkingHour(dayWorkingMinutes.get(workCenterID).floatValue());
				}
				
				// Add day to map
				days.put(workCenterID,day);
				day.setSize(width,rowHeight);
				// The cell is centered vertically on its row and shifted down by the font-size
				// offset.
				day.setLocation(200 + i * width,y - rowHeight / 2 + SchUtil.getOffsetForFontSize());
				box.addElement(day);
				mainUI.getDataHelper().dayAdded(day);
				y = y + rowHeight;
				
				// Record outage
	            String wcID = wcVO.getWorkCenterId();
				if (dayOutages != null && dayOutages.containsKey(wcID))
				{
					int outage = dayOutages.get(wcID).intValue();
					day.setOutageHour(outage);
				}				
				setMessage(M2Util.getString("AppWorksheetDataLoader.CreateSomeDayForWc",dayCount+"",wcElement.getWorkCenterVO().getWorkCenterId()));
			}
		
			// Add job elements for this date
			ArrayList<JobElement> dayJobs = null;
			if (allJobs != null)
			{
				dayJobs = allJobs.get(SchUtil.getDateStringWithoutTime(dateElement.getDate()));
			}
			if (dayJobs != null)
			{
				for(JobElement job : dayJobs)
				{
					String jobScheduledWorkCenterID = job.getScheduledWorkCenterID();
					// A job whose ID is already in the box is not added again.
					if (box.getElementByID(job.getID()) != null)
						continue;
					
					DayElement day = days.get(jobScheduledWorkCenterID);
					// A job whose work center has no day cell on this date is not placed. It is
					// recorded as an orphan unless only the user's own work list is shown.
					if (day == null)
					{
						if (!SchUtil.onlyShowMyWorkList())
							orphanJobs.put(job.getID().toString(),job);
						continue;
					}
					day.addJobElement(job);
					box.addElement(job);				
					day.layoutJobElements();
				}
			}
			
			y = startY;
		}
	}
	
	/**
	 * Returns a new list, in HashMap order, so callers cannot alter the orphan map through it.
	 */
	public ArrayList<JobElement> getOrphanJobs()
	{
		return new ArrayList<JobElement>(orphanJobs.values());
	}
	
	/**
	 * Runs the same load on the caller's thread into the same box. It does not post the finish
	 * message or install the box into the network, and it reports server errors through a dialog
	 * instead of throwing them.
	 */
	public void refreshData()
	{
		try
		{
			orphanJobs.clear();
			createWorkCenters(box);
			createDays(box);
		}
		catch(ServerActionException e)
		{
			ClientUtil.showException(mainUI,e);
		}
	}
	
	@Override
	public void run() 
	{
		try
		{
			orphanJobs.clear();
			createWorkCenters(box);
			createDays(box);
			setMessage(M2Util.getString("AppWorksheetDataLoader.Finish"));

			final TNetwork network = mainUI.getNetwork();
			// invokeAndWait holds the loader thread until the network has the new box and the
			// table view tab is replaced.
			SwingUtilities.invokeAndWait(new Runnable(){
				@Override
				public void run() 
				{
					network.setDataBox(box);
					mainUI.getWorksheetTab().remove(mainUI.getTableView());
					mainUI.initTWaver();
					mainUI.dataLoaded(AppWorksheetDataLoader.this);
					
				}
			});
		}
		catch(Exception ex)
		{
			ClientUtil.showException(mainUI,ex);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void loadDataByFilter(String workCenter, String productCode, String WoNumber){
		List<Element> elements = mainUI.getNetwork().getDataBox().getAllElements();
		// The element list is reversed, and the new box receives the kept elements in that
		// reversed order.
		Collections.reverse(elements);
		List<PartPK> partPKs = null;
		// A product code is turned into part keys. If the server call fails, partPKs stays null
		// and the product filter is not applied.
		if(productCode != null && !productCode.equalsIgnoreCase("")){
			try {
				partPKs = SchUtil.findPartPKByProductCode(productCode);
			} catch (ServerActionException e) {
				e.printStackTrace();
			}
		}
		// With all three filters blank, every element is kept.
		if((workCenter != null && ! workCenter.equalsIgnoreCase("")) ||
				(productCode != null && ! productCode.equalsIgnoreCase("")) ||
				(WoNumber != null && !WoNumber.equalsIgnoreCase(""))){
			Iterator<Element> newEleIt = elements.iterator();
			while (newEleIt.hasNext()) {
				Boolean flag = false;
				Element newElement = newEleIt.next();
				// The work center filter drops work center, day and job elements that belong to
				// another center, compared ignoring case. flag records the removal so the later
				// checks skip that element.
				if(workCenter != null && ! workCenter.equalsIgnoreCase("")){
					if(newElement instanceof WorkCenterElement && !((WorkCenterElement)newElement).getWorkCenterVO().getWorkCenterId().equalsIgnoreCase(workCenter)){
						newEleIt.remove();
						flag = true;
					} else if(newElement instanceof  DayElement && !((DayElement)newElement).getWorkCenterElement().getWorkCenterVO().getWorkCenterId().equalsIgnoreCase(workCenter)){
						newEleIt.remove();
						flag = true;
					} else if(newElement instanceof JobElement && !((JobElement)newElement).getScheduledWorkCenterID().equalsIgnoreCase(workCenter)){
						newEleIt.remove();
						flag = true;
					}
				}
				// The product and work order filters apply only to jobs. A job passes the product
				// filter if any part key matches both its part number and part type, ignoring
				// case.
				if(newElement instanceof JobElement && !flag ){
					if(partPKs != null){
						boolean hasElementSame = false;
						for(PartPK pk : partPKs){
							if( pk.getPartNumber().equalsIgnoreCase(((JobElement)newElement).getVO().getPartNumber()) &&  
									pk.getPartType().equalsIgnoreCase(((JobElement)newElement).getVO().getPartType())){
								hasElementSame = true;
							}
						}
						if(!hasElementSame && !flag){
							newEleIt.remove();
							flag = true;
						}
					}
					if(WoNumber != null && ! WoNumber.equalsIgnoreCase("")){
						if(!WoNumber.equalsIgnoreCase(((JobElement)newElement).getVO().getWorkOrderNumber()) && !flag){
							newEleIt.remove();
							flag = true;
						}
					}
				}
			}
		}
		
		// The kept elements go into a fresh box, which a new NetworkOverviewUi window displays.
		TDataBox newDatabox = new TDataBox();
		for (Element element : elements) {
			newDatabox.addElement(element);
		}

		NetworkOverviewUi overviewUI = new NetworkOverviewUi(newDatabox);
		overviewUI.setVisible(true);
	}
}
