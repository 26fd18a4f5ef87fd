/*
 * Builds the explicit intent for the VRequestList screen, carrying the contact ID plus the
 * caller's name and record ID under the literal keys "type" and "id".
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VRequestList;

public class VRequestListIntent extends Intent {
    public VRequestListIntent(Context packageContext, long contact_id, long id, String fromActivity) {
        super(packageContext, VRequestList.class);
        putExtra(Parameters.CONTACTID,contact_id);
        putExtra("type",fromActivity);
        putExtra("id",id);
    }
}
