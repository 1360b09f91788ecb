/*
 * A TWaver text node for one day in the graph, identified only by its offset in days from today:
 * negative is past, zero is today, positive is future. Every setter stores its flag or name and
 * then rebuilds the HTML label and colour through updateColorAndName before refreshing the node.
 * getDate recomputes the date from the offset on each call.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.gui.ClientContext;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;

import twaver.Text;

public class DateElement extends Text {

    public static final Color COLOR_PAST = Color.darkGray;
    public static final Color COLOR_TODAY = new Color(0x3399ff);
    public static final Color COLOR_FUTURE = Color.green.darker();
    /**
     * Shared formatter giving the date plus the full weekday name in the client's locale, used for
     * both the label and getDateString.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd EEEE", ClientContext.getLocale()); //$NON-NLS-1$
    private int dayOffset = 0;
    private boolean holiday = false;
    private boolean workDay = false;
    private boolean offDay = false;
    private String dayName = null;

    public DateElement(int dayOffset, float workingHours) {
        // The Text constructor receives the plain date string; the HTML label from
        // updateColorAndName is applied separately through setName.
        super(SchUtil.getDateStringWithoutTime(SchUtil.getDateFromToday(dayOffset)));
        this.dayOffset = dayOffset; // days from today
        putLabelFont(SchUtil.FONT_DEFAULT);

        this.putLabelPosition(1);
        this.putLabelHighlightBackground(SchUtil.SELECTED_COLOR);
        this.putLabelHighlightForeground(Color.white);
        updateColorAndName();
    }

    public boolean isPastDate() {
        return dayOffset < 0;
    }

    public boolean isToday() {
        return dayOffset == 0;
    }

    public boolean isFutureDate() {
        return dayOffset > 0;
    }

    /**
     * Colours are assigned in order and the last one wins: offset colour, then holiday, then off
     * day unless it is a working day. Offset 3 on an off day that is also a holiday gives a label
     * ending "<br>+3" in the off-day colour; offset -2 gives "-2", since only future offsets need
     * an explicit plus sign.
     */
    private void updateColorAndName() {
        String dateName = "<html><center>" + DATE_FORMAT.format(getDate()); //$NON-NLS-1$
        // Blank or whitespace-only names are left out of the label.
        if (dayName != null && !dayName.trim().isEmpty()) {
            dateName += " [" + dayName + "]"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        dateName += "<br>"; //$NON-NLS-1$
        if (isFutureDate()) {
            dateName = dateName + "+" + dayOffset; //$NON-NLS-1$
            this.putLabelColor(COLOR_FUTURE);
        }
        if (isPastDate()) {
            dateName = dateName + dayOffset;
            this.putLabelColor(COLOR_PAST);
        }
        if (isToday()) {
            dateName = dateName + M2Util.getString("DateElement.Today"); //$NON-NLS-1$
            this.putLabelColor(COLOR_TODAY);
        }
        if (this.isHoliday()) {
            this.putLabelColor(SchUtil.COLOR_HOLIDAY);
        }
        if (this.isOffDay() && !this.isWorkDay()) {
            this.putLabelColor(SchUtil.COLOR_OFFDAY);
        }
        this.setName(dateName);
    }

    public Date getDate() {
        return SchUtil.getDateFromToday(dayOffset);
    }

    public int getDayOffset() {
        return dayOffset;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
        updateColorAndName();
        this.updateUI();
    }

    public boolean isWorkDay() {
        return workDay;
    }

    public void setWorkDay(boolean workDay) {
        this.workDay = workDay;
        updateColorAndName();
        this.updateUI();
    }

    public String getDateString() {
        return DATE_FORMAT.format(getDate());
    }

    public String getDayName() {
        return dayName;
    }

    public boolean isOffDay() {
        return offDay;
    }

    public void setOffDay(boolean offDay) {
        this.offDay = offDay;
        updateColorAndName();
        this.updateUI();
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
        updateColorAndName();
        this.updateUI();
    }
}
