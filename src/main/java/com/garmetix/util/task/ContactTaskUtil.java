/*
 * Fills in a task's contact, reminder, subject and address from whatever the user picked: a
 * contact, a customer or a center. setContact branches on the type text, and for a customer it
 * opens confirmation dialogs whose button callbacks finish the work after setContact has already
 * returned, so the task is changed later, on a click. Every path that ends with a contact attached
 * hands the task to TaskUtil.checkDuplicateTask. Customer paths that attach no contact save the
 * task with the billing address and call AddressTaskUtil.setTaskAddress with TaskUtil.item, as
 * does a center with no linked contact. isContactType answers separately whether a contact sits in
 * any group of the contact type.
 */
package com.garmetix.util.task;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Center;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Config;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Task;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VSupport;

import java.util.ArrayList;
import java.util.List;

public class ContactTaskUtil {

    private static Task taskWithContact;

    /**
     * The id means a contact, customer or center id depending on type, and type is matched against
     * localized resource strings, so it must be exactly one of those texts; any other value leaves
     * the task unchanged.
     */
    public static void setContact(final Context context, final Task task, final long id, String type) {
        // The "none" text is handled the same way as a picked contact.
        if (context.getResources().getString(R.string.SContact).equals(type) || context.getResources().getString(R.string.none).equals(type)) {
            Contact setContact = Garmetix.getDaoSession().getContactDao().load(id);
            // The reminder comes from the chosen contact's id, looked up through DataBaseManager
            // before the subject is set.
            task.setReminder(DataBaseManager.instance(context).getCaseHasRemindeBycontactID(id));
            task.setContact_id(setContact.getId());
            // The subject is the visit word, a dash and the full name, for example "Visit - Jane
            // Doe" for a contact with first name Jane and last name Doe.
            task.setSubject(context.getResources().getString(R.string.visit) + " - " + setContact.getFirstName() + " " + setContact.getLastName());
            TaskUtil.checkDuplicateTask(context, task);
        } else if (context.getResources().getString(R.string.SCustomer).equals(type)) {
            Customer customer = Garmetix.getDaoSession().getCustomerDao().load(id);
            // How many contacts are linked to the customer chooses the branch: exactly one, more
            // than one, or none (null or empty).
            List<CustomerToContact> customerToContactList = Garmetix.getDaoSession().getCustomerToContactDao()._queryCustomer_CustomerToContact(customer.getId());
            // With exactly one linked contact the user is asked whether to attach it; the dialog
            // can't be dismissed without choosing.
            if (customerToContactList != null && customerToContactList.size() == 1) {
                new AlertDialog.Builder(context)
                        .setMessage(context.getResources().getString(R.string.no_contact_task_desc))
                        .setPositiveButton(context
                                        .getResources().getString(R.string.SYES),
                                (dialog, which) -> {
                                    setSingleContact(task, context, customer, customerToContactList);
                                    dialog.dismiss();
                                })
                        .setNegativeButton(context
                                        .getResources().getString(R.string.SNO),
                                (dialog, which) -> {
                                    // Declining puts the task on the customer itself: the subject
                                    // uses the customer name and the billing address is set.
                                    task.setSubject(context.getResources().getString(R.string.visit) + " - " + customer.getName());
                                    task.setCustomer_address_id(customer.getBillingAddress());
                                    // A failed save is swallowed, so the address step below still
                                    // runs with the unsaved task.
                                    try {
                                        task.save(context,false);
                                    } catch (GarmetixException ignored) {
                                    }
                                    AddressTaskUtil.setTaskAddress(context, task, TaskUtil.item);
                                    dialog.dismiss();
                                })
                        .setCancelable(false)
                        .create()
                        .show();
            } else if (customerToContactList != null && customerToContactList.size() > 1) {
                AlertDialog.Builder contactDialog = new AlertDialog.Builder(context);
                // The title is a hand-built TextView so it can carry right gravity, the app body
                // font and the text colour.
                TextView tv = new TextView(context);
                tv.setPadding(8, 8, 16, 8);
                tv.setGravity(Gravity.RIGHT);
                tv.setTextSize(14);
                tv.setText(StringUtill.ConvertDigitsToFarsi(context.getResources().getString(R.string.contact_more_than), context));
                tv.setTypeface(FontGarmetix.getBobyFont(context));
                tv.setTextColor(ContextCompat.getColor(context, R.color.text_color));
                contactDialog.setCustomTitle(tv);
                contactDialog.setCancelable(false);
                contactDialog.setPositiveButton(context
                                .getResources().getString(R.string.SYES),
                        (dialog, which) -> {
                            // Labels are built in the order of customerToContactList; a link whose
                            // contact doesn't load gets no label.
                            ArrayList<String> nameList = new ArrayList<>();
                            for (int i = 0; i < customerToContactList.size(); i++) {
                                Contact contactMultiple = Garmetix.getDaoSession().getContactDao().load(customerToContactList.get(i).getContact_id());
                                ContactToContactGroupDao contactToContactGroupDao = Garmetix.getDaoSession().getContactToContactGroupDao();
                                if (contactMultiple != null) {
                                    String contactType = "";
                                    // The label suffix is the name of the contact's first group,
                                    // or empty when it has no group or the group has no name,
                                    // giving "<contact> - Sales" or "<contact> - ".
                                    List<ContactToContactGroup> groupList = contactToContactGroupDao._queryContact_Group(contactMultiple.getId());
                                    if (groupList != null && groupList.size() > 0) {
                                        ContactGroup group = Garmetix.getDaoSession().getContactGroupDao().load(groupList.get(0).getGroup_id());
                                        if (group != null && group.getName() != null)
                                            contactType = group.getName();
                                    }
                                    // The contact is turned into text by its own toString.
                                    nameList.add(contactMultiple + " - " + contactType);
                                }
                            }

                            AlertDialog.Builder contactListDialog = new AlertDialog.Builder(context);
                            contactListDialog.setCancelable(false);
                            TextView listTitle = new TextView(context);
                            listTitle.setPadding(8, 8, 16, 8);
                            listTitle.setGravity(Gravity.RIGHT);
                            listTitle.setTextSize(18);
                            listTitle.setTypeface(FontGarmetix.getBobyFont(context));
                            listTitle.setText(context.getResources().getString(R.string.contact_customer_list));
                            listTitle.setTextColor(ContextCompat.getColor(context, R.color.text_color));
                            contactListDialog.setCustomTitle(listTitle);
                            contactListDialog.setCancelable(false);
                            // A tap on a label passes its position as which1, which selects the
                            // link whose contact id and reminder are set.
                            contactListDialog.setItems(nameList.toArray(new String[nameList.size()]),
                                    (dialog1, which1) -> {
                                        Contact contact = Garmetix.getDaoSession().getContactDao().load(customerToContactList.get(0).getContact_id());
                                        task.setContact_id(customerToContactList.get(which1).getContact_id());
                                        task.setReminder(DataBaseManager.instance(context).getCaseHasRemindeBycontactID(customerToContactList.get(which1).getContact_id()));
                                        // Even with a chosen contact, the subject names the
                                        // customer, not the contact.
                                        task.setSubject(context.getResources().getString(R.string.visit) + " - " + customer.getName());
                                        TaskUtil.checkDuplicateTask(context, task);

                                        dialog1.cancel();
                                    });

                            // The neutral button closes the list without touching the task.
                            contactListDialog.setNeutralButton(context
                                            .getResources().getString(R.string.cancelGPS),
                                    (dialog1, which12) -> dialog1.cancel());
                            contactListDialog.show();
                        });

                // Declining here does the same as declining in the single-contact dialog: customer
                // subject, billing address, save, then the address step.
                contactDialog.setNegativeButton(context
                                .getResources().getString(R.string.SNO),
                        (dialog, which) -> {
                            task.setSubject(context.getResources().getString(R.string.visit) + " - " + customer.getName());
                            task.setCustomer_address_id(customer.getBillingAddress());
                            try {
                                task.save(context,false);
                            } catch (GarmetixException ignored) {
                            }
                            AddressTaskUtil.setTaskAddress(context, task, TaskUtil.item);
                            dialog.cancel();
                        });
                contactDialog.setNeutralButton(context
                                .getResources().getString(R.string.cancelGPS),
                        (dialog, which12) -> dialog.cancel());

                // The shown dialog is passed to VSupport.doKeepDialog.
                VSupport.doKeepDialog(contactDialog.show());
            } else {
                // A customer with no linked contacts only gets a subject and address when the
                // CONTACT_MULTI_CUSTOMER config is on; otherwise the task stays as it was.
                if (CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER) && (customerToContactList == null || customerToContactList.isEmpty())) {
                    task.setSubject(context.getResources().getString(R.string.visit) + " - " + customer.getName());
                    task.setCustomer_address_id(customer.getBillingAddress());
                    try {
                        task.save(context,false);
                    } catch (GarmetixException ignored) {
                    }
                    AddressTaskUtil.setTaskAddress(context, task, TaskUtil.item);
                }
            }

        } else if (context.getResources().getString(R.string.SCenter).equals(type)) {
            Center center = Garmetix.getDaoSession().getCenterDao().load(id);
            // The center's contact links are read before the subject is set; only the first link
            // is ever used.
            List<CenterToContact> centerToContactList = Garmetix.getDaoSession().getCenterToContactDao()._queryCenter_CenterToContact(center.getId());

            // The center name goes into the subject whether or not a contact is found.
            task.setSubject(context.getResources().getString(R.string.visit) + " - " + center.getName());
            // Takes the first linked contact; a center with none keeps the task on its own address.
            if (centerToContactList.isEmpty()) {
                task.setCustomer_address_id(center.getCenterAddress());
                AddressTaskUtil.setTaskAddress(context, task, TaskUtil.item);
            } else {
                task.setContact_id(centerToContactList.get(0).getContact_id());
                TaskUtil.checkDuplicateTask(context, task);
            }
        }
    }

    /**
     * Runs from the Yes button when the customer has exactly one link, so index 0 is that link.
     * The billing address is added only when CONTACT_MULTI_CUSTOMER is on, and unlike the decline
     * path nothing is saved here before checkDuplicateTask.
     */
    private static void setSingleContact(Task task, Context context, Customer customer, List<CustomerToContact> customerToContactList) {
        task.setContact_id(customerToContactList.get(0).getContact_id());
        task.setReminder(DataBaseManager.instance(context).getCaseHasRemindeBycontactID(customerToContactList.get(0).getContact_id()));
        task.setSubject(context.getResources().getString(R.string.visit) + " - " + customer.getName());
        if (CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
            task.setCustomer_address_id(customer.getBillingAddress());
        }
        TaskUtil.checkDuplicateTask(context, task);

    }

    /**
     * Builds a raw WHERE clause for the ContactGroup table (aliased T): a group counts if its id
     * appears among the contact's rows in CONTACT_TO_CONTACT_GROUP and its type column equals
     * ContactGroup.CONTACT_TYPE. The id is a long joined straight into the SQL, so it contributes
     * only digits and a sign. For contact 42 in groups 3 and 7, where only group 7 has the contact
     * type, one group is returned and the result is true.
     */
    public static boolean isContactType(long conatctID) {
        List<ContactGroup> groups =
                Garmetix.getDaoSession().getContactGroupDao().
                        queryRaw(" WHERE T." + ContactGroupDao.Properties.Id.columnName +
                                " IN(SELECT " + ContactToContactGroupDao.Properties.Group_id.columnName
                                + " FROM CONTACT_TO_CONTACT_GROUP C WHERE " +
                                ContactToContactGroupDao.Properties.Contact_id.columnName + " = " + conatctID + ") AND T." +
                                ContactGroupDao.Properties.Type.columnName + " = '" + ContactGroup.CONTACT_TYPE + "'");

        // True when at least one matching group exists; a null or empty result gives false.
        return groups != null && !groups.isEmpty();
    }
}
