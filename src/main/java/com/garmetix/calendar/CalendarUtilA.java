package com.garmetix.calendar;

/**
 * Base for a calendar system that converts through Julian day numbers. Subclasses supply month
 * names and lengths, the leap rule and the Julian day conversion, while time is always computed
 * through java.util.Calendar in the default time zone.
 */
public abstract class CalendarUtilA {
	/**
	 * Returns the National Language Support calendar name.
	 * 
	 * @return the calendar name.
	 */
	public abstract String getNLSCalendar();

	/**
	 * Returns the number of months in a year.
	 * 
	 * @return the number of months.
	 * @NoSubclass
	 */
	public final int getMonthCount() {
		try {
			// The month count equals the number of month names, and any failure there gives 0.
			return getMonthNames().length;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns the name of a specified month.
	 * 
	 * @param month
	 *            the month number
	 * @return the month name
	 * @NoSubclass
	 */
	public final String getMonthName(int month) {
		try {
			// month from gui start with 1
			return getMonthNames()[month - 1];
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 
	 * @return the leap month number
	 */
	public abstract int getLeapMonth();

	/**
	 * Returns the number of days in a specific month of a specific year.
	 * 
	 * @param year
	 *            the year
	 * @param month
	 *            the month
	 * @return the number of days for the year/month combination
	 * @NoSubclass
	 */
	public final int getDaysInMonth(int year, int month) {
		try {
			// One extra day is added only to the leap month in a leap year; an out-of-range month
			// gives 0, which makes isDateValid fail.
			int daysInMonths = getDaysInMonths()[month - 1];
			if (month == getLeapMonth()) {
				if (isLeap(year)) {
					daysInMonths += 1;
				}
			}
			return daysInMonths;
		} catch (Exception e) {
			return 0;
		}

	}
	
	protected abstract int[] getDaysInMonths();

	/**
	 * Gets the name of the specified weekday.
	 * 
	 * @param day
	 *            A weekday number - Value from 1 .. 7
	 * @return The name of the given weekday.
	 */
	public abstract String getWeekday(int day);

	/**
	 * Gets the abbreviated name of the specified weekday.
	 * 
	 * @param day
	 *            A weekday number - Value from 1 .. 7
	 * @return The abbreviated name of the given weekday.
	 */
	public abstract String getShortWeekday(int day);

	/**
	 * 
	 * @return the first day of week, 1 stands for Sunday
	 */
	public abstract int getFirstDayOfWeek();

	/**
	 * Check whether the specified year is a leap year.
	 *
	 * @param year
	 *            a year
	 * @return <code>true</code> if the year is a leap year. <code>false</code> otherwise
	 */
	public abstract boolean isLeap( int year );

	/**
	 * 
	 * @param year the year
	 * @param month the month, begins with 1
	 * @param date the day of month, begins with 1
	 * @return A julian day number representing the specified date in this calendar system.
	 */
	public abstract double toJulianDay(int year, int month, int date);
	
	/**
	 * 
	 * @param jd a julian day number
	 * @return an array of resolved date from julian day number, month starts with 1, date starts with 1
	 */
	public abstract int[] fromJulianDay(double jd);
		
	protected abstract String[] getMonthNames();
	
	/**
	 * 
	 * @param date date elements,{year,month,dayOfMonth,hourOfDay,minute,second}, year,month,dayOfMonth are 1 based
	 * @return if time and date specified is valid for this calendar system
	 */
	public boolean isDateValid(int[] date){
		// A short array or a bad time gives false.
		boolean ok = false;
		try {
			ok = isDateValid(date[0], date[1], date[2]);
			ok &= isTimeValid(date[3], date[4], date[5]);
		} catch (Exception e) {
			
		}		
		return ok;
	}
	
	/**
	 * 
	 * @param year specified
	 * @param month number 1 or more
	 * @param date number 1 or more
	 * @return true if date is valid for this calendar type
	 */
	public boolean isDateValid(int year, int month, int date) {
		// Year 0 is rejected, so years run ..., -1, 1, ...
		if (year == 0)
			return false;
		if (month < 1 || month > getDaysInMonths().length)
			return false;
		
		if (date < 1 || date > getDaysInMonth(year, month))
			return false;
		
		return true;
	}
	
	public long getTime(int year,int month,int date) {
		return getTime(year, month, date, 0, 0, 0);
	}
	
	/**
	 * 
	 * @param year specified - begins with 1
	 * @param month specified - begins with 1
	 * @param date specified - begins with 1
	 * @param hour - begins with 0
	 * @param minute - begins with 0
	 * @param second - begins with 0
	 * @return number of milliseconds following the epoch for specified time using GregorianCalendar, return -1 if date is not valid.
	 */
	public long getTime(int year,int month,int date,int hour,int minute,int second) {
		if (!isDateValid(year, month, date))
			return -1;
		double julianDay = toJulianDay(year, month, date);
		// A date in this calendar becomes a Julian day and then Gregorian fields, which
		// java.util.Calendar needs.
		int[] iDate = GregorianCalendarUtil.get().fromJulianDay(julianDay);
		
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.set(iDate[0], iDate[1]-1, iDate[2], hour, minute, second);
		// Clears milliseconds left over from getInstance() so equal dates give equal times.
		calendar.set(java.util.Calendar.MILLISECOND,0);

		return calendar.getTimeInMillis();
	}
	
	/**
	 * 
	 * @param iDate date elements
	 * @return number of milliseconds following the epoch for specified time using GregorianCalendar, return -1 if date is not valid.
	 */
	public long getTime(int[] iDate) {
		try {
		// Arrays with only year, month and day throw here and fall back to midnight; an array with
		// fewer than three elements still throws.
		return getTime(iDate[0], iDate[1], iDate[2],iDate[3], iDate[4], iDate[5]);
		} catch (Exception e) {
			return getTime(iDate[0], iDate[1], iDate[2]);
		}
	}
	
	/**
	 * 
	 * @param lTime number of milliseconds following the epoch
	 * @return year begins with 1,month begins with 1,date begins with 1, hour begins with 0;
	 */
	public int[] getDateTimeElements(long lTime) {
		int[] iTime = new int[6];
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTimeInMillis(lTime);
		
		// The local Gregorian date is turned into a Julian day and then into this calendar's
		// fields, while the time of day is taken as is.
		int[] gregDate = fromJulianDay(GregorianCalendarUtil.get().toJulianDay(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DAY_OF_MONTH)));
		iTime[0] = gregDate[0];
		iTime[1] = gregDate[1];
		iTime[2] = gregDate[2];
		iTime[3] = calendar.get(java.util.Calendar.HOUR_OF_DAY);
		iTime[4] = calendar.get(java.util.Calendar.MINUTE);
		iTime[5] = calendar.get(java.util.Calendar.SECOND);
		
		return iTime;
	}
	
	public int daysToDate(int year, int month, int date) {
		if (!isDateValid(year, month, date))
			return 0;
		int result = date;
		// month 0 yields 0 days, so this sums the months before the given one
		for (int i = 0; i < month; i++) {
			result += getDaysInMonth(year, i);
		}

		return result;
	}
	
	/**
	 * Returns a copy with each field clamped into its valid range, so month 13 becomes the last
	 * month and day 31 becomes the month's last day. The input array is not changed.
	 */
	public int[] getMostProperDate(int[] iDate) {
		if (iDate == null)
			return null;
		
		int[] result = new int[iDate.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = iDate[i];
		}
		
		if (isDateValid(result)) {
			return result;
		}
		
		// Month is clamped before day so the day's upper bound uses the corrected month.
		if (result[1] > getMonthCount())
			result[1] = getMonthCount();
			
		if (result[1] < 1)
			result[1] = 1;
		
		if (result[2] > getDaysInMonth(iDate[0], result[1]))
			result[2] = getDaysInMonth(iDate[0], result[1]);
		
		if (result[2] < 1)
			result[2] = 1;
		
		// Arrays holding only a date throw on the time fields; the catch keeps the date part
		// already clamped.
		try {
		
			if (result[3] > 23)
				result[3] = 23;
			
			if (result[3] < 0)
				result[3] = 0;
			
			if (result[4] > 59)
				result[4] =59;
			
			if (result[4] < 0)
				result[4] = 0;
			
			if (result[5] > 59)
				result[5] = 59;
			
			if (result[5] < 0)
				result[5] = 0;
			
			
		} catch (Exception ignored) {
		}
		
		return result;
	}

	private static boolean isTimeValid(int hours,int minutes,int seconds) {	
		if (hours < 0 || hours > 23)
			return false;
		if (minutes < 0 || minutes > 59)
			return false;
		if (seconds < 0 || seconds > 59)
			return false;
		
		return true;
	}
	
	
	
}
