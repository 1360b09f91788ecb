package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * Standard Close button; in a button pane it closes the screen.
 */
public class CloseButton extends BB2UIButton {

	private static final long serialVersionUID = 1L;

	public CloseButton() {
		// Text and icon only; the closing comes from ButtonPane.closing.
		super(BB2Translator.getString("CloseButton.Close"), loadIcon("close.png"));
	}
}
