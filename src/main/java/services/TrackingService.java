package services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.AutoTimeException;
import com.garmetix.exeptions.GPSIsOffExepction;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Config;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.LocationLog;
import com.garmetix.model.Outbox;
import com.garmetix.util.GPSUtil;
import com.garmetix.util.LocationCallBack;

import java.util.Date;

/**
 * Logs the user's track while it runs (started by the home and footwork screens when the config
 * "LocationLog" is above 0, stopped on exit or at the end of work): every "LocationLog" minutes it
 * asks GPSUtil for the current position and saves it as a LOCATION_LOG row with gpsStatus NORMAL,
 * or, when no position can be had, a row with "-1" coordinates and the reason (GPS_OFF,
 * TIME_NOT_AUTO when the automatic time is off, GPS_UNAVAIL otherwise). Each row gets an outbox
 * row in SENDING, so the next send pass takes it to the server.
 */
public class TrackingService extends Service implements LocationCallBack {

    /**
     * Every logging step runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long intervalMillis;

    private final Runnable logLocation = new Runnable() {
        @Override
        public void run() {
            GPSUtil.getInstance(TrackingService.this).getCurrentLocation(TrackingService.this, true);
            // The next run is timed from this request, not from its answer. For example, with 5
            // minutes, requests go out every 300000 ms.
            handler.postDelayed(this, intervalMillis);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing, empty or non-numeric config value counts as 0.
        long minutes = 0;
        Config config = DataBaseManager.instance(this).loadConfigByName(DataBaseManager.LOCATIONLOG);
        if (config != null && config.getValue() != null) {
            try {
                minutes = Long.parseLong(config.getValue().trim());
            } catch (NumberFormatException e) {
                minutes = 0;
            }
        }
        // 0 or below means no logging. The service stops and is not recreated.
        if (minutes <= 0) {
            stopSelf();
            return START_NOT_STICKY;
        }
        intervalMillis = minutes * 60 * 1000;
        // A repeated start replaces the pending run instead of adding a second loop. It logs at
        // once with the newly read interval.
        handler.removeCallbacks(logLocation);
        handler.post(logLocation);
        // Config is re-read on every start, so a sticky restart with a null intent works the same.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The schedule is cancelled first, so no request follows the release of GPSUtil.
        handler.removeCallbacks(logLocation);
        GPSUtil.getInstance(this).removeClassCallback();
        GPSUtil.getInstance(this).stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void onLocationReceived(Location location) {
        // The row carries the fix's own time, not the time it was received.
        saveLog(new Date(location.getTime()), String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), location.getProvider(), GPSUtil.NORMAL);
    }

    @Override
    public void onLocationError(GarmetixException se) {
        // Any error other than the two checked below counts as GPS_UNAVAIL.
        String status = GPSUtil.GPS_UNAVAIL;
        if (se instanceof GPSIsOffExepction) {
            status = GPSUtil.GPSOFF;
        } else if (se instanceof AutoTimeException) {
            status = GPSUtil.TIME_NOT_AUTO;
        }
        // Error rows use the current time, and "-1" for coordinates and provider.
        saveLog(new Date(), "-1", "-1", "-1", status);
    }

    /** Saves one LOCATION_LOG row and queues it in the outbox, as the exit marker row is. */
    private void saveLog(Date time, String latitude, String longitude, String loctype, String gpsStatus) {
        Context context = getApplicationContext();
        LocationLog log = new LocationLog();
        log.setTime(time);
        log.setLatitude(latitude);
        log.setLongtitude(longitude);
        log.setLoctype(loctype);
        log.setGpsStatus(gpsStatus);
        log.setValid(true);
        try {
            // Saved first so that the outbox row can reference log.getId().
            log.save(context, false);
            Outbox outbox = new Outbox("LOCATION_LOG", log.getId(), "INSERT");
            outbox.setIsDetail(false);
            outbox.setValid(true);
            outbox.setStatus("SENDING");
            outbox.save(context, false);
            DataBaseManager.instance(context).clear();
        } catch (GarmetixException e) {
            // A failed save is only recorded, and the schedule keeps running.
            CrashReporter.saveCatchExceptions(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
