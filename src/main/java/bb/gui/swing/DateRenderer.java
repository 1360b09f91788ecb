package bb.gui.swing;

import bb.gui.ClientUtil;

import java.util.Date;

/**
 * Shows a date (without time of day) centered, in the client's date format.
 */
public class DateRenderer extends CenteredRenderer {

	private static final long serialVersionUID = 1L;

	public DateRenderer() {
		super();
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof Date) {
			// Only Date values are formatted; null and other types fall back to the centered base.
			setText(ClientUtil.getDateLocalString((Date) value));
		} else {
			super.setValue(value);
		}
	}
}
