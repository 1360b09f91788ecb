package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.common.BizboxUserVO;
import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.doc.FinishAction;
import bb.gui.main.MainTabCloseAdapter;
import bb.gui.server.SecurityServerActionManager;
import bb.gui.swing.AbstractDetailThread;

import free.FreeSplitPane;
import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.DataBoxSelectionModel;
import twaver.Element;
import twaver.MovableFilter;
import twaver.TDataBox;
import twaver.TWaverUtil;
import twaver.network.InteractionEvent;
import twaver.network.InteractionListener;
import twaver.network.InteractionMode;
import twaver.network.InteractionModeFactory;
import twaver.network.TNetwork;
import twaver.network.inputhandler.DefaultInputHandler;
import twaver.network.inputhandler.InputHandler;
import twaver.network.inputhandler.InteractionInputHandler;
import twaver.network.inputhandler.PopupMenuInputHandler;
import twaver.network.inputhandler.SelectionInputHandler;

public class AppJobWorksheetUI extends ClientUI implements JobPollingListener {

	public static final int WORKCENTER_INDENT = 70;
	public static final int VIEW_X = 200;// the x coordinater of the visible part of the DateElement.
	public static final int VIEW_Y = 55;
	private boolean monitoringMode = false;// need to refresh data peridically

	private AppWorksheetNetworkPane networkPane = new AppWorksheetNetworkPane(VIEW_X, VIEW_Y);

	private CalendarPane calendarPane = null;
	private TNetwork network = networkPane.getNetwork();
	private ArrayList<WorkCenterElement> workCenterElements = new ArrayList<WorkCenterElement>();
	private int rowHeight = 30;// may be different depending on the font sized

	private SeqChartPane seqChartPane = null;

	private WorkOrderListPane woListPane = null;

	private TreeMap<Integer, DateElement> dateElements = new TreeMap<Integer, DateElement>();

	private int startX = 30;// start x-coordinate of the swimlane view

	private int startY = 70;// the (starting) y-coordinate of the WorkCenterElements(the first plain WorkCenterElement)

	private int dayCount = 0;

	private AppWorksheetDatabaseHandler dbHandler = new AppWorksheetDatabaseHandler(this);

	private AppWorksheetHelper helper = new AppWorksheetHelper(this);

	private AppWorksheetDataFinder finder = new AppWorksheetDataFinder(this);

	private AppWorksheetToolbar toolbar = null;

	private JobPollingWorker polling = null;// thread to update job information

	private JobElementWorker jobWorker = null;// thread to update job progress

	private M2SettingVO configVO = null;

	private BizboxUserVO userVO = null;

	// tabs: calendar view, table view
	private JTabbedPane worksheetTab = new JTabbedPane();
	private AppWorksheetTablePane tableView = null;

	private AppWorksheetDataLoader worksheetDataLoader = null;

	public AppJobWorksheetUI(boolean monitoringMode) {
		this.monitoringMode = monitoringMode;

		initFontSize();

		/**************************************************
		 * Initialize variables
		 **************************************************/
		woListPane = new WorkOrderListPane(this);
		seqChartPane = new SeqChartPane(this);
		calendarPane = new CalendarPane(this);
		toolbar = new AppWorksheetToolbar(this);

		/**************************************************
		 * Initialize data
		 **************************************************/
		try {
			// finish (waiting) jobs of closed WOI
			SchUtil.finishJobsWoClosed();

			// recalculate schedule state of WOI
			SchUtil.recalculateScheduleState();
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					dispose();
				}
			});
			return;
		}

		initSettings();

		initDayCount();

		/**************************************************
		 * Setup UI
		 **************************************************/
		initSwing();

		// reload data
		reloadData();

		// reload work order items
		woListPane.reloadWorkOrderItems(false);

		ClientUtil.setupWindow(this);

		/**************************************************
		 * monitor mode
		 **************************************************/
		if (this.monitoringMode) {
			//start a polling thread to check if there is new updated jobs, started > waited
			polling = new JobPollingWorker(this, false, true);
			polling.start();

			//start a job progress worker
			jobWorker = new JobElementWorker(this);
			jobWorker.start();
		}

		//set title
		String titleSuffix = M2Util.getString("AppWorksheetUI.MonitorMode");
		if (!monitoringMode) {
			titleSuffix = M2Util.getString("AppWorksheetUI.ScheduleMode");
		}
		setTitle(getTitle() + " " + titleSuffix);
	}

	/**
	* Initialize the rowHeight.
	*/
	private void initFontSize() {
		int fsize = SchUtil.getFontSize();
		// Row height follows the font-size setting: 1 gives 30, 3 gives 38, and any other value
		// gives 32.
		if (fsize == SchUtil.FontSize.BIG_SIZE) {// large
			rowHeight = 38;
		} else if (fsize == SchUtil.FontSize.SMALL_SIZE) {// small
			rowHeight = 30;
		} else {// 2
			rowHeight = 32;
		}
	}

	public boolean isMonitoringMode() {
		return this.monitoringMode;
	}

	private void initSettings() {
		try {
			// application settings
			configVO = SchUtil.getAppConfigVO();

			// get user
			userVO = SecurityServerActionManager.getInstance().getUserBySelf();
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}

	public BizboxUserVO getBizboxUserVO() {
		return this.userVO;
	}

	/**
	 * The number of days shown runs to the last job date plus 2, and never less than 7. A last job
	 * 3 days ahead gives 5, which is raised to 7; one 10 days ahead gives 12.
	 */
	private void initDayCount() {
		try {
			Date to = SchUtil.getLastJobDate();
			dayCount = SchUtil.getDateOffsetToToday(to);

			// at least 7 days.
			dayCount += 2;
			if (dayCount < 7) {
				dayCount = 7;
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}

		// The calendar is set up even when the server call fails; dayCount then stays 0.
		calendarPane.initCalendar();
	}

	public void dataChanged(boolean needSave) {
		toolbar.dataChanged(needSave);
	}

	private void initSwing() {
		/**************************************************
		 * Basic settings
		 **************************************************/
		setTitle(M2Util.getString("AppWorksheetUI.Title"));

		network.setEnableMouseWheelToZoom(false);

		/**************************************************
		 * Layout Gantt view
		 **************************************************/
		JPanel majorPane = new JPanel(new BorderLayout());
		majorPane.add(networkPane, BorderLayout.CENTER);
		majorPane.add(toolbar, BorderLayout.NORTH);

		// layout the calendar view in the JTabbedPane
		worksheetTab.setTabPlacement(JTabbedPane.BOTTOM);// put all tabs on the BOTTOM side

		JPanel worksheetPane = new JPanel(new BorderLayout());

		worksheetPane.add(majorPane, BorderLayout.CENTER);
		worksheetPane.add(calendarPane, BorderLayout.WEST);

		worksheetTab.addTab(M2Util.getString("AppWorksheetUI.TabCalendarView"), worksheetPane);

		/**************************************************
		 * Layout
		 **************************************************/
		FreeSplitPane listSplit = new FreeSplitPane(true, true, woListPane, worksheetTab);

		FreeSplitPane rootSplit = new FreeSplitPane(false, false, listSplit, seqChartPane);

		add(rootSplit, BorderLayout.CENTER);

		network.setInteractionMode(null);

		// resize the dividor during initialization 
		final FreeSplitPane rootSplit1 = rootSplit;
		int listSplitLocation = 280;

		// The divider positions are set three times: now, after the event queue drains, and again
		// 500 ms later from a background thread. Each try reads getHeight() again, because the
		// window may not have its final size yet.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				rootSplit1.setDividLocation(getHeight() - 250);
				listSplit.setDividLocation(listSplitLocation);
			}
		});

		rootSplit.setDividLocation(getHeight() - 250);
		listSplit.setDividLocation(listSplitLocation);

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					rootSplit1.setDividLocation(getHeight() - 250);
					listSplit.setDividLocation(listSplitLocation);
				} catch (InterruptedException e) {
				}
			}
		};
		thread.start();

		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				precheck();
			}
		});

		// TabCloseListener
		addTabCloseListener(new MainTabCloseAdapter() {
			// Returning false keeps the tab open. The tab closes without saving on NO, stays open
			// on CANCEL or when the save fails, and closes after a successful save on YES. A
			// dialog closed without a choice keeps the tab open.
			public boolean tabClosing() {
				//if this is Monitor mode, no need for save, data is live
				if (isMonitoringMode()) {
					return true;
				}

				if (isNeedSave()) {
					int option = JOptionPane.showConfirmDialog(AppJobWorksheetUI.this, M2Util.getString("AppWorksheetUI.SaveConfirm"), M2Util.getString("AppWorksheetUI.Confirm"),
							JOptionPane.YES_NO_CANCEL_OPTION);
					if (option == JOptionPane.YES_OPTION) {
						try {
							getDataHandler().saveData();
						} catch (ServerActionException ex) {
							ClientUtil.showException(AppJobWorksheetUI.this, ex);
							return false;
						}
					} else if (option == JOptionPane.NO_OPTION) {
						return true;
					} else if ((option == JOptionPane.CANCEL_OPTION) || (option == JOptionPane.CLOSED_OPTION)) {
						return false;
					}
				}
				return true;
			}
		});
	}

	public SeqChartPane getSeqChartPane() {
		return seqChartPane;
	}

	public WorkOrderListPane getWorkOrderListPane() {
		return woListPane;
	}

	public DateElement insertNextDate(boolean async) {
		insertDate(false, async, null);
		// The new element is read back as the last entry, so this holds only for right-side
		// inserts; offsets grow by one per insert, keeping the newest date at the highest key.
		return dateElements.lastEntry().getValue();
	}

	public void insertDateTo(Date date, boolean async) {
		// lastEntry() throws NullPointerException on an empty map, so dateElements must already
		// hold at least one date before this is called.
		DateElement lastDate = dateElements.lastEntry().getValue();
		// Loops until the last date is not before the target, so a date already in range adds
		// nothing; each pass adds one day to the right.
		while ((lastDate == null) || lastDate.getDate().before(date)) {
			insertNextDate(async);
			lastDate = dateElements.lastEntry().getValue();
		}
	}

	public void insertDate(boolean left, final boolean async, final int days) {
		// ThreadLocal is used only as a mutable holder the anonymous FinishAction can change;
		// every read and write happens on whichever thread runs finished(), so on the async path
		// the count lives per thread.
		final ThreadLocal<Integer> counter = new ThreadLocal<Integer>();// so we can make counter inner class field var.
		counter.set(days);
		FinishAction action = new FinishAction() {
			public void finished() {
				// Each finished() inserts one more date and passes itself as the next callback, so
				// one call with days = 3 inserts 4 dates in all: the first, then three more as the
				// counter goes 3, 2, 1, 0.
				if (counter.get() > 0) {
					counter.set(counter.get() - 1);
					insertDate(left, async, this);
				}
			}
		};
		insertDate(left, async, action);
	}

	public void insertDate(boolean left, final boolean async) {
		insertDate(left, async, null);
	}

	/**
	 * Precondition: configVO is not null, since it gives the working-day hours of the new date; it
	 * stays null when initSettings failed.
	 */
	public void insertDate(boolean left, final boolean async, final FinishAction action) {
		int width = 200;// width per date

		// shift to right if left is true (insert date on the left side
		if (left) {
			Iterator it = network.getDataBox().iterator();
			while (it.hasNext()) {
				Element element = (Element) it.next();
				if ((element instanceof DayElement) || (element instanceof DateElement)) {
					element.setLocation(element.getLocation().x + 200, element.getLocation().y);
				}
			}
		}

		// Offsets are relative: a left insert takes the first key minus one, a right insert the
		// last key plus one, and the first date ever gets 0. With keys 0..6, a right insert gets 7
		// and a left insert gets -1.
		int dateOffset = 0;
		if (!dateElements.isEmpty()) {
			if (left) {
				dateOffset = dateElements.firstKey() - 1;
			} else {
				dateOffset = dateElements.lastKey() + 1;
			}
		}

		final DateElement newDateElement = new DateElement(dateOffset, configVO.getWorkingDayHours());
		if (left) {
			newDateElement.setLocation(300, 20);
		} else {
			// The date label is centred over its column: with 3 dates already present it sits at
			// 200 + 3.5 * 200 = 900.
			newDateElement.setLocation(VIEW_X + (dateElements.size() + 0.5) * 200, 20);
		}

		// get holiday name
		boolean holiday = calendarPane.isHoliday(newDateElement.getDate());
		if (holiday) {
			newDateElement.setHoliday(true);
			newDateElement.setDayName(calendarPane.getDayName(newDateElement.getDate()));
		}

		// get off day name
		boolean offDay = calendarPane.isOffDay(newDateElement.getDate());
		if (offDay) {
			newDateElement.setOffDay(true);
			newDateElement.setDayName(calendarPane.getDayName(newDateElement.getDate()));
		}

		// DateElement
		network.getDataBox().addElement(newDateElement);
		dateElements.put(dateOffset, newDateElement);

		final int y = startY;
		final Date newDate = newDateElement.getDate();
		// The async path queries the server off the event thread and builds the day rows in
		// actionPerformed; the sync path blocks the caller. A server error on the sync path skips
		// the callback, so a chained insert stops there.
		if (async) {
			AbstractDetailThread thread = new AbstractDetailThread(AppJobWorksheetUI.this) {
				public Object queryFromServer() throws ServerActionException {
					Object result = new Object[] { SchUtil.findOutageHours(newDate), SchUtil.findExtraHours(newDate), SchUtil.findWorkingMinutes(newDate),
							SchUtil.findJobElements(newDate) };
					return result;
				}

				public void actionPerformed(Object vo) throws Exception {
					// Day rows are built only when exactly four results come back; otherwise the
					// callback still runs without them.
					if ((vo instanceof Object[]) && (((Object[]) vo).length == 4)) {
						Object[] data = (Object[]) vo;
						HashMap<String, BigDecimal> outages = (HashMap<String, BigDecimal>) data[0];
						HashMap<String, BigDecimal> extraHours = (HashMap<String, BigDecimal>) data[1];
						HashMap<String, BigDecimal> workingMinutes = (HashMap<String, BigDecimal>) data[2];
						ArrayList<JobElement> jobs = (ArrayList<JobElement>) data[3];

						insertDate(outages, extraHours, workingMinutes, jobs, newDateElement, 200, y, left);
					}

					if (action != null) {
						action.finished();
					}
				}
			};
			thread.execute();

		} else {
			try {
				//get outage hours,extra hours, working minutes and jobs
				Object[] data = new Object[] { SchUtil.findOutageHours(newDate), SchUtil.findExtraHours(newDate), SchUtil.findWorkingMinutes(newDate), SchUtil.findJobElements(newDate) };
				HashMap<String, BigDecimal> outages = (HashMap<String, BigDecimal>) data[0];
				HashMap<String, BigDecimal> extraHours = (HashMap<String, BigDecimal>) data[1];
				HashMap<String, BigDecimal> workingMinutes = (HashMap<String, BigDecimal>) data[2];
				ArrayList<JobElement> jobs = (ArrayList<JobElement>) data[3];

				insertDate(outages, extraHours, workingMinutes, jobs, newDateElement, 200, y, left);

				if (action != null) {
					action.finished();
				}

			} catch (ServerActionException ex) {
				ClientUtil.showException(AppJobWorksheetUI.this, ex);
			}
		}
	}

	// insertDate sub method, for the main insertDate
	private void insertDate(HashMap<String, BigDecimal> outages, HashMap<String, BigDecimal> extraHours, HashMap<String, BigDecimal> workingMinutes, ArrayList<JobElement> jobs,
			DateElement newDateElement, int width, int y, boolean left) {
		// Hour precedence per day, last setter wins: the global working-day hours, then the work
		// center's hours per worker, then that value times the worker count, then any custom
		// working minutes for the date.
		float workHours = getAppConfigVO().getWorkingDayHours();

		// DayElement(s)
		for (WorkCenterElement wcElement : workCenterElements) {
			String wcID = wcElement.getWorkCenterVO().getWorkCenterId();

			//extra hours
			int extraHour = 0;
			if ((extraHours != null) && extraHours.containsKey(wcID)) {
				extraHour = extraHours.get(wcID).intValue();
			}

			DayElement day = new DayElement(wcElement, newDateElement, extraHour);

			WorkCenterVO wcVO = wcElement.getWorkCenterVO();
			// The global hours are used when the work center has no positive hours per day; the
			// worker count still multiplies whichever hours apply.
			float workHoursPerDay = workHours;
			if (wcVO.getWorkerHoursPerDay().compareTo(BigDecimal.ZERO) > 0) {
				workHoursPerDay = wcVO.getWorkerHoursPerDay().floatValue();
				day.setWorkingHour(workHoursPerDay);
				day.setOldWorkingHour(workHoursPerDay);
			}

			//working hours multiplied by the worker quantity
			if (wcVO.getWorkerQty().compareTo(BigDecimal.ZERO) > 0) {
				day.setWorkingHour(wcVO.getWorkerQty().floatValue() * workHoursPerDay);
				day.setOldWorkingHour(wcVO.getWorkerQty().floatValue() * workHoursPerDay);
			}

			//custom working minutes
			BigDecimal new_working_min = BigDecimal.ZERO;
			if ((workingMinutes != null) && workingMinutes.containsKey(wcID)) {
				new_working_min = workingMinutes.get(wcID);
			}
			// Custom minutes replace the computed hours as given, with no unit conversion, and
			// also mark the day as changed through setNewWorkingHour.
			if (new_working_min.compareTo(BigDecimal.ZERO) > 0) {
				day.setWorkingHour(new_working_min.floatValue());
				day.setNewWorkingHour(new_working_min.floatValue());
			}

			day.setSize(width, rowHeight);
			int x = VIEW_X;
			// A left insert always takes the first column, because the earlier shift freed it; a
			// right insert takes the column of its own date, counted from the first date. With 8
			// dates the last column is at 200 + 7 * 200 = 1600.
			if (left) {
				x = VIEW_X;
			} else {
				x = VIEW_X + dateElements.headMap(getDateOffset(newDateElement)).size() * width;
			}

			// y marks the centre of the row, so the day is drawn starting half a row above it; y
			// then grows by rowHeight for each work center, which keeps the rows in the order of
			// workCenterElements.
			day.setLocation(x, y - rowHeight / 2 + SchUtil.getOffsetForFontSize());

			// set hours
			if ((outages != null) && outages.containsKey(wcID)) {
				int outageTime = outages.get(wcID).intValue();
				day.setOutageHour(outageTime);
			}

			// add jobs (the same work center)
			if (jobs != null) {
				for (JobElement job : jobs) {
					String scheduledWorkCenterID = job.getScheduledWorkCenterID();
					// Job-to-row matching ignores case; a job whose scheduled work center ID is
					// null would throw here.
					if (scheduledWorkCenterID.equalsIgnoreCase(wcID)) {
						day.addJobElement(job);

						// A job is added to the box only if its ID is not already there, so a
						// refresh reuses the existing element and no duplicates are made.
						if (this.network.getDataBox().getElementByID(job.getID()) == null) {
							this.network.getDataBox().addElement(job);// this is used for refresh, not the first time call
						}

						day.layoutJobElements();
					}
				}
			}

			// DayElement (add to Box)
			network.getDataBox().addElement(day);

			helper.dayAdded(day);

			// accumulation
			y += rowHeight;
		}

		/*move the right scrollbar to left or right when inserting new date*/
		JScrollBar bar = network.getCanvasScrollPane().getHorizontalScrollBar();
		if (left) {
			bar.setValue(0);
		} else {
			// The scroll bar follows the new column so it stays in view.
			bar.setValue(bar.getMaximum());
		}

		// dayCount counts every inserted date, so it grows past the value set by initDayCount as
		// dates are added.
		dayCount++;
	}

	// called after the TWaver ui is displayed. 
	public void initTWaver() {
		/**************************************************
		 * Box listeners
		 **************************************************/
		final TDataBox box = network.getDataBox();
		box.addDataBoxListener(dbHandler);
		box.addElementPropertyChangeListener(dbHandler);

		woListPane.getNetwork().getDataBox().addElementPropertyChangeListener(dbHandler);

		box.addDataBoxListener(finder);

		/**************************************************
		 * selection
		 **************************************************/
		network.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener() {
			public void selectionChanged(DataBoxSelectionEvent event) {
				DataBoxSelectionModel model = (DataBoxSelectionModel) event.getBoxSelectionModel();
				// Choosing exactly one job loads its work-order topology; any other selection,
				// including a single non-job element, clears it.
				if (model.size() == 1) {
					Element element = (Element) model.lastElement();
					if (element instanceof JobElement) {
						JobElement job = (JobElement) element;

						// load topo for the current selected job on the top right corner of the UI.
						WorkOrderItemPK pk = new WorkOrderItemPK();
						pk.setWorkOrderNumber(job.getVO().getWorkOrderNumber());
						pk.setWorkOrderItemNumber(job.getVO().getWorkOrderItemNumber());
						woListPane.loadTopo(pk);
					}
				} else {
					woListPane.reset();//clear topology unless exactly one element is selected
				}

				// show date on the calendar pane only if one DateElement selected
				if ((model.size() == 1) && (model.lastElement() instanceof DateElement)) {
					Element element = (Element) model.lastElement();
					DateElement dateElement = (DateElement) element;
					Date date = dateElement.getDate();

					calendarPane.setSelectedDate(date);
				} else {
					calendarPane.setSelectedDate(null);
				}
			}
		});

		/**************************************************
		 * background
		 **************************************************/
		network.setBackground(new AppWorksheetNetworkBackground(this));

		/**************************************************
		 * Movable filter
		 **************************************************/
		MovableFilter movableFilter = new MovableFilter() {
			// Only a single selected job can be dragged, and only while it is waiting and either
			// has no creator or was created by the current user, ignoring case.
			public boolean isMovable(Element element) {
				if ((box.getSelectionModel().size() == 1) && (element instanceof JobElement)) {
					JobElement job = (JobElement) element;

					String userName = ClientContext.getUserName();

					if (BB2Util.isEmptyString(job.getAddBy()) || (BB2Util.isNotEmptyString(userName) && userName.equalsIgnoreCase(job.getAddBy()))) {
						return job.isWaiting();
					}
				}
				return false;
			}
		};
		// The same filter and popup generator are used on the main network and on both side
		// networks so all three behave the same.
		network.addMovableFilter(movableFilter);
		networkPane.getLeftNetwork().addMovableFilter(movableFilter);
		networkPane.getTopNetwork().addMovableFilter(movableFilter);

		/**************************************************
		 * Interaction Mode
		 **************************************************/
		if (monitoringMode) {
			network.setInteractionMode(new InteractionMode(new InputHandler[] { new DefaultInputHandler(network), new SelectionInputHandler(network), new InteractionInputHandler(network),// will use interaction listener instead
					new PopupMenuInputHandler(network) // add popup
			}));
		} else {
			network.setInteractionMode(InteractionModeFactory.getDefaultLazySelectionMode(network));
		}

		/**************************************************
		 * Popup
		 **************************************************/
		AppWorksheetPopupGenerator popupGenerator = new AppWorksheetPopupGenerator(this);
		network.setPopupMenuGenerator(popupGenerator);
		networkPane.getLeftNetwork().setPopupMenuGenerator(popupGenerator);
		networkPane.getTopNetwork().setPopupMenuGenerator(popupGenerator);

		/**************************************************
		 * Interaction
		 **************************************************/
		network.addInteractionListener(new InteractionListener() {
			private DayElement currentDayElement = null;

			public void interactionPerformed(InteractionEvent e) {
				// Drag feedback runs only while exactly one job is selected. On type 4 the target
				// is highlighted, and the cursor shows forbidden when there is no legal day under
				// the pointer. Types 5 and 12 clear the highlight; only type 5 moves the job.
				if ((box.getSelectionModel().size() == 1) && (box.getSelectionModel().lastElement() instanceof JobElement)) {
					// 4: mouse dragged
					if (e.getType() == 4) {
						DayElement newDayElement = getLegalDayElementAt(e.getMouseEvent().getPoint());
						// The cursor and highlight change only when the pointer moves onto a
						// different day, which avoids repainting on every drag event.
						if (newDayElement == currentDayElement) {
							return;
						}

						network.getCanvas().setCursor(SchUtil.getForbiddenCursor());

						if (currentDayElement != null) {
							currentDayElement.setHighlight(false);
						}

						if (newDayElement != null) {
							newDayElement.setHighlight(true);
							network.getCanvas().setCursor(Cursor.getDefaultCursor());
						}

						currentDayElement = newDayElement;
					}

					// 5: mouse released, 12: mouse double clicked
					if ((e.getType() == 5) || (e.getType() == 12)) {
						network.getCanvas().setCursor(Cursor.getDefaultCursor());

						if (currentDayElement != null) {
							currentDayElement.setHighlight(false);
						}

						if (e.getType() == 5) {
							DayElement newDayElement = getLegalDayElementAt(e.getMouseEvent().getPoint());
							if (newDayElement != null) {
								// Every selected job is moved, though the drag can only start with
								// a single selection.
								Iterator it = network.getSelectionModel().selection();
								while (it.hasNext()) {
									Object o = it.next();
									if (o instanceof JobElement) {
										JobElement seq = (JobElement) o;
										moveSeq(seq, newDayElement);
									}
								}
							} // reset to the source - actually it's to refresh a little bit, not the reset to the source
							else {
								// A drop on an illegal target lays out the source day again, which
								// puts the dragged job back in its slot.
								JobElement sourceSeq = (JobElement) box.getSelectionModel().firstElement();
								DayElement sourceDay = (DayElement) sourceSeq.getHost();
								sourceDay.layoutJobElements();
							}
						}
					}
				}
			}
		});

		/**************************************************
		 * Layer
		 **************************************************/
		SchUtil.setupLayers(box);
	}

	/**
	 * Move a work sequence to a new day element, remove it from the source day, add it to the destination. 
	 * Re-layout the source day and the destination day.
	 * @param job
	 * @param to
	 */
	public void moveSeq(JobElement job, DayElement to) {
		if ((job != null) && (to != null)) {
			DayElement from = (DayElement) job.getHost();
			// Dropping onto the job's own day only lays out that day again.
			if ((from != null) && (from != to)) {
				from.removeJobElement(job);

				to.addJobElement(job);
			}

			if (from != null) {
				from.layoutJobElements();
			}

			if (to != null) {
				to.layoutJobElements();
			}
		}
	}

	/**************************************************
	 * Data
	 **************************************************/
	public void reloadData() {
		//Clear data
		network.getDataBox().clear();
		workCenterElements.clear();
		dateElements.clear();

		// The handler is reset before the loading placeholder is added, so clearing and rebuilding
		// the box does not mark the data as needing a save.
		dbHandler.reset();//avoid of the unnecessary true value for the needSave

		Element progress = SchUtil.createWoiTitleElement(M2Util.getString("AppWorksheetUI.Loading"), Color.darkGray, network.getBackground());
		progress.setLocation(250, 100);
		network.getDataBox().addElement(progress);

		//load data/ construct UI
		worksheetDataLoader = new AppWorksheetDataLoader(this, progress);
		worksheetDataLoader.start();
	}

	/**
	 * Return the day element related to the specified workcenter and date element.
	 * @param workcenterID
	 * @param dateElement
	 * @return
	 */
	public DayElement getDayElement(String workcenterID, DateElement dateElement) {
		WorkCenterElement wcElement = getWorkCenterElement(workcenterID);
		if (wcElement != null) {

			ArrayList<Element> descendants = new ArrayList<Element>();
			// Day elements hang below the work center element in the element tree, so every
			// descendant is searched, not only direct children. The date element is matched by
			// identity.
			TWaverUtil.getAllDescendant(wcElement, descendants);// all groups

			for (Element element : descendants) {
				if (element instanceof DayElement) {
					DayElement day = (DayElement) element;
					if (day.getDateElement() == dateElement) {
						return day;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Return the DayElement located at the specified point if both of the following are true:<br><br>
	 * 1. The day element is at or after the current day<br>
	 * 2. The day element has the same machine type with the source work sequence
	 * @param point
	 * @return
	 */
	private DayElement getLegalDayElementAt(Point point) {
		TDataBox box = network.getDataBox();

		Collection elements = network.getElementsPhysicalAt(point);
		if (elements != null) {
			Iterator it = elements.iterator();
			while (it.hasNext()) {
				Object o = it.next();
				if (o instanceof DayElement) {
					DayElement dayElement = (DayElement) o;

					// only days from today on
					int offset = dayElement.getDateElement().getDayOffset();
					// Offset 0 is today, so days in the past are never legal drop targets. The
					// target must also belong to the same work-center group as the first selected
					// job, ignoring case.
					if (offset >= 0) {
						String targetMachineID = SchUtil.getWorkCenterGroupID(dayElement);
						JobElement sourceJob = (JobElement) box.getSelectionModel().firstElement();
						String sourceMachineID = SchUtil.getWorkCenterGroupID(sourceJob);

						if (targetMachineID.equalsIgnoreCase(sourceMachineID)) {
							return dayElement;
						}
					}
				}
			}
		}
		return null;
	}

	public void resetToOriginalLocation() {
		TDataBox box = network.getDataBox();

		// set the location of the parent WorkCenterElements to the original location if they are not hosted by a cluster
		Iterator it = box.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof WorkCenterElement) {
				WorkCenterElement wcElement = (WorkCenterElement) o;
				if ((wcElement.getOriginalLocation() != null) && (wcElement.getHost() == null)) {
					wcElement.setLocation(wcElement.getOriginalLocation());
				}
			}
		}

		// set the location of the sub WorkCenterElements (MachineElement) to the original location if they are hosted by a cluster
		it = box.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof WorkCenterElement) {
				WorkCenterElement wcElement = (WorkCenterElement) o;
				if ((wcElement.getOriginalLocation() != null) && (wcElement.getHost() != null)) {
					wcElement.setLocation(wcElement.getOriginalLocation());
				}
			}
		}
	}

	public Collection<WorkCenterElement> getRelatedWorkCenterElements(String workcenterID) {
		TDataBox box = network.getDataBox();

		ArrayList<WorkCenterElement> result = new ArrayList<WorkCenterElement>();
		Element e = box.getElementByID(workcenterID);
		if (e instanceof WorkCenterElement) {
			WorkCenterElement wcElement = (WorkCenterElement) e;

			WorkCenterVO vo = wcElement.getWorkCenterVO();

			WorkCenterElement parentWorkCenterElement = wcElement;

			// get parent work center element
			if ((vo.getWorkCenterGroupId() != null) && (!vo.getWorkCenterGroupId().trim().isEmpty())) {
				String parentID = vo.getWorkCenterGroupId().trim();
				WorkCenterElement parentElement = (WorkCenterElement) box.getElementByID(parentID);
				parentWorkCenterElement = parentElement;
			}

			result.add(parentWorkCenterElement);

			// get children work centers
			List children = parentWorkCenterElement.getAllFollowers();
			if (children != null) {
				// the order in the allFollowers is inverted
				Collections.reverse(children);

				Iterator it = children.iterator();
				while (it.hasNext()) {
					Object o = it.next();
					if (o instanceof WorkCenterElement) {
						WorkCenterElement childWorkCenterElement = (WorkCenterElement) o;
						result.add(childWorkCenterElement);
					}
				}
			}
		}
		return result;
	}

	public ArrayList<WorkCenterElement> getWorkCenterElements() {
		return this.workCenterElements;
	}

	public WorkCenterElement getWorkCenterElement(String wcID) {
		Element element = network.getDataBox().getElementByID(wcID);
		if (element instanceof WorkCenterElement) {
			return (WorkCenterElement) element;
		}
		return null;
	}

	public TNetwork getNetwork() {
		return this.network;
	}

	public DateElement getDateElementByOffset(int offset) {
		return dateElements.get(offset);
	}

	public int getDayCount() {
		return this.dayCount;
	}

	public JobElement splitScheduledJob(JobElement job, int splitOutTime) {
		int oldJobTime = job.getJobTime();
		int newJobTime = oldJobTime - splitOutTime;
		// The split must leave a positive time: splitting 30 out of a 60-minute job leaves the
		// original at 30 and creates a new 30-minute copy, while splitting out 60 or more returns
		// null and changes nothing.
		if (newJobTime <= 0) {
			return null;
		}

		// set the original jobElement to the reduced time
		job.setJobTime(newJobTime);

		// get host DayElement
		DayElement day = (DayElement) job.getHost();

		try {
			// copy original jobElement to create the new one
			JobElement newJob = job.copyJobElement();
			newJob.setJobTime(splitOutTime);
			network.getDataBox().addElement(newJob);

			// A new job has no fixed position until its day is laid out, so layoutJobElements must
			// follow addJobElement.
			day.addJobElement(newJob); // actually after addJobElement, these jobElements have not fixed location

			// set location of the jobElements
			day.layoutJobElements();

			// set no selection
			network.getDataBox().getSelectionModel().clearSelection();

			return newJob;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public JobElement extendScheduledJob(JobElement job, int extendTime) {
		// get host DayElement
		DayElement day = (DayElement) job.getHost();

		try {
			// extend original jobElement to create a new one
			JobElement newJob = job.copyJobElement();
			// The copy carries only the extra time and sits next to the original on the same day;
			// the original job's time is not changed.
			newJob.setJobTime(extendTime);
			network.getDataBox().addElement(newJob);

			day.addJobElement(newJob); // actually after addJobElement, these jobElements have not fixed location

			// set location of the jobElements
			day.layoutJobElements();

			// set no selection
			network.getDataBox().getSelectionModel().clearSelection();

			return newJob;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public void changeScheduledJobTime(JobElement job, int newTime) {
		DayElement day = (DayElement) job.getHost();

		try {
			job.setJobTime(newTime);

			// set location of the jobElements
			day.layoutJobElements();

			// set no selection
			network.getDataBox().getSelectionModel().clearSelection();

			job.setSelected(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Return the offset (integer number) of the specified dateElement in the dateElements, or -1 if it's not in the dateElements.
	 * @param date
	 * @return
	 */
	public int getDateOffset(DateElement date) {
		// The lookup is by identity and scans all offsets; -1 is returned when the element is not
		// present. Because offsets can be negative after left inserts, a real offset of -1 looks
		// the same as not found.
		if (dateElements.containsValue(date)) {
			Iterator<Integer> it = dateElements.keySet().iterator();
			while (it.hasNext()) {
				Integer offset = it.next();
				DateElement value = dateElements.get(offset);
				if (value == date) {
					return offset.intValue();
				}
			}
		}

		return -1;
	}

	public DayElement getNextDay(DayElement day) {
		if (day != null) {
			DateElement date = day.getDateElement();

			int offset = this.getDateOffset(date);

			offset++;

			// The next day is the date at offset + 1 on the same work center row; at the last date
			// this gives null.
			DateElement nextDate = dateElements.get(offset);
			if (nextDate != null) {
				String workcenterID = day.getWorkCenterElement().getWorkCenterVO().getWorkCenterId();

				DayElement nextDay = this.getDayElement(workcenterID, nextDate);
				return nextDay;
			}
		}

		return null;
	}

	public TreeMap<Integer, DateElement> getDateElements() {
		return this.dateElements;
	}

	public ArrayList<JobElement> getJobElementsBySeqPK(WorkOrderWorkInstructionSequencePK pk) {
		ArrayList<JobElement> result = new ArrayList<JobElement>();
		if (pk != null) {
			Iterator it = network.getDataBox().iterator();
			while (it.hasNext()) {
				Object o = it.next();
				if (o instanceof JobElement) {
					JobElement job = (JobElement) o;
					WorkOrderWorkInstructionSequencePK thisPK = job.getVO().getWorkOrderWorkInstructionSequencePK();
					if (pk.equals(thisPK)) {
						result.add(job);
					}
				}
			}
		}

		return result;
	}

	public AppWorksheetNetworkPane getMainNetworkPane() {
		return this.networkPane;
	}

	public int getStartX() {
		return this.startX;
	}

	public int getStartY() {
		return this.startY;
	}

	public int getRowHeight() {
		return this.rowHeight;
	}

	public void addDate(int i, DateElement date) {
		dateElements.put(i, date);
	}

	/**
	 * Update a job's scheduled finish time after change in the job monitor UI, and return the value if the scheduled state.
	 * @param pk
	 * @param woiDueDate
	 * @param scheduledFinishDate
	 * @return
	 */
	public int updateScheduledDate(WorkOrderItemPK pk, Date woiDueDate, Date scheduledFinishDate) {
		int state = 0;

		if (pk != null) {
			Date dueDate = woiDueDate;
			Date finishDate = scheduledFinishDate;
			state = SchUtil.getScheduledStateByDate(dueDate, finishDate);

			Iterator<Element> it = network.getDataBox().iterator();
			while (it.hasNext()) {
				Object o = it.next();
				if (o instanceof JobElement) {
					JobElement job = (JobElement) o;
					// Every job of the work-order item gets the same finish date and the state
					// computed from it, and that state is also returned; it is 0 when pk is null.
					if (job.getVO().getWorkOrderItemPK().equals(pk)) {
						job.setScheduledFinishDate(finishDate);
						job.setScheduledState(state);
					}
				}
			}
		}

		return state;
	}

	public AppWorksheetDatabaseHandler getDataHandler() {
		return this.dbHandler;
	}

	public void updateJobInfo(String jobID, JobUpdatedInfoVO vo) {
		JobElement job = (JobElement) network.getDataBox().getElementByID(jobID);
		if (job != null) {
			job.setUsedTime(vo.getUsedTime());
			job.setLastBeginTime(vo.getLastBeginTime());
			job.setOperateState(vo.getOperateState());
			job.setScheduledState(vo.getScheduledState());
			job.setLastBeginEmployeeID(vo.getLastEmployeeID());
			job.setLastBeginEmployeeName(vo.getLastEmployeeName());
			job.getVO().setDueDate(vo.getDueDate());
		}
	}

	public void updateWoiState(String woi, Integer schState) {
		woListPane.scheduleStateChanged(woi, schState);
	}

	public CalendarPane getCalendarPane() {
		return this.calendarPane;
	}

	public AppWorksheetHelper getDataHelper() {
		return this.helper;
	}

	public AppWorksheetDataFinder getDataFinder() {
		return this.finder;
	}

	/**
	 * return the date element at the specified date.
	 * @param date
	 * @return
	 */
	public DateElement getDateElement(Date date) {
		String dateString = SchUtil.getDateStringWithoutTime(date);

		// Date elements are stored in the box under their date string without the time, so any
		// time of day on the same date finds the same element.
		Element element = network.getDataBox().getElementByID(dateString);
		if (element instanceof DateElement) {
			return (DateElement) element;
		}

		return null;
	}

	public M2SettingVO getAppConfigVO() {
		return configVO;
	}

	/**
	 * Remove all the jobs associated the specified WorkOrderItem
	 * @param wo
	 * @param wi
	 */
	public void removeWorkOrderItemJobs(String wo, String wi) {
		Collection<Element> elements = network.getDataBox().getAllElements();

		for (Element element : elements) {
			if (element instanceof JobElement) {
				JobElement job = (JobElement) element;
				// Work order and item numbers are compared ignoring case; removal happens while
				// iterating the collection returned by getAllElements.
				if (job.getVO().getWorkOrderNumber().equalsIgnoreCase(wo) && job.getVO().getWorkOrderItemNumber().equalsIgnoreCase(wi)) {
					network.getDataBox().removeElement(job);
				}
			}
		}
	}

	public void removeJobs(Collection<String> ids) {
		if (ids != null) {
			for (String id : ids) {
				network.getDataBox().removeElementByID(id);
			}

			for (WorkCenterElement workcenter : this.getWorkCenterElements()) {
				String workcenterID = workcenter.getWorkCenterVO().getWorkCenterId();
				for (DateElement dateElement : this.getDateElements().values()) {
					// After removal, every day is laid out again to close the gaps. This assumes
					// every work center has a day element for every date, otherwise the call
					// throws NullPointerException.
					this.getDayElement(workcenterID, dateElement).layoutJobElements();
				}
			}
		}
	}

	public void dispose() {
		super.dispose();

		// polling is not started if the constructor failed early
		if (monitoringMode && (polling != null)) {
			polling.setStopped(true);
		}
		if (jobWorker != null) {
			jobWorker.interrupt();
		}
	}

	/**
	 * Check run when the UI is shown; does nothing in monitor mode.
	 */
	private void precheck() {
		if (monitoringMode) {
			return;
		}
	}

	public void dataLoaded(AppWorksheetDataLoader loader) {
		tableView = new AppWorksheetTablePane(this);
		worksheetTab.addTab(M2Util.getString("AppWorksheetUI.TabTableView"), tableView);

		//Orphan jobs
		ArrayList<JobElement> jobs = loader.getOrphanJobs();
		if ((jobs != null) && (!jobs.isEmpty())) {
			// Orphan jobs are reported only after the data has loaded, and they open for review
			// only if the user presses OK.
			String message = M2Util.getString("AppWorksheetUI.OrphanJobWarning", jobs.size() + "");
			int option = JOptionPane.showConfirmDialog(this, message, M2Util.getString("AppWorksheetUI.JobReview"), JOptionPane.OK_CANCEL_OPTION);
			if (option == JOptionPane.OK_OPTION) {
				OrphanJobReviewUI ui = new OrphanJobReviewUI(this);
				ui.setData(jobs);
				MainUI.getInstance().showTab(ui);
			}
		}
	}

	public boolean isNeedSave() {
		return this.dbHandler.isNeedSave();
	}

	public JTabbedPane getWorksheetTab() {
		return this.worksheetTab;
	}

	public AppWorksheetTablePane getTableView() {
		return this.tableView;
	}

	/**
	 * Change the jobTime (running or waiting).
	 * @param job
	 */
	public void changeJobTime(JobElement job) {
		int jobTime = job.getJobTime();
		String input = JOptionPane.showInputDialog(M2Util.getString("AppWorksheetUI.InputNewJobTime"), jobTime);
		if ((input != null) && (!input.trim().isEmpty())) {
			try {
				// Non-numeric input and zero or negative times are rejected with a message; the
				// job stays unchanged.
				int newTime = Integer.valueOf(input);
				if (newTime <= 0) {
					JOptionPane.showMessageDialog(AppJobWorksheetUI.this, M2Util.getString("AppWorksheetUI.InvalidInput"));
				} else {
					changeScheduledJobTime(job, newTime);
				}
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(network, M2Util.getString("AppWorksheetUI.InvalidInput"));
			}
		}
	}

	public void refreshData() {
		woListPane.reloadWorkOrderItems(false);
		// Precondition: reloadData has run, because the loader it creates is what refreshes here.
		worksheetDataLoader.refreshData();
	}

	public AppWorksheetDataLoader getDataLoader() {
		return this.worksheetDataLoader;
	}

	public void getVO() {
	}
}
