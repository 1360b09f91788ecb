package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * Standard Cancel button; in a button pane it closes the screen without saving.
 */
public class CancelButton extends BB2UIButton {

	private static final long serialVersionUID = 1L;

	public CancelButton() {
		// Text and icon only; the closing comes from ButtonPane.closing, not from this class.
		super(BB2Translator.getString("CancelButton.Cancel"), loadIcon("cancel.png"));
	}
}
