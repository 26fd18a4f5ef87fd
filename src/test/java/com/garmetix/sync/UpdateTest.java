package com.garmetix.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.garmetix.TestSupport;
import com.garmetix.model.City;
import com.garmetix.model.Outbox;
import com.garmetix.util.UpdateViewUtil;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VUpdate;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Downloads from the stand-in server: the full update and the one-table update of the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateTest {

    /**
     * Each test starts its own server in setUp and stops it in tearDown, so no server outlives its
     * test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        TestSupport.online();
        // Automatic date and time is switched on in the global settings before any screen is
        // opened.
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        server = TestSupport.startServer();
        // The user is activated against this test's server, so every download below is served from
        // it.
        TestSupport.activatedOn(server, "ali", "ali123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Builds the activity of that class among those the given one started (home also asks for permissions). */
    static Activity started(Activity from, Class<? extends Activity> type) {
        // Each call removes an intent from the queue, so intents before the match are consumed.
        // Home also starts other activities, and intents without a component are skipped.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                // setup() runs the activity through create, start and resume, so its views exist
                // on return.
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** Waits for the end the screen's one-second timer shows: the start button is enabled again. */
    static void finished(Activity update) throws Exception {
        Button start = update.findViewById(R.id.startUpdate);
        // At most 100 rounds: 100 × 50 ms is 5 s of real time for the download threads, and each
        // round moves the main looper clock on by 1 s to fire the timer, 100 s of screen time in
        // all.
        for (int i = 0; i < 100 && !start.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(start.isEnabled());
    }

    @Test
    public void theFirstRunOffersTheFullUpdateWhichFillsTheEmptyTables() throws Exception {
        // The two cities are put in this order; the assertion on the first loaded city expects
        // that order back.
        server.put("CITY", "{\"name\":\"Tabriz\"}");
        server.put("CITY", "{\"name\":\"Shiraz\"}");
        server.put("ROLE", "{\"entityName\":\"CONTACT\",\"viewable\":true,\"creatable\":true,\"editable\":true,"
                + "\"assignable\":true,\"deletable\":true}");
        Activity home = OutboxTest.home();
        // On the first run home shows the update offer as a dialog, and it must be the latest one.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.SDOYOUWANTTOUPDATE), shadowOf(offer).getMessage());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click start the update screen before the started intents are read.
        TestSupport.idle();
        Activity update = started(home, VUpdate.class);

        finished(update);
        TestSupport.screenshot(update, "full_update");
        // One update-info row per received table, including tables the server had nothing for.
        assertEquals(UpdateViewUtil.getReceiveTables().length, Garmetix.getDaoSession().getUpdateInfoDao().count());
        List<City> cities = Garmetix.getDaoSession().getCityDao().loadAll();
        assertEquals(2, cities.size());
        assertEquals("Tabriz", cities.get(0).getName());
        assertEquals(1, Garmetix.getDaoSession().getRoleDao().count());
    }

    @Test
    public void anAbsenceWhoseReasonIsNotHeldYetIsStoredByTheFullUpdate() throws Exception {
        // Reason 99 is held by no row, and the absence must still be stored.
        server.put("CONTACT_ABSENCE", "{\"reason_id\":99,\"createdAt\":1700000000000}");
        Activity update = OutboxTest.open(OutboxTest.home(), R.string.Update);
        update.findViewById(R.id.startUpdate).performClick();
        finished(update);
        assertEquals(1, Garmetix.getDaoSession().getContactAbsenceDao().count());
    }

    @Test
    public void theFullUpdateIsRefusedWhileTheOutboxHoldsUnsentRecords() throws Exception {
        TestSupport.allRights("CONTACT");
        // An outbox row in SENDING counts as unsent and must keep the full update from starting.
        Outbox waiting = new Outbox("CONTACT", 1L, "INSERT");
        waiting.setStatus("SENDING");
        waiting.save(TestSupport.context(), false);
        Activity update = OutboxTest.open(OutboxTest.home(), R.string.Update);

        Button start = update.findViewById(R.id.startUpdate);
        // The button is disabled as soon as the screen opens, with no tap.
        assertFalse(start.isEnabled());
        assertEquals(update.getString(R.string.sOutBoxisNotEmpty),
                ((TextView) update.findViewById(R.id.update_progress_insert_item)).getText().toString());
        // The roles table still holds its one row, so no update replaced it.
        assertEquals(1, Garmetix.getDaoSession().getRoleDao().count());
    }

    @Test
    public void homeFetchesTheTaskListsTheServerChangedInTheLastMinute() throws Exception {
        TestSupport.allRights("CONTACT");
        // Both stamps are now, inside the last minute, so home alone must fetch this list with no
        // update screen opened.
        long now = System.currentTimeMillis();
        server.put("TASK_LIST", "{\"name\":\"Weekly visits\",\"createdAt\":" + now + ",\"updatedAt\":" + now + "}");
        OutboxTest.home();
        // The fetch runs off the main thread, so the count is polled.
        OutboxTest.waitFor(() -> Garmetix.getDaoSession().getTaskListDao().count() == 1);
        assertEquals("Weekly visits", Garmetix.getDaoSession().getTaskListDao().loadAll().get(0).getName());
    }
}
