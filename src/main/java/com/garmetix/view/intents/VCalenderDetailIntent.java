/*
 * Opens VEventDetail for one calendar event. The event id goes under EVENT, its type under "type",
 * the date as three ints, and an outbox key.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VEventDetail;
import com.garmetix.view.VOutBox;

public class VCalenderDetailIntent extends Intent {

	
	public VCalenderDetailIntent(Context from,long eventId,String eventType,int day , int month , int year,String outbox) {
		super(from, VEventDetail.class);
		 putExtra(Parameters.EVENT, eventId);
		 putExtra("type", eventType);
		 putExtra(Parameters.DAY, day);
		 putExtra(Parameters.MOUNTH, month);
		 putExtra(Parameters.YEAR, year);
		 putExtra(VOutBox.OUTBOX, outbox);
		
	}
}
