package com.garmetix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garmetix.exeptions.NetworkUnAvailableException;

import java.net.InetAddress;

/**
 * Network handler class for connection check
 *
 */
public class NetworkUtil {
    public   String tag = getClass().getSimpleName();
    String URL = "http://.backend.example/rest/service/visit";
    /**
     * method check internte connection exist
     *
     * @return  true if some connection is available;
     *          otherwise a NetworkUnAvailableException is thrown
     */
    public static boolean isNetworkConnected(Context context) throws Exception{
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork == null ||
                !activeNetwork.isConnected())
            throw new NetworkUnAvailableException(context);

        return true;
    }


    /**
     * Use this method to check internet connection
     *              first if check for an active connection
     *              second if resolves a known host name
     * @param  context  required for access to the connectivity manager
     * @return  internete connection availability status
     */
    public static boolean isInternetAvailable(Context context) throws Exception{
        // This branch never runs, because isNetworkConnected throws rather than returning false.
        if (!isNetworkConnected(context))
            return false;

        // getByName throws UnknownHostException when the name cannot be resolved, so that
        // exception, not this comparison, is what reports a missing connection.
        if (InetAddress.getByName("google.com").equals(""))
            throw new NetworkUnAvailableException(context);

        return true;
    }


}
