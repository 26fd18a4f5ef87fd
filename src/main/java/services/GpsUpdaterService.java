package services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garmetix.util.GPSUtil;

/**
 * Keeps the device's position fix warm while it runs: it starts GPSUtil's location updates, so the
 * next request for a position (GPSUtil.getCurrentLocation, from a screen or the track log) is
 * answered quickly, and stops them when it is stopped (the exit item of the drawer).
 */
public class GpsUpdaterService extends Service {

    private boolean updating;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated starts do not repeat the cold start.
        if (!updating) {
            GPSUtil.getInstance(this).gpsColdStart();
            updating = true;
        }
        // A recreated instance starts with updating false, so updates begin again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Only stops updates this instance started.
        if (updating) {
            GPSUtil.getInstance(this).stopLocationUpdates();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
