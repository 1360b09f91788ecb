package bb.gui.swing;

import bb.gui.base.ClientUI;

import java.util.Vector;

/**
 * Builds update wizards ({@link UpdatePane}) from their pages and finish action.
 */
public class UpdateUIFactory {

	private UpdateUIFactory() {
	}

	/**
	 * The steps must also be Components, since UpdatePane puts each in a scroll pane.
	 */
	public static ClientUI createUpdateUI(String title, Vector<UpdateStep> steps, UpdateFinishAction finishAction) {
		return new UpdatePane(title, steps, finishAction);
	}
}
