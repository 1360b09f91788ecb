/*
 * Keeps the same per-work-center index of sorted day elements as the network helper, here for
 * AppJobWorksheetUI. Its next-day search can take off days from a per-work-center week-day list
 * when customized work days are enabled. When a forward search finds no working day, it asks the
 * UI to insert a further date and then searches again.
 */
package bb.app.m2.sch;

import bb.gui.ServerActionException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import twaver.Element;

public class AppWorksheetHelper {

	private AppJobWorksheetUI mainUI = null;

	/**
	 * Orders by date, then root work-center ID, then y; the TreeSet keeps only one of any days
	 * that compare equal.
	 */
	private Comparator<DayElement> comparator = new Comparator<DayElement>() {
		@Override
		public int compare(DayElement day1, DayElement day2) {
			Date date1 = day1.getDateElement().getDate();
			Date date2 = day2.getDateElement().getDate();

			String day1String = SchUtil.getDateStringWithoutTime(date1);
			String day2String = SchUtil.getDateStringWithoutTime(date2);
			if (day1String.equalsIgnoreCase(day2String)) {
				String id1 = getTopWorkCenterElementID(day1);
				String id2 = getTopWorkCenterElementID(day2);
				if (id1.equalsIgnoreCase(id2)) {
					return new Integer(day1.getLocation().y).compareTo(new Integer(day2.getLocation().y));
				} else {
					return id1.compareTo(id2);
				}
			} else {
				return date1.compareTo(date2);
			}
		}
	};

	private Map<String, SortedSet<DayElement>> days = Collections
			.synchronizedMap(new HashMap<String, SortedSet<DayElement>>());

	public AppWorksheetHelper(AppJobWorksheetUI mainUI) {
		this.mainUI = mainUI;
	}

	private String getTopWorkCenterElementID(DayElement day) {
		return getTopWorkCenterElement(day).getWorkCenterVO().getWorkCenterId();
	}

	private WorkCenterElement getTopWorkCenterElement(DayElement day) {
		Element element = day;
		while (element.getParent() != null) {
			element = element.getParent();
		}
		return (WorkCenterElement) element;
	}

	public SortedSet<DayElement> getWorkCenterDays(String wcID, boolean useWorkCenterGroup) {
		// use the days of the work center group, if the work center belongs to one
		if (useWorkCenterGroup) {
			WorkCenterElement wcElement = mainUI.getWorkCenterElement(wcID);
			if (wcElement != null) {
				WorkCenterElement wcGroupElement = wcElement.getWorkCenterGroup();
				if (wcGroupElement != null) {
					wcID = wcGroupElement.getWorkCenterVO().getWorkCenterId();
				}
			}
		}
		return days.get(wcID);
	}

	/**
	 * Expects a non-empty day set; reverse makes the earliest day the last.
	 */
	public boolean isWorkCenterLastDay(String wcID, DayElement day, boolean reverse) {
		SortedSet<DayElement> daysSet = getWorkCenterDays(wcID, true);
		ArrayList<DayElement> days = new ArrayList<DayElement>(daysSet);
		if (reverse) {
			Collections.reverse(days);
		}

		DayElement lastDay = days.get(days.size() - 1);
		return lastDay == day;
	}

	public DayElement getNextDayElement(boolean includeGivenDay, String wcID, DayElement day, boolean workOnHoliday,
			boolean reverse) {
		SortedSet<DayElement> daysSet = getWorkCenterDays(wcID, true);
		ArrayList<DayElement> days = new ArrayList<DayElement>(daysSet);
		if (reverse) {
			Collections.reverse(days);
		}

		// indexOf gives -1 for a day not in the set, so with includeGivenDay false the scan starts
		// at the first day.
		int index = days.indexOf(day);
		int from = index;
		if (!includeGivenDay) {
			from++;
		}
		
		boolean isCoustomizedWorkDay = false;
		HashSet<Integer> weekOffDays = null;
		
		// If the customized-work-day check itself throws, the flag stays false and each date's own
		// off-day flag is used.
		try {
			isCoustomizedWorkDay = SchUtil.isCustomizedWorkDay();
			if(isCoustomizedWorkDay) {
				// The returned week days are treated as off days and compared with
				// Calendar.DAY_OF_WEEK values, where Calendar.SUNDAY is 1.
				int[] weekDays = SchUtil.getWCWorkDayByWC(wcID);
				weekOffDays = new HashSet<Integer>();
				for(int week : weekDays) {
					weekOffDays.add(week);
				}
			}
		} catch (ServerActionException e) {
			e.printStackTrace();
		}

		for (int i = from; i < days.size(); i++) {
			DayElement thisDay = days.get(i);
			boolean isHoliday = thisDay.getDateElement().isHoliday();
			boolean isOffDay = false;
			if(isCoustomizedWorkDay) {
				Calendar c = Calendar.getInstance();
				c.setTime(thisDay.getDateElement().getDate());
				int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
				isOffDay = weekOffDays.contains(dayOfWeek);
			} else {
				isOffDay = thisDay.getDateElement().isOffDay();
			}

			if (workOnHoliday) {
				// someone put job on holiday
				return thisDay;
			} else if (!isHoliday && !isOffDay) {
				return thisDay;
			}
		}

		// A backward search with no working day returns the last element of the reversed list,
		// which is the earliest day.
		if (reverse) {
			return days.get(days.size() - 1);
		} else {
			//insert date
			mainUI.insertNextDate(false);
			
			return getNextDayElement(false, wcID, day, workOnHoliday, reverse);
		}
	}

	/**
	 * Days are keyed by their root work center's ID, and a sorted set is created on first use.
	 */
	public void dayAdded(DayElement day) {
		String wcID = getTopWorkCenterElementID(day);
		if (days.get(wcID) == null) {
			SortedSet<DayElement> wcDays = Collections.synchronizedSortedSet(new TreeSet<DayElement>(comparator));
			days.put(wcID, wcDays);
		}

		days.get(wcID).add(day);
	}

	public void clear() {
		days.clear();
	}

}
