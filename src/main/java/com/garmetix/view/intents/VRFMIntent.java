/*
 * Builds the explicit intent for the VRFM screen, with the customer ID as its only extra.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VRFM;

public class VRFMIntent extends Intent {
    public VRFMIntent(Context packageContext, long customerId){
        super(packageContext, VRFM.class);
        putExtra(Parameters.CUSTOMERID, customerId);
    }

    /**
     * Returns the constant -1 and reads none of the extras.
     */
    public long getID(){
        return -1;
    }
}
