/*
 * Explicit intent that opens the VMission screen and carries no extras.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.view.VMission;

public class VMissionIntent extends Intent {

	public VMissionIntent(Context from) {
		super(from, VMission.class);

	}
}
