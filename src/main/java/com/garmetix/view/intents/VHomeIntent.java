/*
 * Explicit intent that opens the VHome screen and carries no extras.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.view.VHome;

public class VHomeIntent extends Intent {

	
	public VHomeIntent(Context from) {
		super(from,	VHome.class);
		
	}
}
