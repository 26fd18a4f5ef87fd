/*
 * A Fragment that lays out an update screen with three progress bars sized to half the display
 * width, percentage labels, a start button and a message log that starts hidden. Pressing the
 * start button dims and disables it, sets the busy flag read by isBusy, and shows the log emptied.
 * When the fragment is built with true, onCreateView presses that button once on a fresh creation.
 * scrollToBottom moves the log so its last line sits in view.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garmetix.theme.FontGarmetix;

public class VPrefenceData extends Fragment {


    /**
     * Set to true by the start button's click and reported through isBusy.
     */
    public boolean mBusy = false;
    /**
     * When true, onCreateView clicks the start button itself, but only when there is no saved
     * state.
     */
    boolean mStarted = false;
    /**
     * Half the display width in pixels, worked out in onCreateView and copied into ProgressParam.
     */
    int mProgressWidthSize = 0;
    /**
     * One LayoutParams object shared by all three progress bars, so they all get the same width.
     */
    RelativeLayout.LayoutParams ProgressParam = null;
    Intent intent;
    TextView mMsgLog = null;
    ProgressBar mReciverbar = null;
    ProgressBar mTotalupdatebar = null;
    ProgressBar mUpdatebar = null;
    TextView mTotalPercent = null;
    TextView mReciPercent = null;
    Button mStartUpdate = null;
    TextView mUpdatePercent = null;
    Context mContext = null;
    String mlastmsg = "";
    int mTotalProgress = 0;
    int mRecieveProgress = 0;
    int mUpdateProgress = 0;

    public VPrefenceData() {
    }

    /**
     * Lets the caller ask for the update to start as soon as the view is first created.
     */
    public VPrefenceData(boolean bU) {
        mStarted = bU;
    }

    public void stopSync() {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A retained instance keeps its fields, such as mBusy and mStarted, when the activity is
        // recreated after a configuration change.
        this.setRetainInstance(true);
        View rootView = inflater.inflate(R.layout.activity_preference_data, container, false);
        // get our button by id
        mStartUpdate = rootView.findViewById(R.id.startUpdate);

        final DisplayMetrics Metrics = new DisplayMetrics();
        // Progress bars take half of the screen width
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(Metrics);
        // For example, a display 1080 px wide gives bars 540 px wide.
        mProgressWidthSize = Metrics.widthPixels / 2;
        ProgressParam =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        ProgressParam.width = mProgressWidthSize;
        mContext = rootView.getContext().getApplicationContext();
        Typeface bodytypeface = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        // Divides the pixel dimension by the density because setTextSize(float) reads its value as
        // scaled pixels; 32 px at density 2.0 gives 16.
        int read_text_size_menu =
                (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources()
                        .getDisplayMetrics().density);

        mStartUpdate.setTypeface(bodytypeface);
        mStartUpdate.setText(mContext.getResources().getString(R.string.SUPDATE));
        mStartUpdate.setTextSize(read_text_size_menu);
        mReciverbar = rootView.findViewById(R.id.progressBarReceive);
        mReciverbar.setLayoutParams(ProgressParam);

        mTotalupdatebar = rootView.findViewById(R.id.progressBarTotal);
        mTotalupdatebar.setLayoutParams(ProgressParam);

        mUpdatebar = rootView.findViewById(R.id.progressBarUpdateTables);
        mUpdatebar.setLayoutParams(ProgressParam);

        mReciPercent = rootView.findViewById(R.id.recievePercent);
        mReciPercent.setTypeface(bodytypeface);

        mTotalPercent = rootView.findViewById(R.id.totoalUpdate);
        mTotalPercent.setTypeface(bodytypeface);

        mUpdatePercent = rootView.findViewById(R.id.updateTables);
        mUpdatePercent.setTypeface(bodytypeface);

        TextView label1 = rootView.findViewById(R.id.textView_cat3);
        TextView label2 = rootView.findViewById(R.id.Invoic_address_1);
        TextView label3 = rootView.findViewById(R.id.Invoic_situation);

        label1.setTypeface(bodytypeface);
        label2.setTypeface(bodytypeface);
        label3.setTypeface(bodytypeface);

        mMsgLog = rootView.findViewById(R.id.messageslog);

        // The log's typeface, hidden state and scrolling are set only when there is no saved
        // state.
        if (savedInstanceState == null) {
            mMsgLog.setTypeface(bodytypeface);
            mMsgLog.setVisibility(View.INVISIBLE);
            mMsgLog.setMovementMethod(new ScrollingMovementMethod());
        }

        mStartUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Disabling the button first keeps further taps from firing while the fragment is
                // busy.
                setenable(false);
                mBusy = true;
                mMsgLog.setVisibility(View.VISIBLE);
                mMsgLog.setText("");
            }
        });
        // Resource id 0 removes the button's background drawable.
        mStartUpdate.setBackgroundResource(0);

        // The saved-state check keeps the automatic click from firing again when the view is
        // rebuilt from saved state.
        if (mStarted && savedInstanceState == null) {
            mStartUpdate.performClick();
        }
        return rootView;
    }

    public void scrollToBottom() {
        // getLayout() is null until the text has been laid out, so there is nothing to measure
        // yet.
        if (mMsgLog == null || mMsgLog.getLayout() == null) {
            return;
        }
        // Text height minus view height. For example, 900 px of text in a 600 px view gives 300,
        // and the view scrolls to 310, with 10 px of extra margin.
        final int scrollAmount = mMsgLog.getLayout().getLineTop(mMsgLog.getLineCount()) - mMsgLog.getHeight();
        // if there is no need to scroll, scrollAmount will be <=0
        if (scrollAmount > 0) {
            mMsgLog.scrollTo(0, scrollAmount + 10);

        } else {
            mMsgLog.scrollTo(0, 0);

        }
    }

    /**
     * Enabled shows the button fully opaque, and disabled shows it at 20% opacity so its state is
     * visible.
     */
    private void setenable(boolean onoff) {
        if (onoff) {
            mStartUpdate.setAlpha((float) 1);
        } else {
            mStartUpdate.setAlpha((float) 0.2);
        }
        mStartUpdate.setEnabled(onoff);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean isBusy() {
        return mBusy;
    }

}
