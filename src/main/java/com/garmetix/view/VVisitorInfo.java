/*
 * Shows a single-tab settings screen: a ViewPager whose only page is a VPrefenceSuppurt fragment,
 * with a SlidingTabLayout strip above it and a toolbar whose arrow leads to VHome. onCreate fills
 * the tab title array and the mTabs colour list before wiring the adapter and strip, because the
 * strip's colorizer reads mTabs by page position. Both the toolbar arrow and the system back
 * action start VHome, and only the arrow also finishes this activity.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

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

import java.util.ArrayList;
import java.util.List;

public class VVisitorInfo extends AppCompatActivity {


    FragmentManager mFragmentManager = null;
    Context mContext;




    /**
     * Sized to one entry; its length is the adapter's page count, so it must stay in step with
     * mTabs and with the positions getItem handles.
     */
    String[] mTabName = new String[1];


    /**
     * Set in onCreate and overwritten by the adapter constructor; the adapter reads mTabName for
     * its count and titles, not these.
     */
    CharSequence Titles[];
    int Numboftabs = 1;

    private Handler mHandler = new Handler();
    private int mSessionColor;
    private boolean mIsKeynote = false;

    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    ViewPager mViewPager;
    Toolbar toolbar = null;
    /**
     * Holds one colour item per page; the colorizer indexes it by position, so page 0 needs an
     * entry before the strip draws.
     */
    private List<SamplePagerItem> mTabs = new ArrayList<>();


    SlidingTabLayout tabs;
    ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_visitor_info);
        mContext = this;
        Titles = new CharSequence[]{mContext.getResources().getString(R.string.SAccount)};

        mTabName[0] = getString(R.string.userSetting);
        mContext = this;
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing removes this screen, so the new VHome is not stacked above it.
                finish();
                startActivity(new Intent(VVisitorInfo.this, VHome.class));
            }
        });


        // Added before the strip is bound so getIndicatorColor(0) and getDividerColor(0) find an
        // item.
        mTabs.add(new SamplePagerItem(getString(R.string.Updating), Color.BLUE, Color.GRAY));
        onSessionQueryComplete();

        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);

         mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mAppSectionsPagerAdapter);

        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setViewPager(mViewPager);
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor();
            }

        });

        // Registered with this activity as lifecycle owner, so it is active only while the
        // activity is started and is removed when it is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {

                Intent mIntent = new Intent(VVisitorInfo.this, VHome.class);
                startActivity(mIntent);
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);

    }

    /**
     * Called once from onCreate while mSessionColor still holds its default 0, so the first branch
     * runs and the colour comes from the default_session_color resource; the alpha branch applies
     * only when a non-zero colour is already set.
     */
    private void onSessionQueryComplete() {


        if (mSessionColor == 0) {
            mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
        } else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255.0f);
        }

        mIsKeynote = false;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_visitor_info, menu);

        return true;
    }

    /**
     * Returns true for every item, reporting it handled without taking any action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Immutable title plus indicator and divider colours for one tab.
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
     * Inner rather than static because it reads mTabName and writes the enclosing activity's
     * fields.
     */
    public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {


        /**
         * Stores its arguments into the activity's fields, not into fields of the adapter.
         */
        public AppSectionsPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
            super(fm);

            mFragmentManager = fm;
            Titles = mTitles;
            Numboftabs = mNumbOfTabsumb;

        }

        @Override
        public Fragment getItem(int i) {
            // Only position 0 is requested because getCount returns 1; any other index yields
            // null.
            switch (i) {
                case 0:
                    return new VPrefenceSuppurt();
                default:
                    return null;


            }
        }

        @Override
        public int getCount() {
            return mTabName.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Both branches return the single entry, so every position shows the userSetting
            // title.
            switch (position) {
                case 0:
                    return mTabName[0];

                default:
                    return mTabName[0];
            }
        }
    }


}
