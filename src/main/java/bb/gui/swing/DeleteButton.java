/*
 * A ready-made Delete button: the "DeleteButton.Delete" label, translated, with the delete.png
 * icon.
 */
package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * Standard Delete button.
 */
public class DeleteButton extends BB2UIButton {

	private static final long serialVersionUID = 1L;

	public DeleteButton() {
		super(BB2Translator.getString("DeleteButton.Delete"), loadIcon("delete.png"));
	}
}
