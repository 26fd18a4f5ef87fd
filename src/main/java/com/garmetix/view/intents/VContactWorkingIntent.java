/*
 * Opens VContactWorkingTime with the same three keys as VAddContactWorkingIntent. The contact id
 * goes under CONTACTID, snapshotID under CONTACTADDRESSID and changesetID under ADDRESSID.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VContactWorkingTime;

public class VContactWorkingIntent extends Intent {

	public VContactWorkingIntent(Context from, long contactId, long snapshotID,long changesetID) {
		super(from, VContactWorkingTime.class);


		 putExtra(Parameters.CONTACTID, contactId);
		 putExtra(Parameters.CONTACTADDRESSID, snapshotID);
		 putExtra(Parameters.ADDRESSID, changesetID);
		
	}

}
