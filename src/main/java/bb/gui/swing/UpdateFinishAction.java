package bb.gui.swing;

import bb.gui.base.ClientUI;

import java.awt.Component;

/**
 * What an update wizard does when the user finishes it: submit the edited record and name the
 * detail screen that shows the result.
 */
public interface UpdateFinishAction {

	/** The record the wizard edits. */
	Object getVO();

	/** The component the wizard was opened from (for messages), may be null. */
	Component getParent();

	/** Saves the edited record; returns the record to show afterwards. */
	Object submitToServer() throws Exception;

	/** A new detail screen for the saved record, or null to show none. */
	ClientUI getDetailUI() throws Exception;
}
