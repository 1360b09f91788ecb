package bb.common;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Small helpers shared by client and server code: empty-text tests, number conversion of database
 * values, and day/month/year boundaries of dates.
 */
public class BB2Util {

	private BB2Util() {
	}

	/**
	 * True when the text is null or holds only white space.
	 */
	public static boolean isEmptyString(String s) {
		// String.trim drops every character up to U+0020, so text of only control characters also
		// counts as empty.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * True when the text holds anything besides white space.
	 */
	public static boolean isNotEmptyString(String s) {
		return !isEmptyString(s);
	}

	/**
	 * Turns a database value into a BigDecimal: null or blank text gives zero, a BigDecimal is
	 * returned as it is, other numbers and text are converted through their decimal text.
	 *
	 * @throws NumberFormatException when the text is not a number
	 */
	public static BigDecimal getBigDecimal(Object value) {
		if (value == null) {
			return BigDecimal.ZERO;
		}
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		if (value instanceof Number) {
			if (value instanceof Double || value instanceof Float) {
				// valueOf goes through Double.toString, so 0.1 stays 0.1 instead of its long
				// binary expansion; a Float is widened first, so 0.1f becomes 0.10000000149011612.
				return BigDecimal.valueOf(((Number) value).doubleValue());
			}
			// Integer, Long and BigInteger keep their exact digits through toString.
			return new BigDecimal(value.toString());
		}
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
		}
		// Text with surrounding blanks such as " 12.5 " is accepted; anything else that is not a
		// number throws.
		String text = value.toString().trim();
		if (text.length() == 0) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(text);
	}

	/**
	 * True when the text is a decimal number such as "12", "-3.5" or "0.25". With
	 * {@code nonNegative} set, negative numbers fail too.
	 */
	public static boolean isDoubleDigit(String text, boolean nonNegative) {
		if (isEmptyString(text)) {
			return false;
		}
		try {
			BigDecimal value = new BigDecimal(text.trim());
			// Accepts exponent forms such as "1E3"; "-0" has sign zero and passes the non-negative
			// test.
			return !nonNegative || value.signum() >= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Growth of a cost against an earlier average, in percent rounded to two places:
	 * (cost - average) * 100 / average. For example a cost of 11 against an average of 10 gives
	 * 10.00. Zero when either value is missing or the average is zero.
	 */
	public static BigDecimal getAvgCostGrowth(BigDecimal cost, BigDecimal average) {
		if (cost == null || average == null || average.signum() == 0) {
			return BigDecimal.ZERO;
		}
		// A cost below the average gives a negative result: 9 against 10 gives -10.00. Rounding is
		// half up at two places.
		return cost.subtract(average).multiply(BigDecimal.valueOf(100))
				.divide(average, 2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * The same day at 00:00:00.000, or null for null.
	 */
	public static Date getDateWithoutTime(Date date) {
		return getDateWithMinTime(date);
	}

	/**
	 * The same day at 00:00:00.000 (the first moment of the day), or null for null.
	 */
	public static Date getDateWithMinTime(Date date) {
		if (date == null) {
			return null;
		}
		// Calendar.getInstance uses the default time zone, so every day boundary here is that of
		// the machine running the code.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		setMinTime(cal);
		return cal.getTime();
	}

	/**
	 * The same day at 23:59:59.999 (the last moment of the day), or null for null.
	 */
	public static Date getDateWithMaxTime(Date date) {
		if (date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Ending at .999 makes this an inclusive upper bound that still covers times in the last
		// second of the day.
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		return cal.getTime();
	}

	/**
	 * The date moved by the given number of calendar days (negative goes back), keeping the time of
	 * day; null for null.
	 */
	public static Date getDateAddDay(Date date, int days) {
		if (date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Adding calendar days keeps the wall-clock time across daylight-saving changes, so one
		// "day" may last 23 or 25 hours.
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTime();
	}

	/**
	 * The date moved by the given number of milliseconds; null for null.
	 */
	public static Date getDateTimeAdd(Date date, int milliseconds) {
		if (date == null) {
			return null;
		}
		// The int limits the move to about 24.8 days either way; the sum is computed as long, so
		// it does not overflow.
		return new Date(date.getTime() + milliseconds);
	}

	/**
	 * The day of the date as "yyyy-MM-dd" (the form the database compares with its date and time
	 * columns, meaning midnight of that day); null for null.
	 */
	public static String getDateLocalString(Date date) {
		if (date == null) {
			return null;
		}
		// A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
		// shared; it formats in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * January 1st, 00:00, of the date's year; null for null.
	 */
	public static Date getYearFirstDate(Date date) {
		if (date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_YEAR, 1);
		setMinTime(cal);
		return cal.getTime();
	}

	/**
	 * The first day, 00:00, of the date's month; null for null.
	 */
	public static Date getMonthFirstDate(Date date) {
		if (date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		setMinTime(cal);
		return cal.getTime();
	}

	/**
	 * January 1st, 00:00, of the current year on the server clock.
	 */
	public static Date getCurrentYearFirstDate() {
		// Follows the server clock, so close to midnight on New Year's Eve the year can differ
		// from the local clock's.
		return getYearFirstDate(BB2TimeFactory.getBB2Time());
	}

	/**
	 * The first day, 00:00, of the current month on the server clock.
	 */
	public static Date getCurrentMonthStartDate() {
		return getMonthFirstDate(BB2TimeFactory.getBB2Time());
	}

	private static void setMinTime(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}
}
