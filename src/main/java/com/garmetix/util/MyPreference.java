/*
 * Keeps a handful of app-wide settings in one preferences file, behind static getter and setter
 * pairs that each read or write a single key. Every call reopens the file through the private
 * helper, so callers pass only a Context and share no state except the file itself. A getter
 * returns whatever the last successful setter stored, or its own default when that key was never
 * written.
 */
package com.garmetix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static accessors over the private "Garmetix" preferences file; every setter uses commit(), so it
 * writes synchronously and returns whether the write succeeded.
 */
public class MyPreference {
    /**
     * Name of the preferences file; renaming it makes every getter fall back to its default,
     * because earlier values stay in the file under the old name.
     */
    public static final String MY_PREFS_NAME = "Garmetix";

    public static final String ISDEVELOPER = "ISDEVELOPER";
    public static final String ISSYSTEMADMIN = "ISSYSTEMADMIN";
    /**
     * The stored key text differs from the constant's name, and only the key text identifies
     * already saved values.
     */
    public static final String SHOW_LOCK_SCREEN_PASSWORD = "SHOWPASSWORD";

    public static final String  USER_ENABLE = "USERENABLE";
    private static final String AUTOBACKUP = "AUTOBACK";
    private static final String TIMEOBJECT = "TIMEOBJECT";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences getSharedPreferences(Context ctx){
        return ctx.getSharedPreferences(MY_PREFS_NAME,Context.MODE_PRIVATE);
    }

    public static String getAutoBackDate(Context ctx) {
        // Returns an empty string, not null, when no backup date has been saved.
        return (getSharedPreferences(ctx).getString(AUTOBACKUP, ""));
    }

    public static boolean setAutoBackDate(String backDate, Context ctx) {
        return getSharedPreferences(ctx).edit().putString(AUTOBACKUP, backDate).commit();
    }

    public static String getTimeObject(Context ctx) {
        // Falls back to DateTimeUtil.NETWORK when nothing has been saved.
        return getSharedPreferences(ctx).getString(TIMEOBJECT, DateTimeUtil.NETWORK);
    }

    public static boolean setTimeObejct(String timeObject, Context ctx) {
        return getSharedPreferences(ctx).edit().putString(TIMEOBJECT, timeObject).commit();
    }

    public static boolean IsDeveloper(Context ctx) {
        // Defaults to false, as IsSystemAdmin does below, so neither role holds until a setter
        // stores true.
        return getSharedPreferences(ctx).getBoolean(ISDEVELOPER, false);
    }

    public static boolean setIsDeveloper(boolean flag, Context ctx) {
        return getSharedPreferences(ctx).edit().putBoolean(ISDEVELOPER, flag).commit();
    }

    public static boolean IsSystemAdmin(Context ctx) {
        return getSharedPreferences(ctx).getBoolean(ISSYSTEMADMIN, false);
    }

    public static boolean setIsSystemAdmin(boolean flag, Context ctx) {
        return getSharedPreferences(ctx).edit().putBoolean(ISSYSTEMADMIN, flag).commit();
    }

    public static boolean ShowLockScreen(Context ctx) {
        // Defaults to true, so the lock screen shows until false is stored.
        return getSharedPreferences(ctx).getBoolean(SHOW_LOCK_SCREEN_PASSWORD, true);
    }

    public static boolean setShowingLockScreen(boolean flag, Context ctx) {
        return getSharedPreferences(ctx).edit().putBoolean(SHOW_LOCK_SCREEN_PASSWORD, flag).commit();
    }
    public static boolean ISUserEnabel(Context ctx){
        // Also defaults to true: a user counts as enabled until false is stored.
        return getSharedPreferences(ctx).getBoolean(USER_ENABLE,true);
    }
    public static boolean setUserEnabel(boolean flag,Context ctx){
        return getSharedPreferences(ctx).edit().putBoolean(USER_ENABLE,flag).commit();
    }

}
