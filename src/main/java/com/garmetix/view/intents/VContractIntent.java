/*
 * Opens VContract through one of two constructors. Both pass the contract id, read-only flag, id,
 * type and outbox key. The longer one also adds the visit, contact and customer ids.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VContract;
import com.garmetix.view.VOutBox;

public class VContractIntent extends Intent {

	public VContractIntent(Context from, long contractId,long visitTD,boolean readonly,long id,String type,String outbox,long contactID,long customerID) {
		super(from, VContract.class);
		 putExtra(Parameters.CONTRACTID, contractId);
		 putExtra(Parameters.READONLY, readonly);
		 // The visitTD parameter is stored under the VISIT_ID key.
		 putExtra(Parameters.VISIT_ID, visitTD);
		 
		 putExtra(Parameters.CONTACTID, contactID);
			putExtra(Parameters.CUSTOMERID, customerID);
			
			
		 putExtra("id",id);
		 putExtra("type", type);
		 putExtra(VOutBox.OUTBOX, outbox);
	}

	/**
	 * An intent built here has no VISIT_ID, CONTACTID or CUSTOMERID extras, so VContract gets
	 * whatever defaults it passes when reading them.
	 */
	public VContractIntent(Context from, long contractId,boolean readonly,long id,String type,String outbox) {
		super(from, VContract.class);
		 putExtra(Parameters.CONTRACTID, contractId);
		 putExtra(Parameters.READONLY, readonly);
		 putExtra("id",id);
		 putExtra("type", type);
		 putExtra(VOutBox.OUTBOX, outbox);
	}
}
