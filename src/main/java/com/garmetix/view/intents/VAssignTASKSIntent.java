/*
 * Opens VAssignTask for one date, which travels as separate day, month and year ints under DAY,
 * MOUNTH and YEAR.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VAssignTask;

public class VAssignTASKSIntent extends Intent {

	
	public VAssignTASKSIntent(Context from,int day,int month,int year) {
		super(from, VAssignTask.class);
		 putExtra(Parameters.DAY, day);
			putExtra(Parameters.MOUNTH, month);
			putExtra(Parameters.YEAR, year);
		
	}
}
