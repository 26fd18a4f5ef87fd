/*
 * Runs an on-screen location check. Once both location permissions are granted and GPS is on, the
 * Check button starts FindGPSStart, which requests a location and counts down one-second tries on
 * screen. When the task ends, the fix time is shown beside the current time and marked valid or
 * invalid by its age. A missing or stale fix triggers a second getCurrentLocation request, whose
 * result fills the second group of views. The activity and the task share mGpsUtils, the view
 * fields and the task's time field. Reset calls resetGPS and clears the result texts.
 */
package com.garmetix.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.garmetix.calendar.DateUtil;
import com.garmetix.exeptions.AutoTimeException;
import com.garmetix.exeptions.GPSIsOffExepction;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.GPSUtil;
import com.garmetix.util.LocationCallBack;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VPrefenceIntent;

public class VCheckGPS extends BaseActivity {
    Typeface tf;
    Context mContext = null;
    Toolbar toolbar = null;

    Button mCheckGps = null;
    Button mResetGps = null;

    TextView mGpsTime = null;
    TextView mNetworkTime = null;
    TextView mGpsTimeLabel = null;
    TextView mNetworkTimeLabel = null;
    TextView mMobileTimeLabelGps = null;
    TextView mMobileTimeLabelNetwork = null;
    TextView mMobileTimeGpsValue = null;
    TextView mMobileTimeNetworkValue = null;
    TextView gps = null;
    TextView netwrok = null;
    TextView mGpsPositionLabel = null;
    TextView mNetworkPositionLabel = null;
    TextView mGpsPositionValue = null;
    TextView mNetworkPositionValue = null;
    TextView mGPStrying = null;
    /**
     * Number of one-second waits FindGPSStart makes before giving up, so the countdown lasts at
     * most about 30 seconds.
     */
    private static final int GPS_TRY = 30;

    /**
     * Shared by the Check and Reset handlers, the background task and onDestroy. It stays null
     * until a button is pressed, which is why onDestroy checks it first.
     */
    GPSUtil mGpsUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_gps);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        mContext = this;

        boolean isFloatingWindow = shouldBeFloatingWindow();

        toolbar = getActionBarToolbar();

        // Picks the close icon for a floating-window theme and the up arrow otherwise. The later
        // setNavigationIcon call replaces either choice with the back icon, so only that icon is
        // ever seen.
        toolbar.setNavigationIcon(isFloatingWindow ? R.drawable.ic_ab_close : R.drawable.ic_up);
        // Finishes this screen and then opens the preference screen through backPressedHandler.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            backPressedHandler();
        });

        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        // getDimension returns pixels, and dividing by density gives a dp value that
        // setTextSize(float) then applies as sp. For example, 24px at density 2.0 gives 12.
        float px = mContext.getResources().getDimension(R.dimen.text_size_normal);
        int dp = (int) (px / mContext.getResources().getDisplayMetrics().density);

        mCheckGps = findViewById(R.id.check_gps);
        mResetGps = findViewById(R.id.reset_gps);

        mGpsTime = findViewById(R.id.gps_result);
        mGpsTimeLabel = findViewById(R.id.gps_label);

        mNetworkTimeLabel = findViewById(R.id.network_label);
        mNetworkTime = findViewById(R.id.network_result);


        mGPStrying = findViewById(R.id.gps_trying);

        mMobileTimeLabelGps = findViewById(R.id.mobileTimeLabel);
        mMobileTimeLabelNetwork = findViewById(R.id.mobileTimeLabelN);
        mMobileTimeGpsValue = findViewById(R.id.mobeil_time);
        mMobileTimeNetworkValue = findViewById(R.id.mobeil_timeN);

        mGpsPositionLabel = findViewById(R.id.gps_position_label);
        mNetworkPositionLabel = findViewById(R.id.Network_position_label);

        mGpsPositionValue = findViewById(R.id.gps_position);
        mNetworkPositionValue = findViewById(R.id.Network_position);

        gps = (TextView) findViewById(R.id.gps);
        netwrok = (TextView) findViewById(R.id.netwrok);

        mCheckGps.setOnClickListener(view -> {
            // Both fine and coarse permission must be granted. If either is missing, both are
            // requested with code 9, which onRequestPermissionsResult matches.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // With GPS off the task is not started. The dialog either opens the system
                // location settings or returns to the preference screen.
                if (!GPSUtil.getInstance(mContext).isGPSEnabled()) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setMessage(mContext.getResources().getString(R.string.sGpsISoff));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.turnOnGPS),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new VPrefenceIntent(mContext));
                                }
                            });
                    alertDialog.show();
                } else {
                    // Hides Reset and both result groups before a new run, so earlier results are
                    // not shown during the countdown. The task reveals them again when it
                    // finishes.
                    mResetGps.setVisibility(View.INVISIBLE);
                    mResetGps.setEnabled(false);
                    SetVisibilityGPS(false);
                    SetVisibilityNetwork(false);
                    mGpsUtils = GPSUtil.getInstance(mContext);
                    // The thread pool executor lets this task run beside other AsyncTasks instead
                    // of queuing behind them on the default serial executor. doInBackground
                    // ignores the string argument.
                    new FindGPSStart(VCheckGPS.this, mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                }
            } else {
                String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(VCheckGPS.this, permissions, 9);
            }
        });

        mResetGps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset may be pressed before any check, so the helper is fetched here while it is
                // still null.
                if (mGpsUtils != null) {
                    mGpsUtils.resetGPS();
                } else {
                    mGpsUtils = GPSUtil.getInstance(mContext);
                    mGpsUtils.resetGPS();
                }
                // Only the result texts are cleared; the visibility of the groups is left as it
                // was.
                mGpsTime.setText("");
                mNetworkTime.setText("");
                mGpsPositionValue.setText("");
                mNetworkPositionValue.setText("");
            }
        });

        mNetworkTimeLabel.setText(mContext.getResources().getString(R.string.mobileTime));
        mNetworkTimeLabel.setTypeface(tf);
        mNetworkTimeLabel.setTextSize(dp);

        mGpsTimeLabel.setText(mContext.getResources().getString(R.string.mobileTime));
        mGpsTimeLabel.setTypeface(tf);
        mGpsTimeLabel.setTextSize(dp);

        mGpsTime.setTypeface(tf);
        mGpsTime.setTextSize(dp);

        mNetworkTime.setTypeface(tf);
        mNetworkTime.setTextSize(dp);

        mGPStrying.setTypeface(tf);
        mGPStrying.setTextSize(dp);

        mMobileTimeLabelGps.setText(mContext.getResources().getString(R.string.GPSTime));
        mMobileTimeLabelGps.setTypeface(tf);
        mMobileTimeLabelGps.setTextSize(dp);

        mMobileTimeLabelNetwork.setText(mContext.getResources().getString(R.string.networkTime));
        mMobileTimeLabelNetwork.setTypeface(tf);
        mMobileTimeLabelNetwork.setTextSize(dp);

        mMobileTimeGpsValue.setTypeface(tf);
        mMobileTimeGpsValue.setTextSize(dp);

        mMobileTimeNetworkValue.setTypeface(tf);
        mMobileTimeNetworkValue.setTextSize(dp);

        mGpsPositionLabel.setText(mContext.getResources().getString(R.string.position));
        mGpsPositionLabel.setTypeface(tf);
        mGpsPositionLabel.setTextSize(dp);

        mNetworkPositionLabel.setText(mContext.getResources().getString(R.string.position));
        mNetworkPositionLabel.setTypeface(tf);
        mNetworkPositionLabel.setTextSize(dp);

        mGpsPositionValue.setTypeface(tf);
        mGpsPositionValue.setTextSize(dp);

        mNetworkPositionValue.setTypeface(tf);
        mNetworkPositionValue.setTextSize(dp);

        mCheckGps.setText(mContext.getResources().getString(R.string.gpsTest));
        mCheckGps.setTypeface(tf);
        mCheckGps.setTextSize(dp);

        mResetGps.setText(mContext.getResources().getString(R.string.gpsReset));
        mResetGps.setTypeface(tf);
        mResetGps.setTextSize(dp);

        // Initial state: Reset and both result groups stay hidden until a check finishes.
        mResetGps.setVisibility(View.INVISIBLE);
        mResetGps.setEnabled(false);
        SetVisibilityGPS(false);
        SetVisibilityNetwork(false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_check_g, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when the theme resolves isFloatingWindow with non-zero data. A null theme
     * or an unresolved attribute gives false.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        if (theme != null) {
            TypedValue floating = new TypedValue();
            boolean result = theme.resolveAttribute(R.attr.isFloatingWindow, floating, true);
            if (result && floating.data != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mGpsUtils is still null if no button was pressed; otherwise stopLocationUpdates is
        // called on it as the screen is destroyed.
        if (mGpsUtils != null)
            mGpsUtils.stopLocationUpdates();
    }

    @Override
    protected void backPressedHandler() {
        // Opens the preference screen; the navigation listener calls this after finish().
        startActivity(new VPrefenceIntent(mContext));
    }

    /**
     * Shows or hides the GPS result group as one unit. INVISIBLE keeps the views' layout space, so
     * the screen does not shift when they appear.
     */
    public void SetVisibilityGPS(boolean value) {
        if (value) {
            mGpsTime.setVisibility(View.VISIBLE);
            mGpsTimeLabel.setVisibility(View.VISIBLE);
            mMobileTimeLabelGps.setVisibility(View.VISIBLE);
            mMobileTimeGpsValue.setVisibility(View.VISIBLE);
            mGpsPositionLabel.setVisibility(View.VISIBLE);
            mGpsPositionValue.setVisibility(View.VISIBLE);
            gps.setVisibility(View.VISIBLE);
        } else {
            mGpsTime.setVisibility(View.INVISIBLE);
            mGpsTimeLabel.setVisibility(View.INVISIBLE);
            mMobileTimeLabelGps.setVisibility(View.INVISIBLE);
            mMobileTimeGpsValue.setVisibility(View.INVISIBLE);
            mGpsPositionLabel.setVisibility(View.INVISIBLE);
            mGpsPositionValue.setVisibility(View.INVISIBLE);
            gps.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same as SetVisibilityGPS, but for the second result group, which onNetworkLocationReceived
     * reveals.
     */
    public void SetVisibilityNetwork(boolean value) {
        if (value) {
            mNetworkTime.setVisibility(View.VISIBLE);
            mNetworkTimeLabel.setVisibility(View.VISIBLE);

            mMobileTimeLabelNetwork.setVisibility(View.VISIBLE);

            mMobileTimeNetworkValue.setVisibility(View.VISIBLE);

            mNetworkPositionLabel.setVisibility(View.VISIBLE);

            mNetworkPositionValue.setVisibility(View.VISIBLE);

            netwrok.setVisibility(View.VISIBLE);
        } else {

            mNetworkTime.setVisibility(View.INVISIBLE);
            mNetworkTimeLabel.setVisibility(View.INVISIBLE);
            mMobileTimeLabelNetwork.setVisibility(View.INVISIBLE);
            mMobileTimeNetworkValue.setVisibility(View.INVISIBLE);
            mNetworkPositionLabel.setVisibility(View.INVISIBLE);
            mNetworkPositionValue.setVisibility(View.INVISIBLE);
            netwrok.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, which is the coarse permission in the order
        // requested. On denial, the dialog can open this app's details page in system settings.
        if (requestCode == 9) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                new AlertDialog.Builder(mContext)
                        .setMessage(R.string.location_permission)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        })
                        .setNegativeButton(R.string.mdtp_cancel, (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
            }
        }
    }

    /**
     * Background check that waits for a recent location fix and writes the activity's views
     * through the strong src reference. time holds the latest fix time in milliseconds, with 0
     * meaning none yet, and counter holds the remaining tries.
     */
    private static class FindGPSStart extends AsyncTask<String, Integer, Long> {
        private VCheckGPS src = null;
        Long time = 0l;
        int counter;
        Context mContext;

        public FindGPSStart(VCheckGPS _src, Context context) {
            this.src = _src;
            mContext = context;
            counter = GPS_TRY;
        }

        @Override
        protected Long doInBackground(String... params) {

            // Starts the location request before the loop; its callbacks set time, which the loop
            // below polls.
            src.mGpsUtils = GPSUtil.getInstance(src.mContext);
            src.mGpsUtils.getCurrentLocation(new LocationCallBack() {
                public void onLocationReceived(Location location) {

                    // counter is read when the callback fires, so the reported count is whatever
                    // remains when the fix or error arrives.
                    onAccurateLocationReceived(location.getTime(), null, counter);
                }

                public void onLocationError(GarmetixException e) {
                    onAccurateLocationReceived(0L, e, counter);
                }
            }, true);

            // Wait one second per try until a fix no older than 20 minutes arrives
            while ((time == 0 || (DateTimeUtil.getCurrentTime() - time) > (20 * 60 * 1000)) &&
                    counter > 0 && !this.isCancelled()) {

                // Each pass lowers counter before publishing, so the screen shows 29 down to 0,
                // and with no acceptable fix the loop ends after 30 passes. The 20-minute limit is
                // 1,200,000 ms, so a fix 10 minutes old ends the wait even though onPostExecute
                // will mark it invalid.
                publishProgress(--counter);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    // Thread.interrupted() clears the interrupt flag, so the loop goes on. After
                    // cancel(true) interrupts this sleep, isCancelled() ends the loop.
                    Thread.interrupted();
                }
            }

            // A value of 0 means no fix arrived within the tries.
            return time;
        }

        /**
         * Runs on the UI thread with the remaining count from publishProgress, shown after the
         * trying label.
         */
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            src.mGPStrying.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SGPSTy) + " " + progress[0], mContext));
            src.mGPStrying.setTextColor(Color.DKGRAY);
        }

        /**
         * Called from the location callbacks with either a fix time or an error. GPSIsOffExepction
         * and AutoTimeException cancel the task and show their own message; AsyncTask then runs
         * onCancelled instead of onPostExecute, so that message stays and no result group appears.
         * Any other error shows the trying label with the count while the loop keeps running.
         */
        private void onAccurateLocationReceived(long location, GarmetixException result, Integer... progress) {
            String errorMessage = "";
            try {
                if (result != null)
                    throw result;
                time = location;

            } catch (Exception ex) {
                if (ex instanceof GPSIsOffExepction || ex instanceof AutoTimeException) {
                    cancel(true);
                    errorMessage = ex.getMessage();
                } else {
                    errorMessage = mContext.getResources().getString(R.string.SGPSTy) + " " + progress[0];
                }
            }
            Log.d("GPSUtil",errorMessage);
            // A fix with no error still shows the trying label; for example, a fix arriving with
            // 27 tries left shows the label followed by 27. A fix older than 20 minutes leaves the
            // message empty, which blanks the label.
            if (errorMessage.equals("") && (time == 0 || (DateTimeUtil.getCurrentTime() - time) < (20 * 60 * 1000))) {
                errorMessage = mContext.getResources().getString(R.string.SGPSTy) + " " + progress[0];
            }
            String finalErrorMessage = errorMessage;
            // The label is posted through runOnUiThread because views may only be changed on the
            // UI thread, and this callback may run on another thread.
            src.runOnUiThread(() -> {
                src.mGPStrying.setText(StringUtill.ConvertDigitsToFarsi(finalErrorMessage, mContext));
                src.mGPStrying.setTextColor(Color.DKGRAY);
            });

        }

        @Override
        protected void onPostExecute(Long result) {
            try {
                if (src == null) {

                    return;
                }

                src.SetVisibilityGPS(true);
                src.mGPStrying.setText("");
                // A fix counts as valid only if it is at most 5 minutes (300,000 ms) old, which is
                // stricter than the 20-minute wait rule. With the clock at 12:10, a fix from 12:03
                // ends the wait but is marked invalid. Both times are formatted as hh:mm via
                // DateUtil.toSolarString and StringUtill.ConvertDigitsToFarsi.
                if (result != 0 && (DateTimeUtil.getCurrentTime() - result) <= (5 * 60 * 1000)) {
                    src.mMobileTimeGpsValue.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(result, "hh:mm"), mContext));

                    src.mGpsTime.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(DateTimeUtil.getCurrentTime(), "hh:mm"), mContext));

                    src.mGpsPositionValue.setText(mContext.getResources().getString(R.string.valid));
                    src.mGpsPositionValue.setTextColor(Color.GREEN);

                } else {
                    // "---" stands for no fix at all.
                    if (result == 0)
                        src.mMobileTimeGpsValue.setText("---");
                    else
                        src.mMobileTimeGpsValue.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(result, "hh:mm"), mContext));
                    src.mGpsTime.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(DateTimeUtil.getCurrentTime(), "hh:mm"), mContext));
                    src.mGpsPositionValue.setText(mContext.getResources().getString(R.string.invalid));
                    src.mGpsPositionValue.setTextColor(Color.RED);
                    // A second getCurrentLocation request, made with the same arguments, happens
                    // only when the first result is missing or stale. On the valid path no second
                    // request is made and Reset stays hidden.
                    src.mGpsUtils.getCurrentLocation(new LocationCallBack() {
                        @Override
                        public void onLocationReceived(Location location) {
                            onNetworkLocationReceived(location.getTime(), null);
                        }

                        @Override
                        public void onLocationError(GarmetixException e) {
                            onNetworkLocationReceived(0, e);
                        }
                    }, true);
                }
            } catch (Exception ex) {
                // Any exception shows its message and re-enables Reset so the user can try again.
                Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                src.mResetGps.setVisibility(View.VISIBLE);
                src.mResetGps.setEnabled(true);
            }
        }

        /**
         * Receives the second request's result, overwrites the shared time field and applies the
         * same 5-minute rule. A stale or missing result shows Reset, while a valid one leaves it
         * hidden. Location updates are stopped after either outcome, unless an error was passed
         * in, which goes straight to the toast and Reset.
         */
        private void onNetworkLocationReceived(long location, GarmetixException e) {
            try {
                if (e != null)
                    throw e;

                this.time = location;
                src.SetVisibilityNetwork(true);
                if (time != 0 && (DateTimeUtil.getCurrentTime() - time) <= (5 * 60 * 1000)) {
                    src.mMobileTimeNetworkValue.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(time, "hh:mm"), mContext));
                    src.mNetworkTime.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(DateTimeUtil.getCurrentTime(), "hh:mm"), mContext));
                    src.mNetworkPositionValue.setText(mContext.getResources().getString(R.string.valid));
                    src.mNetworkPositionValue.setTextColor(Color.GREEN);
                } else {
                    // As in onPostExecute, "---" marks that no fix time was received.
                    if (time == 0)
                        src.mMobileTimeNetworkValue.setText("---");
                    else
                        src.mMobileTimeNetworkValue.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(time, "hh:mm"), mContext));
                    src.mNetworkTime.setText(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(DateTimeUtil.getCurrentTime(), "hh:mm"), mContext));
                    src.mNetworkPositionValue.setText(mContext.getResources().getString(R.string.invalid));
                    src.mNetworkPositionValue.setTextColor(Color.RED);
                    src.mResetGps.setVisibility(View.VISIBLE);
                    src.mResetGps.setEnabled(true);
                }
                src.mGpsUtils.stopLocationUpdates();
            } catch (Exception ex) {
                Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                src.mResetGps.setVisibility(View.VISIBLE);
                src.mResetGps.setEnabled(true);
            }
        }
    }
}
