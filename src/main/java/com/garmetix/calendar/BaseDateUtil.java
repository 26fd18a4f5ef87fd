/*
 * Static helpers that move dates between the Gregorian, Persian and Islamic calendars; each call
 * gets the matching CalendarUtilA from CalendarUtilFactory and hands the work to it. Dates travel
 * as int arrays ordered {year, month, day, hour, minute, second}, with month and day starting at
 * 1, and epoch milliseconds serve as the common pivot. parse turns text into such an array,
 * toTimeMillies turns an array into milliseconds, toDateElements turns milliseconds back into an
 * array in the target calendar, and format writes an array into a pattern. Invalid dates come back
 * as -1 milliseconds or 0 days, not as exceptions.
 */
package com.garmetix.calendar;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.util.Date;

/**
 * base class for static date methods
 * 
 */
public class BaseDateUtil {

	public static boolean IsLeapYear(CalendarType calendarType,
			int iYear) {
		CalendarUtilA calendarUtil = CalendarUtilFactory
				.getCalendarUtil(calendarType);
		return calendarUtil.isLeap(iYear);
	}

	/**
	 * The leap month gets one extra day in leap years, and a month outside the calendar's range
	 * yields 0 instead of throwing.
	 */
	public static int DaysOfMonth(CalendarType calendarType,
			int iYear, int iMonth) {
		CalendarUtilA calendarUtil = CalendarUtilFactory
				.getCalendarUtil(calendarType);
		return calendarUtil.getDaysInMonth(iYear, iMonth);
	}
	
	public static boolean IsDateValid(CalendarType calendarType, int iYear, int iMonth, int iDay) {
		CalendarUtilA calendarUtil = CalendarUtilFactory
				.getCalendarUtil(calendarType);
		return calendarUtil.isDateValid(iYear, iMonth, iDay);
	}
	
	public static int getMonthsCount(CalendarType calendarType){
		CalendarUtilA calendarUtil = CalendarUtilFactory
				.getCalendarUtil(calendarType);
		return calendarUtil.getMonthCount();
	}
	
	public static int getMaximumMonthDays(CalendarType calendarType,
										  int iYear, int iMonth) {
		CalendarUtilA calendarUtil = CalendarUtilFactory
				.getCalendarUtil(calendarType);
		return calendarUtil.getDaysInMonth(iYear, iMonth);
	}

	/**
	 * 
	 * @param calendarType One of {@link CalendarType}
	 * @param iYear
	 * @param iMonth
	 * @param iDay
	 * @return Day of week form 1 to 7
	 */
	public static int getDayOfWeek(CalendarType calendarType, int iYear, int iMonth,int iDay) {
		// A three-element array has no time slots, so the util's getTime(int[]) falls back to its
		// date-only overload, which gives midnight.
		return getDayOfWeek(calendarType, new int[]{iYear,iMonth,iDay});
	}

	/**
	 * 
	 * @param calendarType One of {@link CalendarType}
	 * @param iDate {year,month,dayOfMonth,hour,minute,second}
	 * @return Day of week form 1 to 7
	 */
	public static int getDayOfWeek(CalendarType calendarType, int[] iDate) {
		long time = CalendarUtilFactory
				.getCalendarUtil(calendarType).getTime(iDate);
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// java.util.Calendar numbers the days from 1 for Sunday to 7 for Saturday, whatever the
		// source calendar was.
		return calendar.get(java.util.Calendar.DAY_OF_WEEK);
	}

	/**
	 * 
	 * @param calendarType One of {@link CalendarType}
	 * @param iYear specified
	 * @param iMonth specified
	 * @param iDay specified
	 * @return true if date is valid
	 */
	public static boolean isValid(CalendarType calendarType,
			int iYear, int iMonth, int iDay) {
		return CalendarUtilFactory.getCalendarUtil(calendarType).isDateValid(
				iYear, iMonth, iDay);
	}
	
	/**
	 * 
	 * @param calendarType One of {@link CalendarType}
	 * @param iYear specified
	 * @param iMonth specified
	 * @param iDay specified
	 * @return Milliseconds following the epoch for specified date or -1 if date is not valid
	 */
	public static long getTime(CalendarType calendarType, int iYear, int iMonth,
			int iDay) {
		return getTime(calendarType, iYear, iMonth, iDay, 0, 0, 0);
	}
	
	/**
	 * 
	 * @param calendarType One of {@link CalendarType}
	 * @param iYear specified
	 * @param iMonth specified
	 * @param iDay specified
	 * @param iHour
	 * @param iMinute
	 * @param iSecond
	 * @return Milliseconds following the epoch for specified date or -1 if date is not valid
	 */
	public static long getTime(CalendarType calendarType, int iYear, int iMonth, int iDay, int iHour, int iMinute, int iSecond) {
		// Only year, month and day are checked here, so callers can test for -1 instead of
		// catching an exception.
		if (!IsDateValid(calendarType, iYear, iMonth, iDay))
			return -1;

		CalendarUtilA calendarUtil = CalendarUtilFactory
				.getCalendarUtil(calendarType);

		return calendarUtil.getTime(iYear, iMonth, iDay, iHour, iMinute,
				iSecond);

	}
	
	public static int DaysToDate(CalendarType calendarType, int iYear, int iMonth,
			int iDay) {
		if (!IsDateValid(calendarType, iYear, iMonth, iDay))
			return 0;
		CalendarUtilA calendarUtil = CalendarUtilFactory
				.getCalendarUtil(calendarType);
		return calendarUtil.daysToDate(iYear, iMonth, iDay);
	}
	
	/**
	 * Compares names case-insensitively against months 1 through getMonthCount() and returns -1
	 * for null or for no match.
	 */
	public static int getMonthNumber(CalendarType calendarType, String sMonth) {
		if (sMonth == null)
			return -1;

		CalendarUtilA calendarUtil = CalendarUtilFactory
				.getCalendarUtil(calendarType);
		int monthCount = calendarUtil.getMonthCount();
		for (int i = 1; i <= monthCount; i++) {
			if (sMonth.equalsIgnoreCase(calendarUtil.getMonthName(i)))
				return i;
		}

		return -1;
	}
	
	/**
	 * The token's offset in the pattern is used as the same offset in the date text, so both
	 * strings must share one fixed-width layout: with pattern "hh:mm" and text "08:45", "mm" sits
	 * at index 3 and yields "45". Returns null when the token is absent or the text is too short.
	 */
	private static String findElementValueStr(String sDate, String sFormat, String sElement) {
		int idx = sFormat.indexOf(sElement);
		if (idx >= 0) {
			try {
				return sDate.substring(idx , idx + sElement.length());
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Absent tokens and non-numeric text both become 0, because Integer.parseInt throws on null
	 * and on bad digits.
	 */
	private static int findElementValue(String sDate,String sFormat,String sElement){
		try {
			return Integer.parseInt(findElementValueStr(sDate, sFormat, sElement));
		} catch (Exception e) {
			return 0;
		}
	}
	
	public static int[] parse(String sDate, String sFormat, CalendarType calendarType) {
		return parse(sDate, calendarType, sFormat);
	}
	
	/**
	 * Token search is case-sensitive, so MM is the month and mm is the minute; any element missing
	 * from the pattern stays 0.
	 */
	public static int[] parse(String sDate, CalendarType calendarType,String sFormat) {		
		int[] returnInt = new int[]{ findElementValue(sDate, sFormat, "yyyy"), findElementValue(sDate, sFormat, "MM"),
									 findElementValue(sDate, sFormat, "dd"), findElementValue(sDate, sFormat, "hh"), 
									 findElementValue(sDate, sFormat, "mm"), findElementValue(sDate, sFormat, "ss") };							
		
		// Masking yyyy first means this runs only for a standalone two-digit year, whose century
		// comes from the current year in the same calendar: a current century of 1400 turns "05"
		// into 1405.
		if (sFormat.replace("yyyy","....").contains("yy")) {
			returnInt[0] = findElementValue(sDate, sFormat, "yy");
			int[] current = toDateElements(System.currentTimeMillis(), calendarType);
			returnInt[0] += (current[0]/100)*100;
		}
		
		// Converts a 12-hour clock to 0-23: 12 AM becomes 0, 3 PM becomes 15, and 12 PM stays 12.
		if (sFormat.contains("ap")) {
			String str = findElementValueStr(sDate, sFormat, "ap");
			
			if ("AM".equalsIgnoreCase(str)) {
				if (returnInt[3] == 12)
					returnInt[3] = 0;
			}
			
			if ("PM".equalsIgnoreCase(str)) {
				if (returnInt[3] < 12)
					returnInt[3] += 12;
			}
		}

		return returnInt;		
	}
	
	/**
	 * Each field is left-padded and then cut to its last digits, so year 5 prints as 0005 and
	 * month 7 as 07. Values wider than their slot lose their leading digits: year 12345 prints as
	 * 2345.
	 */
	public static String format(int[] iDate, String sFormat) {
		String temp = new String(sFormat);
		
		String sYear = "000"+iDate[0];
		sYear = sYear.substring(sYear.length()-4);
		
		String sMonth = "0"+iDate[1];
		sMonth = sMonth.substring(sMonth.length()-2);
		
		String sDay = "0"+iDate[2];
		sDay = sDay.substring(sDay.length()-2);
		
		String sHour = "0"+iDate[3];
		sHour = sHour.substring(sHour.length()-2);
		
		String sMinute = "0"+iDate[4];
		sMinute = sMinute.substring(sMinute.length()-2);
		
		String sSecond = "0"+iDate[5];
		sSecond = sSecond.substring(sSecond.length()-2);
		
		// yyyy must be replaced before yy, or yy would consume half of a four-digit token.
		temp = temp.replaceAll("yyyy", sYear);
		temp = temp.replaceAll("yy", sYear.substring(2));
		
		temp = temp.replaceAll("MM", sMonth);
		
		temp = temp.replaceAll("dd", sDay);
		
		temp = temp.replaceAll("hh", sHour);
		
		temp = temp.replaceAll("mm", sMinute);
		
		temp = temp.replaceAll("ss", sSecond);
		
		return temp;
	}
	
	
	public static java.sql.Timestamp toTimestamp(long  lTime) {
		return new java.sql.Timestamp(lTime);
	}
	
	public static int[] toDateElements(long lTime, CalendarType returnType) {
		CalendarUtilA calendarUtil = CalendarUtilFactory
				.getCalendarUtil(returnType);

		// Persian dates come from the PersianCalendar library, whose months start at 0, hence the
		// +1. The other calendars go through the util's Julian-day conversion of the local
		// Gregorian date.
		if (returnType.equals(CalendarType.Persian)) {

			int[] date = new int[6];
			PersianCalendar calendar = new PersianCalendar();
			calendar.setTimeInMillis(lTime);
			date[0] = calendar.getPersianYear();
			date[1] = calendar.getPersianMonth() + 1;
			date[2] = calendar.getPersianDay();
			date[3] = calendar.get(java.util.Calendar.HOUR_OF_DAY);
			date[4] = calendar.get(java.util.Calendar.MINUTE);
			date[5] = calendar.get(java.util.Calendar.SECOND);
			return date;

		}

		else 
			return calendarUtil.getDateTimeElements(lTime);
		
	}
	
	public static String toString(long lTime, CalendarType returnType,String returnFormat) {
		return format(toDateElements(lTime,returnType), returnFormat);
	}

	public static long toTimeMillies(int[] resultDate, CalendarType resultType) {
		return CalendarUtilFactory.getCalendarUtil(resultType).getTime(resultDate);
	}
	
	public static java.sql.Timestamp toTimestamp(int[] resultDate, CalendarType resultType) {
		return new java.sql.Timestamp(toTimeMillies(resultDate, resultType));
	}
	
	public static int[] toDateElements(int[] resultDate, CalendarType resultType, CalendarType returnType) {
		return toDateElements(toTimeMillies(resultDate,resultType), returnType);
	}
	
	public static String toString(int[] resultDate, CalendarType resultType, CalendarType returnType,String returnFormat) {
		return format(toDateElements(resultDate,resultType,returnType), returnFormat);
	}
	
	/**
	 * A null date maps to -1, the same value used elsewhere for an invalid date.
	 */
	public static long toTimeMillies(Date date) {
		if (date == null)
			return -1;
		return date.getTime();
	}
	
	public static int[] toDateElements(Date date, CalendarType returnType) {
		return toDateElements(toTimeMillies(date), returnType);
	}
	
	public static String toString(Date date, CalendarType returnType, String returnFormat) {
		return toString(toTimeMillies(date), returnType, returnFormat);
	}
	
	public static long toTimeMillies(String sDate, String sFormat, CalendarType calendarType) {
		return toTimeMillies(parse(sDate, calendarType, sFormat), calendarType);
	}
	
	public static java.sql.Timestamp toTimestamp(String sDate, String sFormat, CalendarType calendarType) {
		return toTimestamp(toTimeMillies(sDate, sFormat, calendarType));
	}
	
	public static int[] toDateElements(String resultDate,String resultFormat, CalendarType resultCalendarType, CalendarType returnType) {
		int[] date = parse(resultDate, resultCalendarType, resultFormat);
		return toDateElements(toTimeMillies(date, resultCalendarType),
										    returnType);
	}
	
	public static String toString(String resultDate,String resultFormat, CalendarType resultCalendarType, CalendarType returnType) {
		// Reuses the input pattern for the output, so only the calendar changes and the layout
		// stays the same.
		return toString(resultDate, resultFormat, resultCalendarType, resultFormat, returnType);
	}
	
	public static String toString(String resultDate,String resultFormat, CalendarType resultCalendarType,  String returnFormat, CalendarType returnType) {
		return toString(parse(resultDate, resultCalendarType, resultFormat), resultCalendarType, returnType, returnFormat);
	}
	
	public static java.sql.Timestamp truncate(Date date) {
		if (date == null)
			return null;
		return toTimestamp(truncate(toTimeMillies(date)));
	}
	
	/**
	 * Rounds down to local midnight: the time is split into Gregorian elements in the default time
	 * zone, the clock fields are set to zero, and the array is turned back into milliseconds.
	 */
	public static long truncate(long lTime) {
		int[] iTime = toDateElements(lTime, CalendarType.Gregorian);
		
		iTime[5] = 0; //truncating seconds
		iTime[4] = 0; //truncating minutes
		iTime[3] = 0; //truncating hours
		
		return toTimeMillies(iTime, CalendarType.Gregorian);
	}
	
}
