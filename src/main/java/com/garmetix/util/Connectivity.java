package com.garmetix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.VLockScreen;

import java.net.UnknownHostException;

/**
 * Network state checks (Wi-Fi, mobile, fast enough) and the switch between http and https that
 * callers retry a failed request with.
 */
public class Connectivity {

    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";

    private Connectivity() {
    }

    /**
     * Gives the url with the other protocol (http for https and back; a url without a scheme
     * counts as http) for the caller to retry a failed request once.
     * <ul>
     * <li>null when there is no failure or no url, so there is nothing to retry;</li>
     * <li>"" when another protocol cannot help: the host name did not resolve, or the caller
     * already appears more than once in stackTrace, which means this call comes from the retry
     * itself (caller is matched as text in each frame, e.g. "SyncManager.send(");</li>
     * <li>the exception itself is thrown back when it is a GarmetixException, since the server
     * answered and the protocol works.</li>
     * </ul>
     * With saveProtocol set, a switched url on the host of the stored server address
     * (VLockScreen.getURLLink) also changes that address, so later requests start with the
     * working protocol. The address is stored as "https://host..." for https and as the bare host
     * for http, which is how the rest of the app reads it.
     */
    public static String changeProtocol(Exception exception, String url, boolean saveProtocol, Context context,
                                        StackTraceElement[] stackTrace, String caller) throws GarmetixException {
        // Checked first, so a null or empty url returns null even for a GarmetixException.
        if (exception == null || url == null || url.isEmpty()) {
            return null;
        }
        // Comes before the host and retry checks, so it is rethrown even from within a retry.
        if (exception instanceof GarmetixException) {
            throw (GarmetixException) exception;
        }
        if (exception instanceof UnknownHostException || isRetry(stackTrace, caller)) {
            return "";
        }

        String newUrl;
        if (url.regionMatches(true, 0, HTTPS, 0, HTTPS.length())) {
            newUrl = HTTP + url.substring(HTTPS.length());
        } else if (url.regionMatches(true, 0, HTTP, 0, HTTP.length())) {
            newUrl = HTTPS + url.substring(HTTP.length());
        } else {
            newUrl = HTTPS + url;
        }

        // Without a context the switched url is returned but nothing is stored.
        if (saveProtocol && context != null) {
            saveServerProtocol(context, newUrl);
        }
        return newUrl;
    }

    /**
     * True when more than one frame of the stack trace names the caller, that is the caller has
     * called itself again to retry.
     */
    private static boolean isRetry(StackTraceElement[] stackTrace, String caller) {
        if (stackTrace == null || caller == null || caller.isEmpty()) {
            return false;
        }
        int count = 0;
        for (StackTraceElement element : stackTrace) {
            // A frame reads like "com.x.SyncManager.send(SyncManager.java:42)"; one match is the
            // current call, a second is the call that is retrying.
            if (element != null && element.toString().contains(caller)) {
                count++;
            }
        }
        return count > 1;
    }

    private static void saveServerProtocol(Context context, String newUrl) {
        String stored = VLockScreen.getURLLink(context);
        // With no stored address there is nothing to update.
        if (stored == null || stored.isEmpty()) {
            return;
        }
        String storedAddress = withoutScheme(stored);
        if (!hostOf(storedAddress).equalsIgnoreCase(hostOf(withoutScheme(newUrl)))) {
            return;
        }
        String address = newUrl.startsWith(HTTPS) ? HTTPS + storedAddress : storedAddress;
        // Writes only when the address really changes.
        if (!address.equals(stored)) {
            VLockScreen.setUserProfile(context, null, address, null, null, null, null, null, null);
        }
    }

    private static String withoutScheme(String url) {
        int index = url.indexOf("://");
        return index >= 0 ? url.substring(index + 3) : url;
    }

    /**
     * The host and port of an address without scheme, e.g. "crm.example:8443" from
     * "crm.example:8443/api".
     */
    private static String hostOf(String address) {
        int end = address.length();
        // The host ends at the first of these characters, e.g. "h?x/y" gives "h".
        for (char stop : new char[]{'/', '?', '#'}) {
            int index = address.indexOf(stop);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        return address.substring(0, end);
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager gives null, which every check below treats as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Whether the active network is connected Wi-Fi.
     */
    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Whether the active network is a connected mobile (cellular) network.
     */
    public static boolean isConnectedMobile(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Whether the active network is connected and fast, as isConnectionFast judges its type.
     */
    public static boolean isConnectedFast(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && isConnectionFast(info.getType(), info.getSubtype());
    }

    /**
     * Judges a connection by its ConnectivityManager type and, for mobile, its TelephonyManager
     * network type: Wi-Fi is fast; on mobile, 3G from EVDO/UMTS on, HSPA, LTE and 5G are fast,
     * while GPRS, EDGE, CDMA, 1xRTT, iDEN and unknown types are slow. Other types count as slow.
     */
    public static boolean isConnectionFast(int type, int subType) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return true;
            default:
                return false;
        }
    }
}
