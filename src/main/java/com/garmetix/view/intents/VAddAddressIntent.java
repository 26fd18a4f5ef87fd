/*
 * Explicit intent for VAddAddress that carries contact, customer, account and address ids, an
 * outbox key, and a generic id and type.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VAddAddress;
import com.garmetix.view.VOutBox;

public class VAddAddressIntent extends Intent {

	public VAddAddressIntent(Context from, long contactId, long customerid,
			long accountID, long adressID,String outbox,long id,String type) {
		super(from, VAddAddress.class);

		 // Every id here is a long, so the screen must read each one with getLongExtra under the
		 // same key.
		 putExtra(Parameters.CONTACTID, contactId);
			putExtra(Parameters.CUSTOMERID, customerid);
			putExtra(VOutBox.OUTBOX, outbox);
			 putExtra(Parameters.ACCOUNTID, accountID);
			 putExtra(Parameters.ADDRESSID, adressID);
			 putExtra("id",id);
			 putExtra("type", type);
		
	}

}
