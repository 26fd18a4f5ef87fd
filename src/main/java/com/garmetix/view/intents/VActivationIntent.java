/*
 * Opens the VLogin screen with a single "type" string extra and no other data.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.view.VLogin;

public class VActivationIntent extends Intent {

	public VActivationIntent(Context from, String type) {
		super(from, VLogin.class);
		 putExtra("type", type);
	}
}
