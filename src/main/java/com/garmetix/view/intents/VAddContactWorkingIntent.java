/*
 * Opens VAddContactWorkingTime with a contact id and two more long values.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VAddContactWorkingTime;

public class VAddContactWorkingIntent extends Intent {

	public VAddContactWorkingIntent(Context from, long contactId, long snapshotID,long changesetID) {
		super(from, VAddContactWorkingTime.class);

		 putExtra(Parameters.CONTACTID, contactId);
		 // snapshotID is stored under CONTACTADDRESSID and changesetID under ADDRESSID. The screen
		 // reads them by these keys, not by the parameter names.
		 putExtra(Parameters.CONTACTADDRESSID, snapshotID);
		 putExtra(Parameters.ADDRESSID, changesetID);
		
	}

}
