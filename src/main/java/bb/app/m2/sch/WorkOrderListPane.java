/*
 * Shows the picked work-order items as fixed nodes in a TWaver network on the first tab, a pie
 * chart and an on-time dial of their scheduled states on a second tab, and a worksheet search pane
 * on a third. Listeners on the item data box keep the per-state chart counts and the status label
 * in step with every element that is added, removed or cleared, or whose scheduledState property
 * changes. Clicking an item loads its topology and sequence data into the main UI's sequence chart
 * pane, either from two per-item caches filled by saveCachedTopo or through the auto scheduler.
 * Reloading, picking, removing and cancelling items prompt about unsaved data where needed, call
 * SchUtil methods that may throw ServerActionException, and then rebuild the list through
 * WorkOrderListDataLoader.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.i18n.LabelSeparator;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.VerticalLayout;
import bb.gui.swing.WaitingUI;

import free.FreeIconStore;
import free.FreeSearchTextField;
import free.FreeUtil;
import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import twaver.DataBoxEvent;
import twaver.DataBoxListener;
import twaver.Element;
import twaver.MovableFilter;
import twaver.Node;
import twaver.TDataBox;
import twaver.network.TNetwork;
import twaver.network.background.ColorBackground;

public class WorkOrderListPane extends JPanel{
	private AppJobWorksheetUI mainUI=null;
	
	/**
	 * Holds the listed items, the loading title and any other list elements; the pie chart keeps
	 * its own separate data box keyed by state.
	 */
	private TDataBox   box = new TDataBox();  
	private TNetwork network = new TNetwork(box);
	/**
	 * Arrow marker placed just left of the item whose topology is loaded; loadTopo hides it when
	 * given null.
	 */
	private IconFollowerElement cursorElement = new IconFollowerElement("arrow-left.gif");
	
	/**
	 * 已缓存打开过的跟单的拓扑数据，避免多次到服务器端加载数据
	 */
	private HashMap<WorkOrderItemPK,Collection<Element>> cachedTopo= new HashMap<WorkOrderItemPK,Collection<Element>>();
	//已缓存的跟单的排程数据
	private HashMap<WorkOrderItemPK,ArrayList<SeqElement>> cachedSeqs= new HashMap<WorkOrderItemPK,ArrayList<SeqElement>>();
	
	/**
	 * Also used as the background colour of the loading title element built in
	 * reloadWorkOrderItems.
	 */
	private Color networkBackground=Color.white;
	
	/**
	 * Starts disabled and is enabled only by dataLoadFinished when the load returned data.
	 */
	private JButton btnSchedule = new BB2UIButton(M2Util.getString("WorkOrderListPane.ButtonSchedule"));
	private JButton btnPick = new BB2UIButton(M2Util.getString("WorkOrderListPane.ButtonPick"));
	
	private AppPieChart pieChart =new AppPieChart();
	private AppDialChart dialChart =new  AppDialChart();
	private JTabbedPane tab=new JTabbedPane();
	private JPanel chartPane = new JPanel(new VerticalLayout(10, false));
	private JLabel lbTotalMessage = new JLabel();
	private FreeSearchTextField txtSearch = new FreeSearchTextField();
	
	private WorksheetSearchPane worksheetSearchPane=null;
	/**
	 * Builds the tabs, then wires the search field, buttons, mouse and data box listeners, and
	 * finally creates the chart's state nodes; the button bar and popup menu are added only when
	 * the main UI is not in monitoring mode.
	 */
	public WorkOrderListPane(AppJobWorksheetUI mainUI) {
		worksheetSearchPane=new WorksheetSearchPane(mainUI);
		
		chartPane.add(pieChart);
		chartPane.add(new LabelSeparator(M2Util.getString("WorkOrderListPane.SeparatorStatistic")));
		chartPane.add(dialChart);
		chartPane.add(new LabelSeparator(M2Util.getString("WorkOrderListPane.WoOntimePercent")));
		tab.setTabPlacement(SwingConstants.BOTTOM);
		tab.addTab(M2Util.getString("WorkOrderListPane.TabWorkOrders"), network);
		tab.addTab(M2Util.getString("WorkOrderListPane.TabStatistic"), chartPane);
		tab.addTab(M2Util.getString("WorkOrderListPane.Searchtab"), worksheetSearchPane);
		lbTotalMessage.setIcon(IconStore.INFO_ICON);
		
		JPanel searchPane = new JPanel(new GridLayout(2, 1));
		searchPane.add(lbTotalMessage);
		searchPane.add(txtSearch);
		network.add(searchPane, BorderLayout.NORTH);
		// Every insert, remove or attribute change re-filters and re-lays out the whole list, so
		// each keystroke makes a full pass over box.
		txtSearch.getDocument().addDocumentListener(new DocumentListener(){
			@Override
			public void removeUpdate(DocumentEvent e) {
				searchWorkorderItem();
			}
			@Override
			public void insertUpdate(DocumentEvent e) {
				searchWorkorderItem();
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				searchWorkorderItem();
			}
		});
		
		
		dialChart.setPreferredSize(new Dimension(300, 200));
		
		this.mainUI=mainUI;
		setLayout(new BorderLayout());
		add(tab,BorderLayout.CENTER);
		
		JPanel buttonPane = new JPanel(new GridLayout(1, 2));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
		btnPick.setIcon(FreeIconStore.PICK_ICON);
		buttonPane.add(btnPick);
		btnPick.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				showPickList();
			}});
		
		btnSchedule.setIcon(FreeUtil.getImageIcon("start.gif"));
		btnSchedule.setEnabled(false);
		btnSchedule.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				mainUI.getSeqChartPane().getAutoScheduler().showScheduleDialog(
						true);
			}});
		buttonPane.add(btnSchedule);
		
		
		if(!this.mainUI.isMonitoringMode()){
			add(buttonPane,BorderLayout.NORTH);
		}
		
		network.setToolbar(null);
		network.setEnableAutoScroll(false);
		// Rejecting every drag keeps items at the positions set by resetWorkorderItemsLocation,
		// which the cursor offset and the y-ordering in getWorkOrderElements depend on.
		network.addMovableFilter(new MovableFilter(){
			@Override
			public boolean isMovable(Element element) {
				return false;
			}});
		network.setNetworkBackground(new ColorBackground(networkBackground));		
		
		// Only a release over a work-order item loads anything; releases on the background or
		// other elements are ignored, and scheduling is not started.
		network.getCanvas().addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e){
				Element source=network.getElementPhysicalAt(e.getPoint());
				if(source instanceof WorkOrderItemElement){
					WorkOrderItemElement element=(WorkOrderItemElement)source;
					loadTopo(element,false,"");
				}
			}
		});
		
		if(!this.mainUI.isMonitoringMode()){
			network.setPopupMenuGenerator(new WorkOrderListPopupMenuGenerator(this));
		}
		
				
		// Keeps each pie node's value equal to the number of items in box with that state;
		// non-item elements only refresh the label.
		box.addDataBoxListener(new DataBoxListener(){
			@Override
			public void elementAdded(DataBoxEvent e) {
				Element element = e.getElement();
				if (element instanceof WorkOrderItemElement) {
					WorkOrderItemElement woElement = (WorkOrderItemElement) element;
					int scheduledState = woElement.getScheduledState();
					addChartValue(scheduledState);
				}
				updateTotalMessage();
			}

			@Override
			public void elementRemoved(DataBoxEvent e) {
				Element element = e.getElement();
				if (element instanceof WorkOrderItemElement) {
					WorkOrderItemElement woElement = (WorkOrderItemElement) element;
					int scheduledState = woElement.getScheduledState();
					removeChartValue(scheduledState);
				}
				updateTotalMessage();
			}

			@Override
			public void elementsCleared(DataBoxEvent e) {
				// Zeroes every state count but leaves the dial at its last rate.
				clearChartValue();
				updateTotalMessage();
			}
		});
		
		box.addElementPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				// Moves one count from the old state's node to the new one, so totals stay
				// unchanged; both values are cast to Integer, and the dial is recomputed only on
				// this path, not on add or remove.
				if (e.getPropertyName().equalsIgnoreCase("scheduledState")) {
					int oldValue = (Integer) e.getOldValue();
					int newValue = (Integer) e.getNewValue();
					removeChartValue(oldValue);
					addChartValue(newValue);
					
					updateDialChart();
					// the callers set the scheduled flag right after the state: count after both
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							updateTotalMessage();
						}
					});
				}

			}
		});
		initChart();
	}
	
	/**
	 * Snapshots the sequence pane's current data under the item's key, replacing any earlier
	 * entry; a null element stores nothing.
	 */
	public void saveCachedTopo(WorkOrderItemElement element){
		if(element!=null){
			Collection<Element> topoData=this.mainUI.getSeqChartPane().getNetwork().getDataBox().getAllElements();
			cachedTopo.put(element.getWorkOrderItemPK(), topoData);
		
			ArrayList<SeqElement> seqElements = this.mainUI.getSeqChartPane().getSeqElements();
			
			// A new list is made so later changes to the pane's list do not alter the cached one;
			// the SeqElement objects themselves are shared.
			ArrayList<SeqElement> cachedSeqElements = new ArrayList<SeqElement>(seqElements);
			cachedSeqs.put(element.getWorkOrderItemPK(), cachedSeqElements);
		}
	}
	
	/**
	 * The item is looked up with pk as its element ID; if none is found nothing happens, otherwise
	 * it becomes the sole selection, is scrolled into view and is loaded without scheduling.
	 */
	public void loadTopo(WorkOrderItemPK pk){
		WorkOrderItemElement woElement = (WorkOrderItemElement) box.getElementByID(pk);
		if(woElement!=null){
			box.getSelectionModel().clearSelection();		
			woElement.setSelected(true);
			//将选中的跟单元素滚入到网络编辑器的可见视图
			network.ensureVisible(woElement);
			loadTopo(woElement,false,"");
		}
	}
	
	/**
	 * Cached items are restored directly and, if asked, scheduled afterwards; uncached items, and
	 * a null element, are passed to the auto scheduler's loadChart together with the flag.
	 */
	public void loadTopo(WorkOrderItemElement element,boolean scheduleAfterLoaded,String schedulePriority){
		if(element==null){
			cursorElement.setVisible(false);
		}else {
			moveCursorElement(element);
		}
		
		// A cache hit needs both a non-null element and a topology entry for its key.
		if(element!=null&&cachedTopo.containsKey(element.getWorkOrderItemPK())){
			Collection<Element> cachedElementTopo=cachedTopo.get(element.getID());
			ArrayList<SeqElement> cachedSeqElements = cachedSeqs.get(element.getID());
			
			this.mainUI.getSeqChartPane().loadCacheData(element,cachedElementTopo,cachedSeqElements);
			if(scheduleAfterLoaded){
				// Scheduling runs on a new thread, so this call returns to the event thread as
				// soon as the cached data is shown.
				Thread thread=new Thread(){
					public void run(){
						WorkOrderListPane.this.mainUI.getSeqChartPane().getAutoScheduler().scheduleChart();
					}
				};
				thread.start();
			}
		}else {
			mainUI.getSeqChartPane().getAutoScheduler().loadChart(element,scheduleAfterLoaded);
		}
	}
	
	public void moveCursorElement(WorkOrderItemElement element){			
		//把指示元素移动到跟单元素之前
		cursorElement.setLocation(element.getLocation().x-11, element.getLocation().y-7);
		cursorElement.setVisible(true);
	}
	
	
	/**
	 * With forceReloadMainUI true no prompt is shown; otherwise unsaved data leads to Cancel
	 * returning at once, Yes saving (and returning if the save fails), or, for any other answer,
	 * reloading the main data only when the main data is dirty.
	 */
	public void reloadWorkOrderItems(boolean forceReloadMainUI){
		if(forceReloadMainUI){
			//假定已经询问过用户是否保存数据，这里直接重新加载页面
			mainUI.reloadData();
		}else {
			//询问是否保存数据，然后在根据提示，重新加载页面
			if(mainUI.getDataHandler().isNeedSave()){
				int option=CommonUI.showWarningConfirm(mainUI, M2Util.getString("WorkOrderListPane.SaveConfirm"), JOptionPane.YES_NO_CANCEL_OPTION);
				if(option==JOptionPane.CANCEL_OPTION)
					return;
				else if(option==JOptionPane.YES_OPTION){
					try {
						mainUI.getDataHandler().saveData();
					}catch (ServerActionException ex) {							
						ClientUtil.showException(mainUI, ex);
						return;
					}
				}else if(mainUI.getDataHandler().isMainDataNeedSave()){
					mainUI.reloadData();
				}
			}	
		}
			
		// reset goes first so the sequence pane is emptied and the cursor hidden before box.clear
		// fires elementsCleared and zeroes the chart counts.
		reset();
		box.clear();
		
		String message=M2Util.getString("WorkOrderListPane.LoadingWorkOrder");		
		// A title element showing the loading text is placed at (5, 10) and handed to the loader
		// together with this pane.
		Element progress = SchUtil.createWoiTitleElement(message, Color.darkGray, networkBackground);
		progress.setLocation(5.0, 10.0);
		network.getDataBox().addElement(progress);			
		WorkOrderListDataLoader loader=new WorkOrderListDataLoader(this,progress);
		loader.start();
	}
	
	/**
	 * Disables both buttons and drops both caches, so data from before the reload cannot be
	 * restored for reloaded items.
	 */
	public void beforeLoading(){
		btnSchedule.setEnabled(false);
		btnPick.setEnabled(false);
		cachedTopo.clear();	
		cachedSeqs.clear();
	}
	
	/**
	 * Pick is always re-enabled; Schedule only when the load returned items.
	 */
	public void dataLoadFinished(boolean noData){
		btnSchedule.setEnabled(!noData);
		btnPick.setEnabled(true);
	}
	
	/**
	 * Collects every item in box, hidden ones included, and sorts them by ascending y, which after
	 * resetWorkorderItemsLocation matches the top-to-bottom order on screen.
	 */
	public ArrayList<WorkOrderItemElement> getWorkOrderElements(){
		ArrayList<WorkOrderItemElement> woiElements=new ArrayList<WorkOrderItemElement>();
		Iterator it=box.iterator();
		while(it.hasNext()){
			Object o=it.next();
			if(o instanceof WorkOrderItemElement)
				woiElements.add((WorkOrderItemElement)o);
		}
		
		// Compares the y coordinates as boxed Integers; Collections.sort is stable, so items
		// sharing a y keep their iteration order.
		Comparator<Element> comparator=new Comparator<Element>(){
			@Override
			public int compare(Element e1, Element e2) {
				Integer y1=e1.getLocation().y;
				Integer y2=e2.getLocation().y;				
				return y1.compareTo(y2);		
			}			
		};		
		Collections.sort(woiElements,comparator);
		
		return woiElements;
	}
	
	/**
	 * The scheduled flag is what updateTotalMessage counts as scheduled.
	 */
	public void finishSchedule(WorkOrderItemElement woElement){
		woElement.setScheduled(true);
	}
	
	public void reset(){
		loadTopo(null,false,"");
		box.getSelectionModel().clearSelection();
	}

	/**
	 * Returns null when no topology is cached for pk.
	 */
	public Collection<Element> getCachedTopo(WorkOrderItemPK pk){
		return this.cachedTopo.get(pk);
	}
	
	public TNetwork getNetwork() {
		return network;
	}

	public IconFollowerElement getCursorElement() {
		return cursorElement;
	}

	/**
	 * Creates one pie node per scheduled state, nine in all, each with count 0; addChartValue and
	 * removeChartValue look nodes up by state, so each state an item can carry needs a node here.
	 */
	public void initChart() {
		createScheduledStateElement(SchUtil.SCHEDULE_STATE_OK);
		createScheduledStateElement(SchUtil.SCHEDULE_STATE_WARNING_DELAY);
		createScheduledStateElement(SchUtil.SCHEDULE_STATE_MINOR_DELAY);
		createScheduledStateElement(SchUtil.SCHEDULE_STATE_MAJOR_DELAY);
		createScheduledStateElement(SchUtil.SCHEDULE_STATE_CRITICAL_DELAY);
		createScheduledStateElement(SchUtil.SCHEDULE_STATE_DISASTER_DELAY);
		createScheduledStateElement(SchUtil.SCHEDULE_STATE_INDETERMINATE_DELAY);
		createScheduledStateElement(SchUtil.SCHEDULE_STATE_UNSCHEDULED);
		createScheduledStateElement(SchUtil.SCHEDULE_STATE_NO_WI);

		pieChart.setPreferredSize(new Dimension(200, 200));

		dialChart.setWorkOrderOntimeRate(0);
	}
	
	/**
	 * The node's ID is the state number itself, which is how the chart listeners and
	 * updateDialChart find it.
	 */
	private void createScheduledStateElement(int scheduledState){
		Element element=new Node(scheduledState);				
		element.setName(SchUtil.getScheduledStateName(scheduledState));
		element.putChartValue(0);			
		element.putChartColor(SchUtil.getScheduledStateColor(scheduledState));		
		pieChart.getDataBox().addElement(element);
	}
	
	/**
	 * Adds one to the state's node, e.g. a count of 3 becomes 4.
	 */
	private void addChartValue(int scheduledState){
		Element chartElement=pieChart.getDataBox().getElementByID(scheduledState);
		chartElement.putChartValue(chartElement.getChartValue()+1);
	}
	
	/**
	 * Subtracts one from the state's node, e.g. a count of 4 becomes 3.
	 */
	private void removeChartValue(int scheduledState){
		Element chartElement=pieChart.getDataBox().getElementByID(scheduledState);
		chartElement.putChartValue(chartElement.getChartValue()-1);
	}
	
	private void clearChartValue(){
		Iterator it=pieChart.getDataBox().iterator();
		while(it.hasNext()){
			Element chartElement=(Element)it.next();
			chartElement.putChartValue(0);
		}
	}
	
	/**
	 * Rate is OK count over the sum of OK, indeterminate and the five delay states, times 100;
	 * unscheduled and no-WI items are left out. With 6 OK, 2 minor and 2 major the dial shows 6 /
	 * 10 * 100 = 60.
	 */
	private void updateDialChart(){
		double ontime,total;
		
		// 状态100的数量占状态100及500到1000总数的百分比
		Element element = pieChart.getDataBox().getElementByID(SchUtil.SCHEDULE_STATE_OK);
		ontime = element.getChartValue();
		total = ontime;

		element = pieChart.getDataBox().getElementByID(SchUtil.SCHEDULE_STATE_INDETERMINATE_DELAY);
		total += element.getChartValue();

		element = pieChart.getDataBox().getElementByID(SchUtil.SCHEDULE_STATE_DISASTER_DELAY);
		total += element.getChartValue();

		element = pieChart.getDataBox().getElementByID(SchUtil.SCHEDULE_STATE_CRITICAL_DELAY);
		total += element.getChartValue();

		element = pieChart.getDataBox().getElementByID(SchUtil.SCHEDULE_STATE_MAJOR_DELAY);
		total += element.getChartValue();

		element = pieChart.getDataBox().getElementByID(SchUtil.SCHEDULE_STATE_MINOR_DELAY);
		total += element.getChartValue();

		element = pieChart.getDataBox().getElementByID(SchUtil.SCHEDULE_STATE_WARNING_DELAY);
		total += element.getChartValue();

		double workOrderOntimeRate = ontime / total * 100;
		dialChart.setWorkOrderOntimeRate(workOrderOntimeRate);
	}
	
	/**
	 * Asks the same save question as reloadWorkOrderItems; Cancel returns before the pick pane is
	 * built, other answers go on to open it and click its search button so results appear at once.
	 */
	private void showPickList(){
		// 判断数据是否保存
		if (mainUI.getDataHandler().isNeedSave()) {
			int option = CommonUI.showWarningConfirm(mainUI, M2Util.getString("WorkOrderListPane.SaveConfirm"), JOptionPane.YES_NO_CANCEL_OPTION);
			if(option==JOptionPane.CANCEL_OPTION){
				return; 
			}else if(option==JOptionPane.YES_OPTION){ // 先保存
				try {
					mainUI.getDataHandler().saveData();
				}catch (ServerActionException ex) {
					ClientUtil.showException(mainUI, ex);
				}
			}else if(mainUI.getDataHandler().isMainDataNeedSave()){ // 不保存，重新加载数据
				mainUI.reloadData();
			}
		}
		
		// 弹出Pick界面
		WorkOrderPickSearchPane pane = new WorkOrderPickSearchPane(this);
		// 点击查询按钮
		pane.getSearchButton().doClick();
	}
	
	/**
	 * Any ServerActionException stops the remaining steps and is shown on this pane, so the list
	 * is reloaded only when every server call succeeded.
	 */
	public void removeWorkOrderItem(WorkOrderItemElement woElement){
		// 同时考虑Pick了没有Schedule的和Pick了并且Schedule的
		// 需要检查跟单状态(Scheduled)
		// 如果Schedule了，需要检查Server是否正在Schedule跟单，正在Schedule不能删除跟单
		// 如果删除，则需要删除跟单中相关的排程物件

		WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
		String wo = pk.getWorkOrderNumber();
		String wi = pk.getWorkOrderItemNumber();

		try {
			if (woElement.isScheduled()) { // Schedule了
				// If the server is running this item's schedule, the user is told and nothing is
				// removed or reloaded.
				boolean isYourSchRunning = SchUtil.isYourSchRunning(wo, wi);
				if (isYourSchRunning) { // Server正在Schedule该跟单
					String message = M2Util.getString("WorkOrderListPane.YourJobIsRunning");
					JOptionPane.showMessageDialog(MainUI.getInstance(), message);
					return;
				} else { // Server不是正在Schedule该跟单
					// 删除Job
					HashSet<String> deletedIDs = SchUtil.cancelWorkOrderItemJobs(
							pk.getWorkOrderNumber(), pk.getWorkOrderItemNumber());
					mainUI.removeJobs(deletedIDs);
					mainUI.getCalendarPane().clearHighlightDates();
					removeCachedTopo(woElement);

					SchUtil.removeYourWorkOrderItem(wo, wi);
					String message = M2Util.getString("WorkOrderListPane.DeleteCountMessage",deletedIDs.size() + "");
					if (deletedIDs.size() > 0) { // 有Job
						SchUtil.updateWOIState(wo, wi);
					}
					JOptionPane.showMessageDialog(MainUI.getInstance(), message);
				}
			} else { // Pick了，但是没有Schedule，只仅仅需要删除该跟单
				SchUtil.removeYourWorkOrderItem(wo, wi);
			}
			// Reloads with the prompt skipped, so unsaved changes are not offered for saving here.
			reloadWorkOrderItems(true);
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}

	/**
	 * Only scheduled items are handled; the jobs are cancelled and the schedule state recalculated
	 * before the deleted job IDs are removed from the main UI and the item's caches are dropped.
	 */
	public void cancelWorkOrderItemJobs(WorkOrderItemElement woElement) {
		if(woElement.isScheduled()) {
			WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
			try {
				String wo=pk.getWorkOrderNumber();
				String wi=pk.getWorkOrderItemNumber();
				HashSet<String> deletedIDs = SchUtil.cancelWorkOrderItemJobs(wo, wi);
				SchUtil.recalculateScheduleState(wo, wi);
				mainUI.removeJobs(deletedIDs);
				mainUI.getCalendarPane().clearHighlightDates();
				removeCachedTopo(woElement);

				String message = M2Util.getString("WorkOrderListPane.DeleteCountMessage", deletedIDs.size() + "");
				if (deletedIDs.size() > 0) {
					SchUtil.updateWOIState(wo, wi);
				}
				JOptionPane.showMessageDialog(MainUI.getInstance(), message);

				// 取消排程返回的原来的排程物件有可能是重置为未排程，那么需要刷新界面，否则不用
				int scheduledState = SchUtil.getScheduledStateByWoWi(wo, wi);
				// When the server still reports a state other than unscheduled, that state is
				// pushed into the list and the item's scheduled flag is set to false; when it
				// reports unscheduled, the element is left unchanged here.
				boolean scheduled = scheduledState == SchUtil.SCHEDULE_STATE_UNSCHEDULED;
				if (!scheduled) {
					scheduleStateChanged(pk.getWorkOrderNumber() + "."
							+ pk.getWorkOrderItemNumber(), scheduledState);
					woElement.setScheduled(scheduled);
				}

				// 界面加载空的排程数据
				loadTopo(pk);
			} catch (ServerActionException ex) {
				ClientUtil.showException(this, ex);
			}
		}
	}

	/**
	 * The bar's maximum is the full data box size, non-item elements included, because the counter
	 * below also advances for every element.
	 */
	public void cancelAllWorkOrderItemJobs() {
		final WaitingUI instance = WaitingUI.getInstance();
		instance.getBar().setIndeterminate(false);
		instance.getBar().setMinimum(0);
		instance.getBar().setValue(0);
		instance.getBar().setMaximum(network.getDataBox().size());
		
		Thread thread=new Thread(){
			public void run(){
				// Elements are walked from last to first on a worker thread, keeping the waiting
				// window responsive.
				Iterator<Element> it = network.getDataBox().getAllElementsReverse().iterator();
				int i = 0;
				while (it.hasNext()) {
					instance.getBar().setValue(i);
					Element element = it.next();
					if (element instanceof WorkOrderItemElement) {
						final WorkOrderItemElement woElement = (WorkOrderItemElement)element;
						try {
							// Each cancel runs on the event thread and the worker waits for it,
							// because cancelWorkOrderItemJobs shows dialogs and changes Swing
							// state; a failure for one item is ignored and the loop moves on.
							SwingUtilities.invokeAndWait(new Runnable(){
								public void run(){
									instance.setHeadTitle(M2Util.getString("WorkOrderListPane.CancelSomeWorkOrder",woElement.getID().toString()));
									cancelWorkOrderItemJobs(woElement);
								} 
							});
						} catch (InterruptedException e) {
						} catch (InvocationTargetException e) {
						}
					}
					i++;
				}
				// Closes the waiting window once every element has been visited.
				instance.dispose();
			}
		};
		thread.start();
		instance.setVisible(true);
	}

	/**
	 * Drops both cached topology and sequence data for the element; null does nothing.
	 */
	public void removeCachedTopo(WorkOrderItemElement element) {
		if(element!=null) {
			removeCachedTopo(element.getWorkOrderItemPK());
			removeCachedTopo(element.getWorkOrderItemPK());
		}
	}
	
	/**
	 * Removing an absent key leaves the maps unchanged.
	 */
	public void removeCachedTopo(WorkOrderItemPK pk){
		this.cachedTopo.remove(pk);
		this.cachedSeqs.remove(pk);
	}

	public AppJobWorksheetUI getMainUI() {
		return mainUI;
	}

	/**
	 * Cancels every item's jobs, then clears all picks and reloads with the save prompt skipped; a
	 * ServerActionException from either later step is shown on this pane.
	 */
	public void unpickAllWorkOrderItems() {
		try {
			cancelAllWorkOrderItemJobs();
			SchUtil.clearPicks();
			reloadWorkOrderItems(true);
		} catch (ServerActionException ex) {
			CommonUI.showException(this, ex);
		}
	}

	/**
	 * woi is matched against "workOrderNumber.workOrderItemNumber" ignoring case, e.g. "a100.2"
	 * matches an item with order "A100" and item "2"; an unchanged state returns at once without
	 * touching the caches.
	 */
	public void scheduleStateChanged(String woi, Integer newState) {
		//先改变原来的状态值
		Iterator it = box.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (!(o instanceof WorkOrderItemElement))
				continue;

			WorkOrderItemElement element = (WorkOrderItemElement) o;
			String thisWoi = element.getWorkOrderNumber() + "."
					+ element.getWorkOrderItemNumber();
			if (!thisWoi.equalsIgnoreCase(woi))
				continue;

			// 当原来的状态和刷新的状态一致的情况，忽略
			if (element.getScheduledState() == newState)
				return;
			
			// Only the first matching item is updated; the loop then stops.
			element.setScheduledState(newState);
			break;
		}
		
		//如果该跟单的排程数据已缓存，清除缓存并重新加载排程页
		for(WorkOrderItemPK thisPK:cachedSeqs.keySet()) {
			// If sequence data is cached for the same key, both caches for it are dropped and the
			// item is reloaded from scratch, which also selects it.
			String thisWoi = thisPK.getWorkOrderNumber() + "."
					+ thisPK.getWorkOrderItemNumber();
			if (thisWoi.equalsIgnoreCase(woi)) {
				// Returning right after removing from cachedSeqs stops the keySet iteration, which
				// would otherwise throw ConcurrentModificationException on the next step.
				removeCachedTopo(thisPK);			
				loadTopo(thisPK);
				return;
			}
		}
	}
	
	/**
	 * Counts all items and the scheduled ones; 5 items with 3 scheduled give StatusMessage with
	 * "5" and "3".
	 */
	private void updateTotalMessage() {
		int woiCount = 0;
		int scheduledWoiCount = 0;
		Iterator<Element> it = box.iterator();
		while (it.hasNext()) {
			Element element = it.next();
			if (element instanceof WorkOrderItemElement) {
				woiCount++;
				WorkOrderItemElement woElement = (WorkOrderItemElement) element;
				if (woElement.isScheduled()) {
					scheduledWoiCount++;
				}
			}
		}
		String message = M2Util.getString("WorkOrderListPane.StatusMessage", woiCount + "", scheduledWoiCount + "");
		lbTotalMessage.setText(message);
	}
	
	private void searchWorkorderItem(){
		String searchStr=txtSearch.getText();
		
		Iterator it=box.iterator();
		//查询条件不为空字符串的情况
		if(BB2Util.isNotEmptyString(searchStr)){
			while(it.hasNext()){
				Object o = it.next();
				if (o instanceof WorkOrderItemElement) {
					WorkOrderItemElement element = (WorkOrderItemElement) o;
					//查询条件是工单号前缀，不区分大小写
					String woNumber = element.getWorkOrderNumber();
					// Hides an item only when its order number is non-empty and does not start
					// with the text, ignoring case; "ab" keeps "AB12" and hides "XAB1", and items
					// with an empty order number stay visible.
					if (!BB2Util.isEmptyString(woNumber)
							&& !woNumber.toUpperCase().startsWith(searchStr.toUpperCase())) {
						//不显示此元素
						element.setVisible(false);
					} else {
						//显示此元素
						element.setVisible(true);
					}
				}
			}
		}else {
			//查询条件为空字符串,显示所有元素
			while(it.hasNext()){
				Object o = it.next();
				if (o instanceof WorkOrderItemElement) {
					WorkOrderItemElement element = (WorkOrderItemElement) o;
					element.setVisible(true);
				}
			}
		}
		
		//重新设置可见元素的位置
		resetWorkorderItemsLocation();
	}
	
	/**
	 * Stacks visible items in box iteration order at x = 20, with y = rowHeight * (index + 1);
	 * with a row height of 25 the first visible item sits at y = 25 and the second at y = 50.
	 */
	private void resetWorkorderItemsLocation(){
		int index=0;
		Iterator it = box.iterator();
		int jobRowHeight = mainUI.getRowHeight();
		int jobIndent = 20;
		while (it.hasNext()) {
			Object obj = it.next();
			if (!(obj instanceof WorkOrderItemElement))
				continue;

			WorkOrderItemElement element = (WorkOrderItemElement) obj;
			// Hidden items keep their old location and take no row, so visible items close up
			// without gaps.
			if (!element.isVisible())
				continue;

			int x = jobIndent;
			int y = jobRowHeight + jobRowHeight * index;
			element.setLocation(x, y);
			index++;
		}
	}
}
