/*
 * Explicit intent that opens VChangePassword and carries no extras.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.view.VChangePassword;

public class VChangePasswordIntent extends Intent {


	public VChangePasswordIntent(Context from) {
		super(from, VChangePassword.class);
	}

	
}
