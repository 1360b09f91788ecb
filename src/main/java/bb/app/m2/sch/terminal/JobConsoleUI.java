/*
 * A Swing console that shows scheduled jobs in tabs: running-job lists, plus work-center split
 * panes in which selecting a work center reloads the job lists next to it. The workerMode flag,
 * fixed at construction, decides whether the admin-only "all" tabs are built and loaded and
 * whether the console can be closed. The constructor builds the layout, loads data through
 * refreshData, which first runs two server-side precheck calls, and then starts a daemon thread
 * that polls today's job count every ten seconds. addNotify and removeNotify restart and stop that
 * thread, and count changes reach the user through showMessage, which updates a red message button
 * on every tab. A search bar in the bottom button pane filters the item panes of whichever job
 * list is currently showing.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.timecard.TimeCardUtil;
import bb.app.m2.timecard.TimeDetailReportUI;
import bb.common.BB2Util;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.RefreshButton;
import bb.gui.swing.TableLayoutEx;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JobConsoleUI extends ClientUI {
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("");
	private JPanel searchPane;

	/**
	 * Shared work-center list for the four "all" job panes constructed with it below; its
	 * selection listener is attached in setupWorkCenterListTab.
	 */
	private AllWorkCenterList allWorkCenterList = new AllWorkCenterList();
	private WorkCenterJobListPane	  allWorkCenterJobList = new WorkCenterJobListPane(this, allWorkCenterList);
	private MyWorkCenterOverdueJobListPane allWorkCenterOverdueJobList = new MyWorkCenterOverdueJobListPane(this, allWorkCenterList);
	private MyWorkCenterFutureJobListPane allWorkCenterFutureJobList = new MyWorkCenterFutureJobListPane(this, allWorkCenterList);
	private MyWorkCenterFinishedJobListPane allWorkCenterFinishedJobList = new MyWorkCenterFinishedJobListPane(this, allWorkCenterList);

	/**
	 * Shared work-center list for the three "my" panes below and for myFinishedJobList.
	 */
	private MyWorkCenterList myWorkCenterList = new MyWorkCenterList();
	private WorkCenterJobListPane myWorkCenterJobList = new WorkCenterJobListPane(this, myWorkCenterList);
	private MyWorkCenterOverdueJobListPane myWorkCenterOverdueJobList = new MyWorkCenterOverdueJobListPane(this, myWorkCenterList);
	private MyWorkCenterFutureJobListPane myWorkCenterFutureJobList = new MyWorkCenterFutureJobListPane(this, myWorkCenterList);

	private MyFinishedJobListPane myFinishedJobList = new MyFinishedJobListPane(this, myWorkCenterList);
	private MyRunningJobListPane myRunningJobList = new MyRunningJobListPane(this);
	private AllRunningJobListPane allRunningJobList = new AllRunningJobListPane(this);

	private JTabbedPane tab = new JTabbedPane();

	/**
	 * True hides the all-running and all-work-center tabs, skips their loads in refreshData and
	 * makes isCloseable return false.
	 */
	private boolean workerMode = false;
	/**
	 * One button per tab, added by createMessageButton; showMessage updates every button in this
	 * list together.
	 */
	private ArrayList<JButton> messageButtons = new ArrayList<JButton>();
	/**
	 * Last text passed to showMessage; buttons created later start with this text.
	 */
	private String message = null;
	/**
	 * Created once in the constructor and reused by every refresher thread, so its lastCount
	 * survives a stop and restart.
	 */
	private Runnable jobCountPoller;
	/**
	 * Current polling thread, or null after removeNotify; startJobCountRefresher replaces it only
	 * when it is null or dead.
	 */
	private Thread jobCountRefresher;

	/**
	 * init must run before refreshData, because refreshData retitles tabs 0 and 1, which init
	 * creates; the poller is assigned last, so addNotify skips starting a thread until it exists.
	 */
	public JobConsoleUI(boolean workerMode) {
		this.workerMode = workerMode;

		init();
		ClientUtil.setupWindow(this);

		refreshData(true);

		// Polls today's job count and notifies the user when it changes
		jobCountPoller = new Runnable() {
			// -1 means no baseline yet, so the first poll only records the count; for example, 3
			// then 5 shows NewJobAdded, and 5 then 4 shows JobDeleted.
			private int lastCount = -1;

			// Runs until interrupted; every other exception is swallowed so one failed poll never
			// stops the loop.
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					try {
						// While the console is hidden no server call is made, but the loop still
						// sleeps and keeps running.
						if (isShowing()) {
							int newCount = SchUtil.getMyTodayJobCount();

							if (lastCount == -1) {
								lastCount = newCount;
							} else if (lastCount != newCount) {
								if (lastCount < newCount) {
									showMessage(M2Util.getString("JobConsoleUI.NewJobAdded"));
								} else {
									showMessage(M2Util.getString("JobConsoleUI.JobDeleted"));
								}
								lastCount = newCount;
							}
						}

						// An interrupt from removeNotify usually lands in this sleep, and the
						// InterruptedException handler ends the thread.
						Thread.sleep(10 * 1000);
					} catch (InterruptedException ex) {
						return;
					} catch (Exception ex) {
					}
				}
			}
		};
		startJobCountRefresher();
	}

	/**
	 * The alive check keeps the constructor and addNotify from running two pollers at once; the
	 * thread is a daemon, so it never keeps the JVM alive on its own.
	 */
	private void startJobCountRefresher() {
		if (jobCountRefresher == null || !jobCountRefresher.isAlive()) {
			jobCountRefresher = new Thread(jobCountPoller);
			jobCountRefresher.setDaemon(true);
			jobCountRefresher.start();
		}
	}

	/**
	 * Restarts polling when the component is added back to a visible hierarchy after removeNotify
	 * stopped it.
	 */
	public void addNotify() {
		super.addNotify();
		if (jobCountPoller != null) {
			startJobCountRefresher();
		}
	}

	/**
	 * Interrupts the poller and clears the reference, so the next addNotify creates a fresh thread
	 * that runs the same Runnable.
	 */
	public void removeNotify() {
		super.removeNotify();
		if (jobCountRefresher != null) {
			jobCountRefresher.interrupt();
			jobCountRefresher = null;
		}
	}

	/**
	 * Runs before every reload; if the first server call throws, the second is skipped, the error
	 * is shown and the reload still goes on.
	 */
	private void precheck() {
		try {
			SchUtil.finishJobsWoClosed();
			SchUtil.recalculateScheduleState();
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}

	/**
	 * reloadWorkcenter=false reloads only the job lists and keeps the current work-center lists;
	 * the future and finished lists are not reloaded here at all.
	 */
	public void refreshData(boolean reloadWorkcenter) {
		precheck();

		if (reloadWorkcenter) {
			myWorkCenterList.loadData();
		}
		myRunningJobList.loadData();
		myWorkCenterOverdueJobList.loadData();
		myWorkCenterJobList.loadData();

		if (!workerMode) {
			allRunningJobList.loadData();
			if (reloadWorkcenter) {
				allWorkCenterList.loadData();
			}
			allWorkCenterJobList.loadData();
			allWorkCenterOverdueJobList.loadData();
		}

		// A positive count bolds the tab title and appends the number, e.g. count 2 gives
		// "<html><b>" + title + " (2)"; zero leaves the plain title.
		int myJobCount = myRunningJobList.getJobCount();
		String text = M2Util.getString("AppJobConsoleUI.TitleMyRunningJobs");
		if (myJobCount > 0) {
			text = "<html><b>" + text + " (" + myJobCount + ")";
		}
		// Index 0 is always the my-running tab, because init adds it first.
		if (tab.getTabCount() > 0) {
			tab.setTitleAt(0, text);
		}

		if (!workerMode) {
			int allRunningJobCount = allRunningJobList.getJobCount();
			text = M2Util.getString("AppJobConsoleUI.TitleAllRunningJobs");
			if (allRunningJobCount > 0) {
				text = "<html><b>" + text + " (" + allRunningJobCount + ")";
			}
			// Index 1 is the all-running tab, because init adds it second whenever workerMode is
			// false.
			tab.setTitleAt(1, text);
		}

		// The title is rebuilt from the base string on each call, so the mode suffix is never
		// appended twice.
		String title = M2Util.getString("AppJobConsoleUI.Title");

		if (workerMode) {
			title += " " + M2Util.getString("AppJobConsoleUI.WorkerMode");
		} else {
			title += " " + M2Util.getString("AppJobConsoleUI.AdminMode");
		}

		setTitle(title);
	}

	/**
	 * Walks up the parent chain recursively and returns the nearest enclosing JTabbedPane, or null
	 * if the component is not attached under one.
	 */
	private JTabbedPane getTabPane(Container wcJobList) {
		if (wcJobList == null) {
			return null;
		}

		if (wcJobList.getParent() == null) {
			return null;
		}
		if (wcJobList.getParent() instanceof JTabbedPane) {
			return (JTabbedPane)wcJobList.getParent();
		}
		return getTabPane(wcJobList.getParent());
	}

	/**
	 * Builds one main tab: the work-center list on the left and an inner tab pane of job lists on
	 * the right. wcJobLists, jobListTitles and icons are read by the same index, so titles and
	 * icons must be at least as long as wcJobLists.
	 */
	private void setupWorkCenterListTab(final AbstractWorkCenterList wcList, final AbstractJobListPane[] wcJobLists, String tabTitle, String[] jobListTitles, Icon wcListIcon, Icon[] icons) {
		wcList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Acts only when exactly one work center is selected; an empty selection or a
				// multi-selection leaves the job lists as they are.
				if (wcList.getDataBox().getSelectionModel().size() != 1) {
					return;
				}

				if (!e.getValueIsAdjusting()) {
					for (AbstractJobListPane wcJobList : wcJobLists) {
						// The parent chain here is viewport, scroll pane, then the inner tab pane,
						// so every list in this work-center tab reloads while the tab is on
						// screen, not only the inner tab that is selected.
						JTabbedPane itemTabPane = getTabPane(wcJobList);
						if (itemTabPane != null && itemTabPane.isShowing()) {
							wcJobList.loadData();
						}
					}
				}
			}
		});

		final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		split.setContinuousLayout(true);

		split.setLeftComponent(new JScrollPane(wcList));

		JTabbedPane jobTab = new JTabbedPane();

		for (int i = 0; i < wcJobLists.length; i++) {
			AbstractJobListPane wcJobList = wcJobLists[i];
			String title = jobListTitles[i];
			Icon icon = icons[i];

			jobTab.addTab(title, new JScrollPane(wcJobList));
			jobTab.setIconAt(jobTab.getTabCount() - 1, icon);
		}

		split.setRightComponent(jobTab);

		JPanel wcPane = new JPanel(new BorderLayout());
		wcPane.add(split, BorderLayout.CENTER);
		wcPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		tab.addTab(tabTitle, wcPane);

		// Each main tab gets its own hidden message button above its content.
		JButton button = createMessageButton();
		wcPane.add(button, BorderLayout.NORTH);

		tab.setIconAt(tab.getTabCount() - 1, wcListIcon);

		// A proportional divider location only works once the split pane has a size, so it is set
		// later on the event thread after layout.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				split.setDividerLocation(0.3);
				split.setDividerSize(10);
			}
		});
	}

	/**
	 * Buttons start hidden, showing the current message text; clicking one reloads everything and
	 * calls showMessage(""), which hides every message button.
	 */
	private JButton createMessageButton() {
		final JButton button = new JButton("asdf");
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshData(true);
				showMessage("");
			}
		});
		button.setIcon(SchUtil.getIcon("warning.png"));
		button.setFont(TimeCardUtil.FONT_CLOCK);
		button.setBackground(Color.red);
		button.setForeground(Color.white);
		button.setVisible(false);
		button.setText(message);
		button.setMargin(new Insets(20, 20, 20, 20));

		messageButtons.add(button);

		return button;
	}

	/**
	 * Called from the poller thread, so the buttons and the dialog are updated later on the event
	 * thread; a null or blank message hides all buttons and opens no dialog.
	 */
	private void showMessage(final String message) {
		this.message = message;

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				for (JButton button : messageButtons) {
					// The lambda-captured parameter is used here, not the field, so each queued
					// update applies the text it was called with.
					button.setVisible(message != null && !message.trim().isEmpty());
					button.setText(message);
				}
				if (message != null && !message.trim().isEmpty()) {
					JOptionPane.showMessageDialog(JobConsoleUI.this, "<html><font size=6>" + message);
				}
			}
		});
	}

	/**
	 * Puts one job list in a scroll pane on its own main tab, with a hidden message button above
	 * it; the order of these calls fixes the tab indices that refreshData uses.
	 */
	private void setupJobListTab(AbstractJobListPane jobList, String tabTitle, Icon icon) {
		JPanel listPane = new JPanel(new BorderLayout());
		listPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		final JScrollPane scroll = new JScrollPane(jobList);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Runs on the event thread after creation and gives this scroll pane the border of
				// a new default JScrollPane.
				scroll.setBorder(new JScrollPane().getBorder());
			}
		});

		listPane.add(scroll, BorderLayout.CENTER);

		tab.addTab(tabTitle, listPane);

		JButton button = createMessageButton();
		listPane.add(button, BorderLayout.NORTH);

		tab.setIconAt(tab.getTabCount() - 1, icon);
	}

	private void init() {
		setTitle(M2Util.getString("AppJobConsoleUI.Title"));
		add(buttonPane, BorderLayout.SOUTH);

		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		centerPane.add(tab, BorderLayout.CENTER);
		add(centerPane, BorderLayout.CENTER);

		// Must be the first tab added, matching setTitleAt(0, ...) in refreshData.
		setupJobListTab(myRunningJobList, M2Util.getString("AppJobConsoleUI.TitleMyRunningJobs"), SchUtil.getIcon("jobs-running-mine.png"));
		if (!workerMode) {
			setupJobListTab(allRunningJobList,     M2Util.getString("AppJobConsoleUI.TitleAllRunningJobs"), SchUtil.getIcon("jobs-running-all.png"));
		}

		// If the config cannot be read, the error is shown and the future-job tabs are left out.
		boolean allowFutureJob = false;
		try {
			allowFutureJob = SchUtil.getAppConfigVO().isAllowFutureJob();
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}

		// The three arrays are parallel; the future variants below insert the future list at index
		// 2 in all three.
		AbstractJobListPane[] jobLists = {myWorkCenterJobList, myWorkCenterOverdueJobList, myFinishedJobList};
		String[] jobListTitles = {M2Util.getString("AppJobConsoleUI.MyTodayJobs"), M2Util.getString("AppJobConsoleUI.MyOverdueJobs"), M2Util.getString("AppJobConsoleUI.TitleMyFinishedJobs")};
		Icon[] icons = {SchUtil.getIcon("jobs-mine.png"), SchUtil.getIcon("jobs-due.png"), SchUtil.getIcon("jobs-all-finished.png")};
		if (allowFutureJob) {
			jobLists = new AbstractJobListPane[]   {myWorkCenterJobList, myWorkCenterOverdueJobList, myWorkCenterFutureJobList, myFinishedJobList};
			jobListTitles = new String[]           {M2Util.getString("AppJobConsoleUI.MyTodayJobs"), M2Util.getString("AppJobConsoleUI.MyOverdueJobs"), M2Util.getString("AppJobConsoleUI.MyFutureJobs"), M2Util.getString("AppJobConsoleUI.TitleMyFinishedJobs")};
			icons         = new Icon[]               {SchUtil.getIcon("jobs-mine.png"), SchUtil.getIcon("jobs-due.png"), SchUtil.getIcon("jobs-future.png"), SchUtil.getIcon("jobs-all-finished.png")};
		}
		setupWorkCenterListTab(myWorkCenterList, jobLists, M2Util.getString("AppJobConsoleUI.MyJobs"),
				jobListTitles, SchUtil.getIcon("jobs-mine.png"), icons);

		if (!workerMode) {
			jobListTitles = new String[] {M2Util.getString("AppJobConsoleUI.AllTodayJobs"), M2Util.getString("AppJobConsoleUI.AllOverdueJobs"), M2Util.getString("AppJobConsoleUI.TitleFinishedJobs")};
			jobLists = new AbstractJobListPane[] {allWorkCenterJobList, allWorkCenterOverdueJobList, allWorkCenterFinishedJobList};
			icons = new Icon[] {SchUtil.getIcon("jobs.png"), SchUtil.getIcon("jobs-due.png"), SchUtil.getIcon("jobs-all-finished.png")};
			if (allowFutureJob) {
				jobListTitles = new String[] {M2Util.getString("AppJobConsoleUI.AllTodayJobs"), M2Util.getString("AppJobConsoleUI.AllOverdueJobs"), M2Util.getString("AppJobConsoleUI.AllFutureJobs"), M2Util.getString("AppJobConsoleUI.TitleFinishedJobs")};
				jobLists = new AbstractJobListPane[] {allWorkCenterJobList, allWorkCenterOverdueJobList, allWorkCenterFutureJobList, allWorkCenterFinishedJobList};
				icons = new Icon[] {SchUtil.getIcon("jobs.png"), SchUtil.getIcon("jobs-due.png"), SchUtil.getIcon("jobs-future.png"), SchUtil.getIcon("jobs-all-finished.png")};
			}
			setupWorkCenterListTab(allWorkCenterList, jobLists, M2Util.getString("AppJobConsoleUI.AllJobs"), jobListTitles, SchUtil.getIcon("jobs-all.png"), icons);
		}

		RefreshButton btnRefresh = new RefreshButton();
		// The refresh button shows its tooltip text as a visible label.
		btnRefresh.setText(btnRefresh.getToolTipText());
		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshData(true);
			}
		});
		buttonPane.getLeftButtonPane().add(btnRefresh);

		BB2UIButton btnMyTodayReport = new BB2UIButton(M2Util.getString("JobConsoleUI.ButtonMyTodayReport"));
		btnMyTodayReport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showMyTodayReport();
			}
		});
		buttonPane.getLeftButtonPane().add(btnMyTodayReport);

		// Added after the two buttons, so the search controls sit to their right in the left
		// button pane.
		searchPane = addSearchPane();
	}

	private void showMyTodayReport() {
		TimeDetailReportUI ui = new TimeDetailReportUI(true);
		MainUI.getInstance().showTab(ui);
	}

	/**
	 * A worker-mode console cannot be closed.
	 */
	public boolean isCloseable() {
		return !workerMode;
	}

	public boolean isWorkerMode() {
		return workerMode;
	}

	/**
	 * Does nothing while the search pane has not been built.
	 */
	public void visibleSearchPane(boolean beVisible) {
		if (searchPane != null)
			searchPane.setVisible(beVisible);
	}

	public boolean isSearchPaneVisible() {
		if (searchPane != null)
			return searchPane.isVisible();
		else
			return false;

	}

	/**
	 * Lays the search controls out in a single row of twelve table columns, with each component
	 * placed at "column,0" in order 0 to 11.
	 */
	private JPanel addSearchPane() {
		JPanel searchPane = new JPanel();
		double[] rows = { -2 };
		double[] cols = { -2, -1, -2, -1, -2, -1, -1, -2, -1, -2, -1, -2 };
		TableLayoutEx tableLayout = new TableLayoutEx(cols, rows, 1, 5);
		searchPane.setLayout(tableLayout);
		final JTextField txtWo = new JTextField();
		final JTextField txtWi = new JTextField();
		final JTextField txtSeq = new JTextField();
		// The from-date defaults to the start of the current month; the to-date keeps the picker's
		// own default.
		final JDatePicker txtFromDate = new JDatePicker(BB2Util.getCurrentMonthStartDate());
		final JDatePicker txtToDate = new JDatePicker();
		final DateTypeCombox txtDateType = new DateTypeCombox();

		BB2UIButton btnSearch = new BB2UIButton();

		searchPane.add(new JLabel(M2Util.getString("WorkOrderInspectionUI.WorkOrderNumber")), 0 + ",0");
		searchPane.add(txtWo, 1 + ",0");

		searchPane.add(new JLabel(M2Util.getString("WorkOrderInspectionUI.ItemNumber")), 2 + ",0");
		searchPane.add(txtWi, 3 + ",0");

		searchPane.add(new JLabel(M2Util.getString("WorkOrderInspectionUI.SeqNumber")), 4 + ",0");
		searchPane.add(txtSeq, 5 + ",0");
		searchPane.add(txtDateType, 6 + ",0");

		searchPane.add(new JLabel(M2Util.getString("AbstractJobListPane.From")), 7 + ",0");
		searchPane.add(txtFromDate, 8 + ",0");

		searchPane.add(new JLabel(M2Util.getString("AbstractJobListPane.To")), 9 + ",0");
		searchPane.add(txtToDate, 10 + ",0");

		searchPane.add(btnSearch, 11 + ",0");

		buttonPane.getLeftButtonPane().add(searchPane);
		btnSearch.requestFocus();
		btnSearch.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Only the list currently on screen is filtered; with no visible list or no item
				// panes the search does nothing.
				AbstractJobListPane parent = getJobList();
				Set<JobItemPane> items = parent == null ? null : parent.getItemPanes();
				if (parent == null || items == null || items.size() < 1) {
					return;
				}

				String wo = txtWo.getText();
				String wi = txtWi.getText();
				String seq = txtSeq.getText();
				String dateType = "";
				if (txtDateType.getSelectedItem() != null) {
					dateType = txtDateType.getSelectedItem().toString();
				}
				// The range is widened to the start of the from-day and the end of the to-day, so
				// both end days are included.
				Date fromDate = BB2Util.getDateWithMinTime(txtFromDate.getSelectedDate());
				Date toDate = BB2Util.getDateWithMaxTime(txtToDate.getSelectedDate());

				int count = 0;
				// Every item is first made visible or hidden by the text filters, so an item
				// hidden by an earlier search becomes visible again once it passes.
				for (JobItemPane itemPane : items) {
					if (itemPane == null) {
						continue;
					}
					// Work order is a trimmed, case-insensitive prefix match, e.g. "ab" matches
					// "AB-100 "; items without a work order number pass this filter.
					if (BB2Util.isNotEmptyString(wo) && BB2Util.isNotEmptyString(itemPane.getWorkOrderNumber())) {

						if (!itemPane.getWorkOrderNumber().trim().toUpperCase().startsWith(wo.trim().toUpperCase())) {
							itemPane.setVisible(false);
							continue;
						} else {
							itemPane.setVisible(true);
						}
					}

					if (BB2Util.isNotEmptyString(wi)) {

						// Item number must equal the trimmed input ignoring case, but the item's
						// own value is not trimmed; an item with no item number fails whenever an
						// item number is entered.
						if (!wi.trim().equalsIgnoreCase(itemPane.getWorkOrderItemNumber())) {
							itemPane.setVisible(false);
							continue;
						} else {
							itemPane.setVisible(true);
						}
					}

					// Sequence is an exact, case-insensitive match after trimming both sides;
					// items without a sequence pass.
					if (BB2Util.isNotEmptyString(seq) && BB2Util.isNotEmptyString(itemPane.getSeq())) {
						if (!seq.trim().equalsIgnoreCase(itemPane.getSeq().trim())) {
							itemPane.setVisible(false);
							continue;
						} else {
							itemPane.setVisible(true);
						}
					}

					// Reached only by items that passed all three text filters.
					itemPane.setVisible(true);

					// Only items matched by one of the known date types are counted
					if (BB2Util.isNotEmptyString(dateType)) {
						if (dateType.trim().equalsIgnoreCase("WOREQUESTDATE")) {
							Date dueDate = itemPane.getWorkOrderDueDate();
							// An item with no date of the chosen type stays visible and is
							// counted.
							if (dueDate != null) {
								if (fromDate != null && dueDate.before(fromDate)) {
									itemPane.setVisible(false);
									continue;
								}

								if (toDate != null && dueDate.after(toDate)) {
									itemPane.setVisible(false);
									continue;
								}
							}
							count++;
						} else if (dateType.trim().equalsIgnoreCase("SCHEDULEDATE")) {
							Date scheduleDate = itemPane.getScheduledDate();
							if (scheduleDate != null) {
								if (fromDate != null && scheduleDate.before(fromDate)) {
									itemPane.setVisible(false);
									continue;
								}

								if (toDate != null && scheduleDate.after(toDate)) {
									itemPane.setVisible(false);
									continue;
								}
							}
							count++;
						} else if (dateType.trim().equalsIgnoreCase("ACTIVITYDATE")) {
							Date activityDate = itemPane.getActivityDate();
							if (activityDate != null) {
								if (fromDate != null && activityDate.before(fromDate)) {
									itemPane.setVisible(false);
									continue;
								}

								if (toDate != null && activityDate.after(toDate)) {
									itemPane.setVisible(false);
									continue;
								}
							}
							count++;
						}
					}
				}

				// The count passed on is the number of items that passed both the text filters and
				// the date filter, not the number of visible items.
				parent.update(count);

			}
		});

		return searchPane;

	}

	/**
	 * Returns the first list in this fixed order that is showing, or null if none is; the finished
	 * lists are checked last.
	 */
	private AbstractJobListPane getJobList() {
		AbstractJobListPane parent = null;
		if (myRunningJobList.isShowing()) {
			parent = myRunningJobList;
		} else if (myWorkCenterJobList.isShowing()) {
			parent = myWorkCenterJobList;
		} else if (myWorkCenterOverdueJobList.isShowing()) {
			parent = myWorkCenterOverdueJobList;
		} else if (myWorkCenterFutureJobList.isShowing()) {
			parent = myWorkCenterFutureJobList;
		} else if (allRunningJobList.isShowing()) {
			parent = allRunningJobList;
		} else if (allWorkCenterJobList.isShowing()) {
			parent = allWorkCenterJobList;
		} else if (allWorkCenterOverdueJobList.isShowing()) {
			parent = allWorkCenterOverdueJobList;
		} else if (allWorkCenterFutureJobList.isShowing()) {
			parent = allWorkCenterFutureJobList;
		} else if (myFinishedJobList.isShowing()) {
			parent = myFinishedJobList;
		} else if (allWorkCenterFinishedJobList.isShowing()) {
			parent = allWorkCenterFinishedJobList;
		}

		return parent;
	}

	/**
	 * Holds fixed keys that the search action compares with equalsIgnoreCase; the renderer shows
	 * translated labels while getSelectedItem still returns the keys.
	 */
	static class DateTypeCombox extends JComboBox {

		public DateTypeCombox() {
			super();

			// A DefaultComboBoxModel built from an array selects its first element, so the date
			// type starts as ACTIVITYDATE rather than empty.
			setModel(new DefaultComboBoxModel<String>(new String[] { "ACTIVITYDATE", "WOREQUESTDATE", "SCHEDULEDATE" }));

			translate();
		}

		private void translate() {
			setRenderer(new DefaultListCellRenderer() {

				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index,
						boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

					// Values other than the three keys keep the default text from super.
					if (value != null) {
						if (value.toString().equalsIgnoreCase("WOREQUESTDATE")) {
							setText(M2Util.getString("JobConsoleUI.DueDate"));
						} else if (value.toString().equalsIgnoreCase("SCHEDULEDATE")) {
							setText(M2Util.getString("AbstractJobListPane.ScheduleDate"));
						} else if (value.toString().equalsIgnoreCase("ACTIVITYDATE")) {
							setText(M2Util.getString("JobConsoleUI.JobDate"));
						}

					}
					return this;
				}
			});

		}

	}
}
