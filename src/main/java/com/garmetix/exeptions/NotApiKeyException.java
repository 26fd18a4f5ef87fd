/*
 * Checked exception whose message is the R.string.not_api_key text, resolved through the supplied
 * Context.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

public class NotApiKeyException extends GarmetixException {

	private static final long	serialVersionUID	= -3604823855918591939L;

	public NotApiKeyException(Context con) {
		super(con.getResources().getString(
				R.string.not_api_key));
	}
}
