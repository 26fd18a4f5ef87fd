/*
 * Builds the explicit intent for the VQRCodeScan screen, packing retail, visit, contact and record
 * IDs, a read-only flag, a before flag, the caller's name and an outbox string as extras.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VOutBox;
import com.garmetix.view.VQRCodeScan;

public class VQrCodeScanIntent extends Intent {

    public VQrCodeScanIntent(Context packageContext, long retail_id, long visitID,boolean readOnly, long id,
                             String fromActivity,String outbox,long contactId, boolean before) {
        super(packageContext, VQRCodeScan.class);
        putExtra(Parameters.RETAIL_ID, retail_id);
        putExtra(Parameters.READONLY,readOnly);
        putExtra(Parameters.VISIT_ID,visitID);
        putExtra(Parameters.CONTACTID, contactId);
        // These two keys are string literals rather than Parameters constants, so the receiving
        // screen must read exactly "id" and "type".
        putExtra("id", id);
        putExtra("type", fromActivity);
        putExtra(VOutBox.OUTBOX,outbox);
        putExtra(Parameters.BEFORE,before);
    }
}
