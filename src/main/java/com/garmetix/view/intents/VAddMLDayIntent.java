/*
 * Opens VAddMLDays for a date given as separate day, month and year ints, plus a type, id,
 * read-only flag and category.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VAddMLDays;

public class VAddMLDayIntent extends Intent {

	public VAddMLDayIntent(Context from,int day, int month,int year, String type,long id,boolean readonly,String category) {
		super(from, VAddMLDays.class);

		 putExtra(Parameters.DAY, day);
			// The month travels under the MOUNTH key, so the screen must read it with exactly that
			// key.
			putExtra(Parameters.MOUNTH, month);
			putExtra(Parameters.YEAR, year);
			 putExtra("type", type);
			 putExtra("id", id);
			 putExtra(Parameters.READONLY, readonly);
			 putExtra(Parameters.CATEGORY, category);
		
	}
}
