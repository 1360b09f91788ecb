package bb.gui.swing;

import bb.gui.ClientUtil;

import java.util.Date;

/**
 * Shows a point in time centered: date, time and time zone.
 */
public class TimeRenderer extends CenteredRenderer {

	private static final long serialVersionUID = 1L;

	public TimeRenderer() {
		super();
	}

	@Override
	protected void setValue(Object value) {
		// Dates are formatted with their time zone; anything else, null included, is shown by
		// CenteredRenderer.
		if (value instanceof Date) {
			setText(ClientUtil.getTimeLocalString((Date) value));
		} else {
			super.setValue(value);
		}
	}
}
