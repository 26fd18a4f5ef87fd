/*
 * Stand-in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging). Push
 * messages need a Firebase project and Google's push service, which this machine does not have, so
 * no registration token is ever issued: getToken() and subscribeToTopic() complete unsuccessfully,
 * which the app already handles (it then reports its device info without a token).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /**
     * Needs no FirebaseApp, unlike Firebase, which throws without one.
     */
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE: no push service on this machine"));
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE: no push service on this machine"));
    }
}
