/*
 * Builds the explicit intent for the VTuterial screen, carrying only the calling screen's name
 * under "type" and a before string.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VTuterial;

public class VTuterialIntent  extends Intent {

    public VTuterialIntent(Context packageContext, String fromActivity, String before) {
        super(packageContext, VTuterial.class);
        putExtra("type", fromActivity);
        putExtra(Parameters.BEFORE, before);
    }
}
