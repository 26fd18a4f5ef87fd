package com.garmetix.util.chat;

import android.content.Context;

import com.garmetix.calendar.DateUtil;
import com.garmetix.util.StringUtill;

import java.util.Calendar;
import java.util.Date;

/**
 * Times and dates as the chat and ticket lists show them, in the user's calendar (Persian for a
 * right-to-left profile) and with Persian digits where the profile's language asks for them.
 */
public class ChatDateUtil {

    /**
     * The start of a period in epoch milliseconds: 1 the start of today (newer items show only
     * their time), 0 the start of the day six days ago (newer items show a short date).
     */
    public static long isGreater(int level, Context context) {
        // Midnight is taken in the device's time zone.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Six days back plus today makes a seven-day window. For example, on a Wednesday it starts
        // at midnight of the previous Thursday.
        if (level == 0)
            start.add(Calendar.DAY_OF_MONTH, -6);
        return start.getTimeInMillis();
    }

    /** A time of day such as "9:05", with the digits of the user's language. */
    public static String showTime(String time, Context context) {
        // Only the digits change; the caller formats the time.
        return StringUtill.ConvertDigitsToFarsi(time, context);
    }

    /** The date in the user's calendar: mode 1 short ("MM/dd"), otherwise full ("yyyy/MM/dd"). */
    public static String showDate(Date date, Context context, int mode) {
        String format = mode == 1 ? "MM/dd" : "yyyy/MM/dd";
        return StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(date, format), context);
    }
}
