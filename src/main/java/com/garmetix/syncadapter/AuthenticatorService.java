package com.garmetix.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service of the app's account for Android's sync framework. The app keeps its account in its own
 * user profile and never asks the framework for an account or a sync, so the service only runs
 * while started (by the older activation screen) and stops with the app's exit.
 */
public class AuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service can only be started and stopped.
        return null;
    }
}
