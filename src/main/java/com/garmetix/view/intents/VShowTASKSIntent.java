/*
 * Builds the explicit intent for the VShowTasks screen, carrying the task status string and two
 * int planning values as extras.
 */
package com.garmetix.view.intents;

import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.view.VShowTasks;

public class VShowTASKSIntent extends Intent {
    public VShowTASKSIntent(Context packageContext,int taskIsPlanned,String taskStatus , int taskCanPlanned,boolean taskDetail) {
        super(packageContext, VShowTasks.class);
        putExtra(Parameters.TASKSTATUS, taskStatus);
        putExtra(Parameters.TASKSISPLANED, taskIsPlanned);
        putExtra(Parameters.TASKCANPLANED, taskCanPlanned);
    }
}
