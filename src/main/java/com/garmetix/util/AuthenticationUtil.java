/*
 * Activates a user account against a server and stores the returned profile locally. activate
 * picks the endpoint: the static mServerURl turned into an activate link, or else the configured
 * authenticate URL. It posts credentials through activate_user, then parses the JSON reply for the
 * API key and full name. Along the way it records whether the server marks the user enabled,
 * clears all local tables when the user or company differs from the saved one, saves the profile,
 * and updates the stored SID when present. The static company and server fields are read by
 * activate, so they must be set before calling it.
 */
package com.garmetix.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.UserProfile;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.syncutil.SyncURLs;
import com.garmetix.view.BaseActivity;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VDisableUser;
import com.garmetix.view.VLockScreen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AuthenticationUtil {

    /**
     * Static and shared by all instances; when non-null it takes precedence over the configured
     * authenticate URL.
     */
    public static String mServerURl;
    String json;
    private Context mContext;
    /**
     * result holds the raw server reply or an exception message; activate_user writes it and
     * activate reads it.
     */
    String result = null,
            mApiKey;
    String mUsername, mPass, mDevceId;
    public static String mCompanyName;
    public static String mServerName;
    public static String mCompanyNameEn;

    String type;
    String company;

    public AuthenticationUtil(Context _mContext, String username, String pass, String devceId, String type2, String company2) {
        mContext = _mContext;
        this.mPass = pass;
        this.mUsername = username;
        this.mDevceId = devceId;
        this.type = type2;
        this.company = company2;
    }

    public String activate() throws Exception {

        // Returns an empty string without any network call when neither URL source is available.
        if (mServerURl != null || SyncURLs.getAUTHENTICATE_URL(mContext) != null) {


            String url = SyncURLs.getAUTHENTICATE_URL(mContext);
            if (mServerURl != null) {
                url = modifyLink(mServerURl, mContext);
            }
            // The argument order matches activate_user's varargs: url, user name, password, device
            // id, type.
            result = activate_user(url, mUsername, mPass, mDevceId, this.type);
            JSONObject userObject;
            // Any failure in this block, including a reply without apiKey or fullName, is rethrown
            // as an Exception whose message is the raw reply text.
            try {
                userObject = new JSONObject(result);
                mApiKey = userObject.getString("apiKey");
                String mFullName = userObject.getString("fullName");
                String userName = VLockScreen.getUsername(mContext);
                String serverCode = VLockScreen.getServerCode(mContext);
                if (userObject.has("user_enable")) {
                    boolean userEnable = userObject.getBoolean("user_enable");
                    if (!userEnable) {
                        MyPreference.setUserEnabel(false, mContext);
                        ActivityManager tasks = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                        // Opens the disable screen only when the top task's activity belongs to
                        // the package com.garmetix.view.
                        ComponentName cn = tasks.getRunningTasks(1).get(0).topActivity;
                        if (cn != null) {
                            String activityName = cn.getPackageName();
                            if (activityName.equals("com.garmetix.view")) {
                                Intent intent = new Intent(mContext, VDisableUser.class);
                                // The NEW_TASK flag lets the start succeed when mContext is not an
                                // activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }
                    } else {
                        MyPreference.setUserEnabel(true, mContext);
                    }

                }
                // Local data is tied to one user and one company. A different non-empty saved user
                // name wipes all tables before the new profile is saved; otherwise a non-empty
                // company code that differs from the saved server code does the same. Example:
                // saved user "a" and login "A" keep the data, since the comparison ignores case.
                if (userName != null && !userName.isEmpty() && !userName.equalsIgnoreCase(mUsername)) {
                    SyncManager.removeAllTablesRecords(mContext);
                } else if (this.company != null && !this.company.isEmpty() && !this.company.equalsIgnoreCase(serverCode)) {
                    SyncManager.removeAllTablesRecords(mContext);
                }

                VLockScreen.setUserProfile(mContext, mCompanyName, mServerURl, mUsername, mPass, mApiKey,
                        mFullName, mServerName, mCompanyNameEn);
                if (userObject.has("SID")) {
                    // Reads the profile row with row id 1; if it is absent, the resulting
                    // exception is caught below and rethrown with the reply text.
                    UserProfile userProfile = Garmetix.getDaoSession().getUserProfileDao().loadByRowId(1);
                    userProfile.setSID(userObject.getLong("SID"));
                    userProfile.save(mContext, false);
                }
                BaseActivity.setDeviceInfo(mContext, null);

            } catch (Exception e) {
                throw new Exception(result);
            }
            return mApiKey;
        } else
            return "";
    }

    private String modifyLink(String url, Context context) {
        if (url != null && url.contains("https")) {
            String route = "/rest/garmetix/activate";
            url += route;
            url = SyncURLs.addQueryParameters(url);
        } else {
            StringBuilder applicationURI = new StringBuilder("http://");

            applicationURI.append(url).append("/rest/garmetix/activate");
            url = applicationURI.toString();
            url = SyncURLs.addQueryParameters(url);
        }
        return url;

    }

    /**
     * uri[0] is the endpoint, and uri[1..4] are the user name, password, device id and type, sent
     * as a JSON POST body. Returns the reply line, or the exception message on failure.
     */
    public String activate_user(String... uri) {
        Exception resultEx = null;
        try {

            URL url = new URL(uri[0]);
            // The https choice is a substring test on the whole URL, not just on its scheme.
            if (uri[0].contains("https")) {
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // Only the connect timeout is set here; no read timeout is configured.
                urlConnection.setConnectTimeout(20 * 1000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Accept", "application/json, text/javascript, */*; q=0.01");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("contentType", "application/json");

                OutputStream out = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
                JSONObject user = new JSONObject()
                        .put("username", uri[1])
                        .put("pass", uri[2])
                        .put("imei", uri[3])
                        .put("os_type", "android")
                        .put("type", uri[4]);
                writer.write(user.toString());
                writer.flush();
                writer.close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                result = reader.readLine();
                // On an empty first line, one character is skipped and the next line is taken as
                // the reply.
                if (result == null || result.equals("")) {
                    reader.read();
                    result = reader.readLine();
                }
            } else {
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setConnectTimeout(20 * 1000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Accept", "application/json, text/javascript, */*; q=0.01");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("contentType", "application/json");

                OutputStream out = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
                JSONObject user = new JSONObject()
                        .put("username", uri[1])
                        .put("pass", uri[2])
                        .put("imei", uri[3])
                        .put("os_type", "android")
                        .put("type", uri[4]);
                writer.write(user.toString());
                writer.flush();
                writer.close();

                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                result = reader.readLine();
                if (result == null || result.equals("")) {
                    reader.read();
                    result = reader.readLine();
                }
            }
        } catch (Exception e) {
            resultEx = e;
            // On failure, result becomes the exception message, which activate later uses as the
            // message of the exception it throws.
            result = e.getMessage();
            CrashReporter.saveCatchExceptions(e);
        }
        try {
            // A reply that is not valid JSON is also treated as an error for the protocol switch
            // below.
            new JsonParser().parse(result);
        } catch (JsonSyntaxException jse) {
            resultEx = new Exception(result);
        }
        try {
            // changeProtocol may return another URL for the failed request; if so, the call
            // repeats with it. Because the retry writes the shared result field, the value
            // returned below is the retry's reply. Exceptions from changeProtocol are ignored.
            String url = Connectivity.changeProtocol(resultEx, uri[0], true, mContext, Thread.currentThread().getStackTrace(), "AuthenticationUtil.activate_user(");
            if (url != null && !url.isEmpty()) {
                uri[0] = url;
                activate_user(uri);
            }
        } catch (GarmetixException e) {
        }
        
        return result;
    }

}
