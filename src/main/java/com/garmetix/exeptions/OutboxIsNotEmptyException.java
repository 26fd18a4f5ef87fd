/*
 * Checked exception whose message is the R.string.sOutBoxisNotEmpty text, resolved through the
 * Context given at construction.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

public class OutboxIsNotEmptyException extends GarmetixException {

	private static final long	serialVersionUID	= -5137822223024412924L;

	public OutboxIsNotEmptyException(Context con) {
		super(con.getResources().getString(R.string.sOutBoxisNotEmpty));
	}
}
