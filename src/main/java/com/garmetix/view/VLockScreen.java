/*
 * Routes each launch by the stored profile: with no API key it opens activation, with the lock
 * turned off it goes straight home, and otherwise it shows a PIN form that opens home only on a
 * match. Every profile helper works on the same single row through the DAO session. Setters load
 * that row, or make a fresh one, change the fields, then write the whole row back. Getters return
 * null when no row exists yet.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.model.UserProfile;
import com.garmetix.model.UserProfileDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.MyPreference;
import com.garmetix.view.intents.VActivationIntent;
import com.garmetix.view.intents.VHomeIntent;

/**
 * The launcher. Without an activation it opens the activation screen; otherwise it asks for the lock
 * PIN (unless the user turned the lock off) and opens the home screen. It also keeps the signed-in
 * user's profile (one row of USER_PROFILE) that the other screens read through its static helpers.
 */
public class VLockScreen extends AppCompatActivity {

    /** Set when a screen finished; that screen then sends a later return to the lock screen. */
    public static boolean CRASHUPDATE, CRASHORDER, CRASHSUPPORT, CRASHVISIT, CRASHPETTY, CRASHHINOUT,
            CRASHCALENDAR, CRASHRETAIL, CRASHMAP;

    /**
     * Each helper loads and stores the row with this key, so all screens share one profile record.
     */
    private static final long PROFILE_ROW = 1L;

    private EditText mPassword;
    private TextView mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String apiKey = getApiKey(this);
        // An empty key counts the same as a missing one, so a profile row without an activation
        // still goes to activation.
        if (apiKey == null || apiKey.isEmpty()) {
            startActivity(new VActivationIntent(this, ""));
            // Finishing removes this screen from the back stack, so Back from activation does not
            // return here.
            finish();
            return;
        }
        // With the lock off, no layout is inflated at all; openHome starts home and finishes this
        // screen.
        if (!MyPreference.ShowLockScreen(this)) {
            openHome();
            return;
        }
        BaseActivity.setLocaleOnConfigureChange(this);
        setContentView(R.layout.lock_screen);
        mPassword = findViewById(R.id.lock_password);
        mMessage = findViewById(R.id.lock_message);
        Button enter = findViewById(R.id.lock_enter);
        mPassword.setTypeface(FontGarmetix.getBobyFont(this));
        enter.setTypeface(FontGarmetix.getBobyFont(this));
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = mPassword.getText().toString();
                // A stored lock password of null never equals the typed text, so without a stored
                // PIN no input opens home. Empty input is refused even if the stored PIN is "".
                // For example, typing "1234" against a stored "1234" opens home.
                if (!typed.isEmpty() && typed.equals(getLockScreenPassword(VLockScreen.this))) {
                    openHome();
                } else {
                    // An empty field gets the prompt text and anything else gets the
                    // wrong-password text. The field is cleared in both cases so the next try
                    // starts blank.
                    mMessage.setText(typed.isEmpty() ? R.string.lock_enter_password : R.string.lock_wrong_password);
                    mPassword.setText("");
                }
            }
        });
    }

    private void openHome() {
        Intent home = new VHomeIntent(this);
        // Tells the home screen it was reached through this screen.
        home.putExtra("fromLock", true);
        startActivity(home);
        // Finishing here keeps the lock screen out of the back stack, so Back from home does not
        // come back to it.
        finish();
    }

    // ---- the user's profile -------------------------------------------------------------------

    public static UserProfile getUserProfile(Context context) {
        return Garmetix.getDaoSession().getUserProfileDao().load(PROFILE_ROW);
    }

    /**
     * A new profile has only its id set. The first store therefore creates the row with every
     * other field still null.
     */
    private static UserProfile loadOrNew(Context context) {
        UserProfile profile = getUserProfile(context);
        if (profile == null) {
            profile = new UserProfile();
            profile.setId(PROFILE_ROW);
        }
        return profile;
    }

    private static void store(UserProfile profile) {
        // insertOrReplace writes every column, so fields loaded earlier and left unchanged are
        // written back as they were.
        Garmetix.getDaoSession().getUserProfileDao().insertOrReplace(profile);
    }

    /** Stores the values given; a null argument keeps the stored value. */
    public static void setUserProfile(Context context, String company, String serverURL, String username,
                                      String password, String apiKey, String fullName, String serverName,
                                      String companyEn) {
        UserProfile profile = loadOrNew(context);
        if (company != null) profile.setCompany(company);
        if (serverURL != null) profile.setServerURL(serverURL);
        if (username != null) profile.setUserName(username);
        if (password != null) profile.setPassword(password);
        // The device id is refreshed only together with a new API key, so changing other fields
        // leaves the device binding alone.
        if (apiKey != null) {
            profile.setAPIkey(apiKey);
            // the device that this activation is bound to (a restored backup is checked against it)
            profile.setDeviceId(VActivation.getDeviceId(context, true));
        }
        if (fullName != null) profile.setFullName(fullName);
        if (serverName != null) profile.setServerName(serverName);
        if (companyEn != null) profile.setCompanyEn(companyEn);
        store(profile);
    }

    public static void SetUserProfileLockScreenPassword(Context context, String password) {
        UserProfile profile = loadOrNew(context);
        profile.setLockScreenPassword(password);
        store(profile);
    }

    public static void SetLocale(Context context, String locale) {
        UserProfile profile = loadOrNew(context);
        profile.setLocale(locale);
        store(profile);
        // Also updates the in-memory language on Garmetix, so code that reads it sees the new
        // value without reloading the profile.
        Garmetix.local = locale;
    }

    public static void SetLastLat(Context context, String lat, String lng) {
        UserProfile profile = loadOrNew(context);
        profile.setLastLat(lat);
        profile.setLastLng(lng);
        store(profile);
    }

    /** Forgets the chat user id, so the chat server is asked for it again. */
    public static void resetUserId(Context context) {
        // Unlike the setters, this creates no row when none exists; it then does nothing.
        UserProfile profile = getUserProfile(context);
        if (profile != null) {
            profile.setUserChatId(0L);
            store(profile);
        }
    }

    /** The stored language code, or "" before one is stored. */
    public static String getlocle(Context context) {
        UserProfile profile = getUserProfile(context);
        return profile == null || profile.getLocale() == null ? "" : profile.getLocale();
    }

    public static boolean IsRightToleft(Context context) {
        // A substring test, so "fa" and codes such as "fa-IR" both count as right-to-left. Before
        // any locale is stored, getlocle returns "" and the result is false.
        return getlocle(context).contains("fa");
    }

    public static String getApiKey(Context context) {
        UserProfile profile = getUserProfile(context);
        // Returns null both when no profile row exists and when the row has no key stored.
        return profile == null ? null : profile.getAPIkey();
    }

    public static String getUsername(Context context) {
        UserProfile profile = getUserProfile(context);
        return profile == null ? null : profile.getUserName();
    }

    public static String getPassword(Context context) {
        UserProfile profile = getUserProfile(context);
        return profile == null ? null : profile.getPassword();
    }

    public static String getFullName(Context context) {
        UserProfile profile = getUserProfile(context);
        return profile == null ? null : profile.getFullName();
    }

    public static String getCompany(Context context) {
        UserProfile profile = getUserProfile(context);
        return profile == null ? null : profile.getCompany();
    }

    /** The company's server address, as activation stored it. */
    public static String getURLLink(Context context) {
        UserProfile profile = getUserProfile(context);
        return profile == null ? null : profile.getServerURL();
    }

    /** The company code typed at activation. */
    public static String getServerCode(Context context) {
        UserProfile profile = getUserProfile(context);
        return profile == null ? null : profile.getServerName();
    }

    public static String getLockScreenPassword(Context context) {
        UserProfile profile = getUserProfile(context);
        return profile == null ? null : profile.getLockScreenPassword();
    }

    public static void SetGravityRelaytiveLayout(boolean rightToLeft, RelativeLayout layout) {
        // Uses absolute RIGHT and LEFT rather than START and END, so the alignment follows the
        // flag and not the system's layout direction.
        layout.setGravity(rightToLeft ? Gravity.RIGHT : Gravity.LEFT);
    }

    public static void SetGravityLinearLayout(boolean rightToLeft, LinearLayout layout) {
        layout.setGravity(rightToLeft ? Gravity.RIGHT : Gravity.LEFT);
    }
}
