/*
 * Opens VFeedBack with a single extra: the long message value under the FEEDBACK key.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VFeedBack;

public class VAddFeedBackIntent extends Intent {

	public VAddFeedBackIntent(Context from, long message) {
		super(from, VFeedBack.class);

		 putExtra(Parameters.FEEDBACK, message);
		
	}
}
