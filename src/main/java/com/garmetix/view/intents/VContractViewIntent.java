/*
 * Opens VContractView with the contract id, read-only flag, id, type and outbox key, the same set
 * as the shorter VContractIntent constructor.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VContractView;
import com.garmetix.view.VOutBox;

public class VContractViewIntent extends Intent {

	public VContractViewIntent(Context from, long contractId,boolean readonly,long id,String type,String outbox) {
		super(from, VContractView.class);
		 putExtra(Parameters.CONTRACTID, contractId);
		 putExtra(Parameters.READONLY, readonly);
		 putExtra("id",id);
		 putExtra("type", type);
		 putExtra(VOutBox.OUTBOX, outbox);

	}
}
