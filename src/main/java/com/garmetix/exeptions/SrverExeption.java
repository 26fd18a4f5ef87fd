package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

/**
 * Gets a message from the server and show it to user
 */
public class SrverExeption extends GarmetixException {

	private static final long	serialVersionUID	= 2497653165514718876L;

	public SrverExeption(String mesage, Context con) {

		// Only an exactly empty message falls back to the default text; null is passed through
		// unchanged.
		super("".equals(mesage)
				? con.getResources().getString(R.string.ServerError)
				: mesage);
	}

	public SrverExeption(Context con) {
		super(con.getResources().getString(R.string.ServerError));

	}
}
