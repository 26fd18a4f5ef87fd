/*
 * Puts the same seven extras under the same keys as VContactProfileIntent, but targets
 * VContactRelatedProfile.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VContactRelatedProfile;
import com.garmetix.view.VOutBox;

public class VContactRelatedProfileIntent extends Intent {

	public VContactRelatedProfileIntent(Context from, long id,String type,boolean readonly,String before,long beforeid,String outbox) {
		super(from, VContactRelatedProfile.class);
		 // The read-only flag is a boolean, so the screen must read it with getBooleanExtra under
		 // READONLY.
		 putExtra(Parameters.READONLY, readonly);
		 putExtra("id",id);
		 putExtra("type", type);
		 putExtra(Parameters.BEFORE, before);
		 putExtra(Parameters.BEFOREID, beforeid);
		 putExtra(VOutBox.OUTBOX, outbox);
		
	}
}
