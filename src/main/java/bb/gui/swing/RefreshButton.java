package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * Standard Refresh button, reloading what the screen shows.
 */
public class RefreshButton extends BB2UIButton {

	private static final long serialVersionUID = 1L;

	public RefreshButton() {
		super(BB2Translator.getString("RefreshButton.Refresh"), loadIcon("refresh.png"));
	}
}
