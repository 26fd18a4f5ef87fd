/*
 * Robolectric tests of VHome, reached through the launcher and the PIN: today's task list, the
 * chart tab that a visit goal adds, the exit item, and a tutorial rebuilt from saved state. home()
 * and task() are public static helpers. DrawerTest uses home() to reach the drawer. setUp clears
 * the database, turns automatic time on, and activates the app with a local server address.
 */
package com.garmetix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garmetix.TestSupport;
import com.garmetix.model.GoalReport;
import com.garmetix.order.Parameters;
import com.garmetix.model.Task;
import com.garmetix.model.VisitGoal;
import com.garmetix.view.Garmetix;
import com.garmetix.view.GridViewItem;
import com.garmetix.view.R;
import com.garmetix.view.VHome;
import com.garmetix.view.VTaskDetaill;
import com.garmetix.view.VTuterial;
import com.garmetix.view.intents.VTuterialIntent;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import services.SendingDataService;
import services.TrackingService;

/** The home screen reached from the launcher through the PIN: today's list, the chart tab, exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        TestSupport.activated("127.0.0.1:1", "ali", "key");
    }

    /** Launcher, the default PIN, then the home screen that the lock screen starts (its own requests drained). */
    public static VHome home() throws Exception {
        // home() launches the app, types the default PIN, and takes the screen the lock screen
        // starts. It then drains the intents home starts on its own, so callers see only what
        // their taps start.
        Activity lock = TestSupport.launch();
        ((EditText) lock.findViewById(R.id.lock_password)).setText(TestSupport.PIN);
        lock.findViewById(R.id.lock_enter).performClick();
        VHome home = TestSupport.next(lock);
        TestSupport.idle();
        // The loop body is empty: each call removes one started intent, and the loop ends when
        // none are left.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the permission requests that home makes on start
        }
        return home;
    }

    /** An open task due at 10:00 of today plus the given number of days. */
    public static Task task(String subject, int dayOffset) throws Exception {
        Calendar due = Calendar.getInstance();
        // Only the day and the hour are changed, so minutes and seconds keep the current time. For
        // example, dayOffset 1 at 15:42 gives 10:42 tomorrow.
        due.add(Calendar.DAY_OF_MONTH, dayOffset);
        due.set(Calendar.HOUR_OF_DAY, 10);
        Task task = new Task();
        task.setSubject(subject);
        task.setDueDate(due.getTime());
        task.setStatus("open");
        task.save(TestSupport.context(), false);
        return task;
    }

    @Test
    public void homeListsTodaysTaskButNotTomorrows() throws Exception {
        Task today = task("Visit today", 0);
        // The task due tomorrow must stay off today's list.
        task("Visit tomorrow", 1);
        VHome home = home();
        TestSupport.screenshot(home, "home");
        LinearLayout list = home.findViewById(R.id.listView_notification_list);
        assertEquals(1, list.getChildCount());
        assertEquals("Visit today", ((TextView) list.getChildAt(0).findViewById(R.id.notificationrListType)).getText().toString());
        // With no visit goal there is a single tab. The goal test expects two.
        assertEquals(1, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(VTaskDetaill.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the task's local id under Parameters.TASK.
        assertEquals((long) today.getId(), detail.getLongExtra(Parameters.TASK, 0));
    }

    @Test
    public void aVisitGoalAddsTheChartTabWithItsCounts() throws Exception {
        VisitGoal goal = new VisitGoal();
        goal.setName("Coverage");
        goal.save(TestSupport.context(), false);
        GoalReport report = new GoalReport();
        report.setGoal_id(goal.getId());
        report.setVisit_id(7L);
        report.save(TestSupport.context(), false);

        VHome home = home();
        // One stored goal with a report adds the second tab.
        assertEquals(2, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
        GridView grid = home.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Item 1 holds the goal, and its first label counts the one report saved above.
        GridViewItem row = (GridViewItem) grid.getAdapter().getItem(1);
        assertEquals("Coverage", row.getName());
        assertEquals("1", row.getLabel1());
    }

    @Test
    public void exitStopsTheServicesAndGoesToTheDeviceHome() throws Exception {
        VHome home = home();
        // isWorking is set first, so the check below proves that exit cleared it.
        Garmetix.isWorking = true;
        DrawerTest.item(home, R.string.exit).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(Garmetix.isWorking);
        List<String> stopped = new ArrayList<>();
        // Each call removes one stopped-service intent, so the loop gathers all of them in order.
        for (Intent s; (s = shadowOf(home.getApplication()).getNextStoppedService()) != null; ) {
            stopped.add(s.getComponent().getClassName());
        }
        assertTrue(stopped.toString(), stopped.contains(TrackingService.class.getName()));
        assertTrue(stopped.toString(), stopped.contains(SendingDataService.class.getName()));
    }

    @Test
    public void aTutorialRestoredAfterTheProcessEndedStillShowsItsPictures() throws Exception {
        Intent intent = new VTuterialIntent(TestSupport.context(), "CONTACT", "");
        Bundle state = new Bundle();
        // The first instance only saves its state. The second is built from that state, as after
        // the process ended.
        Robolectric.buildActivity(VTuterial.class, intent).setup().saveInstanceState(state);
        VTuterial again = Robolectric.buildActivity(VTuterial.class, intent).setup(state).get();
        TestSupport.screenshot(again, "tutorial-restored");
        ViewPager pager = again.findViewById(R.id.pager);
        // Every page the pager created must still have a picture, not just the first.
        assertTrue(pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertNotNull(((ImageView) pager.getChildAt(i).findViewById(R.id.tuterial_imageview)).getDrawable());
        }
    }
}
