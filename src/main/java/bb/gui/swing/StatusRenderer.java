package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * Shows a status code ("OPEN", "CLOSED" ...) centered, in the user's words where the bundle has
 * them, else as it is.
 */
public class StatusRenderer extends CenteredRenderer {

	private static final long serialVersionUID = 1L;

	public StatusRenderer() {
		super();
	}

	@Override
	protected void setValue(Object value) {
		if (value == null) {
			setText("");
			return;
		}
		// Trimmed, so a padded code such as "OPEN " still finds its key.
		String status = value.toString().trim();
		String key = "GeneralStatusComboBox." + status;
		String label = BB2Translator.getString(key);
		// A label that is null or equal to its key counts as untranslated, and the trimmed code is
		// shown.
		setText(label == null || label.equals(key) ? status : label);
	}
}
