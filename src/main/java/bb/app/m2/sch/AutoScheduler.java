/*
 * Places the sequences of work order items onto a work-center day chart as jobs, either for the
 * item shown in the chart or in a batch for every item in the work order list. scheduleList starts
 * a background thread that, for each unscheduled item, asks the list pane on the Swing event
 * thread to load that item. The thread then blocks on the shared lock until chartDone is set,
 * which scheduleChart, or loadChart's failure path, does and then notifies. schedule walks an
 * item's sequences forward, or backward when scheduling from the due day, picking a start day for
 * each and filling day capacity, splitting a job across days when needed. The stop, scheduling and
 * chartDone flags are read and written under the lock, and the dialog must come from
 * showScheduleDialog first, because its settings and progress bars are used throughout.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderWorkInstructionVO;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.server.WorkOrderServerActionManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.TDataBox;
import twaver.network.TNetwork;

public class AutoScheduler {
	/**
	 * Stays null until showScheduleDialog runs; the scheduling methods read their options from it
	 * and report progress to it.
	 */
	private AutoSchedulerSettingUI dialog = null;
	private SeqChartPane chartPane = null;
	/**
	 * True when no batch is running or a stop has been asked for; the batch loop checks it before
	 * each item.
	 */
	private boolean stop = true;
	private boolean scheduling = false;
	/**
	 * Handshake between the batch thread and the chart loading work, reset to false before each
	 * item is loaded and set to true when that item is done or its load failed.
	 */
	private boolean chartDone = false;
	private final Object lock = new Object();
	
	public AutoScheduler(SeqChartPane chartPane){
		this.chartPane = chartPane;
	}
	
	public SeqChartPane getSeqChartPane(){
		return this.chartPane;
	}
	
	/**
	 * Builds a new dialog on each call, replacing the one used by any earlier run.
	 */
	public void showScheduleDialog(boolean scheduleList) {
		dialog = new AutoSchedulerSettingUI(chartPane.getMainUI(), this);
		dialog.prepareSchedule(scheduleList);
		dialog.setVisible(true);
	}
	
	/**
	 * schedulePriority is only passed on to loadTopo; an empty list returns before any thread is
	 * started.
	 */
	public void scheduleList(final String schedulePriority) {
		setScheduling(true);
		final AppJobWorksheetUI mainUI = chartPane.getMainUI();
		final WorkOrderListPane listPane = mainUI.getWorkOrderListPane();
		final ArrayList<WorkOrderItemElement> woiElements = listPane.getWorkOrderElements();
		final TDataBox box = listPane.getNetwork().getDataBox();
		final TNetwork network = listPane.getNetwork();
		if(woiElements.isEmpty()) {
			return;
		}
		
		Thread thread = new Thread(){
			public void run() {
				setStop(false);
				Iterator<WorkOrderItemElement> it = woiElements.iterator();
				while(it.hasNext() && !isStop()) {
					final WorkOrderItemElement woElement =  it.next();
					
					try {
						// invokeAndWait makes the selection and progress update finish on the
						// event thread before this item is handled; the progress counts every
						// item, including ones already scheduled.
						SwingUtilities.invokeAndWait(new Runnable(){
							public void run() {
								box.getSelectionModel().clearSelection();
								woElement.setSelected(true);
								
								int value = dialog.getMajorProgressValue() + 1;
								dialog.updateMajorProgressValue(woElement, value);
							}
						});
						// Items already scheduled are skipped without waiting on the lock.
						if(!woElement.isScheduled()) {
							synchronized (lock) {
								// Cleared before the load is posted, so a true left over from the
								// previous item cannot let the wait below pass early.
								chartDone = false;
							}
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									network.ensureVisible(woElement);
									listPane.loadTopo(woElement, true, schedulePriority);
								}
							});
							synchronized (lock) {
								try {
									// The loop rechecks the flag, so a notify that arrives before
									// wait() is not lost, and a wakeup without the flag set waits
									// again.
									while(!chartDone) {
										lock.wait();
									}
								} catch (InterruptedException ex) {
									
								}
							}
						}
						
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
				// True only when items remain unvisited, that is, when stop ended the loop; a stop
				// during the last item reports a normal finish.
				final boolean abort = it.hasNext();
				
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							setStop(true);
							setScheduling(false);
							listPane.reset();
							dialog.scheduleFinished(abort);
						}
					});
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Runs schedule on the calling thread, then applies the resulting state to the item on the
	 * event thread, then releases the batch thread waiting on the lock.
	 */
	public void scheduleChart(){
		final int scheduledState = schedule();
		Runnable code = new Runnable(){
			public void run() {
				AppJobWorksheetUI mainUI = chartPane.getMainUI();
				WorkOrderItemElement woElement = chartPane.getWorkOrderItemElement();
				mainUI.getNetwork().adjustCanvasSize();
				woElement.setScheduledState(scheduledState);
				mainUI.getWorkOrderListPane().finishSchedule(woElement);
			}
		};
		// invokeAndWait throws if called from the event dispatch thread, so the code runs directly
		// there.
		if(SwingUtilities.isEventDispatchThread()) {
			code.run();
		} else {
			try{
				SwingUtilities.invokeAndWait(code);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		synchronized (lock) {
			chartDone = true;
			lock.notify();
		}
	}
	
	/**
	 * A null element returns right after prepareLoadData, with nothing loaded and no thread
	 * started. Otherwise a gray title element shows the loading message until box.clear() removes
	 * it.
	 */
	public void loadChart(final WorkOrderItemElement woElement, final boolean scheduleAfterLoaded) {
		final AppJobWorksheetUI mainUI = chartPane.getMainUI();
		chartPane.prepareLoadData(woElement);
		if(woElement == null) {
			return;
		}
		
		final TNetwork network = chartPane.getNetwork();
		final TDataBox box = network.getDataBox();
		
		String message = M2Util.getString("AutoScheduler.LoadingWi", woElement.getWorkOrderNumber() + "." + woElement.getWorkOrderItemNumber());
		final Element progress = SchUtil.createWoiTitleElement(message, Color.gray, network.getBackground());
		progress.setLocation(5.0, 10.0);
		network.getDataBox().addElement(progress);
		
		Thread thread = new Thread(){
			public void run() {
				try {
					WorkOrderServerActionManager server = WorkOrderServerActionManager.getInstance();
					WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
					final WorkOrderWorkInstructionVO wi = server.getWorkOrderWorkInstructionByWoItemPk(pk);
					// The server fetch and chart building run off the event thread into a
					// temporary box; only the swap into the shown box happens on the event thread.
					final TDataBox tempBox = chartPane.getSeqChartDataLoader().loadChartData(wi);

					SwingUtilities.invokeAndWait(new Runnable(){
						public void run(){
							box.clear();
							List allElements = tempBox.getAllElements();
							box.addElements(allElements);

							chartPane.updateScheduleDueInfo();

							chartPane.refreshScheduledTotalTime();
							
							mainUI.getWorkOrderListPane().saveCachedTopo(woElement);

							woElement.setTopoLoaded(true);
							
							chartPane.highlightSelectedJob();
						}
					});

					// scheduleChart runs on this worker thread, and it signals chartDone when it
					// ends.
					if(scheduleAfterLoaded) {
						scheduleChart();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// On failure the waiting batch thread is still released, so it moves on to the
					// next item.
					if(scheduleAfterLoaded) {
						synchronized (lock) {
							chartDone = true;
							lock.notify();
						}
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Rejects the whole chart if any sequence's setup time plus the run time of one unit, divided
	 * by 60, exceeds the dialog limit. For example, setup 600, run 3000 and quantity 10 give (600
	 * + 300) / 60 = 15, which fails a limit of 10. A limit of zero or less turns the check off.
	 * The message is shown later on the event thread.
	 */
	private boolean checkWiTimeLimit(ArrayList<SeqElement> seqs){
		int limit = dialog.getWiTimeLimit();
		if(limit > 0){
			for(final SeqElement seqElement : seqs){
				final String message;
				AppBaseVO vo = seqElement.getVO();
				double seqSetupTime = vo.getSetupTime();
				double seqRunTime = vo.getRunTime();
				double unitRunTime = seqRunTime / vo.getQuantity().doubleValue();
				double seqSingleTime = seqSetupTime + unitRunTime;
				seqSingleTime = seqSingleTime / 60;
				if(seqSingleTime > limit){
					String wi = vo.getWorkOrderNumber() + "." + vo.getWorkOrderItemNumber() + ":" + vo.getSeqNumber();
					message = M2Util.getString("AutoScheduler.IgnoreTooLongSeq", wi, seqSingleTime+"");
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							System.out.println(message);
							CommonUI.showMessage(dialog, message);
						}
					});
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Returns 0 when the time limit check fails, SCHEDULE_STATE_NO_WI when the item has no work
	 * instruction, and otherwise the state from updateScheduledDate.
	 */
	private int schedule(){
		dialog.resetMinorProgressValue();

		//get the selected seq from topology
		ArrayList<SeqElement> seqElements = new ArrayList<SeqElement>();
		AppJobWorksheetUI mainUI = chartPane.getMainUI();
		WorkOrderItemElement woElement = chartPane.getWorkOrderItemElement();
		int scheduledState = 0;
		if(woElement.isWiExist()) {

			seqElements.addAll(chartPane.getSeqElements());

			if(!checkWiTimeLimit(seqElements)){
				return 0;
			}

			// schedule-from mode 3 works backwards through the seqs
			boolean reverse = dialog.getScheduleFrom()==SchUtil.SCHEDULE_FROM_DUEDAY;
			if(reverse){
				Collections.reverse(seqElements);
			}

			// Carries the end date of the last placed sequence out of the event-thread runnable
			// and into the next sequence's start-day search; it keeps its earlier value when a
			// sequence is skipped.
			final AtomicReference<DateElement> atom = new AtomicReference<DateElement>();
			DateElement lastSeqEndDate = null;
			
			for(int i=0; i<seqElements.size(); i++){
				final SeqElement seq = seqElements.get(i);
				int jobTimeInSeconds = seq.getVO().getSeqTime();
				// Index 0 in traversal order, which is the last sequence of the chart when the
				// list is reversed.
				final boolean firstSeq = i==0;

				int progressValue = i + 1;
				int progressMaxValue = seqElements.size();
				dialog.updateMinorProgressValue(seq, progressValue, progressMaxValue);
				// Chart changes run on the event thread. Sequences already scheduled, with no
				// time, or whose work center is not in the main network are skipped.
				Runnable code = new Runnable(){
					public void run() {
						if (!seq.isScheduled()) {
							int seqTime = seq.getVO().getSeqTime();
							if (seqTime > 0) {
								String workCenterID = seq.getVO().getWorkCenterID();
								if(mainUI.getNetwork().getDataBox().containsByID(workCenterID)){
									DayElement seqStartDay = getSeqJointDay(seq, workCenterID, atom.get(), firstSeq);
									seqStartDay = getHelper().getNextDayElement(true, workCenterID, seqStartDay, dialog.isWorkOnHoliday(), reverse);
									DateElement date = scheduleSeq(workCenterID, seqStartDay, seq);
									atom.set(date);
								}
							}
						}
					}
				};

				if(SwingUtilities.isEventDispatchThread()){
					code.run();
				}else{
					try{
						SwingUtilities.invokeAndWait(code);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}

				// Ends as the date reached by the last sequence that was placed in traversal
				// order; it stays null if none was placed.
				if(atom.get() != null){
					lastSeqEndDate = atom.get();
				}
			}

			//update finish date
			Date scheduledFinishDate = null;
			if(lastSeqEndDate != null){
				scheduledFinishDate = lastSeqEndDate.getDate();
			}
			WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
			Date woiDueDate = woElement.getDueDate();
			// The finish date may be null here when no sequence was placed.
			scheduledState = mainUI.updateScheduledDate(pk, woiDueDate, scheduledFinishDate);
			
			// Every sequence in the list gets the same state and finish date, including skipped
			// ones, and this replaces the finish date scheduleSeq set.
			for(SeqElement seq : seqElements) {
				seq.setScheduledState(scheduledState);
				seq.setScheduledFinishDate(scheduledFinishDate);
				seq.setScheduled(true);
			}
			chartPane.updateScheduleDueInfo();
			chartPane.refreshScheduledTotalTime();
		} else {
			scheduledState = SchUtil.SCHEDULE_STATE_NO_WI;
		}
		
		return scheduledState;
	}

	/**
	 * Places the sequence's time as one job, splitting it over as many days as needed. For
	 * example, 10 hours against a day with 4 free leaves a 6-hour remainder, and a next day with 8
	 * free takes the rest. Because the test is strictly greater, equal capacity takes the split
	 * path, and a zero-time remainder that is never placed ends the loop.
	 */
	private DateElement scheduleSeq(String workCenterID, DayElement seqStartDay, SeqElement seq){
		ArrayList<JobElement> allJobs = new ArrayList<JobElement>();

		DayElement day = seqStartDay;
		Date seqStartDate = null;

		JobElement job = chartPane.createJobBySeq(seq);
		int seqTime = seq.getVO().getSeqTime();
		int unscheduledTime = seqTime;

		boolean reverse = dialog.getScheduleFrom()==SchUtil.SCHEDULE_FROM_DUEDAY;
		
		String specific = seq.getVO().getWowiVO().getSpecific();
		
		while(unscheduledTime > 0) {
			boolean pileUpForReverse = false;
			
			// Skips days with no free time. In reverse mode, reaching the work center's last day
			// puts the whole remaining job on that day whatever its capacity.
			while(day.getAvailableTime() <= 0){
				day = getHelper().getNextDayElement(false, workCenterID, day, dialog.isWorkOnHoliday(), reverse);
				if(reverse){
					//判断该天是否是wc关联日期
					boolean lastDay = getHelper().isWorkCenterLastDay(workCenterID, day, reverse);
					if(lastDay){
						chartPane.scheduleJob(job, day);
						unscheduledTime = 0;
						pileUpForReverse = true;
						break;
					}
				}
			}
			
			boolean useSpecific = false;
			try {
				useSpecific = SchUtil.useSpecific("useSpecificForWC");
			} catch (ServerActionException e) {
				e.printStackTrace();
			}
			// When the option is on and the sequence has a specific value, days whose work center
			// does not match it are passed over and the loop retries.
			if(useSpecific && BB2Util.isNotEmptyString(specific)){
				if(!specific.equalsIgnoreCase(day.getWorkCenterElement().getWorkCenterVO().getSpecific())){
					day = getHelper().getNextDayElement(false, workCenterID, day, dialog.isWorkOnHoliday(), reverse);
					continue;
				}
			}
			
			// After a pile-up the remaining time is already zero, so the outer loop ends.
			if(!pileUpForReverse){
			
				int availableTime = day.getAvailableTime();
				if (availableTime > unscheduledTime) {
					chartPane.scheduleJob(job, day);
					if (seqStartDate == null) {
						seqStartDate = day.getDateElement().getDate();
					}
					allJobs.add(job);
					break;
				}
	
				// The job keeps exactly the day's free time and is placed; the copy carries the
				// overload on to the next pass.
				int overloadTime = unscheduledTime - availableTime;
				JobElement splitJob = splitJob(job, overloadTime);
				chartPane.scheduleJob(job, day);
				if (seqStartDate == null) {
					seqStartDate = day.getDateElement().getDate();
				}
	
				allJobs.add(job);
				job = splitJob;
				unscheduledTime = job.getJobTime();
			} //end of if
		}

		seq.setScheduled(true);
		seq.setScheduledStartDate(seqStartDate);
		// The finish date is the last day that was touched.
		seq.setScheduledFinishDate(day.getDateElement().getDate());
		return day.getDateElement();
	}

	/**
	 * The original job is shortened first and then copied, and the copy's time is set to the split
	 * amount, so the two times add up to the old total.
	 */
	private JobElement splitJob(JobElement job, int timeToSplit){
		job.setJobTime(job.getJobTime()-timeToSplit);
		JobElement newJob = job.copyJobElement();
		newJob.setJobTime(timeToSplit);
		return newJob;
	}

	/**
	 * Chooses the day a sequence starts on, iterating latest first in due-day mode. For the first
	 * sequence, the start is the first day at offset 0 or more from today, at offset 1 or more
	 * from tomorrow, or, from the due day, the first day at or before due offset + 1; a due offset
	 * of 5 accepts day 6. Otherwise the join setting uses the previous sequence's end offset,
	 * which is 0 when there is none. Returns null when no rule matches.
	 */
	private DayElement getSeqJointDay(SeqElement seqElement, String workCenterID, DateElement fromDateElement, boolean firstSeq){
		int fromDateOffset = 0;
		if(fromDateElement != null){
			fromDateOffset = fromDateElement.getDayOffset();
		}

		int startFrom = dialog.getScheduleFrom();

		if(firstSeq && startFrom==SchUtil.SCHEDULE_FROM_DUEDAY){
			Date dueDay = seqElement.getVO().getDueDate();
			// The due date is inserted into the chart first, so the reversed search can find a day
			// near it.
			chartPane.getMainUI().insertDateTo(dueDay, false);
		}

		Collection<DayElement> days = getHelper().getWorkCenterDays(workCenterID, true);
		if(days == null){
			days = getHelper().getWorkCenterDays(workCenterID, true);
		}

		days = new ArrayList<DayElement>(days);
		if(days != null){
			if(startFrom==SchUtil.SCHEDULE_FROM_DUEDAY){
				Collections.reverse((ArrayList<DayElement>)days);
			}
		}

		if(firstSeq){
			for(DayElement day : days){
				int dateOffset = day.getDateElement().getDayOffset();
				if(startFrom==SchUtil.SCHEDULE_FROM_TODAY && dateOffset>=0){
					return day;
				} else if(startFrom==SchUtil.SCHEDULE_FROM_TOMORROW && dateOffset>=1){
					return day;
				} else if(startFrom==SchUtil.SCHEDULE_FROM_DUEDAY){
					Date dueDay = seqElement.getVO().getDueDate();
					int dueDateOffset = SchUtil.getDateOffsetToToday(dueDay);
					if(dueDateOffset >= dateOffset - 1){
						return day;
					}
				}
			}
		}

		int join = dialog.getSeqJoinDate();
		if(join == SchUtil.SEQ_JOIN_NEXT_DAY){
			for(DayElement day : days){
				int dateOffset = day.getDateElement().getDayOffset();
				if(startFrom==SchUtil.SCHEDULE_FROM_DUEDAY){
					int targetDateOffset = fromDateOffset - 1;
					if(targetDateOffset < 0){
						targetDateOffset = 0;
					}
					if(dateOffset <= targetDateOffset){
						return day;
					}
				}else if(dateOffset >= fromDateOffset + 1){
					return day;
				}
			}

			// When no later day exists, a working day is appended and the last day in the helper's
			// list is returned.
			insertWorkingDay();

			days = getHelper().getWorkCenterDays(workCenterID, true);
			ArrayList<DayElement> daysArray = new ArrayList<DayElement>(days);
			return daysArray.get(daysArray.size()-1);
		} else if(join == SchUtil.SEQ_JOIN_SAME_DAY){
			for(DayElement day : days){
				int dateOffset = day.getDateElement().getDayOffset();
				if(startFrom==SchUtil.SCHEDULE_FROM_DUEDAY){
					if(dateOffset <= fromDateOffset){
						return day;
					}
				} else if(dateOffset >= fromDateOffset){
					return day;
				}
			}
		}

		return null;
	}

	/**
	 * Keeps inserting the next date until one is not a holiday; any holidays inserted along the
	 * way stay in the chart.
	 */
	private DateElement insertWorkingDay(){
		AppJobWorksheetUI mainUI = chartPane.getMainUI();
		DateElement date = null;
		while(date == null || date.isHoliday()){
			date = mainUI.insertNextDate(false);
		}
		return date;
	}

	/**
	 * The flags are read under the lock, so the batch thread and the event thread see each other's
	 * updates.
	 */
	public boolean isStop() {
		synchronized (lock) {
			return stop;
		}
	}

	public void setStop(boolean stop) {
		synchronized (lock) {
			this.stop = stop;
		}
	}
	
	public boolean isScheduling() {
		synchronized (lock) {
			return this.scheduling;
		}
	}
	
	private void setScheduling(boolean scheduling) {
		synchronized (lock) {
			this.scheduling = scheduling;
		}
	}
	
	/**
	 * Fetched from the main UI on every call, not cached.
	 */
	private AppWorksheetHelper getHelper(){
		return chartPane.getMainUI().getDataHelper();
	}
}
