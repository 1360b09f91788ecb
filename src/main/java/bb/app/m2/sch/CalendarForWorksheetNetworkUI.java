/*
 * Answers calendar questions for the worksheet network from data loaded once at construction:
 * holiday and workday maps keyed by a date string without time, whose values are the day names,
 * and a set of weekdays that are off. The query methods reduce a Date to that key or to its
 * Calendar.DAY_OF_WEEK and look it up.
 */
package bb.app.m2.sch;

import bb.common.BB2TimeFactory;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class CalendarForWorksheetNetworkUI {

  private WorksheetNetworkUI mainUI = null;

  private HashMap<String, String> holidays = new HashMap<String, String>();
  private HashMap<String, String> workDays = new HashMap<String, String>();
  /**
   * Compared with Calendar.DAY_OF_WEEK values, where 1 is Sunday and 7 is Saturday.
   */
  private HashSet<Integer> weekOffDays = new HashSet<Integer>();

  public CalendarForWorksheetNetworkUI(WorksheetNetworkUI mainUI) {
    this.mainUI = mainUI;
    reloadOffAndHolidays();
  }

  /**
   * If the server call fails the exception is shown and any map not yet loaded stays empty.
   */
  private void reloadOffAndHolidays() {
    try {
      holidays = SchUtil.getCalendarDays(BB2TimeFactory.getBB2Time(), null, SchUtil.CALENDAR_TYPE_HOLIDAY);
      workDays = SchUtil.getCalendarDays(BB2TimeFactory.getBB2Time(), null, SchUtil.CALENDAR_TYPE_WORKDAY);
      int[] days = SchUtil.getAppConfigVO().getDaysOff();
      weekOffDays = new HashSet<Integer>();
      for (int day : days) {
        weekOffDays.add(day);
      }
    } catch (ServerActionException ex) {
      ClientUtil.showException(mainUI, ex);
    }
  }

  public boolean isHoliday(Date date) {
    String dateString = SchUtil.getDateStringWithoutTime(date);
    return holidays.containsKey(dateString);
  }


  public boolean isWorkDay(Date date) {
    String dateString = SchUtil.getDateStringWithoutTime(date);
    return workDays.containsKey(dateString);
  }

  /**
   * The weekday is found in the default time zone and locale of Calendar.getInstance.
   */
  public boolean isOffDay(Date date) {
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
    return weekOffDays.contains(dayOfWeek);
  }

  /**
   * A date present in both maps reports its holiday name; null when neither map has it.
   */
  public String getDayName(Date date) {
    String dateString = SchUtil.getDateStringWithoutTime(date);
    if (holidays.containsKey(dateString)) {
      return holidays.get(dateString);
    } else if (workDays.containsKey(dateString)) {
      return workDays.get(dateString);
    } else {
      return null;
    }
  }
}
