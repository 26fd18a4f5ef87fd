/*
 * Checked exception with the R.string.ServiceUnavailable text; ServerException.getException throws
 * it for both status 503 and status 504.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

/**
 * Gets a 503 or 504 message from the server
 */
public class ServiceUnavailableException extends GarmetixException {

	private static final long	serialVersionUID	= 8857691779469601799L;

	public ServiceUnavailableException(Context con) {
		super(con.getResources().getString(R.string.ServiceUnavailable));
	}
}
