package bb.gui.swing;

import java.util.Date;

/**
 * A date picker that starts on today, for the end of a range.
 */
public class JDateToTodayPicker extends JDatePicker {

	private static final long serialVersionUID = 1L;

	public JDateToTodayPicker() {
		// The time of day is dropped, so this starts on today at 00:00.
		super(new Date());
	}
}
