/*
 * Opens VPlanedTasksToday for a given date, which travels as day, month and year ints under DAY,
 * MOUNTH and YEAR.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VPlanedTasksToday;

public class VPlanedTasksTodayIntent extends Intent {

	public VPlanedTasksTodayIntent(Context from,int day,int month,int year) {
		super(from, VPlanedTasksToday.class);
		 putExtra(Parameters.DAY, day);
			putExtra(Parameters.MOUNTH, month);
			putExtra(Parameters.YEAR, year);
		
	}
}
