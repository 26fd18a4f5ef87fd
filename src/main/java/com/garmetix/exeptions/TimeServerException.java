/*
 * Checked exception whose message is the R.string.timeServereror text, resolved through the
 * supplied Context.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

public class TimeServerException extends GarmetixException {

	private static final long	serialVersionUID	= -8186397733565101365L;

	public TimeServerException(Context con) {
		super(con.getResources().getString(R.string.timeServereror));
	}
}
