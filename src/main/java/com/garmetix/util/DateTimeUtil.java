package com.garmetix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's current date and time, the check that the device clock is set from the network, and
 * the correction of times that an outdated time-zone table shows an hour late in Iran.
 */
public class DateTimeUtil {

    /**
     * Time source meaning the device takes its clock from the network; MyPreference stores it as
     * the default.
     */
    public static final String NETWORK = "NETWORK";

    /**
     * The end of Iran's last daylight saving time, 24:00 on 30 Shahrivar 1401 (+04:30), that is
     * 2022-09-21 19:30 UTC. Iran has kept +03:30 all year since then.
     */
    private static final long IRAN_DST_ABOLISHED = 1663788600000L;

    private DateTimeUtil() {
    }

    /**
     * Now as a Date.
     */
    public static Date getCurrentDate() {
        return new Date(getCurrentTime());
    }

    /**
     * Now in milliseconds since the epoch.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Shifts a time so that formatting it in the device's zone shows the wall-clock time in Iran.
     * Devices whose time-zone table predates the end of daylight saving time in Iran still move
     * Asia/Tehran an hour forward in summer; for a time after that end which such a zone puts in
     * daylight saving time, the hour is taken off. Any other time, zone or device gets the time
     * back unchanged.
     */
    public static long changeDate(long time) {
        TimeZone zone = TimeZone.getDefault();
        String id = zone.getID();
        // "Iran" is the older alias of Asia/Tehran, so both IDs are taken.
        boolean iranZone = "Asia/Tehran".equals(id) || "Iran".equals(id);
        // inDaylightTime uses the device's own table; an up-to-date table says false and the time
        // is left as it is.
        if (iranZone && time >= IRAN_DST_ABOLISHED && zone.inDaylightTime(new Date(time))) {
            // The zone's own saving, one hour or 3,600,000 ms for Tehran.
            return time - zone.getDSTSavings();
        }
        return time;
    }

    /**
     * Whether the device takes its date and time from the network (the "automatic date and time"
     * setting). Screens and location fixes that depend on a true clock refuse to work without it.
     */
    public static boolean isAutoTime(ContentResolver contentResolver, Context context) {
        // A missing setting reads as 0 and counts as not automatic.
        return Settings.Global.getInt(contentResolver, Settings.Global.AUTO_TIME, 0) == 1;
    }

    /**
     * The time one calendar month before now, as a millisecond string for comparing with date
     * columns in SQL; for example 15 April gives 15 March at the same time.
     */
    public static String getLastMonthFormatedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getCurrentTime());
        // The day is clamped to the shorter month, e.g. 31 March gives 28 or 29 February.
        calendar.add(Calendar.MONTH, -1);
        return String.valueOf(calendar.getTimeInMillis());
    }

    /**
     * Formats a time as 24-hour "HH:mm" in the device's zone, with ASCII digits.
     */
    public static String getFormatedTime(long time) {
        // Locale.US keeps the digits ASCII under a Persian locale. A new formatter on each call is
        // never shared between threads, which SimpleDateFormat does not allow.
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(time));
    }
}
