package com.garmetix.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Jalali date picker of the new task screen, declared in its layout; it starts on today.
 */
public class PersianDatePickerForTask extends PersianDatePicker {

    /**
     * Layout inflation calls this two-argument constructor, so it must stay for the picker to be
     * declared in XML.
     */
    public PersianDatePickerForTask(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
