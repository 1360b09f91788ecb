/*
 * Builds a TWaver data box for the worksheet network view off the Swing event thread, then hands
 * it to the UI's network. Loading goes in a fixed order: work-center rows first, then one date
 * column per day with a day cell for each work center, then two corner header nodes. Work centers
 * must come first because createWorkCenters fills the UI's work-center element list, and
 * createDays walks that list to lay out one row per center. Progress text goes to the given
 * progress element. Jobs with no matching day cell are gathered as orphans, and that set is
 * cleared at the start of each load.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.WorkCenterVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.awt.Point;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.Node;
import twaver.ShapeNode;
import twaver.TDataBox;
import twaver.network.TNetwork;

/**
 * run() does a full unfiltered load, and refreshDataByDataFilters repeats it with filters; both
 * reuse the same box, so a second load adds to what is already there.
 */
public class AppWorksheetDataLoaderForWorksheetNetworkUI extends Thread {
	private WorksheetNetworkUI mainUI = null;
	private Element progress = null;
	
	/**
	 * Keyed by the job ID string, so a job met twice is kept once; entries are added only when
	 * SchUtil.onlyShowMyWorkList() returns false.
	 */
	private HashMap<String, JobElement> orphanJobs = new HashMap<String, JobElement>();
	
	/**
	 * Final and shared by every load, which is why createWorkCenters skips IDs already present and
	 * createDays removes existing date elements before adding them again.
	 */
	private final TDataBox box = new TDataBox();
	
	/**
	 * Pixel width of one day column, used both for the date header's x position and for each day
	 * cell's size.
	 */
	private int width = 200;
	
	/**
	 * 加载TWaver数据的构造方法,需要使用WorksheetNetworkUI及其中用来显示进度的元素对象.
	 * @param mainUI WorksheetNetworkUI对象.
	 * @param progress WorksheetNetworkUI中用来显示进度的元素对象.
	 */
	public AppWorksheetDataLoaderForWorksheetNetworkUI(WorksheetNetworkUI mainUI, Element progress) {
		this.mainUI = mainUI;
		this.progress = progress;
	}
	
	/**
	 * 设置加载进度.
	 * @param message 设置进度内容.
	 */
	private void setMessage(final String message) {
		// This code runs on the loader thread, so the label change is queued to the event thread
		// and not waited on.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progress.setName(message);
			}
		});
	}
	
	/**
	 * No filters: workOrder, wcNumber and productCode are all passed as null.
	 */
	private void createWorkCenters(TDataBox box) throws ServerActionException {
		createWorkCenters(box, null, null, null);
	}
	/***
	 * 创建WorkCenterElement,WorkCentergroupElement元素对象生成,对于创建元素的名称,编号等对象赋值,生成层级关系.
	 * 把生成的WorkCenterElement元素对象全部添加到box容器中。
	 * 没有取得WorkCenter时不做任何处理。
	 */
	private void createWorkCenters(TDataBox box, String workOrder, String wcNumber, String productCode) throws ServerActionException {		
		// 取得WorksheetNetworkUI里面的参数
		int startX = mainUI.getStartX();		
		int startY = mainUI.getStartY();		
		int rowHeight = mainUI.getRowHeight();		
		TNetwork network = mainUI.getNetwork();
		
		// 根据过滤条件取得WorkCenter的VO集合
		Collection<WorkCenterVO> workcenters = null;
		setMessage(M2Util.getString("AppWorksheetDataLoader.LoadingWorkCenters"));		
		workcenters = SchUtil.findWorkCentersByFilters(workOrder, wcNumber, productCode);
		// Everything below runs only when at least one work center came back; with a null or empty
		// result nothing is added to the box.
		if (workcenters != null && !workcenters.isEmpty()) {
			if (workcenters == null || workcenters.isEmpty()) {
				mainUI.getMainNetworkPane().setLeftMessage(M2Util.getString("AppWorksheetDataLoader.NoWC"));//vo集合为空或没有元素,显示错误信息
			} else {
				mainUI.getMainNetworkPane().setLeftMessage(M2Util.getString("AppWorksheetDataLoader.WcTotal", workcenters.size() + ""));//显示工作组数量
			}

			// 取得目前所有的WorkCenter做瓶颈分析的时间记录(键是工作组id,值是工作组已安排的时间)
			setMessage(M2Util.getString("AppWorksheetDataLoader.LoadingWcTotalSchTime"));//显示正在加载全部安排的时间
			HashMap<String, Integer> totalTimes = SchUtil.findWcTotalScheduledTime();

			// Largest scheduled time over all centers, used as the 100% mark for bottleneck rates;
			// null values are ignored.
			int maxTotalTime = 0;//所有工作组已安排时间的最大值
			for (Integer time : totalTimes.values()) {
				if (time != null && time > maxTotalTime) {
					maxTotalTime = time;
				}
			}
			
			setMessage(M2Util.getString("AppWorksheetDataLoader.CreatingElements"));//显示正在创建元素
			// 根据每个WorkCenterVO来建立WorkCenterElement		
			for (Iterator<WorkCenterVO> it = workcenters.iterator(); it.hasNext();) {
				WorkCenterVO vo = it.next();			
				// A center already in the box from an earlier load is skipped, so it keeps its old
				// element and values.
				if (box.getElementByID(vo.getWorkCenterId()) != null) {
					continue;//box中已经有这个元素就跳过
				}
				
				// 把WorkCenterVO当作属性传入，以便于其他的操作。
				WorkCenterElement wcElement
				= new WorkCenterElement(vo);

				// 添加TotalScheduledTime 这个属性
				Integer time = totalTimes.get(vo.getWorkCenterId());
				if (time != null) {
					wcElement.setTotalScheduledTime(time);
					if (maxTotalTime > 0) {
						// Integer percentage of the busiest center's time, truncated: with time
						// 240 and max 480, 240*100/480 = 50, and the busiest center gets 100. The
						// maxTotalTime > 0 guard prevents division by zero.
						wcElement.setBottleneckRate(time * 100 / maxTotalTime);
					}
				}
							
				// 初始化Label颜色
				wcElement.putLabelBackground(network.getBackground());
				
				box.addElement(wcElement);//往box容器中加入新的元素。
			}
			
			setMessage(M2Util.getString("AppWorksheetDataLoader.SetupParentRelationship"));
			// 根据VO的属性，建立树形的WorkCenter对象		
			for (Iterator<WorkCenterVO> it1 = workcenters.iterator(); it1.hasNext();)
			{
				WorkCenterVO workcenterVO = it1.next();//获取当前的工作组的vo		
				setMessage(M2Util.getString("AppWorksheetDataLoader.CheckingWorkCenter", workcenterVO.getWorkCenterId()));
				
				// Parent links are set in a second pass so that a group listed after its member is
				// already in the box when it is looked up.
				String wcGroupID = workcenterVO.getWorkCenterGroupId();
				if (wcGroupID != null && !wcGroupID.trim().isEmpty()) {//判断所属工作组的id属性存在？
					//把WorkCenter设为所属工作组的从属对象
					WorkCenterElement wcGroupElement = (WorkCenterElement) box.getElementByID(wcGroupID);
					WorkCenterElement wcElement = (WorkCenterElement) box.getElementByID(workcenterVO.getWorkCenterId());
					wcElement.setWorkCenterGroup(wcGroupElement);
				}
			}
			
			setMessage(M2Util.getString("AppWorksheetDataLoader.ReorderAllWC"));
			
			// 更新WorkCenter的位置		
			HashMap<String, WorkCenterElement> elementTree = SchUtil.getWorkCenterTree(box);		
			// Roots go at startX and children are indented 70 px. Trace with y0 = startY + offset:
			// a root is placed at y0 and y becomes y0+rowHeight. The next child sees the last
			// element at startX, steps back to y0 and shares its parent's row. A second child
			// follows an indented element, so it takes y0+rowHeight.
			if (elementTree != null) {
				int x = startX;
				int y = startY + SchUtil.getOffsetForFontSize();
				int indent = 70;
				WorkCenterElement lastElement = null;

				for (Iterator<String> iterator = elementTree.keySet().iterator(); iterator.hasNext();) {
					String key = iterator.next();
					setMessage(M2Util.getString("AppWorksheetDataLoader.ReorderSomeWC", key));
					
					WorkCenterElement wcElement = elementTree.get(key);
					if (wcElement.getParent() == null) {
						wcElement.setLocation(x, y);
					} else {
						if (lastElement != null) {
							if (lastElement.getLocation().x == startX) {
								y -= rowHeight;
							}
						}
						
						wcElement.setLocation(x + indent, y);
					}
					
					y += rowHeight;
					lastElement = wcElement;
					
					// 更新Empty对象
					if (wcElement.isEmpty()) {
						ArrayList<WorkCenterElement> workCenterElements = mainUI.getWorkCenterElements();
						workCenterElements.add(wcElement);
					}
					
					// The position just computed is stored as the original location once layout is
					// done.
					wcElement.setOriginalLocation(wcElement.getLocation());
				}
			}
		}
	}
	
	/**
	 * 不带过滤条件加载天数的方法.
	 * @param box 数据显示的容器
	 * @throws ServerActionException 
	 */
	private void createDays(TDataBox box) throws ServerActionException {
		// No filters: workOrder, workCenter and productCode are all passed as null.
		createDays(box, null, null, null);
	}
	
	/**
	 * 创建数据（加载天数）
	 * @param box 数据显示的容器
	 * @throws ServerActionException 
	 */
	private void createDays(TDataBox box, 
		String workOrder, String workCenter, String productCode)
		throws ServerActionException {
		//取得WorksheetNetworkUI里面的参数
		int dayCount = mainUI.getDayCount();
		int startY = mainUI.getStartY();
		int rowHeight = mainUI.getRowHeight();
		ArrayList<WorkCenterElement> workCenterElements = mainUI.getWorkCenterElements();
		
		setMessage(M2Util.getString("AppWorksheetDataLoader.CreateWcDays"));
		// y moves down one row per work center within a day and is reset to startY after each day,
		// so every column lines up with the same rows.
		int y = startY;
		
		// 从Server取得的加班/减班数据，先一次性都取得，再分配
		Date from = SchUtil.getDateFromToday(0);
		Date to = SchUtil.getDateFromToday(dayCount);
		HashMap<String, HashMap<String, BigDecimal>> allOutages = SchUtil.findOutageHours(from, to);
		HashMap<String, HashMap<String, BigDecimal>> allExtraHours = SchUtil.findExtraHours(from, to);
		HashMap<String, HashMap<String, BigDecimal>> allWorkingMinutes = SchUtil.findWorkingMinutes(from, to);
		
		// 取得期间内所有的作业
		HashMap<String, ArrayList<JobElement>> allJobs
			= SchUtil.findJobElements(from, to, workOrder, productCode);
		
		float systemWorkingHours = mainUI.getAppConfigVO().getWorkingDayHours();
		
		for (int i = 0; i < dayCount; i++) {
			DateElement dateElement = new DateElement(i, systemWorkingHours);
			// A date element with the same ID is removed first, so a reload replaces the header
			// instead of skipping it.
			if (box.getElementByID(dateElement.getID()) != null) {
				box.removeElementByID(dateElement.getID());
			}
			// Header centre x: day 0 at 200+0.5*200 = 300 and day 1 at 500, which is the middle of
			// the day cell spanning 200..400.
			dateElement.setLocation(200.0 + (i + 0.5) * width, 20.0);
			
			Date date = dateElement.getDate();
			boolean holiday = mainUI.getCalendarForWSNUI().isHoliday(date);
			if (holiday) {
				dateElement.setHoliday(holiday);
				dateElement.setDayName(mainUI.getCalendarForWSNUI().getDayName(date));
			}
			boolean workDay =  mainUI.getCalendarForWSNUI().isWorkDay(date);
			if (workDay) {
				dateElement.setWorkDay(workDay);
				dateElement.setDayName(mainUI.getCalendarForWSNUI().getDayName(date));
			}
			boolean offDay= mainUI.getCalendarForWSNUI().isOffDay(date);
			if (offDay) {
				dateElement.setOffDay(offDay);
				dateElement.setDayName(mainUI.getCalendarForWSNUI().getDayName(date));
			}
			
			box.addElement(dateElement);
			mainUI.addDate(i, dateElement);
			
			String strDate = SchUtil.getDateStringWithoutTime(dateElement.getDate());
			HashMap<String, BigDecimal> dayOutages = allOutages.get(strDate);
			HashMap<String, BigDecimal> dayExtraHours = allExtraHours.get(strDate);
			HashMap<String, BigDecimal> dayWorkingMinutes = allWorkingMinutes.get(strDate);
			
			HashMap<String, DayElement> days = new HashMap<String, DayElement>();
			for (WorkCenterElement wcElement : workCenterElements) {
				// Stays 0 unless the server has a value for this center and day; a fractional
				// value is truncated by intValue().
				int extraHour = 0;
				WorkCenterVO wcVO = wcElement.getWorkCenterVO();				
				if (wcVO == null) {
					continue;
				}
				String workCenterID = wcVO.getWorkCenterId();
				
				//设置dayelement的加班时间
				if (dayExtraHours != null && dayExtraHours.containsKey(workCenterID)) {
					extraHour = dayExtraHours.get(workCenterID).intValue();
				}
				DayElement day = new DayElement(wcElement, dateElement, extraHour);
				//可工作小时数
				float workingHours = systemWorkingHours;
				if (wcVO.getWorkerHoursPerDay().compareTo(BigDecimal.ZERO) > 0) {
					workingHours = wcVO.getWorkerHoursPerDay().floatValue();
					day.setWorkingHour(workingHours);
					day.setOldWorkingHour(workingHours);
				}
				if (wcVO.getWorkerQty().compareTo(BigDecimal.ZERO) > 0) {
					day.setWorkingHour(wcVO.getWorkerQty().floatValue() * workingHours);
					day.setOldWorkingHour(wcVO.getWorkerQty().floatValue() * workingHours);
				}
				//设置每天的可工作小时数
				if (dayWorkingMinutes != null && dayWorkingMinutes.containsKey(workCenterID)) {
					if (dayWorkingMinutes.get(workCenterID).compareTo(BigDecimal.ZERO) > 0) {
						day.setWorkingHour(dayWorkingMinutes.get(workCenterID).floatValue());
						day.setNewWorkingHour(dayWorkingMinutes.get(workCenterID).floatValue());
					}
				}
				
				// Lets the job loop below find this center's cell for the day by work center ID.
				days.put(workCenterID, day);
				
				day.setSize(width, rowHeight);
				// Left edge at 200 + i*width, with y shifted up half a row (integer division) so
				// the cell is centred on the row's y.
				day.setLocation(200 + i * width, y - rowHeight / 2 + SchUtil.getOffsetForFontSize());
				
				box.addElement(day);
				mainUI.getDataHelper().dayAdded(day);
				
				y += rowHeight;
				
				// 减班
				String wcID = wcVO.getWorkCenterId();
				if (dayOutages != null && dayOutages.containsKey(wcID)) {
					// Outage hours are truncated to an int like extra hours; centers with no entry
					// keep the DayElement default.
					int outage = dayOutages.get(wcID).intValue();
					day.setOutageHour(outage);
				}
				
				setMessage(M2Util.getString("AppWorksheetDataLoader.CreateSomeDayForWc",
							dayCount + "", wcElement.getWorkCenterVO().getWorkCenterId()));
			}
			
			// 把当天的作业放到对应的日期单元
			ArrayList<JobElement> dayJobs = null;
			if (allJobs != null) {
				dayJobs = allJobs.get(SchUtil.getDateStringWithoutTime(dateElement.getDate()));
			}

			if (dayJobs != null) {
				for (JobElement job : dayJobs) {
					String jobScheduledWorkCenterID = job.getScheduledWorkCenterID();
					// 重复（查看box中是否已经有了）					
					if (box.getElementByID(job.getID()) != null) {
						continue;
					}
					DayElement day = days.get(jobScheduledWorkCenterID);
					// No cell matches the job's scheduled work center, for example when that
					// center was filtered out, so the job is never placed on the grid.
					if (day == null) {
						if (!SchUtil.onlyShowMyWorkList()) {
							// 放到孤儿列表里
							orphanJobs.put(job.getID().toString(), job);
						}
						continue;
					}
					day.addJobElement(job);

					box.addElement(job);					
					// 重新布局在Day上的JobElement，使其填满整个Day的宽度
					day.layoutJobElements();
				}
			}
			y = startY;
		}
	}
	
	/**
	 * 建立所有WorkBench角落Node
	 * @param box
	 */
	public void createCorner(TDataBox box) {
		int startX = mainUI.getStartX();
		
		ShapeNode cornerNode = new ShapeNode();
		//设置表格日期字体属性
		cornerNode.putLabelFont(SchUtil.getSchFont());
		//标题日期与图标的位置
		cornerNode.putLabelPosition(15);
		cornerNode.putLabelHighlightBackground(SchUtil.SELECTED_COLOR);
		cornerNode.putLabelYOffset(5);
		
		cornerNode.setIcon(new Node().getIconURL());
				
		String label = M2Util.getString("AppWorksheetNetworkPane.Date");
		cornerNode.putCustomDraw(true);
		cornerNode.putCustomDrawGradient(false);
		cornerNode.putCustomDrawOutline(true);
		// Points (0,0), (169,0) and (169,55) give the upper-right triangle of a 169x55 box. The
		// second node below draws the lower-left triangle at the same spot, so the two together
		// split the corner cell along its diagonal.
		cornerNode.setShapeNodeType(2);
		cornerNode.addPoint(new Point(0, 0));
		cornerNode.addPoint(new Point(169, 0));
		cornerNode.addPoint(new Point(169, 55));
		
		cornerNode.setLocation(startX, 0);
		cornerNode.setName(label);
		cornerNode.putCustomDrawOutlineStroke("solid.1");

		box.addElement(cornerNode);
		
		//设置表格工作组与图标的属性
		ShapeNode cornerNodeleft = new ShapeNode();
		cornerNodeleft.putLabelFont(SchUtil.getSchFont());
		cornerNodeleft.putLabelPosition(16);
		cornerNodeleft.putLabelHighlightBackground(SchUtil.SELECTED_COLOR);
		cornerNodeleft.putLabelYOffset(-5);
		cornerNodeleft.setIcon(new Node().getIconURL());
		cornerNodeleft.putCustomDraw(true);
		cornerNodeleft.putCustomDrawGradient(false);
		cornerNodeleft.putCustomDrawOutline(true);
		cornerNodeleft.setShapeNodeType(2);
		cornerNodeleft.addPoint(new Point(0, 0));
		cornerNodeleft.addPoint(new Point(0, 55));
		cornerNodeleft.addPoint(new Point(169, 55));
		cornerNodeleft.setLocation(startX, 0);
		cornerNodeleft.putCustomDrawOutlineStroke("solid.1");
	
		String labelWC = M2Util.getString("AppWorksheetNetworkPane.WorkCenter");
		cornerNodeleft.setName(labelWC);
		box.addElement(cornerNodeleft);
	}
	
	/**
	 * Returns a new list, so changes by callers do not touch the orphan map.
	 */
	public ArrayList<JobElement> getOrphanJobs() {
		return new ArrayList<JobElement>(orphanJobs.values());
	}
	
	/***
	 * 刷新数据(创建工作组,创建日期)
	 *
	 */
	public void refreshData() {
		// Rebuilds work centers and days into the shared box only. It adds no corner nodes, does
		// not pass the box to the network and does not post the finish message. Server errors are
		// shown to the user.
		try {
			orphanJobs.clear();
			createWorkCenters(box);//创建工作组元素
			createDays(box);//创建日期
		} catch (ServerActionException e) {
			ClientUtil.showException(mainUI, e);
		}
	}

	public void refreshDataByDataFilters(String workOrder,
			String wcNumber, String productCode) {
		try {
			orphanJobs.clear();//清空所有的孤儿JOB元素
			createWorkCenters(box, workOrder, wcNumber, productCode);//[重新]生成工作组
			// wcNumber filters both work centers and days; createDays receives it as its
			// workCenter argument.
			createDays(box, workOrder, wcNumber, productCode);//[重新]生成日期
			createCorner(box);
			setMessage(M2Util.getString("AppWorksheetDataLoader.Finish"));//显示完成
			final TNetwork network = mainUI.getNetwork();
			
			// invokeAndWait blocks this thread until the box is installed and initTWaver has run
			// on the event thread. Any failure, including interruption, goes to showException.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					network.setDataBox(box);
					mainUI.initTWaver();
				}
			});
		} catch (Exception ex) {
			ClientUtil.showException(mainUI, ex);
		}
	}
	/***
	 * 创建工作组
	 * 创建日期
	 */
	public void run() {
		try {
			// Clearing first means orphans from a previous load never carry over.
			orphanJobs.clear();//清空所有的孤儿JOB元素
			//创建工作组,创建日期,创建角落
			createWorkCenters(box);//生成工作组元素,建立从属关系,设置布局位置
			createDays(box);//生成日期及每个工作组每天的单元,把作业放入对应的单元
			createCorner(box);//工作台的角落
			setMessage(M2Util.getString("AppWorksheetDataLoader.Finish"));//显示完成
			final TNetwork network = mainUI.getNetwork();
			
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {//以上3个方法的结果在此显示
					network.setDataBox(box);//把box设置到network
					mainUI.initTWaver();
				}
			});
		} catch (Exception ex) {
			ClientUtil.showException(mainUI, ex);
		}
	}
}
