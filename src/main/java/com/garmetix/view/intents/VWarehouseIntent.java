/*
 * Builds the explicit intent for the VWarehouse screen in two forms. One is keyed by visit ID, and
 * the other by contract ID. Both add a read-only flag, the caller's name, a record ID and an
 * outbox string.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VOutBox;
import com.garmetix.view.VWarehouse;

public class VWarehouseIntent extends Intent {
    public VWarehouseIntent(Context packageContext, long contractId, long visitID,boolean readOnly, long id,String fromActivity,String outbox ,long contractAddressID, long orderId) {
        super(packageContext, VWarehouse.class);
        putExtra(Parameters.READONLY,readOnly);
        putExtra(Parameters.VISIT_ID,visitID);
        putExtra(Parameters.CONTACTID, contractAddressID);
        putExtra(Parameters.CUSTOMERID, orderId);
        putExtra("id", id);
        putExtra("type", fromActivity);
        putExtra(VOutBox.OUTBOX,outbox);

    }


    /**
     * Only this overload writes CONTRACTID, and only the other writes VISIT_ID, so the key that is
     * present shows which constructor built the intent.
     */
    public VWarehouseIntent(Context packageContext, long contractId,boolean readOnly, long id,String fromActivity,String outbox) {
        super(packageContext, VWarehouse.class);
        putExtra(Parameters.CONTRACTID,contractId);
        putExtra(Parameters.READONLY,readOnly);
        putExtra("id", id);
        putExtra("type", fromActivity);
        putExtra(VOutBox.OUTBOX, outbox);

    }
}
