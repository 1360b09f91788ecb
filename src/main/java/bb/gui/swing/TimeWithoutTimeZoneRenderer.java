package bb.gui.swing;

import bb.gui.ClientUtil;

import java.util.Date;

/**
 * Shows a point in time centered as date and time, without the time zone.
 */
public class TimeWithoutTimeZoneRenderer extends CenteredRenderer {

	private static final long serialVersionUID = 1L;

	public TimeWithoutTimeZoneRenderer() {
		super();
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof Date) {
			// Unlike TimeRenderer this uses the two-argument form; other values, null included,
			// are shown by CenteredRenderer.
			setText(ClientUtil.getTimeLocalString((Date) value, false));
		} else {
			super.setValue(value);
		}
	}
}
