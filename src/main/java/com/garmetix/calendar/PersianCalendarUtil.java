package com.garmetix.calendar;

/**
 * Converts between Persian (Jalali, solar hijri) dates and Julian Day numbers, using a single lazily
 * created instance. Leap years follow the 33-year arithmetic rule, which gives the official
 * calendar's leap years for 1178 to 1633 (1799 to 2255 CE); for example 1399 and 1403 are leap
 * years, and 1 Farvardin 1404 is 21 March 2025.
 */
public class PersianCalendarUtil extends CalendarUtilA {

	/**
	 * The Julian Day at the start of 1 Farvardin of year 1, counted back with the 33-year rule.
	 */
	private static final double PERSIAN_EPOCH = 1948319.5;

	/**
	 * Days before the seventh month: six months of 31 days.
	 */
	private static final int DAYS_IN_FIRST_HALF = 186;

	public static final String[] MonthName = {"Farvardin",
		"Ordibehesht",
		"Khordad",
		"Tir",
		"Mordad",
		"Shahrivar",
		"Mehr",
		"Aban",
		"Azar",
		"Dey",
		"Bahman",
		"Esfand"};

	/**
	 * Esfand is listed as 29. Leap years are handled through isLeap and getLeapMonth, not through
	 * this table.
	 */
	public static final int[] DaysInMonths = {31,
		31,
		31,
		31,
		31,
		31,
		30,
		30,
		30,
		30,
		30,
		29};

	/**
	 * Index 0 is a blank so that 1..7 map to Sunday..Saturday, the same numbering as the Gregorian
	 * util and java.util.Calendar.
	 */
	public static final String[] weekDay = {"  ",
		"Yekshanbeh",
		"Doshanbeh",
		"Seshanbeh",
		"Chaharshanbeh",
		"Panjshanbeh",
		"Jomeh",
		"Shanbeh"};

	/**
	 * Set on the first call to get() and kept for the life of the class.
	 */
	private static PersianCalendarUtil _instance = null;

	/**
	 * Not synchronized, so concurrent first calls may each create an instance. The instance holds
	 * no state.
	 */
	public static PersianCalendarUtil get() {
		if (_instance == null) {
			_instance = new PersianCalendarUtil();
		}

		return _instance;
	}

	private PersianCalendarUtil() {}

	@Override
	protected String[] getMonthNames() {
		return MonthName;
	}

	@Override
	public boolean isLeap(int year) {
		// Eight leap years in every 33: positions 1, 5, 9, 13, 17, 22, 26 and 30 of the cycle. For
		// example 1403 gives (25 * 1403 + 11) mod 33 = 7, a leap year, and 1404 gives 32.
		return Math.floorMod(25L * year + 11, 33) < 8;
	}

	/**
	 * No range check is made, so out-of-range months or days run on into later dates. Example:
	 * year 1 gives 0 days before the year, so 1/1/1 is PERSIAN_EPOCH. Year 2 starts 365 + floor(37
	 * / 33) = 366 days later, because year 1 is a leap year.
	 */
	@Override
	public double toJulianDay(int year, int month, int day) {
		// Days before the year: 365 per year plus the leap days, floor((8 * year + 21) / 33)
		// counting them up to the year before. Days before the month: 31 for each of the first
		// six months, 30 for each later one.
		long daysBeforeYear = 365L * (year - 1) + Math.floorDiv(8L * year + 21, 33);
		// Month 7 takes the first branch, but both branches give 186 there. Month 8 gives 30 * 7 +
		// 6 = 216, which is 186 + 30.
		int daysBeforeMonth = month <= 7 ? 31 * (month - 1) : 30 * (month - 1) + 6;
		return PERSIAN_EPOCH - 1 + daysBeforeYear + daysBeforeMonth + day;
	}

	@Override
	public int[] fromJulianDay(double julianDay) {
		// Snaps the input to the .5 boundary where a Julian day starts at midnight, so any time
		// within a day maps to that day.
		double wjd = Math.floor(julianDay - 0.5) + 0.5;
		// wjd and PERSIAN_EPOCH both end in .5, so the difference is a whole number of days,
		// negative before year 1.
		long days = (long) (wjd - PERSIAN_EPOCH);

		// A 33-year cycle has 12053 days. The estimate can be a year off at a year's edge, and
		// the two loops settle it against the real first day of the year.
		int year = (int) Math.floorDiv(33L * days + 3, 12053) + 1;
		// These loops only correct the estimate, which is off by at most a year. The checks must
		// compare against toJulianDay so that they use the same leap rule.
		while (toJulianDay(year + 1, 1, 1) <= wjd) {
			year++;
		}
		while (toJulianDay(year, 1, 1) > wjd) {
			year--;
		}

		int dayOfYear = (int) (wjd - toJulianDay(year, 1, 1));
		// dayOfYear is 0-based. Day 185 gives month 6 (31 Shahrivar) and day 186 gives month 7.
		// Day 365 in a leap year gives (365 - 186) / 30 + 7 = 12, which is 30 Esfand.
		int month = dayOfYear < DAYS_IN_FIRST_HALF ? dayOfYear / 31 + 1
				: (dayOfYear - DAYS_IN_FIRST_HALF) / 30 + 7;
		int day = (int) (wjd - toJulianDay(year, month, 1)) + 1;

		return new int[] {year, month, day};
	}

	@Override
	public int[] getDaysInMonths() {
		return DaysInMonths;
	}

	@Override
	public String getShortWeekday(int day) {
		// Both real names and the "  " fallback have at least two characters, so substring(0,2)
		// cannot throw.
		return getWeekday(day).substring(0, 2);
	}

	@Override
	public String getWeekday(int day) {
		if (day >= 1 && day <= 7) {
			return weekDay[day];
		}
		else return "  ";
	}

	@Override
	public String getNLSCalendar() {
		return "PERSIAN";
	}

	@Override
	public int getFirstDayOfWeek() {
		// The Persian week starts on Saturday, which is 7 in the 1 = Sunday numbering.
		return 7;
	}

	@Override
	public int getLeapMonth() {
		// Esfand is the month that gains a day in leap years.
		return 12;
	}

}
