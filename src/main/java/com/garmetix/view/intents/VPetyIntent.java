/*
 * Opens VPety with a single long extra, the given id, stored under the PETTY key.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VPety;

public class VPetyIntent extends Intent {

	public VPetyIntent(Context from, long id) {
		super(from, VPety.class);
		 putExtra(Parameters.PETTY, id);
		
	}
}
