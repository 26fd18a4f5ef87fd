package com.garmetix.syncutil;

import android.content.Context;

import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VLockScreen;

/**
 * Addresses of the servers the app talks to. The company's own server is the address that
 * activation stored (VLockScreen.getURLLink); "http://" is added unless it is an https address. The
 * central directory, which maps a company name to its server, and its time service are at the
 * setting R.string.directory_server.
 */
public class SyncURLs {

    private static final String REST = "/rest/garmetix";

    public static String getURL_SERVER() {
        // The directory addresses gets no scheme added and no os_type parameter, unlike the
        // company addresses below.
        return Garmetix.getAppContext().getString(R.string.directory_server) + REST + "/directory";
    }

    public static String getGarmetixTimeServerUrl() {
        return Garmetix.getAppContext().getString(R.string.directory_server) + REST + "/time";
    }

    public static String getAUTHENTICATE_URL(Context context) {
        return companyUrl(context, "/activate");
    }

    public static String getSEND_URL(Context context) {
        return companyUrl(context, "/send");
    }

    public static String getRECEIVE_URL(Context context) {
        return companyUrl(context, "/receive");
    }

    public static String getZipUpdateURL(Context context) {
        return companyUrl(context, "/update");
    }

    public static String getPARTIAL_UPDATE_URL(Context context) {
        return companyUrl(context, "/partial_update");
    }

    public static String getTimeServer(Context context) {
        return companyUrl(context, "/time");
    }

    /** Tells the server which client calls. */
    public static String addQueryParameters(String url) {
        // The parameter is joined with "?" or "&" as needed, e.g. "h/send" gives
        // "h/send?os_type=android" and "h/send?a=1" gives "h/send?a=1&os_type=android".
        return url + (url.contains("?") ? "&" : "?") + "os_type=android";
    }

    /** The company server's address for the path, or null before activation stored one. */
    private static String companyUrl(Context context, String path) {
        String link = VLockScreen.getURLLink(context);
        if (link == null || link.isEmpty()) {
            // Callers must handle null; every company address is null until activation stores a
            // link.
            return null;
        }
        if (!link.contains("https://") && !link.startsWith("http://")) {
            link = "http://" + link;
        }
        return addQueryParameters(link + REST + path);
    }
}
