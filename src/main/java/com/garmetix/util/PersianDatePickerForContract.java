package com.garmetix.util;

import android.content.Context;

/**
 * The Jalali date picker that the contract date, visit date and visit feedback dialogs place in
 * code.
 */
public class PersianDatePickerForContract extends PersianDatePicker {

    /**
     * Starts on the Jalali date year/month/day, month from 1 to 12; zeros mean today.
     */
    public PersianDatePickerForContract(Context context, int year, int month, int day) {
        // All setup is left to PersianDatePicker; this type only marks where the picker is used.
        super(context, year, month, day);
    }
}
