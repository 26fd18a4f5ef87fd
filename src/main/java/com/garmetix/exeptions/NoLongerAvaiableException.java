/*
 * Checked exception with the R.string.NoLongerAvaiable text; ServerException.getException throws
 * it when the response status is 410.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

/**
 * Gets a 410 error from the server
 */
public class NoLongerAvaiableException extends GarmetixException {

	private static final long	serialVersionUID	= 7181387036214606060L;

	public NoLongerAvaiableException(Context con) {
		super(con.getResources().getString(R.string.NoLongerAvaiable));
	}
}
