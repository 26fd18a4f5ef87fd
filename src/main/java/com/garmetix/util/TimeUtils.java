package com.garmetix.util;

import android.os.Build;
import android.widget.TimePicker;

/**
 * Reads the hour and minute of a TimePicker on every supported API level: getHour and getMinute
 * from Android 6.0 on, getCurrentHour and getCurrentMinute before it.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * The picked hour, 0 to 23.
     */
    public static int getHour(TimePicker timePicker) {
        // getHour and getMinute exist from API 23. Older devices only have the deprecated
        // getCurrentHour and getCurrentMinute, which return an Integer that is unboxed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return timePicker.getHour();
        }
        return timePicker.getCurrentHour();
    }

    /**
     * The picked minute, 0 to 59.
     */
    public static int getMinute(TimePicker timePicker) {
        // Same API split as getHour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return timePicker.getMinute();
        }
        return timePicker.getCurrentMinute();
    }
}
