/*
 * Checked exception carrying the R.string.power_saving_exception text, looked up via the supplied
 * Context's resources.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

public class PowerSavingException extends GarmetixException {
	
	private static final long	serialVersionUID	= -5680586761180367430L;
	
	public PowerSavingException(Context con){
		super(con.getResources().getString(R.string.power_saving_exception));
	}
}
