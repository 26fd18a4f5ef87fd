package com.garmetix.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service of the app's sync adapter for Android's sync framework. The app sends and receives its
 * data itself (SyncManager, SendingDataService) and never requests a framework sync, so the
 * service only lets the exit item of the drawer stop it.
 */
public class SyncService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means nothing can bind; it is only started and stopped.
        return null;
    }
}
