/*
 * Turns throwables into JSON reports and writes each to its own file under a "crashes" folder of
 * the app's storage path. init installs one shared instance as the default uncaught exception
 * handler and keeps the handler it replaced. A crash is saved synchronously and then passed on to
 * that previous handler. saveCatchExceptions saves the same report for exceptions the app caught
 * itself. Reports carry user id, stack trace, title, device, OS and app version.
 */
package com.garmetix.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garmetix.util.FileUtil;
import com.garmetix.view.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    /**
     * Set once by init; the static setUserId and saveCatchExceptions do nothing while it is null.
     */
    private static CrashReporter instance;
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private String userId = "unknown";
    
    private CrashReporter(Context context) {
        // The application context is kept rather than the caller's, since the singleton lives as
        // long as the process.
        this.context = context.getApplicationContext();
        // Read before init installs this instance, so it holds the earlier handler, possibly null,
        // rather than this one.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    
    public static void init(Context context) {
        // Only the first call installs the handler and initializes the networking library; later
        // calls are ignored.
        if (instance == null) {
            instance = new CrashReporter(context);
            Thread.setDefaultUncaughtExceptionHandler(instance);
            AndroidNetworking.initialize(context);
        }
    }
    
    public static void setUserId(String id) {
        if (instance != null) {
            instance.userId = id;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            JSONObject crashData = generateCrashJSON(throwable);
            saveCrashLocally(crashData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally so the previous handler receives the throwable even when building or
            // saving the report fails; with none set, this just returns.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }
    
    // Saves an exception that was caught by the app as a crash report
    public static void saveCatchExceptions(Throwable throwable) {
        if (instance == null) {
            return;
        }
    	try {
            JSONObject crashData = instance.generateCrashJSON(throwable);
            instance.saveCrashLocally(crashData.toString());
        } catch (Exception e) {
        	saveCatchExceptions(e);
        } 
    }
    
    /**
     * On a failed put the error is logged and the partly filled object is returned.
     */
    private JSONObject generateCrashJSON(Throwable throwable) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            String stackTrace = sw.toString();
            json.put("stackTrace", stackTrace);
            
            String className = throwable.getClass().getSimpleName();
            // For example, an IllegalStateException with message "bad" gives
            // "IllegalStateException: bad"; with a null message the title is just
            // "IllegalStateException".
            String message = throwable.getMessage()!= null ? className + ": " + throwable.getMessage() : className;
            json.put("title", message);
            
            json.put("device_brand", Build.BRAND + " " + Build.MODEL);
            json.put("android_version", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
            json.put("app_version", getAppVersion());
        } catch (Exception e) {
            Log.e("CrashReporter", "Error creating JSON", e);
        }
        return json;
    }
    
    /**
     * Asynchronous POST to R.string.crash_report_server; on failure the report falls back to a
     * local file so it is not lost.
     */
    private void sendCrashReport(JSONObject crashData) {
        AndroidNetworking.post(context.getString(R.string.crash_report_server))
            .addJSONObjectBody(crashData)
            .build()
            .getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("CrashReporter", "Crash report sent successfully");
                }

                @Override
                public void onError(ANError error) {
                    Log.e("CrashReporter", "Failed to send crash report: " + error.getMessage());
                    saveCrashLocally(crashData.toString());
                }
            });
    }
    
    private void saveCrashLocally(String crashData) {
        try {
            // FileUtil.getGarmetixPath supplies the base directory; the crashes folder is made
            // with mkdirs when absent.
            File dir = new File(FileUtil.getGarmetixPath(context, true).getAbsolutePath(), "crashes");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            
            // Named by the current time in milliseconds, as crash_<millis>.json.
            String filename = "crash_" + System.currentTimeMillis() + ".json";
            File file = new File(dir, filename);
            
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(crashData.getBytes());
            fos.close();
            
            Log.d("CrashReporter", "Crash saved locally: " + file.getAbsolutePath());
        } catch (IOException e) {
            Log.e("CrashReporter", "Failed to save crash locally", e);
        }
    }
    
    /**
     * Same format as the ANR report: "versionName (versionCode)", or "Unknown".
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
