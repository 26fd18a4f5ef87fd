package com.garmetix.util.visit;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.garmetix.model.NearbyWifiSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wrapper around Android's Wi-Fi scanning API.
 * <p>
 * Note: scan() requires ACCESS_FINE_LOCATION permission (and NEARBY_WIFI_DEVICES
 * on Android 13+) to be granted at runtime before it is called.
 */
public class WifiScanner {

    private static final String TAG = "WifiScanner";

    // ─── Callback interface ───────────────────────────────────────────────────

    public interface ScanCallback {
        /**
         * Called with the list of discovered Wi-Fi networks, sorted by signal strength
         * (strongest first).
         */
        void onResults(List<WifiEntry> results);

        /**
         * Called when the scan cannot start or permission is missing.
         */
        void onError(String reason);
    }

    // ─── Data class ───────────────────────────────────────────────────────────

    /**
     * Represents a single discovered Wi-Fi network.
     */
    public static class WifiEntry {
        /**
         * The display name of the network (e.g. "My Router").
         */
        public final String ssid;

        /**
         * The BSSID (MAC address) of the access point.
         */
        public final String bssid;

        /**
         * Raw signal strength in dBm (e.g. -65). Higher (less negative) = stronger.
         */
        public final int signalStrength;

        /**
         * Signal level mapped to a 0–4 bar scale.
         */
        public final int signalLevel;

        /**
         * Center frequency in MHz (e.g. 2437 for channel 6 on 2.4 GHz).
         */
        public final int frequency;

        /**
         * Security capabilities string (e.g. "[WPA2-PSK-CCMP][ESS]").
         */
        public final String capabilities;

        public WifiEntry(@NonNull ScanResult result) {
            // A null or empty SSID becomes "<hidden>", so ssid is never empty. bssid and
            // capabilities are copied as they come.
            this.ssid = (result.SSID != null && !result.SSID.isEmpty())
                    ? result.SSID
                    : "<hidden>";
            this.bssid = result.BSSID;
            this.signalStrength = result.level;
            this.signalLevel = WifiManager.calculateSignalLevel(result.level, 5);
            this.frequency = result.frequency;
            this.capabilities = result.capabilities;
        }

        @NonNull
        @Override
        public String toString() {
            // %-32s pads the SSID to 32 characters so rows line up; longer names are not cut.
            return String.format(
                    "SSID=%-32s  RSSI=%4d dBm  bars=%d  freq=%d MHz  sec=%s",
                    ssid, signalStrength, signalLevel, frequency, capabilities);
        }

        /**
         * Values are widened from int to long. The in/out flag is not set here; callers set it.
         */
        public NearbyWifiSnapshot toSpanShot(long visitId) {
            NearbyWifiSnapshot nearbyWifiSnapshot = new NearbyWifiSnapshot();
            nearbyWifiSnapshot.setSsid(ssid);
            nearbyWifiSnapshot.setBssid(bssid);
            nearbyWifiSnapshot.setCapabilities(capabilities);
            nearbyWifiSnapshot.setSignalStrength((long) signalStrength);
            nearbyWifiSnapshot.setSignalLevel((long) signalLevel);
            nearbyWifiSnapshot.setFrequency((long) frequency);
            nearbyWifiSnapshot.setVisit_id(visitId);
            return nearbyWifiSnapshot;

        }
    }

    // ─── Fields ───────────────────────────────────────────────────────────────

    private final Context context;
    private final WifiManager wifiManager;
    /**
     * Single-thread executor — keeps scan logic off the main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Tracks the currently registered receiver so we can unregister it safely.
     */
    private BroadcastReceiver receiver;

    // ─── Constructor ──────────────────────────────────────────────────────────

    /**
     * @param context any context — applicationContext is used internally to avoid leaks.
     */
    public WifiScanner(@NonNull Context context) {
        this.context = context.getApplicationContext();
        // getSystemService may return null; scan() checks for that before any use.
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    // ─── Public API ───────────────────────────────────────────────────────────

    /**
     * Initiates a Wi-Fi scan and delivers results asynchronously via {@code callback}.
     * <p>
     * Results arrive on the <em>main thread</em>, so it is safe to update UI directly inside
     * {@link ScanCallback#onResults}.
     * <p>
     * Call {@link #destroy()} when the scanner is no longer needed (e.g. in {@code onDestroy}).
     *
     * @param callback receives either scan results or an error message.
     */
    public void scan(@NonNull ScanCallback callback) {
        // ── 1. Pre-flight checks ──────────────────────────────────────────────
        if (wifiManager == null) {
            // Every failed check reports through onError and returns before any receiver is
            // registered, so nothing needs cleanup.
            callback.onError("WifiManager not available on this device.");
            return;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            callback.onError("Missing ACCESS_FINE_LOCATION permission. "
                    + "Request this runtime permission before calling scan().");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.NEARBY_WIFI_DEVICES)
                    != PackageManager.PERMISSION_GRANTED) {
                callback.onError("Missing NEARBY_WIFI_DEVICES permission. "
                        + "This is required on Android 13 and above. "
                        + "Request it before calling scan().");
                return;
            }
        }

        // With Wi-Fi off, an error is reported instead of cached results.
        if (!wifiManager.isWifiEnabled()) {
            callback.onError("WiFi is turned off. Please enable WiFi and try again.");
            return;
        }

        // ── 2. Unregister any previous receiver before registering a new one ──
        unregisterReceiver();

        // ── 3. Register a broadcast receiver that fires when scan completes ───
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregistering before delivery means a receiver delivers at most once, even if
                // more scan broadcasts arrive.
                unregisterReceiver();
                processAndDeliver(callback);
            }
        };

        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The export-flag overload exists only from API 33; earlier versions use the
            // two-argument form.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }

        // ── 4. Kick off the scan ──────────────────────────────────────────────
        if (!wifiManager.startScan()) {
            Log.w(TAG, "startScan() returned false — using cached results.");
            // The receiver is dropped before delivering cached results, so a later system
            // broadcast can't deliver a second result set.
            unregisterReceiver();
            processAndDeliver(callback);
        }
    }

    /**
     * Unregisters the receiver and shuts down the background executor.
     * Always call this to avoid memory leaks.
     */
    public void destroy() {
        unregisterReceiver();
        // After this the scanner can't be reused, since processAndDeliver would hand work to a
        // shut-down executor.
        executor.shutdownNow();
    }

    // ─── Internal helpers ─────────────────────────────────────────────────────

    /**
     * Reads scan results off the background thread, then delivers them back on the main thread.
     */
    private void processAndDeliver(ScanCallback callback) {
        executor.execute(() -> {
            @SuppressWarnings("deprecation")
            List<ScanResult> raw = wifiManager.getScanResults();

            // The list is built and sorted on the executor thread, and only the finished list goes
            // to the main thread. Sorting uses raw dBm in descending order, e.g. −45 before −70.
            List<WifiEntry> results = new ArrayList<>(raw.size());
            for (ScanResult sr : raw) {
                results.add(new WifiEntry(sr));
            }

            // Sort strongest first
            Collections.sort(results, (a, b) -> Integer.compare(b.signalStrength, a.signalStrength));

            // Post back to main thread — safe to update UI here
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResults(results);
                }
            });
        });
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
                // Already unregistered — safe to ignore
            }
            // Cleared even when unregistering throws, so a repeat call from scan() or onReceive
            // doesn't try again.
            receiver = null;
        }
    }
}
