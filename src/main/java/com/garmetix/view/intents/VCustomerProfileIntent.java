/*
 * Opens VCustomerProfile with an id, a type, a read-only flag, the previous screen name and id
 * under BEFORE and BEFOREID, and an outbox key.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VCustomerProfile;
import com.garmetix.view.VOutBox;

public class VCustomerProfileIntent extends Intent {

	public VCustomerProfileIntent(Context from, long id,String type,boolean readonly,String before,long beforeid,String outbox) {
		super(from, VCustomerProfile.class);
		 putExtra(Parameters.READONLY, readonly);
		 putExtra("id",id);
		 putExtra("type", type);
		putExtra(Parameters.BEFORE, before);
		putExtra(Parameters.BEFOREID, beforeid);
		 // A null outbox is stored as null, so getStringExtra on the screen returns null for it.
		 putExtra(VOutBox.OUTBOX, outbox);
		
	}
}
