/*
 * Opens VCenterProfile with an id, a type, a read-only flag, and the previous screen name and id
 * under BEFORE and BEFOREID.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VCenterProfile;

public class VCenterProfileIntent extends Intent {

	public VCenterProfileIntent(Context from, long id,String type,boolean readonly,String before,long beforeid) {
		super(from, VCenterProfile.class);
		 putExtra(Parameters.READONLY, readonly);

		 putExtra("id",id);
		 putExtra("type", type);
		putExtra(Parameters.BEFORE, before);
		// beforeid is a long, while before is a String naming the screen to return to.
		putExtra(Parameters.BEFOREID, beforeid);
		
	}
}
