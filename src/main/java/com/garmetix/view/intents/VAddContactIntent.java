/*
 * Explicit intent for VAddContact with two constructors. Both pack contact, customer, address and
 * visit ids, an outbox key, a center flag and a contact-to-contact flag. The longer constructor
 * also adds task details.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VAddContact;
import com.garmetix.view.VOutBox;

public class VAddContactIntent extends Intent {

	/**
	 * contactId is stored under CONTACTID and contactID under CONTACTID2. The two names differ
	 * only in case, so argument order decides which key each value lands in.
	 */
	public VAddContactIntent(Context from, long contactId, long customerId,String outbox,boolean isCenter,long visitID,long contactID,boolean contact_contact,long addressid) {
		super(from, VAddContact.class);

		 putExtra(Parameters.CONTACTID, contactId);
			putExtra(Parameters.CUSTOMERID, customerId);
			
			
			putExtra(VOutBox.OUTBOX, outbox);
			putExtra(Parameters.ISCENTER, isCenter);
			putExtra(Parameters.VISIT_ID, visitID);
			putExtra(Parameters.CONTACT_TO_CONTACT, contact_contact);
			putExtra(Parameters.CONTACTID2, contactID);
			 putExtra(Parameters.ADDRESSID, addressid);
		
	}

	/**
	 * Puts the same extras as the shorter constructor, then adds TASKDETAIL and TASKID. An intent
	 * built by the shorter one has neither key, so the reader gets its own defaults for them.
	 */
	public VAddContactIntent(Context from, long contactId, long customerId,String outbox,boolean isCenter,long visitID,long contactID,boolean contact_contact,long addressid,boolean taskDetail,long taskId) {
		super(from, VAddContact.class);

		 putExtra(Parameters.CONTACTID, contactId);
			putExtra(Parameters.CUSTOMERID, customerId);
			
			
			putExtra(VOutBox.OUTBOX, outbox);
			putExtra(Parameters.ISCENTER, isCenter);
			putExtra(Parameters.VISIT_ID, visitID);
			putExtra(Parameters.CONTACT_TO_CONTACT, contact_contact);
			putExtra(Parameters.CONTACTID2, contactID);
			 putExtra(Parameters.ADDRESSID, addressid);
			putExtra(Parameters.TASKDETAIL, taskDetail);
		putExtra(Parameters.TASKID, taskId);
	}

	
}
