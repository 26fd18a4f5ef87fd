/*
 * Builds the explicit intent for the VSectionProfile screen. The visitID argument is stored under
 * SECTIONID, and the caller's name and ID go under BEFORE and BEFOREID, so readers must use those
 * keys.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VSectionProfile;

public class VSectionProfileIntent extends Intent {

    public VSectionProfileIntent(Context packageContext, long centerID, long visitID, String fromActivity, long id) {
        super(packageContext, VSectionProfile.class);
        putExtra(Parameters.CENTERID, centerID);
        putExtra(Parameters.SECTIONID, visitID);
        putExtra(Parameters.BEFORE, fromActivity);
        putExtra(Parameters.BEFOREID, id);
    }
}
