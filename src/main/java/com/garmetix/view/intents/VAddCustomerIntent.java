/*
 * Opens VAddCustomer with the customer id, an outbox key and a visit id as extras.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VAddCustomer;
import com.garmetix.view.VOutBox;

public class VAddCustomerIntent extends Intent {

	public VAddCustomerIntent(Context from, long customerId,String outboxId,long visitId) {
		super(from, VAddCustomer.class);

		 putExtra(Parameters.CUSTOMERID, customerId);
		 // The outbox value is a String under VOutBox.OUTBOX, while both ids are longs.
		 putExtra(VOutBox.OUTBOX, outboxId);
		 putExtra(Parameters.VISIT_ID, visitId);
		
	}

	

}
