package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * Shows whether a login user is locked out (after too many wrong passwords): a read-only check
 * box labelled "Locked".
 */
public class UserLockedStatusPane extends BooleanTextField {

	private static final long serialVersionUID = 1L;

	public UserLockedStatusPane() {
		super(false);
		setText(BB2Translator.getString("UserLockedStatusPane.Locked"));
		// The user cannot toggle the box; its state is set through setLocked.
		setEditable(false);
	}

	public void setLocked(boolean locked) {
		setSelected(locked);
	}

	public boolean isLocked() {
		return isSelected();
	}
}
