package bb.gui.swing;

import java.awt.Component;

/**
 * Base of the finish actions of update wizards: holds the edited record ({@link #vo}) and the
 * component the wizard was opened from; subclasses say how to submit and which detail screen to
 * open.
 */
public abstract class AbstractFinishAction implements UpdateFinishAction {

	/** The record the wizard's pages write into. */
	protected Object vo;

	/** The component the wizard was opened from. */
	protected Component parent;

	public AbstractFinishAction(Object vo, Component parent) {
		// The record is held by reference, so the wizard pages write into the caller's own object.
		this.vo = vo;
		this.parent = parent;
	}

	public Object getVO() {
		return vo;
	}

	public Component getParent() {
		return parent;
	}
}
