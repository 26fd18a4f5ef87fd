/*
 * Static one-line pass-throughs that forward a call to the activity or service passed in. They
 * create a notification channel, start a foreground service, look up a system service by class,
 * request runtime permissions and override an activity transition. Each method returns or does
 * exactly what the forwarded platform call does.
 */
package com.garmetix.view;

import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Intent;

import com.garmetix.util.chat.ChatUpdateService;

public final class ApiModelHelper {
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * VHome reaches this only after a plain startService throws IllegalStateException, and only
     * when SDK_INT is at least O, which startForegroundService needs.
     */
    public static ComponentName startForegroundService(VHome context, Intent intent) {
        return context.startForegroundService(intent);
    }

    public static Object getSystemService(ChatUpdateService service, Class<?> signClass) {
        return service.getSystemService(signClass);
    }

    public static Object getSystemService(VLockScreen vLockScreen, Class<?> keyguardManagerClass) {
        return vLockScreen.getSystemService(keyguardManagerClass);
    }

    public static void requestPermissions(QrCodeScannerActivity qrCodeScannerActivity, String[] strings, int camerapermission) {
        qrCodeScannerActivity.requestPermissions(strings, camerapermission);
    }

    public static void overrideActivityTransition(VChatSearch vChatSearch, int openEnterTransition, int openExitTransition, int parentActivityTransitionGoToUp) {
        vChatSearch.overrideActivityTransition(openEnterTransition, openExitTransition, parentActivityTransitionGoToUp);
    }
}
