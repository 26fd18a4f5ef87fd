/*
 * Builds the explicit intent for the VSaleSixMonth screen, passing only the customer ID as a long
 * extra under Parameters.CUSTOMERID.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VSaleSixMonth;

public class VSaleSixMonthIntent  extends Intent{
    public VSaleSixMonthIntent(Context packageContext, long customerId) {
        super(packageContext, VSaleSixMonth.class);
        putExtra(Parameters.CUSTOMERID, customerId);
    }
}
