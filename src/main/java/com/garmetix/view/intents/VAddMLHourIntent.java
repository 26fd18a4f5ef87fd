/*
 * Puts the same date, type, id, read-only and category extras as VAddMLDayIntent, but targets
 * VAddMLHours.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VAddMLHours;

public class VAddMLHourIntent extends Intent {

	public VAddMLHourIntent(Context from,int day, int month,int year, String type,long id,boolean readonly,String category) {
		super(from, VAddMLHours.class);
		 putExtra(Parameters.DAY, day);
			// The month is stored under MOUNTH, just as in the day variant.
			putExtra(Parameters.MOUNTH, month);
			putExtra(Parameters.YEAR, year);
			 putExtra("type", type);
			 putExtra("id", id);
			 putExtra(Parameters.READONLY, readonly);
			 putExtra(Parameters.CATEGORY, category);
		
	}
}
