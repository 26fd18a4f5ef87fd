/*
 * Checked exception with the R.string.BlockedUser text as its message;
 * ServerException.getException throws it for status 435.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

/**
 * Gets a 435 error from the server
 */
public class BlockedAccountException extends GarmetixException {

	private static final long	serialVersionUID	= -1643210489200028815L;

	public BlockedAccountException(Context con) {
		super(con.getResources().getString(R.string.BlockedUser));
	}
}
