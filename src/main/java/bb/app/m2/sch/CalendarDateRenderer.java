package bb.app.m2.sch;

import bb.common.BB2TimeFactory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * One day cell of the year calendar: the day of the month, coloured as a holiday, an off day or a
 * working day, with the day's name (holiday name or why it is worked) in the tooltip. A
 * highlighted cell (a day the work order item is scheduled on) takes the calendar's highlight
 * colour; a ticked cell (a day of the selected sequence) gets a tick mark. The 15th of each month
 * is the month's centre, where the calendar draws the month's name.
 */
public class CalendarDateRenderer extends JLabel {

	private static final long serialVersionUID = 1L;

	/** The day of the month the calendar draws the month's name over. */
	private static final int MONTH_CENTER_DAY = 15;

	private final CalendarPane calendarPane;
	private final Date date;
	private final boolean offDay;
	private boolean holiday;
	private boolean workDay;
	private String dayName;
	private boolean ticked = false;
	private boolean highlighted = false;

	public CalendarDateRenderer(CalendarPane calendarPane, Date date, boolean offDay, boolean holiday, boolean workDay,
			String dayName) {
		this.calendarPane = calendarPane;
		this.date = date;
		this.offDay = offDay;
		this.holiday = holiday;
		this.workDay = workDay;
		this.dayName = dayName;

		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Day of month in the default time zone. The trailing space keeps the right-aligned number
		// off the edge.
		setText(c.get(Calendar.DAY_OF_MONTH) + " ");
		setFont(SchUtil.FONT_DEFAULT);
		setHorizontalAlignment(SwingConstants.RIGHT);
		setVerticalAlignment(SwingConstants.CENTER);
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		// Keeps the label's own preferred width and fixes the height at 20 pixels.
		setPreferredSize(new Dimension(getPreferredSize().width, 20));
		updateLook();
	}

	public Date getDate() {
		return date;
	}

	/** Whether the day is one of the weekly days off. */
	public boolean isOffDay() {
		return offDay;
	}

	public boolean isHoliday() {
		return holiday;
	}

	public void setHoliday(boolean holiday) {
		this.holiday = holiday;
		// Colour and tooltip depend on these flags, so each setter recomputes them.
		updateLook();
	}

	/** Whether the day is worked although it is a weekly day off. */
	public boolean isWorkDay() {
		return workDay;
	}

	public void setWorkDay(boolean workDay) {
		this.workDay = workDay;
		updateLook();
	}

	public String getDayName() {
		return dayName;
	}

	public void setDayName(String dayName) {
		this.dayName = dayName;
		updateLook();
	}

	public boolean isTicked() {
		return ticked;
	}

	public void setTicked(boolean ticked) {
		this.ticked = ticked;
		// A tick changes only the painting, not the colours or tooltip, so a repaint is enough.
		repaint();
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		updateLook();
	}

	/** Whether the calendar draws the month's name over this cell. */
	public boolean isMonthCenter() {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Uses the same default time zone as the day shown in the text.
		return c.get(Calendar.DAY_OF_MONTH) == MONTH_CENTER_DAY;
	}

	/**
	 * A holiday shows in the holiday colour; a day off that is not worked in the off-day colour;
	 * a past working day in grey.
	 */
	private void updateLook() {
		Color foreground = SchUtil.COLOR_WORKDAY;
		// Order decides: a holiday beats an off day, and a worked off day falls through to the
		// past-day check.
		if (holiday) {
			foreground = SchUtil.COLOR_HOLIDAY;
		} else if (offDay && !workDay) {
			foreground = SchUtil.COLOR_OFFDAY;
		} else if (SchUtil.getDateStringWithoutTime(date).compareTo(
				SchUtil.getDateStringWithoutTime(BB2TimeFactory.getBB2Time())) < 0) {
			foreground = Color.gray;
		}
		setForeground(foreground);
		// Only a highlighted cell paints its background.
		setOpaque(highlighted);
		if (highlighted) {
			setBackground(calendarPane.getHighlightColor());
			// The foreground is always one of these very objects, so identity works. Working and
			// past days turn white on the highlight; holiday and off-day colours stay.
			if (foreground == SchUtil.COLOR_WORKDAY || foreground == Color.gray) {
				setForeground(Color.white);
			}
		}
		// HTML lets the day's name go on a second line. A null or blank name adds nothing.
		String tip = "<html>" + CalendarPane.formatDate.format(date);
		if (dayName != null && !dayName.trim().isEmpty()) {
			tip += "<br>" + dayName.trim();
		}
		setToolTipText(tip);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (highlighted) {
			// The highlight colour may change after the cell was built (one per schedule state).
			setBackground(calendarPane.getHighlightColor());
		}
		super.paintComponent(g);
		if (ticked) {
			Graphics2D g2d = (Graphics2D) g;
			Object hint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			Stroke stroke = g2d.getStroke();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setStroke(new BasicStroke(2f));
			g2d.setColor(SchUtil.SELECTED_COLOR);
			int h = getHeight();
			// The tick uses fixed pixels from the left edge. In a 20-pixel cell it runs from
			// (4,10) down to (7,15), then up to (13,4).
			g2d.drawLine(4, h / 2, 7, h - 5);
			g2d.drawLine(7, h - 5, 13, 4);
			// Puts the stroke and antialias hint back, as the Graphics is used for later painting.
			g2d.setStroke(stroke);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
		}
	}
}
