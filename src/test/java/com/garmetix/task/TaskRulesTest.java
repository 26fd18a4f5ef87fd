/*
 * Checks that planning refuses incomplete input: a task without a subject or contact, a visit for
 * a customer with no contact or asked for with no type, a re-plan onto a day no task list allows,
 * and an event missing a title or contact or whose finish comes before its start. Each test opens
 * a screen with the TaskJobsTest helpers and presses menu items through the activity shadow. It
 * then compares the newest toast with a string resource and counts DAO rows to confirm that
 * nothing was stored.
 */
package com.garmetix.task;

import static com.garmetix.task.TaskJobsTest.contact;
import static com.garmetix.task.TaskJobsTest.open;
import static com.garmetix.task.TaskJobsTest.task;
import static com.garmetix.task.TaskJobsTest.tasksOn;
import static com.garmetix.task.TaskJobsTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.garmetix.TestSupport;
import com.garmetix.model.Customer;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Task;
import com.garmetix.util.task.TaskUtil;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the planning jobs rest on: what a task, a re-plan and an event are refused for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskRulesTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the same planning state; the names are
        // the tables these tests read or write.
        TaskJobsTest.setUpPlanning("TASK", "CALENDER_EVENT", "CONTACT", "CUSTOMER");
    }

    /**
     * Only the most recent toast is read, so each refusal must be checked right after the click
     * that caused it, before another toast replaces it.
     */
    private static void assertToast(Activity activity, int message) {
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** A new task needs a subject, then a contact; leaving the contact step drops the task. */
    @Test
    public void aNewTaskWithoutSubjectOrContactIsRefused() throws Exception {
        // A contact exists, so the later refusal on the selection screen comes from none being
        // chosen, not from an empty list.
        contact("Reza", "Amini");
        Activity calendar = open(R.string.Calender);
        shadowOf(calendar).clickMenuItem(R.id.insert_task);
        Activity insert = TestSupport.next(calendar);
        // Saving with an empty subject is refused before any task row is written, which the zero
        // count confirms.
        shadowOf(insert).clickMenuItem(R.id.save);
        assertToast(insert, R.string.task_subject_is_emprty);
        assertEquals(0, Garmetix.getDaoSession().getTaskDao().count());

        ((EditText) insert.findViewById(R.id.task_subject_edittext)).setText("Talk about samples");
        // Once it has a subject, saving opens the contact selection screen, and a task row already
        // exists at that point: the next lines load it with no contact and an INIT outbox entry.
        shadowOf(insert).clickMenuItem(R.id.save);
        Activity select = TestSupport.next(insert);
        shadowOf(select).clickMenuItem(R.id.save);
        assertToast(select, R.string.NOSelectContactforTask);
        // No activity was started, so the selection screen stays open after the refusal.
        assertNull(shadowOf(select).getNextStartedActivity());
        Task task = Garmetix.getDaoSession().getTaskDao().loadAll().get(0);
        assertNull(task.getContact_id());
        assertEquals("INIT", DataBaseManager.instance(select).getOutboxes(select, task.getId(), "TASK").getStatus());

        // Leaving the selection screen raises a dialog, and its positive button drops the
        // half-made task; both the task row and its TASK outbox entry must then be gone.
        select.onBackPressed();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Posted work must finish before the rows are counted.
        TestSupport.idle();
        assertEquals(0, Garmetix.getDaoSession().getTaskDao().count());
        assertNull(DataBaseManager.instance(select).getOutboxes(select, task.getId(), "TASK"));
    }

    /** A visit planned from the calendar for a customer without contacts is refused. */
    @Test
    public void aVisitForACustomerWithoutContactIsRefused() throws Exception {
        // The customer is saved with no contact linked to it.
        Customer customer = new Customer();
        customer.setName("Shifa Pharmacy");
        customer.setCreatedAt(new Date());
        customer.save(TestSupport.context(), false);
        Activity calendar = open(R.string.Calender);
        shadowOf(calendar).clickMenuItem(R.id.add_task);
        Activity select = TestSupport.next(calendar);
        // The customer list fills after the screen opens, so the test waits for the name to appear
        // before clicking it.
        TaskJobsTest.waitFor(() -> TaskJobsTest.find(TaskJobsTest.root(select), "Shifa Pharmacy") != null);
        TaskJobsTest.click(TaskJobsTest.root(select), "Shifa Pharmacy");
        assertToast(select, R.string.NOContactforTask);
        assertEquals(0, Garmetix.getDaoSession().getTaskDao().count());
    }

    /** A visit asked for without an entity type finds no contact and is refused like any other. */
    @Test
    public void aVisitAskedForWithoutATypeIsRefusedForWantOfAContact() throws Exception {
        long contactId = contact("Reza", "Amini");
        int[] day = today();
        Activity calendar = open(R.string.Calender);
        shadowOf(calendar).clickMenuItem(R.id.add_task);
        Activity select = TestSupport.next(calendar);
        // TaskUtil.saveTask is called directly with a real contact id but null in the other
        // reference arguments, and today's array is passed in reverse order; the refusal still
        // names a missing contact.
        TaskUtil.saveTask(select, contactId, null, day[2], day[1], day[0], null, null, 0);
        assertToast(select, R.string.NOContactforTask);
        assertEquals(0, Garmetix.getDaoSession().getTaskDao().count());
    }

    /** A task is re-planned only on a day some open task list allows; otherwise it keeps its day. */
    @Test
    public void replanningOutsideEveryTaskListIsRefused() throws Exception {
        int[] today = today(), other = TaskJobsTest.otherDay();
        // The task is planned for today, so the check below can show it stays there.
        Task task = task(contact("Reza", "Amini"), null, today);
        Activity calendar = open(R.string.Calender);
        TaskJobsTest.click(TaskJobsTest.find(calendar.findViewById(R.id.TaskList_layout), "Visit Dr. Amini"), "Visit Dr. Amini");
        Activity detail = TestSupport.next(calendar);
        shadowOf(detail).clickMenuItem(R.id.replan_task);
        Activity replan = TestSupport.next(detail);
        // Taps the other day in the re-plan calendar; no open task list allows that day.
        TaskJobsTest.tapDay(replan, other[2]);
        shadowOf(replan).clickMenuItem(R.id.save);

        assertToast(replan, R.string.error_cannot_plan);
        assertNull(shadowOf(replan).getNextStartedActivity());
        // The task is still on today and the other day has none, so the refused re-plan changed
        // nothing.
        assertEquals(task.getId(), tasksOn(today).get(0).getId());
        assertTrue(tasksOn(other).isEmpty());
    }

    /** An event needs a title, a finish after its start and a contact. */
    @Test
    public void anEventWithoutTitleContactOrWithFinishBeforeStartIsRefused() throws Exception {
        contact("Reza", "Amini");
        Activity events = open(R.string.event);
        shadowOf(events).clickMenuItem(R.id.add_event);
        Activity add = TestSupport.next(events);
        // The first save has no title, so the title check answers first.
        shadowOf(add).clickMenuItem(R.id.save);
        assertToast(add, R.string.event_title_is_empty);

        ((EditText) add.findViewById(R.id.event_title)).setText("Product launch");
        android.widget.TimePicker finish = add.findViewById(R.id.event_finish_time);
        android.widget.TimePicker start = add.findViewById(R.id.event_start_time);
        // Only the hours are set, so 11 against 10 puts the finish before the start whatever the
        // minutes are.
        start.setCurrentHour(11);
        finish.setCurrentHour(10);
        shadowOf(add).clickMenuItem(R.id.save);
        assertToast(add, R.string.event_finish_before_start);

        // At 12 the time order passes, so the next check in line, the contact, is the one that
        // refuses.
        finish.setCurrentHour(12);
        shadowOf(add).clickMenuItem(R.id.save);
        assertToast(add, R.string.event_contact_is_empty);
        assertEquals(0, Garmetix.getDaoSession().getCalenderEventDao().count());
        // Nothing is stored and the screen stays open, so the user can correct the entry.
        assertFalse(add.isFinishing());
    }
}
