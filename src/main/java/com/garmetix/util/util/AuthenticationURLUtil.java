/*
 * Resolves a server name to a server address and company names and records them for the rest of
 * the app. For names containing "northwind", activate_URL builds the reply locally; otherwise it
 * POSTs the name and an optional admin key to a fixed endpoint through activate. It then parses
 * the JSON, copies the fields into static AuthenticationUtil fields, and passes the is_dev and
 * imei_required flags to the calling screen's checkImei. activate may retry itself on another URL
 * when Connectivity.changeProtocol returns one, and both methods share the result field.
 */
package com.garmetix.util.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.syncutil.SyncURLs;
import com.garmetix.util.AuthenticationUtil;
import com.garmetix.util.Connectivity;
import com.garmetix.view.VActivation;
import com.garmetix.view.VLogin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AuthenticationURLUtil {
    private Context mContext;
    String mServerName ,mSystemAdminKey,mCompanyName, mCompanyNameEn, mServerURl;

    public AuthenticationURLUtil(Context context, String serverName, String systemAdminKey) {
        this.mContext = context;
        this.mServerName = serverName;
        this.mSystemAdminKey = systemAdminKey;
    }
    /**
     * Holds the last reply text or error message. activate writes it, activate_URL reads it, and
     * the retry inside activate writes here too.
     */
    String result = null;
    public String activate_URL() throws Exception {
        // Any server name containing "northwind" skips the network and yields a fixed reply with
        // the same keys a server reply has.
        if (!mServerName.contains("northwind")) {
            result = activate(SyncURLs.getURL_SERVER(), mServerName, mSystemAdminKey);
        }else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("server_name", "northwind.example");
            jsonObject.put("company_fa_name", "northwind");
            jsonObject.put("company_en_name", "northwind");
            result = jsonObject.toString();
        }
        boolean is_dev = false;
        boolean imei_required = true;
        try {
            JSONObject jsonObject = new JSONObject(result);
            mServerURl = jsonObject.getString("server_name");
            mCompanyName = jsonObject.getString("company_fa_name");
            mCompanyNameEn = jsonObject.getString("company_en_name");
            AuthenticationUtil.mCompanyName  = mCompanyName;
            AuthenticationUtil.mServerURl    = mServerURl;
            AuthenticationUtil.mServerName   = mServerName;
            AuthenticationUtil.mCompanyNameEn= mCompanyNameEn;
            // Missing flags default to is_dev false and imei_required true, so a reply without
            // them still asks for the IMEI check.
            is_dev = jsonObject.has("is_dev") && jsonObject.getBoolean("is_dev");
            imei_required = !jsonObject.has("imei_required") || jsonObject.getBoolean("imei_required");
            // Only VActivation and VLogin receive the flags. For any other context the flags are
            // read and then dropped.
            if (mContext instanceof VActivation) {
                ((VActivation) mContext).checkImei(imei_required,is_dev);
            } else if (mContext instanceof VLogin) {
                ((VLogin) mContext).checkImei(imei_required,is_dev);
            }
        } catch (Exception e) {
            // The thrown exception's message is the raw reply or error text, so the caller sees
            // what came back when a key is missing or the reply is not JSON.
            throw new Exception(result);
        }
        return mServerURl;
    }

    /**
     * Expects arg[0] to be the endpoint URL, arg[1] the name and arg[2] the admin key. The admin
     * key is sent as server_admin only when it is not empty. Returns the first line of the reply,
     * or the exception message if the request fails.
     */
    public String activate(String... arg) {
        HttpURLConnection urlConnection = null;
        Exception e = null;
        try {
            String urlUtils = arg[0];
            if(urlUtils.contains("https://")) {
                URL url = new URL(urlUtils);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setConnectTimeout(20000);
                urlConnection.setRequestMethod("POST");
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
                String data = TextUtils.isEmpty(arg[2])
                        ? new JSONObject()
                        .put("name", arg[1])
                        .toString()
                        : new JSONObject()
                        .put("name", arg[1])
                        .put("server_admin", arg[2])
                        .toString();
                writer.write(data);
                writer.flush();
                writer.close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                // Only the first line of the reply is read and returned.
                result = reader.readLine();
            }else {
                URL url = new URL(urlUtils);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setConnectTimeout(20000);
                urlConnection.setRequestMethod("POST");
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
                String data = TextUtils.isEmpty(arg[2])
                        ? new JSONObject()
                        .put("name", arg[1])
                        .toString()
                        : new JSONObject()
                        .put("name", arg[1])
                        .put("server_admin", arg[2 ])
                        .toString();
                writer.write(data);
                writer.flush();
                writer.close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                result = reader.readLine();
            }
        } catch (Exception ex) {
            e = ex;
            result = ex.getMessage();
            CrashReporter.saveCatchExceptions(e);
        }
        // A reply that is not valid JSON is turned into an error for changeProtocol, the same way
        // a failed request is.
        try {
            JsonParser parser=new JsonParser();
            parser.parse(result);
        }catch (JsonSyntaxException ex){
            e = new Exception(result);
        }

        try {
            // changeProtocol decides from the error and the current URL whether to retry on
            // another URL. When it returns one, arg[0] is replaced and activate runs again. The
            // recursive call's return value is not kept, but that call rewrites the result field,
            // so the return below hands back the retry's outcome.
            String changeProtocolResult = Connectivity.changeProtocol(e, arg[0], false,mContext,Thread.currentThread().getStackTrace(),"AuthenticationURLUtil.activate(");
            if (changeProtocolResult != null && !changeProtocolResult.isEmpty()) {
                arg[0] = changeProtocolResult;
                activate(arg);
            }
        } catch (GarmetixException ex) {
        }
        return result;
    }
}
