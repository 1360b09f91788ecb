/*
 * Keeps one optional day as the picker's value and keeps the text field in step with it. Typed
 * text is taken over by commitText on Enter, on focus loss, and before every read or popup, trying
 * several date forms in turn. The popup shows a month grid that fillDays builds from shownMonth. A
 * click on a day, Today or Clear goes through pick, which closes the popup, sets the day and fires
 * a selectedDate property change.
 */
package bb.gui.swing;

import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.i18n.BB2Translator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A date field with a calendar button: the user types a date or picks one from the month shown in
 * the popup. The selected date has no time of day; it may be empty (null), e.g. for an open end
 * of a search range. new JDatePicker() starts on today, new JDatePicker(null) empty.
 */
public class JDatePicker extends JPanel implements HomePageBrowsePane {

	private static final long serialVersionUID = 1L;

	/**
	 * Nine columns wide; holds the formatted selectedDate, empty text for none, or typed text not
	 * yet taken over, which stays here in red when it cannot be parsed.
	 */
	private final JTextField txtDate = new JTextField(9);
	private final JButton btnPick = new BrowserButton(BB2UIButton.loadIcon("calendar.png"));
	private final JPopupMenu popup = new JPopupMenu();
	/**
	 * Seven columns with as many rows as needed: one row of weekday names, then blank cells before
	 * the first day, then one button per day.
	 */
	private final JPanel dayPane = new JPanel(new GridLayout(0, 7, 1, 1));
	private final JLabel lbMonth = new JLabel("", SwingConstants.CENTER);
	/**
	 * The month the popup grid shows; showPopup moves it to the first day of a month, and the
	 * arrow buttons then step it one month at a time before refilling the grid.
	 */
	private final Calendar shownMonth = Calendar.getInstance();
	/**
	 * Null when empty, otherwise a day at 00:00 in the default time zone, as dayOf makes it.
	 */
	private Date selectedDate;

	public JDatePicker() {
		this(new Date());
	}

	public JDatePicker(Date date) {
		super(new BorderLayout(2, 0));
		add(txtDate, BorderLayout.CENTER);
		add(btnPick, BorderLayout.EAST);
		btnPick.setToolTipText(BB2Translator.getString("JDatePicker.Pick"));
		btnPick.setText("...");
		initPopup();
		btnPick.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPopup();
			}
		});
		txtDate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commitText();
			}
		});
		txtDate.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				commitText();
			}
		});
		// Done last so the text field shows the starting day; null leaves the field empty.
		setSelectedDate(date);
	}

	/** The selected day (time 00:00), or null when the field is empty. */
	public Date getSelectedDate() {
		// Text typed without Enter or focus loss is taken over first, so the caller gets what is
		// on screen; a copy is returned so callers cannot change the stored day.
		commitText();
		return selectedDate == null ? null : new Date(selectedDate.getTime());
	}

	/** Same as {@link #getSelectedDate()}. */
	public Date getDate() {
		return getSelectedDate();
	}

	/** Selects the day of the given date (its time is dropped); null empties the field. */
	public void setSelectedDate(Date date) {
		selectedDate = date == null ? null : dayOf(date);
		txtDate.setText(selectedDate == null ? "" : format(selectedDate));
		// Clears the red mark a failed parse may have left.
		txtDate.setForeground(null);
	}

	/** Same as {@link #setSelectedDate(Date)}. */
	public void setDate(Date date) {
		setSelectedDate(date);
	}

	public Object getValue() {
		return getSelectedDate();
	}

	public void setValue(Object value) {
		// Any value that is not a Date, null included, empties the field.
		setSelectedDate(value instanceof Date ? (Date) value : null);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		txtDate.setEnabled(enabled);
		btnPick.setEnabled(enabled);
	}

	/** The text field, e.g. for a caller that listens to it. */
	public JTextField getTextField() {
		return txtDate;
	}

	private static Date dayOf(Date date) {
		// Works in the default time zone, so two dates of the same day give equal results.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	private static String format(Date date) {
		return ClientUtil.getDateLocalString(date);
	}

	private static Date parse(String text) {
		// Tries the locale's short and medium forms, then three fixed patterns, and returns the
		// first that parses; non-lenient parsing refuses out-of-range fields such as a month of
		// 13. Null when none fits.
		DateFormat[] formats = { DateFormat.getDateInstance(DateFormat.SHORT, ClientContext.getLocale()),
				DateFormat.getDateInstance(DateFormat.MEDIUM, ClientContext.getLocale()),
				new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("MM/dd/yyyy"),
				new SimpleDateFormat("yyyy/MM/dd") };
		for (DateFormat f : formats) {
			f.setLenient(false);
			try {
				return f.parse(text);
			} catch (ParseException ex) {
				// try the next form
			}
		}
		return null;
	}

	/** Takes over the typed text; text that is no date is marked red and keeps the old date. */
	private void commitText() {
		String text = txtDate.getText().trim();
		// Blank text means no date, which is a valid value here.
		if (text.length() == 0) {
			selectedDate = null;
			txtDate.setForeground(null);
			return;
		}
		// Text still showing the selected day is not parsed again, so repeated Enter or focus loss
		// leaves the day as it is.
		if (selectedDate != null && text.equals(format(selectedDate))) {
			txtDate.setForeground(null);
			return;
		}
		Date date = parse(text);
		if (date == null) {
			// The old date is kept; only the colour tells the user the text was refused.
			txtDate.setForeground(Color.RED);
		} else {
			setSelectedDate(date);
		}
	}

	private void initPopup() {
		JPanel pane = new JPanel(new BorderLayout(2, 2));
		pane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		JPanel head = new JPanel(new BorderLayout());
		JButton btnPrevious = smallButton("<");
		JButton btnNext = smallButton(">");
		btnPrevious.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				shownMonth.add(Calendar.MONTH, -1);
				fillDays();
			}
		});
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				shownMonth.add(Calendar.MONTH, 1);
				fillDays();
			}
		});
		head.add(btnPrevious, BorderLayout.WEST);
		head.add(lbMonth, BorderLayout.CENTER);
		head.add(btnNext, BorderLayout.EAST);
		pane.add(head, BorderLayout.NORTH);
		pane.add(dayPane, BorderLayout.CENTER);
		JPanel foot = new JPanel(new GridLayout(1, 2, 4, 0));
		JButton btnToday = smallButton(BB2Translator.getString("JDatePicker.Today"));
		JButton btnClear = smallButton(BB2Translator.getString("JDatePicker.Clear"));
		btnToday.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pick(new Date());
			}
		});
		btnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pick(null);
			}
		});
		foot.add(btnToday);
		foot.add(btnClear);
		pane.add(foot, BorderLayout.SOUTH);
		popup.add(pane);
	}

	private static JButton smallButton(String text) {
		JButton b = new JButton(text);
		b.setMargin(new Insets(1, 3, 1, 3));
		b.setFocusable(false);
		return b;
	}

	private void showPopup() {
		commitText();
		// Opens on the month of the selected day, or of today when the field is empty.
		shownMonth.setTime(selectedDate == null ? new Date() : selectedDate);
		shownMonth.set(Calendar.DAY_OF_MONTH, 1);
		fillDays();
		// Shown just below the field, aligned with its left edge.
		popup.show(this, 0, getHeight());
	}

	private void fillDays() {
		dayPane.removeAll();
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(ClientContext.getLocale());
		// getMonths is indexed by Calendar.MONTH, 0 for January, which is why the month number can
		// be used directly.
		lbMonth.setText(symbols.getMonths()[shownMonth.get(Calendar.MONTH)] + " " + shownMonth.get(Calendar.YEAR));
		String[] weekdays = symbols.getShortWeekdays();
		int first = shownMonth.getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) {
			// Rotates Calendar weekday numbers (1 Sunday to 7 Saturday) to start at the locale's
			// first day: with Monday first (2), i 0 gives 2 and i 6 gives (1+6)%7+1 = 1, Sunday.
			int day = (first - 1 + i) % 7 + 1;
			JLabel l = new JLabel(weekdays[day], SwingConstants.CENTER);
			dayPane.add(l);
		}
		Calendar c = (Calendar) shownMonth.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Blank cells before day 1: with Monday first (2) and the 1st on a Wednesday (4),
		// (4-2+7)%7 = 2; the +7 keeps the result non-negative when the 1st's weekday number is
		// below the first day's.
		int lead = (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
		for (int i = 0; i < lead; i++) {
			dayPane.add(new JLabel());
		}
		Date today = dayOf(new Date());
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++) {
			c.set(Calendar.DAY_OF_MONTH, d);
			// Final copy so the listener of this day's button picks this day.
			final Date date = c.getTime();
			JButton b = smallButton(String.valueOf(d));
			b.setPreferredSize(new Dimension(34, 22));
			if (date.equals(selectedDate)) {
				b.setBackground(new Color(0xB8CFE5));
			}
			if (date.equals(today)) {
				b.setForeground(Color.BLUE);
			}
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					pick(date);
				}
			});
			dayPane.add(b);
		}
		dayPane.revalidate();
		// The number of grid rows changes with the month, so the popup is resized to the new grid.
		popup.pack();
		dayPane.repaint();
	}

	private void pick(Date date) {
		popup.setVisible(false);
		setSelectedDate(date);
		// The old value is passed as null, so listeners are told even when the same day is picked
		// again.
		firePropertyChange("selectedDate", null, selectedDate);
	}
}
