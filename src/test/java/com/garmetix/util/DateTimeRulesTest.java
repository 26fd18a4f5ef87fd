/*
 * Pins three time rules under Robolectric. A time read from a TimePicker formats as zero-padded
 * 24-hour text and can be given locale digits. changeDate takes an hour off only in the case the
 * Iran-zone test lays out. splitIntoDays cuts a span into one range per calendar day. The default
 * time zone is restored after each test because one test replaces it.
 */
package com.garmetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TimePicker;

import com.garmetix.TestSupport;
import com.garmetix.util.footwork.PassedDateHandler;
import com.garmetix.view.VLockScreen;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The time rules the screens rely on: how a picked time is shown, Iran's hour, and day ranges. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeRulesTest {

    /**
     * One hour in milliseconds; 7 * HOUR / 2 is 12600000, the +03:30 offset.
     */
    private static final int HOUR = 3600000;

    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aPickedTimeShowsAs24HourTimeWithTheLocalesDigits() {
        TimePicker picker = new TimePicker(TestSupport.context());
        picker.setHour(17);
        picker.setMinute(5);
        long time = new GregorianCalendar(2025, 2, 21, TimeUtils.getHour(picker), TimeUtils.getMinute(picker)).getTimeInMillis();

        assertEquals("17:05", DateTimeUtil.getFormatedTime(time));
        // The fa locale is set first, so the digit conversion runs under it.
        VLockScreen.SetLocale(TestSupport.context(), "fa");
        assertEquals("\u06f1\u06f7:\u06f0\u06f5", StringUtill.ConvertDigitsToFarsi(DateTimeUtil.getFormatedTime(time), TestSupport.context()));
    }

    @Test
    public void anOutdatedIranZoneLosesItsSummerHourOnlyAfterDaylightSavingEnded() {
        long summer2024 = 1719835200000L; // 2024-07-01 12:00 UTC
        long summer2021 = 1625140800000L; // 2021-07-01 12:00 UTC, when Iran still kept summer time
        // Iran's zone as a time-zone table from before 2022 has it: +03:30, an hour more from 22 March to 22 September.
        TimeZone.setDefault(new SimpleTimeZone(7 * HOUR / 2, "Asia/Tehran", Calendar.MARCH, 22, 0, 0,
                Calendar.SEPTEMBER, 22, 0, 0, HOUR));
        // In this zone the later summer instant comes back an hour earlier, while the instant from
        // a year that still kept summer time is returned unchanged.
        assertEquals(summer2024 - HOUR, DateTimeUtil.changeDate(summer2024));
        assertEquals(summer2021, DateTimeUtil.changeDate(summer2021));

        // Berlin keeps summer time too, yet changeDate leaves the instant alone, so the hour comes
        // off only for this Iran zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        assertEquals(summer2024, DateTimeUtil.changeDate(summer2024));
    }

    @Test
    public void anOpenEnterIsSplitIntoOneRangePerDay() {
        Calendar start = new GregorianCalendar(2025, 4, 10, 8, 0);
        Calendar end = new GregorianCalendar(2025, 4, 12, 9, 30);
        List<PassedDateHandler.DateRange> days = PassedDateHandler.splitIntoDays(start, end, true);

        // 8:00 on the first day to 9:30 two days later spans three calendar days. Each range but
        // the last ends 1 ms before the next midnight, and each range but the first starts at that
        // midnight.
        assertEquals(3, days.size());
        assertEquals(start, days.get(0).datestart);
        assertEquals(new GregorianCalendar(2025, 4, 11).getTimeInMillis() - 1, days.get(0).enddate.getTimeInMillis());
        assertEquals(new GregorianCalendar(2025, 4, 11).getTimeInMillis(), days.get(1).datestart.getTimeInMillis());
        assertEquals(new GregorianCalendar(2025, 4, 12).getTimeInMillis() - 1, days.get(1).enddate.getTimeInMillis());
        assertEquals(new GregorianCalendar(2025, 4, 12).getTimeInMillis(), days.get(2).datestart.getTimeInMillis());
        assertEquals(end, days.get(2).enddate);
        // An end before the start gives no ranges at all.
        assertTrue(PassedDateHandler.splitIntoDays(end, start, true).isEmpty());
    }
}
