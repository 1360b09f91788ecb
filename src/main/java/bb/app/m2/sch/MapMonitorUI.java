/*
 * Shows the live job map: a network view of work centers and jobs, a server clock readout and an
 * edit button. Construction lays out the view. initData then starts the loader, a job polling
 * worker that pushes updates back through updateJobInfo, a work-center load poller and a clock
 * thread that ticks once a second. Switching to edit mode disposes this view, which stops the job
 * poller, and opens the update view in a tab.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2TimeFactory;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.EditButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import twaver.Element;
import twaver.MovableFilter;
import twaver.TDataBox;
import twaver.network.TNetwork;

public class MapMonitorUI extends ClientUI implements JobPollingListener {
	private TDataBox box = new TDataBox();
	private TNetwork network = new TNetwork(box);
	
	protected ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok");
 	private DisplayTextField txtTime = new DisplayTextField();
	/**
	 * Kept so that dispose can stop it.
	 */
	private JobPollingWorker polling = null;// thread to update job information

	public MapMonitorUI() {
		super();
		init();
		initData();
		
		setTitle(M2Util.getString("AppTrialUI.JobMonitoring"));
	}
	
	private void init() {
		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		
		centerPane.add(network, BorderLayout.CENTER);
		
		add(centerPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		
		JPanel northPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		//time display
		northPane.add(new JLabel(M2Util.getString("MapMonitorUI.CurrentTime")));
		northPane.add(txtTime);
		northPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		add(northPane, BorderLayout.NORTH);
		
		
		//edit action
		EditButton btnEdit = new EditButton();
		btnEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				MapMonitorUI.this.showUpdateUI();
			}});
		buttonPane.getLeftButtonPane().add(btnEdit);
		
		
		//set movable filter
		//1. work center can not be moved
		network.addMovableFilter(new MovableFilter() {
			@Override
			public boolean isMovable(Element element) {
				// Work centers stay fixed while job nodes can be dragged.
				return !(element instanceof MapWorkCenterElement);
			}
		});
		
		network.setToolbar(null);
	}
	
	
	private void showUpdateUI() {
		// Disposing first stops this view's job poller when the editor replaces it.
		dispose();
		
		MapMonitorUpdateUI updateUI = new MapMonitorUpdateUI();
		AbstractMainUI.getInstance().showTab(updateUI);
	}
	
	/**
	 * 获得当前的network
	 */
	public TNetwork getNetwork() {
		return network;
	}
	
	/**
	 * 更新JobInfo
	 */
	@Override
	public void updateJobInfo(String jobID, JobUpdatedInfoVO vo) {
		// Job nodes use their job ID as element ID, so the lookup finds them directly; updates for
		// jobs not on the map are ignored.
		MapJobElement job = (MapJobElement)network.getDataBox().getElementByID(jobID);
		if (job != null) {
			job.setJobRefreshVO(vo);
		}
	}
	
	@Override
	public void updateWoiState(String woi, Integer schState){
		
	}

	

	protected void initData(){
		//load data from server
		MapMonitorDataLoader loader = new MapMonitorDataLoader(this);
		loader.loadData();
		
		//start to fetch job info
		polling = new JobPollingWorker(this, true, false);
		// Starts after loadData returns, while the loader's thread may still be filling the box;
		// updateJobInfo skips jobs that have not been added yet.
		polling.start();
		
		//start to fetch work center load
		new WorkCenterLoadPollingWorker(this).start();
		

		//start to refresh time display
		startTimer();
	}
	
	public void dispose() {
		super.dispose();
		polling.setStopped(true);
	}

	/**
	 * 开始显示时间
	 */
	protected void startTimer() {
		Thread timer = new Thread() {
			public void run() {
				// Runs until the view has been shown and is then removed, or until interrupted.
				boolean shown = false;
				// Keeps updating before the field is first shown, and stops once the field has
				// been shown and then becomes undisplayable, so the thread ends when the view is
				// closed.
				for(;;) {
					if (txtTime.isDisplayable()) {
						shown = true;
					} else if (shown) {
						break;
					}
					String timeString = ClientUtil.getTimeLocalString(BB2TimeFactory.getBB2Time(), false);
					txtTime.setText(timeString);
					
					try {
						// Refreshes about once per second; an interrupt ends the thread.
						sleep(1000);
					} catch (InterruptedException ie) {
						break;
					}
				}
			}
		};
		
		timer.start();
	}
}
