/*
 * Stand-in for PersianMaterialDateTimePicker (com.mohamadamin:persianmaterialdatetimepicker), which
 * Maven Central does not serve. Written for this project from its callers (calendar/BaseDateUtil,
 * util/mlutils/MLUtils, util/order/OrderMandatoryUtil, the Petty cash dialogs, the report screens,
 * view/VAddContact): only the members they use.
 */
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A GregorianCalendar that also gives its date in the Jalali (Persian) calendar. The Jalali date
 * follows the Gregorian date of this calendar in its time zone, so it changes with set, setTime and
 * setTimeInMillis. The month is 0-based (0 = Farvardin), like Calendar.MONTH. Leap years follow the
 * 33-year rule, which matches the official calendar for 1178 to 1633; for example 20 March 2025 is
 * 30 Esfand 1403 and 21 March 2025 is 1 Farvardin 1404.
 */
public class PersianCalendar extends GregorianCalendar {

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    /**
     * Days from 1970-01-01 to 1 Farvardin of year 1, counted back with the 33-year rule.
     */
    private static final long FARVARDIN_1_YEAR_1 = -492268L;

    /**
     * Now, in the default time zone and locale.
     */
    public PersianCalendar() {
        super();
    }

    public int getPersianYear() {
        return toPersian()[0];
    }

    /**
     * The Jalali month from 0 (Farvardin) to 11 (Esfand).
     */
    public int getPersianMonth() {
        return toPersian()[1];
    }

    /**
     * The Jalali day of month, from 1.
     */
    public int getPersianDay() {
        return toPersian()[2];
    }

    /**
     * The day of 1 Farvardin of a Jalali year, in days since 1970-01-01: 365 days a year plus one
     * for each leap year before it, floor((8 * year + 21) / 33) counting them.
     */
    private static long firstDayOfYear(long year) {
        return FARVARDIN_1_YEAR_1 + 365L * (year - 1) + Math.floorDiv(8L * year + 21, 33);
    }

    /**
     * {year, 0-based month, day} of this calendar's date.
     */
    private int[] toPersian() {
        // The calendar's own date, taken as a UTC midnight, numbers the day without time-zone
        // offsets.
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(get(YEAR), get(MONTH), get(DAY_OF_MONTH));
        long day = Math.floorDiv(utc.getTimeInMillis(), MILLIS_PER_DAY);

        // 12053 days make one 33-year cycle. The estimate can be a year off near Nowruz, and the
        // loops settle it against the real first day of the year.
        long year = Math.floorDiv(33L * (day - FARVARDIN_1_YEAR_1) + 3, 12053) + 1;
        while (firstDayOfYear(year + 1) <= day) {
            year++;
        }
        while (firstDayOfYear(year) > day) {
            year--;
        }

        // The first six months have 31 days, the next five 30 and Esfand 29 or 30.
        int dayOfYear = (int) (day - firstDayOfYear(year));
        int month = dayOfYear < 186 ? dayOfYear / 31 : (dayOfYear - 186) / 30 + 6;
        int dayOfMonth = dayOfYear - (month < 6 ? 31 * month : 30 * month + 6) + 1;
        return new int[]{(int) year, month, dayOfMonth};
    }
}
