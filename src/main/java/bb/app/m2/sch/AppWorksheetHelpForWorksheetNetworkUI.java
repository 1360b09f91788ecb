/*
 * Keeps the day elements of each root work center of a WorksheetNetworkUI in sorted sets, and
 * answers navigation questions over them. dayAdded files a day under its root work center's ID,
 * and getWorkCenterDays maps a work center to its group before looking it up. The last-day and
 * next-day queries copy the set into a list, which they reverse for a backward search. clear
 * empties all sets.
 */
package bb.app.m2.sch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import twaver.Element;

/**
 * Helper class for WorksheetNetworkUI that keeps the sorted day elements of each top work center.
 */
public class AppWorksheetHelpForWorksheetNetworkUI {

	private WorksheetNetworkUI mainUI = null;

	/**
	 * Orders days by date; days on the same calendar day, compared through the date string without
	 * time, are ordered by root work-center ID and then by vertical location. A TreeSet drops a
	 * day that compares equal, so two days with the same date, root and y are kept once.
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

	public AppWorksheetHelpForWorksheetNetworkUI(WorksheetNetworkUI mainUI) {

		this.mainUI = mainUI;
	}

	private String getTopWorkCenterElementID(DayElement day) {
		return getTopWorkCenterElement(day).getWorkCenterVO().getWorkCenterId();
	}

	/**
	 * Follows parent links up to the root and expects that root to be a WorkCenterElement.
	 */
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
	 * Expects at least one day for the work center; with reverse set, the earliest day counts as
	 * last. The result compares by identity.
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

		for (int i = from; i < days.size(); i++) {
			DayElement thisDay = days.get(i);
			boolean isHoliday = thisDay.getDateElement().isHoliday();
			boolean isOffDay = thisDay.getDateElement().isOffDay();

			// With workOnHoliday set, the first day in range is returned whatever its holiday or
			// off-day flags.
			if (workOnHoliday) {
				// someone put job on holiday
				return thisDay;
			} else if (!isHoliday && !isOffDay) {
				return thisDay;
			}
		}

		if (reverse) {
			return days.get(days.size() - 1);
		} else {
			// No later working day exists, so the last known day of the work center is returned.
			return days.get(days.size() - 1);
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
