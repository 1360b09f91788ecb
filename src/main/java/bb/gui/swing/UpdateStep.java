package bb.gui.swing;

/**
 * One page of an update wizard ({@link UpdatePane}). The wizard asks the page before leaving it
 * (where the page checks its fields and writes them into the record), before finishing, and tells
 * it when it became the shown page.
 */
public interface UpdateStep {

	/** Checks the page and stores its values; false keeps the user on the page. */
	boolean beforeLeave();

	/** Last check before the record is submitted; false stops the finish. */
	boolean beforeFinish();

	/** Called after the page has been shown. */
	void afterActive();

	/** Shows help for the page. */
	void doHelp();

	/** Whether the wizard may be cancelled on this page. */
	boolean isCancelable();

	/** Whether the wizard may be finished on this page. */
	boolean isFinishable();
}
