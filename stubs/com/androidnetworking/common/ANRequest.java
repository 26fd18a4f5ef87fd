/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which Maven
 * Central does not serve. Written for this project from its callers (crash/CrashReporter,
 * crash/ANRDetector, util/contactUtils/ContactJobValidation): only the members they use.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP request, sent with OkHttp on OkHttp's own threads. Its outcome reaches the listener on
 * the main thread: onResponse with the reply parsed as a JSON object for a 2xx status, onError
 * with an ANError for a failure, an error status or a reply that is not a JSON object.
 */
public class ANRequest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** Calls sent and not finished, so that cancelAll reaches them whatever client sent them. */
    private static final Set<Call> RUNNING = Collections.synchronizedSet(new HashSet<>());

    private final OkHttpClient client;
    private final Request request;

    private ANRequest(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    /**
     * Sends the request and reports the outcome to listener on the main thread.
     */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Call call = client.newCall(request);
        RUNNING.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                RUNNING.remove(call);
                ANError error = new ANError(e.getMessage(), 0, null, e);
                main.post(() -> listener.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                RUNNING.remove(call);
                int code = response.code();
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    ANError error = new ANError(e.getMessage(), code, null, e);
                    main.post(() -> listener.onError(error));
                    return;
                }
                if (!response.isSuccessful()) {
                    ANError error = new ANError("HTTP " + code + " " + response.message(), code, body, null);
                    main.post(() -> listener.onError(error));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    main.post(() -> listener.onResponse(json));
                } catch (JSONException e) {
                    ANError error = new ANError("The reply is not a JSON object: " + e.getMessage(), code, body, e);
                    main.post(() -> listener.onError(error));
                }
            }
        });
    }

    /**
     * Cancels every request sent and not finished; each reports onError ("Canceled").
     */
    public static void cancelAll() {
        Call[] calls;
        synchronized (RUNNING) {
            calls = RUNNING.toArray(new Call[0]);
        }
        for (Call call : calls) {
            call.cancel();
        }
    }

    /**
     * Builds a POST request: headers, a JSON body and a priority, then build().
     */
    public static class PostRequestBuilder {
        private final OkHttpClient client;
        private final Request.Builder builder;
        private String jsonBody;
        private Priority priority;

        public PostRequestBuilder(OkHttpClient client, String url) {
            this.client = client;
            this.builder = new Request.Builder().url(url);
        }

        /** Adds a header; a name given twice is sent twice. */
        public PostRequestBuilder addHeaders(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** Sends the object as the body, as application/json in UTF-8. */
        public PostRequestBuilder addJSONObjectBody(JSONObject body) {
            jsonBody = body == null ? null : body.toString();
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        /** The request, POSTing the JSON body, or an empty body when none was added. */
        public ANRequest build() {
            RequestBody body = RequestBody.create(jsonBody == null ? "" : jsonBody, JSON);
            builder.post(body);
            if (priority != null) {
                // The priority only rides along as an OkHttp tag in this stub; the library orders
                // its own request queue by it.
                builder.tag(Priority.class, priority);
            }
            return new ANRequest(client, builder.build());
        }
    }
}
