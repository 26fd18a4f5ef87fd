/*
 * Builds the explicit intent for the VSupport screen with the customer ID, the calling screen's
 * name under "type" and a before string.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VSupport;

public class VSupportIntent extends Intent {
    public VSupportIntent(Context packageContext, long customerId,String fromActivity,String before) {
        super(packageContext, VSupport.class);
        putExtra(Parameters.CUSTOMERID, customerId);
        putExtra("type", fromActivity);
        putExtra(Parameters.BEFORE, before);
    }

    /**
     * Returns the constant -1 without reading any extra.
     */
    public long getID(){
        return -1;
    }
}
