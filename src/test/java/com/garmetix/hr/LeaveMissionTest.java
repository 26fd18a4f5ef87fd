/*
 * Robolectric tests of the leave and mission screens, reached through the app's drawer. Each test
 * picks days on a month pager or times in a time picker and submits with the refresh_outbox menu
 * item. It then checks the stored rows, the outbox status and the text of the list's first row.
 * Tests that need a server start a StandInServer, activate against it through editor and stop it
 * in finally. answered has that server accept the sent request, then reopens the list until the
 * row shows accepted. The helpers share no state and wait with Walk.until wherever the screens
 * load asynchronously.
 */
package com.garmetix.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.garmetix.TestSupport;
import com.garmetix.model.Capacity;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.HLeaving;
import com.garmetix.model.HMission;
import com.garmetix.model.UpdateInfo;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VAddMLDays;
import com.garmetix.view.VAddMLHours;
import com.garmetix.view.VLeave;
import com.garmetix.view.VMission;
import com.garmetix.view.intents.VAddMLDayIntent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Leave and mission requests: the day and hour editors of VLeave and VMission, and the manager's answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LeaveMissionTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from an empty database; tests that talk to a server activate again
        // through editor, which points the account at the started StandInServer.
        TestSupport.freshDatabase();
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        TestSupport.activated("127.0.0.1:1", "ali", "key");
    }

    @Test
    public void aLeaveByDayOverThreeDaysIsSentAndComesBackAcceptedWithItsDays() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            // Days 3 and 5 are tapped as the first and last day of the span; counted inclusively
            // that is 3, 4 and 5, the "3 days" the list row must show below.
            VAddMLDays days = editor(server, "HLEAVING", R.string.leave, R.id.fab_submenu_days);
            day(days, 3).performClick();
            day(days, 5).performClick();
            ((EditText) days.findViewById(R.id._explation)).setText("family");
            // The refresh_outbox menu item submits the request; by the next line the leave row
            // must already be stored with its reason.
            shadowOf(days).clickMenuItem(R.id.refresh_outbox);

            List<HLeaving> rows = Garmetix.getDaoSession().getHLeavingDao().loadAll();
            assertEquals(1, rows.size());
            assertEquals("family", rows.get(0).getReason());
            // TestSupport.next returns the activity the editor started, here the leave list it
            // goes back to after submitting.
            VLeave list = TestSupport.next(days);
            String requested = firstRow(list, R.id.listview_leave);
            // The row text is date | span | reason | status as joined by firstRow, so this pins
            // the span and the reason cells together.
            assertTrue(requested, requested.contains("| 3 " + list.getString(R.string.SDAYs) + "s | family |"));
            VLeave answered = answered(server, "HLEAVING", list, R.string.leave);
            // Only the status cell may change between the sent row and the answered row: replacing
            // the request word with the accepted word must give the later row exactly.
            assertEquals(requested.replace(list.getString(R.string.request), list.getString(R.string.accepted)),
                    firstRow(answered, R.id.listview_leave));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aMissionByHourIsSentAndComesBackAcceptedWithThePickedTimesOfToday() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            VAddMLHours hours = editor(server, "HMISSION", R.string.mission, R.id.fab_submenu_hours);
            // 8:15 to 12:40 is 4 hours 25 minutes, that is 265 minutes, which both the stored span
            // and the "4 hours and 25" row text below check.
            time(hours, R.id.label_from_time, 8, 15);
            time(hours, R.id.label_to_time, 12, 40);
            ((EditText) hours.findViewById(R.id._explation)).setText("client visit");
            shadowOf(hours).clickMenuItem(R.id.refresh_outbox);

            HMission mission = Garmetix.getDaoSession().getHMissionDao().loadAll().get(0);
            // Times are kept as Date millis, so the span is compared in milliseconds: 265 × 60000
            // = 15,900,000.
            assertEquals(265 * 60000L, mission.getToDate().getTime() - mission.getFromDate().getTime());
            // Date.getHours reads local time, so the picked 8 must survive as the local hour of
            // the start.
            assertEquals(8, mission.getFromDate().getHours());
            VMission list = TestSupport.next(hours);
            String requested = firstRow(list, R.id.listview_mission);
            assertTrue(requested, requested.contains(" 08:15 | 4 " + list.getString(R.string.SHOUR) + "s and 25"));
            assertTrue(requested, requested.contains("| client visit |"));
            VMission answered = answered(server, "HMISSION", list, R.string.mission);
            assertEquals(requested.replace(list.getString(R.string.request), list.getString(R.string.accepted)),
                    firstRow(answered, R.id.listview_mission));
            TestSupport.screenshot(answered, "mission_accepted");
        } finally {
            server.stop();
        }
    }

    @Test
    public void aMissionWithoutItsReasonIsNotQueuedWhenAllFieldsAreMandatory() throws Exception {
        // Only HMISSION rights are granted and no StandInServer is started, so only local queuing
        // is exercised.
        TestSupport.allRights("HMISSION");
        // Saving a Capacity for capacity_mission_mandatory turns on the rule under test that every
        // field, the reason included, must be filled.
        new Capacity(Capacity.capacity_mission_mandatory, true, null, true, null, new Date(), new Date()).save(TestSupport.context(), false);
        VMission missions = Walk.drawer(Walk.home(), R.string.mission);
        missions.findViewById(R.id.fab_submenu_hours).performClick();
        VAddMLHours hours = TestSupport.next(missions);
        time(hours, R.id.label_from_time, 9, 0);
        time(hours, R.id.label_to_time, 10, 0);
        // Times are set but the reason is left empty, so this submit must be refused.
        shadowOf(hours).clickMenuItem(R.id.refresh_outbox);

        // The refusal shows as an alert dialog whose custom title view carries the
        // data_not_complete text.
        TextView title = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getCustomTitleView();
        assertEquals(hours.getString(R.string.data_not_complete), title.getText().toString());
        HMission mission = Garmetix.getDaoSession().getHMissionDao().loadAll().get(0);
        // The mission row is still stored, but its outbox entry keeps status INIT, so it was not
        // queued for sending.
        assertEquals("INIT", DataBaseManager.instance(hours).getOutboxByMissionID(mission.getId()).getStatus());
        // The editor stays where it is: no VMission was started from it.
        assertFalse(Walk.opened(hours).contains(VMission.class.getName()));
    }

    @Test
    public void aMissionOrLeaveOverTwentyFourDaysShowsTwentyFourDays() throws Exception {
        TestSupport.allRights("HMISSION", "HLEAVING");
        VMission missions = Walk.drawer(Walk.home(), R.string.mission);
        missions.findViewById(R.id.fab_submenu_days).performClick();
        VAddMLDays days = TestSupport.next(missions);
        // Days 2 to 25 counted inclusively are 24 days, the span both rows below must show.
        day(days, 2).performClick();
        day(days, 25).performClick();
        shadowOf(days).clickMenuItem(R.id.refresh_outbox);
        String mission = firstRow(TestSupport.next(days), R.id.listview_mission);
        assertTrue(mission, mission.contains("| 24 " + days.getString(R.string.SDAYs) + "s |"));
        // The same span is then entered from the leave list, so both editors must count days
        // alike.
        VLeave leave = Walk.drawer(Walk.home(), R.string.leave);
        leave.findViewById(R.id.fab_submenu_days).performClick();
        days = TestSupport.next(leave);
        day(days, 2).performClick();
        day(days, 25).performClick();
        shadowOf(days).clickMenuItem(R.id.refresh_outbox);
        String leaving = firstRow(TestSupport.next(days), R.id.listview_leave);
        assertTrue(leaving, leaving.contains("| 24 " + days.getString(R.string.SDAYs) + "s |"));
    }

    @Test
    public void aLeaveWithoutDaysOrOverlappingAQueuedOneIsNotQueued() throws Exception {
        TestSupport.allRights("HLEAVING");
        VLeave leave = Walk.drawer(Walk.home(), R.string.leave);
        leave.findViewById(R.id.fab_submenu_days).performClick();
        VAddMLDays days = TestSupport.next(leave);
        // Submitting with no day tapped shows the TASKISNOTSITUATION toast and opens no list.
        shadowOf(days).clickMenuItem(R.id.refresh_outbox);
        assertEquals(days.getString(R.string.TASKISNOTSITUATION), ShadowToast.getTextOfLatestToast());
        assertFalse(Walk.opened(days).contains(VLeave.class.getName()));

        day(days, 10).performClick();
        // 10 to 12 is submitted first; the second request below, 11 to 14, shares days 11 and 12
        // with it.
        day(days, 12).performClick();
        shadowOf(days).clickMenuItem(R.id.refresh_outbox);
        VLeave list = TestSupport.next(days);
        list.findViewById(R.id.fab_submenu_days).performClick();
        VAddMLDays second = TestSupport.next(list);
        day(second, 11).performClick();
        day(second, 14).performClick();
        shadowOf(second).clickMenuItem(R.id.refresh_outbox);
        // The overlap is refused with an alert whose message starts with the duplicate text.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith(second.getString(R.string.duplicate)));
        List<HLeaving> rows = Garmetix.getDaoSession().getHLeavingDao().loadAll();
        // Both drafts exist as rows, since picking days already writes one, but the second's
        // outbox entry stays INIT.
        assertEquals(2, rows.size());
        assertEquals("INIT", DataBaseManager.instance(second).getOutboxByLeaveID(rows.get(1).getId()).getStatus());
    }

    @Test
    public void anOpenedLeaveDraftIsKeptWhenLeftWithBack() throws Exception {
        TestSupport.allRights("HLEAVING");
        VLeave leave = Walk.drawer(Walk.home(), R.string.leave);
        leave.findViewById(R.id.fab_submenu_days).performClick();
        VAddMLDays days = TestSupport.next(leave);
        day(days, 10).performClick();
        day(days, 12).performClick();
        // Tapping two days has already stored a leave row before any submit; its id is the draft
        // reopened below.
        long id = Garmetix.getDaoSession().getHLeavingDao().loadAll().get(0).getId();
        // The editor is built directly with an intent naming that id, as if the draft were opened
        // from the list.
        VAddMLDays opened = Robolectric.buildActivity(VAddMLDays.class,
                new VAddMLDayIntent(leave, 0, 0, 0, "HLEAVING", id, false, null)).setup().get();
        // Leaving with back must neither add nor delete a row: the count stays 1.
        opened.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, Garmetix.getDaoSession().getHLeavingDao().count());
    }

    @Test
    public void aPulledLeaveOrMissionListStopsItsSpinnerAndStaysTheOneScreen() throws Exception {
        TestSupport.allRights("HLEAVING", "HMISSION");
        VLeave leave = Walk.drawer(Walk.home(), R.string.leave);
        ConnectivityManager network = leave.getSystemService(ConnectivityManager.class);
        // Empty NetworkCapabilities on the active network make the device look offline to the
        // list.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        // Offline, the pull ends with the SInternerISOff toast and the spinner stopped.
        assertFalse("offline", pulled(leave));
        assertEquals(leave.getString(R.string.SInternerISOff), ShadowToast.getTextOfLatestToast());
        TestSupport.online();
        // Online the refresh must also stop its spinner within the wait pulled allows, and the
        // list neither finishes nor starts another copy of itself.
        assertFalse("online", pulled(leave));
        assertFalse(leave.isFinishing());
        assertFalse(Walk.opened(leave).contains(VLeave.class.getName()));
        // The mission list goes through the same pull and the same checks.
        VMission missions = Walk.drawer(Walk.home(), R.string.mission);
        assertFalse(pulled(missions));
        assertFalse(missions.isFinishing());
        assertFalse(Walk.opened(missions).contains(VMission.class.getName()));
        TestSupport.screenshot(missions, "f40_missions_pulled");
    }

    /** Pulls the list down as far as the spinner starts the refresh; past the refresh's wait, whether it still turns. */
    private static boolean pulled(Activity list) throws Exception {
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_container);
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // listener is fetched and called below.
        swipe.setRefreshing(true);
        // mListener is SwipeRefreshLayout's private field holding the listener the screen
        // registered, read here by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Advancing the paused main looper by 11 seconds runs what the refresh posted within that
        // time, so false means the screen stopped the spinner by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        return swipe.isRefreshing();
    }

    /** Online on the stand-in, the editor that the "+" button of the list (a drawer item) opens. */
    static <T extends Activity> T editor(StandInServer server, String table, int title, int button) throws Exception {
        // Activates the account on the started server with these credentials before the list is
        // opened, so sends from the editor reach that server.
        TestSupport.activatedOn(server, "ali", "ali123");
        TestSupport.online();
        TestSupport.allRights(table);
        // Walk.home then Walk.drawer opens the list by its title string; button is one of the
        // list's fab submenu items, for days or for hours.
        Activity list = Walk.drawer(Walk.home(), title);
        list.findViewById(button).performClick();
        // Returns the editor that click started, typed as the caller expects.
        return TestSupport.next(list);
    }

    /**
     * Once the list's one request is sent, the stand-in accepts it, dated two minutes back (the list
     * last pulled three minutes back); the list is opened again (its sync takes the answer) and, the
     * answer stored, once more. Returns the list then shown.
     */
    static <T extends ComponentActivity> T answered(StandInServer server, String table, T list, int title) throws Exception {
        // Waits until the server holds the request and the outbox row reads SENT; first returns
        // null for an empty OUTBOX, which just keeps the wait going.
        Walk.until(() -> !server.records(table).isEmpty() && "SENT".equals(first("SELECT STATUS FROM OUTBOX")));
        // SID is the server's id for the record, the key that answer and age take.
        long sid = (Long) server.records(table).get(0).get("SID");
        // answer marks the record accepted and age back-dates it 120 seconds; both must report
        // success.
        assertTrue(server.answer(table, sid, "accepted") && server.age(table, sid, 120));
        // An answer dated 120 s back lies after a last pull 180 s back, so the next sync sees it
        // as new.
        Garmetix.getDaoSession().getUpdateInfoDao().insert(new UpdateInfo(table, new Date(System.currentTimeMillis() - 180000), null));
        T reopened = Walk.again(list, title);
        // The sync runs in the background, so the table's STATUS is polled until the answer is
        // stored as accepted.
        Walk.until(() -> "accepted".equals(first("SELECT STATUS FROM " + table)));
        // Opened once more so the list is built from the stored answer.
        return Walk.again(reopened, title);
    }

    /**
     * Runs sql on the app database and returns the first column of the first row, or null when
     * there is no row; try-with-resources closes the cursor either way.
     */
    private static String first(String sql) {
        try (Cursor cursor = DataBaseManager.instance(TestSupport.context()).select(sql)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Date, span, reason and status of the list's first row, once the list is loaded. */
    static String firstRow(Activity screen, int list) throws Exception {
        ListView view = screen.findViewById(list);
        // The adapter is set and filled asynchronously, so this waits for at least one row.
        Walk.until(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
        // getView with a null convertView inflates a fresh row, giving its texts without the list
        // being laid out.
        View row = view.getAdapter().getView(0, null, view);
        // Cells are joined with " | ", the separator the tests' contains checks depend on.
        return ((TextView) row.findViewById(R.id.outbox_listview_date)).getText() + " | "
                + ((TextView) row.findViewById(R.id.outbox_listview_type)).getText() + " | "
                + ((TextView) row.findViewById(R.id.outbox_listview_name)).getText() + " | "
                + ((TextView) row.findViewById(R.id.outbox_listview_valid)).getText();
    }

    /** Taps the time button and sets the time in the picker it opens. */
    static void time(Activity editor, int button, int hour, int minute) {
        editor.findViewById(button).performClick();
        // The click opened a TimePickerDialog, which is the latest dialog shown.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Pressing the positive button delivers the chosen time to the editor, as a user's OK
        // would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /** The day cell with the given number on the month page that the editor shows. */
    static AppCompatTextView day(Activity editor, int number) throws Exception {
        ViewPager pager = editor.findViewById(R.id.pager);
        // Cells exist only once the pager has laid out its page, so this waits for one.
        Walk.until(() -> find(pager, number) != null);
        AppCompatTextView cell = find(pager, number);
        assertNotNull("day " + number, cell);
        return cell;
    }

    private static AppCompatTextView find(View view, int number) {
        // A trailing " •" marks some cells and is dropped before comparing, so "10 •" matches 10.
        // isShown skips cells on pages the pager keeps off screen, where the same number can
        // belong to another month.
        if (view instanceof AppCompatTextView && ((TextView) view).getText().toString().replace(" •", "").equals(String.valueOf(number))
                && view.isShown()) {
            return (AppCompatTextView) view;
        }
        // Children are searched depth-first in order, and the first shown match is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AppCompatTextView found = find(((ViewGroup) view).getChildAt(i), number);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aMissionByHourRestoredAfterTheProcessEndedTakesItsPickedTimesToTheDayTappedThen() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            VAddMLHours hours = editor(server, "HMISSION", R.string.mission, R.id.fab_submenu_hours);
            time(hours, R.id.label_from_time, 8, 15);
            time(hours, R.id.label_to_time, 12, 40);
            Bundle state = new Bundle();
            // Saving state and building a new editor from the same intent with that bundle plays
            // the process ending and the screen coming back.
            InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(hours, state);
            VAddMLHours restored = Robolectric.buildActivity(VAddMLHours.class, hours.getIntent()).setup(state).get();
            // The tapped day is never today: on the 10th it is 11, on any other day 10, so a start
            // left on today would not pass the check below.
            int tapped = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 10 ? 11 : 10;
            day(restored, tapped).performClick();
            shadowOf(restored).clickMenuItem(R.id.refresh_outbox);

            HMission mission = Garmetix.getDaoSession().getHMissionDao().loadAll().get(0);
            // Date.getDate is the day of the month, so the picked times must have moved to the
            // tapped day.
            assertEquals(tapped, mission.getFromDate().getDate());
            // The 265-minute span, 8:15 to 12:40, must survive the restore.
            assertEquals(265 * 60000L, mission.getToDate().getTime() - mission.getFromDate().getTime());
        } finally {
            server.stop();
        }
    }
}
