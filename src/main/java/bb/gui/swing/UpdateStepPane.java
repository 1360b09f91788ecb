package bb.gui.swing;

import javax.swing.JPanel;

/**
 * A wizard page panel with the ordinary answers of {@link UpdateStep}: it may always be left,
 * finished and cancelled; subclasses override what they check.
 */
public class UpdateStepPane extends JPanel implements UpdateStep {

	private static final long serialVersionUID = 1L;

	public UpdateStepPane() {
		super();
	}

	/**
	 * Every answer defaults to yes, so a page that checks nothing can be left, finished and
	 * cancelled at any time.
	 */
	public boolean beforeLeave() {
		return true;
	}

	public boolean beforeFinish() {
		return true;
	}

	public void afterActive() {
	}

	public void doHelp() {
	}

	public boolean isCancelable() {
		return true;
	}

	public boolean isFinishable() {
		return true;
	}
}
