/*
 * Checked exception whose message is the R.string.bad_network text, resolved through the Context
 * passed to the constructor.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

/**
 * @category Bad Network
 */
public class BadNetworkException extends GarmetixException {

	private static final long	serialVersionUID	= 723809674840460517L;

	public BadNetworkException(Context con) {
		super(con.getResources().getString(R.string.bad_network));
	}

}
