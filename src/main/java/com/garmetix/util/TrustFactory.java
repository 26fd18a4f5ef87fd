package com.garmetix.util;

import android.content.Context;
import android.util.Pair;

import com.garmetix.crash.CrashReporter;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The app's TLS trust for its own https calls (OkHttp clients, HttpsURLConnection): a socket
 * factory and the X509 trust manager it checks server certificates with, both built on the
 * certificate authorities the device trusts. No certificate is accepted without that check.
 */
public class TrustFactory {

    /**
     * The socket factory and its trust manager, or null when the device offers no X509 trust
     * manager or TLS cannot be set up.
     */
    public static Pair<SSLSocketFactory, X509TrustManager> getTrustFactoryManager(Context context) {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default store of certificate
            // authorities.
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                // The first X509 trust manager found is used. The same instance goes to both the
                // SSL context and the returned pair, so OkHttp checks with exactly what the
                // sockets use.
                if (trustManager instanceof X509TrustManager) {
                    X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    // Null key managers mean no client certificate is offered; a null SecureRandom
                    // means the default one is used.
                    sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
                    return new Pair<>(sslContext.getSocketFactory(), x509TrustManager);
                }
            }
        } catch (Exception e) {
            CrashReporter.saveCatchExceptions(e);
        }
        // Callers such as ChatNetwork then keep the HTTP library's default TLS setup.
        return null;
    }
}
