/*
 * Builds the explicit intent for the VCalenderWithList screen, passing a date as three separate
 * int extras for day, month and year.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VCalenderWithList;

public class VTASKSIntent extends Intent {

    public VTASKSIntent(Context packageContext,int day,int mounth, int year) {
        super(packageContext, VCalenderWithList.class);
        putExtra(Parameters.DAY, day);
        putExtra(Parameters.MOUNTH, mounth);
        putExtra(Parameters.YEAR, year);
    }
}
