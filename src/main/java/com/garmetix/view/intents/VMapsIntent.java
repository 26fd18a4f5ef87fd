/*
 * Opens VMaps with a tab name, an id, a type, a child id and a category. Only the category uses a
 * Parameters constant; the other keys are literal strings.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VMaps;

public class VMapsIntent extends Intent {

	
	
	public VMapsIntent(Context from,String tabHost,String type,long child_id,long id,String category) {
		super(from,	VMaps.class);
		
		 putExtra("tab", tabHost);
		 putExtra("id", id);
		 putExtra("type", type);
		 putExtra("child_id", child_id);
		 putExtra(Parameters.CATEGORY, category);
		 
	}

	
	
}
