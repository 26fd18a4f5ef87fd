/*
 * Opens VAddSection with a section id, the id of its center and an outbox key.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VAddSection;
import com.garmetix.view.VOutBox;

public class VAddSectionIntent extends Intent {

	public VAddSectionIntent(Context from, long centerId,long sectionId,String outbox) {
		super(from, VAddSection.class);

		 // The parameters arrive as center then section, but put order is irrelevant because the
		 // reader looks each one up by key.
		 putExtra(Parameters.SECTIONID, sectionId);
		 putExtra(Parameters.CENTERID, centerId);
		putExtra(VOutBox.OUTBOX, outbox);
		
		
	}
}
