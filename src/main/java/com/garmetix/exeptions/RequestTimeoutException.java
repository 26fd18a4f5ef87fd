/*
 * Checked exception with the R.string.RequestTimeout text as its message;
 * ServerException.getException throws it when the status is 408.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

/**
 * Gets a 408 message from the server
 */
public class RequestTimeoutException extends GarmetixException {

	private static final long	serialVersionUID	= 2393092120978347376L;

	public RequestTimeoutException(Context con) {
		super(con.getResources().getString(R.string.RequestTimeout));
	}

}
