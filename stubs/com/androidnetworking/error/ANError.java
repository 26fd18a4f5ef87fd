/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which Maven
 * Central does not serve. Written for this project from its callers (crash/CrashReporter,
 * crash/ANRDetector, util/contactUtils/ContactJobValidation): only the members they use.
 */
package com.androidnetworking.error;

/**
 * Why a request failed. With an answer from the server, getErrorCode is its HTTP status and
 * getErrorBody its body; without one (no connection, time-out, cancelled) the code is 0, the body
 * null, and getMessage is the connection error's message, e.g. "Failed to connect to ...".
 */
public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;

    /**
     * The library's ANError also carries an error detail; this stub keeps none.
     */
    public ANError(String message, int errorCode, String errorBody, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    /** The HTTP status of the answer, or 0 when there was none. */
    public int getErrorCode() {
        return errorCode;
    }

    /** The body of the answer, or null when there was none. */
    public String getErrorBody() {
        return errorBody;
    }
}
