/*
 * Checked exception whose message is the R.string.NotValidToSendException text, read from the
 * given Context's resources.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

public class NotValidToSendException extends GarmetixException {
	private static final long	serialVersionUID	= 7731424689764351792L;

	public NotValidToSendException(Context con) {
		super(con.getResources().getString(R.string.NotValidToSendException));
	}
}
