package com.garmetix.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garmetix.TestSupport;
import com.garmetix.util.JalaliCalendar;
import com.garmetix.util.PersianDatePickerForContract;
import com.garmetix.view.VLockScreen;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jalali and Gregorian dates through the converters the screens use, on a Nowruz, the end of a
 * leap year and a month boundary.
 */
@RunWith(RobolectricTestRunner.class)
public class DateConversionTest {

    /** {Jalali year, month, day, Gregorian year, month, day}, months from 1. */
    private static final int[][] KNOWN = {
            {1404, 1, 1, 2025, 3, 21},   // Nowruz 1404
            {1403, 12, 30, 2025, 3, 20}, // last day of the leap year 1403
            {1403, 6, 31, 2024, 9, 21},  // end of the 31-day months
            {1403, 7, 1, 2024, 9, 22},   // first day of Mehr
    };

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        context = TestSupport.context();
    }

    @Test
    public void knownDatesConvertBothWays() {
        PersianCalendarUtil persian = PersianCalendarUtil.get();
        for (int[] d : KNOWN) {
            String name = Arrays.toString(d);
            // GregorianCalendar counts months from 0, hence d[4] - 1. The instant is local
            // midnight.
            long gregorian = new GregorianCalendar(d[3], d[4] - 1, d[5]).getTimeInMillis();
            assertEquals(name, gregorian, persian.getTime(d[0], d[1], d[2]));
            // Hour, minute and second come back as 0 because the instant is midnight.
            assertArrayEquals(name, new int[]{d[0], d[1], d[2], 0, 0, 0}, persian.getDateTimeElements(gregorian));

            // JalaliCalendar's YearMonthDate also counts months from 0, for both calendars.
            JalaliCalendar.YearMonthDate g = JalaliCalendar.jalaliToGregorian(new JalaliCalendar.YearMonthDate(d[0], d[1] - 1, d[2]));
            assertArrayEquals(name, new int[]{d[3], d[4] - 1, d[5]}, new int[]{g.getYear(), g.getMonth(), g.getDate()});
        }
        // Nowruz 1404 is a Friday.
        assertEquals(Calendar.FRIDAY, JalaliCalendar.dayOfWeek(new JalaliCalendar.YearMonthDate(2025, 2, 21)));

        // This is 21 March 2025 at 09:05 local time (month 2 counted from 0).
        long nowruz = new GregorianCalendar(2025, 2, 21, 9, 5).getTimeInMillis();
        // The stored locale picks the calendar of toSolarString. Persian gives the Jalali date,
        // English the Gregorian one, with the same time of day.
        VLockScreen.SetLocale(context, "fa");
        assertEquals("1404/01/01 09:05", DateUtil.toSolarString(nowruz));
        VLockScreen.SetLocale(context, "en");
        assertEquals("2025/03/21 09:05", DateUtil.toSolarString(nowruz));
    }

    @Test
    public void thirtiethOfEsfandExistsOnlyInLeapYears() {
        assertTrue(BaseDateUtil.IsLeapYear(CalendarType.Persian, 1403));
        assertFalse(BaseDateUtil.IsLeapYear(CalendarType.Persian, 1404));
        // -1 marks a date that does not exist: 30 Esfand outside a leap year, or a 31st day after
        // the 31-day months end.
        assertEquals(-1, BaseDateUtil.getTime(CalendarType.Persian, 1404, 12, 30));
        assertEquals(-1, BaseDateUtil.getTime(CalendarType.Persian, 1403, 7, 31));

        // The pickers of the contract and visit dialogs keep the day inside the picked month.
        assertEquals("2025-03-20", day(new PersianDatePickerForContract(context, 1403, 12, 30).getDisplayDate()));
        // 1404 is not a leap year, so day 30 is pulled back to 29 Esfand, 2026-03-20. In 1403 day
        // 30 stays, giving 2025-03-20.
        assertEquals("2026-03-20", day(new PersianDatePickerForContract(context, 1404, 12, 30).getDisplayDate()));
    }

    private static String day(Date date) {
        // Locale.US keeps the digits Latin whatever the default locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
