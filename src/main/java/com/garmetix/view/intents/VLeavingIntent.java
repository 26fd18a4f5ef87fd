/*
 * Explicit intent that opens the VLeave screen and carries no extras.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.view.VLeave;

public class VLeavingIntent extends Intent {

	
	public VLeavingIntent(Context from) {
		super(from, VLeave.class);
		
	}

	
}
