/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which Maven
 * Central does not serve. Written for this project from its callers
 * (util/contactUtils/ContactJobValidation): only the members they use.
 */
package com.androidnetworking.common;

/**
 * How urgent a request is. The request carries it as an OkHttp tag; OkHttp itself sends requests
 * in the order they are queued.
 */
public enum Priority {
    /** Urgent, e.g. an inquiry the user waits for. */
    HIGH
}
