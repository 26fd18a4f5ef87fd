/*
 * Robolectric tests of clocking in and out on VFootwork. setUp resets the database and clears
 * GPSUtil's static instance by reflection. It also turns on automatic time and the GPS provider,
 * and stores an activated user holding the HIN_OUT and LOCATION_LOG rights. Location permission is
 * granted per test through grantLocation. A test opens the screen through Walk, presses the
 * start/finish button, then calls fix to feed a location into the callback GPSUtil registered. It
 * then checks the HInOut rows, their outbox status, and the services started or stopped, drained
 * through services.
 */
package com.garmetix.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.TextView;

import com.garmetix.TestSupport;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.HInOut;
import com.garmetix.util.GPSUtil;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VFootwork;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import services.TrackingService;

/** Clock in and out on the footwork screen, with the location it needs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FootworkTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        // GPSUtil is a process-wide singleton holding the previous test's application
        Field instance = GPSUtil.class.getDeclaredField("sGpsUtilInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context context = TestSupport.context();
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // GPS is on by default here; the second test turns it off to check the refusal.
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TestSupport.activated("127.0.0.1:1", "ali", "key");
        TestSupport.allRights("HIN_OUT", "LOCATION_LOG");
    }

    private static void grantLocation() {
        // Granted per test rather than in setUp, so the second test can first press without
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void clockInThenOutSavesTwoRowsInOrderAndStartsThenStopsTracking() throws Exception {
        grantLocation();
        new com.garmetix.model.Config(DataBaseManager.LOCATIONLOG, "60", null, true, null, new Date(), new Date()).save(TestSupport.context(), false);
        Activity home = Walk.home();
        VFootwork footwork = Walk.drawer(home, R.string.footwork);
        // Drains the services started so far, so the check after clock-in sees only what the press
        // started.
        services(true);
        footwork.findViewById(R.id.start_finish_BTN).performClick();
        fix(35.70, 51.40);
        // Clocking in with a fix must start TrackingService.
        assertTrue(services(true).contains(TrackingService.class.getName()));
        // a second press at once is refused: no location is asked for and no row is written
        footwork.findViewById(R.id.start_finish_BTN).performClick();
        assertEquals(footwork.getString(R.string.STryAgainAFTER5SECOND), ShadowToast.getTextOfLatestToast());
        // The single row is the clock-in; the refused second press added none.
        assertEquals(1, Garmetix.getDaoSession().getHInOutDao().count());

        // Going back through the drawer builds a new VFootwork for the clock-out press.
        VFootwork again = Walk.drawer(home, R.string.footwork);
        again.findViewById(R.id.start_finish_BTN).performClick();
        fix(35.71, 51.41);
        // Clocking out must stop TrackingService.
        assertTrue(services(false).contains(TrackingService.class.getName()));
        List<HInOut> rows = Garmetix.getDaoSession().getHInOutDao().loadAll();
        assertEquals(2, rows.size());
        // Rows come back in insert order: the first is the clock-in (true), the second the
        // clock-out (false), holding the second fix's latitude as the text "35.71".
        assertTrue(rows.get(0).getInOut());
        assertFalse(rows.get(1).getInOut());
        assertEquals("35.71", rows.get(1).getLatitude());
        for (HInOut row : rows) {
            // Each row must have an outbox entry whose status is "SENDING".
            assertEquals("SENDING", DataBaseManager.instance(TestSupport.context()).getOutboxByFootworkID(row.getId()).getStatus());
        }
    }

    @Test
    public void withoutLocationPermissionOrWithTheGpsOffNothingIsSaved() throws Exception {
        VFootwork footwork = Walk.drawer(Walk.home(), R.string.footwork);
        footwork.findViewById(R.id.start_finish_BTN).performClick();
        // Without permission, the press asks for fine location and stores no row.
        assertTrue(Arrays.asList(shadowOf(footwork).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(0, Garmetix.getDaoSession().getHInOutDao().count());

        grantLocation();
        shadowOf(TestSupport.context().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        footwork.findViewById(R.id.start_finish_BTN).performClick();
        TextView label = footwork.findViewById(R.id.startTimeLabel);
        // The GPS-off text is set asynchronously, so the looper runs until it appears; until gives
        // up after five seconds without failing, which leaves the failure to the assertEquals
        // next.
        Walk.until(() -> label.getText().toString().equals(footwork.getString(R.string.sGpsISoff)));
        assertEquals(footwork.getString(R.string.sGpsISoff), label.getText().toString());
        assertEquals(0, Garmetix.getDaoSession().getHInOutDao().count());
    }

    /** The services started (or stopped) since the last call. */
    static List<String> services(boolean started) {
        // Each ShadowApplication call removes the intent it returns, so this call returns only
        // services started or stopped since the previous call.
        List<String> names = new ArrayList<>();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The loop ends when the queue returns null; every intent's component is expected to be
        // set.
        for (Intent i = next(app, started); i != null; i = next(app, started)) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static Intent next(ShadowApplication app, boolean started) {
        return started ? app.getNextStartedService() : app.getNextStoppedService();
    }

    /** Delivers a location fix to the callback that GPSUtil registered with the fused location client. */
    static void fix(double lat, double lon) throws Exception {
        // Three private fields are read: the static instance, its classCallBack and the
        // LocationCallback it gave the fused client.
        Field instance = GPSUtil.class.getDeclaredField("sGpsUtilInstance");
        instance.setAccessible(true);
        Field callback = GPSUtil.class.getDeclaredField("classCallBack");
        callback.setAccessible(true);
        Field fused = GPSUtil.class.getDeclaredField("locationCallback");
        fused.setAccessible(true);
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds until GPSUtil has set classCallBack; after the deadline it
        // goes on anyway and delivers the fix.
        while (callback.get(instance.get(null)) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(10);
        // The fix carries the current elapsed-realtime time instead of zero.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        ((LocationCallback) fused.get(instance.get(null))).onLocationResult(LocationResult.create(Collections.singletonList(location)));
        // Idling runs the main-thread work the callback posted before the test reads any rows.
        TestSupport.idle();
    }
}
