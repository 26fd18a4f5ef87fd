/*
 * Checked exception whose message is the R.string.SNetworkIsUnable text; the Context passed in is
 * used only to look up that string.
 */
package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

/**
 * is called when network(WiFi,bluetooth,BaseStation) was disabled
 */
public class NetworkUnAvailableException extends GarmetixException{

	
	private static final long	serialVersionUID	= 8402590801482718322L;

	public  NetworkUnAvailableException(Context con) {
		super(con.getResources().getString(R.string.SNetworkIsUnable));
	}
}
