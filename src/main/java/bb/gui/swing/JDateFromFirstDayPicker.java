package bb.gui.swing;

import java.util.Calendar;

/**
 * A date picker that starts on the first day of the current month, for the start of a range.
 */
public class JDateFromFirstDayPicker extends JDatePicker {

	private static final long serialVersionUID = 1L;

	public JDateFromFirstDayPicker() {
		super(firstDayOfMonth());
	}

	private static java.util.Date firstDayOfMonth() {
		Calendar c = Calendar.getInstance();
		// Only the day changes here; JDatePicker drops the time, so the picker starts on the 1st
		// at 00:00.
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}
}
