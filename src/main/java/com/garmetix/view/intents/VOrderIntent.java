/*
 * Opens VOrder2 in one of two ways. The first constructor starts from account, customer and
 * contact ids with ORDERID fixed at 0. The second opens a given order id with a read-only flag and
 * gallery filters. Both pass the visit id, id, type and outbox key.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VOrder2;
import com.garmetix.view.VOutBox;

public class VOrderIntent extends Intent {

	public VOrderIntent(Context from, long accountID, long customerId,long contactId,long visit,long id,String type,String outbox) {
		super(from, VOrder2.class);

		 putExtra(Parameters.ACCOUNTID, accountID);
		 putExtra(Parameters.CUSTOMERID, customerId);
		 putExtra(Parameters.CONTACTID, contactId);
		 // ORDERID is always 0 from this constructor, whereas the second constructor stores the
		 // caller's order id.
		 putExtra(Parameters.ORDERID, 0);
		 putExtra(Parameters.VISIT_ID, visit);
		 putExtra("id",id);
		 putExtra("type", type);
		 putExtra(VOutBox.OUTBOX, outbox);
		 
	}

	
	/**
	 * Adds a boolean gallery flag under GaLLERY, the three category ids and a filter string, none
	 * of which the first constructor sets.
	 */
	public VOrderIntent(Context from, long orderId,long visit,boolean readonly,long id,String type,String outbox,boolean gallery,long cat1id,long cat2id,long cat3id,String filter) {
		super(from, VOrder2.class);
		 putExtra(Parameters.ORDERID, orderId);
		 
		 putExtra(Parameters.READONLY, readonly);
		 putExtra(Parameters.VISIT_ID, visit);
		 putExtra("id",id);
		 putExtra("type", type);
		 putExtra(VOutBox.OUTBOX, outbox);
		 putExtra(Parameters.GaLLERY, gallery);
		 putExtra(Parameters.Cat1ID, cat1id);
		 putExtra(Parameters.Cat2ID, cat2id);
		 putExtra(Parameters.Cat3ID, cat3id);
		 putExtra(Parameters.FILTER, filter);
	}
	
}
