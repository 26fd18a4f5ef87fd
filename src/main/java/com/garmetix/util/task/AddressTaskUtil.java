/*
 * Picks an address for a task's contact, saves the task, then leads the user through an address
 * dialog and a time dialog. Afterwards the task goes on to product planning or to the task list.
 * setTaskAddress counts the candidate addresses and fills one in when there is exactly one;
 * setAddressMoreThanOne then chooses the dialog sequence from that count. Both rely on TaskUtil's
 * static itemView, whose parent row is highlighted or reset, and on its day, month and year, which
 * are passed to the clock dialog. hasWorkingTime separately tells whether a contact's address has
 * a working schedule when TaskUtil.justWorkingTimeSchedule() is on.
 */
package com.garmetix.util.task;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Config;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.ContactWorkingSchedule;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Task;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.util.selection.ProductPlanningUtils;
import com.garmetix.util.selection.ProductSalesUtils;
import com.garmetix.view.DialogSetClock;
import com.garmetix.view.DialogShowContactAddresses;
import com.garmetix.view.ModelCustomerListItem;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;

import java.util.List;

public class AddressTaskUtil {
    public static void setTaskAddress(final Context appContext, final Task task, final ModelCustomerListItem listItem) {
        // Stays 1 when there is no contact or the address step is skipped, which sends the flow
        // straight to the clock dialog.
        int addresses = 1;
        if (task.getContact_id() != null) {
            // With the multi-customer config active, a customer address that is already set is
            // kept and nothing is counted.
            if (task.getCustomer_address_id() != null && CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
                // Do nothing
            } else {
                task.setContact(Garmetix.getDaoSession().getContactDao().load(task.getContact_id()));
                List<ContactAddress> contactAddresses = task.getContact().getAddresses();
                List<CustomerToContact> customerToContacts = Garmetix.getDaoSession().getCustomerToContactDao()._queryContact_CustomerToContact(task.getContact().getId());
                List<CenterToContact> centerToContacts = Garmetix.getDaoSession().getCenterToContactDao()._queryContact_CenterToContact(task.getContact().getId());
                // The candidates are the contact's own addresses plus each linked customer and
                // each linked center. For example, 2 own addresses and 1 customer link give 3, so
                // none is chosen automatically.
                addresses = contactAddresses.size() + customerToContacts.size() + centerToContacts.size();
                if (addresses == 1) {
                    // With exactly one candidate it is set directly. An own address goes into
                    // contact_address_id; otherwise the customer's billing address or the center's
                    // address goes into customer_address_id.
                    if (!contactAddresses.isEmpty())
                        task.setContact_address_id(contactAddresses.get(0).getId());
                    else if (!customerToContacts.isEmpty()) {
                        task.setCustomer_address_id(Garmetix.getDaoSession().getCustomerDao().load(customerToContacts.get(0).getCustomer_id()).getBillingAddress());
                    } else if (!centerToContacts.isEmpty()) {
                        task.setCustomer_address_id(Garmetix.getDaoSession().getCenterDao().load(centerToContacts.get(0).getCenter_id()).getCenterAddress());
                    }
                }
            }
        }

        try {
            // The task is saved before the dialogs, which are given its id or load it by id. A
            // save failure is only reported, and the flow continues.
            task.save(appContext, false);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
        final int finalAddresses = addresses;
        setAddressMoreThanOne(appContext, finalAddresses, task, listItem);
    }

    private static void setAddressMoreThanOne(final Context appContext, int addresses, final Task task, final ModelCustomerListItem listItem) {
        // The address dialog opens only when there are several candidates and none is set yet;
        // with several candidates and one already set, the clock dialog opens directly.
        if (addresses > 1 && task != null && task.getContact_address_id() == null && task.getCustomer_address_id() == null) {
            ((RelativeLayout) TaskUtil.itemView.getParent()).setBackgroundResource(R.drawable.layout_background_list_selected);
            // State 4 and the selected background mark the row while the dialogs run. They go back
            // to 0 and white when the task is no longer found afterwards.
            listItem.setBackground(4);
            DialogShowContactAddresses showContactAddresses = new DialogShowContactAddresses(appContext, task.getId());
            showContactAddresses.ShowDialogMethod(appContext);
            showContactAddresses.setDialogNumberListenr(() -> {
                // Reloads the task by id so the clock dialog works on the stored row as it is
                // after the address dialog closes.
                Task tSaved = Garmetix.getDaoSession().getTaskDao().load(task.getId());
                DialogSetClock dailogSetClock1 = new DialogSetClock(appContext, tSaved, TaskUtil.day, TaskUtil.month, TaskUtil.year);
                dailogSetClock1.showDialog();
                dailogSetClock1.setDialogNumberListenr(() -> {
                    if (task != null) {
                        // If the task is missing from the database after the clock dialog, the row
                        // highlight is reset instead of continuing.
                        Task savedTask = Garmetix.getDaoSession().getTaskDao().load(task.getId());

                        if (savedTask != null) {
                            // The contact id is non-null here, because a count above 1 only comes
                            // from the contact branch of setTaskAddress. Contact-type tasks go to
                            // product planning when sales or marketing is active; all others are
                            // saved to the task list.
                            if (ContactTaskUtil.isContactType(task.getContact_id()) && (ProductSalesUtils.hasSalesConfig() || ProductPlanningUtils.isMarketingActive())) {
                                ProductPlanningUtils.showPlanableProducts(appContext, task);
                            } else {
                                TaskUtil.saveTaskList(appContext, task.getId());
                            }
                        } else {
                            ((RelativeLayout) TaskUtil.itemView.getParent()).setBackgroundColor(Color.WHITE);
                            listItem.setBackground(0);
                        }
                    } else {
                        ((RelativeLayout) TaskUtil.itemView.getParent()).setBackgroundColor(Color.WHITE);
                        listItem.setBackground(0);
                    }


                });
            });

        } else if (addresses >= 1 && task != null) {

            ((RelativeLayout) TaskUtil.itemView.getParent()).setBackgroundResource(R.drawable.layout_background_list_selected);
            listItem.setBackground(4);
            DialogSetClock dailogSetClock = new DialogSetClock(appContext, task, TaskUtil.day, TaskUtil.month, TaskUtil.year);
            dailogSetClock.showDialog();
            dailogSetClock.setDialogNumberListenr(() -> {
                if (task != null) {
                    Task savedTask = Garmetix.getDaoSession().getTaskDao().load(task.getId());

                    if (savedTask != null) {
                        // Unlike the branch above, a count of 1 can come from a task without a
                        // contact, so the id is checked before isContactType.
                        if (task.getContact_id() != null && ContactTaskUtil.isContactType(task.getContact_id()) && (ProductSalesUtils.hasSalesConfig() || ProductPlanningUtils.isMarketingActive())) {
                            ProductPlanningUtils.showPlanableProducts(appContext, task);
                        } else {
                            TaskUtil.saveTaskList(appContext, task.getId());
                        }
                    } else {
                        ((RelativeLayout) TaskUtil.itemView.getParent()).setBackgroundColor(Color.WHITE);
                        listItem.setBackground(0);
                    }
                } else {
                    ((RelativeLayout) TaskUtil.itemView.getParent()).setBackgroundColor(Color.WHITE);
                    listItem.setBackground(0);
                }


            });

        } else {
            // Reached when the count is 0, meaning the contact has no address of any kind, or when
            // the task is null.
            Toast.makeText(appContext, appContext.getResources().getString(R.string.NOADDRESS), Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean hasWorkingTime(Context appContext, long id, long addressID) {
        // When working-time scheduling is not required, every address counts as having working
        // time.
        if (!TaskUtil.justWorkingTimeSchedule()) {
            return true;
        } else {
            // Loads the groups the contact belongs to through a subquery on the contact-to-group
            // link table.
            List<ContactGroup> contactGroups = Garmetix.getDaoSession().getContactGroupDao().queryRaw(" WHERE T." + ContactGroupDao.Properties.Id.columnName + " IN(SELECT " + ContactToContactGroupDao.Properties.Group_id.columnName + " FROM CONTACT_TO_CONTACT_GROUP C WHERE " + ContactToContactGroupDao.Properties.Contact_id.columnName + " = " + id + ")");
            // Only the first group's type is checked. A contact with no group, or whose first
            // group is the customer type, needs no schedule; any other needs at least one schedule
            // row for this contact and address.
            if (contactGroups != null && !contactGroups.isEmpty() && !contactGroups.get(0).getType().equals(ContactGroup.CUSTOMER_TYPE)) {
                List<ContactWorkingSchedule> contactWorkingScheduleList = DataBaseManager.instance(appContext).getContactWorking_contact_address(appContext, id, addressID);
                return contactWorkingScheduleList != null && !contactWorkingScheduleList.isEmpty();
            } else {
                return true;
            }
        }
    }
}
