/*
 * Records a GeoTrack snapshot of device state, location and time for a visit, app-entry or send
 * event, and queues it in the outbox. collectGeoTrackInfo first checks the role count and the
 * developer flag, and may ask the calling activity for location permissions. It then runs the rest
 * on a shared cached thread pool: device and network flags first, then a blocking location phase,
 * then a save and an outbox entry. The location phase listens for NMEA and GNSS status on the main
 * looper for up to 50 seconds, and a second pool task then gathers fused and provider fixes for
 * about 30 seconds more; all of them write into shared atomics and one log buffer, and countdown
 * latches tie the steps together. Afterwards the fixes are ranked, server time is fetched from an
 * HTTP source, an NTP server or a local URL, the device clock is checked against it, and the log
 * text is stored as JSON on the track.
 */
package com.garmetix.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.GeoTrack;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.VisitDao;
import com.garmetix.syncutil.SyncURLs;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VHome;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VOutBox;
import com.garmetix.view.VVisit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Holds only static members, so all callers share the thread pool and the main-thread handler;
 * collections started close together run side by side, and each keeps its own atomics, latches and
 * log buffer inside collectPart2Info.
 */
public class GeoTrackUtil {

    private static final String TAG = "GeoTrackUtil";

    /**
     * Passed to ActivityCompat.requestPermissions, so the activity receives this value in its
     * permission-result callback and can tell this request apart from others.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 1001;

    /**
     * Largest allowed gap between the device clock and the fetched server time in validateTime,
     * 300,000 ms; a gap of exactly that size still counts as valid.
     */
    private static final long TIME_VALID_THRESHOLD = 5 * 60 * 1000; // 5 دقیقه به میلی‌ثانیه
    /**
     * Used as the expiration of the single fused location request in phase 2, and it matches the
     * 30,000 ms delay after which that request is removed by hand.
     */
    private static final int LOCATION_TIMEOUT = 30000; // 30 seconds


    /**
     * Each collection uses two tasks from this pool: the outer task blocks on a latch while the
     * phase-2 task runs. A cached pool starts new threads on demand, so the blocked outer task
     * does not stop phase 2 from starting.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Replaced with a new handler on the main looper at each collectGeoTrackInfo call; listener
     * registration, listener removal and the fused timeout all post through it, so those callbacks
     * and removals run on the main thread.
     */
    private static Handler mainHandler;


    /**
     * Main method to collect GeoTrack info with 2-phase location collection
     */
    public static void collectGeoTrackInfo(Context context, long id, String type) {
        // Nothing is recorded while the role table has no rows or the developer preference is set;
        // both checks run on the caller's thread before any work is queued.
        if (Garmetix.getDaoSession().getRoleDao().count() == 0) {
            return;
        }

        if (MyPreference.IsDeveloper(context)) {
            return;
        }

        // Created before the worker starts because collectPart2Info and
        // startPhase2LocationCollection post to it from background threads.
        mainHandler = new Handler(context.getMainLooper());

        // Check and request permissions
        if (!hasRequiredPermissions(context)) {
            AppCompatActivity activity = null;
            // The context is cast to the activity class expected for each type, so the permission
            // prompt appears over that screen; types not listed leave activity null and no prompt
            // is shown.
            switch (type) {
                case "visit_in":
                case "visit_out":
                case "un_visit_in":
                case "un_visit_out":
                    activity = (VVisit) context;
                    break;
                case "enter":
                    activity = (VHome) context;
                    break;
                case "send":
                    activity = (VOutBox) context;
                    break;
            }
            if (activity != null) {
                // The request is asynchronous: the task below is queued at once without waiting
                // for the user's answer, so a first run without permission takes the
                // default-values path in collectPart2Info.
                requestPermissionsIfNeeded(activity, LOCATION_PERMISSION_REQUEST_CODE);
            }
        }

        // Everything below runs on a pool thread, because collectPart2Info can block for about 83
        // seconds plus the network timeouts of the time lookups.
        executorService.execute(() -> {
            try {
                GeoTrack geoTrack = new GeoTrack();
                geoTrack.setVisit_id(id);
                geoTrack.setType(type);

                // The user id is set only when a profile with a non-null SID exists; otherwise it
                // is left unset.
                if (VLockScreen.getUserProfile(context) != null && VLockScreen.getUserProfile(context).getSID() != null) {
                    geoTrack.setUser_id(VLockScreen.getUserProfile(context).getSID());
                }
                // createdAt marks the start of collection; for the send type it is set again
                // below, just before the early save.
                geoTrack.setCreatedAt(new Date());

                // Marked valid before any data is gathered; nothing in this class sets it to
                // false.
                geoTrack.setValid(true);

                // Part 1 only reads device settings and clocks and does not block, so its values,
                // including the system_time used later in the time check, are taken before the
                // long location wait.
                collectPart1Info(context, geoTrack);

                // For the send type the track is saved once right after part 1, with satellite
                // count, GPS time and server time zeroed and the time check marked invalid, so a
                // record exists before the location wait; part 2 then overwrites these fields and
                // the track may be saved again below.
                if (type.equalsIgnoreCase("send")) {
                    geoTrack.setCreatedAt(new Date());
                    geoTrack.setIs_time_valid(false);
                    geoTrack.setSatellite_count(0L);
                    geoTrack.setGps_time(0L);
                    geoTrack.setUtc_time_server(0L);
                    geoTrack.save(context, false);
                }

                // Blocks this pool thread until both location phases finish or the 83-second wait
                // runs out, then fills the location, accuracy, satellite, time and log fields.
                collectPart2Info(context, geoTrack);

                List<?> visits = null;
                // Looked up only for types containing visit, which covers all four visit types
                // including the un_visit ones, and only when the visit id is not zero.
                if (geoTrack.getType() != null && geoTrack.getType().contains("visit") && geoTrack.getVisit_id() != 0) {
                    visits = Garmetix.getDaoSession().getVisitDao().queryBuilder()
                            .where(VisitDao.Properties.Id.eq(geoTrack.getVisit_id()))
                            .list();
                }

                // Saved when there is no visit id, or when the visit id matches an existing visit.
                // For a type that is not a visit, visits is null and the track is saved. An
                // unsaved track still reaches setToSending with its current id.
                if (geoTrack.getVisit_id() == 0 || ((geoTrack.getVisit_id() != 0 && (visits == null || !visits.isEmpty())))) {
                    geoTrack.save(context, true);
                }
                // Called whether or not the save ran; the outbox entry is keyed by the track id.
                setToSending(geoTrack.getId());

                Log.d(TAG, "GeoTrack collection completed successfully");
            } catch (Exception e) {
                // Any failure in the steps above goes to the crash reporter and to logcat; when it
                // happens before setToSending, no outbox entry is written.
                CrashReporter.saveCatchExceptions(e);
                Log.e(TAG, "Error collecting GeoTrack info", e);
            }
        });
    }

    /**
     * Reuses the first outbox row for this GEO_TRACK record when one exists, otherwise creates an
     * INSERT row, and then marks it SENDING. Both timestamps are reset on each call, so an
     * existing row also gets a new createdAt.
     */
    private static void setToSending(Long geoTrackId) {
        Outbox outbox;
        // Matches on both entity name and record id, so a second call for the same track finds and
        // reuses the row written by the first.
        List<Outbox> registryTypesList = Garmetix.getDaoSession().getOutboxDao().queryBuilder().where(OutboxDao.Properties.Entity.eq("GEO_TRACK")
                , OutboxDao.Properties.Record_id.eq(geoTrackId)).list();
        if (registryTypesList != null && !registryTypesList.isEmpty()) {
            outbox = registryTypesList.get(0);
        } else {
            outbox = new Outbox("GEO_TRACK", geoTrackId, "INSERT");
        }

        outbox.setStatus("SENDING");
        outbox.setIsDetail(true);
        outbox.setValid(true);
        outbox.setCreatedAt(DateTimeUtil.getCurrentDate());
        outbox.setUpdatedAt(DateTimeUtil.getCurrentDate());
        try {
            outbox.save(Garmetix.getAppContext(), false);
        } catch (GarmetixException e) {
        }
    }

    /**
     * Fills seven device-state fields, each in its own try block, so a failing system service
     * costs only that field, which then gets false or null.
     */
    private static void collectPart1Info(Context context, GeoTrack geoTrack) {
        // 1. AIRPLANE MODE
        try {
            // A missing setting reads as the default 0, which counts as airplane mode off.
            boolean airplaneModeOn = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
            geoTrack.setAirplane_mode(airplaneModeOn);
        } catch (Exception e) {
            Log.e(TAG, "Error getting airplane mode", e);
            geoTrack.setAirplane_mode(false);
        }

        // 2. INTERNET ACCESS
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // isConnectedOrConnecting counts a network that is still being set up as internet
            // access; no request is made to check actual reachability.
            boolean hasInternet = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            geoTrack.setInternet_access(hasInternet);
        } catch (Exception e) {
            Log.e(TAG, "Error checking internet access", e);
            geoTrack.setInternet_access(false);
        }

        // 3. WiFi STATUS
        try {
            // Fetched through the application context; this reports only whether WiFi is switched
            // on, not whether it is connected.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean wifiEnabled = wifiManager.isWifiEnabled();
            geoTrack.setWifi(wifiEnabled);
        } catch (Exception e) {
            Log.e(TAG, "Error checking WiFi status", e);
            geoTrack.setWifi(false);
        }

        // 4. SIM CARD & OPERATOR
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any SIM state other than READY, such as absent or locked, counts as no SIM and
            // clears the operator.
            boolean simReady = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
            geoTrack.setSim(simReady);

            if (simReady) {
                String operatorName = tm.getNetworkOperatorName();
                // An empty operator name is stored as null, so both missing cases look the same.
                String operatorFinal = (operatorName == null || operatorName.isEmpty()) ? null : operatorName;
                geoTrack.setOperator(operatorFinal);
            } else {
                geoTrack.setOperator(null);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting SIM info", e);
            geoTrack.setSim(false);
            geoTrack.setOperator(null);
        }

        // 5. SYSTEM TIME
        try {
            // This wall-clock reading is what validateTime later compares with the server time, so
            // it reflects the moment part 1 ran.
            long systemTime = System.currentTimeMillis();
            geoTrack.setSystem_time(systemTime);
        } catch (Exception e) {
            Log.e(TAG, "Error getting system time", e);
            geoTrack.setSystem_time(null);
        }

        // 6. TIMEZONE
        try {
            // Stores the default zone's ID string, the named form rather than a numeric offset.
            String timezone = TimeZone.getDefault().getID();
            geoTrack.setSystem_time_zone(timezone);
        } catch (Exception e) {
            Log.e(TAG, "Error getting timezone", e);
            geoTrack.setSystem_time_zone(null);
        }

        // 7. ELAPSED REAL TIME
        try {
            // Time since boot, which does not change when the wall clock is adjusted, stored
            // alongside the wall-clock time.
            long elapsedTime = SystemClock.elapsedRealtime();
            geoTrack.setElapsed_real_time(elapsedTime);
        } catch (Exception e) {
            Log.e(TAG, "Error getting elapsed realtime", e);
            geoTrack.setElapsed_real_time(null);
        }
    }

    /**
     * Runs the location and time phases and blocks the caller until they finish. The phase-2 task
     * waits on nmeaLatch and this thread waits on finalLatch; results arrive through the atomics
     * declared below, written from main-thread callbacks and read here after the waits.
     */
    private static void collectPart2Info(Context context, GeoTrack geoTrack) {
        // Shared by every callback and thread in this collection; each message also goes to
        // logcat, and the whole text ends up in json_log.
        final StringBuilder collectedLogs = new StringBuilder();
        logToCollector(collectedLogs, "= START collectPart2Info =");

        // Check permissions
        boolean hasCoarse = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean hasFine = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        logToCollector(collectedLogs, "Permissions - Coarse: " + hasCoarse + ", Fine: " + hasFine);

        // With neither permission, nothing is requested from location services or the time
        // sources; the track gets default values and only the log lines written so far.
        if (!hasCoarse && !hasFine) {
            logToCollector(collectedLogs, "WARNING: No location permissions granted");
            setDefaultLocationValues(geoTrack);
            saveLogsToGeoTrack(geoTrack, collectedLogs);
            return;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Same early exit when the location system service is unavailable.
        if (locationManager == null) {
            logToCollector(collectedLogs, "ERROR: LocationManager is null");
            setDefaultLocationValues(geoTrack);
            saveLogsToGeoTrack(geoTrack, collectedLogs);
            return;
        }

        // Provider states are read once here; a provider switched on or off during the wait is not
        // noticed.
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        logToCollector(collectedLogs, "Providers - GPS enabled: " + isGpsEnabled + ", Network enabled: " + isNetworkEnabled);

        // bestLocation holds the preferred fused fix, while gpsLocation and networkLocation hold
        // the latest fix from each provider; all three are filled in phase 2.
        final AtomicReference<Location> bestLocation = new AtomicReference<>();
        final AtomicReference<Location> gpsLocation = new AtomicReference<>();
        final AtomicReference<Location> networkLocation = new AtomicReference<>();
        // -1 means no GNSS status callback arrived; it is turned into 0 before use.
        final AtomicInteger satelliteCount = new AtomicInteger(-1);
        final AtomicInteger satellitesUsedInFix = new AtomicInteger(0);
        // gpsAccuracy, gpsTime, nmeaLat and nmeaLng are written only by parseGGAMessage from GGA
        // sentences, and they take precedence over provider fixes when results are chosen.
        final AtomicReference<Float> gpsAccuracy = new AtomicReference<>();
        final AtomicReference<Long> gpsTime = new AtomicReference<>();
        final AtomicReference<Double> nmeaLat = new AtomicReference<>();
        final AtomicReference<Double> nmeaLng = new AtomicReference<>();
        final AtomicBoolean gnssDataReceived = new AtomicBoolean(false);

        // nmeaLatch releases the phase-2 task when the NMEA listener is removed or cannot be
        // added; finalLatch releases this thread when phase 2 ends.
        final CountDownLatch nmeaLatch = new CountDownLatch(1);
        final CountDownLatch finalLatch = new CountDownLatch(1);

        // Step 1: Wait for GNSS and NMEA data (50 seconds) - ALWAYS wait for GPS if permissions and enabled
        if (hasFine && isGpsEnabled) {
            // Phase 1 runs only with fine permission and the GPS provider on; in every other case
            // nmeaLatch is released at once and phase 2 starts without delay.
            logToCollector(collectedLogs, "PHASE 1: Starting 50-second GNSS/NMEA collection...");

            // Setup NMEA listener
            GnssStatus.Callback gnssCallback;

            // Both branches register on the main thread through mainHandler and schedule removal
            // 50,000 ms later; that delayed removal is what counts down nmeaLatch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // parseGGAMessage takes GPS time from the sentence text, not from the timestamp
                // passed with it.
                OnNmeaMessageListener nmeaListener = (message, timestamp) -> {
                    // Only GGA sentences from the combined GNSS or GPS-only talker are parsed, and
                    // each later valid sentence overwrites the earlier values.
                    if (message.startsWith("$GNGGA") || message.startsWith("$GPGGA")) {
                        if (parseGGAMessage(message, timestamp, gpsAccuracy, gpsTime, nmeaLat, nmeaLng, collectedLogs)) {
                            gnssDataReceived.set(true);
                            logToCollector(collectedLogs, "Valid NMEA data received!");
                        }
                    }
                };

                // Posted to the main thread so registration happens there; this pool thread
                // continues at once.
                mainHandler.post(() -> {
                    try {
                        // Uses the overload that takes a handler, so sentences arrive on the main
                        // thread.
                        locationManager.addNmeaListener(nmeaListener, mainHandler);
                        logToCollector(collectedLogs, "NMEA listener registered (waiting 50s for data)");

                        // Remove after 50 seconds
                        mainHandler.postDelayed(() -> {
                            try {
                                // Removal runs 50,000 ms after registration rather than after the
                                // first valid sentence, so once the listener is added, phase 1
                                // lasts the full 50 seconds.
                                locationManager.removeNmeaListener(nmeaListener);
                                logToCollector(collectedLogs, "NMEA listener removed after 50s");
                            } catch (Exception e) {
                                logToCollector(collectedLogs, "ERROR: removing NMEA listener - " + e.getMessage());
                            }
                            nmeaLatch.countDown();
                        }, 50000); // 50 seconds

                    } catch (Exception e) {
                        logToCollector(collectedLogs, "ERROR: adding NMEA listener - " + e.getMessage());
                        // If registration throws, the latch is released right away so phase 2 does
                        // not wait the full 51 seconds.
                        nmeaLatch.countDown();
                    }
                });
            } else {
                // Older Android - Use deprecated NmeaListener
                GpsStatus.NmeaListener nmeaListener = (timestamp, nmea) -> {
                    if (nmea.startsWith("$GNGGA") || nmea.startsWith("$GPGGA")) {
                        if (parseGGAMessage(nmea, timestamp, gpsAccuracy, gpsTime, nmeaLat, nmeaLng, collectedLogs)) {
                            gnssDataReceived.set(true);
                        }
                    }
                };

                mainHandler.post(() -> {
                    try {
                        locationManager.addNmeaListener(nmeaListener);
                        logToCollector(collectedLogs, "Legacy NMEA listener registered (waiting 50s)");

                        mainHandler.postDelayed(() -> {
                            try {
                                locationManager.removeNmeaListener(nmeaListener);
                                logToCollector(collectedLogs, "Legacy NMEA listener removed after 50s");
                            } catch (Exception e) {
                                logToCollector(collectedLogs, "ERROR: removing legacy NMEA listener - " + e.getMessage());
                            }
                            nmeaLatch.countDown();
                        }, 50000);

                    } catch (Exception e) {
                        logToCollector(collectedLogs, "ERROR: adding legacy NMEA listener - " + e.getMessage());
                        nmeaLatch.countDown();
                    }
                });
            }

            // Setup Satellite Status Callback for Android 7.0+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On each status update, counts visible satellites and those used in the latest
                // fix; the last update before removal is what ends up in the track.
                gnssCallback = new GnssStatus.Callback() {
                    @Override
                    public void onSatelliteStatusChanged(GnssStatus status) {
                        if (status != null) {
                            int total = status.getSatelliteCount();
                            int used = 0;

                            for (int i = 0; i < total; i++) {
                                if (status.usedInFix(i)) {
                                    used++;
                                }
                            }

                            satelliteCount.set(total);
                            satellitesUsedInFix.set(used);

                            // Only satellites used in a fix mark GNSS data as received; visible
                            // satellites alone do not.
                            if (used > 0) {
                                gnssDataReceived.set(true);
                                logToCollector(collectedLogs, "GNSS: " + total + " visible, " + used + " in fix [SUCCESS]");
                            } else if (total > 0) {
                                logToCollector(collectedLogs, "GNSS: " + total + " visible, 0 in fix (waiting...)");
                            }
                        }
                    }

                    @Override
                    public void onStarted() {
                        logToCollector(collectedLogs, "GNSS started");
                    }

                    @Override
                    public void onStopped() {
                        logToCollector(collectedLogs, "GNSS stopped");
                    }

                    @Override
                    public void onFirstFix(int ttffMillis) {
                        logToCollector(collectedLogs, "GNSS first fix achieved in " + ttffMillis + "ms");
                        // A first fix also counts as received data, even when no status update
                        // with used satellites has come yet.
                        gnssDataReceived.set(true);
                    }
                };

                mainHandler.post(() -> {
                    try {
                        // Registered with mainHandler, so status updates run on the main thread
                        // alongside the NMEA listener.
                        locationManager.registerGnssStatusCallback(gnssCallback, mainHandler);
                        logToCollector(collectedLogs, "GNSS callback registered (waiting 50s for satellite data)");

                        // Removing this callback does not touch nmeaLatch, which is tied only to
                        // the NMEA listener.
                        mainHandler.postDelayed(() -> {
                            try {
                                locationManager.unregisterGnssStatusCallback(gnssCallback);
                                logToCollector(collectedLogs, "GNSS callback unregistered after 50s");
                            } catch (Exception e) {
                                logToCollector(collectedLogs, "ERROR: unregistering GNSS - " + e.getMessage());
                            }
                        }, 50000);
                    } catch (Exception e) {
                        logToCollector(collectedLogs, "ERROR: registering GNSS - " + e.getMessage());
                    }
                });
            } else {
                // Below API 24 there is no GNSS status callback, and the latch is released at
                // once, so phase 2 starts without the 50-second wait. The legacy NMEA listener
                // keeps running, its later countdown has no further effect, and the satellite
                // counts stay at their initial values.
                nmeaLatch.countDown();
            }
        } else {
            logToCollector(collectedLogs, "Skipping GNSS/NMEA collection (GPS not enabled or no permission)");
            nmeaLatch.countDown();
        }

        // Step 2: Collect Fused/Standard location after GNSS data is ready
        executorService.execute(() -> {
            try {
                logToCollector(collectedLogs, "Waiting up to 50 seconds for GNSS/NMEA data...");

                // Wait for GNSS data (51 seconds max)
                nmeaLatch.await(51, TimeUnit.SECONDS);

                // The result of the wait is ignored: after 51 seconds phase 2 starts even if the
                // listener removal never ran, and this flag only decides which log line is
                // written.
                if (gnssDataReceived.get()) {
                    logToCollector(collectedLogs, "GNSS data received successfully!");
                } else {
                    logToCollector(collectedLogs, "WARNING: No GNSS data received after 50 seconds, proceeding with fallback");
                }

                // Converts the no-callback marker before logging, so the summary shows 0 rather
                // than -1.
                if (satelliteCount.get() == -1) {
                    logToCollector(collectedLogs, "WARNING: No satellite count retrieved, setting to 0");
                    satelliteCount.set(0);
                }

                logToCollector(collectedLogs, "==");
                logToCollector(collectedLogs, "GNSS COLLECTION PHASE COMPLETE:");
                logToCollector(collectedLogs, "  Satellites: " + satelliteCount.get() + " visible, " + satellitesUsedInFix.get() + " in fix");
                logToCollector(collectedLogs, "  NMEA Location: " + (nmeaLat.get() != null ? "YES" : "NO"));
                logToCollector(collectedLogs, "  NMEA Accuracy: " + (gpsAccuracy.get() != null ? gpsAccuracy.get() + "m" : "NO"));
                logToCollector(collectedLogs, "  NMEA GPS Time: " + (gpsTime.get() != null ? "YES" : "NO"));
                logToCollector(collectedLogs, "==");

                // Step 3: Proceed to Fused/Standard location collection
                startPhase2LocationCollection(context, locationManager, bestLocation, gpsLocation, networkLocation,
                        finalLatch, hasCoarse, hasFine, isGpsEnabled, isNetworkEnabled, collectedLogs);

            } catch (InterruptedException e) {
                logToCollector(collectedLogs, "ERROR: GNSS wait interrupted - " + e.getMessage());
                // An interrupted wait still runs phase 2, so finalLatch is counted down and the
                // outer thread is not left waiting for the full timeout.
                if (satelliteCount.get() == -1) {
                    satelliteCount.set(0);
                }
                startPhase2LocationCollection(context, locationManager, bestLocation, gpsLocation, networkLocation,
                        finalLatch, hasCoarse, hasFine, isGpsEnabled, isNetworkEnabled, collectedLogs);
            }
        });

        // Wait for completion of phase 1 and phase 2
        try {
            // If the timeout passes first, results are built from whatever has arrived by then.
            finalLatch.await(83, TimeUnit.SECONDS); // 50 + 30 + 3 buffer
        } catch (InterruptedException e) {
            logToCollector(collectedLogs, "ERROR: Main wait interrupted - " + e.getMessage());
        }

        // Step 4: Process final data and save to GeoTrack
        logToCollector(collectedLogs, "= PROCESSING RESULTS =");

        // Read into locals so each choice below sees a single value from each atomic.
        Location bestLoc = bestLocation.get();
        Location gpsLoc = gpsLocation.get();
        Location netLoc = networkLocation.get();

        // GPS Location: Prioritize NMEA, then GPS Provider, then Fused
        if (nmeaLat.get() != null && nmeaLng.get() != null) {
            geoTrack.setLocation_lat_g(String.valueOf(nmeaLat.get()));
            geoTrack.setLocation_long_g(String.valueOf(nmeaLng.get()));
            logToCollector(collectedLogs, "GPS from NMEA: " + nmeaLat.get() + ", " + nmeaLng.get());
        } else if (gpsLoc != null) {
            geoTrack.setLocation_lat_g(String.valueOf(gpsLoc.getLatitude()));
            geoTrack.setLocation_long_g(String.valueOf(gpsLoc.getLongitude()));
            logToCollector(collectedLogs, "GPS from GPS provider: " + gpsLoc.getLatitude() + ", " + gpsLoc.getLongitude());
        } else if (bestLoc != null && "gps".equals(bestLoc.getProvider())) {
            geoTrack.setLocation_lat_g(String.valueOf(bestLoc.getLatitude()));
            geoTrack.setLocation_long_g(String.valueOf(bestLoc.getLongitude()));
            logToCollector(collectedLogs, "GPS from Fused (GPS): " + bestLoc.getLatitude() + ", " + bestLoc.getLongitude());
        } else if (bestLoc != null) {
            geoTrack.setLocation_lat_g(String.valueOf(bestLoc.getLatitude()));
            geoTrack.setLocation_long_g(String.valueOf(bestLoc.getLongitude()));
            logToCollector(collectedLogs, "GPS from best location (" + bestLoc.getProvider() + "): " + bestLoc.getLatitude() + ", " + bestLoc.getLongitude());
            if (satelliteCount.get() > 0) {
                logToCollector(collectedLogs, "  Note: " + satelliteCount.get() + " satellites visible, " + satellitesUsedInFix.get() + " in fix - using " + bestLoc.getProvider());
            }
        } else {
            // With no fix at all, both GPS fields are cleared, even if they held values before.
            geoTrack.setLocation_lat_g(null);
            geoTrack.setLocation_long_g(null);
            logToCollector(collectedLogs, "ERROR: No location data available");
        }

        // Accuracy: Prioritize NMEA, then GPS Provider, then Fused
        if (gpsAccuracy.get() != null) {
            geoTrack.setGps_accuracy(String.valueOf(gpsAccuracy.get()));
            logToCollector(collectedLogs, "Accuracy from NMEA: " + gpsAccuracy.get() + "m");
        } else if (gpsLoc != null && gpsLoc.hasAccuracy()) {
            geoTrack.setGps_accuracy(String.valueOf(gpsLoc.getAccuracy()));
            logToCollector(collectedLogs, "Accuracy from GPS: " + gpsLoc.getAccuracy() + "m");
        } else if (bestLoc != null && bestLoc.hasAccuracy()) {
            geoTrack.setGps_accuracy(String.valueOf(bestLoc.getAccuracy()));
            logToCollector(collectedLogs, "Accuracy from best location: " + bestLoc.getAccuracy() + "m");
        }

        // Network Location
        if (netLoc != null) {
            geoTrack.setLocation_lat_n(String.valueOf(netLoc.getLatitude()));
            geoTrack.setLocation_long_n(String.valueOf(netLoc.getLongitude()));
            logToCollector(collectedLogs, "Network location: " + netLoc.getLatitude() + ", " + netLoc.getLongitude());
        } else if (bestLoc != null && !"gps".equals(bestLoc.getProvider())) {
            geoTrack.setLocation_lat_n(String.valueOf(bestLoc.getLatitude()));
            geoTrack.setLocation_long_n(String.valueOf(bestLoc.getLongitude()));
            logToCollector(collectedLogs, "Network from best location");
        } else {
            geoTrack.setLocation_lat_n(null);
            geoTrack.setLocation_long_n(null);
        }

        // Satellite Count
        long satCount = satelliteCount.get();
        // Clamps the -1 marker in case the phase-2 task never reached its own replacement, for
        // example when finalLatch timed out first.
        if (satCount < 0) satCount = 0;
        geoTrack.setSatellite_count(satCount);
        logToCollector(collectedLogs, "Satellite count: " + satCount + " (used in fix: " + satellitesUsedInFix.get() + ")");

        // GPS Time
        if (gpsTime.get() != null) {
            geoTrack.setGps_time(gpsTime.get());
            logToCollector(collectedLogs, "GPS time from NMEA: " + new Date(gpsTime.get()));
        } else {
            geoTrack.setGps_time(0L);
        }

        // Step 5: UTC TIME from Server
        String utcSource = null;
        Long utcTime = null;
        try {
            // Tries the time sources one after another, which can take several network timeouts;
            // the result is a two-element array of milliseconds and source name, or null.
            Object[] timeData = getServerTime(context);
            if (timeData != null) {
                // timeData[0] is a Long and timeData[1] a String, the order in which getServerTime
                // builds the array.
                utcTime = (Long) timeData[0];
                utcSource = (String) timeData[1];
                logToCollector(collectedLogs, "Server time: " + new Date(utcTime) + " (source: " + utcSource + ")");
            }
        } catch (Exception e) {
            logToCollector(collectedLogs, "ERROR: getting server time - " + e.getMessage());
        }

        // A missing server time is stored as 0, but validateTime still receives null and marks the
        // time invalid.
        if (utcTime != null) {
            geoTrack.setUtc_time_server(utcTime);
        } else {
            geoTrack.setUtc_time_server(0L);
        }
        // utc_source stays null when no source answered.
        geoTrack.setUtc_source(utcSource);

        // Step 6: TIME VALIDITY CHECK
        boolean isTimeValid = validateTime(geoTrack.getSystem_time(), utcTime);
        // validateTime compares the system_time taken in part 1, before location waits of up to
        // about 83 seconds, with a server time fetched afterwards, so that wait counts toward the
        // five-minute gap.
        geoTrack.setIs_time_valid(isTimeValid);
        logToCollector(collectedLogs, "Time validation: " + (isTimeValid ? "VALID" : "INVALID"));

        logToCollector(collectedLogs, "= END collectPart2Info =");

        // Save all logs to GeoTrack JSON field
        saveLogsToGeoTrack(geoTrack, collectedLogs);
    }

    /**
     * Log message to both Logcat and StringBuilder for later saving
     */
    private static void logToCollector(StringBuilder collector, String message) {
        // Each message becomes one line in the buffer and one debug entry in logcat.
        Log.d(TAG, message);
        collector.append(message).append("\n");
    }

    /**
     * Save collected logs to GeoTrack's json_log field
     */
    private static void saveLogsToGeoTrack(GeoTrack geoTrack, StringBuilder logs) {
        // Wraps the log text in a JSON object together with the current time in milliseconds and
        // as a date string; if building the JSON fails, the raw text is stored instead, so
        // json_log always gets a value.
        try {
            // Create a simple JSON object to store logs
            JSONObject logObject = new JSONObject();
            logObject.put("timestamp", System.currentTimeMillis());
            logObject.put("date", new Date().toString());
            logObject.put("logs", logs.toString());

            String json = logObject.toString();
            geoTrack.setJson_log(json);

            Log.d(TAG, "Logs saved to GeoTrack json_log field (" + json.length() + " chars)");
        } catch (Exception e) {
            Log.e(TAG, "Error saving logs to GeoTrack", e);
            // Fallback: just set as string
            geoTrack.setJson_log(logs.toString());
        }
    }

    /**
     * Phase 2: Collect Fused/Standard location
     */
    private static void startPhase2LocationCollection(Context context, LocationManager locationManager,
                                                      AtomicReference<Location> bestLocation,
                                                      AtomicReference<Location> gpsLocation,
                                                      AtomicReference<Location> networkLocation,
                                                      CountDownLatch finalLatch,
                                                      boolean hasCoarse, boolean hasFine,
                                                      boolean isGpsEnabled, boolean isNetworkEnabled,
                                                      StringBuilder collectedLogs) {
        // Runs on a pool thread and blocks it for up to 3 seconds for the cached fused fix plus 31
        // seconds for a fresh one; finalLatch is counted down at the end on every path that
        // returns normally.
        logToCollector(collectedLogs, "= PHASE 2: Fused/Standard Location Collection =");

        // Released by the first fused update, by the 30-second timeout, by an exception while
        // setting up the fused request, or right away without permission.
        final CountDownLatch locationLatch = new CountDownLatch(1);

        // 1. Fused Location
        if (hasCoarse || hasFine) {
            // Needs only a coarse or a fine grant, and collectPart2Info returns early when both
            // are missing.
            try {
                FusedLocationProviderClient fusedClient = LocationServices.getFusedLocationProviderClient(context);

                // Get last known location first
                CountDownLatch lastLocLatch = new CountDownLatch(1);

                // Task listeners registered without an executor run on the main thread, so this
                // pool thread waits on lastLocLatch for the result.
                fusedClient.getLastLocation()
                        .addOnSuccessListener(location -> {
                            if (location != null) {
                                // The cached fix becomes the starting best location whatever its
                                // age, which is only logged.
                                bestLocation.set(location);

                                // Age in whole seconds, taken from the fix's UTC time; it is used
                                // only in the log.
                                long ageSeconds = (System.currentTimeMillis() - location.getTime()) / 1000;
                                logToCollector(collectedLogs, "Fused last: " + location.getLatitude() + ", " + location.getLongitude() +
                                        " (" + location.getProvider() + ", accuracy: " + (location.hasAccuracy() ? location.getAccuracy() + "m" : "N/A") +
                                        ", age: " + ageSeconds + "s)");

                                // The fix is also stored under its provider when it reports gps or
                                // network, and then the LocationManager last-known fixes checked
                                // below do not replace it.
                                if ("gps".equals(location.getProvider())) {
                                    gpsLocation.set(location);
                                } else if ("network".equals(location.getProvider())) {
                                    networkLocation.set(location);
                                }
                            }
                            lastLocLatch.countDown();
                        })
                        .addOnFailureListener(e -> {
                            logToCollector(collectedLogs, "ERROR: Fused last location failed - " + e.getMessage());
                            lastLocLatch.countDown();
                        });

                // Wait max 3 seconds for last location
                lastLocLatch.await(3, TimeUnit.SECONDS);

                // Request fresh Fused location
                LocationRequest locationRequest = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setNumUpdates(1)
                        .setExpirationDuration(LOCATION_TIMEOUT);

                // Handles the single requested update: it replaces the best fix only when
                // isBetterLocation prefers it, and always records it under its provider.
                LocationCallback locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        if (locationResult != null && locationResult.getLastLocation() != null) {
                            Location newLocation = locationResult.getLastLocation();
                            logToCollector(collectedLogs, "Fused update: " + newLocation.getLatitude() + ", " + newLocation.getLongitude() +
                                    " (" + newLocation.getProvider() + ", accuracy: " +
                                    (newLocation.hasAccuracy() ? newLocation.getAccuracy() + "m" : "N/A") + ")");

                            // Compared against the best fix held at this moment, which is the
                            // cached last location when one was found.
                            Location currentBest = bestLocation.get();
                            if (currentBest == null || isBetterLocation(newLocation, currentBest)) {
                                bestLocation.set(newLocation);
                                logToCollector(collectedLogs, "  Updated as best location");
                            }

                            if ("gps".equals(newLocation.getProvider())) {
                                gpsLocation.set(newLocation);
                            } else if ("network".equals(newLocation.getProvider())) {
                                networkLocation.set(newLocation);
                            }
                        }
                        // Counted down even for an empty result, so the waiting thread is released
                        // on the first callback.
                        locationLatch.countDown();
                    }
                };

                logToCollector(collectedLogs, "Requesting fresh Fused location update...");
                // Callbacks are delivered on the main looper, and setNumUpdates(1) limits them to
                // one update.
                fusedClient.requestLocationUpdates(locationRequest, locationCallback, context.getMainLooper());

                // Remove updates after 30 seconds
                mainHandler.postDelayed(() -> {
                    // Runs after 30,000 ms even if the update already arrived; the getCount check
                    // skips the countdown when the update has already released the latch.
                    fusedClient.removeLocationUpdates(locationCallback);
                    logToCollector(collectedLogs, "Fused location request completed");

                    if (locationLatch.getCount() > 0) {
                        locationLatch.countDown();
                    }
                }, 30000);

            } catch (Exception e) {
                logToCollector(collectedLogs, "ERROR: Fused Location - " + e.getMessage());
                // A setup failure releases the latch so the 31-second wait below ends at once; the
                // last-known reads still run.
                locationLatch.countDown();
            }
        } else {
            locationLatch.countDown();
        }

        // Get last known GPS and Network (quick, non-blocking)
        if (hasFine && isGpsEnabled) {
            try {
                // Fills the GPS slot from the provider's cached fix only when the fused results
                // did not already set it; a fix of any age is accepted.
                Location lastGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (lastGps != null && gpsLocation.get() == null) {
                    gpsLocation.set(lastGps);
                    long ageSeconds = (System.currentTimeMillis() - lastGps.getTime()) / 1000;
                    logToCollector(collectedLogs, "Last known GPS: " + lastGps.getLatitude() + ", " + lastGps.getLongitude() +
                            " (age: " + ageSeconds + "s)");
                }
            } catch (Exception e) {
                logToCollector(collectedLogs, "ERROR: getting last GPS - " + e.getMessage());
            }
        }

        if (hasCoarse && isNetworkEnabled) {
            try {
                // The network slot follows the same rule, and needs coarse permission and the
                // network provider switched on.
                Location lastNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (lastNet != null && networkLocation.get() == null) {
                    networkLocation.set(lastNet);
                    long ageSeconds = (System.currentTimeMillis() - lastNet.getTime()) / 1000;
                    logToCollector(collectedLogs, "Last known Network: " + lastNet.getLatitude() + ", " + lastNet.getLongitude() +
                            " (age: " + ageSeconds + "s)");
                }
            } catch (Exception e) {
                logToCollector(collectedLogs, "ERROR: getting last Network - " + e.getMessage());
            }
        }

        try {
            // The extra second over the 30-second removal delay lets the timeout callback release
            // the latch before this wait gives up.
            locationLatch.await(31, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            logToCollector(collectedLogs, "ERROR: Phase 2 wait interrupted - " + e.getMessage());
        }

        logToCollector(collectedLogs, "= PHASE 2 COMPLETE =");
        // Reached on every normal path, including an interrupted wait, so collectPart2Info can
        // stop waiting before its 83-second limit.
        finalLatch.countDown();
    }

    /**
     * Compare two locations to determine which is better
     */
    private static boolean isBetterLocation(Location location, Location currentBestLocation) {
        // A missing current fix always loses to the new one.
        if (currentBestLocation == null) {
            return true;
        }

        // A fix more than two minutes newer always wins and one more than two minutes older always
        // loses, whatever their accuracy.
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > 120000;
        boolean isSignificantlyOlder = timeDelta < -120000;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // The float difference is truncated toward zero, so a fix less than 1 m more precise gives
        // 0 and does not count as more accurate; for example, 12.5 m against 13.2 m gives -0.7,
        // which is cast to 0.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isFromGps = "gps".equals(location.getProvider());

        // Example: a fix 60 seconds newer with 50 m accuracy against 30 m gives a delta of 20, so
        // it is not more accurate, but it is newer and within 200 m, so it wins; at 260 m against
        // 30 m the delta is 230, and it wins only if it comes from the gps provider.
        if (isMoreAccurate) {
            return true;
        } else if (timeDelta > 0 && !isSignificantlyLessAccurate) {
            return true;
        } else if (timeDelta > 0 && isFromGps) {
            return true;
        }

        return false;
    }




    /**
     * Parses one GGA sentence into the shared atomics and returns true when at least one of time,
     * latitude, longitude or HDOP was stored; a failure in one field is logged and does not stop
     * the others.
     */
    private static boolean parseGGAMessage(String nmeaMessage, long timestamp,
                                           AtomicReference<Float> gpsAccuracy,
                                           AtomicReference<Long> gpsTime,
                                           AtomicReference<Double> nmeaLat,
                                           AtomicReference<Double> nmeaLng,
                                           StringBuilder collectedLogs) {
        try {
            String[] parts = nmeaMessage.split(",");
            // A sentence with fewer than 15 comma-separated fields is dropped without logging.
            if (parts.length < 15) return false;

            // Field 6 holds the fix quality; an empty value or 0 means no fix, so the sentence is
            // ignored even if it carries a time.
            String fixQuality = parts[6];
            if (fixQuality.isEmpty() || "0".equals(fixQuality)) {
                return false; // فقط در صورتی که فیکس معتبر نباشد false برگردان
            }

            logToCollector(collectedLogs, "NMEA GGA with fix quality " + fixQuality);

            boolean hasData = false;

            // Parse time
            String timeStr = parts[1];
            // Only hours, minutes and seconds are read, fractional seconds are dropped, and the
            // date comes from the current UTC calendar day; for example, 123519.00 gives
            // 12:35:19.000 UTC on today's date.
            if (!timeStr.isEmpty() && timeStr.length() >= 6) {
                try {
                    int hour = Integer.parseInt(timeStr.substring(0, 2));
                    int minute = Integer.parseInt(timeStr.substring(2, 4));
                    int second = Integer.parseInt(timeStr.substring(4, 6));

                    java.util.Calendar cal = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
                    cal.set(java.util.Calendar.HOUR_OF_DAY, hour);
                    cal.set(java.util.Calendar.MINUTE, minute);
                    cal.set(java.util.Calendar.SECOND, second);
                    cal.set(java.util.Calendar.MILLISECOND, 0);

                    gpsTime.set(cal.getTimeInMillis());
                    hasData = true;
                    logToCollector(collectedLogs, "  GPS Time: " + hour + ":" + minute + ":" + second + " UTC");
                } catch (Exception e) {
                    logToCollector(collectedLogs, "  ERROR parsing time: " + e.getMessage());
                }
            }

            // Parse latitude
            String latStr = parts[2];
            String latDir = parts[3];
            if (!latStr.isEmpty() && !latDir.isEmpty()) {
                try {
                    // Latitude and longitude are stored separately, so a sentence that lacks one
                    // keeps the value from an earlier sentence.
                    double lat = convertNmeaToDecimal(latStr, latDir);
                    nmeaLat.set(lat);
                    hasData = true;
                    logToCollector(collectedLogs, "  Latitude: " + lat);
                } catch (Exception e) {
                    logToCollector(collectedLogs, "  ERROR parsing latitude: " + e.getMessage());
                }
            }

            // Parse longitude
            String lngStr = parts[4];
            String lngDir = parts[5];
            if (!lngStr.isEmpty() && !lngDir.isEmpty()) {
                try {
                    double lng = convertNmeaToDecimal(lngStr, lngDir);
                    nmeaLng.set(lng);
                    hasData = true;
                    logToCollector(collectedLogs, "  Longitude: " + lng);
                } catch (Exception e) {
                    logToCollector(collectedLogs, "  ERROR parsing longitude: " + e.getMessage());
                }
            }

            // Parse satellites used
            String satUsed = parts[7];
            // The used-satellite field is only logged; the satellite count in the track comes from
            // the GNSS status callback.
            logToCollector(collectedLogs, "  Satellites used: " + satUsed);

            // Parse HDOP
            String hdopStr = parts[8];
            // HDOP is turned into a rough accuracy in metres on a piecewise linear scale: 5 m
            // below HDOP 1, then rising 5 m per unit, with the segments meeting at 10, 25 and 50
            // m. For example, HDOP 3.0 gives 10 + 1.0 × 5 = 15 m, and HDOP 12 gives 50 + 2 × 5 =
            // 60 m.
            if (!hdopStr.isEmpty()) {
                try {
                    float hdop = Float.parseFloat(hdopStr);
                    float accuracy;
                    if (hdop < 1.0f) {
                        accuracy = 5.0f;
                    } else if (hdop < 2.0f) {
                        accuracy = 5.0f + (hdop - 1.0f) * 5.0f;
                    } else if (hdop < 5.0f) {
                        accuracy = 10.0f + (hdop - 2.0f) * 5.0f;
                    } else if (hdop < 10.0f) {
                        accuracy = 25.0f + (hdop - 5.0f) * 5.0f;
                    } else {
                        accuracy = 50.0f + (hdop - 10.0f) * 5.0f;
                    }
                    gpsAccuracy.set(accuracy);
                    hasData = true;
                    logToCollector(collectedLogs, "  HDOP: " + hdop + " -> Accuracy: " + accuracy + "m");
                } catch (Exception e) {
                    logToCollector(collectedLogs, "  ERROR parsing HDOP: " + e.getMessage());
                }
            }

            // A valid fix whose four fields are all empty or unparsable returns false, so the
            // caller does not mark GNSS data as received.
            return hasData;

        } catch (Exception e) {
            // Failures outside the per-field blocks are logged and reported as no data.
            logToCollector(collectedLogs, "ERROR parsing GGA: " + e.getMessage());
            return false;
        }
    }

    private static double convertNmeaToDecimal(String nmeaCoord, String direction) {
        // Without a decimal point the value becomes 0.0 without parsing; with the point before
        // index 3, the degree part is empty or the substring call fails, and parseGGAMessage logs
        // the resulting exception.
        if (nmeaCoord.indexOf('.') == -1) return 0.0;

        // Longitude has three degree digits (dddmm.mmmm) and latitude has two (ddmm.mmmm). The
        // minutes always have two digits before the decimal point, so everything before those is
        // the degree part. For example, "03540.1234" gives 35 degrees plus 40.1234/60 minutes,
        // about 35.66870.
        int degLength = nmeaCoord.indexOf('.') - 2;
        String degStr = nmeaCoord.substring(0, degLength);
        String minStr = nmeaCoord.substring(degLength);

        double degrees = Double.parseDouble(degStr);
        double minutes = Double.parseDouble(minStr);

        double decimal = degrees + (minutes / 60.0);

        // Only an exact uppercase S or W makes the value negative; any other direction letter
        // leaves it positive.
        if (direction.equals("S") || direction.equals("W")) {
            decimal = -decimal;
        }
        return decimal;
    }

    /**
     * Returns {milliseconds, source} from the first source that gives a non-zero value: the app
     * time server over HTTP GET, then NTP, then the local URL over POST. Returns null when all
     * three give 0 or throw.
     */
    private static Object[] getServerTime(Context context) {
        Long serverTime;
        // Try server_Garmetix
        try {
            serverTime = fetchTimeFromUrl(SyncURLs.getGarmetixTimeServerUrl());
            if (serverTime != 0L) {
                // A value with fewer than 13 digits is read as seconds and scaled, so a 10-digit
                // count of seconds becomes a 13-digit count of milliseconds; longer values pass
                // unchanged.
                int length = String.valueOf(serverTime).length();
                if (length < 13) {
                    serverTime *= 1000;
                }
                return new Object[]{serverTime, "server_garmetix"};
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to get time from test.time", e);
        }


        // Try NTP
        try {
            // The NTP result is already in milliseconds, so no scaling is applied.
            serverTime = fetchTimeFromNtpServer();
            if (serverTime != 0L) {
                return new Object[]{serverTime, "ntp"};
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to get time from worldtimeapi", e);
        }

        // Try local
        try {
            serverTime = fetchTimeFromLocal(SyncURLs.getTimeServer(context));
            if (serverTime != 0L) {
                int length = String.valueOf(serverTime).length();
                if (length < 13) {
                    serverTime *= 1000;
                }
                return new Object[]{serverTime, "local"};
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to get time from test.time", e);
        }

        return null;
    }

    /**
     * Requests the URL and reads a JSON body; returns 0 for any status other than 200 or a
     * followed redirect, or when neither expected key is present. Network and parse errors
     * propagate to getServerTime.
     */
    private static Long fetchTimeFromUrl(String url) throws Exception {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Automatic redirects are off because they are followed by hand below, each with a new
            // connection and the same settings.
            conn.setInstanceFollowRedirects(false);

            int responseCode = conn.getResponseCode();

            if (responseCode == 301 || responseCode == 302 || responseCode == 303) {
                String newUrl = conn.getHeaderField("Location");
                if (newUrl != null) {
                    // Follows the redirect by recursion; the new URL no longer equals the app time
                    // server URL, so only the server_time key is read from its response.
                    return fetchTimeFromUrl(newUrl);
                }
            }

            if (responseCode == 200) {
                // The body is read line by line and joined without newlines before JSON parsing.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();

                // A body that is not JSON throws, which ends this source in getServerTime.
                JSONObject json = new JSONObject(response.toString());
                // The timestamp key is read only when this exact URL is the app time server URL;
                // any other URL falls through to server_time.
                if (url.equals(SyncURLs.getGarmetixTimeServerUrl()) && json.has("timestamp")) {
                    return Long.parseLong(json.getString("timestamp"));
                }
                if (json.has("server_time")) {
                    return Long.parseLong(json.getString("server_time"));
                }
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return 0L;
    }

    /**
     * Works like fetchTimeFromUrl but sends POST with no body; a redirect is handed to
     * fetchTimeFromUrl, which repeats it as GET.
     */
    private static Long fetchTimeFromLocal(String url) throws Exception {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setInstanceFollowRedirects(false);

            int responseCode = conn.getResponseCode();

            if (responseCode == 301 || responseCode == 302 || responseCode == 303) {
                String newUrl = conn.getHeaderField("Location");
                if (newUrl != null) {
                    return fetchTimeFromUrl(newUrl);
                }
            }

            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();

                JSONObject json = new JSONObject(response.toString());
                if (url.equals(SyncURLs.getGarmetixTimeServerUrl()) && json.has("timestamp")) {
                    return Long.parseLong(json.getString("timestamp"));
                }
                if (json.has("server_time")) {
                    return Long.parseLong(json.getString("server_time"));
                }
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return 0L;
    }

    private static Long fetchTimeFromWorldTimeApi() throws Exception {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL("http://worldtimeapi.org/api/timezone/Asia/Tehran").openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            if (conn.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();

                JSONObject json = new JSONObject(response.toString());
                return json.getLong("unixtime") * 1000;
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return 0L;
    }

    /**
     * Sends one 48-byte NTP request over UDP port 123 to the server named in the app's string
     * resources, and reads the reply into the same buffer; only whole seconds are kept.
     */
    private static Long fetchTimeFromNtpServer() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // A reply that does not arrive within 10 seconds throws, and the catch turns that into
            // 0.
            socket.setSoTimeout(10000);

            InetAddress address = InetAddress.getByName(Garmetix.getAppContext().getString(R.string.ntp_server));

            byte[] buf = new byte[48];
            buf[0] = 0x1B;

            DatagramPacket request = new DatagramPacket(buf, buf.length, address, 123);
            socket.send(request);

            DatagramPacket response = new DatagramPacket(buf, buf.length);
            // Blocks this thread until the reply arrives or the timeout passes; the reply
            // overwrites the request bytes in buf.
            socket.receive(response);

            long seconds = 0;
            // Bytes 40 to 43 hold the seconds of the transmit timestamp in network byte order;
            // masking with 0xFF stops negative bytes from sign-extending, and a long holds values
            // above 2^31.
            for (int i = 40; i < 44; i++) {
                seconds = (seconds << 8) | (buf[i] & 0xFF);
            }

            // NTP counts seconds from an earlier base than Unix time, so subtracting this offset
            // gives Unix seconds.
            long ntpEpoch = 2208988800L;
            long unixSeconds = seconds - ntpEpoch;
            return unixSeconds * 1000;

        } catch (Exception e) {
            // Any failure, including a timeout or an unknown host, gives 0, which getServerTime
            // treats as no answer.
            return 0L;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Returns false when either time is missing; otherwise the two clocks must differ by at most
     * the threshold in either direction, so 200,000 ms apart is valid and 400,000 ms is not.
     */
    private static boolean validateTime(Long systemTime, Long serverTime) {
        if (systemTime == null || serverTime == null) {
            return false;
        }

        long diff = Math.abs(systemTime - serverTime);
        return diff <= TIME_VALID_THRESHOLD;
    }

    /**
     * Used on the early-exit paths of collectPart2Info, where no server time is fetched, so the
     * time check is always false and every location and time field is cleared or zeroed.
     */
    private static void setDefaultLocationValues(GeoTrack geoTrack) {
        geoTrack.setLocation_lat_g(null);
        geoTrack.setLocation_long_g(null);
        geoTrack.setLocation_lat_n(null);
        geoTrack.setLocation_long_n(null);
        geoTrack.setSatellite_count(0L);
        geoTrack.setGps_accuracy(null);
        geoTrack.setGps_time(0L);
        geoTrack.setUtc_time_server(0L);
        geoTrack.setUtc_source(null);
        geoTrack.setIs_time_valid(false);
    }

    // Helper Methods

    private static void requestPermissionsIfNeeded(Activity activity, int requestCode) {
        // Asks only for the location permissions not yet granted and does nothing when both are
        // held; the answer arrives later in the activity's permission-result callback with the
        // given request code.
        List<String> permissionsNeeded = new ArrayList<>();

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissionsNeeded.toArray(new String[0]), requestCode);
        }
    }

    private static boolean hasRequiredPermissions(Context context) {
        boolean fine = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Either grant is enough, so with coarse only there is no prompt; phase 1 is skipped and
        // phase 2 runs with fused and network fixes.
        return fine || coarse;
    }
}
