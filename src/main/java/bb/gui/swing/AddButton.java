/*
 * A BB2UIButton with the translated "AddButton.Add" label, and add.png as icon when present.
 */
package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * Standard Add button.
 */
public class AddButton extends BB2UIButton {

	private static final long serialVersionUID = 1L;

	public AddButton() {
		super(BB2Translator.getString("AddButton.Add"), loadIcon("add.png"));
	}
}
