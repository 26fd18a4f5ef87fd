/*
 * Opens VAddCenter with a center id and an outbox key as extras.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VAddCenter;
import com.garmetix.view.VOutBox;

public class VAddCenterIntent extends Intent {

	public VAddCenterIntent(Context from, long centerID,String outbox) {
		super(from, VAddCenter.class);

		 // The center id is stored under the CUSTOMERID key, so that key is where VAddCenter finds
		 // it.
		 putExtra(Parameters.CUSTOMERID, centerID);
		putExtra(VOutBox.OUTBOX, outbox);
		
		
	}

	

}
