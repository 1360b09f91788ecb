package bb.app.m2.sch;

/**
 * A screen that a JobPollingWorker keeps up to date: it is told each job whose state changed on
 * the server and, when asked for, each work order item whose schedule state changed. The worker
 * polls only while the screen is showing.
 */
public interface JobPollingListener {

	/** The job's latest state from the server (called on the Swing thread). */
	void updateJobInfo(String jobID, JobUpdatedInfoVO vo);

	/** The latest schedule state of a work order item, keyed "wo.wi" (called on the Swing thread). */
	void updateWoiState(String woi, Integer schState);

	/** Whether the screen is on screen; the worker skips polls while it is not. */
	boolean isShowing();
}
