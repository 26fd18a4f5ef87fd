/*
 * Opens VContactProfile with an id, a type, a read-only flag, the previous screen name and id
 * under BEFORE and BEFOREID, and an outbox key.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VContactProfile;
import com.garmetix.view.VOutBox;

public class VContactProfileIntent extends Intent {

	public VContactProfileIntent(Context from, long id,String type,boolean readonly,String before,long beforeid,String outbox) {
		super(from, VContactProfile.class);
		 putExtra(Parameters.READONLY, readonly);

		 putExtra("id",id);
		 putExtra("type", type);
		putExtra(Parameters.BEFORE, before);
		putExtra(Parameters.BEFOREID, beforeid);
		// The outbox key is the one extra this profile intent adds beyond the account and center
		// variants.
		putExtra(VOutBox.OUTBOX, outbox);
		
	}
}
