/*
 * Builds the explicit intent for the VUpdate screen with a single boolean started flag.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VUpdate;

public class VUpdateIntent extends Intent {

    public VUpdateIntent(Context packageContext, boolean started) {
        super(packageContext, VUpdate.class);
        putExtra(Parameters.STARTED, started);
    }
}
