/*
 * Checked exception whose message is the R.string.sGPSisNotAvaiable text, looked up from the
 * supplied Context's resources at construction.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

/**
 * when GPS receiver are not avaiable
 */
public class GPSUnAvailableExepction extends GarmetixException {
	private static final long	serialVersionUID	= 3993793942554797057L;

	public GPSUnAvailableExepction(Context con) {
		super(con.getResources().getString(R.string.sGPSisNotAvaiable));
	}

}
