package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

/**
 * when GPS is turned off on device
 */
public class GPSIsOffExepction extends GarmetixException {
	

	private static final long	serialVersionUID	= 3993793942554797057L;

	/**
	 * The message is the localized sGpsISoff string.
	 */
	public GPSIsOffExepction(Context con) {
		super(con.getResources().getString(R.string.sGpsISoff));
	}

}
