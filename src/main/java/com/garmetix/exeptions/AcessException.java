/*
 * Checked exception whose message is the R.string.AcessException text;
 * ServerException.getException throws it for HTTP status 403.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

public class AcessException extends GarmetixException {

	private static final long	serialVersionUID	= -5680586761180367430L;

	public AcessException(Context con) {
		super(con.getResources().getString(
				R.string.AcessException));
	}
}
