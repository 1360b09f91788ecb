/*
 * A button labelled with the translated Print text and the print.png icon.
 */
package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * Standard Print button.
 */
public class PrintButton extends BB2UIButton {

	private static final long serialVersionUID = 1L;

	public PrintButton() {
		super(BB2Translator.getString("PrintButton.Print"), loadIcon("print.png"));
	}
}
