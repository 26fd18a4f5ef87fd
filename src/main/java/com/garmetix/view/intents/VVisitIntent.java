/*
 * Builds the explicit intent for the VVisit screen in two forms. The first carries the full visit
 * context (account, customer, contact, address, category, task and event IDs) with the visit ID
 * set to 0. The second carries an existing visit ID, a read-only flag and the tab to select. Both
 * add the caller's name, record ID, visit type argument and outbox string.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VOutBox;
import com.garmetix.view.VVisit;

public class VVisitIntent extends Intent {
    public VVisitIntent(Context packageContext, long accountID, long customerId,
                        long contactId, long addressId, long category, String visitType, long id,String fromActivity,String outbox
                        ,long taskId, long eventId){
        super(packageContext, VVisit.class);
        putExtra(Parameters.ACCOUNTID, accountID);
        putExtra(Parameters.CUSTOMERID, customerId);
        putExtra(Parameters.CONTACTID, contactId);
        putExtra(Parameters.ADDRESSID, addressId);
        putExtra(Parameters.CATEGORY, category);
        putExtra("visit_type", visitType);
        putExtra(Parameters.VISIT_ID, 0);
        putExtra("id", id);
        putExtra("type", fromActivity);
        putExtra(VOutBox.OUTBOX,outbox);
        putExtra(Parameters.TASK,taskId);
        putExtra(Parameters.EVENT, eventId);
    }

    /**
     * Each extra this overload needs is written directly on this intent; the account, customer,
     * contact, address, category, task and event keys set by the first constructor are not present
     * here.
     */
    public VVisitIntent(Context packageContext,String tabSelected, long visitID,boolean readOnly, String visitType, long id,String fromActivity,String outbox){
        super(packageContext, VVisit.class);
        new VVisitIntent(packageContext, 0,0,0,0,0,visitType, id,fromActivity,outbox,0,0);
        putExtra(Parameters.READONLY,readOnly);
        putExtra(Parameters.TABSELECTED, tabSelected);
        putExtra(Parameters.VISIT_ID,visitID);
        putExtra("id", id);
        putExtra("type", fromActivity);
        putExtra(VOutBox.OUTBOX,outbox);
    }

    /**
     * Returns the constant -1 without reading any extra.
     */
    public long getID(){
        return -1;
    }
}
