/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which Maven
 * Central does not serve. Written for this project from its callers (crash/CrashReporter,
 * crash/ANRDetector, util/contactUtils/ContactJobValidation): only the members they use.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

/**
 * Receives the outcome of a request on the main thread: the reply as a JSON object, or the error.
 */
public interface JSONObjectRequestListener {

    /** The server answered with a 2xx status and a JSON object. */
    void onResponse(JSONObject response);

    /** The request failed, was cancelled, or the answer was an error status or not a JSON object. */
    void onError(ANError anError);
}
