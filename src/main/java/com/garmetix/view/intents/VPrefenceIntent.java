/*
 * Explicit intent that opens the VPrefrence screen and carries no extras.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.view.VPrefrence;

public class VPrefenceIntent extends Intent {

	public VPrefenceIntent(Context from) {
		super(from, VPrefrence.class);
		
	}
}
