/*
 * Opens VOutBoxSending with no extras, and getID always returns -1.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.view.VOutBoxSending;

public class VOutboxSendingIntent extends Intent {

	public VOutboxSendingIntent(Context from) {
		super(from, VOutBoxSending.class);
	}


	/**
	 * Returns the constant -1 regardless of the intent's contents.
	 */
	public long getID() {
		return -1;
	}
	}
