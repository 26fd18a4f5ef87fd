/*
 * Checked exception with the R.string.NotFoundException text; ServerException.getException throws
 * it for status 404.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

public class NotFoundException extends GarmetixException {

	private static final long	serialVersionUID	= 3592126526169604192L;

	public NotFoundException(Context con) {
		super(con.getResources().getString(
				R.string.NotFoundException));
	}
}
