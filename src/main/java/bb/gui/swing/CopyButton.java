/*
 * Copy button, labelled from the BB2 translation bundle, shown with the copy.png icon.
 */
package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * Standard Copy button.
 */
public class CopyButton extends BB2UIButton {

	private static final long serialVersionUID = 1L;

	public CopyButton() {
		super(BB2Translator.getString("CopyButton.Copy"), loadIcon("copy.png"));
	}
}
