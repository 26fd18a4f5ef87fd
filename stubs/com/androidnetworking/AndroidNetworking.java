/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which Maven
 * Central does not serve. Written for this project from its callers (crash/CrashReporter,
 * crash/ANRDetector, util/contactUtils/ContactJobValidation, util/chat/NetworkStateChangeListener,
 * view/VChatMain): only the members they use.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

/**
 * Entry point for JSON requests over HTTP with OkHttp: the client to use, starting a POST, and
 * cancelling everything under way.
 */
public class AndroidNetworking {

    private static volatile OkHttpClient client;

    private AndroidNetworking() {
    }

    /**
     * Sends later requests with a default OkHttp client.
     */
    public static void initialize(Context context) {
        // The context is ignored in this stub; the library uses it to give its default client a
        // disk cache.
        client = new OkHttpClient();
    }

    /**
     * Sends later requests with the given client (its time-outs, TLS settings and so on).
     */
    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * Starts a POST to url; without initialize a default client is made first.
     */
    public static ANRequest.PostRequestBuilder post(String url) {
        OkHttpClient current = client;
        if (current == null) {
            current = new OkHttpClient();
            client = current;
        }
        return new ANRequest.PostRequestBuilder(current, url);
    }

    /**
     * Cancels every request sent and not finished; their listeners get onError.
     */
    public static void forceCancelAll() {
        ANRequest.cancelAll();
    }
}
