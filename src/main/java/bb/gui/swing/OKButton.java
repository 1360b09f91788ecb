package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * Standard OK button; in a button pane it runs the screen's action and then closes the screen.
 */
public class OKButton extends BB2UIButton {

	private static final long serialVersionUID = 1L;

	public OKButton() {
		super(BB2Translator.getString("OKButton.OK"), loadIcon("ok.png"));
	}
}
