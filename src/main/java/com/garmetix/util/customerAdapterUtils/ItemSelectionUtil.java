/*
 * Static handlers for list-item taps that link or unlink two stored records, open profile or
 * request screens, and build a dialog listing a contact's working times. Most toggles follow one
 * pattern: look up the link row; if none exists, create and save it with save(context, true),
 * paint the tapped view selected and return true. If the row exists and carries a positive server
 * id (SID), it is marked and saved with save(context, false), and an Outbox row tagged DELETE with
 * status SENDING is saved. Otherwise the row is removed locally. Each save or remove is wrapped so
 * a GarmetixException only goes to CrashReporter and the flow continues, so the view's background
 * and return value can change even when storage failed.
 */
package com.garmetix.util.customerAdapterUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalenderEventToGuest;
import com.garmetix.model.CaseEntity;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.CenterToCustomer;
import com.garmetix.model.CenterToCustomerDao;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactRelatedB2B;
import com.garmetix.model.ContactWorkingSchedule;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.view.CustomerRecycleAdoptor;
import com.garmetix.view.DialogShowContactAddress_B2b;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VContactWorkingTime;
import com.garmetix.view.VSupport;
import com.garmetix.view.intents.VCenterProfileIntent;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VCustomerRequestIntent;

import java.util.List;

/**
 * Has no fields or instance state; every member is static and takes its Context, and sometimes the
 * tapped View, from the caller.
 */
public class ItemSelectionUtil {
    /**
     * Hands the whole decision to CustomerToContactActions.adapterAction and returns its result
     * unchanged.
     */
    public static boolean setCustomerToContact(long caseID, long itemId, Context context) {
        return CustomerToContactActions.adapterAction(caseID, itemId, context);
    }

    /**
     * Roles of the ids as used here: contactID is the key passed to CaseEntityDao.load() and to
     * the request intent. In the contact or none branch, caseID is stored as the contact id. In
     * the customer branch, caseID is the customer key for the contact lookup, and the first linked
     * contact's id is stored. When the save path runs, the request screen opens afterwards.
     */
    public static void setContactForRequest(long caseID, String entityType, Context context, long contactID) {
        // entityType is matched against localized string resources, so callers must pass the same
        // resource text. A null or unmatched entityType makes the method do nothing.
        if (entityType != null && (entityType.equals(context.getResources().getString(R.string.SContact)) || entityType.equals(context.getResources().getString(R.string.none)))) {
            CaseEntity caseEntity_update = Garmetix.getDaoSession().getCaseEntityDao().load(contactID);
            // Needs both a loaded CaseEntity and caseID > 0. Otherwise nothing is saved and no
            // screen opens, with no message shown.
            if (caseEntity_update != null && caseID > 0) {
                caseEntity_update.setContact_id(caseID);
                try {
                    // A failed save is only reported, so the request screen below still opens even
                    // if the CaseEntity change was not stored.
                    DataBaseManager.instance(context).clear();
                    caseEntity_update.save(context, true);
                    DataBaseManager.instance(context).clear();
                } catch (GarmetixException exception) {
                    CrashReporter.saveCatchExceptions(exception);
                }
                VCustomerRequestIntent intent = new VCustomerRequestIntent(context, contactID, 0, false, 0, "CASE_ENTITY", "INIT", 0);
                context.startActivity(intent);
            }
        } else if (entityType != null && entityType.equals(context.getResources().getString(R.string.SCustomer))) {
            // Only the first row of this query is used; which contact that is depends on the order
            // the DAO returns.
            List<CustomerToContact> customerToContacts = Garmetix.getDaoSession()
                    .getCustomerToContactDao()._queryCustomer_CustomerToContact(caseID);
            // A customer with no linked contact, or whose first link has a null contact id, gets a
            // short toast. If the case entity is missing or caseID <= 0, this branch does nothing
            // and shows no toast.
            if (customerToContacts != null && customerToContacts.size() > 0 && customerToContacts.get(0).getContact_id() != null) {
                CaseEntity caseEntity_update = Garmetix.getDaoSession().getCaseEntityDao().load(contactID);
                if (caseEntity_update != null && caseID > 0) {
                    caseEntity_update.setContact_id(customerToContacts.get(0).getContact_id());
                    try {
                        DataBaseManager.instance(context).clear();
                        caseEntity_update.save(context, true);
                        DataBaseManager.instance(context).clear();
                    } catch (GarmetixException exception) {
                        CrashReporter.saveCatchExceptions(exception);
                    }
                    VCustomerRequestIntent intent = new VCustomerRequestIntent(context, contactID, 0, false, 0, "CASE_ENTITY", "INIT", 0);
                    context.startActivity(intent);
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.customer_no_contact), Toast.LENGTH_SHORT).show();
            }

        }

    }
    /**
     * Toggles a contact's guest row for an event and returns whether the contact ends up shown as
     * a guest. Example: no row gives a new row and true; a row with SID 42 stays, a toast is shown
     * and true is returned; a row with SID null or 0 is removed and false is returned.
     */
    public static boolean setEventGuest(Context context, long contact_id, View v,
                                        long eventID, boolean isContactInvite) {
        boolean changeState = false;
        // The guest row is found by the (contact, event) pair; at most one row is used.
        CalenderEventToGuest eventToGuest = DataBaseManager.instance(context).getEventGuest(context, contact_id, eventID);
        if (eventToGuest == null) {
            eventToGuest = new CalenderEventToGuest();
            eventToGuest.setContact_id(contact_id);
            eventToGuest.setEvent_id(eventID);
            // isContactInvite is stored only when the row is created; an existing row keeps its
            // has_invite value.
            eventToGuest.setHas_invite(isContactInvite);
            eventToGuest.setValid(true);
            changeState = true;
            try {
                DataBaseManager.instance(context).clear();
                eventToGuest.save(context, true);
                DataBaseManager.instance(context).clear();
            } catch (GarmetixException exception) {
                CrashReporter.saveCatchExceptions(exception);
            }
            // The background turns selected even if the save above threw.
            v.setBackgroundResource(R.drawable.layout_background_list_selected);
        } else {
            // A non-zero SID blocks removal. The view is repainted selected and true is returned,
            // so the caller keeps the item checked.
            if (eventToGuest.getSID() != null && eventToGuest.getSID() != 0) {
                changeState = true;
                v.setBackgroundResource(R.drawable.layout_background_list_selected);
                Toast.makeText(context, context.getResources().getString(R.string.SCANNOTREMVE), Toast.LENGTH_LONG).show();
            } else {
                try {
                    DataBaseManager.instance(context).clear();
                    eventToGuest.remove(context);
                    DataBaseManager.instance(context).clear();
                } catch (GarmetixException exception) {
                    CrashReporter.saveCatchExceptions(exception);
                }
                v.setBackgroundResource(R.drawable.layout_background_border);
            }
        }
        return changeState;
    }

    /**
     * Customer-side toggle for the B2B link between a contact and a customer. It acts only when
     * entityType is the customer string and both ids are positive; otherwise it returns false and
     * leaves v untouched.
     */
    public static boolean setRelatedB2BCustomer(Context context, long customerID, View v, String entityType, long contactID, long contactAddressId, long centerAddressId) {
        boolean changeState = false;
        if (entityType != null && entityType.equals(context.getResources().getString(R.string.SCustomer)) && customerID > 0 && contactID > 0)//add(customer in custome detail)
        {
            // Rows are looked up by the (contactID, customerID) pair; only the first one is used
            // in the edit branch below.
            List<ContactRelatedB2B> relatedB2BList = DataBaseManager.instance(context).LoadRelaredCustomers(contactID, customerID);
            if (relatedB2BList.size() == 0)//new b2b
            {
                ContactRelatedB2B contactRelatedB2B = new ContactRelatedB2B();
                contactRelatedB2B.setContact_id(contactID);
                // A positive contact address wins over a center address. Example: contactAddressId
                // 5 and centerAddressId 9 store contact address 5 and a null center address. If
                // both are 0, neither address is set.
                if (contactAddressId > 0) {
                    contactRelatedB2B.setContact_address_id(contactAddressId);
                    contactRelatedB2B.setCenter_address_id(null);
                } else if (centerAddressId > 0) {
                    contactRelatedB2B.setCenter_address_id(centerAddressId);
                    contactRelatedB2B.setContact_address_id(null);
                }
                contactRelatedB2B.setCustomer_id(customerID);
                contactRelatedB2B.setValid(true);
                contactRelatedB2B.setCreatedAt(DateTimeUtil.getCurrentDate());
                contactRelatedB2B.setUpdatedAt(DateTimeUtil.getCurrentDate());
                try {
                    contactRelatedB2B.save(context, true);
                } catch (GarmetixException exception) {
                    CrashReporter.saveCatchExceptions(exception);
                }
                // getId() is read after save, so the new row's id is passed on. The Activity cast
                // throws ClassCastException unless context is an Activity.
                CustomerRecycleAdoptor.setPercentageToB2b(context, contactRelatedB2B.getId(), (Activity) context);
                changeState = true;
                v.setBackgroundResource(R.drawable.layout_background_list_selected);
            } else//edit
            {
                // A positive SID means the row is not just removed: it is rewritten and queued for
                // a DELETE through the outbox.
                if (relatedB2BList.get(0).getSID() != null && relatedB2BList.get(0).getSID() > 0)//updating and calling webservices
                {
                    // Both link ids are set to 0, and the contact address becomes whatever
                    // contactAddressId was passed, including 0.
                    relatedB2BList.get(0).setContact_id(0l);
                    relatedB2BList.get(0).setCustomer_id(0l);
                    relatedB2BList.get(0).setContact_address_id(contactAddressId);
                    relatedB2BList.get(0).setValid(true);
                    relatedB2BList.get(0).setCreatedAt(DateTimeUtil.getCurrentDate());
                    relatedB2BList.get(0).setUpdatedAt(DateTimeUtil.getCurrentDate());
                    try {
                        // Saved with false, while newly created rows above use true; every toggle
                        // in this class keeps that split.
                        relatedB2BList.get(0).save(context, false);
                    } catch (GarmetixException exception) {
                        CrashReporter.saveCatchExceptions(exception);
                    }

                    try {
                        // If getOutboxes returns an existing entry for this record id and entity
                        // tag, that entry is overwritten instead of creating a new Outbox.
                        Outbox outbox = DataBaseManager.instance(context).getOutboxes(context, relatedB2BList.get(0).getId(), "CONTACT_RELATED_B2B");
                        if (outbox == null)
                            outbox = new Outbox();
                        // The customer id is read after it was set to 0 above, so this outbox
                        // stores 0.
                        outbox.setCustomer_id(relatedB2BList.get(0).getCustomer_id());
                        outbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
                        outbox.setCreatedAt(DateTimeUtil.getCurrentDate());
                        outbox.setRecord_id(relatedB2BList.get(0).getId());
                        outbox.setEntity("CONTACT_RELATED_B2B");
                        outbox.setValid(true);
                        // isDetail is false for the B2B and center-to-customer deletes; the
                        // center-to-contact deletes set it to true.
                        outbox.setIsDetail(false);
                        outbox.setStatus("SENDING");
                        outbox.setActointype("DELETE");
                        DataBaseManager.instance(context).clear();
                        outbox.save(context, false);
                        DataBaseManager.instance(context).clear();
                        // The result is false on every path of the edit branch. The view is
                        // repainted with the border even if the outbox save threw.
                        changeState = false;
                    } catch (GarmetixException exception) {
                        CrashReporter.saveCatchExceptions(exception);
                    }
                    v.setBackgroundResource(R.drawable.layout_background_border);
                } else {
                    changeState = false;
                    try {
                        // A null or non-positive SID takes this path: the row is removed with no
                        // outbox entry.
                        relatedB2BList.get(0).remove(context);
                    } catch (GarmetixException exception) {
                        CrashReporter.saveCatchExceptions(exception);
                    }
                    v.setBackgroundResource(R.drawable.layout_background_border);
                }
            }
        }
        return changeState;
    }


    /**
     * Toggles the link between a center and a customer. Nothing happens and false is returned
     * unless both ids are positive.
     */
    public static boolean setCenterToCustomer(Context context, long customerID, View v, long centerID) {
        boolean changeState = false;

        if (customerID > 0 && centerID > 0) {
            // The query filters on both center id and customer id, so each pair is handled
            // independently of the customer's other centers.
            List<CenterToCustomer> customerToContact = Garmetix.getDaoSession().getCenterToCustomerDao().queryBuilder()
                    .where(CenterToCustomerDao.Properties.Center_id.eq(centerID),
                            CenterToCustomerDao.Properties.Customer_id.eq(customerID))
                    .list();

            if (customerToContact.isEmpty())//add
            {
                CenterToCustomer customerToContacts_new = new CenterToCustomer();

                customerToContacts_new.setCenter_id(centerID);
                customerToContacts_new.setCustomer_id(customerID);
                customerToContacts_new.setValid(true);
                customerToContacts_new.setCreatedAt(DateTimeUtil.getCurrentDate());
                customerToContacts_new.setUpdatedAt(DateTimeUtil.getCurrentDate());

                try {
                    customerToContacts_new.save(context, true);
                } catch (GarmetixException exception) {
                    CrashReporter.saveCatchExceptions(exception);
                }
                changeState = true;
                v.setBackgroundResource(R.drawable.layout_background_list_selected);

            } else {
                // When duplicates exist, only the first returned row is toggled.
                CenterToCustomer customerToContacts = customerToContact.get(0);
                if (customerToContacts.getSID() != null && customerToContacts.getSID() > 0)//updating and calling webservices
                {
                    // This is a soft delete: is_deleted is set while valid stays true, unlike the
                    // center-to-contact toggles, which set valid to false.
                    customerToContacts.setIs_deleted(true);
                    customerToContacts.setValid(true);
                    customerToContacts.setUpdatedAt(DateTimeUtil.getCurrentDate());
                    try {
                        customerToContacts.save(context, false);
                    } catch (GarmetixException exception) {
                        CrashReporter.saveCatchExceptions(exception);
                    }
                    try {
                        // The outbox carries this row's customer id, which is left unchanged here,
                        // and is tagged "CENTER_TO_CUSTOMER".
                        Outbox outbox = DataBaseManager.instance(context).getOutboxes(context, customerToContacts.getId(), "CENTER_TO_CUSTOMER");
                        if (outbox == null)
                            outbox = new Outbox();
                        outbox.setCustomer_id(customerToContacts.getCustomer_id());
                        outbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
                        outbox.setCreatedAt(DateTimeUtil.getCurrentDate());
                        outbox.setRecord_id(customerToContacts.getId());
                        outbox.setEntity("CENTER_TO_CUSTOMER");
                        outbox.setValid(true);
                        outbox.setIsDetail(false);
                        outbox.setStatus("SENDING");
                        outbox.setActointype("DELETE");
                        DataBaseManager.instance(context).clear();
                        outbox.save(context, false);
                        DataBaseManager.instance(context).clear();
                        changeState = false;
                    } catch (GarmetixException exception) {
                        CrashReporter.saveCatchExceptions(exception);
                    }
                    v.setBackgroundResource(R.drawable.layout_background_border);
                } else {
                    // A row without a positive SID is deleted outright and no outbox entry is
                    // made.
                    changeState = false;
                    try {
                        customerToContacts.remove(context);
                    } catch (GarmetixException exception) {
                        CrashReporter.saveCatchExceptions(exception);
                    }
                    v.setBackgroundResource(R.drawable.layout_background_border);
                }
            }
        }
        return changeState;
    }

    /**
     * Contact-side toggle of the center-to-contact link. Unlike the customer toggles, neither id
     * is checked for being positive before the lookup or the create.
     */
    public static boolean setCenterToContact(Context context, long contactID, View v, long centerID) {
        boolean changeState = false;
        CenterToContact customerToContact = null;

        // Looks up the single row for this contact and center pair; null means no link exists yet.
        customerToContact = DataBaseManager.instance(context).loadCenterToContactByContact_id(contactID, centerID);
        if (customerToContact == null) {
            customerToContact = new CenterToContact();
            // New rows get only valid, center and contact set here; no created or updated dates
            // are filled in, unlike the other link types.
            customerToContact.setValid(true);
            customerToContact.setCenter_id(centerID);
            customerToContact.setContact_id(contactID);
            changeState = true;
            try {
                customerToContact.save(context, true);
            } catch (GarmetixException exception) {
                CrashReporter.saveCatchExceptions(exception);
            }
            v.setBackgroundResource(R.drawable.layout_background_list_selected);
        } else {
            // A positive SID leads to a soft delete. The row is saved with valid false and
            // is_deleted true, then an outbox DELETE with isDetail true is saved. This outbox has
            // no customer id set.
            if (customerToContact.getSID() != null && customerToContact.getSID() > 0)//send and update
            {
                changeState = false;
                customerToContact.setValid(false);
                customerToContact.setIs_deleted(true);
                try {
                    customerToContact.save(context, false);
                } catch (GarmetixException exception) {
                    CrashReporter.saveCatchExceptions(exception);
                }

                //add webservices delete action
                try {
                    Outbox outbox = DataBaseManager.instance(context).getOutboxes(context, customerToContact.getId(), "CENTER_TO_CONTACT");
                    if (outbox == null)
                        outbox = new Outbox();
                    outbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
                    outbox.setCreatedAt(DateTimeUtil.getCurrentDate());
                    outbox.setRecord_id(customerToContact.getId());
                    outbox.setEntity("CENTER_TO_CONTACT");
                    outbox.setValid(true);
                    outbox.setIsDetail(true);
                    outbox.setStatus("SENDING");
                    outbox.setActointype("DELETE");
                    DataBaseManager.instance(context).clear();
                    outbox.save(context, false);
                    DataBaseManager.instance(context).clear();
                } catch (GarmetixException exception) {
                    CrashReporter.saveCatchExceptions(exception);
                }
            } else {
                changeState = false;
                try {
                    customerToContact.remove(context);
                } catch (GarmetixException exception) {
                    CrashReporter.saveCatchExceptions(exception);
                }
            }
            // Set once after both existing-row branches, so the view is repainted with the border
            // whether the row was soft-deleted or removed.
            v.setBackgroundResource(R.drawable.layout_background_border);
        }
        return changeState;
    }


    /**
     * Contact-side B2B toggle. It needs the contact type string, positive ids and a stored
     * contact, and it uses the contact's addresses to decide how the link is made.
     */
    public static boolean setRelatedB2BCustomer_customer(Context context, String entityType, long contactID, View v, long customerID) {
        boolean changeState = false;
        if (entityType != null && entityType.equals(context.getResources().getString(R.string.SContact)) && customerID > 0 && contactID > 0)//add(customer in custome detail)
        {
            Contact contact = Garmetix.getDaoSession().getContactDao().load(contactID);
            if (contact != null) {
                // Counts the contact's own addresses plus its center links. Example: 1 address and
                // 0 centers gives 1 and the link is created directly; 1 address and 1 center gives
                // 2, which opens the chooser dialog.
                int addressSize = contact.getAddresses().size();
                List<CenterToContact> centers = Garmetix.getDaoSession().getCenterToContactDao()._queryContact_CenterToContact(contact.getId());
                addressSize += centers.size();
                // With a count of 0, the else branch shows a long toast saying the contact has no
                // address, saves nothing and returns false.
                if (addressSize > 0) {
                    List<ContactRelatedB2B> relatedB2BList = DataBaseManager.instance(context).LoadRelaredCustomers(contactID, customerID);
                    if (relatedB2BList.size() == 0)//new b2b
                    {
                        // Exactly one candidate: it is picked automatically. More than one: the
                        // choice goes to the dialog.
                        if (addressSize == 1) {
                            ContactRelatedB2B contactRelatedB2B = new ContactRelatedB2B();
                            contactRelatedB2B.setContact_id(contactID);
                            contactRelatedB2B.setCustomer_id(customerID);
                            // The contact's own first address is tried before any center. If the
                            // center cannot be loaded or has no address, the row is saved with no
                            // address id.
                            if (contact.getAddresses() != null && contact.getAddresses().size() > 0) {
                                contactRelatedB2B.setContact_address_id(contact.getAddresses().get(0).getId());
                            } else if (centers != null && centers.size() > 0) {
                                Center center = Garmetix.getDaoSession().getCenterDao().load(centers.get(0).getCenter_id());
                                if (center != null) {
                                    if (center.getCenterAddress() != null)
                                        contactRelatedB2B.setCenter_address_id(center.getCenterAddress());
                                }
                            }
                            contactRelatedB2B.setValid(true);
                            contactRelatedB2B.setCreatedAt(DateTimeUtil.getCurrentDate());
                            contactRelatedB2B.setUpdatedAt(DateTimeUtil.getCurrentDate());
                            try {
                                contactRelatedB2B.save(context, true);
                            } catch (GarmetixException exception) {
                                CrashReporter.saveCatchExceptions(exception);
                            }
                            // As in the customer-side method, context must be an Activity for this
                            // cast.
                            CustomerRecycleAdoptor.setPercentageToB2b(context, contactRelatedB2B.getId(), (Activity) context);
                            changeState = true;
                            v.setBackgroundResource(R.drawable.layout_background_list_selected);
                        } else {
                            // On this path the method returns false and does not repaint v itself;
                            // v and customerID are handed to the dialog instead.
                            DialogShowContactAddress_B2b dialogSetContactAddress = new DialogShowContactAddress_B2b(context, contact, false, customerID, v);
                            dialogSetContactAddress.ShowDialogMethod(context);
                        }
                    } else//edit
                    {
                        if (relatedB2BList.get(0).getSID() != null && relatedB2BList.get(0).getSID() > 0)//updating and calling webservices
                        {
                            // Unlike the customer-side method, this keeps the contact id and
                            // zeroes only the customer id. It also uses the contact's first own
                            // address, when there is one.
                            relatedB2BList.get(0).setContact_id(contactID);
                            relatedB2BList.get(0).setCustomer_id(0l);
                            // If the contact has no own address, the existing contact address id
                            // on the row is kept.
                            if (contact.getAddresses().size() > 0)
                                relatedB2BList.get(0).setContact_address_id(contact.getAddresses().get(0).getId());
                            relatedB2BList.get(0).setValid(true);
                            relatedB2BList.get(0).setCreatedAt(DateTimeUtil.getCurrentDate());
                            relatedB2BList.get(0).setUpdatedAt(DateTimeUtil.getCurrentDate());
                            try {
                                relatedB2BList.get(0).save(context, false);
                            } catch (GarmetixException exception) {
                                CrashReporter.saveCatchExceptions(exception);
                            }

                            try {
                                Outbox outbox = DataBaseManager.instance(context).getOutboxes(context, relatedB2BList.get(0).getId(), "CONTACT_RELATED_B2B");
                                if (outbox == null)
                                    outbox = new Outbox();
                                // Reads the customer id after it was set to 0, so this outbox also
                                // stores 0 as its customer.
                                outbox.setCustomer_id(relatedB2BList.get(0).getCustomer_id());
                                outbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
                                outbox.setCreatedAt(DateTimeUtil.getCurrentDate());
                                outbox.setRecord_id(relatedB2BList.get(0).getId());
                                outbox.setEntity("CONTACT_RELATED_B2B");
                                outbox.setValid(true);
                                outbox.setIsDetail(false);
                                outbox.setStatus("SENDING");
                                outbox.setActointype("DELETE");
                                DataBaseManager.instance(context).clear();
                                outbox.save(context, false);
                                DataBaseManager.instance(context).clear();
                                changeState = false;
                            } catch (GarmetixException exception) {
                                CrashReporter.saveCatchExceptions(exception);
                            }
                            v.setBackgroundResource(R.drawable.layout_background_border);
                        } else {
                            // A row without a positive SID is removed locally, with no outbox
                            // entry.
                            changeState = false;
                            try {
                                relatedB2BList.get(0).remove(context);
                            } catch (GarmetixException exception) {
                                CrashReporter.saveCatchExceptions(exception);
                            }
                            v.setBackgroundResource(R.drawable.layout_background_border);
                        }
                    }
                } else
                    Toast.makeText(context, context.getResources().getString(R.string.contact_no_address), Toast.LENGTH_LONG).show();
            }
        }
        return changeState;
    }

    /**
     * Same logic and outbox handling as setCenterToContact; only the parameter order differs, with
     * centerID first, so callers on the center side can pass ids in their own order.
     */
    public static boolean setCenterToContactbyCenter(Context context, long centerID, View v, long contactID) {
        boolean changeState = false;
        CenterToContact customerToContact = null;

        // The lookup still takes contactID first, whatever order the method's parameters use.
        customerToContact = DataBaseManager.instance(context).loadCenterToContactByContact_id(contactID, centerID);
        if (customerToContact == null) {
            customerToContact = new CenterToContact();
            customerToContact.setValid(true);
            customerToContact.setCenter_id(centerID);
            customerToContact.setContact_id(contactID);
            changeState = true;
            try {
                customerToContact.save(context, true);
            } catch (GarmetixException exception) {
                CrashReporter.saveCatchExceptions(exception);
            }
            v.setBackgroundResource(R.drawable.layout_background_list_selected);
        } else {
            if (customerToContact.getSID() != null && customerToContact.getSID() > 0)//send and update
            {
                changeState = false;
                customerToContact.setValid(false);
                customerToContact.setIs_deleted(true);
                try {
                    customerToContact.save(context, false);
                } catch (GarmetixException exception) {
                    CrashReporter.saveCatchExceptions(exception);
                }

                //add webservices delete action
                try {
                    Outbox outbox = DataBaseManager.instance(context).getOutboxes(context, customerToContact.getId(), "CENTER_TO_CONTACT");
                    if (outbox == null)
                        outbox = new Outbox();
                    outbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
                    outbox.setCreatedAt(DateTimeUtil.getCurrentDate());
                    outbox.setRecord_id(customerToContact.getId());
                    outbox.setEntity("CENTER_TO_CONTACT");
                    outbox.setValid(true);
                    outbox.setStatus("SENDING");
                    outbox.setIsDetail(true);
                    outbox.setActointype("DELETE");
                    DataBaseManager.instance(context).clear();
                    outbox.save(context, false);
                    DataBaseManager.instance(context).clear();
                } catch (GarmetixException exception) {
                    CrashReporter.saveCatchExceptions(exception);
                }
            } else {
                changeState = false;
                try {
                    customerToContact.remove(context);
                } catch (GarmetixException exception) {
                    CrashReporter.saveCatchExceptions(exception);
                }
            }
            v.setBackgroundResource(R.drawable.layout_background_border);
        }
        return changeState;
    }

    /**
     * Opens the profile screen for the entity type. contactID is the key for whichever entity the
     * type names, and the none type is treated as a contact. An unknown type or a missing record
     * opens nothing.
     */
    public static void goToProfiles(Context context, long contactID, String entityType) {
        if (entityType != null && entityType.equals(context.getResources().getString(R.string.SContact))) {
            Contact contact = Garmetix.getDaoSession().getContactDao().load(contactID);
            if (contact != null) {
                // Uses the id of the loaded record, which equals contactID, so a profile opens
                // only for a record that exists locally.
                long id = contact.getId();
                VContactProfileIntent intent = new VContactProfileIntent(context, id, "CONTACT", false, "", 3, null);
                context.startActivity(intent);
            }
        } else if (entityType != null && entityType.equals(context.getResources().getString(R.string.SCustomer))) {
            Customer customer = Garmetix.getDaoSession().getCustomerDao().load(contactID);
            if (customer != null) {
                long id = customer.getId();
                VCustomerProfileIntent intent = new VCustomerProfileIntent(context, id, "CUSTOMER", false, "", 2, null);
                context.startActivity(intent);
            }

        } else if (entityType != null && entityType.equals(context.getResources().getString(R.string.SCenter))) {
            // Centers use their own profile intent, which takes one fewer argument than the
            // contact and customer ones.
            Center center = Garmetix.getDaoSession().getCenterDao().load(contactID);
            if (center != null) {
                long id = center.getId();
                VCenterProfileIntent intent = new VCenterProfileIntent(context, id, "CENTER", false, "", 1);
                context.startActivity(intent);
            }

        } else if (entityType != null && entityType.equals(context.getResources().getString(R.string.none))) {
            Contact contact = Garmetix.getDaoSession().getContactDao().load(contactID);
            if (contact != null) {
                long id = contact.getId();
                VContactProfileIntent intent = new VContactProfileIntent(context, id, "CONTACT", false, "", 3, null);
                context.startActivity(intent);
            }
        }
    }


    /**
     * Builds and shows a read-only dialog of working times for a contact at one address. A
     * positive contactAddressID takes precedence over centerAddressID. If neither is positive, or
     * no schedule rows come back, the dialog shows only its title and the cancel button.
     */
    public static void show_dialog_contact_working_time(Context context, Long centerAddressID, Long contactAddressID, long contactID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Typeface font = FontGarmetix.getBobyFont(context);
        // Not cancelable, so the neutral button is the only way to close the dialog.
        builder.setCancelable(false);

        TextView tv = new TextView(context);
        tv.setPadding(8, 8, 16, 8);
        tv.setGravity(Gravity.RIGHT);

        tv.setTextSize(18);
        tv.setTypeface(font);

        tv.setText(context.getResources().getString(R.string.show_contact_working));
        tv.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        builder.setCustomTitle(tv);

        LinearLayout layNew = new LinearLayout(context);

        layNew.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linParams.setMargins(16, 10, 16, 0);
        // Overrides the WRAP_CONTENT height with a fixed 350 pixels.
        linParams.height = 350;
        layNew.setLayoutParams(linParams);

        layNew.setVerticalScrollBarEnabled(true);
        List<ContactWorkingSchedule> workingScheduleList = null;
        if (contactAddressID != null && contactAddressID > 0) {
            workingScheduleList = DataBaseManager.instance(context).getContactWorking_contact_address(context, contactID, contactAddressID);
        } else if (centerAddressID != null && centerAddressID > 0) {
            workingScheduleList = DataBaseManager.instance(context).getContactWorking_center_address(context, contactID, centerAddressID);
        }
        if (workingScheduleList != null && workingScheduleList.size() > 0)
            for (int i = 0; i < workingScheduleList.size(); i++) {
                RelativeLayout.LayoutParams workingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout rel = new RelativeLayout(context);
                rel.setGravity(Gravity.END);

                long id = workingScheduleList.get(i).getId();
                String dayStr = "";
                if (workingScheduleList.get(i).getDayOfWeek() != null) {
                    // A null day of week leaves the day label empty; otherwise it is converted by
                    // VContactWorkingTime's helper.
                    dayStr = VContactWorkingTime.convert_day_english_to_farsi(context, workingScheduleList.get(i).getDayOfWeek());
                }
                // Preferred slots get a separator and the localized best-time label appended to
                // the day text.
                if (workingScheduleList.get(i).getIsPreferred())
                    dayStr += " - " + context.getResources().getString(R.string.besttime);

                // Builds "<from label> time <to label> time". A missing time leaves only its
                // label, so a slot with no times shows just the two labels.
                String value = context.getResources().getString(R.string.SFROM) + " ";
                if (workingScheduleList.get(i).getFromTime() != null) {
                    value += StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(workingScheduleList.get(i).getFromTime(), "hh:mm"), context);
                }
                value += " " + context.getResources().getString(R.string.STO) + " ";
                if (workingScheduleList.get(i).getToTime() != null) {
                    value += StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(workingScheduleList.get(i).getToTime(), "hh:mm"), context);
                }
                float scaledDensity = context.getResources().getDisplayMetrics().density;
                // Turns the pixel dimension back into a unitless size by dividing by display
                // density, since setTextSize(float) reads its value as sp. Example: a 16dp
                // dimension at density 2 gives 32 px, which becomes 16.
                final int text_size = (int) (context.getResources().getDimension(R.dimen.text_size_normal) / scaledDensity);
                final TextView edtDay = new TextView(context);
                edtDay.setSingleLine();

                edtDay.setText(dayStr);
                edtDay.setTextColor(ContextCompat.getColor(context, R.color.body_text_1));
                edtDay.setTextSize(text_size);
                edtDay.setText(dayStr);

                final TextView edtDate = new TextView(context);
                edtDate.setSingleLine();
                // Gives each row's time view a distinct id: 100, 1100, 2100 and so on for i = 0,
                // 1, 2.
                edtDate.setId(i * 1000 + 100);
                edtDate.setTextColor(Color.DKGRAY);
                // The whole value, labels included, goes through the digit conversion again before
                // display.
                edtDate.setText(StringUtill.ConvertDigitsToFarsi(value, context));
                edtDate.setTextColor(ContextCompat.getColor(context, R.color.body_text_1));
                edtDate.setTextSize(text_size);
                RelativeLayout.LayoutParams workingParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                workingParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                workingParams2.setMargins(8, 8, 8, 8);
                RelativeLayout.LayoutParams workingParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                workingParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                workingParams3.setMargins(8, 8, 8, 8);
                RelativeLayout.LayoutParams workingParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                workingParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                workingParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                workingParams4.setMargins(8, 8, 8, 8);
                RelativeLayout.LayoutParams workingParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                View horizontalLine = new View(context);
                horizontalLine.setBackgroundColor(Color.LTGRAY);
                workingParams5.height = 1;
                workingParams5.addRule(RelativeLayout.BELOW, edtDate.getId());
                workingParams5.setMargins(8, 8, 8, 4);

                edtDate.setTypeface(font);
                edtDay.setTypeface(font);

                // The day text is pinned to the right edge and the time text to the left edge of
                // each row.
                rel.addView(edtDay, 0, workingParams3);
                rel.addView(edtDate, 1, workingParams2);
                CardView card_rel = new CardView(context);
                card_rel.setUseCompatPadding(true);
                card_rel.setCardBackgroundColor(Color.WHITE);
                card_rel.setClipToPadding(false);
                card_rel.setRadius(4);
                card_rel.removeAllViews();

                // The same MATCH_PARENT/WRAP_CONTENT params are used for the row inside the card
                // and for the card inside the list layout.
                card_rel.addView(rel, workingParams);
                layNew.addView(card_rel, workingParams);
            }

        builder.setNeutralButton(context.getResources().getString(R.string.cancelGPS),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.setView(layNew);
        // show() both creates and displays the dialog; the returned instance is then passed to
        // VSupport.doKeepDialog.
        final AlertDialog alertDialog = builder.show();
        VSupport.doKeepDialog(alertDialog);

    }

}
