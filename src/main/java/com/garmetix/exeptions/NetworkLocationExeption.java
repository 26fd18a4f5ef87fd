/*
 * Checked exception whose message is the R.string.NetworkLocation text, read from the given
 * Context's resources.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

public class NetworkLocationExeption extends GarmetixException {

	private static final long	serialVersionUID	= 1773821986170629116L;

	public NetworkLocationExeption(Context con) {
		super(con.getResources().getString(R.string.NetworkLocation));
	}

}
