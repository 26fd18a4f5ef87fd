/*
 * Screen from which the user starts a data update, and which guards leaving while that update is
 * marked as running. The start button dims and disables itself, sets mBusy and reveals a bottom
 * sheet holding the progress text; nothing in this class clears mBusy. The toolbar arrow, system
 * back and any key press all go through back(). back() asks for confirmation while busy, and
 * otherwise resets SyncManager.INSERTFLAG and opens the home screen. The lock-screen flags set in
 * onCreate are checked again in onResume to decide whether to show the lock screen.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.CircularProgressBar;
import com.garmetix.view.intents.VHomeIntent;

public class VUpdateData extends AppCompatActivity {
    Context mContext;
    /**
     * Set once the start button is pressed, after which back() asks for confirmation instead of
     * leaving at once.
     */
    boolean mBusy = false;
    Button mStartUpdate = null;
    CircularProgressBar mTotalProgressUpdate = null;
    CoordinatorLayout mCoordinatorLayout = null;
    TextView mInsertItem = null;
    TextView mTotalPercent = null;
    View mBottomSheet = null;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_partual_update);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        mContext = this;
        // The locale is reapplied here, in onResume and on every configuration change.
        BaseActivity.setLocaleOnConfigureChange(this);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // The button has an empty listener and is hidden and disabled, so it never reacts.
        fab.setEnabled(false);
        fab.setVisibility(View.INVISIBLE);

        // With CRASHUPDATE cleared, onResume opens the lock screen only if the flag is set to true
        // again while this screen is open.
        VLockScreen.CRASHUPDATE = false;
        VLockScreen.CRASHRETAIL = true;
        mStartUpdate = (Button) findViewById(R.id.startUpdate);
        Typeface tf = FontGarmetix.getBobyFont(mContext);
        // getDimension returns pixels, so dividing by density yields dp, which setTextSize treats
        // as sp; for example, 24 px at density 1.5 gives 16, and the cast drops any fraction.
        int text_size = (int) (mContext.getResources().getDimension(
                R.dimen.text_size_normal) / mContext.getResources()
                        .getDisplayMetrics().density);
        mStartUpdate.setTypeface(tf);
        mStartUpdate.setText(mContext.getResources().getString(R.string.SUPDATE));
        mStartUpdate.setTextSize(text_size);

        mTotalProgressUpdate = (CircularProgressBar) findViewById(R.id.progressbarTotalUpdate);
        TextView mTotalUpdateLabel = (TextView) findViewById(R.id.TotalUpdateLabel);
        mTotalUpdateLabel.setTypeface(tf);

        LinearLayout mlayout = (LinearLayout) findViewById(R.id.layout_update_progree);
        mStartUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button before marking busy, so a second press cannot start another
                // update.
                setenable(false);
                mBusy = true;
                mBottomSheet.setVisibility(View.VISIBLE);
                mBottomSheet.setEnabled(true);
            }
        });

        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        mBottomSheet = mCoordinatorLayout.findViewById(R.id.bottom_sheet);
        mBottomSheet
                .setBackgroundResource(R.drawable.layout_background_border_edittext);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(mBottomSheet);
        // The peek height is given in pixels, not dp.
        behavior.setPeekHeight(120);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        // Hidden and disabled until the start button is pressed.
        mBottomSheet.setVisibility(View.INVISIBLE);
        mBottomSheet.setEnabled(false);
        String color = "#3d3d3d";
        mBottomSheet.setBackgroundColor(Color.parseColor(color));

        mInsertItem = mBottomSheet
                .findViewById(R.id.update_progress_insert_item);
        mInsertItem.setTypeface(tf);
        mInsertItem.setBackgroundColor(Color.parseColor(color));
        mInsertItem.setTextColor(Color.WHITE);
        mTotalPercent = (TextView) findViewById(R.id.TotalPercent);
        mTotalPercent.setTypeface(tf);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                back();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

    }

    /**
     * A disabled button is drawn at 0.2 alpha and an enabled one at full opacity.
     */
    private void setenable(boolean status) {
        if (status)
            mStartUpdate.setAlpha((float) 1.0);
        else
            mStartUpdate.setAlpha((float) 0.2);

        mStartUpdate.setEnabled(status);

    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseActivity.setLocaleOnConfigureChange(mContext);
        // Opens the lock screen when the CRASHUPDATE flag has been set to true since onCreate.
        if (VLockScreen.CRASHUPDATE) {
            startActivity(new Intent(mContext, VLockScreen.class));
        }

    }

    public void stopSync() {
    }

    /**
     * While busy, shows a dialog whose confirm button calls stopSync and opens home, and whose
     * cancel button just closes it; otherwise it leaves directly.
     */
    public void back() {
        if (mBusy) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();

            // Setting Dialog Message
            alertDialog.setMessage(
                    mContext.getResources().getString(R.string.systemIsUpdating));

            // Setting OK Button
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    mContext.getResources().getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog,
                                final int which) {
                            stopSync();
                            startActivity(new VHomeIntent(mContext));

                        }

                    });

            // Setting Cancel Button
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    mContext.getResources().getString(R.string.cancelGPS),
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog,
                                final int which) {

                        }

                    });

            // Showing Alert Dialog
            alertDialog.show();
            return;
        }
        // Reset only on a direct exit; the confirmed exit while busy leaves this flag untouched.
        SyncManager.INSERTFLAG = false;
        startActivity(new VHomeIntent(mContext));
        return;
    }

    /**
     * Every key, not just back, is consumed and sent to back(), so no key reaches the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        back();
        return true;
    }

    /**
     * Reapplies the locale so a configuration change does not reset the app's language.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BaseActivity.setLocaleOnConfigureChange(mContext);
    }

}
