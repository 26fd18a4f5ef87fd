/*
 * Opens VInsertTask with two longs: the task contact id under TASK and the contact id under
 * CONTACTID.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VInsertTask;

public class VINSERTTASKIntent extends Intent {

	
	public VINSERTTASKIntent(Context from,long taskContactID,long contactID) {
		super(from, VInsertTask.class);
		 putExtra(Parameters.TASK, taskContactID);
		 putExtra(Parameters.CONTACTID, contactID);
		
	}	
}
