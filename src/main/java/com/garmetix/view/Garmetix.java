package com.garmetix.view;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.garmetix.crash.CrashReporter;
import com.garmetix.model.DaoSession;
import com.garmetix.model.DataBaseManager;
import com.garmetix.util.chat.ChatEventListener;
import com.garmetix.util.chat.NetworkStateChangeListener;

/**
 * The application: holds the database session and the app-wide state that screens share, and does
 * the start-up work (crash reporter, work manager, language, notification channel, chat network
 * callback).
 */
public class Garmetix extends Application {

    /** The chat or ticket screen that receives the chat server's events, or null. */
    public static ChatEventListener chat;
    /** The language code of the user's profile, e.g. "fa". */
    public static String local = "";
    /** True while the user is clocked in. */
    public static boolean isWorking;
    /** True while no activity of the app is started. */
    public static boolean isInBackground = true;

    private static Garmetix instance;
    private static int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because getAppContext, getDaoSession and resetNetworking (called below) all
        // read it.
        instance = this;
        CrashReporter.init(this);
        // WorkManager may be initialised only once per process, and a second initialize throws.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, new Configuration.Builder().build());
        }
        String locale = VLockScreen.getlocle(this);
        // A missing locale is stored as "", so readers of local can compare it without a null
        // check.
        local = locale == null ? "" : locale;
        // Notification channels exist only from Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(ApiModelHelper.createNotificationChannel(
                    VHome.NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        resetNetworking();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityStarted(Activity activity) {
                // Counts started activities. The app is in the background only when every started
                // activity has stopped again.
                startedActivities++;
                isInBackground = false;
            }
            @Override public void onActivityStopped(Activity activity) {
                startedActivities--;
                // Written as <= 0, so an unmatched stop still leaves the flag true.
                isInBackground = startedActivities <= 0;
            }
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /**
     * Null until the application's onCreate has run.
     */
    public static Context getAppContext() {
        return instance;
    }

    public static DaoSession getDaoSession() {
        return DataBaseManager.instance(instance).getDaoSession();
    }

    /** Registers the chat network callback again, dropping the earlier registration. */
    public static void resetNetworking() {
        ConnectivityManager connectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkStateChangeListener listener = NetworkStateChangeListener.getInstance();
        try {
            // Unregistering first lets this method run more than once, since one callback object
            // cannot be registered twice. The exception only means there was no earlier
            // registration.
            connectivityManager.unregisterNetworkCallback(listener);
        } catch (IllegalArgumentException notRegistered) {
        }
        connectivityManager.registerDefaultNetworkCallback(listener);
    }
}
