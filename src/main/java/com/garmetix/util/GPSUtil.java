/*
 * Delivers one validated location fix per request from the fused location provider, through a
 * single shared instance. getCurrentLocation checks GPS, automatic time and power saving,
 * reporting a failure to the callback. startLocationUpdates then stores the callback, starts
 * provider updates if none are active, and begins a once-per-second timer. The first fix that
 * passes the accuracy and age check is stamped with the current time and handed over, and the
 * callback is cleared. Provider updates keep running until stopLocationUpdates.
 */
package com.garmetix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.garmetix.exeptions.AutoTimeException;
import com.garmetix.exeptions.GPSIsOffExepction;
import com.garmetix.exeptions.PowerSavingException;
import com.garmetix.exeptions.UnKnownException;

public class GPSUtil {
	public static final String TIME_NOT_AUTO = "TIME_NOT_AUTO";
	public static final String EXIT = "EXIT";
	public static final String GPS_UNAVAIL = "GPS_UNAVAIL";
	public static final String GPSOFF = "GPS_OFF";
	public static final String NORMAL = "NORMAL";

	/**
	 * The window for each try, measured from startTime; both the timer and locationValidation use
	 * it.
	 */
	private static final long TIMEOUT_MS = 30000L; // 30 seconds

	private static GPSUtil sGpsUtilInstance;

	private final Context mContext;
	private long startTime = 0;
	private LocationCallBack classCallBack;
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean isRunning = false;
	private boolean isLastTry = false;

	private final FusedLocationProviderClient fusedClient;
	private LocationCallback locationCallback;
	/**
	 * Static, so nulling it in the stop or remove methods affects isGPSEnabled and resetGPS until
	 * a new instance is constructed.
	 */
	protected static LocationManager locationManager;
	private Location lastCatchedLocation;

	private GPSUtil(Context context) {
		// Holding the application context keeps the long-lived singleton from referencing an
		// activity.
		mContext = context.getApplicationContext();
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		fusedClient = LocationServices.getFusedLocationProviderClient(mContext);
	}

	public static synchronized GPSUtil getInstance(Context context) {
		if (sGpsUtilInstance == null) {
			sGpsUtilInstance = new GPSUtil(context);
		}
		return sGpsUtilInstance;
	}

	/**
	 * The checks run in order (GPS on, automatic time, power saving), and the first failure is
	 * reported with nothing started. A SecurityException, such as one from missing location
	 * permission, is reported as an unknown gps error.
	 */
	public void getCurrentLocation(final LocationCallBack classCallBack, boolean isLastTry) {
		try {

			if (!isGPSEnabled()) {
				classCallBack.onLocationError(new GPSIsOffExepction(mContext));
				return;
			}
			if (!DateTimeUtil.isAutoTime(mContext.getContentResolver(), mContext)) {
				classCallBack.onLocationError(new AutoTimeException(mContext));
				return;
			}

			PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			if (powerManager.isPowerSaveMode()) {
				classCallBack.onLocationError(new PowerSavingException(mContext));
				return;
			}

			// Kept on the instance, so a later call replaces the flag for any request still in
			// progress.
			this.isLastTry = isLastTry;
			startLocationUpdates(classCallBack);

		} catch (SecurityException e) {
			classCallBack.onLocationError(new UnKnownException("gps", mContext));
		}
	}

	public void gpsColdStart() {
		requestNewLocation();
	}

	@SuppressLint("MissingPermission")
	public void startLocationUpdates(LocationCallBack classCallBack) {
		// reset start time for each try
		startTime = System.currentTimeMillis();
		isRunning = true;
		this.classCallBack = classCallBack;

		// Provider updates are requested once; later tries reuse the running subscription and only
		// swap the callback.
		if (locationCallback == null) {
			requestNewLocation();
		}
		handler.post(progressRunnable);
	}

	public void stopLocationUpdates() {
		Log.d("GPSUTIL", "stop update location");
		isRunning = false;
		if (fusedClient != null && locationCallback != null) {
			fusedClient.removeLocationUpdates(locationCallback);
			locationCallback = null;
		}
		handler.removeCallbacks(progressRunnable);
	}

	/**
	 * Unlike stopLocationUpdates, this leaves provider updates running.
	 */
	public void removeClassCallback() {
		isRunning = false;
		handler.removeCallbacks(progressRunnable);
		classCallBack = null;
	}

	/**
	 * Ticks every second while running. Before the last try it keeps ticking past the timeout. On
	 * the last try, once 30 seconds pass, it clears the callback so later fixes are not delivered,
	 * and it stops rescheduling.
	 */
	private final Runnable progressRunnable = new Runnable() {
		public void run() {
			if (!isRunning)
				return; // stop if removed

			long elapsed = System.currentTimeMillis() - startTime;
			long remaining = TIMEOUT_MS - elapsed;

			if (remaining <= 0 && isLastTry) {
				classCallBack=null;
				return; // stop ticking
			}
			handler.postDelayed(this, 1000); // continue
		}
	};

	@SuppressLint("MissingPermission")
	private void requestNewLocation() {

		// High accuracy with a 1.5 s interval, no more than one update a second, batched at most 2
		// s late, waiting for an accurate first fix.
		LocationRequest request = new LocationRequest.Builder(
				Priority.PRIORITY_HIGH_ACCURACY,
				1500
		).setMinUpdateIntervalMillis(1000).setMaxUpdateDelayMillis(2000).setWaitForAccurateLocation(true).build();

		locationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(@NonNull LocationResult result) {
				Location latestLocation = result.getLastLocation();

				if (classCallBack != null && latestLocation != null) {
					if (locationValidation(latestLocation)) {
						latestLocation.setTime(DateTimeUtil.getCurrentTime());
						classCallBack.onLocationReceived(latestLocation);
						classCallBack=null;
					}

					// Each non-null result is kept while a callback is set, even when it fails
					// validation.
					lastCatchedLocation = latestLocation;
				}
			}
		};
		fusedClient.requestLocationUpdates(
				request,
				locationCallback,
				Looper.getMainLooper()
		);
	}

	/**
	 * Accepts a fix younger than 60 s that either reports accuracy of 60 m or better, or arrives
	 * on the last try with 5 s or less left. Example: accuracy 120 m, 26 s into the last try (4 s
	 * left), age 2 s, passes; the same fix on an earlier try fails.
	 */
	private boolean locationValidation(Location l) {
		long elapsed = System.currentTimeMillis() - startTime;
		long remaining = TIMEOUT_MS - elapsed;
		// Age uses the elapsed-realtime clock, so wall-clock changes do not affect it.
		long ageMillis = (SystemClock.elapsedRealtimeNanos() - l.getElapsedRealtimeNanos()) / 1_000_000;

		return (l.hasAccuracy() && l.getAccuracy() <= 60 || (isLastTry && remaining <= 5000))&& ageMillis < 60000;
	}

	public boolean isGPSEnabled() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public Location getLastCatchedLocation() {
		return lastCatchedLocation;
	}

	public void stopUsingGPS() {
		if (fusedClient != null) {
			stopLocationUpdates();
			locationManager = null;
		}
	}

	public void stopUsingGPS2() {
		if (fusedClient != null) {
			stopLocationUpdates();
			locationManager = null;
		}
	}

	/**
	 * Clears the static instance, so the next getInstance builds a fresh one with a new
	 * LocationManager.
	 */
	public void removeInstance() {
		if (fusedClient != null) {
			stopLocationUpdates();
		}
		locationManager = null;
		sGpsUtilInstance = null;

	}

	/**
	 * Sends GPS provider extra commands to clear aiding data and ask for fresh XTRA and time
	 * injection; it does nothing once locationManager is null.
	 */
	public void resetGPS() {
		if (locationManager != null) {
			locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "delete_aiding_data", null);
			Bundle bundle = new Bundle();
			locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", bundle);
			locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_time_injection", bundle);
		}
	}

}
