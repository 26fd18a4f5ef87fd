/*
 * Robolectric tests of the background work: the services that home starts (activation refresh,
 * sending, tracking), the geo track recorded when home is entered, and UpdateWorker fetching
 * absence reasons. Every test starts with a fresh database, an online network, automatic time, and
 * a started StandInServer that the profile is activated against. Screen navigation, polling and
 * outbox-status reads come from OutboxTest. Robolectric only records the services that are
 * started, so runStartedService finds the intent and drives the service itself. UpdateWorker is
 * built with hand-made WorkerParameters and its doWork is called directly.
 */
package com.garmetix.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.garmetix.TestSupport;
import com.garmetix.model.CalenderEvent;
import com.garmetix.model.Config;
import com.garmetix.model.ContactAbsence;
import com.garmetix.model.ContactAbsenceReason;
import com.garmetix.model.GeoTrack;
import com.garmetix.model.HInOut;
import com.garmetix.model.LocationLog;
import com.garmetix.model.Outbox;
import com.garmetix.model.UpdateWorkerNotif;
import com.garmetix.util.GPSUtil;
import com.garmetix.util.MyPreference;
import com.garmetix.util.UpdateWorker;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VDisableUser;
import com.garmetix.view.VHome;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.ActivicateService;
import services.SendingDataService;
import services.TrackingService;
import standin.StandInServer;

/** The background parts: the sending service, the location log and the update worker. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Started in setUp for each test and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        TestSupport.online();
        Settings.Global.putInt(TestSupport.context().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        server = TestSupport.startServer();
        TestSupport.activatedOn(server, "ali", "ali123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the service the home screen started last, as the system would. */
    static <T extends Service> void runStartedService(Activity home, Class<T> type) {
        // Takes started-service intents one by one and skips those of other services. Each intent
        // is consumed, so a later call sees only what is left.
        Intent intent = shadowOf(home).getNextStartedService();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(home).getNextStartedService();
        }
        // When no intent matched, this fails and reports null as the actual class name, instead of
        // throwing a NullPointerException.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        // create then startCommand with flags 0 and start id 1, the calls the system makes on a
        // first start.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    @Test
    public void aUserTheServerDisabledIsSentToTheBlockingScreenWhenHomeRefreshesTheActivation() throws Exception {
        // The server reports the user as disabled. The activation refresh must notice this.
        server.setEnabled("ali", false);
        // the app is in the foreground, as the activation's check of the top task expects
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(TestSupport.context(), VHome.class);
        shadowOf(TestSupport.context().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

        runStartedService(OutboxTest.home(), ActivicateService.class);
        // Waits until the service has stored that the user is disabled. The polling comes from
        // OutboxTest.waitFor.
        OutboxTest.waitFor(() -> !MyPreference.ISUserEnabel(TestSupport.context()));
        Intent blocked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Then the app opens the blocking screen VDisableUser.
        assertEquals(VDisableUser.class.getName(), blocked.getComponent().getClassName());
    }

    @Test
    public void homeStartsTheSendingServiceWhichSendsTheWaitingOutbox() throws Exception {
        TestSupport.allRights("CALENDER_EVENT");
        CalenderEvent event = new CalenderEvent();
        event.setTitle("Samples");
        event.setStart(new Date());
        event.setEnd(new Date());
        event.setValid(true);
        // Saving with true adds an outbox row. On a fresh database it is the only row, which is
        // why get(0) finds it.
        event.save(TestSupport.context(), true);
        Outbox outbox = Garmetix.getDaoSession().getOutboxDao().loadAll().get(0);
        // Marking the row SENDING makes it due for the sending service.
        outbox.setStatus("SENDING");
        outbox.save(TestSupport.context(), false);

        runStartedService(OutboxTest.home(), SendingDataService.class);
        OutboxTest.waitFor(() -> "SENT".equals(OutboxTest.statusOf("CALENDER_EVENT")));
        // The server received the record with its title.
        assertEquals("Samples", server.records("CALENDER_EVENT").get(0).get("title"));
    }

    @Test
    public void afterClockingInHomeStartsTheTrackingServiceWhichLogsTheLocation() throws Exception {
        TestSupport.allRights("LOCATION_LOG");
        // A LocationLog config row must exist before clock-in for the tracking to run.
        new Config("LocationLog", "5", null, true, null, new Date(), new Date()).save(TestSupport.context(), false);
        // A valid clock-in record, the state in which home starts the tracking service.
        HInOut in = new HInOut();
        in.setInOut(true);
        in.setLogDate(new Date());
        in.setValid(true);
        in.save(TestSupport.context(), false);
        shadowOf(TestSupport.context().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With the provider switched off beforehand, the logged entry records the GPS as off.
        GPSUtil.getInstance(TestSupport.context()).removeInstance();

        runStartedService(OutboxTest.home(), TrackingService.class);
        TestSupport.idle();
        List<LocationLog> logs = Garmetix.getDaoSession().getLocationLogDao().loadAll();
        // Exactly one location entry is logged. Its outbox row is queued as SENDING.
        assertEquals(1, logs.size());
        assertEquals(GPSUtil.GPSOFF, logs.get(0).getGpsStatus());
        assertEquals("SENDING", OutboxTest.statusOf("LOCATION_LOG"));
    }

    @Test
    public void enteringHomeWithoutLocationPermissionRecordsAGeoTrackWithDefaultsForSending() throws Exception {
        // Location permissions are not granted in this test.
        TestSupport.allRights("CONTACT");
        OutboxTest.home();
        // Entering home alone queues a GEO_TRACK row.
        OutboxTest.waitFor(() -> "SENDING".equals(OutboxTest.statusOf("GEO_TRACK")));
        GeoTrack enter = Garmetix.getDaoSession().getGeoTrackDao().loadAll().get(0);
        assertEquals("enter", enter.getType());
        // Without a location the track keeps the defaults: server UTC time 0 and is_time_valid 3.
        assertEquals(0L, enter.getUtc_time_server());
        assertEquals(3, enter.getJSON(TestSupport.context()).getInt("is_time_valid"));
    }

    @Test
    public void anAbsenceWithAnUnknownReasonQueuesTheUpdateWorkerWhichFetchesTheReasons() throws Exception {
        // 24 × 3600 × 1000 = 86400000 ms, one day back. The L suffix makes the arithmetic long.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        ContactAbsenceReason known = new ContactAbsenceReason();
        known.setSID(500L);
        known.setName("Holiday");
        known.setCreatedAt(new Date(yesterday));
        // One reason is known locally, with server id 500.
        Garmetix.getDaoSession().getContactAbsenceReasonDao().insert(known);
        // The server gets a reason the device does not have. Its returned id is used as reason_id
        // below.
        long sick = server.put("CONTACT_ABSENCE_REASON", "{\"name\":\"Sick\"}");

        WorkManager workManager = WorkManager.getInstance(TestSupport.context());
        // Counted before the absence arrives, so the check below looks only at the one request
        // this absence adds.
        int enqueued = workManager.getWorkInfosByTag(UpdateWorker.class.getName()).get().size();

        // An absence whose reason_id is not held locally makes setJSON queue an update request for
        // the reasons table.
        new ContactAbsence().setJSON(new JSONObject().put("SID", 7).put("reason_id", sick)
                .put("createdAt", System.currentTimeMillis()), TestSupport.context());

        List<UpdateWorkerNotif> queued = Garmetix.getDaoSession().getUpdateWorkerNotifDao().loadAll();
        assertEquals("CONTACT_ABSENCE_REASON", queued.get(0).getTableName());
        List<WorkInfo> work = workManager.getWorkInfosByTag(UpdateWorker.class.getName()).get();
        assertEquals(enqueued + 1, work.size());
        // WorkManager runs work only in the app's default process, which Robolectric does not name: run it here
        WorkerParameters parameters = new WorkerParameters(work.get(enqueued).getId(), Data.EMPTY, work.get(enqueued).getTags(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        // doWork fetches the missing reason and reports success.
        assertEquals(ListenableWorker.Result.success(), new UpdateWorker(TestSupport.context(), parameters).doWork());
        // Clearing the DAO session drops cached entities, so the reads below come from the
        // database.
        Garmetix.getDaoSession().clear();
        // The queued update request is marked "done".
        assertEquals("done", Garmetix.getDaoSession().getUpdateWorkerNotifDao().loadAll().get(0).getStatus());
        // Two reasons now: the known one and the fetched "Sick".
        assertEquals(2, Garmetix.getDaoSession().getContactAbsenceReasonDao().count());
    }

    @Test
    public void theUpdateWorkerFetchesTheReasonsChangedSinceTheNewestHeldOne() throws Exception {
        long day = 24 * 3600 * 1000L;
        for (long age : new long[]{10, 2}) { // the older reason is stored first
            ContactAbsenceReason held = new ContactAbsenceReason();
            // SIDs 9010 and 9002 for reasons aged 10 and 2 days, so the newest held reason is 2
            // days old.
            held.setSID(9000L + age);
            held.setName("Held " + age);
            held.setCreatedAt(new Date(System.currentTimeMillis() - age * day));
            Garmetix.getDaoSession().getContactAbsenceReasonDao().insert(held);
        }
        long travel = server.put("CONTACT_ABSENCE_REASON", "{\"name\":\"Travel\"}");
        // "Travel" is made older than the newest held reason (3 days against 2), so a fetch of
        // changes since that reason leaves it out.
        server.age("CONTACT_ABSENCE_REASON", travel, 3 * 24 * 3600);
        // "Sick" is new on the server, so the fetch brings it.
        server.put("CONTACT_ABSENCE_REASON", "{\"name\":\"Sick\"}");
        UpdateWorkerNotif notif = new UpdateWorkerNotif();
        // A pending update request for the reasons table, the kind of row the worker processes.
        notif.setStatus("init");
        notif.setPropertyId(0L);
        notif.setTableName("CONTACT_ABSENCE_REASON");
        notif.setCreatedAt(System.currentTimeMillis());
        Garmetix.getDaoSession().getUpdateWorkerNotifDao().insert(notif);

        // A random id and no tags, since this worker was never queued.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        new UpdateWorker(TestSupport.context(), parameters).doWork();
        Garmetix.getDaoSession().clear();
        List<ContactAbsenceReason> reasons = Garmetix.getDaoSession().getContactAbsenceReasonDao().loadAll();
        // The two held reasons plus "Sick" make 3, and "Travel" is not among them.
        assertEquals(3, reasons.size());
        assertEquals("Sick", reasons.get(2).getName());
    }
}
