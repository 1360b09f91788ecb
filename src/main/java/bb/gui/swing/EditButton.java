/*
 * An Edit button: the "EditButton.Edit" label, translated, with the edit.png icon.
 */
package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * Standard Edit button.
 */
public class EditButton extends BB2UIButton {

	private static final long serialVersionUID = 1L;

	public EditButton() {
		super(BB2Translator.getString("EditButton.Edit"), loadIcon("edit.png"));
	}
}
