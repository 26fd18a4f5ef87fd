/*
 * Checked exception with the R.string.Unauthorized text; ServerException.getException throws it
 * when the response status is 401.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

/**
 * Gets a 401 error from the server
 */
public class UnauthorizedException extends GarmetixException {

	private static final long	serialVersionUID	= -8982566996721776640L;

	public UnauthorizedException(Context con) {
		super(con.getResources().getString(R.string.Unauthorized));
	}
}
