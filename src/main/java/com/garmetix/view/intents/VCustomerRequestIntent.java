/*
 * Opens VCustomerRequest with a case id, visit id, contact id, read-only flag, generic id, type
 * and outbox key.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VCustomerRequest;
import com.garmetix.view.VOutBox;

public class VCustomerRequestIntent extends Intent {


	 

	public VCustomerRequestIntent(Context from,long caseId,long visitID,boolean readonly,long id,String type,String outboxID,long contactID) {
		super(from, VCustomerRequest.class);

		 // The case id is a long under CASEID, so it is read with getLongExtra like the other ids.
		 putExtra(Parameters.CASEID,caseId);
		 putExtra(Parameters.READONLY, readonly);
		 putExtra(Parameters.VISIT_ID, visitID);
		 putExtra(Parameters.CONTACTID, contactID);

		 putExtra("id",id);
		 putExtra("type", type);
		 putExtra(VOutBox.OUTBOX, outboxID);
		 
	}

	
}
