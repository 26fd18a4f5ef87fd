/*
 * Builds the explicit intent for the VTaskDetaill screen, carrying the task ID, the outbox string,
 * a day, month and year date, the task's planning values and status, and the contact ID.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VOutBox;
import com.garmetix.view.VTaskDetaill;

public class VTaskDetailIntent extends Intent {

    public VTaskDetailIntent(Context packageContext, long taskId,String outbox, int day, int mounth, int year,
                             int taskIsPlanned,String taskStatus, int taskCanPlanned, long contactId) {
        super(packageContext, VTaskDetaill.class);
        // The task ID is stored under TASK as a long, the same key and type VSelectDayByCalIntent
        // uses for it.
        putExtra(Parameters.TASK, taskId);
        putExtra(VOutBox.OUTBOX,outbox);
        putExtra(Parameters.DAY, day);
        putExtra(Parameters.MOUNTH, mounth);
        putExtra(Parameters.YEAR, year);
        putExtra(Parameters.TASKSTATUS, taskStatus);
        putExtra(Parameters.TASKSISPLANED, taskIsPlanned);
        putExtra(Parameters.TASKCANPLANED, taskCanPlanned);
        putExtra(Parameters.CONTACTID, contactId);
    }
}
