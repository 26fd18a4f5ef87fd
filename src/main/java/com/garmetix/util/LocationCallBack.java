/*
 * Receives the outcome of a location request: a Location on success, or a GarmetixException on
 * failure.
 */
package com.garmetix.util;

import android.location.Location;

import com.garmetix.exeptions.GarmetixException;

public interface LocationCallBack {

	public void onLocationReceived(Location location);
	public void onLocationError(GarmetixException se);
}
