/*
 * Builds the explicit intent for the VSelection screen, where one long constructor packs the whole
 * selection context into extras: category, date, task, request, contact, center, customer, address
 * and event values, plus the support, segmentation and marketing flags. Both overloads take the
 * same leading parameters and write identical keys for them; the second also adds TASKDETAIL and
 * TASKID. Primitive extras keep their Java type, so the receiver must read day, month and year as
 * ints, IDs as longs and flags as booleans.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VSelection;

public class VSelectionIntent extends Intent {

    /**
     * Parameters are positional, and many neighbours share a type (adjacent booleans or longs).
     * Swapping two at a call site still compiles and stores a value under the wrong key. For
     * example, passing contactId where requestId belongs puts the contact ID under REQUESTID.
     */
    public VSelectionIntent(Context packageContext, String category, int day, int mounth, int year,
                            boolean task, boolean request, long requestId,boolean relatedB2BCustomer, long contactId,
                            boolean isCenter, long centerId, boolean relatedB2BCustomer_customer, long customerId,
                            long selectedDate, long addressId, boolean isCenterToContact,boolean support,boolean segmentation,
                            boolean marketing,boolean event, long eventID, String type, long eventContactId,
                            long contactAddressId, boolean hasInvited, long centerAddressId) {
        super(packageContext, VSelection.class);
        putExtra(Parameters.CATEGORY, category);
        putExtra(Parameters.DAY, day);
        putExtra(Parameters.MOUNTH, mounth);
        putExtra(Parameters.YEAR, year);
        // TASK here holds a boolean flag, whereas VSelectDayByCalIntent and VTaskDetailIntent put
        // a long task ID under the same key, so the reader has to know which intent it got.
        putExtra(Parameters.TASK, task);
        putExtra(Parameters.REQUEST, request);
        putExtra(Parameters.REQUESTID, requestId);
        putExtra(Parameters.RELATEDB2BCUSTOMER, relatedB2BCustomer);
        putExtra(Parameters.CONTACTID,contactId);
        putExtra(Parameters.ISCENTER, isCenter);
        putExtra(Parameters.CENTERID, centerId);
        putExtra(Parameters.RELATEDB2BCUSTOMER_CUSTOMER, relatedB2BCustomer_customer);
        putExtra(Parameters.CUSTOMERID, customerId);
        // selectedDate is a long, stored separately from the int day, month and year extras; both
        // are written, and nothing here checks that they agree.
        putExtra(Parameters.SELECTEDDATE,selectedDate);
        putExtra(Parameters.ADDRESSID, addressId);
        putExtra(Parameters.ISCENTERTOCONTACT, isCenterToContact);
        putExtra(Parameters.SUPPORT, support);
        putExtra(Parameters.SEQGMENTATION, segmentation);
        putExtra(Parameters.MARKETING, marketing);
        putExtra(Parameters.EVENT, event);
        putExtra(Parameters.EVENTID,eventID);
        // The caller's name uses the literal key "type", as several other intents in this package
        // do, rather than a Parameters constant.
        putExtra("type", type);
        putExtra(Parameters.EVENT_CONTACTID,eventContactId);
        putExtra(Parameters.CONTACTADDRESSID,contactAddressId);
        putExtra(Parameters.HAS_INVITED,hasInvited);
        putExtra(Parameters.CENTERADDRESSID,centerAddressId);
    }
    /**
     * Same as the constructor above, extended with a task-detail flag and the task's ID; the
     * shorter overload never writes these two keys, so a screen that needs them must be opened
     * through this one.
     */
    public VSelectionIntent(Context packageContext, String category, int day, int mounth, int year,
                            boolean task, boolean request, long requestId,boolean relatedB2BCustomer, long contactId,
                            boolean isCenter, long centerId, boolean relatedB2BCustomer_customer, long customerId,
                            long selectedDate, long addressId, boolean isCenterToContact,boolean support,boolean segmentation,
                            boolean marketing,boolean event, long eventID, String type, long eventContactId,
                            long contactAddressId, boolean hasInvited, long centerAddressId, boolean taskDetail, long taskId) {
        super(packageContext, VSelection.class);
        putExtra(Parameters.CATEGORY, category);
        putExtra(Parameters.DAY, day);
        putExtra(Parameters.MOUNTH, mounth);
        putExtra(Parameters.YEAR, year);
        putExtra(Parameters.TASK, task);
        putExtra(Parameters.REQUEST, request);
        putExtra(Parameters.REQUESTID, requestId);
        putExtra(Parameters.RELATEDB2BCUSTOMER, relatedB2BCustomer);
        putExtra(Parameters.CONTACTID,contactId);
        putExtra(Parameters.ISCENTER, isCenter);
        putExtra(Parameters.CENTERID, centerId);
        putExtra(Parameters.RELATEDB2BCUSTOMER_CUSTOMER, relatedB2BCustomer_customer);
        putExtra(Parameters.CUSTOMERID, customerId);
        putExtra(Parameters.SELECTEDDATE,selectedDate);
        putExtra(Parameters.ADDRESSID, addressId);
        putExtra(Parameters.ISCENTERTOCONTACT, isCenterToContact);
        putExtra(Parameters.SUPPORT, support);
        putExtra(Parameters.SEQGMENTATION, segmentation);
        putExtra(Parameters.MARKETING, marketing);
        putExtra(Parameters.EVENT, event);
        putExtra(Parameters.EVENTID,eventID);
        putExtra("type", type);
        putExtra(Parameters.EVENT_CONTACTID, eventContactId);
        putExtra(Parameters.CONTACTADDRESSID, contactAddressId);
        putExtra(Parameters.HAS_INVITED, hasInvited);
        putExtra(Parameters.CENTERADDRESSID, centerAddressId);
        putExtra(Parameters.TASKDETAIL, taskDetail);
        // The long task ID goes under TASKID, while TASK still carries the boolean from the task
        // parameter.
        putExtra(Parameters.TASKID, taskId);
    }
}
