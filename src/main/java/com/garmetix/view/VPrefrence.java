/*
 * An activity that shows the preference sections as swipeable tabs. onCreate sets several
 * VLockScreen flags and makes both the toolbar's navigation button and the back press finish this
 * screen and open the home screen. It then attaches a pager adapter and a sliding tab layout to
 * the pager. The adapter builds a VPrefenceSuppurt page at position 0 and takes its tab count and
 * title from mTabName, which holds a single entry. showSendBackupResult runs on a background
 * thread, shows a toast on the UI thread for some result codes, then deletes the support page's
 * zipped backup and dismisses its wait dialog.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmetix.ui.widget.SlidingTabLayout;
import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VHomeIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * Preferences screen showing its sections as swipeable tabs in a {@link ViewPager}.
 */
public class VPrefrence extends AppCompatActivity {

    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    FragmentManager mFragmentManager = null;
    Context mContext = null;
    /**
     * A one-element array: its length is the pager's tab count and its entry is the title of that
     * tab.
     */
    String[] mTabName = new String[1];

    /**
     * The adapter constructor overwrites this with the array passed to it.
     */
    String Titles[] = null;
    // Number of tabs.
    int Numboftabs = 1;
    private Handler mHandler = new Handler();
    private int mSessionColor;
    /**
     * Holds per-tab colors that the colorizer reads by position; it gets one item, which matches
     * the single tab.
     */
    private List<SamplePagerItem> mTabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        UIUtils.fitScreen(this);
        this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        mContext = this;
        BaseActivity.setLocaleOnConfigureChange(this);
        mTabName[0] = mContext.getString(R.string.userSetting);
        VLockScreen.CRASHVISIT = true;
        VLockScreen.CRASHCALENDAR = true;
        VLockScreen.CRASHORDER = true;
        VLockScreen.CRASHUPDATE = true;
        VLockScreen.CRASHPETTY = true;
        VLockScreen.CRASHSUPPORT = true;
        VLockScreen.CRASHHINOUT = true;
        VLockScreen.CRASHMAP = true;

        mContext = this;

        Titles = new String[]{
                getResources().getString(R.string.userSetting),
        };

        final Toolbar toolbar = ((Toolbar) findViewById(R.id.tool_bar));
        setSupportActionBar(toolbar);
        // Navigation finishes this activity and then starts the home screen, the same as the
        // back-press callback below.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            startActivity(new VHomeIntent(mContext));
        });

        mTabs.add(new SamplePagerItem(
                getString(R.string.support), // Title
                Color.GREEN, // Indicator color
                Color.GRAY // Divider color
        ));

        // On this first call mSessionColor is still 0, so the default session color gets loaded.
        onSessionQueryComplete();
        // Besides building the adapter, its constructor stores the fragment manager in
        // mFragmentManager and reassigns Titles and Numboftabs.
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        ViewPager mPager = findViewById(R.id.pager);
        mPager.setAdapter(mAppSectionsPagerAdapter);

        final SlidingTabLayout mSlidingTabLayout = findViewById(R.id.tabs);
        mSlidingTabLayout.setViewPager(mPager);

        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                // Indexes mTabs directly by tab position, so every tab position needs a matching
                // SamplePagerItem.
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor();
            }

        });
        // Registered with this activity as lifecycle owner, so it only takes back presses while
        // the activity is at least started.
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
                startActivity(new VHomeIntent(mContext));
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    private void onSessionQueryComplete() {

        // Zero means no color has been set yet, so the default resource color is loaded. Any other
        // value goes through UIUtils.setColorAlpha with 255.
        if (mSessionColor == 0) {
            mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
        } else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, (float) 255);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_preference, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * References are dropped only when the activity is really finishing, not when it is destroyed
     * to be recreated.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            mAppSectionsPagerAdapter = null;
            mFragmentManager = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) ;
    }

    /**
     * ToReturn "0" shows the error toast and "2" shows the done toast. Any other value shows no
     * toast, but the cleanup below still runs.
     */
    public void showSendBackupResult(final String ToReturn) {
        new Thread() {

            @Override
            public void run() {
                switch (ToReturn) {
                    case "0":
                        // A toast must be shown from the UI thread, so each one is posted through
                        // runOnUiThread from this background thread.
                        runOnUiThread(
                                () -> Toast.makeText(VPrefrence.this, getResources().getString(R.string.ERROR500), Toast.LENGTH_SHORT).show());
                        break;
                    case "2":
                        // send done signal to user
                        runOnUiThread(
                                () -> Toast.makeText(VPrefrence.this, getResources().getString(R.string.done), Toast.LENGTH_SHORT).show());
                        break;
                }

                // The first fragment in the manager must be the VPrefenceSuppurt page that the
                // adapter creates at position 0.
                final VPrefenceSuppurt mSupportFragment =
                        (VPrefenceSuppurt) getSupportFragmentManager().getFragments().get(0);

                //delete zip file
                if (mSupportFragment.zippedBackup != null) {
                    mSupportFragment.zippedBackup.delete();
                }
                mSupportFragment.dialogWait.dismiss();
            }

        }.start();
    }

    /**
     * Holds the title and the indicator and divider colors of one tab.
     */
    static class SamplePagerItem {
        private final CharSequence mTitle;
        private final int mIndicatorColor;
        private final int mDividerColor;

        SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }

        CharSequence getTitle() {
            return mTitle;
        }

        int getIndicatorColor() {
            return mIndicatorColor;
        }

        int getDividerColor() {
            return mDividerColor;
        }
    }

    /**
     * Turns pager positions into preference pages and gives each tab its title.
     */
    public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

        public AppSectionsPagerAdapter(FragmentManager fragmentManager, String[] titles, int numbOfTabs) {
            super(fragmentManager);
            mFragmentManager = fragmentManager;
            Titles = titles;
            Numboftabs = numbOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the only one that yields a page; getCount keeps the pager from asking
            // for any other.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new VPrefenceSuppurt();
                    break;
                default:
                    fragment = null;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The count comes from mTabName's length, which is 1, and not from Numboftabs.
            return mTabName.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position, including any beyond 0, gets the single title in mTabName.
            switch (position) {
                case 0:
                default:
                    return mTabName[0];
            }
        }
    }

}
