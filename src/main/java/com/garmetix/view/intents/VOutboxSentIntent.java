/*
 * Opens VOutBoxSent with no extras, and getID always returns -1.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.view.VOutBoxSent;

public class VOutboxSentIntent extends Intent {

	public VOutboxSentIntent(Context from) {
		super(from, VOutBoxSent.class);
	}


	/**
	 * Returns the constant -1 regardless of the intent's contents.
	 */
	public long getID() {
		return -1;
	}
	}
