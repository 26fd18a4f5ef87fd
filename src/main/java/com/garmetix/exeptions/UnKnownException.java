/*
 * Thrown by ServerException.getException for any status it does not map; the message is the
 * R.string.UnKnown text, a colon, then the code.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

public class UnKnownException extends GarmetixException {

	private static final long	serialVersionUID	= 7238096748404605178L;

	public UnKnownException(String code, Context con) {
		super(con.getResources().getString(R.string.UnKnown) + ":" + code);
	}
}
