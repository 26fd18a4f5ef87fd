/*
 * Checked exception carrying the R.string.sTimeisNotCorrect text, read through the given Context's
 * resources when constructed.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

public class AutoTimeException extends GarmetixException {
	private static final long	serialVersionUID	= -4624551054177815365L;

	public AutoTimeException(Context con) {
		super(con.getResources().getString(R.string.sTimeisNotCorrect));

	}

}
