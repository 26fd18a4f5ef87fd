package com.garmetix.util;

import android.content.Context;

/**
 * The Jalali date picker of the date fields in visit forms, placed in code.
 */
public class PersianDatePickerForVisit extends PersianDatePicker {

    /**
     * Starts on the Jalali date year/month/day, month from 1 to 12, such as a value stored earlier;
     * zeros mean today.
     */
    public PersianDatePickerForVisit(Context context, int year, int month, int day) {
        // The date is passed to PersianDatePicker unchanged; this type only marks where the picker
        // is used.
        super(context, year, month, day);
    }
}
