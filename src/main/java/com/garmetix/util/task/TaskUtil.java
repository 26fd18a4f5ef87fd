/*
 * Plans a visit task for a contact, customer or center picked from a calendar list, then moves it
 * through a duplicate check, address setup, task-list assignment and visit-category choice, and
 * finally queues an outbox row in SENDING status. saveTask stores the chosen date parts, list
 * item, row view and selected date in static fields. checkDuplicateTask, saveTaskList and the
 * private outbox helpers later read those fields, so saveTask has to run first. Separate helpers
 * queue finished tasks that have item rows, decide whether a product-planning dialog should open,
 * and remove duplicated marketing message items that are still waiting to send.
 */
package com.garmetix.util.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalMethod;
import com.garmetix.model.Center;
import com.garmetix.model.Config;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.Task;
import com.garmetix.model.TaskDao;
import com.garmetix.model.TaskList;
import com.garmetix.model.TaskMarketingMsgProductSpecItem;
import com.garmetix.model.TaskMarketingMsgProductSpecItemDao;
import com.garmetix.model.TaskProductSpecItem;
import com.garmetix.model.TaskProductSpecItemDao;
import com.garmetix.model.VisitCategory;
import com.garmetix.model.VisitCategoryDao;
import com.garmetix.model.VisitCategoryToContactGroupDao;
import com.garmetix.model.modifytask.ModifyTaskDialogFragment;
import com.garmetix.model.modifytask.ModifyTaskViewModel;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.WatcherUtil;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.util.selection.ProductPlanningUtils;
import com.garmetix.util.selection.ProductSalesUtils;
import com.garmetix.view.DialogShowList_TaskList;
import com.garmetix.view.ModelCustomerListItem;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VCalenderWithList;
import com.garmetix.view.VHome;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VOutBoxSending;
import com.garmetix.view.VSupport;
import com.garmetix.view.VTaskDetaill;
import com.garmetix.view.VVisit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskUtil {

    /**
     * Selection state shared across calls. saveTask writes it. checkDuplicateTask reads the date
     * parts and item, saveTaskList reads selectedDate, and the sending helpers repaint the parent
     * of itemView.
     */
    public static ModelCustomerListItem item;
    public static int day;
    public static int month;
    public static int year;
    public static long selectedDate;
    public static View itemView;

    /**
     * Config key checked in saveTaskList when no open task list is usable. With it active, the
     * user still gets the list dialog; without it, the task is deleted.
     */
    public static String TASKWITHOUTTASKLIST = "TaskWithoutTaskList";

    /**
     * Returns early in three cases: the watcher check is true, no contact resolves while the
     * multi-customer config is off, or planning is limited to working hours and a contact item has
     * no working time. Otherwise it builds an open, valid, unforced task due on the chosen day and
     * passes it to ContactTaskUtil.setContact together with the id and type.
     */
    public static void saveTask(final Context context, long id, String type, int selectedDay, int selectedMonth, int selectedYear,
                                View selectedItemView, ModelCustomerListItem selectedItem, long selectedDateNumber) {

        // The watcher check runs only for a non-null type. A true result ends the save here
        // without any message.
        if (type != null && WatcherUtil.canVisitNoWatcher(context, id, type)) {
            return;
        }

        // A task needs a reachable contact unless the multi-customer config is active. A null type
        // resolves to no contact.
        if (!hasContact(context, type, id) && !CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
            Toast.makeText(context, context.getResources().getString(R.string.NOContactforTask), Toast.LENGTH_SHORT).show();
            return;
        }

        // These are stored only after the contact check passes, so a call rejected above leaves
        // the earlier selection in place. A call rejected by the working-time check below has
        // already replaced it.
        day = selectedDay;
        month = selectedMonth;
        year = selectedYear;
        itemView = selectedItemView;
        item = selectedItem;
        selectedDate = selectedDateNumber;

        // Reads the item just stored, so selectedItem must not be null when this config is active.
        // The check applies only when type equals the contact type string.
        if (justWorkingTimeSchedule() && !item.isHas_working_time() && context.getResources().getString(R.string.SContact).equals(type)) {
            Toast.makeText(context, context.getResources().getString(R.string.no_working_time), Toast.LENGTH_SHORT).show();
            return;
        }

        Task task = new Task();
        task.setCreatedAt(DateTimeUtil.getCurrentDate());
        task.setUpdatedAt(DateTimeUtil.getCurrentDate());
        task.setRelated_activity_class(VTaskDetaill.TaskTypeValue[0]);
        task.setDueDate(CalMethod.CreateDateObject(day, month, year));
        task.setStatus("open");
        task.setIs_forced(false);

        if (task.getTask_list_id() != null) {
            task.setConfirmed(Boolean.valueOf(CalMethod.getConfirm(context, task.getTask_list_id())));
        } else {
            task.setConfirmed(false);
        }
        task.setValid(true);

        // Each new task is ranked 1000 above the last priority held in VCalenderWithList, and that
        // shared counter moves by the same step so the next task sorts after this one. For
        // example, with mLastPriorityDay at 5000 this task gets 6000 and the counter becomes 6000.
        task.setLpriority(VCalenderWithList.mLastPriorityDay + 1000);
        task.setPriority(context.getResources().getString(R.string.SNORMAL));
        VCalenderWithList.mLastPriorityDay += 1000;
        ContactTaskUtil.setContact(context, task, id, type);

    }

    /**
     * Checks whether the selected entity resolves to at least one contact. A contact, or the
     * "none" type, counts when the row exists. A customer or center counts only when it has at
     * least one linked contact. Any other type, null included, returns false.
     */
    private static boolean hasContact(Context context, String type, long id) {
        if (context.getResources().getString(R.string.SContact).equals(type) || context.getResources().getString(R.string.none).equals(type)) {
            Contact contact = Garmetix.getDaoSession().getContactDao().load(id);
            return contact != null;
        } else if (context.getResources().getString(R.string.SCustomer).equals(type)) {

            Customer customer = Garmetix.getDaoSession().getCustomerDao().load(id);
            if (customer == null)
                return false;
            // A customer counts only through its rows in the customer-to-contact link table.
            List<CustomerToContact> customerToContacts = Garmetix.getDaoSession().getCustomerToContactDao()._queryCustomer_CustomerToContact(customer.getId());
            return !customerToContacts.isEmpty();

        } else if (context.getResources().getString(R.string.SCenter).equals(type)) {

            Center center = Garmetix.getDaoSession().getCenterDao().load(id);
            if (center == null)
                return false;
            return !Garmetix.getDaoSession().getCenterToContactDao()._queryCenter_CenterToContact(center.getId()).isEmpty();
        }
        return false;
    }


    /**
     * Asks the database whether the task's contact already has a task between the stored day and
     * the following day, using the date parts saveTask left in the static fields. On a match, a
     * warning dialog offers confirm, which continues to AddressTaskUtil.setTaskAddress with the
     * stored item, or cancel, which ends the flow. With no match, it continues straight to the
     * address step.
     */
    public static void checkDuplicateTask(final Context context, final Task task) {

        if (DataBaseManager.instance(context).getDuplicateTask(context, CalMethod.CreateDateObject
                (day, month, year), CalMethod.CreateTomorowDateObject(day,
                month, year), task.getContact_id())) {

            final AlertDialog mr = new AlertDialog.Builder(context).create();
            mr.setTitle(context.getResources().getString(R.string.warning));
            mr.setMessage(context.getResources().getString(R.string.duplicate_task_alert));
            mr.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.confirm),
                    (dialog, which) -> {
                        AddressTaskUtil.setTaskAddress(context, task, item);
                        mr.cancel();
                    });
            mr.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancelGPS),
                    (dialog, which) -> mr.cancel());
            mr.show();
        } else
            AddressTaskUtil.setTaskAddress(context, task, item);
    }

    /**
     * Attaches a saved task to a task list. Open lists are filtered by lock date against
     * selectedDate. No usable list means either the list dialog, when TASKWITHOUTTASKLIST is
     * active, or deletion of the task. Exactly one list is assigned directly, after which the task
     * is saved and sent. Several lists go to a picker dialog whose listener continues with
     * setTaskToSending.
     */
    public static void saveTaskList(final Context context, final long taskId) {
        final Task task = Garmetix.getDaoSession().getTaskDao().load(taskId);

        if (task != null) {
            List<TaskList> tTaskListLCamp = DataBaseManager.instance(context).getOpenTaskList(context);
            ArrayList<TaskList> mList = new ArrayList<TaskList>();
            Date notSooner = new Date(selectedDate);
            // A selectedDate of 0 skips filtering altogether, so mList stays empty and the task
            // takes the no-list branch.
            if (notSooner.getTime() != 0) {
                for (int i = 0; i < tTaskListLCamp.size(); i++) {
                    if (CalMethod.CanPlanedByLockDate(context, tTaskListLCamp.get(i).getId(), notSooner))
                        mList.add(tTaskListLCamp.get(i));
                }
            }
            if (mList.isEmpty()) {
                if (CheckConfig.isConfigActive(TASKWITHOUTTASKLIST)) {
                    // With the config active, the dialog opens even with an empty list, and its
                    // listener still continues down the sending path.
                    DialogShowList_TaskList dialog = new DialogShowList_TaskList(context, taskId, mList);
                    dialog.ShowDialogMethod(context);
                    dialog.setDialogNumberListenr(() -> setTaskToSending(context, taskId));
                } else {
                    // Assumes the stored row view sits directly inside a RelativeLayout; any other
                    // parent throws ClassCastException on this cast.
                    RelativeLayout relativeLayout = (RelativeLayout) itemView.getParent();
                    relativeLayout.setBackgroundColor(Color.WHITE);
                    // Without the config a task cannot stay without a list. Its pending TASK
                    // outbox row and then the task itself are removed. Each failure only goes to
                    // CrashReporter, and the user is told either way.
                    Outbox outbox = DataBaseManager.instance(context).getOutboxes(context, task.getId(), "TASK");
                    if (outbox != null)
                        try {
                            outbox.remove(context);
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    try {
                        task.remove(context);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                    Toast.makeText(context, context.getResources().getString(R.string.taskWioutTaskList), Toast.LENGTH_SHORT).show();
                }
            } else if (mList.size() == 1) {
                Long TaskListId = mList.get(0).getId();
                task.setTask_list_id(TaskListId);
                // The list's end and start dates become the task's not-later and not-sooner bounds
                // only when they are set. The subject gets " - " and the list name appended:
                // "Visit" with list "Q1" becomes "Visit - Q1".
                if (mList.get(0).getEndDate() != null)
                    task.setNot_later(mList.get(0).getEndDate());
                if (mList.get(0).getStartDate() != null)
                    task.setNot_sooner(mList.get(0).getStartDate());
                task.setSubject(task.getSubject() + " - " + mList.get(0).getName());
                // Confirmation is worked out again from the list just assigned.
                task.setConfirmed(Boolean.valueOf(CalMethod.getConfirm(context, TaskListId)));
                try {
                    task.save(context, true);
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
                // Sending continues even when the save above threw, since that exception is only
                // reported.
                setTaskToSending(context, task.getId());
            } else {
                DialogShowList_TaskList dialog = new DialogShowList_TaskList(context, taskId, mList);
                dialog.ShowDialogMethod(context);
                dialog.setDialogNumberListenr(() -> setTaskToSending(context, taskId));
            }
        } else {
            // If the task id no longer loads, the row background is the only thing reset.
            RelativeLayout relativeLayout = (RelativeLayout) itemView.getParent();
            relativeLayout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Finds a contact id to derive visit categories from. It takes the task's own contact first.
     * Failing that, it takes the first customer billed at the task's customer address and uses
     * that customer's contact or its first linked contact. If that customer has neither, the first
     * visit category tied to customer-type contact groups goes straight onto the task. A non-zero
     * id goes on to setTaskCategoryId; otherwise the task is queued in the outbox and the sending
     * thread is started.
     */
    private static void setTaskToSending(final Context context, final Long taskId) {
        Task task = Garmetix.getDaoSession().getTaskDao().load(taskId);
        if (task != null) {
            // Contact used to look up the visit category; 0 means none found
            Long category_Id = 0L;
            if (task.getContact_id() != null && task.getContact_id() != 0) {
                category_Id = task.getContact_id();
            } else if (task.getCustomer_address_id() != null && task.getCustomer_address_id() != 0) {
                // Customers are matched on BillingAddress equal to the task's customer address id,
                // and only the first match is used.
                List<Customer> customers = Garmetix.getDaoSession().getCustomerDao().queryBuilder().
                        where(CustomerDao.Properties.BillingAddress.eq(task.getCustomer_address_id())).list();

                if (customers != null && !customers.isEmpty()) {
                    if (customers.get(0).getContact_id() != null) {
                        category_Id = customers.get(0).getContact_id();
                    } else {
                        List<CustomerToContact> customerToContacts = Garmetix.getDaoSession().getCustomerToContactDao()
                                ._queryCustomer_CustomerToContact(customers.get(0).getId());

                        if (customerToContacts != null && !customerToContacts.isEmpty()) {
                            category_Id = customerToContacts.get(0).getContact_id();
                        } else {
                            // Raw SQL appended to greenDAO's select on VisitCategory, alias T. It
                            // joins through the category-to-group table to contact groups and
                            // keeps only customer-type groups. GROUP BY collapses a category that
                            // links to several such groups into one row.
                            List<VisitCategory> visitCategorys = Garmetix.getDaoSession().getVisitCategoryDao().queryRaw(" LEFT JOIN "
                                    + "VISIT_CATEGORY_TO_CONTACT_GROUP" + " vtc ON( T." + VisitCategoryDao.Properties.Id.columnName +
                                    " = vtc." + VisitCategoryToContactGroupDao.Properties.Category_id.columnName + ") LEFT JOIN " + "CONTACT_GROUP" +
                                    " cg ON( cg." + ContactGroupDao.Properties.Id.columnName + " = vtc." + VisitCategoryToContactGroupDao.Properties.Group_id.columnName +
                                    ") WHERE cg." + ContactGroupDao.Properties.Type.columnName + " = '" + ContactGroup.CUSTOMER_TYPE + "'" +
                                    " GROUP BY T." + VisitCategoryDao.Properties.Id.columnName);

                            if (visitCategorys != null && !visitCategorys.isEmpty()) {
                                // On this path category_Id stays 0, so the task still takes the
                                // outbox branch below, now carrying the first category. Exceptions
                                // from this save are not reported.
                                task.setCategory_id(visitCategorys.get(0).getId());
                                try {
                                    task.save(context, true);
                                } catch (GarmetixException e) {

                                }
                            }
                        }
                    }
                }
            }
            // Any non-zero id found above is passed on as the contact id for the category lookup.
            if (category_Id != 0) {
                setTaskCategoryId(context, taskId, category_Id);

            } else {
                setTaskOutbox(context, task);
                // The sending thread is started only on this branch; the category path does not
                // start it here.
                VOutBoxSending.startSendingThread();
            }
        } else {
            RelativeLayout relativeLayout = (RelativeLayout) itemView.getParent();
            relativeLayout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Gets the visit category ids for the given contact id through Contact.findCategoiID, then
     * reloads and saves the task. With one category, it sets it, resolves the customer and contact
     * ids, saves, queues the outbox and handles visit goals. With several, a dialog that cannot be
     * cancelled lets the user pick one, and the same steps run from its callback. A null or empty
     * result stops after the first save.
     */
    private static void setTaskCategoryId(final Context context, final Long taskId, Long category_id) {
        List<Long> categoryIds = Contact.findCategoiID(category_id, context);
        final Task task = Garmetix.getDaoSession().getTaskDao().load(taskId);
        try {
            task.save(context, true);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }

        if (categoryIds != null && categoryIds.size() == 1) {
            task.setCategory_id(categoryIds.get(0));
            // 0 stands for no customer when the address resolves to none.
            Long customerId = 0L;
            if (task.getCustomer_address_id() != null) {
                Customer customer = DataBaseManager.instance(context).getCustomerByAddressId(context, task.getCustomer_address_id());
                if (customer != null)
                    customerId = customer.getId();
            }

            Long contact_id = 0L;
            if (task.getContact_id() != null) {
                contact_id = task.getContact_id();
            } else {
                // Falls back to the id passed in. When the task had no contact, setTaskToSending
                // took that id from the customer.
                contact_id = category_id;
            }

            // If the save throws, setTaskOutbox is skipped, but visit goal handling below still
            // runs.
            try {
                task.save(context, true);
                setTaskOutbox(context, task);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
            // In this branch visit goals are always handled, after the outbox step. The dialog
            // branch first checks that visit goal rows exist and handles goals before saving.
            VVisit.handle_visit_goal(customerId, contact_id, 0L, task.getId(), context);
        } else if (categoryIds != null && categoryIds.size() > 1) {

            final ArrayList<String> categoryName = new ArrayList<>();
            final ArrayList<Long> categoryIdArray = new ArrayList<>();
            // Categories that no longer load, or have no name, are left out. Names and ids are
            // added in pairs, so the tapped position indexes the matching id.
            for (int i = 0; i < categoryIds.size(); i++) {
                VisitCategory visitCategory = Garmetix.getDaoSession().getVisitCategoryDao().load(categoryIds.get(i));
                if (visitCategory != null && visitCategory.getName() != null) {
                    categoryName.add(visitCategory.getName());
                    categoryIdArray.add(visitCategory.getId());
                }
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setCancelable(false);
            // A custom title view lets the font, text colour and alignment follow the app theme
            // and right-to-left layouts.
            TextView tv = new TextView(context);
            tv.setPadding(16, 8, 16, 8);
            if (VLockScreen.IsRightToleft(context)) {
                tv.setGravity(Gravity.RIGHT);
            } else {
                tv.setGravity(Gravity.LEFT);
            }
            tv.setTextSize(18);
            tv.setTypeface(FontGarmetix.getBobyFont(context));
            tv.setText(context.getResources().getString(R.string.VisitCategory));
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            alertDialogBuilder.setCustomTitle(tv);

            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setItems(categoryName.toArray(new String[categoryName.size()]), (dialog, which) -> {
                task.setCategory_id(categoryIdArray.get(which));
                Long customerId = 0L;
                Long contact_id = 0L;
                long goal_count = Garmetix.getDaoSession().getVisitGoalDao().count();

                // Goals are handled only when at least one visit goal row exists; otherwise
                // customerId and contact_id stay unused at 0.
                if (goal_count > 0) {
                    if (task.getCustomer_address_id() != null) {
                        Customer customer = DataBaseManager.instance(context).getCustomerByAddressId(context, task.getCustomer_address_id());
                        if (customer != null)
                            customerId = customer.getId();
                    }

                    if (task.getContact_id() != null)
                        contact_id = task.getContact_id();
                    VVisit.handle_visit_goal(customerId, contact_id, 0L, task.getId(), context);
                }

                try {
                    // The save sits between two DataBaseManager clears. setTaskOutbox runs
                    // afterwards even if the save threw.
                    DataBaseManager.instance(context).clear();
                    task.save(context, true);
                    DataBaseManager.instance(context).clear();
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
                setTaskOutbox(context, task);

            });
            AlertDialog alert11 = alertDialogBuilder.show();
            VSupport.doKeepDialog(alert11);
        }
    }

    /**
     * Marks the row as selected, then makes sure the task has an outbox row in SENDING status. If
     * none exists it creates a valid INSERT row for entity TASK; otherwise it revalidates the
     * existing row and copies the contact onto it. After that, each product spec item's existing
     * outbox row is switched to SENDING. Save failures are only printed.
     */
    private static void setTaskOutbox(final Context context, Task task) {
        RelativeLayout relativeLayout = (RelativeLayout) itemView.getParent();
        relativeLayout.setBackgroundResource(R.drawable.layout_background_list_selected);
        Outbox outboxTask = DataBaseManager.instance(context).getOutboxTasks(context, task.getId());
        if (outboxTask == null) {
            outboxTask = new Outbox();
            outboxTask.setEntity("TASK");
            outboxTask.setRecord_id(task.getId());
            outboxTask.setActointype("INSERT");
            outboxTask.setValid(true);
            outboxTask.setIsDetail(false);

            if (task.getContact_id() != null) {
                outboxTask.setContact_id(task.getContact_id());
            }
            outboxTask.setValid(true);
            outboxTask.setStatus("SENDING");
            try {
                outboxTask.save(context, false);
            } catch (GarmetixException e) {
                e.printStackTrace();
            }
        } else {
            if (task.getContact_id() != null) {
                outboxTask.setContact_id(task.getContact_id());
            }
            outboxTask.setValid(true);
            outboxTask.setStatus("SENDING");
            try {
                outboxTask.save(context, false);
                DataBaseManager.instance(context).clear();
            } catch (GarmetixException e) {
                e.printStackTrace();
            }
        }

        if (task.getTaskProductSpecItemList() != null && !task.getTaskProductSpecItemList().isEmpty()) {
            for (TaskProductSpecItem taskSpecItem : task.getTaskProductSpecItemList()) {
                // Each spec item must already have an outbox row; a null lookup throws
                // NullPointerException on the next line.
                Outbox outboxTaskSpec = DataBaseManager.instance(context).getOutboxByTableNameAndID("TASK_PRODUCT_SPEC_ITEM", taskSpecItem.getId());
                outboxTaskSpec.setValid(true);
                outboxTaskSpec.setStatus("SENDING");
                try {
                    outboxTaskSpec.save(context, false);
                    DataBaseManager.instance(context).clear();
                } catch (GarmetixException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The sales config takes precedence, so each call scans only one item table. With neither the
     * sales nor the marketing config active, nothing is queued.
     */
    public static void sendCompletedTasks(Context context) {
        if (ProductSalesUtils.hasSalesConfig()) {
            sendTaskLists(TaskProductSpecItemDao.Properties.Task_id.columnName,
                    "TASK_PRODUCT_SPEC_ITEM", context);
        } else if (ProductPlanningUtils.isMarketingActive()) {
            sendTaskLists(TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName,
                    "TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM", context);
        }
    }

    /**
     * Selects tasks that have no SID, no TASK outbox row, and at least one row in tableName whose
     * taskColumnName matches the task id. Each task is saved and gets a valid INSERT outbox row in
     * SENDING status. Its product spec items get the same treatment. Exceptions are dropped, so
     * one failing task does not stop the rest.
     */
    private static void sendTaskLists(String taskColumnName, String tableName, Context context) {
        List<Task> taskList = Garmetix.getDaoSession().getTaskDao().queryRaw(" WHERE T." + TaskDao.Properties.SID.columnName + " IS NULL"
                + " AND T." + TaskDao.Properties.Id.columnName + " NOT IN ( SELECT " + OutboxDao.Properties.Record_id.columnName + " FROM " + "OUTBOX"
                + " WHERE " + OutboxDao.Properties.Entity.columnName + " = 'TASK')"
                + " AND T." + TaskDao.Properties.Id.columnName + " IN ( SELECT " + taskColumnName + " FROM " + tableName + " )");

        if (taskList != null && !taskList.isEmpty()) {
            for (Task task : taskList) {
                try {
                    task.save(context, true);
                    Outbox outboxTask = new Outbox("TASK", task.getId(), "INSERT");
                    outboxTask.setStatus("SENDING");
                    outboxTask.setValid(true);
                    outboxTask.save(context, false);
                } catch (GarmetixException e) {
                }

                // The items queued here always come from getTaskProductSpecItemList, whichever
                // table selected the task. This loop also runs when the task's own save threw.
                for (TaskProductSpecItem taskProductSpecItem : task.getTaskProductSpecItemList()) {
                    try {
                        taskProductSpecItem.save(context, true);
                        Outbox taskProductSpecOutbox = new Outbox("TASK_PRODUCT_SPEC_ITEM", taskProductSpecItem.getId(), "INSERT");
                        taskProductSpecOutbox.setStatus("SENDING");
                        taskProductSpecOutbox.setValid(true);
                        taskProductSpecOutbox.save(context, false);
                    } catch (GarmetixException e) {
                    }
                }
            }
        }
    }

    /**
     * Opens ModifyTaskDialogFragment when planning data exists. SAMPLE and BOTH need only
     * non-empty data; MARKETING also needs marketing force; every other type shows nothing. The
     * context must be a VCalenderWithList or a VHome, or the cast fails.
     */
    public static void showProductPlanningWarning(Context context) {
        boolean showProductPlanningDialog = false;
        switch (ProductPlanningUtils.getDialogType()) {
            case SAMPLE:
            case BOTH:
                showProductPlanningDialog = !ModifyTaskViewModel.loadData(null).isEmpty();
                break;
            case MARKETING:
                // Sets the shared ModifyTaskViewModel.isMarketing flag before loadData runs; it
                // stays set after this call.
                ModifyTaskViewModel.isMarketing = true;
                showProductPlanningDialog = !ModifyTaskViewModel.loadData(null).isEmpty() && ProductPlanningUtils.isMarketingForce(context);
                break;
            default:
                showProductPlanningDialog = false;
        }

        if (showProductPlanningDialog) {
            FragmentManager manager = context instanceof VCalenderWithList ?
                    ((VCalenderWithList) context).getSupportFragmentManager() : ((VHome) context).getSupportFragmentManager();
            ModifyTaskDialogFragment mMovedialog = new ModifyTaskDialogFragment();
            mMovedialog.show(manager, "modifyTaskDialogFragment");
        }
    }

    public static boolean justWorkingTimeSchedule() {
        return CheckConfig.isConfigActive(Config.TASK_PLAN_JUST_BY_WORKING_HOUR);
    }

    /**
     * True when any of these holds: a category and customer address are set with no contact; the
     * contact id is not a contact type for ContactTaskUtil; no sales config is active; or the task
     * has an id and at least one product spec item. Because && binds tighter than ||, the last
     * clause needs both parts, so a task with id 7 and two items returns true whatever the sales
     * config says.
     */
    public static boolean saveWithoutProduct(Context context, Task task) {
        return (task.getCategory_id() != null && task.getCustomer_address_id() != null && task.getContact_id() == null) ||
                !ContactTaskUtil.isContactType(task.getContact_id()) || !ProductSalesUtils.hasSalesConfig() ||
                (task.getId() != null) && !task.getTaskProductSpecItemList().isEmpty();
    }

    /**
     * Loads marketing message items whose task and product spec pair appears more than once, and
     * whose own outbox row is still SENDING, then removes only those flagged deleted. Non-deleted
     * duplicates stay. A failing remove throws GarmetixException to the caller and skips the
     * remaining items.
     */
    public static void fixTaskMarketingMsgBug(Context context) throws GarmetixException {
        TaskMarketingMsgProductSpecItemDao mtDao = Garmetix.getDaoSession().getTaskMarketingMsgProductSpecItemDao();
        // Duplicated (task, product spec) items that are still waiting in the outbox
        String whereClause = "WHERE (T." + TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName +
                " , T." + TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName + ") IN (" +
                "    SELECT " + TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName + ", " +
                TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName +
                "    FROM " + "TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM" +
                "    GROUP BY " + TaskMarketingMsgProductSpecItemDao.Properties.Task_id.columnName + ", " +
                TaskMarketingMsgProductSpecItemDao.Properties.Product_spec_id.columnName +
                "    HAVING COUNT(*) > 1) AND " +
                "T." + TaskMarketingMsgProductSpecItemDao.Properties.Id.columnName + " IN (" +
                "SELECT " + OutboxDao.Properties.Record_id.columnName +
                " FROM " + "OUTBOX" + " WHERE " + OutboxDao.Properties.Entity.columnName +
                " = '" + "TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM" + "' AND " +
                OutboxDao.Properties.Status.columnName + " = 'SENDING' )";

        List<TaskMarketingMsgProductSpecItem> deletedList = mtDao.queryRaw(whereClause);
        if (deletedList != null && !deletedList.isEmpty()) {
            for (int i = 0; i < deletedList.size(); i++) {
                if (deletedList.get(i).getDeleted()) {
                    deletedList.get(i).remove(context);
                }
            }
        }
    }

}
