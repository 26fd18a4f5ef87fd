/*
 * Runs the device activation screen, where the user enters a company value, a username and a
 * password, picks a UI language, and taps the activate button. The click handler works through
 * several steps. It parses the company field, then either builds the activation URL through
 * AuthenticationURLUtil or stores a direct address. It checks the network and calls
 * AuthenticationUtil.activate(). On success it saves the profile and locale through VLockScreen
 * and opens the lock screen. Views are wired in the init and initDate overrides, and initDate uses
 * login and mServerLink, which init assigns. Language choices go from the spinner through
 * VLockScreen and DialogSetLocale into changeLocaleValue, which reloads the visible strings.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.InvalidUsernameorPassword;
import com.garmetix.exeptions.NotApiKeyException;
import com.garmetix.model.UserProfile;
import com.garmetix.syncadapter.AuthenticatorService;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.AuthenticationUtil;
import com.garmetix.util.MyPreference;
import com.garmetix.util.util.AuthenticationURLUtil;
import com.garmetix.view.intents.VPrefenceIntent;

import java.util.ArrayList;

public class VActivation extends GeneralActivity {
    Button login;
    EditText username;
    EditText password;
    String deviceId = "";
    TextView Label;
    TextView usernameLabel;
    TextView passwordLabel;
    TextView CompanyLabel;
    TextView changeLocale;
    RelativeLayout relativeLayout;
    SpinnerAdopter adopter;


    /**
     * Holds the "type" extra read in initDate; the value "AGAIN" makes the back gesture open the
     * preferences screen instead of leaving.
     */
    String mType;
    final String tag = getClass().getSimpleName();
    EditText mServerLink = null;
    Spinner spinner_locale;
    /**
     * When true, getDeviceId returns ANDROID_ID. The activate click sets it back to true before
     * every attempt, so a false value passed to checkImei does not last past a click.
     */
    private boolean mCheckIMEI = true;
    private boolean mAppDev = false;
    /**
     * Set when the company field starts with "ip:", which makes the click skip URL building. The
     * click handler never clears this flag or mAppDev.
     */
    private boolean mIsIp = false;
    /**
     * Lets the spinner listener ignore its first callback, which comes from the initial selection.
     * Without it, opening the screen would re-apply the locale and reload the labels.
     */
    boolean mIsFirst = true;


    public VActivation() {
        super();

    }
    /**
     * Sets the device-id flag used by the next getDeviceId call and stores the developer flag
     * through MyPreference.
     */
    public void checkImei(boolean mCheckIMEI,boolean mDev){
        this.mCheckIMEI = mCheckIMEI;
        MyPreference.setIsDeveloper(mDev,getContext());
    }

    public VActivation(Context context) {
        super();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With type "AGAIN", back opens the preferences screen and this activity is not finished.
        // Otherwise the callback disables itself before redispatching, because an enabled callback
        // would receive the same back event again and loop.
        OnBackPressedCallback callback = new OnBackPressedCallback(true){
            @Override
            public void handleOnBackPressed() {
                if(mType != null && mType.equals("AGAIN"  ) ) {
                    Intent intent = new VPrefenceIntent(getContext());
                    startActivity(intent);
                } else {
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

    }
    @Override
    void init(long faCode, String faRowCode) {

        // The company field; its text drives the whole activation path in the click handler below.
        mServerLink = (EditText) findViewById(R.id.user_server_edittext);
        mServerLink.setBackgroundResource(R.drawable.layout_background_border_edittext);
        mServerLink.setHint("company");
        mServerLink.setTypeface(FontGarmetix.getBobyFont(getApplicationContext()));


        mServerLink.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    v.setBackgroundResource(R.drawable.layout_background_border_edittext);
                } else
                    v.setBackgroundResource(R.drawable.layout_background_border_edittext);
            }
        });
        login = (Button) findViewById(R.id.login_for_activate_1);
        login.setText(getContext().getResources().getString(R.string.activate));
        login.setTypeface(FontGarmetix.getBobyFont(getApplicationContext()));

        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each attempt starts with the device id enabled and the admin flag cleared. Admin
                // is set again only on a successful activation that carried a group name.
                mCheckIMEI = true;
                MyPreference.setIsSystemAdmin(false,getContext());
                // The button is disabled and hidden so a second tap cannot start another
                // activation while this one runs. Every exit path below restores it.
                login.setText(getContext().getResources().getString(R.string.progress_do));
                login.setEnabled(false);
                login.setAlpha(0.2f);
                login.setVisibility(View.INVISIBLE);
                login.setClickable(false);
                Toast.makeText(getApplicationContext(), getContext().getResources().getString(R.string.SCheckingDataToActivation), Toast.LENGTH_LONG).show();
                    VLockScreen.getServerCode(getContext());
                    String mServerName = mServerLink.getText().toString();
                    String mGroupName = "";
                    // the company field may carry a group name after '@'
                    if(mServerName.contains("@")){
                        // Example: "acme@sales" splits into ["acme","sales"], giving server "acme"
                        // and group "sales". "acme@" yields only ["acme"], because split drops
                        // trailing empty strings, so the group stays empty.
                        String[] mArray = mServerName.split("@");
                        if(mArray != null && mArray.length > 0 && mArray[0] != null ){
                            mServerName = mArray[0];
                        }
                        if(mArray != null && mArray.length > 1 && mArray[1] != null ){
                            mGroupName = mArray[1];
                        } else {
                            mGroupName = "";
                        }
                    }
                    if(mServerName.contains("@dev")){
                        mServerName = mServerName.replace("@dev","");
                        mAppDev = true;
                    }
                    if(mServerName.contains("ip:")){
                        mServerName = mServerName.replace("ip:","");
                        mIsIp = true;
                    }
                    boolean mInternetIsOff = false;
                    AuthenticationURLUtil url_m = null;
                    // For a company name, AuthenticationURLUtil turns the name and group into the
                    // activation URL. On failure the server is blanked, and mInternetIsOff is set
                    // unless the message is null or "-1". That flag later chooses between the
                    // "internet off" and "company not correct" toasts.
                    if(! mIsIp )
                        try {
                            url_m = new AuthenticationURLUtil(getContext(), mServerName,mGroupName);
                            mServerName = url_m.activate_URL();
                        } catch (Exception e) {
                            CrashReporter.saveCatchExceptions(e);
                            mServerName = "";
                            if (e.getMessage() == null || e.getMessage().equals("-1")) {
                                mInternetIsOff = false;
                            } else {
                                mInternetIsOff = true;
                            }
                        }
                    else {
                        // A direct address is stored in the profile as a "local" server. It also
                        // stays in mServerName, so it passes the non-empty check below unchanged.
                        VLockScreen.setUserProfile(getApplicationContext(),
                                "local",mServerName, null,
                                null, null, null, null, null);
                    }

                    // An empty server here means URL building failed, and that case falls to the
                    // last else branch.
                    if (mServerName != null && !mServerName.equals("")) {
                        TextView usernameEditText = (TextView) findViewById(R.id.username_for_activate_1);
                        TextView passwordEditText = (TextView) findViewById(R.id.password_for_activate_1);
                        String mUserName_input = usernameEditText.getText().toString();
                        String mPassword_input = passwordEditText.getText().toString();

                        // The network is checked before any request. When it is off, the button is
                        // restored and an "internet off" toast is shown without calling the
                        // server.
                        boolean isNetWorkOn = VOutBoxSending.isNetworkAvailable(getContext());
                        if (isNetWorkOn) {


                            String returnString = null;
                            try {
                                // The server handed over is the static
                                // AuthenticationUtil.mServerName, not the local mServerName. The
                                // device id is ANDROID_ID or null, depending on mCheckIMEI.
                                AuthenticationUtil authenticationUtil = new AuthenticationUtil(getContext(),
                                        mUserName_input,
                                        mPassword_input,
                                        getDeviceId(getContext(),mCheckIMEI),
                                        "activation",AuthenticationUtil.mServerName);
                                  returnString = authenticationUtil.activate();
                                // Any non-empty reply other than "-1" and "-2" counts as success
                                // and is stored as the profile's fifth value. "-1" shows the
                                // invalid-credentials message, and "-2" shows the SMACISINCORRECT
                                // message.
                                if (returnString != null && !"".equals(returnString) && !"-1".equals(returnString) && !"-2".equals(returnString)) {
                                    // A group name in the company field marks the user as system
                                    // admin, but only after the server accepted the activation.
                                    if(mGroupName != null && !mGroupName.equals("")){
                                        MyPreference.setIsSystemAdmin(true,getContext());
                                    }
                                    VLockScreen.setUserProfile(getContext(),
                                            null, null,
                                            mUserName_input, mPassword_input, returnString,
                                            null, null, null
                                    );
                                    // Sets a fixed default lock-screen password. The locale is
                                    // forced to Farsi only when none is stored yet, so a language
                                    // chosen on this screen is kept.
                                    VLockScreen.SetUserProfileLockScreenPassword(getContext(),
                                            "2468");
                                    if (VLockScreen.getlocle(getContext()) == null ||
                                            VLockScreen.getlocle(getContext()).equals("")) {
                                        VLockScreen.SetLocale(getContext(), DialogSetLocale.SFARSI);
                                    }
                                    Intent intent = new Intent(getContext(), VLockScreen.class);
                                    startActivity(intent);
                                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.SactivationIsOkay), Toast.LENGTH_LONG).show();
                                } else {
                                    if (returnString != null && "-1".equals(returnString)) {
                                        InvalidUsernameorPassword invalidUsernameorPassword = new InvalidUsernameorPassword(getContext());
                                        Toast.makeText(getContext(), invalidUsernameorPassword.getMessage(), Toast.LENGTH_LONG).show();
                                    } else {
                                        if (returnString != null && "-2".equals(returnString)) {
                                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.SMACISINCORRECT), Toast.LENGTH_LONG).show();
                                        } else {
                                            if (returnString != null && "-3".equals(returnString)) {
                                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.not_api_key), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }

                                }
                                } catch (Exception e) {

                                // Exceptions carry the same codes inside their message and are
                                // matched by substring in this order. A message holding both "-2"
                                // and "-1" therefore gets the "-2" toast, and a message with none
                                // of the codes is shown as-is.
                                if (e.getMessage().contains("-2")) {
                                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.SMACISINCORRECT), Toast.LENGTH_LONG).show();

                                } else if (e.getMessage().contains("-1")) {

                                    InvalidUsernameorPassword invalidUsernameorPassword = new InvalidUsernameorPassword(getContext());
                                    Toast.makeText(getContext(), invalidUsernameorPassword.getMessage(), Toast.LENGTH_LONG).show();

                                } else {
                                    if (e.getMessage().contains("-3")) {

                                        NotApiKeyException notApiKeyException = new NotApiKeyException(getContext());
                                        Toast.makeText(getContext(), notApiKeyException.getMessage(), Toast.LENGTH_LONG).show();

                                    } else {
                                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();

                                    }

                                }
                                login.setEnabled(true);
                                login.setAlpha(1.0f);
                                login.setText(getContext().getResources().getString(R.string.activate));
                                login.setVisibility(View.VISIBLE);
                                login.setClickable(true);
                                }
                                // Reached after success as well as after a handled failure, so the
                                // button is usable again even when the lock screen has been
                                // started.
                                login.setEnabled(true);
                                login.setAlpha(1.0f);
                                login.setText(getContext().getResources().getString(R.string.activate));
                                login.setVisibility(View.VISIBLE);
                                login.setClickable(true);


                            } else {
                                login.setEnabled(true);
                                login.setAlpha(1.0f);
                                login.setText(getContext().getResources().getString(R.string.activate));
                                login.setVisibility(View.VISIBLE);
                                login.setClickable(true);
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.SInternerISOff), Toast.LENGTH_SHORT).show();

                            }
                        } else {

                            login.setEnabled(true);
                            login.setAlpha(1.0f);
                            login.setText(getContext().getResources().getString(R.string.activate));
                            login.setVisibility(View.VISIBLE);
                            login.setClickable(true);
                            // The toast is chosen by the flag set when URL building threw, as
                            // opposed to the server name simply being unresolved.
                            if (mInternetIsOff) {
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.SInternerISOff), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.SCOMPANYISNOTCORRECT), Toast.LENGTH_SHORT).show();
                            }
                        }


                    }

        });

        }
    /**
     * Returns Settings.Secure.ANDROID_ID when checking is on. It returns null when checking is off
     * or the lookup throws, and callers pass that null on to AuthenticationUtil unchanged.
     */
    public static String  getDeviceId(Context context,boolean mCheckIMEI){
       if(mCheckIMEI){
           try {
               return Settings.Secure.getString(context.getContentResolver(),
                       Settings.Secure.ANDROID_ID);
           } catch (Exception e) {
               //ignore
           }
       }
        return null;
    }
    @Override
    protected boolean needNewAccount() {
        return false;
    }
    @Override
    void initDate(long travelTASID, String OCode) {
        // The starting intent must carry extras, since getExtras() is dereferenced directly here.
        mType = getIntent().getExtras().getString("type");

        Typeface tfb = FontGarmetix.getBobyFont(getApplicationContext());
        relativeLayout = (RelativeLayout)findViewById(R.id.layout_page);

        Label = (TextView) findViewById(R.id.textView_name);
        Label.setText(getContext().getResources().getString(R.string.activateApp));
        Label.setTypeface(tfb);


        usernameLabel = (TextView) findViewById(R.id.start_time_homepage_3);
        usernameLabel.setText(getContext().getResources().getString(R.string.SUSERNAME));
        usernameLabel.setTypeface(tfb);

        passwordLabel = (TextView) findViewById(R.id.contact_phone_2);
        passwordLabel.setText(getContext().getResources().getString(R.string.SPASSWORD));


        CompanyLabel = (TextView) findViewById(R.id.company_lable);
        CompanyLabel.setText(getContext().getResources().getString( R.string.SCOMPANY));

        changeLocale = (TextView) findViewById(R.id.label_set_locale);
        changeLocale.setText(getContext().getResources().getString(R.string.SSETLocal));
        changeLocale.setTypeface(tfb);

        spinner_locale = (Spinner) findViewById(R.id.Spinner_setlocale);
        // The order of items matters: index 0 is a "..." placeholder, and indexes 1, 2 and 3 map
        // to Farsi, English and Russian, both in the listener below and in changeLocaleValue.
        ArrayList<ModelSpinnerItem> old = new ArrayList<ModelSpinnerItem>();
        ModelSpinnerItem temp0 = new ModelSpinnerItem();
        temp0.setItem("...");
        old.add(temp0);

        ModelSpinnerItem temp = new ModelSpinnerItem();
        temp.setItem(getContext().getResources().getString(R.string.SPersion));
        old.add(temp);

        ModelSpinnerItem temp2 = new ModelSpinnerItem();
        temp2.setItem(getContext().getResources().getString(R.string.SEnglish));
        old.add(temp2);


        ModelSpinnerItem temp3 = new ModelSpinnerItem();
        temp3.setItem(getContext().getResources().getString(R.string.russian));
        old.add(temp3);
        adopter = new SpinnerAdopter(
                old,
                getContext(),
                false);
        spinner_locale.setAdapter(adopter);
        spinner_locale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each real choice saves the locale through VLockScreen, applies it with
                // DialogSetLocale, then reloads the labels. Position 0 changes nothing.
                if (!mIsFirst) {
                    if (position == 1) {
                        VLockScreen.SetLocale(getContext(), DialogSetLocale.SFARSI);
                        DialogSetLocale.setLocale(DialogSetLocale.SFARSI,"",getContext());
                        changeLocaleValue();
                    }
                    else if (position == 2) {
                        VLockScreen.SetLocale(getContext(), DialogSetLocale.SENGLISH);
                        DialogSetLocale.setLocale(DialogSetLocale.SENGLISH,DialogSetLocale.SUSA,getContext());
                        changeLocaleValue();
                    }
                    else if (position == 3) {
                        VLockScreen.SetLocale(getContext(), DialogSetLocale.RUSSIAN);
                        DialogSetLocale.setLocale(DialogSetLocale.RUSSIAN,DialogSetLocale.RUSSIAN,getContext());
                        changeLocaleValue();
                    }
                }

                // After the first callback, every later one is treated as a user choice.
                mIsFirst = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        username = (EditText) findViewById(R.id.username_for_activate_1);
        username.setHint("username");
        username.setBackgroundResource(R.drawable.layout_background_border_edittext);
        username.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                username.setSelection(0);
            }
        });

        password = (EditText) findViewById(R.id.password_for_activate_1);
        password.setBackgroundResource(R.drawable.layout_background_border_edittext);
        password.setHint("password");
        password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                password.setSelection(0);
            }
        });
        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    v.setBackgroundResource(R.drawable.layout_background_border_edittext);
                } else
                    v.setBackgroundResource(R.drawable.layout_background_border_edittext);
            }
        });

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    v.setBackgroundResource(R.drawable.layout_background_border_edittext);
                } else
                    v.setBackgroundResource(R.drawable.layout_background_border_edittext);
            }
        });

        // Looks up the same company field view that init already assigned.
        mServerLink = (EditText) findViewById(R.id.user_server_edittext);

        startService(new Intent(VActivation.this, AuthenticatorService.class));

        // The spinner is preselected from the stored locale. Example: a stored Russian locale, or
        // none at all, falls to the last branch and selects position 1 (Farsi).
        if (VLockScreen.getlocle(getContext()) != null &&
                VLockScreen.getlocle(getContext()).equals(DialogSetLocale.SFARSI)) {
            spinner_locale.setSelection(1);

        } else if (VLockScreen.getlocle(getContext()) != null &&
                VLockScreen.getlocle(getContext()).equals(DialogSetLocale.SENGLISH)) {
            spinner_locale.setSelection(2);

            // Rotating the container 180 degrees about Y mirrors its layout. Rotating each child
            // again turns its own content back, so text stays readable while positions are
            // mirrored. This branch uses login and mServerLink, which init assigns.
            relativeLayout.setRotationY(180);
            Label.setRotationY(180);
            usernameLabel.setRotationY(180);
            passwordLabel.setRotationY(180);
            CompanyLabel.setRotationY(180);
            changeLocale.setRotationY(180);
            username.setRotationY(180);
            password.setRotationY(180);
            mServerLink.setRotationY(180);
            login.setRotationY(180);
            spinner_locale.setRotationY(180);

        } else {
            spinner_locale.setSelection(1);

        }

    }
    @Override
    void Save() {
    
    }
    @Override
    void loadData(long faCode, String OCode) {
 
    }

    /**
     * Fills and locks fields already known from a stored profile. A username fills the username
     * field and disables it. The profile's company is matched against the company_name array, and
     * the entry at the same index in the company array is written to the mServerLink field;
     * mCompanyLink only receives focus. The two arrays are read as parallel lists, and the loop is
     * bounded by the company array's length.
     */
    public void SetUserNameAndCompany(UserProfile mUserProfile,EditText mUserName,EditText mCompanyLink){
        if(mUserProfile != null){
            if(mUserProfile.getUserName() != null ){
                mUserName.setText(mUserProfile.getUserName());
                mUserName.setEnabled(false);
                mUserName.setAlpha(0.2f);
                mCompanyLink.requestFocus();
            }
            if(mUserProfile.getCompany() != null ){
                for(int i=0;i< getResources().getStringArray(R.array.company).length;i++){
                    if(mUserProfile.getCompany().equals(getResources().getStringArray(R.array.company_name)[i])){
                        mServerLink.setText(getResources().getStringArray(R.array.company)[i]);
                        mServerLink.setEnabled(false);
                        mServerLink.setAlpha(0.2f);
                        mCompanyLink.requestFocus();
                    }
                }
            }
        }
    }
    /**
     * Runs only once login exists, that is, after init. It re-selects the spinner to match the
     * stored locale and applies the layout direction through BaseActivity.SET_DIRECTION. It then
     * reloads every label from resources in the new locale and refreshes the adapter so its items
     * redraw. A stored locale outside the three known ones leaves the spinner where it is.
     */
    public void changeLocaleValue() {
        if(login != null) {


            if (VLockScreen.getlocle(getContext()) != null &&
                    VLockScreen.getlocle(getContext()).equals(DialogSetLocale.SFARSI)) {
                spinner_locale.setSelection(1);
            } else if (VLockScreen.getlocle(getContext()) != null &&
                    VLockScreen.getlocle(getContext()).equals(DialogSetLocale.SENGLISH)) {
                spinner_locale.setSelection(2);
            } else if (VLockScreen.getlocle(getContext()) != null &&
                    VLockScreen.getlocle(getContext()).equals(DialogSetLocale.RUSSIAN)) {
                spinner_locale.setSelection(3);
            }
            if(relativeLayout != null)
                BaseActivity.SET_DIRECTION(relativeLayout,getApplicationContext());
            Label.setText(getContext().getResources().getString(R.string.activateApp));
            usernameLabel.setText(getContext().getResources().getString(R.string.SUSERNAME));
            passwordLabel.setText(getContext().getResources().getString(R.string.SPASSWORD));
            CompanyLabel.setText(getContext().getResources().getString(R.string.SCOMPANY));
            changeLocale.setText(getContext().getResources().getString(R.string.SSETLocal));
            login.setText(getContext().getResources().getString(R.string.activate));

            adopter.notifyDataSetChanged();
        }
    }
    @Override
    int getMenuID() {
        return R.menu.menu_activation;
    }
    @Override
    int getLandscapeLayout() {
        return R.layout.activity_activation;
    }

    /**
     * The stored locale is reapplied on every resume, and again after every configuration change
     * below, through BaseActivity.setLocaleOnConfigureChange.
     */
    @Override
    protected void onResume(){
        super.onResume();

        BaseActivity.setLocaleOnConfigureChange(getContext());
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {

        super.onConfigurationChanged(newConfig);

        BaseActivity.setLocaleOnConfigureChange(getContext());
    }

}
