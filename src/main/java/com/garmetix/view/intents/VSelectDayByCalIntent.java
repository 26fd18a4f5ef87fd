/*
 * Builds the explicit intent for the VReplaneTask screen, carrying the task ID, a date split into
 * day, month and year ints, a type string, and the task's planning flag and status.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VReplaneTask;

public class VSelectDayByCalIntent extends Intent {

    /**
     * Day, month and year go in as separate int extras without any range check, so values pass
     * through unchanged.
     */
    public VSelectDayByCalIntent(Context packageContext, long taskId, int day,int mounth,int year,String type,int taskIsPlanned,String taskStatus) {
        super(packageContext, VReplaneTask.class);
        putExtra(Parameters.TASK, taskId);
        putExtra(Parameters.DAY, day);
        putExtra(Parameters.MOUNTH, mounth);
        putExtra(Parameters.YEAR, year);
        putExtra("type", type);
        putExtra(Parameters.TASKSTATUS,taskStatus);
        putExtra(Parameters.TASKSISPLANED, taskIsPlanned);
    }

}
