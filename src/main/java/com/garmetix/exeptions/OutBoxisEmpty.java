package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

/**
 * This exception will be shown to user when outBox is empty
 */
public class OutBoxisEmpty extends GarmetixException {

	private static final long	serialVersionUID	= -6362976725914243094L;

	/**
	 * The message is the localized sOutBoxisEmpty string.
	 */
	public OutBoxisEmpty(Context con) {
		super(con.getResources().getString(R.string.sOutBoxisEmpty));
	}
}
