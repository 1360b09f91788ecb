/*
 * Tracks which worksheet jobs and work order items still have to be written to the server, and
 * saves them. As a data-box listener it queues new jobs for insert and removed existing jobs for
 * delete. As a property listener it queues jobs and items whose database flag is set. After queue
 * changes, notifyUI tells the UI whether unsaved data exists and writes a summary to the status
 * bar. saveData copies the queues, sends them to the server in a detail thread, refreshes schedule
 * states, and then drops the sent entries.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.gui.AbstractMainUI;
import bb.gui.ServerActionException;
import bb.gui.doc.FinishAction;
import bb.gui.swing.AbstractDetailThread;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import twaver.DataBoxEvent;
import twaver.DataBoxListener;
import twaver.Element;
import twaver.TDataBox;

public class AppWorksheetDatabaseHandler implements DataBoxListener, PropertyChangeListener {

	private AppJobWorksheetUI mainUI = null;

	/**
	 * Pending inserts keyed by element ID, so repeated events for one job keep one entry; only
	 * jobs flagged as newly created enter here.
	 */
	private HashMap<Object, JobElement> jobsNeedAddToDB = new HashMap<Object, JobElement>();

	/**
	 * Pending deletes: jobs that already existed and were removed from the data box.
	 */
	private HashMap<Object, JobElement> jobsNeedRemoveFromDB = new HashMap<Object, JobElement>();

	/**
	 * Pending updates of existing jobs whose database properties changed.
	 */
	private HashMap<Object, JobElement> jobsNeedSaveToDB = new HashMap<Object, JobElement>();

	/**
	 * Pending updates of work order items, keyed by ID like the job queues.
	 */
	private HashMap<Object, WorkOrderItemElement> woiChanged = new HashMap<Object, WorkOrderItemElement>();

	/**
	 * While true, a property change that sets the database flag is not queued, but a change that
	 * clears it still removes the entry.
	 */
	private boolean adjusting = false;

	public AppWorksheetDatabaseHandler(AppJobWorksheetUI clientUI) {
		this.mainUI = clientUI;
	}

	public synchronized boolean isAdjusting() {
		return adjusting;
	}

	public synchronized void setAdjusting(boolean adjusting) {
		this.adjusting = adjusting;
	}

	@Override
	public void elementAdded(DataBoxEvent e) {
		Element element = e.getElement();
		if (element instanceof JobElement) {
			JobElement job = (JobElement) element;
			if (job.isNewCreated()) {
				jobsNeedAddToDB.put(job.getID(), job);
				notifyUI();
			}
		}
	}

	@Override
	public void elementRemoved(DataBoxEvent e) {
		Element element = e.getElement();
		if (element instanceof JobElement) {
			JobElement job = (JobElement) element;
			// A removed job always leaves the insert queue, so a new job deleted before saving is
			// never inserted; only jobs that are not newly created are queued for delete.
			jobsNeedAddToDB.remove(job.getID());
			if (!job.isNewCreated()) {
				jobsNeedRemoveFromDB.put(job.getID(), job);
				notifyUI();
			}
		}
	}

	@Override
	public void elementsCleared(DataBoxEvent e) {
		// Clearing the box discards pending job work but leaves the work order item queue as it
		// is.
		jobsNeedAddToDB.clear();
		jobsNeedRemoveFromDB.clear();
		jobsNeedSaveToDB.clear();
		notifyUI();
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// The property name is matched ignoring case; other property names are ignored.
		if (e.getPropertyName().equalsIgnoreCase("databasePropertyChanged")) {
			if (e.getSource() instanceof JobElement) {
				JobElement job = (JobElement) e.getSource();
				// Newly created jobs are skipped here; they reach the server through the insert
				// queue.
				if (!job.isNewCreated()) {
					if (job.isDatabasePropertyChanged()) {
						if (!isAdjusting()) {
							jobsNeedSaveToDB.put(job.getID(), job);
						}
					} else {
						// Once the flag is cleared the job no longer counts as changed, even while
						// adjusting.
						jobsNeedSaveToDB.remove(job.getID());
					}
					notifyUI();
				}
			}

			// Work order items follow the same rule as jobs, without the newly-created check.
			if (e.getSource() instanceof WorkOrderItemElement) {
				WorkOrderItemElement woElement = (WorkOrderItemElement) e.getSource();
				if (woElement.isDatabasePropertyChanged()) {
					if (!isAdjusting()) {
						woiChanged.put(woElement.getID(), woElement);
					}
				} else {
					woiChanged.remove(woElement.getID());
				}
				notifyUI();
			}
		}
	}

	public boolean isNeedSave() {
		return isWorkOrderNeedSave() || isMainDataNeedSave();
	}

	public boolean isWorkOrderNeedSave() {
		return !woiChanged.isEmpty();
	}

	public boolean isMainDataNeedSave() {
		return !jobsNeedAddToDB.isEmpty() || !jobsNeedSaveToDB.isEmpty() || !jobsNeedRemoveFromDB.isEmpty();
	}

	/**
	 * Passes the save state to the UI and rebuilds the status bar text from the queue sizes.
	 */
	private void notifyUI() {
		boolean needSave = isNeedSave();
		mainUI.dataChanged(needSave);

		String message = "";
		if (!needSave) {
			message += M2Util.getString("AppWorksheetDatabaseHandler.AllDataSaved");
		} else {
			if (!woiChanged.isEmpty()) {
				// Counts are passed to the message lookup as strings, so 3 changed items passes
				// "3".
				message += M2Util.getString("AppWorksheetDatabaseHandler.SomeChangedWoi", woiChanged.size() + "");
			}
			if (!message.isEmpty()) {
				message += ", "; // $NON-NLS-1$
			}
			if (!jobsNeedAddToDB.isEmpty()) {
				message += M2Util.getString("AppWorksheetDatabaseHandler.SomeNewJobs", jobsNeedAddToDB.size() + "");
			}
			if (!message.isEmpty()) {
				message += M2Util.getString("AppWorksheetDatabaseHandler.CommaSpace"); // $NON-NLS-1$
			}
			if (!jobsNeedSaveToDB.isEmpty()) {
				message += M2Util.getString("AppWorksheetDatabaseHandler.SomeChangedJobs", jobsNeedSaveToDB.size() + "");
			}
			if (!message.isEmpty()) {
				message += M2Util.getString("AppWorksheetDatabaseHandler.CommaSpace"); // $NON-NLS-1$
			}
			if (!jobsNeedRemoveFromDB.isEmpty()) {
				message += M2Util.getString("AppWorksheetDatabaseHandler.SomeRemovedJobs",
						jobsNeedRemoveFromDB.size() + "");
			}
			// The unsaved-data text is put in front of the assembled counts.
			message = M2Util.getString("AppWorksheetDatabaseHandler.UnsavedData") + message;
		}

		AbstractMainUI.getInstance().getStatusBar().showMessage(message);
	}

	public void saveData() throws ServerActionException {
		saveData(null);
	}

	public void saveData(final FinishAction finishAction) throws ServerActionException {
		// With nothing queued, no thread is started and finishAction is not called.
		if (isNeedSave()) {

			// The queues are copied into lists before the thread runs, so events arriving later do
			// not change what this save sends.
			ArrayList<WorkOrderItemElement> dataToSave = new ArrayList<WorkOrderItemElement>();
			if (!woiChanged.isEmpty()) {
				dataToSave.addAll(woiChanged.values());
			}
			final boolean needSaveWoiChanges = !dataToSave.isEmpty();

			final ArrayList<JobElement> addedJobs = new ArrayList<JobElement>();
			final ArrayList<JobElement> dataToAdd = new ArrayList<JobElement>();
			final boolean needSaveJobAdded = !jobsNeedAddToDB.isEmpty();
			if (needSaveJobAdded) {
				// All queued inserts are sent, including jobs no longer in the data box.
				dataToAdd.addAll(jobsNeedAddToDB.values());
				// it's possible that some added jobs were deleted again, we shouldn't update those jobs.
				for (JobElement job : jobsNeedAddToDB.values()) {
					if (mainUI.getNetwork().getDataBox().contains(job)) {
						addedJobs.add(job);
					}
				}
			}

			final ArrayList<JobElement> changedJobs = new ArrayList<JobElement>();
			// The full queued snapshot is kept apart from the filtered list, so jobs skipped
			// because they left the data box are still dropped from the queue after the save.
			final ArrayList<JobElement> queuedChangedJobs = new ArrayList<JobElement>(jobsNeedSaveToDB.values());
			final boolean needSaveJobChanges = !jobsNeedSaveToDB.isEmpty();
			if (needSaveJobChanges) {
				// it's possible that some changed jobs were deleted, we shouldn't update those jobs.
				for (JobElement job : jobsNeedSaveToDB.values()) {
					if (mainUI.getNetwork().getDataBox().contains(job)) {
						changedJobs.add(job);
					}
				}
			}

			final ArrayList<JobElement> deletedJobs = new ArrayList<JobElement>();
			final ArrayList<JobElement> queuedDeletedJobs = new ArrayList<JobElement>(jobsNeedRemoveFromDB.values());
			final boolean needSaveJobDeleted = !jobsNeedRemoveFromDB.isEmpty();
			if (needSaveJobDeleted) {
				// it's possible that some deleted jobs were re-added, we don't need to update those jobs.
				for (JobElement job : jobsNeedRemoveFromDB.values()) {
					// Only jobs still absent from the data box are deleted; a job that was removed
					// and then re-added is not sent, but it still leaves the queue afterwards.
					if (!mainUI.getNetwork().getDataBox().contains(job)) {
						deletedJobs.add(job);
					}
				}
			}

			AbstractDetailThread thread = new AbstractDetailThread(mainUI) {
				@Override
				public Object queryFromServer() throws ServerActionException {
					// Server calls run in this order: item updates, inserts, job updates, deletes,
					// then schedule recalculation; an exception stops the calls that follow.
					if (needSaveWoiChanges) {
						SchUtil.saveWoi(dataToSave);
					}
					if (needSaveJobAdded) {
						SchUtil.addJobs(dataToAdd);
					}
					if (needSaveJobChanges) {
						SchUtil.saveJobs(changedJobs);
					}
					if (needSaveJobDeleted) {
						SchUtil.deleteJobs(deletedJobs);
					}

					resetWoItemsScheduleState();
					return null;
				}

				@Override
				public void actionPerformed(Object vo) throws Exception {
					// The saved entries are removed from the queues only after the server calls
					// succeed; a ServerActionException leaves them pending for the next save.
					woiChanged.values().removeAll(dataToSave);
					// Removal matches the snapshot elements by value, so elements first queued
					// after saveData started stay pending.
					jobsNeedAddToDB.values().removeAll(dataToAdd);
					jobsNeedSaveToDB.values().removeAll(queuedChangedJobs);
					jobsNeedRemoveFromDB.values().removeAll(queuedDeletedJobs);
					notifyUI();

					if (finishAction != null) {
						finishAction.finished();
					}
				}

			};
			thread.execute();
		}
	}

	/**
	 * Discards every queue without saving and refreshes the UI state.
	 */
	public void reset() {
		woiChanged.clear();
		jobsNeedAddToDB.clear();
		jobsNeedSaveToDB.clear();
		jobsNeedRemoveFromDB.clear();
		notifyUI();
	}

	/**
	 * Runs in the background save after the data calls: the server recalculates schedule states,
	 * and the returned states are copied onto work order item elements in the work order list
	 * pane.
	 */
	private void resetWoItemsScheduleState() throws ServerActionException {
		SchUtil.recalculateScheduleState();

		TDataBox woElemnetBox = mainUI.getWorkOrderListPane().getNetwork().getDataBox();
		if (woElemnetBox != null && woElemnetBox.size() > 0) {
			Map<String, Integer> mapAllWowiStates = SchUtil.findOpenWorkOrderItemsScheduleState();
			// A null or empty state map leaves every element unchanged.
			if (mapAllWowiStates != null && mapAllWowiStates.size() > 0) {
				for (Iterator it = woElemnetBox.iterator(); it.hasNext();) {
					Object o = it.next();
					if (o instanceof WorkOrderItemElement && o != null) {

						WorkOrderItemElement element = ((WorkOrderItemElement) o);
						String wo = element.getWorkOrderNumber();
						String wi = element.getWorkOrderItemNumber();
						if (!BB2Util.isEmptyString(wo) && !BB2Util.isEmptyString(wi)) {
							// The key joins the two numbers with a dot, so work order 1001 and
							// item 2 give "1001.2"; items missing either number or a map entry
							// keep their state.
							String thisWoi = wo + "." + wi;
							Integer wowistate = mapAllWowiStates.get(thisWoi);
							if (wowistate != null && element.getScheduledState() != wowistate.intValue()) {
								element.setScheduledState(wowistate);
								// Both fields are written only when the state differs; scheduled
								// is true for any state other than SCHEDULE_STATE_UNSCHEDULED.
								element.setScheduled(wowistate.intValue() != SchUtil.SCHEDULE_STATE_UNSCHEDULED);
							}
						}
					}
				}
			}
		}

	}

}
