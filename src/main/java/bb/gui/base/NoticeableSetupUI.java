package bb.gui.base;

import bb.gui.swing.NoticeAndEmailSendUI;

/**
 * A screen that prepares the notice window (receivers, subject ...) before it is shown.
 */
public interface NoticeableSetupUI {

	/**
	 * Called with the notice window before it is shown.
	 */
	void setupUI(NoticeAndEmailSendUI ui);
}
