/*
 * Creates SSLContext instances for a protocol, optionally from a named or given provider, and
 * initializes each with the platform's default key managers, trust managers and random source
 * before returning it.
 */
package com.garmetix.util.chat;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;

import javax.net.ssl.SSLContext;

public class NaiveSSLContext {
    private NaiveSSLContext() {}

    public static SSLContext getInstance(String protocol) throws NoSuchAlgorithmException {
        return init(SSLContext.getInstance(protocol));
    }

    public static SSLContext getInstance(String protocol, Provider provider) throws NoSuchAlgorithmException {
        return init(SSLContext.getInstance(protocol, provider));
    }

    public static SSLContext getInstance(String protocol, String provider) throws NoSuchAlgorithmException, NoSuchProviderException {
        return init(SSLContext.getInstance(protocol, provider));
    }

    /**
     * A KeyManagementException from init is rethrown unchecked, so the three factory methods
     * declare only the algorithm and provider lookup exceptions; the context passed in is the one
     * returned.
     */
    private static SSLContext init(SSLContext context) {
        try {
            // platform default key and trust managers
            context.init(null, null, null);
            return context;
        } catch (KeyManagementException e) {
            throw new RuntimeException("Failed to initialize an SSLContext.", e);
        }
    }
}
