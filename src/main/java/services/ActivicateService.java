package services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.garmetix.crash.CrashReporter;
import com.garmetix.util.AuthenticationUtil;
import com.garmetix.view.R;
import com.garmetix.view.VActivation;
import com.garmetix.view.VHome;
import com.garmetix.view.VLockScreen;
import com.garmetix.view.VOutBoxSending;

/**
 * Refreshes the activation each time the home screen starts it: the stored username and password
 * and this device's id go to the company server's activation address again
 * (AuthenticationUtil.activate, type "activation"). The answer is stored as at activation: the api
 * key and full name, and user_enable, so a user the server has disabled is marked so and sent to
 * VDisableUser. An answer of -1 (wrong password) or -2 (the user is bound to another device)
 * changes nothing here; the server keeps refusing that device's requests. Nothing is tried before
 * an activation or without a network. The service stops when the refresh ends.
 */
public class ActivicateService extends Service {

    private static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The home screen starts this service with startForegroundService while the app is in the
        // background, which requires the service to show itself in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new NotificationCompat.Builder(this, VHome.NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_sync)
                    .setContentTitle(getString(R.string.activation_refresh))
                    .build();
            // Runs synchronously, before the worker thread starts, so the foreground state is set
            // during this call. The notification uses VHome's channel.
            ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }
        final Context context = getApplicationContext();
        // Work runs off the main thread and uses only the application context. The service is
        // stopped from within the thread.
        new Thread(() -> {
            try {
                String apiKey = VLockScreen.getApiKey(context);
                // An empty or missing api key means no activation has been stored, so nothing is
                // sent.
                if (apiKey != null && !apiKey.isEmpty() && VOutBoxSending.isNetworkAvailable(context)) {
                    new AuthenticationUtil(context, VLockScreen.getUsername(context), VLockScreen.getPassword(context),
                            VActivation.getDeviceId(context, true), "activation", VLockScreen.getServerCode(context)).activate();
                }
            } catch (Exception e) {
                // A failed refresh is only recorded. The finally block still stops the service.
                CrashReporter.saveCatchExceptions(e);
            } finally {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Inside the lambda, this is the service.
                    ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
                }
                // Stops only if no later start arrived. A newer start keeps the service running
                // until its own thread ends.
                stopSelf(startId);
            }
        }).start();
        // Not recreated if killed. The next home-screen start tries again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
