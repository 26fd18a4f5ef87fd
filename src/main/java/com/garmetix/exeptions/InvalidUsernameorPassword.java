/*
 * Checked exception carrying the R.string.sUserNameOrPasswordiswrong text as its message, resolved
 * through the Context given to the constructor.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

public class InvalidUsernameorPassword extends GarmetixException {

	private static final long	serialVersionUID	= -3604823855918591939L;

	public InvalidUsernameorPassword(Context con) {
		super(con.getResources().getString(
				R.string.sUserNameOrPasswordiswrong));
	}
}
