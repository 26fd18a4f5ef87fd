/*
 * Opens VOutBoxInvalid with no extras, and getID always returns -1.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.view.VOutBoxInvalid;

public class VOutboxInvalidIntent extends Intent {

	public VOutboxInvalidIntent(Context from) {
		super(from, VOutBoxInvalid.class);
	}


	/**
	 * Returns the constant -1 regardless of the intent's contents.
	 */
	public long getID() {
		return -1;
	}
	}
