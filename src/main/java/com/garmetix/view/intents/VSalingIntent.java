/*
 * Builds the explicit intent for the VSalingCustomer screen, carrying the customer ID, campaign,
 * channel and the calling screen's name as extras.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VSalingCustomer;

public class VSalingIntent  extends Intent{
    public VSalingIntent(Context packageContext, long customerId,String campaign,String fromActivity,String channel) {
        super(packageContext, VSalingCustomer.class);
        putExtra(Parameters.CUSTOMERID, customerId);
        putExtra(Parameters.CAMPAIGN, campaign);
        putExtra("type", fromActivity);
        putExtra(Parameters.CHANNEL, channel);
    }

    /**
     * Returns the constant -1 whatever extras were stored.
     */
    public long getID(){
        return -1;
    }
}
