/*
 * The constructor stores the task along with the calendar day, month and year, a type, a status
 * and a plan flag. showDialog titles the dialog with the task's subject. Its first item passes
 * every stored value to the re-plan screen, and its second item calls removeFromPlan.
 * removeFromPlan saves the task, reuses or creates the task's Outbox entry, marks it SENDING,
 * starts the sending thread and notifies the optional listener.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalMethod;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.Task;
import com.garmetix.order.OrderTabListener;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VSelectDayByCalIntent;

import java.util.Date;

/**
 * Asks what to do with an open task that is planned on a day still to come: plan it on another
 * day (the re-plan screen, opened on the task's day) or take it off its day, back to the
 * unplanned tasks. Taking it off clears its due date and queues the change for sending, as the
 * planned-task list does, and tells the listener (list 1) to load again.
 */
public class DialogSetPlanAction {

    Context mContext;
    Task mTask;
    /**
     * The day, month, year, type, status and plan flag are only forwarded to
     * VSelectDayByCalIntent, unchanged.
     */
    int mDay, mMounth, mYear;
    OrderTabListener mOrderTabListener;
    String mType;
    String mTaskStatus;
    int mTaskIsPlaned;

    public DialogSetPlanAction(Context context, Task task, int day, int mounth, int year,
                               OrderTabListener orderTabListener, String type, String taskStatus, int taskIsPlaned) {
        mContext = context;
        mTask = task;
        mDay = day;
        mMounth = mounth;
        mYear = year;
        mOrderTabListener = orderTabListener;
        mType = type;
        mTaskStatus = taskStatus;
        mTaskIsPlaned = taskIsPlaned;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // A custom title view lets the subject use the app's body font and colour and align to the
        // reading direction given by VLockScreen.IsRightToleft; a null subject is shown as empty.
        TextView title = new TextView(mContext);
        title.setPadding(16, 16, 16, 8);
        title.setGravity(VLockScreen.IsRightToleft(mContext) ? Gravity.RIGHT : Gravity.LEFT);
        title.setTextSize(18);
        title.setTypeface(FontGarmetix.getBobyFont(mContext));
        title.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        title.setText(StringUtill.ConvertDigitsToFarsi(mTask.getSubject() == null ? "" : mTask.getSubject(), mContext));
        builder.setCustomTitle(title);

        String[] actions = new String[]{
                mContext.getResources().getString(R.string.change_task_day),
                mContext.getResources().getString(R.string.remove_task_from_plan)};
        builder.setItems(actions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into actions: 0 is change day and 1 is remove from plan.
                if (which == 0) {
                    mContext.startActivity(new VSelectDayByCalIntent(mContext, mTask.getId(), mDay, mMounth, mYear,
                            mType, mTaskIsPlaned, mTaskStatus));
                } else {
                    removeFromPlan();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Clears the task's due date (epoch 0, the unplanned mark) and sends the change.
     */
    public void removeFromPlan() {
        mTask.setDueDate(new Date(0L));
        // Before saving, confirmed is reset from CalMethod.getConfirm for the task's list.
        mTask.setConfirmed(CalMethod.getConfirm(mContext, mTask.getTask_list_id()));
        // If the save fails, the failure is reported and the Outbox step below still runs.
        try {
            mTask.save(mContext, false);
            DataBaseManager.instance(mContext).clear();
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
        // An entry already queued for this task is reused, so the task keeps a single pending
        // Outbox row; such an entry keeps its earlier entity, record id and action type.
        Outbox taskOutbox = DataBaseManager.instance(mContext).getOutboxTasks(mContext, mTask.getId());
        if (taskOutbox == null) {
            taskOutbox = new Outbox();
            taskOutbox.setEntity("TASK");
            taskOutbox.setRecord_id(mTask.getId());
            // A task with a server SID is sent as UPDATE; one without a SID is sent as INSERT.
            taskOutbox.setActointype(mTask.getSID() != null ? "UPDATE" : "INSERT");
            taskOutbox.setIsDetail(false);
        }
        // The contact is copied only when the task has one; otherwise a reused entry keeps its
        // earlier contact.
        if (mTask.getContact_id() != null)
            taskOutbox.setContact_id(mTask.getContact_id());
        taskOutbox.setValid(true);
        // The entry goes straight to SENDING rather than INIT. setOutboxStatusToSending runs after
        // the save because it needs the entry's id.
        taskOutbox.setStatus("SENDING");
        try {
            taskOutbox.save(mContext, false);
            SyncManager.setOutboxStatusToSending(mContext, taskOutbox.getId());
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
        // The sending thread is started after queuing, whether or not either save succeeded.
        VOutBoxSending.startSendingThread();
        // The listener is optional; when present it is told to reload list 1.
        if (mOrderTabListener != null)
            mOrderTabListener.orderchanged(1, null, null, null);
    }
}
