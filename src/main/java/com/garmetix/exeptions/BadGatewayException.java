package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

/**
 * Gets a 502 message from the server This means The gateway has received an
 * invalid response from the inbound server it accessed in attempting to fulfill
 * the request.
 */
public class BadGatewayException extends GarmetixException {

	private static final long	serialVersionUID	= -2780294744646887198L;

	/**
	 * ServerException.getException throws this for status code 502.
	 */
	public BadGatewayException(Context con) {
		super(con.getResources().getString(R.string.BadGateway));
	}

}
