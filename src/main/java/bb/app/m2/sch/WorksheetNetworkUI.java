/*
 * Builds a scheduling window that draws work centers and dates on a TWaver network, next to a
 * search panel for work center, product code and work order. The constructor first asks SchUtil to
 * finish closed work-order jobs and recalculate schedule state. It then reads settings, sizes the
 * date range, builds the Swing layout and starts an asynchronous load. Each load goes through a
 * new data loader after clearing the shared data box, work-center list and date map. The helper,
 * loader and background read row height, start offsets, day count and config back through the
 * getters.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BizboxUserVO;
import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.SecurityServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.TableLayoutConstraints;
import bb.gui.swing.TableLayoutEx;
import bb.gui.swing.WorkCenterPickPane;

import free.FreeSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.TDataBox;
import twaver.network.TNetwork;

public class WorksheetNetworkUI extends ClientUI
{
	public static final int WORKCENTER_INDENT = 70;
	/**
	 * VIEW_X and VIEW_Y are passed to the network pane constructor.
	 */
	public static final int VIEW_X = 200;
	public static final int VIEW_Y = 55;
	
	
	/**
	 * Field order matters here, because the next field reads this pane's network during
	 * initialization.
	 */
	private NetworkPaneForWorksheetNetworkUI networkPane = new NetworkPaneForWorksheetNetworkUI(VIEW_X,VIEW_Y);
	private TNetwork network = networkPane.getNetwork();
	private ArrayList<WorkCenterElement> workCenterElements = new ArrayList<WorkCenterElement>();
	/**
	 * This default is replaced by initFontSize before any other setup runs.
	 */
	private int rowHeight = 30;
	/**
	 * Filled through addDate and keyed by integer, so iteration follows ascending keys.
	 */
	private TreeMap<Integer,DateElement> dateElements = new TreeMap<>();

	private int startX = 30;
	private int startY = 70;

	
	/**
	 * Stays 0 until initDayCount runs, and also when that call fails.
	 */
	private int dayCount = 0;

	/**
	 * The helper receives this window during field initialization, before the constructor body
	 * runs.
	 */
	private AppWorksheetHelpForWorksheetNetworkUI helper = new AppWorksheetHelpForWorksheetNetworkUI(this);
	private M2SettingVO configVO = null;
	private BizboxUserVO userVO = null;

	private JTabbedPane worksheetTab = new JTabbedPane();
	private AppWorksheetDataLoaderForWorksheetNetworkUI appWorksheetDataLoaderForWorksheetNetworkUI = null;

	private CalendarForWorksheetNetworkUI calendarForWorksheetNetworkUI = null;
	
	
	public WorksheetNetworkUI()
	{
		initFontSize();
		
		// If either server call fails, the error is shown and disposal is queued on the event
		// thread. The return then skips settings, layout, loading and calendar creation.
		try {
			SchUtil.finishJobsWoClosed();
			SchUtil.recalculateScheduleState();
		} catch (ServerActionException e1) {
			
			ClientUtil.showException(WorksheetNetworkUI.this, e1);
			
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					dispose();
				}
			});
			
			return;
		}
		
		initSettings();
		initDayCount();
		initSwing();
		reloadData();
		ClientUtil.setupWindow(this);
		
		// The calendar is created after the load has already started, so getCalendarForWSNUI
		// returns null until this line.
		calendarForWorksheetNetworkUI = new CalendarForWorksheetNetworkUI(this);
	}
	
	private void initFontSize()
	{
		int fsize = SchUtil.getFontSize();
		
		// Big font gives 38, small gives 30, and any other size gives 32.
		if (fsize==SchUtil.FontSize.BIG_SIZE)
			rowHeight = 36+2;
		else if (fsize==SchUtil.FontSize.SMALL_SIZE)
			rowHeight = 28+2;
		else
			rowHeight = 32;
		
		
	}
	
	private void initSettings()
	{
		try {
			// If getAppConfigVO throws, both fields stay null. If only getUserBySelf throws,
			// configVO is kept and userVO stays null.
			configVO = SchUtil.getAppConfigVO();
			userVO = SecurityServerActionManager.getInstance().getUserBySelf(); 
		} catch (ServerActionException e) {
			ClientUtil.showException(WorksheetNetworkUI.this, e);
		}
	}
	
	public BizboxUserVO getBizboxUserVO()
	{
		return userVO;
	}
	
	private void initDayCount()
	{
		try {
			Date to = SchUtil.getLastJobDate();
			dayCount = SchUtil.getDateOffsetToToday(to); //days between today and 'to'
			
			// For example, a last job 3 days out gives 3+2=5, which is raised to the minimum of 7.
			// A job 10 days out gives 12.
			dayCount+=2; //+2 dummy days
			
			if (dayCount<7) dayCount=7;
		} catch (ServerActionException e) {
			
			ClientUtil.showException(WorksheetNetworkUI.this, e);
		}
	}
	
	
	/**
	 * Search controls are fields so that reloadDataByFilter can read their text from the search
	 * thread.
	 */
	JLabel lbWorkCenter = new JLabel(ManufacturingUtil.getString("WorkInstructionSeqItemEditPane.WorkCenter"));
	WorkCenterPickPane txtId = new WorkCenterPickPane(Constant.WorkCenterSearchType.All);
	JLabel lbProductCode = new JLabel();
	JTextField txtProductCode = new JTextField();
	JButton btnSearch = new BB2UIButton(M2Util.getString("QualityCardUI.Search"));
	JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
	JLabel lbWO = new JLabel();
	JTextField txtWO = new JTextField();
	
	
	private void initSwing()
	{
		JPanel searchPane = new JPanel(new BorderLayout());

		lbProductCode.setText(M2Util.getString("WorksheetNetworkUI.ProductCode"));
		lbWO.setText(M2Util.getString("AllInputInformationUI.WorkOrderNumber"));
		
		
		buttonPane.add(btnSearch);

		setTitle(M2Util.getString("WorksheetNetworkUI.Title"));

		// Labels go in column 0 and inputs in column 1, using rows 1 to 3.
		TableLayoutEx layout = new TableLayoutEx(new double[]{-2.0,-1.0}, new double[]{-2.0,-2.0, -2.0, -2.0,-2.0}, 5, 5);
        JPanel searchFilterPane = new JPanel();
        searchFilterPane.setLayout(layout);
        searchFilterPane.add(lbWorkCenter,new TableLayoutConstraints(0, 1));
        searchFilterPane.add(txtId,new TableLayoutConstraints(1, 1));
        searchFilterPane.add(lbProductCode,new TableLayoutConstraints(0, 2));
        searchFilterPane.add(txtProductCode,new TableLayoutConstraints(1, 2));
        searchFilterPane.add(lbWO,new TableLayoutConstraints(0, 3));
        searchFilterPane.add(txtWO,new TableLayoutConstraints(1, 3));
		
		searchPane.add(searchFilterPane,BorderLayout.NORTH);
		
        searchPane.add(buttonPane,BorderLayout.SOUTH);
		
		final FreeSplitPane listSplit = new FreeSplitPane(true,true,searchPane,networkPane);
		network.setInteractionMode(null);
		
		final int listSplitLocation = 280;
		// The divider is set now, again after the queued event-thread layout, and once more after
		// a delay, so it survives later layout passes.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				listSplit.setDividLocation(listSplitLocation);
			}
		});
		
		listSplit.setDividLocation(listSplitLocation);
		add(listSplit,BorderLayout.CENTER);
	
	// re-apply the divider location once the window has been laid out
	Thread thread = new Thread()
	{
		@Override
		public void run() {
			try {
				// If interrupted, the delayed set is skipped without notice.
				Thread.sleep(500);
				listSplit.setDividLocation(listSplitLocation);
			} catch (InterruptedException e) {
			}
		}
	};
	thread.start();
		
		
		// The filtered reload runs on a new thread. The button stays disabled until that reload
		// ends, so only one search reload runs over the data box and lists at a time.
		btnSearch.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				btnSearch.setEnabled(false);
				Thread thread = new Thread()
				{
					@Override
					public void run() {
						try {
							reloadDataByFilter();
						} finally {
							// Re-enabling runs in finally and is queued on the event thread, so
							// the button comes back even when the reload throws.
							SwingUtilities.invokeLater(new Runnable() {
								
								@Override
								public void run() {
									btnSearch.setEnabled(true);
								}
							});
						}
					}
				};
				thread.start();
				
			}
		});
		
	}
	
	public void initTWaver()
	{
		TDataBox box = network.getDataBox();

		
		// The background receives this window, presumably to read the getters below.
		network.setBackground(new WorkSheetNetWorkBackgroudForWorksheetNetworkUI(this));
		
		// SchUtil sets up the layers on the same data box that reloads clear.
		SchUtil.setupLayers(box);
	}
	
	public void reloadData()
	{
		// Clearing all three collections first keeps leftovers from an earlier load out of the new
		// one. A loading placeholder is then placed at (250, 100) and handed to the loader.
		network.getDataBox().clear();
		workCenterElements.clear();
		dateElements.clear();
		Element progress = SchUtil.createWoiTitleElement(M2Util.getString("AppWorksheetUI.Loading"), Color.darkGray, network.getBackground());
		progress.setLocation(250.0, 100);
		network.getDataBox().addElement(progress);
		appWorksheetDataLoaderForWorksheetNetworkUI = new AppWorksheetDataLoaderForWorksheetNetworkUI(this, progress );
		appWorksheetDataLoaderForWorksheetNetworkUI.start();
	}
	
	public void reloadDataByFilter()
	{
		// This uses the same reset as reloadData, but it passes filter text instead of calling
		// start(). It runs on whichever thread calls it, which is the search thread when the
		// button is clicked.
		network.getDataBox().clear();
		workCenterElements.clear();
		dateElements.clear();
		Element progress = SchUtil.createWoiTitleElement(M2Util.getString("AppWorksheetUI.Loading"), Color.darkGray, network.getBackground());
		progress.setLocation(250.0, 100);
		network.getDataBox().addElement(progress);
		appWorksheetDataLoaderForWorksheetNetworkUI = new AppWorksheetDataLoaderForWorksheetNetworkUI(this, progress );
		
		// Only the work order is uppercased, so " wo-12 " becomes "WO-12". Work center and product
		// code are only trimmed.
		appWorksheetDataLoaderForWorksheetNetworkUI.refreshDataByDataFilters(txtWO.getText().trim().toUpperCase(),txtId.getText().trim() , txtProductCode.getText().trim()  );
	}
	
	public TNetwork getNetwork()
	{
		return network;
	}

	public void getVO() {
		
	}
	public int getDayCount() {
		return dayCount;
	}


	public TreeMap<Integer,DateElement> getDateElements() {
		return dateElements;
	}

	public NetworkPaneForWorksheetNetworkUI getMainNetworkPane()
	{
		return networkPane;
	}

	public int getStartX() {
		return startX;
	}

	public int getStartY() {
		return startY;
	}


	public int getRowHeight() {
		return rowHeight;
	}
	

	public void addDate(int i, DateElement date) {
		// A repeated key replaces the earlier date element.
		dateElements.put(i, date);
	}
	
	public AppWorksheetHelpForWorksheetNetworkUI getDataHelper() {
		return helper;
	}
	public M2SettingVO getAppConfigVO() {
		return configVO;
	}

	@Override
	public void dispose() {
		super.dispose();
	}
	

	public JTabbedPane getWorksheetTab() {
		return worksheetTab;
	}

	public void refreshData() {
		// Delegates to the loader created by the most recent reloadData or reloadDataByFilter.
		appWorksheetDataLoaderForWorksheetNetworkUI.refreshData();
	}

	public ArrayList<WorkCenterElement> getWorkCenterElements() {
		// Returns the live list that each reload clears, not a copy.
		return workCenterElements;
	}
	public CalendarForWorksheetNetworkUI getCalendarForWSNUI() {
		return calendarForWorksheetNetworkUI;
	}
	public WorkCenterElement getWorkCenterElement(String wcID) {
		
		// Returns null both when no element has this id and when the element is not a
		// WorkCenterElement.
		Element element = network.getDataBox().getElementByID(wcID);
		if (element instanceof WorkCenterElement)
			return (WorkCenterElement) element;
		else
			return null;
	}
}
