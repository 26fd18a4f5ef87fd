package com.garmetix.calendar;

/**
 * Converts between Islamic (lunar hijri) dates and Julian Day numbers with the arithmetic (tabular)
 * calendar, using a single lazily created instance. Months alternate between 30 and 29 days, and
 * 11 years in every 30 add a day to the last month. Dates can differ by a day or two from
 * calendars that follow the sighting of the moon.
 */
public class IslamicCalendarUtil extends CalendarUtilA {

	/**
	 * The Julian Day at the start of 1 Muharram of year 1 (16 July 622 in the Julian calendar).
	 */
	private static final double ISLAMIC_EPOCH = 1948439.5;

	public static final String[] MonthName = {"Muharram",
		"Safar",
		"Rabi al-Awwal",
		"Rabi al-Thani",
		"Jumada al-Awwal",
		"Jumada al-Thani",
		"Rajab",
		"Shaban",
		"Ramadan",
		"Shawwal",
		"Dhu al-Qadah",
		"Dhu al-Hijjah"};

	/**
	 * Dhu al-Hijjah is listed as 29. Leap years are handled through isLeap and getLeapMonth, not
	 * through this table.
	 */
	public static final int[] DaysInMonths = {30,
		29,
		30,
		29,
		30,
		29,
		30,
		29,
		30,
		29,
		30,
		29};

	/**
	 * Index 0 is a blank so that 1..7 map to Sunday..Saturday, the same numbering as the Gregorian
	 * util and java.util.Calendar.
	 */
	public static final String[] weekDay = {"  ",
		"Ahad",
		"Ithnayn",
		"Thulatha",
		"Arbia",
		"Khamis",
		"Jumua",
		"Sabt"};

	/**
	 * Set on the first call to get() and kept for the life of the class.
	 */
	private static IslamicCalendarUtil _instance = null;

	/**
	 * Not synchronized, so concurrent first calls may each create an instance. The instance holds
	 * no state.
	 */
	public static IslamicCalendarUtil get() {
		if (_instance == null) {
			_instance = new IslamicCalendarUtil();
		}

		return _instance;
	}

	private IslamicCalendarUtil() {}

	@Override
	protected String[] getMonthNames() {
		return MonthName;
	}

	/**
	 * Math.floorMod keeps the leap test correct for year 0 and negative years, where the %
	 * operator would give a negative remainder.
	 */
	@Override
	public boolean isLeap(int year) {
		// Years 2, 5, 7, 10, 13, 16, 18, 21, 24, 26 and 29 of each 30-year cycle are leap years.
		return Math.floorMod(11L * year + 14, 30) < 11;
	}

	/**
	 * No range check is made, so a month or day past the end simply runs on into the next month or
	 * year. Example: year 1, month 1, day 1 gives ISLAMIC_EPOCH - 1 + 0 + 0 + floor(14 / 30) + 1,
	 * which is ISLAMIC_EPOCH itself.
	 */
	@Override
	public double toJulianDay(int year, int month, int day) {
		// Days before the month: ceil(29.5 * (month - 1)), so 30 before Safar and 59 before Rabi
		// al-Awwal. Days before the year: 354 per year plus the leap days counted by
		// floor((3 + 11 * year) / 30).
		return ISLAMIC_EPOCH - 1 +
				Math.ceil(29.5 * (month - 1)) +
				354.0 * (year - 1) +
				Math.floorDiv(3L + 11L * year, 30) +
				day;
	}

	@Override
	public int[] fromJulianDay(double julianDay) {
		// Snaps the input to the .5 boundary where a Julian day starts at midnight, so any time
		// within a day maps to that day.
		double wjd = Math.floor(julianDay - 0.5) + 0.5;
		// 10631 days make 30 years.
		int year = (int) Math.floor((30.0 * (wjd - ISLAMIC_EPOCH) + 10646.0) / 10631.0);
		// With d days since 1 Muharram, ceil((d - 29) / 29.5) + 1 gives 1 for d = 0..29 and 2 for
		// d = 30. In a leap year, d = 354 (30 Dhu al-Hijjah) gives 13, so the min caps it to 12.
		int month = (int) Math.min(12.0,
				Math.ceil((wjd - (29.0 + toJulianDay(year, 1, 1))) / 29.5) + 1.0);
		// The day is the offset from the first of the month plus one, because day 1 sits at offset
		// 0.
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
		return "ISLAMIC";
	}

	@Override
	public int getFirstDayOfWeek() {
		// The week starts on Saturday, which is 7 in the 1 = Sunday numbering.
		return 7;
	}

	@Override
	public int getLeapMonth() {
		// Dhu al-Hijjah is the month that gains a day in leap years.
		return 12;
	}

}
