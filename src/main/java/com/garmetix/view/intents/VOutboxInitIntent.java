/*
 * Opens VOutBoxInit with no extras, and getID always returns -1.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.view.VOutBoxInit;

public class VOutboxInitIntent extends Intent {

	public VOutboxInitIntent(Context from) {
		super(from, VOutBoxInit.class);
	}


	/**
	 * Returns the constant -1 regardless of the intent's contents.
	 */
	public long getID() {
		return -1;
	}
	}
