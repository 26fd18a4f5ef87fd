/*
 * Explicit intent for the VAccountProfile screen: it packs the record id, its type, a read-only
 * flag, and the screen name and id to return to as extras.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VAccountProfile;

public class VAccountProfileIntent extends Intent {

	public VAccountProfileIntent(Context from, long id,String type,boolean readonly,String before,long beforeid) {
		super(from, VAccountProfile.class);
		 putExtra(Parameters.READONLY, readonly);

		 // The id and type use literal string keys instead of Parameters constants, so the
		 // receiver must use the same literals.
		 putExtra("id",id);
		 putExtra("type", type);
		putExtra(Parameters.BEFORE, before);
		putExtra(Parameters.BEFOREID, beforeid);
	}

	

}
