/*
 * Explicit intent that opens the VFootwork screen with no extras attached.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.view.VFootwork;

public class VFootworkIntent extends Intent{

	public VFootworkIntent(Context from) {
		super(from, VFootwork.class);

	}
}
