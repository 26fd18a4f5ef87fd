package com.garmetix.util;

import com.garmetix.calendar.GregorianCalendarUtil;
import com.garmetix.calendar.PersianCalendarUtil;

/**
 * Converts a Jalali (Persian) date to the Gregorian one and gives the weekday of a Gregorian date.
 * Both directions go through Julian Day numbers with the calendar utils, and months are 0-based
 * on both sides, as in java.util.Calendar.
 */
public class JalaliCalendar {

    private JalaliCalendar() {
    }

    /**
     * A year, a 0-based month and a day of month, in whichever calendar the caller means.
     */
    public static class YearMonthDate {
        private final int year;
        private final int month;
        private final int date;

        /**
         * Values are stored as given, with no range check.
         */
        public YearMonthDate(int year, int month, int date) {
            this.year = year;
            this.month = month;
            this.date = date;
        }

        public int getYear() {
            return year;
        }

        /**
         * The month from 0 (Farvardin or January) to 11.
         */
        public int getMonth() {
            return month;
        }

        public int getDate() {
            return date;
        }
    }

    /**
     * Returns the Gregorian date of a Jalali date, both with 0-based months. For example 1403, 0, 1
     * (1 Farvardin 1403) gives 2024, 2, 20 (20 March 2024).
     */
    public static YearMonthDate jalaliToGregorian(YearMonthDate jalali) {
        // The calendar utils count months from 1, hence +1 here and -1 on the way back.
        double julianDay = PersianCalendarUtil.get().toJulianDay(jalali.getYear(), jalali.getMonth() + 1, jalali.getDate());
        int[] gregorian = GregorianCalendarUtil.get().fromJulianDay(julianDay);
        return new YearMonthDate(gregorian[0], gregorian[1] - 1, gregorian[2]);
    }

    /**
     * Returns the weekday of a Gregorian date (0-based month) as java.util.Calendar numbers it: 1
     * is Sunday and 7 is Saturday.
     */
    public static int dayOfWeek(YearMonthDate gregorian) {
        double julianDay = GregorianCalendarUtil.get().toJulianDay(gregorian.getYear(), gregorian.getMonth() + 1, gregorian.getDate());
        // A noon-based Julian day number modulo 7 is 0 on Monday. The midnight value plus 1.5 is
        // that number plus one, whose remainder is 0 on Sunday.
        return (int) Math.floorMod((long) Math.floor(julianDay + 1.5), 7L) + 1;
    }
}
