/*
 * Robolectric tests that drive the app's planning screens by tapping views and menu items, then
 * check the stored rows and their outbox rows. Before each test, setUp empties the database,
 * grants rights and permissions and logs a user in, so no rows or copied tasks carry over. The
 * fixture helpers save model rows directly, while open, drawer, click, tapDay and waitFor walk the
 * screens: launcher, PIN, home, then a drawer item, searching view trees by text or type. A day
 * travels as an int array of year, month and day, and tasksOn reads the tasks due from that day's
 * start to the next day's start. One test talks to a StandInServer and stops it in a finally
 * block.
 */
package com.garmetix.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garmetix.TestSupport;
import com.garmetix.calendar.DateUtil;
import com.garmetix.home.HomeTest;
import com.garmetix.model.CalMethod;
import com.garmetix.model.CalenderEvent;
import com.garmetix.model.CalenderEventToGuest;
import com.garmetix.model.Campaign;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.GoalReport;
import com.garmetix.model.MarketingMsg;
import com.garmetix.model.MarketingMsgData;
import com.garmetix.model.Outbox;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.Task;
import com.garmetix.model.TaskList;
import com.garmetix.model.TaskMarketingMsgProductSpecItem;
import com.garmetix.model.TaskMarketingMsgProductSpecItemDao;
import com.garmetix.model.TaskProductSpecItem;
import com.garmetix.model.TaskProductSpecItemDao;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitCategory;
import com.garmetix.model.VisitCategoryToContactGroup;
import com.garmetix.model.VisitGoal;
import com.garmetix.util.visit.SendVisitUtil;
import com.garmetix.view.Garmetix;
import com.garmetix.view.GeneralGridViewAdapter;
import com.garmetix.view.ModelGridviewCal;
import com.garmetix.view.R;
import com.garmetix.view.VCalenderWithList;
import com.garmetix.view.VHome;
import com.garmetix.view.VReplaneTask;
import com.garmetix.view.VShowTasks;
import com.garmetix.view.VTaskDetaill;
import com.garmetix.view.VVisit;
import com.garmetix.view.intents.VTaskDetailIntent;
import com.garmetix.visit.Visits;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The planning jobs, each walked from the launcher: the task calendar (plan a visit on a day,
 * plan an unplanned task, copy and paste), a new task with its list and detail, re-planning, the
 * goal report, product planning and events with guests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskJobsTest {

    /**
     * Runs before every test, so each one starts from an emptied database with these three rights;
     * the visit test adds VISIT on top after logging in again on its own server.
     */
    @Before
    public void setUp() throws Exception {
        setUpPlanning("TASK", "CALENDER_EVENT", "CONTACT");
    }

    /** A fresh activated user with the given rights, automatic time and the permissions home asks for. */
    static void setUpPlanning(String... rights) throws Exception {
        // Emptied first, so the lists that waitFor counts (for example "exactly one row") hold
        // only rows this test saved.
        TestSupport.freshDatabase();
        // A static call, so what it clears is held by the class rather than by one calendar
        // screen; without it a copy made in one test could still be pasteable in the next.
        VCalenderWithList.clearCopy();
        // A value of 1 in Settings.Global.AUTO_TIME reports automatic network time; it is set
        // before any screen is launched.
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // Granted up front so home's permission requests do not stop the walk from the lock screen
        // into the drawer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.NEARBY_WIFI_DEVICES);
        TestSupport.activated("127.0.0.1:1", "ali", "key");
        TestSupport.allRights(rights);
    }

    // ---- helpers shared by the planning tests ----

    /** Launcher, PIN, home, then the drawer item with the given title. */
    static Activity open(int drawerTitle) throws Exception {
        // The launcher opens the lock screen; the PIN typed below is the one TestSupport activated
        // with.
        Activity lock = TestSupport.launch();
        ((EditText) lock.findViewById(R.id.lock_password)).setText(TestSupport.PIN);
        lock.findViewById(R.id.lock_enter).performClick();
        return drawer(TestSupport.next(lock), drawerTitle);
    }

    /** Taps the drawer item with the given title and builds the screen it starts. */
    static Activity drawer(Activity from, int title) throws Exception {
        ((androidx.drawerlayout.widget.DrawerLayout) from.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START, false);
        // Opened without animation and idled so the drawer's list has laid out its rows before it
        // is searched.
        TestSupport.idle();
        // Matched by the whole title text, so a drawer item whose title merely contains it is not
        // taken by mistake.
        click(from.findViewById(R.id.navdrawer_items_list), from.getString(title));
        return TestSupport.next(from);
    }

    /**
     * Polls up to 100 times with 20 ms sleeps, about two seconds, idling the main looper each
     * round so work posted by background loaders lands in the views.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            TestSupport.idle();
        }
        // Checked once more after the loop, so a condition that became true on the last idle still
        // passes, and one that never did fails the test here.
        assertTrue(done.getAsBoolean());
    }

    /** The first view under root whose text contains this text (equals it, if exact), or null. */
    static View find(View root, String text, boolean exact) {
        // Depth-first, parent before children: root itself is tested first; exact compares the
        // whole text, otherwise a substring is enough, so "Amini" matches a view showing "Visit
        // Dr. Amini".
        if (root instanceof TextView && (exact ? ((TextView) root).getText().toString().equals(text)
                : ((TextView) root).getText().toString().contains(text)))
            return root;
        // Children are visited in index order and the first hit wins, so with two matching rows
        // the upper or earlier one is returned.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Substring matching by default.
     */
    static View find(View root, String text) {
        return find(root, text, false);
    }

    /** Taps the nearest view at or above the one showing exactly this text that listens for taps. */
    static View click(View root, String text) {
        // Exact matching by default; for day numbers this keeps "1" from matching "11" or "21".
        return click(root, text, true);
    }

    static View click(View root, String text, boolean exact) {
        // The text is often on an inner TextView of a row or card, so the loop climbs parents
        // until one has a click listener, and that ancestor is tapped.
        View view = find(root, text, exact);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
        // Idled so whatever the tap posted, such as a started activity or a dialog, exists before
        // the caller looks for it.
        TestSupport.idle();
        return view;
    }

    /** Taps the day on the month page the calendar pager shows. */
    static void tapDay(Activity activity, int day) {
        // The pager keeps pages for neighbouring months too, and each holds the same day numbers.
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.pager);
        // Only the child whose left edge equals the pager's scroll offset is the page on screen,
        // so only its day is tapped; the match is exact, so a day showing its task star ("12*") is
        // not found by its bare number.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                click(pager.getChildAt(i), String.valueOf(day));
    }

    /** The first view of this type under root, or null. */
    static View find(View root, Class<?> type) {
        // Same depth-first order as the text search; the count dialog relies on it to get its
        // first EditText and first Button.
        if (type.isInstance(root))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    static View root(Activity activity) {
        // The decor view is the window's whole tree, so searches also reach what the window adds
        // around the layout.
        return activity.getWindow().getDecorView();
    }

    /** A contact of a contact-type group with one visit category, as the contact lists show them. */
    static long contact(String first, String last) throws Exception {
        // Each call saves its own group and category as well, so a test with two contacts holds
        // two "Physicians" groups and two "Detailing" categories.
        Contact contact = new Contact();
        contact.setFirstName(first);
        contact.setLastName(last);
        contact.setNamePrefix("Dr.");
        contact.setValid(true);
        contact.setCreatedAt(new Date());
        contact.save(TestSupport.context(), false);
        ContactGroup group = new ContactGroup();
        group.setName("Physicians");
        group.setType(ContactGroup.CONTACT_TYPE);
        group.save(TestSupport.context(), false);
        ContactToContactGroup link = new ContactToContactGroup();
        link.setContact_id(contact.getId());
        link.setGroup_id(group.getId());
        link.save(TestSupport.context(), false);
        // "Detailing" is the label the visit test taps in the category dialog, and the row it
        // later loads as the first category.
        VisitCategory category = new VisitCategory();
        category.setName("Detailing");
        category.save(TestSupport.context(), false);
        VisitCategoryToContactGroup visitOfGroup = new VisitCategoryToContactGroup();
        // Linking the category to the contact's group is what offers it when a visit is started
        // for this contact.
        visitOfGroup.setCategory_id(category.getId());
        visitOfGroup.setGroup_id(group.getId());
        visitOfGroup.save(TestSupport.context(), false);
        return contact.getId();
    }

    /** The contact's only address. */
    static ContactAddress address(long contactId) throws Exception {
        // The contact's one address; the planned-visit test expects the new task to take this
        // address id.
        ContactAddress address = new ContactAddress();
        address.setOwner_id(contactId);
        address.setStreet("Vali Asr 12");
        address.save(TestSupport.context(), false);
        return address;
    }

    /** A task list open for planning during the whole current month and the next. */
    static long taskList() throws Exception {
        // The 24L makes the arithmetic long: 40 days is 3,456,000,000 ms, more than an int can
        // hold.
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        TaskList list = new TaskList();
        list.setName("This month");
        list.setLock(false);
        // The list runs from 40 days back to 40 days ahead, which contains today and otherDay, at
        // most 7 days away.
        list.setStartDate(new Date(now - 40 * day));
        list.setEndDate(new Date(now + 40 * day));
        // The lock window runs from yesterday to 40 days ahead, so today and the other day of
        // these tests both fall inside it.
        list.setFromLockDate(new Date(now - day));
        list.setLockDate(new Date(now + 40 * day));
        list.save(TestSupport.context(), false);
        return list.getId();
    }

    /** An open visit task for the contact, due on the given day of the shown calendar at 10:00. */
    static Task task(long contactId, Long taskListId, int[] day) throws Exception {
        Task task = new Task();
        task.setSubject("Visit Dr. Amini");
        // Uses the first of the detail screen's task types.
        task.setRelated_activity_class(VTaskDetaill.TaskTypeValue[0]);
        task.setStatus("open");
        task.setValid(true);
        task.setContact_id(contactId);
        task.setTask_list_id(taskListId);
        // The day array is year, month, day but the call takes day, month, year, then hour 10 and
        // minute 0; {Y, M, D} becomes D, M, Y at 10:00.
        task.setDueDate(CalMethod.CreateDateObjectWithTime(day[2], day[1], day[0], 10, 0));
        task.save(TestSupport.context(), true);
        return task;
    }

    /** Opens the calendar and taps the one task of its unplanned list, which opens the day picker. */
    static Activity openTheDayPickerOfTheUnplannedTask() throws Exception {
        // Callers first set the task's due date to new Date(0); the wait below expects that task
        // as the list's only row.
        Activity calendar = open(R.string.Calender);
        ListView unplanned = calendar.findViewById(R.id.Task_layout_list);
        waitFor(() -> unplanned.getAdapter() != null && unplanned.getAdapter().getCount() == 1);
        // Tapping the row is what opens the day picker dialog that callers then search through the
        // latest dialog.
        unplanned.performItemClick(unplanned.getAdapter().getView(0, null, unplanned), 0, 0);
        return calendar;
    }

    /** Today as year, month, day of the calendar the app shows. */
    static int[] today() {
        // The three strings DateUtil returns, year first, parsed to ints for the helpers that
        // build dates from them.
        String[] today = DateUtil.getShamsiYearMounthDay();
        return new int[]{Integer.parseInt(today[0]), Integer.parseInt(today[1]), Integer.parseInt(today[2])};
    }

    /** Another day of this month. */
    static int[] otherDay() {
        int[] day = today();
        // Moves a week toward the middle of the month: 20 gives 13 and 3 gives 10; the result lies
        // between 8 and 22, so it is never today and stays on the same month page that tapDay
        // taps.
        day[2] = day[2] > 15 ? day[2] - 7 : day[2] + 7;
        return day;
    }

    static List<Task> tasksOn(int[] day) {
        DataBaseManager.instance(TestSupport.context()).clear();
        // The range runs from the day's start to the next day's start, with the same day, month,
        // year argument order as task().
        return DataBaseManager.instance(TestSupport.context()).getTaskByDate(TestSupport.context(),
                CalMethod.CreateDateObject(day[2], day[1], day[0]), CalMethod.CreateTomorowDateObject(day[2], day[1], day[0]));
    }

    // ---- the jobs ----

    /** A new task for a contact is listed, opens in detail and shows on its calendar day. */
    @Test
    public void aNewTaskForAContactShowsInTheListTheDetailAndTheCalendar() throws Exception {
        // Only the contact exists beforehand; the subject and the contact are both entered on
        // screen.
        long contactId = contact("Reza", "Amini");
        Activity calendar = open(R.string.Calender);
        shadowOf(calendar).clickMenuItem(R.id.insert_task);
        Activity insert = TestSupport.next(calendar);
        ((EditText) insert.findViewById(R.id.task_subject_edittext)).setText("Talk about samples");
        // Saving the new task's subject leads to the contact selection rather than back to the
        // calendar.
        shadowOf(insert).clickMenuItem(R.id.save);

        Activity select = TestSupport.next(insert);
        ListView contacts = select.findViewById(R.id.listView_select_customer_forContact);
        // The list fills after the screen is built, so the wait expects the one contact this test
        // saved.
        waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 1);
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        // Saving the selection is what stores the task.
        shadowOf(select).clickMenuItem(R.id.save);

        // The database started empty, so the one task row is the one just saved.
        Task task = Garmetix.getDaoSession().getTaskDao().loadAll().get(0);
        assertEquals(contactId, (long) task.getContact_id());
        // The new task is queued for sending under table name "TASK".
        Outbox outbox = DataBaseManager.instance(select).getOutboxes(select, task.getId(), "TASK");
        assertEquals("SENDING", outbox.getStatus());

        // After the selection, the next screen is the task list, not the calendar.
        Activity list = TestSupport.next(select);
        assertTrue(list instanceof VShowTasks);
        // The row can appear only after the list loads, hence the wait before tapping it.
        waitFor(() -> find(root(list), "Talk about samples") != null);
        ListView rows = list.findViewById(R.id.listViewProduct);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Activity detail = TestSupport.next(list);
        assertTrue(detail instanceof VTaskDetaill);
        assertNotNull(find(root(detail), "Reza Amini"));

        // The calendar is reopened from the task list's drawer so the day's list is built with the
        // saved task in it.
        Activity again = drawer(list, R.string.Calender);
        assertNotNull(find(again.findViewById(R.id.TaskList_layout), "Talk about samples"));
    }

    /** The detail's re-plan opens the day picker and the task moves to the day tapped. */
    @Test
    public void replanningMovesTheTaskToAnotherDay() throws Exception {
        // Today and a day a week off in the same month, so both are on the calendar's first page.
        int[] today = today(), other = otherDay();
        Task task = task(contact("Reza", "Amini"), taskList(), today);
        Activity calendar = open(R.string.Calender);
        // The first search narrows to the subject's view inside the day list; click then searches
        // again from that view and climbs to the row that listens for taps.
        click(find(calendar.findViewById(R.id.TaskList_layout), "Visit Dr. Amini"), "Visit Dr. Amini");
        Activity detail = TestSupport.next(calendar);
        shadowOf(detail).clickMenuItem(R.id.replan_task);
        Activity replan = TestSupport.next(detail);
        assertTrue(replan instanceof VReplaneTask);
        // Taps the target day on the re-plan screen's own pager.
        tapDay(replan, other[2]);
        shadowOf(replan).clickMenuItem(R.id.save);

        // Moved, not copied: today is empty and the other day holds the same task id.
        assertTrue(tasksOn(today).isEmpty());
        assertEquals(task.getId(), tasksOn(other).get(0).getId());
        // Saving the re-plan leads back to the calendar, which lists the task on the day it now
        // shows.
        Activity back = TestSupport.next(replan);
        assertTrue(back instanceof VCalenderWithList);
        assertNotNull(find(back.findViewById(R.id.TaskList_layout), "Visit Dr. Amini"));
    }

    /** A task due next year, re-planned from its detail, moves to the tapped day of that year. */
    @Test
    public void replanningATaskOfNextYearKeepsItsYear() throws Exception {
        // Like taskList(), but its plan and lock windows reach 800 days ahead so a date next year
        // is inside both.
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        TaskList list = new TaskList();
        list.setName("Two years");
        list.setLock(false);
        list.setStartDate(new Date(now - 40 * day));
        list.setEndDate(new Date(now + 800 * day));
        list.setFromLockDate(new Date(now - day));
        list.setLockDate(new Date(now + 800 * day));
        list.save(TestSupport.context(), false);
        int[] due = today(), other = otherDay();
        // Both days move one year ahead, keeping month and day.
        due[0]++;
        other[0]++;
        Task task = task(contact("Reza", "Amini"), list.getId(), due);
        Activity calendar = open(R.string.Calender);
        // Opened by intent instead of from the day list, since the calendar opens on today and
        // this task is due next year.
        calendar.startActivity(new VTaskDetailIntent(calendar, task.getId(), VHome.HOME, 0, 0, 0, 0, "", 0, 0L));
        Activity detail = TestSupport.next(calendar);
        shadowOf(detail).clickMenuItem(R.id.replan_task);
        Activity replan = TestSupport.next(detail);
        // The day tapped is on the re-plan pager's current page; the assertions below require that
        // page to be the task's month of next year.
        tapDay(replan, other[2]);
        shadowOf(replan).clickMenuItem(R.id.save);

        List<Task> moved = tasksOn(other);
        // Exactly one task on that day, and it is the original.
        assertEquals(1, moved.size());
        assertEquals(task.getId(), moved.get(0).getId());
    }

    /** A re-plan screen restored after the process ended lists the tasks of the day tapped and moves the task there. */
    @Test
    public void aReplanScreenRestoredAfterTheProcessEndedStillListsAndTakesTheTappedDay() throws Exception {
        // One task today and one on the other day, so the re-plan screen has a task to list on the
        // day tapped.
        int[] today = today(), other = otherDay();
        long contactId = contact("Reza", "Amini"), taskListId = taskList();
        task(contactId, taskListId, today);
        Task there = task(contactId, taskListId, other);
        // A different subject tells the second task apart from the one being moved.
        there.setSubject("Call Dr. Amini");
        there.save(TestSupport.context(), false);
        Activity calendar = open(R.string.Calender);
        click(find(calendar.findViewById(R.id.TaskList_layout), "Visit Dr. Amini"), "Visit Dr. Amini");
        Activity detail = TestSupport.next(calendar);
        shadowOf(detail).clickMenuItem(R.id.replan_task);
        // The intent is taken rather than the started screen so that VReplaneTask can be built
        // twice from it.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        Bundle state = new Bundle();
        // The first instance only fills the bundle with its saved state.
        Robolectric.buildActivity(VReplaneTask.class, intent).setup().saveInstanceState(state);
        // The second is built from the same intent plus that bundle, as after the process was
        // ended and restored.
        VReplaneTask replan = Robolectric.buildActivity(VReplaneTask.class, intent).setup(state).get();
        // the day with a task carries its star
        click(replan.findViewById(R.id.pager), other[2] + "*");
        // The restored screen lists the tapped day's own task.
        assertNotNull(find(replan.findViewById(R.id.TaskList_layout), "Call Dr. Amini"));
        TestSupport.screenshot(replan, "f42_replan_restored");
        // Saving moves the first task to the tapped day.
        shadowOf(replan).clickMenuItem(R.id.save);

        assertTrue(tasksOn(today).isEmpty());
        // Today is left empty and the other day holds both tasks, the moved one and "Call Dr.
        // Amini".
        assertEquals(2, tasksOn(other).size());
    }

    /** A long touch marks a task of the day, copy, tap another day, paste: the copy is planned there. */
    @Test
    public void copiedTasksArePastedOnThePickedDay() throws Exception {
        int[] today = today(), other = otherDay();
        task(contact("Reza", "Amini"), taskList(), today);
        Activity calendar = open(R.string.Calender);
        // The long touch goes to the card, the parent of the subject's TextView.
        View card = (View) find(calendar.findViewById(R.id.TaskList_layout), "Visit Dr. Amini").getParent();
        card.performLongClick();
        shadowOf(calendar).clickMenuItem(R.id.copy_task);
        // Copy, then pick the other day, then paste; the paste plans the copy on the day picked
        // last.
        tapDay(calendar, other[2]);
        shadowOf(calendar).clickMenuItem(R.id.paste_task);

        // The original stays on today and the copy is a new task, queued for sending.
        assertEquals(1, tasksOn(today).size());
        Task copy = tasksOn(other).get(0);
        assertEquals("Visit Dr. Amini", copy.getSubject());
        assertEquals("SENDING", DataBaseManager.instance(calendar).getOutboxes(calendar, copy.getId(), "TASK").getStatus());
        // Idled so pending layout finishes before the screenshot.
        TestSupport.idle();
        TestSupport.screenshot(calendar, "calendar");
    }

    /** A day tapped on the calendar, "plan a visit", a contact, a morning shift: the visit is planned on that day. */
    @Test
    public void aVisitPlannedForAContactShowsOnTheChosenDay() throws Exception {
        long contactId = contact("Reza", "Amini");
        ContactAddress address = address(contactId);
        long taskListId = taskList();
        int[] other = otherDay();
        Activity calendar = open(R.string.Calender);
        // The day is tapped before "add task" so the visit is planned on that day rather than on
        // today.
        tapDay(calendar, other[2]);
        shadowOf(calendar).clickMenuItem(R.id.add_task);
        Activity select = TestSupport.next(calendar);
        waitFor(() -> find(root(select), "Reza Amini") != null);
        // Substring match, since the row's text need not equal the name alone.
        click(root(select), "Reza Amini", false);
        // The shift dialog appears after the contact is picked; the morning shift sets the due
        // time that check_morning_task accepts.
        ShadowDialog.getLatestDialog().findViewById(R.id.shift_morning).performClick();

        Task task = tasksOn(other).get(0);
        assertEquals(contactId, (long) task.getContact_id());
        // The task takes the contact's only address and the one task list covering that day.
        assertEquals(address.getId(), task.getContact_address_id());
        assertEquals(taskListId, (long) task.getTask_list_id());
        assertTrue(CalMethod.check_morning_task(task.getDueDate()));
        assertEquals("SENDING", DataBaseManager.instance(select).getOutboxes(select, task.getId(), "TASK").getStatus());
        // Back from the selection returns to the calendar, whose day list names the visit with the
        // contact.
        select.onBackPressed();
        Activity again = TestSupport.next(select);
        assertNotNull(find(again.findViewById(R.id.TaskList_layout), "Visit - Reza Amini"));
    }

    /** A new event with its contact and a guest picked on the selection is saved, queued and listed. */
    @Test
    public void anEventWithAGuestIsSavedAndListed() throws Exception {
        // Two contacts: the first is typed as the event's contact, the second is picked as a
        // guest.
        contact("Reza", "Amini");
        long guestId = contact("Sara", "Karimi");
        Activity events = open(R.string.event);
        shadowOf(events).clickMenuItem(R.id.add_event);
        Activity add = TestSupport.next(events);
        ((EditText) add.findViewById(R.id.event_title)).setText("Product launch");
        ((EditText) add.findViewById(R.id.event_contact)).setText("Reza Amini");
        // The guest button opens the contact selection; back from it returns to a draft that now
        // lists the guest.
        add.findViewById(R.id.event_add_guest).performClick();
        Activity select = TestSupport.next(add);
        waitFor(() -> find(root(select), "Sara Karimi") != null);
        click(root(select), "Sara Karimi", false);
        select.onBackPressed();
        Activity draft = TestSupport.next(select);
        assertNotNull(find(draft.findViewById(R.id.event_guests), "Sara Karimi"));
        // from 10 to 11: the default hour after now passes midnight from 23:00
        ((TimePicker) draft.findViewById(R.id.event_start_time)).setCurrentHour(10);
        ((TimePicker) draft.findViewById(R.id.event_finish_time)).setCurrentHour(11);
        // Saving stores the event and one guest row.
        shadowOf(draft).clickMenuItem(R.id.save);

        CalenderEvent event = Garmetix.getDaoSession().getCalenderEventDao().loadAll().get(0);
        assertEquals("Product launch", event.getTitle());
        CalenderEventToGuest guest = Garmetix.getDaoSession().getCalenderEventToGuestDao().loadAll().get(0);
        assertEquals(guestId, (long) guest.getContact_id());
        assertEquals(event.getId(), guest.getEvent_id());
        DataBaseManager db = DataBaseManager.instance(draft);
        // Both the event and its guest row are queued; the guest row's table name comes from the
        // row itself.
        assertEquals("SENDING", db.getOutboxByTableNameAndID("CALENDER_EVENT", event.getId()).getStatus());
        assertEquals("SENDING", db.getOutboxByTableNameAndID(guest.getTableName(), guest.getId()).getStatus());
        Activity list = TestSupport.next(draft);
        ListView rows = list.findViewById(R.id.listView_event_list);
        // The new event is the first row of the event list, and its detail shows the guest.
        assertNotNull(find(rows.getAdapter().getView(0, null, rows), "Product launch"));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Activity detail = TestSupport.next(list);
        assertNotNull(find(root(detail), "Sara Karimi"));
    }

    /** With sample planning on, a product and its count planned on a task of the day are saved and queued. */
    @Test
    public void productsPlannedOnATaskAreSavedAndQueued() throws Exception {
        // A TASK_PLANING config of "yes" turns sample planning on, which adds the products entry
        // under the day's tasks.
        new com.garmetix.model.Config(com.garmetix.model.Config.TASK_PLANING, "yes", null, true, null, new Date(), new Date()).save(TestSupport.context(), false);
        ProductSpec spec = new ProductSpec();
        spec.setName("Vitamin D 1000");
        spec.setCode("VD1");
        spec.setPromotional(true);
        spec.save(TestSupport.context(), false);
        // No task list: the task is due today at 10:00, so it is in the calendar's opening day
        // list.
        Task task = task(contact("Reza", "Amini"), null, today());
        Activity calendar = open(R.string.Calender);
        // The entry's label is the two strings joined by one space, matched exactly.
        click(calendar.findViewById(R.id.TaskList_layout), calendar.getString(R.string.SPLANE) + " " + calendar.getString(R.string.products));
        // The product search is a dialog fragment found by its tag; its view is searched for the
        // product.
        View dialog = ((DialogFragment) ((FragmentActivity) calendar).getSupportFragmentManager()
                .findFragmentByTag("searchDialog")).requireView();
        waitFor(() -> find(dialog, "Vitamin D 1000") != null);
        // Tapping the product opens a second dialog that asks for its count.
        find(dialog, "Vitamin D 1000").performClick();
        View count = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(count, EditText.class)).setText("3");
        // The first Button of the count dialog's tree confirms the count typed.
        find(count, android.widget.Button.class).performClick();
        // The search dialog's submit saves the planned items.
        dialog.findViewById(R.id.dialog_product_planning_submit_btn).performClick();

        TaskProductSpecItem item = Garmetix.getDaoSession().getTaskProductSpecItemDao().loadAll().get(0);
        assertEquals(task.getId(), item.getTask_id());
        assertEquals(spec.getId(), item.getProduct_spec_id());
        // The count typed, 3, is stored as the item's quantity and queued under
        // "TASK_PRODUCT_SPEC_ITEM".
        assertEquals(3L, (long) item.getQty());
        assertEquals("SENDING", DataBaseManager.instance(calendar).getOutboxByTableNameAndID("TASK_PRODUCT_SPEC_ITEM", item.getId()).getStatus());
        // After the submit the next screen is the calendar again.
        assertTrue(TestSupport.next(calendar) instanceof VCalenderWithList);
    }

    /** With sample and marketing planning on: planning a count again keeps the product's marketing row. */
    @Test
    public void aCountPlannedAgainKeepsTheProductsMarketingRow() throws Exception {
        // Both sample planning and marketing planning are on.
        new com.garmetix.model.Config(com.garmetix.model.Config.TASK_PLANING, "yes", null, true, null, new Date(), new Date()).save(TestSupport.context(), false);
        new com.garmetix.model.Config(com.garmetix.model.Config.MARKETING_TASK_PLANING, "yes", null, true, null, new Date(), new Date()).save(TestSupport.context(), false);
        ProductSpec spec = new ProductSpec();
        spec.setName("Vitamin D 1000");
        spec.setCode("VD1");
        spec.setPromotional(true);
        spec.save(TestSupport.context(), false);
        Task task = task(contact("Reza", "Amini"), null, today());
        // A live marketing row for the task and product, which planning a count must not remove.
        TaskMarketingMsgProductSpecItem marketing = new TaskMarketingMsgProductSpecItem();
        marketing.setTask_id(task.getId());
        marketing.setProduct_spec_id(spec.getId());
        marketing.setDeleted(false);
        marketing.save(TestSupport.context(), false);
        // An earlier item for the same product, already marked deleted, with quantity 2.
        TaskProductSpecItem removed = new TaskProductSpecItem();
        removed.setTask_id(task.getId());
        removed.setProduct_spec_id(spec.getId());
        removed.setQty(2L);
        removed.setDeleted(true);
        removed.save(TestSupport.context(), false);

        Activity calendar = open(R.string.Calender);
        click(calendar.findViewById(R.id.TaskList_layout), calendar.getString(R.string.SPLANE) + " " + calendar.getString(R.string.products));
        View dialog = ((DialogFragment) ((FragmentActivity) calendar).getSupportFragmentManager()
                .findFragmentByTag("searchDialog")).requireView();
        waitFor(() -> find(dialog, "Vitamin D 1000") != null);
        find(dialog, "Vitamin D 1000").performClick();
        View count = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(count, EditText.class)).setText("3");
        // The count dialog is confirmed by its label here.
        click(count, calendar.getString(R.string.confirm));

        // unique() expects at most one live item; it must carry the new count 3.
        assertEquals(3L, (long) Garmetix.getDaoSession().getTaskProductSpecItemDao().queryBuilder()
                .where(TaskProductSpecItemDao.Properties.Deleted.notEq(true)).unique().getQty());
        // The task still has exactly one live marketing row.
        assertEquals(1, Garmetix.getDaoSession().getTaskMarketingMsgProductSpecItemDao().queryBuilder()
                .where(TaskMarketingMsgProductSpecItemDao.Properties.Task_id.eq(task.getId()),
                        TaskMarketingMsgProductSpecItemDao.Properties.Deleted.notEq(true)).count());
    }

    /** With marketing planning on: the visit that showed a planned product's message gets the task's marketing row, queued. */
    @Test
    public void aVisitShowingAPlannedProductsMessageLinksAndQueuesTheMarketingRow() throws Exception {
        // Only marketing planning is on here; no screens are opened.
        new com.garmetix.model.Config(com.garmetix.model.Config.MARKETING_TASK_PLANING, "yes", null, true, null, new Date(), new Date()).save(TestSupport.context(), false);
        ProductSpec spec = new ProductSpec();
        spec.setName("Vitamin D 1000");
        spec.setCode("VD1");
        spec.save(TestSupport.context(), false);
        Task task = task(contact("Reza", "Amini"), null, today());
        // The task's planned marketing row for the product, not yet tied to a visit.
        TaskMarketingMsgProductSpecItem planned = new TaskMarketingMsgProductSpecItem();
        planned.setTask_id(task.getId());
        planned.setProduct_spec_id(spec.getId());
        planned.setDeleted(false);
        planned.save(TestSupport.context(), false);
        MarketingMsg message = new MarketingMsg();
        message.setDescription("Vitamin D in winter");
        message.setProduct_spec_id(spec.getId());
        message.save(TestSupport.context(), false);
        Visit visit = new Visit();
        visit.setContact_id(task.getContact_id());
        visit.setTask_id(task.getId());
        visit.save(TestSupport.context(), false);
        // Records that the visit showed the product's message.
        MarketingMsgData shown = new MarketingMsgData();
        shown.setMarketingMsg_id(message.getId());
        shown.setVisit_id(visit.getId());
        shown.save(TestSupport.context(), false);
        // The task points to the visit by its related activity id.
        task.setRelated_activity_id(visit.getId());
        task.save(TestSupport.context(), false);

        // Called directly to link the planned row to the visit and queue it.
        SendVisitUtil.taskMarketingProduct(task, TestSupport.context());

        // The planned row now carries the visit's id and is queued under
        // "TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM".
        assertEquals(visit.getId(), Garmetix.getDaoSession().getTaskMarketingMsgProductSpecItemDao().load(planned.getId()).getVisit_id());
        assertEquals("SENDING", DataBaseManager.instance(TestSupport.context())
                .getOutboxByTableNameAndID("TASK_MARKETING_MSG_PRODUCT_SPEC_ITEM", planned.getId()).getStatus());
    }

    /** The day's goal report lists a campaign goal's contact; tapping it plans the visit on that day. */
    @Test
    public void aGoalOfTheDayIsPlannedFromTheGoalReport() throws Exception {
        long contactId = contact("Reza", "Amini");
        address(contactId);
        long taskListId = taskList();
        // The campaign runs from 10 days back to 10 days ahead, so today falls inside it.
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        Campaign campaign = new Campaign();
        campaign.setName("Winter");
        campaign.setStartDate(new Date(now - 10 * day));
        campaign.setEndDate(new Date(now + 10 * day));
        campaign.save(TestSupport.context(), false);
        VisitGoal goal = new VisitGoal();
        goal.setName("Two visits a month");
        goal.setCampaign_id(campaign.getId());
        goal.save(TestSupport.context(), false);
        // The report row ties the goal to the contact; the goal report lists it as one row.
        GoalReport report = new GoalReport();
        report.setGoal_id(goal.getId());
        report.setContact_id(contactId);
        report.save(TestSupport.context(), false);

        Activity calendar = open(R.string.Calender);
        shadowOf(calendar).clickMenuItem(R.id.goal_report_menu);
        Activity goals = TestSupport.next(calendar);
        ListView rows = goals.findViewById(R.id.listViewProduct);
        // The report loads after the screen opens, so the wait expects its one row.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertNotNull(find(rows.getAdapter().getView(0, null, rows), "Two visits a month"));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // Tapping the goal row opens the shift dialog; the morning shift plans the visit.
        ShadowDialog.getLatestDialog().findViewById(R.id.shift_morning).performClick();

        // The visit is planned on today, the calendar's day when the report was opened.
        Task task = tasksOn(today()).get(0);
        assertEquals(contactId, (long) task.getContact_id());
        assertEquals(taskListId, (long) task.getTask_list_id());
        assertNotNull(DataBaseManager.instance(goals).getOutboxes(goals, task.getId(), "TASK"));
    }

    /** An unplanned task of the calendar's list is planned on today from the day picker. */
    @Test
    public void anUnplannedTaskIsPlannedFromTheListOnToday() throws Exception {
        Task task = task(contact("Reza", "Amini"), null, today());
        // A due date of new Date(0) is what puts the task in the unplanned list.
        task.setDueDate(new Date(0));
        task.save(TestSupport.context(), false);
        Activity calendar = openTheDayPickerOfTheUnplannedTask();
        // Substring match on the picker's "today" label.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), calendar.getString(R.string.Stoday), false);

        assertEquals(task.getId(), tasksOn(today()).get(0).getId());
        // The outbox status must end with "SENDING".
        assertTrue(DataBaseManager.instance(calendar).getOutboxes(calendar, task.getId(), "TASK").getStatus().endsWith("SENDING"));
        ListView unplanned = calendar.findViewById(R.id.Task_layout_list);
        // The planned task leaves the unplanned list and shows in today's list.
        waitFor(() -> unplanned.getAdapter().getCount() == 0);
        assertNotNull(find(calendar.findViewById(R.id.TaskList_layout), "Visit Dr. Amini"));
    }

    /** Left to right the day picker lists Gregorian days under their own months; the last one tapped plans the task on it. */
    @Test
    public void theDayPickerListsGregorianDaysAndPlansTheTaskOnTheLastOne() throws Exception {
        Task task = task(contact("Reza", "Amini"), null, today());
        // Unplanned, as in the test above.
        task.setDueDate(new Date(0));
        task.save(TestSupport.context(), false);
        Activity calendar = openTheDayPickerOfTheUnplannedTask();
        ViewGroup days = ShadowDialog.getLatestDialog().findViewById(R.id.Select_day_layout);
        // the rows, then the calendar button
        int last = days.getChildCount() - 2;
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, last);
        TextView row = (TextView) ((ViewGroup) days.getChildAt(last)).getChildAt(0);
        // The row's text ends with the Gregorian day, the SOM string, a space and the month name;
        // Calendar.MONTH is zero-based like getMonths().
        assertTrue(row.getText().toString(), row.getText().toString().endsWith(" " + day.get(Calendar.DAY_OF_MONTH)
                + calendar.getString(R.string.SOM) + " " + new DateFormatSymbols().getMonths()[day.get(Calendar.MONTH)]));
        days.getChildAt(last).performClick();
        TestSupport.idle();

        // Calendar.MONTH is zero-based, hence the +1.
        int[] picked = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
        assertEquals(task.getId(), tasksOn(picked).get(0).getId());
    }

    /** From home, today's visit task from the server, its detail starts the visit; once sent the server's task is closed by that visit. */
    @Test
    public void aVisitTaskStartsItsVisitFromItsDetail() throws Exception {
        // The server is stopped in the finally block even when an assertion fails.
        StandInServer server = TestSupport.startServer();
        try {
            TestSupport.activatedOn(server, "ali", "ali123");
            TestSupport.online();
            TestSupport.allRights("VISIT");
            long contactId = contact("Reza", "Amini");
            VisitCategory category = Garmetix.getDaoSession().getVisitCategoryDao().loadAll().get(0);
            // The first category, from the contact helper, gets a server id.
            category.setSID(31L);
            category.save(TestSupport.context(), false);
            Task task = task(contactId, null, today());
            ContactAddress address = address(contactId);
            task.setContact_address_id(address.getId());
            // the task as the server gave it: its sid and no outbox row
            task.setSID(server.put("TASK", "{\"subject\":\"Visit Dr. Amini\",\"status\":\"open\"}"));
            // Removes the outbox rows that task() created, so the task is held as a server task
            // rather than queued as new.
            Garmetix.getDaoSession().getOutboxDao().delete(DataBaseManager.instance(TestSupport.context()).getOutboxTasks(TestSupport.context(), task.getId()));
            task.save(TestSupport.context(), false);
            Activity home = HomeTest.home();
            // Home lists today's task; tapping it opens its detail.
            click(home.findViewById(R.id.listView_notification_list), "Visit Dr. Amini");
            Activity detail = TestSupport.next(home);
            click(root(detail), detail.getString(R.string.new_visit));
            // The category dialog offers "Detailing"; choosing it starts the visit screen.
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Detailing");
            VVisit visit = TestSupport.next(detail);

            Visit started = Garmetix.getDaoSession().getVisitDao().loadAll().get(0);
            assertEquals(task.getId(), started.getTask_id());
            assertEquals(address.getId(), started.getAddress_id());
            // Starting the visit ties it to the task and its address and moves the task to
            // "in_progress".
            assertEquals("in_progress", Garmetix.getDaoSession().getTaskDao().load(task.getId()).getStatus());
            // GPS is enabled on the location shadow before the visit checks in and out.
            shadowOf(TestSupport.context().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Visits.checkInAndOut(visit);
            shadowOf(visit).clickMenuItem(R.id.visit_send);
            // Waits for the sent visit to close the server's task; the task then points to the
            // visit's server id.
            waitFor(() -> "closed".equals(server.records("TASK").get(0).get("status")));
            assertEquals(server.records("VISIT").get(0).get("SID").toString(), server.records("TASK").get(0).get("related_activity_id").toString());
            Activity calendar = drawer(home, R.string.Calender);
            click(calendar.findViewById(R.id.TaskList_layout), "Visit Dr. Amini");
            // The task's detail is opened again from the calendar for the screenshot.
            TestSupport.screenshot(TestSupport.next(calendar), "task_detail_visit");
        } finally {
            server.stop();
        }
    }

    /** A cell of the month grid reused for another day takes that day's colour. */
    @Test
    public void aReusedDayCellOfTheMonthGridShowsItsOwnColour() {
        // Day 30 of the previous month, left not black; the first of the month is black.
        ModelGridviewCal lastMonth = new ModelGridviewCal();
        lastMonth.setNumber(30);
        ModelGridviewCal first = new ModelGridviewCal();
        first.setNumber(1);
        first.setBlack(true);
        GeneralGridViewAdapter grid = new GeneralGridViewAdapter(TestSupport.context(), new ArrayList<>(List.of(lastMonth, first)),
                new ArrayList<>(List.of(0, 0)), true, 1, 1404, null, new Date(), true);
        GridView parent = new GridView(TestSupport.context());
        // The first cell is built fresh and shows the previous month's light gray.
        View cell = grid.getView(0, null, parent);
        assertEquals(Color.LTGRAY, ((TextView) cell.findViewById(R.id.gridview_value)).getCurrentTextColor());

        // The same cell is passed back as convertView for the black day, so getView must set the
        // colour again rather than keep the gray.
        assertEquals(Color.BLACK, ((TextView) grid.getView(1, cell, parent).findViewById(R.id.gridview_value)).getCurrentTextColor());
    }
}
