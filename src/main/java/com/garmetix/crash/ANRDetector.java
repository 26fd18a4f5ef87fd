/*
 * Watches the Android main thread for stalls and posts a JSON report to the crash report server.
 * start launches one worker that, each round, posts a flag-setting probe to the main looper and
 * sleeps TIMEOUT ms. If the probe has not run by then, the worker sends the main thread's stack
 * with user, device and app details. stop clears running and interrupts the worker.
 */
package com.garmetix.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garmetix.view.R;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ANRDetector {
    /**
     * Milliseconds the main thread has to run each probe. A stall from 0 to 12 s yields two
     * reports, for the rounds ending near 5 s and 10 s, while the probe posted near 10 s runs at
     * 12 s.
     */
    private static final int TIMEOUT = 5000;
    private volatile boolean running = false;
    private Context context;
    private ExecutorService executor;
    private Handler mainHandler;
    private String userId = "unknown";

    public void start(Context context) {
        if (running) {
            return;
        }
        this.context = context;
        running = true;
        // A main-looper Handler runs the probe on the watched thread, behind any work already
        // queued there.
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newSingleThreadExecutor();
        
        executor.execute(() -> {
            while (running) {
                long startTime = System.currentTimeMillis();
                // A new flag each round, so a late probe from an earlier round sets only its own
                // flag and cannot mark this round responsive.
                AtomicBoolean responded = new AtomicBoolean(false);
                
                // The main thread is considered responsive if it runs this before the timeout
                mainHandler.post(() -> responded.set(true));
                
                try {
                    Thread.sleep(TIMEOUT);
                } catch (InterruptedException e) {
                    // Interruption comes from shutdownNow in stop, and the current round ends
                    // without a report.
                    return;
                }
                
                if (!responded.get()) {
                    // Runs on the worker while the main thread may still be blocked, so the
                    // captured stack shows where it stalls.
                    handleANR();
                }
            }
        });
    }
    
    public void setUserId(String id) {
        userId = id;
    }
    
    /**
     * The loop is interrupted, so its sleep ends at once; only a check already past its sleep may
     * still finish after stop.
     */
    public void stop() {
        running = false;
        if (executor != null) {
            executor.shutdownNow();
        }
    }
    
    /**
     * Catches everything so an error while building or sending cannot escape the executor task and
     * end the watch loop.
     */
    private void handleANR() {
        try {
            JSONObject anrData = generateANRJSON();
            sendANRReport(anrData);
        } catch (Exception e) {
            Log.e("ANRDetector", "Error handling ANR", e);
        }
    }
    
    /**
     * If a put throws, the error is logged and the fields added so far are still returned.
     */
    private JSONObject generateANRJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
            
            StringBuilder stackTrace = new StringBuilder();
            // Takes the first live thread named "main" and writes one "  at" line per frame; with
            // no such thread the stackTrace field is an empty string.
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                Thread thread = entry.getKey();
                if (thread.getName().equals("main")) {
                    stackTrace.append("Main Thread ANR:\n");
                    for (StackTraceElement element : entry.getValue()) {
                        stackTrace.append("  at ").append(element.toString()).append("\n");
                    }
                    break;
                }
            }
            json.put("stackTrace", stackTrace.toString());
            json.put("title", "ANR - Application Not Responding");
            json.put("device_brand", Build.BRAND + " " + Build.MODEL);
            json.put("android_version", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
            json.put("app_version", getAppVersion());
        } catch (Exception e) {
            Log.e("ANRDetector", "Error creating JSON", e);
        }
        return json;
    }
    
    /**
     * Asynchronous POST to R.string.crash_report_server; the outcome is only logged and a failed
     * report is not kept.
     */
    private void sendANRReport(JSONObject anrData) {
        AndroidNetworking.post(context.getString(R.string.crash_report_server))
            .addJSONObjectBody(anrData)
            .build()
            .getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("ANRDetector", "ANR report sent successfully");
                }

                @Override
                public void onError(ANError error) {
                    Log.e("ANRDetector", "Failed to send ANR report: " + error.getMessage());
                }
            });
    }
    
    /**
     * Returns, e.g., "2.1 (21)" from versionName and versionCode, or "Unknown" if the package
     * lookup fails.
     */
    private String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "Unknown";
        }
    }
}
