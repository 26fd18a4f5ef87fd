package com.garmetix.util.customerAdapterUtils;

import android.content.Context;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.CustomerToContactDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.contactUtils.AddContactUtils;
import com.garmetix.view.Garmetix;

import java.util.List;

/**
 * Links between a customer and its contacts made from the selection list: toggling one link, and
 * keeping the customer's own contact among its linked contacts afterwards. Changes are queued in
 * the Outbox as INIT under the customer, and the selection screen marks them SENDING when it
 * closes.
 */
public class CustomerToContactActions {

    /**
     * The same name is used to look up an existing Outbox entry and to write the new one. If they
     * differed, the existing entry would not be found and a second DELETE would be queued.
     */
    private static final String ENTITY = "CUSTOMER_TO_CONTACT";

    /**
     * Toggles the link between a contact and a customer and returns true only when it created a
     * new link. Both ids must be positive, otherwise nothing happens and false is returned. A link
     * never sent to the server is deleted locally. A link the server knows is kept with its
     * customer cleared, so it no longer matches this pair, and a DELETE is queued; its SID then
     * carries the customer (setSIDDelete) for the request.
     */
    public static boolean adapterAction(long contactId, long customerId, Context context) {
        // Zero or negative ids cannot name a real row, so the call does nothing.
        if (contactId <= 0 || customerId <= 0) {
            return false;
        }
        List<CustomerToContact> links = Garmetix.getDaoSession().getCustomerToContactDao().queryBuilder()
                .where(CustomerToContactDao.Properties.Customer_id.eq(customerId),
                        CustomerToContactDao.Properties.Contact_id.eq(contactId))
                .list();

        if (links.isEmpty()) {
            CustomerToContact link = new CustomerToContact();
            link.setCustomer_id(customerId);
            link.setContact_id(contactId);
            link.setValid(true);
            link.setCreatedAt(DateTimeUtil.getCurrentDate());
            link.setUpdatedAt(DateTimeUtil.getCurrentDate());
            try {
                // The new row's INSERT goes to the Outbox as INIT with the customer id.
                link.save(context, true);
            } catch (GarmetixException exception) {
                CrashReporter.saveCatchExceptions(exception);
                // False here means no link was stored, the same answer as for a removal.
                return false;
            }
            return true;
        }

        // Only the first match is handled when the query returns several rows.
        CustomerToContact link = links.get(0);
        // A positive SID means the server holds the row and must be told of the removal. With a
        // null or 0 SID, the row only exists locally.
        if (link.getSID() != null && link.getSID() > 0) {
            link.setSIDDelete();
            link.setCustomer_id(0L);
            link.setValid(true);
            try {
                DataBaseManager.instance(context).clear();
                link.save(context, false);
                DataBaseManager.instance(context).clear();
            } catch (GarmetixException exception) {
                CrashReporter.saveCatchExceptions(exception);
            }
            try {
                // An Outbox entry already queued for this link is reused. The customer id is set
                // after the save above, which copied the cleared id into it.
                Outbox outbox = DataBaseManager.instance(context).getOutboxes(context, link.getId(), ENTITY);
                // An entry still queued for this link is reused and turned into the DELETE, rather
                // than adding a second one.
                if (outbox == null)
                    outbox = new Outbox();
                outbox.setCustomer_id(customerId);
                outbox.setContact_id(contactId);
                outbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
                outbox.setCreatedAt(DateTimeUtil.getCurrentDate());
                outbox.setRecord_id(link.getId());
                outbox.setEntity(ENTITY);
                outbox.setValid(true);
                outbox.setIsDetail(false);
                // INIT, not SENDING: the selection screen moves the queued entries to SENDING when
                // it closes.
                outbox.setStatus("INIT");
                outbox.setActointype("DELETE");
                DataBaseManager.instance(context).clear();
                outbox.save(context, false);
                DataBaseManager.instance(context).clear();
            } catch (GarmetixException exception) {
                CrashReporter.saveCatchExceptions(exception);
            }
        } else {
            try {
                link.remove(context);
            } catch (GarmetixException exception) {
                CrashReporter.saveCatchExceptions(exception);
            }
        }
        // Every path that does not create a link returns false, whether it removed the link or
        // failed.
        return false;
    }

    /**
     * After changedLinks link changes were sent for the customer, makes sure the customer's own
     * contact is still one of its linked contacts. If it is not, the first linked contact takes its
     * place and the customer is queued for sending. With no change, or no linked contact left,
     * the customer stays as it is.
     */
    public static void setDefaultContact(Context context, long customerId, int changedLinks) {
        // With no changed links, the customer's contact list is taken as unchanged and nothing is
        // checked.
        if (changedLinks <= 0 || customerId <= 0) {
            return;
        }
        Customer customer = Garmetix.getDaoSession().getCustomerDao().load(customerId);
        if (customer == null) {
            return;
        }
        List<CustomerToContact> links = Garmetix.getDaoSession().getCustomerToContactDao()
                ._queryCustomer_CustomerToContact(customerId);
        // Holds the first linked contact with a non-null id, in the order the query returns the
        // links.
        Long newContactId = null;
        for (CustomerToContact link : links) {
            if (link.getContact_id() == null) {
                continue;
            }
            // The customer's own contact may be null. equals then never matches, so the first
            // linked contact replaces it.
            if (link.getContact_id().equals(customer.getContact_id())) {
                return;
            }
            if (newContactId == null) {
                newContactId = link.getContact_id();
            }
        }
        if (newContactId == null) {
            return;
        }
        customer.setContact_id(newContactId);
        try {
            DataBaseManager.instance(context).clear();
            customer.save(context, false);
            DataBaseManager.instance(context).clear();
        } catch (GarmetixException exception) {
            CrashReporter.saveCatchExceptions(exception);
            // The customer is queued only after its save succeeded.
            return;
        }
        // Queues the changed customer so its new contact reaches the server.
        AddContactUtils.checkOutbox(context, customer.getId(), customer.getTableName(), 0, customer.isDetail(context), true);
    }
}
