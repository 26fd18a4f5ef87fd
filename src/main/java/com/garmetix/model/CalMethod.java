/*
 * Turns day, month and year in the calendar on screen into java Dates and applies the planning
 * rules for tasks: whether a task list accepts a date now, whether placement in it is confirmed
 * automatically, and how a moved task is saved and queued for the server. Every date builder goes
 * through toDate, which lets the calendar utility correct the parts before converting to epoch
 * milliseconds. The task methods load Task and TaskList rows from the app's greenDAO session,
 * change the task, then hand it to saveTask. saveTask saves it between two DataBaseManager.clear()
 * calls and creates or updates its OUTBOX row. setTaskDate_onchange and setNewTaskListTotask both
 * rely on CanPlanedByLockDate for the same window and period checks.
 */
package com.garmetix.model;

import android.content.Context;
import android.widget.Toast;

import com.garmetix.calendar.CalendarType;
import com.garmetix.calendar.CalendarUtilA;
import com.garmetix.calendar.CalendarUtilFactory;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VLockScreen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date builders and task-date rules of the calendar and task screens.
 * <p>
 * The builders take a day, month (1-based) and year in the calendar the app shows, the same
 * choice DateUtil makes: Persian when the layout is right-to-left, Gregorian otherwise. Out of
 * range parts are clamped (month 0 or 13 to the first or last month, day 0 or 31 to the month's
 * first or last day), and the result is a java Date in local time.
 */
public class CalMethod {

    /** Hour from which a task counts as a night (afternoon) task rather than a morning one. */
    private static final int NOON_HOUR = 12;

    /**
     * A fixed 86,400,000 ms; unlike Calendar.add it does not follow daylight-saving shifts.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Read on every call, so each date is built in the calendar that matches the layout direction
     * at that moment.
     */
    private static CalendarType shownCalendar() {
        return VLockScreen.IsRightToleft(Garmetix.getAppContext()) ? CalendarType.Persian : CalendarType.Gregorian;
    }

    private static Date toDate(int day, int month, int year, int hour, int minute) {
        CalendarUtilA calendarUtil = CalendarUtilFactory.getCalendarUtil(shownCalendar());
        // Index 0 is the year, 1 the month and 2 the day, both in the array passed and in the one
        // returned.
        int[] date = calendarUtil.getMostProperDate(new int[]{year, month, day});
        // Seconds are always 0, so two dates built for the same minute compare equal.
        return new Date(calendarUtil.getTime(date[0], date[1], date[2], hour, minute, 0));
    }

    /** Start (00:00) of the given day. */
    public static Date CreateDateObject(int day, int month, int year) {
        return toDate(day, month, year, 0, 0);
    }

    /** Start (00:00) of the day after the given day, the exclusive end of that day. */
    public static Date CreateTomorowDateObject(int day, int month, int year) {
        // Calendar.add moves one calendar day, so the result is the next midnight even when that
        // day is 23 or 25 hours long.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(CreateDateObject(day, month, year));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /** The given day at hour:minute. */
    public static Date CreateDateObjectWithTime(int day, int month, int year, int hour, int minute) {
        return toDate(day, month, year, hour, minute);
    }

    /**
     * Noon of the given day, for a date kept as a day (such as a birthday), so a small time-zone
     * shift does not move it to another day.
     */
    public static Date CreateDateObject_on_day(int day, int month, int year) {
        return toDate(day, month, year, NOON_HOUR, 0);
    }

    /** The given day at the current time of day, for matching events running at this moment. */
    public static Date CreateDateObject_for_event(int day, int month, int year) {
        Calendar now = Calendar.getInstance();
        // Only the hour and minute of the current time are used; seconds become 0 in toDate.
        now.setTimeInMillis(DateTimeUtil.getCurrentTime());
        return toDate(day, month, year, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    /** The date 24 hours later; null stays null. */
    public static Date plusDate24Hour(Date date) {
        if (date == null)
            return null;
        // Example: 10:30 gives 10:30 the next day, except across a daylight-saving change, where
        // the wall-clock hour moves by one.
        return new Date(date.getTime() + DAY_MILLIS);
    }

    /**
     * Whether a task due at this time is a morning task (due before noon); the screens plan morning
     * tasks at 10:00 and night tasks at 17:00. A task without a due date counts as morning.
     */
    public static boolean check_morning_task(Date dueDate) {
        if (dueDate == null)
            return true;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dueDate);
        // Hour in the device's default time zone: 11:59 counts as morning, 12:00 as night.
        return calendar.get(Calendar.HOUR_OF_DAY) < NOON_HOUR;
    }

    /**
     * Whether a task put in this task list is confirmed at once: true when the list's
     * confirmation method is automatic, false when it waits for a supervisor or the list is
     * unknown.
     */
    public static boolean getConfirm(Context context, Long taskListId) {
        if (taskListId == null)
            return false;
        TaskList taskList = Garmetix.getDaoSession().getTaskListDao().load(taskListId);
        if (taskList == null || taskList.getConfirmationMethod() == null)
            return false;
        // Trimmed and compared without case, so " Auto " and "AUTOMATIC" both confirm; any other
        // value does not.
        String method = taskList.getConfirmationMethod().trim();
        return method.equalsIgnoreCase("auto") || method.equalsIgnoreCase("automatic");
    }

    /**
     * Whether a task can be planned on this date in this task list: the list exists and is not
     * locked, planning is open now (between its from-lock date and its lock date), and the date
     * falls on a day of the list's period.
     */
    public static boolean CanPlanedByLockDate(Context context, Long taskListId, Date date) {
        if (taskListId == null || date == null)
            return false;
        TaskList taskList = Garmetix.getDaoSession().getTaskListDao().load(taskListId);
        if (taskList == null)
            return false;
        // A null lock flag counts as unlocked.
        if (taskList.getLock() != null && taskList.getLock())
            return false;

        // Each bound of the window is open when null, and a moment exactly on a bound still
        // passes.
        long now = DateTimeUtil.getCurrentTime();
        if (taskList.getFromLockDate() != null && now < taskList.getFromLockDate().getTime())
            return false;
        if (taskList.getLockDate() != null && now > taskList.getLockDate().getTime())
            return false;

        // The period is compared by whole days: from the start of its first day to the end of its
        // last day.
        if (taskList.getStartDate() != null && date.getTime() < startOfDay(taskList.getStartDate()))
            return false;
        // Example: with an end date at 15:00 on day D, the limit is the midnight after D, so any
        // time on D passes and that midnight fails.
        if (taskList.getEndDate() != null && date.getTime() >= startOfDay(taskList.getEndDate()) + DAY_MILLIS)
            return false;
        return true;
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // HOUR_OF_DAY is used so the result is midnight whatever the AM/PM field held.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Moves the task to the given due date and saves it. With updateOutbox the change is queued
     * for the server: a task not queued yet gets an outbox row (an UPDATE for a task the server
     * already has). With sendNow its outbox row is marked for sending. Returns false when the
     * task does not exist.
     */
    public static boolean setTaskDate(Context context, long taskId, Date date, boolean updateOutbox, boolean sendNow) {
        Task task = Garmetix.getDaoSession().getTaskDao().load(taskId);
        if (task == null)
            return false;
        // Only the due date changes; task list, priority and confirmation stay as they were.
        task.setDueDate(date);
        return saveTask(context, task, updateOutbox, sendNow);
    }

    /**
     * Re-plans the task on the given date within its own task list. Returns false, changing
     * nothing, when the task does not exist, has no task list, or its list does not allow
     * planning on that date; the caller then looks for another list (setNewTaskListTotask).
     * Otherwise the task goes after the day's other tasks (lastPriority + 1000) and is saved as
     * setTaskDate does.
     */
    public static boolean setTaskDate_onchange(Context context, long taskId, Date date, boolean updateOutbox, boolean sendNow, long lastPriority) {
        Task task = Garmetix.getDaoSession().getTaskDao().load(taskId);
        if (task == null || task.getTask_list_id() == null)
            return false;
        // Checked before any change, so a refused date leaves the loaded task untouched.
        if (!CanPlanedByLockDate(context, task.getTask_list_id(), date))
            return false;
        task.setDueDate(date);
        // Example: with lastPriority 3000 the task gets 4000.
        task.setLpriority(lastPriority + 1000);
        return saveTask(context, task, updateOutbox, sendNow);
    }

    /**
     * Plans the task on the given date in the first open task list that allows it: the task takes
     * that list, its period bounds and its confirmation rule, goes after the day's other tasks and
     * is saved and queued. When no list allows the date the user is told planning is not possible
     * and false is returned.
     */
    public static boolean setNewTaskListTotask(Context context, Date date, Task task, long lastPriority) {
        if (task == null)
            return false;
        List<TaskList> openLists = DataBaseManager.instance(context).getOpenTaskList(context);
        List<TaskList> allowed = new ArrayList<>();
        // A null result from getOpenTaskList is treated as empty and ends in the error toast.
        if (openLists != null) {
            for (TaskList taskList : openLists) {
                if (CanPlanedByLockDate(context, taskList.getId(), date))
                    allowed.add(taskList);
            }
        }
        if (allowed.isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.error_cannot_plan), Toast.LENGTH_SHORT).show();
            return false;
        }

        // The first allowed list, in the order getOpenTaskList returns them, wins.
        TaskList taskList = allowed.get(0);
        task.setTask_list_id(taskList.getId());
        if (taskList.getStartDate() != null)
            task.setNot_sooner(taskList.getStartDate());
        if (taskList.getEndDate() != null)
            task.setNot_later(taskList.getEndDate());
        // getConfirm loads the list again by id, so the flag follows the stored row.
        task.setConfirmed(getConfirm(context, taskList.getId()));
        task.setDueDate(date);
        task.setLpriority(lastPriority + 1000);
        // Always queues the change but never forces SENDING, so a new outbox row for a task
        // without a SID starts in INIT.
        return saveTask(context, task, true, false);
    }

    /**
     * Puts the contact on the task: its contact id and the reminder taken from the contact's
     * cases; the subject the user wrote stays. Then saves the task with its outbox row.
     */
    public static void setTaskContact(Context context, long taskId, long contactId) {
        Task task = Garmetix.getDaoSession().getTaskDao().load(taskId);
        Contact contact = Garmetix.getDaoSession().getContactDao().load(contactId);
        if (task == null || contact == null)
            return;
        task.setContact_id(contact.getId());
        task.setReminder(DataBaseManager.instance(context).getCaseHasRemindeBycontactID(contactId));
        try {
            // Same clear, save, clear order as saveTask, but no OUTBOX row is created or changed
            // here beyond what save itself does.
            DataBaseManager.instance(context).clear();
            task.save(context, true);
            DataBaseManager.instance(context).clear();
        } catch (GarmetixException e) {
            // The failure is reported and swallowed; the caller gets no sign that the save failed.
            CrashReporter.saveCatchExceptions(e);
        }
    }

    /**
     * Releases task outbox rows left in INIT whose task is complete, meaning it has a contact or a
     * customer address, so they are sent with the next sync.
     */
    public static void update_outbox_task(Context context) {
        // Only outbox rows in INIT for the entity 'TASK' change; a task with neither a contact nor
        // a customer address stays in INIT.
        String sql = " UPDATE OUTBOX SET " + OutboxDao.Properties.Status.columnName + " = 'SENDING' WHERE _id IN ( SELECT O._id FROM OUTBOX O"
                + " INNER JOIN TASK T ON ( O." + OutboxDao.Properties.Record_id.columnName + " = T." + TaskDao.Properties.Id.columnName
                + " AND O." + OutboxDao.Properties.Entity.columnName + " = 'TASK' )"
                + " WHERE O." + OutboxDao.Properties.Status.columnName + " = 'INIT'"
                + " AND ( T." + TaskDao.Properties.Contact_id.columnName + " IS NOT NULL"
                + " OR T." + TaskDao.Properties.Customer_address_id.columnName + " IS NOT NULL ) ) ";
        // Compiled and run at once; the statement object is not kept.
        DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql).execute();
    }

    private static boolean saveTask(Context context, Task task, boolean updateOutbox, boolean sendNow) {
        try {
            DataBaseManager.instance(context).clear();
            task.save(context, updateOutbox);
            DataBaseManager.instance(context).clear();

            Outbox outbox = DataBaseManager.instance(context).getOutboxByTableNameAndID(task.getTableName(), task.getId());
            // An existing outbox row is never duplicated; it only moves to SENDING when sendNow is
            // set.
            if (outbox == null && updateOutbox) {
                // A task the server already has is sent as an update, and right away; a task the
                // server does not have yet waits in INIT like any new task.
                boolean known = task.getSID() != null;
                // Examples: SID 55 and sendNow false give an UPDATE row in SENDING; no SID and
                // sendNow false give an INSERT row in INIT; no SID and sendNow true give an INSERT
                // row in SENDING.
                outbox = new Outbox(task.getTableName(), task.getId(), known ? "UPDATE" : "INSERT");
                outbox.setStatus(known || sendNow ? "SENDING" : "INIT");
                outbox.setIsDetail(false);
                outbox.setValid(true);
                outbox.setContact_id(task.getContact_id());
                outbox.setCreatedAt(DateTimeUtil.getCurrentDate());
                outbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
                // Inserted straight through the OutboxDao rather than through Outbox.save.
                Garmetix.getDaoSession().getOutboxDao().insert(outbox);
            } else if (outbox != null && sendNow) {
                outbox.setStatus("SENDING");
                outbox.save(context, false);
            }
            return true;
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
            // Here false means the save threw; from setTaskDate and setTaskDate_onchange, false
            // can also mean the task was missing or the date refused.
            return false;
        }
    }
}
