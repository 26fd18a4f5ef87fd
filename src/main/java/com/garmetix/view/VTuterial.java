/*
 * Shows a paged picture tutorial chosen by a "type" extra, then returns to the support screen when
 * the user finishes or backs out. onCreate picks the image list for the type and builds a pager
 * adapter that serves the images in reverse order. It starts the pager on the last page and wires
 * two buttons plus a page listener that keep the buttons' enabled state and label in step with the
 * current page. The type and previous-step values come from the launching intent on first start
 * and, after recreation, from the state that onSaveInstanceState writes. Leaving through the
 * finish button, back, HOME, onStop or onDestroy clears the shared VSupport.ErrorTxt.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.SlidingTabLayout;
import com.garmetix.view.intents.VSupportIntent;

import java.util.ArrayList;
import java.util.List;

public class VTuterial extends BaseActivity {

    /**
     * Built once in onCreate, after the type has filled photo_id, so that getItem can index the
     * final image list.
     */
    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    Context mContext = null;
    /**
     * One title per page, all empty, so the tabs show no text; assigned in onCreate and again by
     * the adapter constructor.
     */
    CharSequence[] title_name = null;
    /**
     * Drawable ids in tutorial order; onCreate replaces this list, and page i of the pager shows
     * entry size - (i + 1).
     */
    ArrayList<Integer> photo_id = new ArrayList<Integer>();
    /**
     * Passed unchanged to VSupportIntent whenever the tutorial is left, and saved so it survives
     * recreation.
     */
    public String mBeforeStep = "";
    FragmentManager mFragmentManager = null;
    Button mNext;
    Button mBefore;
    Typeface tf;
    String mType;
    /**
     * Page count; each recognised type sets it equal to photo_id.size(), and it stays 0 when the
     * type matches no branch.
     */
    int Numboftabs = 0;

    /**
     * One entry per page, indexed by tab position in the tab colorizer, so it must hold Numboftabs
     * items.
     */
    private List<SamplePagerItem> mTabs = new ArrayList<SamplePagerItem>();
    ViewPager pager;
    SlidingTabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_tuterial);
        mContext = this;
        tf = FontGarmetix.getBobyFont(this);

        mNext = (Button) findViewById(R.id.next);
        mNext.setTypeface(tf);
        mNext.setText(mContext.getResources().getString(R.string.next));

        // Moves the pager toward page 0, which shows the last image of the list.
        mNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Page 0 is the end of the tutorial, so a press here opens the support screen; the
                // return keeps the pager from being set below 0.
                if (pager.getCurrentItem() == 0) {
                    VSupport.ErrorTxt = "";
                    VSupportIntent intent = new VSupportIntent(mContext, 0L, "",
                            mBeforeStep);
                    startActivity(intent);
                    return;
                }
                // With 3 pages, presses go from page 2 to page 1 and then to page 0, where the
                // label switches to finish.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                if (pager.getCurrentItem() == 0)
                    mNext.setText(mContext.getResources().getString(
                            R.string.finish));

                // After stepping down the pager can no longer be on the last page, so going back
                // is allowed again.
                mBefore.setEnabled(true);
                mBefore.setAlpha(1f);
            }
        });

        mBefore = (Button) findViewById(R.id.before);
        mBefore.setTypeface(tf);
        mBefore.setText(mContext.getResources().getString(R.string.before));
        mBefore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves toward the last page; the guard stops at index size - 1, the first image
                // of the tutorial.
                if (pager.getCurrentItem() == photo_id.size() - 1)
                    return;

                pager.setCurrentItem(pager.getCurrentItem() + 1);

                // With 3 images, a press from page 1 lands on page 2, the last index, so the
                // button is disabled and dimmed to 0.9 alpha.
                if (pager.getCurrentItem() == photo_id.size() - 1) {

                    mBefore.setEnabled(false);
                    mBefore.setAlpha(0.9f);
                }
                mNext.setEnabled(true);
                mNext.setAlpha(1f);

            }
        });

        // A saved state means the activity was recreated, so its values are used instead of the
        // intent extras.
        if (savedInstanceState == null) {
            mType = getIntent().getExtras().getString("type");
            mBeforeStep = getIntent().getExtras().getString(Parameters.BEFORE);
        } else {
            mType = savedInstanceState.getString("type");
            mBeforeStep = savedInstanceState.getString(Parameters.BEFORE);
        }

        photo_id = new ArrayList<Integer>();

        // Each branch sets the images, the page count and one empty title per page, and the count
        // must match the list size because getItem indexes photo_id by page position; for an
        // unmatched type the list stays empty, the count 0 and the titles null.
        if (mType != null && mType.equals("CONTACT")) {
            photo_id.add(R.drawable.contact1);
            photo_id.add(R.drawable.contact2);
            photo_id.add(R.drawable.contact3);
            Numboftabs = 3;
            title_name = new CharSequence[] { "", "", "" };
        } else if (mType != null && mType.equals("CUSTOMER")) {
            photo_id.add(R.drawable.contact1);
            photo_id.add(R.drawable.customer_1);
            photo_id.add(R.drawable.customer_2);
            Numboftabs = 3;
            title_name = new CharSequence[] { "", "", "" };
        } else if (mType != null && mType.equals("CENTER")) {
            photo_id.add(R.drawable.contact1);
            photo_id.add(R.drawable.center_1);
            photo_id.add(R.drawable.center_2);
            Numboftabs = 3;
            title_name = new CharSequence[] { "", "", "" };

        } else if (mType != null && mType.equals("CUSTOMER_TO_CONTACT")) {

            // This branch and the edit and B2B branches below all have four pages.
            photo_id.add(R.drawable.contact1);
            photo_id.add(R.drawable.customer_to_contact_1);
            photo_id.add(R.drawable.customer_to_contact_2);
            photo_id.add(R.drawable.customer_to_contact_3);
            Numboftabs = 4;
            title_name = new CharSequence[] { "", "", "", "" };

        } else if (mType != null && mType.equals("CONTACT_RELATED_B2B1")) {

            photo_id.add(R.drawable.contact1);
            photo_id.add(R.drawable.edit_customer_1);
            photo_id.add(R.drawable.b2b_customer_1);
            photo_id.add(R.drawable.b2b_customer_2);
            Numboftabs = 4;
            title_name = new CharSequence[] { "", "", "", "" };

        } else if (mType != null && mType.equals("CONTACT_RELATED_B2B2")) {

            photo_id.add(R.drawable.contact1);
            photo_id.add(R.drawable.edit_contact_1);
            photo_id.add(R.drawable.b2b_contact_1);
            photo_id.add(R.drawable.b2b_contact_2);
            Numboftabs = 4;
            title_name = new CharSequence[] { "", "", "", "" };

        }

        else if (mType != null && mType.equals("CONTACT EDIT")) {

            photo_id.add(R.drawable.contact1);
            photo_id.add(R.drawable.edit_contact_1);
            photo_id.add(R.drawable.edit_contact_2);
            photo_id.add(R.drawable.edit_contact_3);
            Numboftabs = 4;
            title_name = new CharSequence[] { "", "", "", "" };

        } else if (mType != null && mType.equals("CUSTOMER EDIT")) {
            photo_id.add(R.drawable.contact1);
            photo_id.add(R.drawable.edit_customer_1);
            photo_id.add(R.drawable.edit_customer_2);
            photo_id.add(R.drawable.edit_customer_3);
            Numboftabs = 4;
            title_name = new CharSequence[] { "", "", "", "" };

        } else if (mType != null && mType.equals("UPDATE_INFO")) {

            photo_id.add(R.drawable.stop_1);
            photo_id.add(R.drawable.stop_2);
            photo_id.add(R.drawable.stop_3);
            Numboftabs = 3;
            title_name = new CharSequence[] { "", "", "" };
        }

        else if (mType != null && mType.equals(Parameters.UPDATE)) {

            photo_id.add(R.drawable.update_1);
            photo_id.add(R.drawable.update_2);
            photo_id.add(R.drawable.update_3);
            photo_id.add(R.drawable.update_4);
            Numboftabs = 4;
            title_name = new CharSequence[] { "", "", "", "" };
        }

        else if (mType != null && mType.equals("MIN_OUT")) {
            // The longest tutorial, with six images and six pages.
            photo_id.add(R.drawable.contact1);
            photo_id.add(R.drawable.m_in_out_1);
            photo_id.add(R.drawable.m_in_out_2);
            photo_id.add(R.drawable.m_in_out_3);
            photo_id.add(R.drawable.m_in_out_4);
            photo_id.add(R.drawable.m_in_out_5);
            Numboftabs = 6;
            title_name = new CharSequence[] { "", "", "", "", "", "" };

        }

        else if (mType != null && mType.equals("TASK")) {
            photo_id.add(R.drawable.task_1);
            photo_id.add(R.drawable.task_2);
            photo_id.add(R.drawable.task_3);
            Numboftabs = 3;
            title_name = new CharSequence[] { "", "", "" };
        }

        // The constructor also writes title_name and Numboftabs back onto the activity with the
        // same values.
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(
                getSupportFragmentManager(), title_name, Numboftabs);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setBackgroundColor(Color.WHITE);
        pager.setAdapter(mAppSectionsPagerAdapter);
        // The last page maps to photo_id[0]; with 4 images, page 3 shows index 4 - (3 + 1) = 0, so
        // the tutorial opens on its first image.
        pager.setCurrentItem(photo_id.size() - 1);

        // the pager starts on the last page, so the before button is disabled
        mBefore.setEnabled(false);
        mBefore.setAlpha(0.9f);

        mAppSectionsPagerAdapter.notifyDataSetChanged();

        // Builds one colour entry per page, read by the colorizer below.
        for (int i = 0; i < Numboftabs; i++)
            mTabs.add(new SamplePagerItem(title_name[i], Color.WHITE, Color.WHITE));
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setViewPager(pager);
        // Every tab gets a white indicator and a white divider.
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

        // Repeats the button logic for swipes, so the button states follow the page however it was
        // reached.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the finish page: the label reads finish and stepping back toward
                // earlier images is allowed.
                if (position == 0) {
                    mNext.setText(mContext.getResources().getString(
                            R.string.finish));
                    mBefore.setEnabled(true);
                    mBefore.setAlpha(1f);
                } else if (position == photo_id.size() - 1) {
                    // disable before button
                    mNext.setEnabled(true);
                    mNext.setAlpha(1f);
                    mBefore.setEnabled(false);
                    mBefore.setAlpha(0.9f);

                } else {
                    mNext.setEnabled(true);
                    mNext.setAlpha(1f);
                    mBefore.setEnabled(true);
                    mBefore.setAlpha(1f);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Back leaves the same way the finish button does: the error text is cleared and the support
     * screen opens with the stored previous step.
     */
    @Override
    protected void backPressedHandler() {
        VSupport.ErrorTxt = "";
        VSupportIntent intent = new VSupportIntent(mContext, 0L, "", mBeforeStep);
        startActivity(intent);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_aboutus, menu);
        return true;
    }

    /**
     * Serves one VTuteralItem fragment per page, each showing a single image from photo_id.
     */
    public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {
        public AppSectionsPagerAdapter(FragmentManager fm,
                CharSequence[] title_name, int Numboftab) {
            super(fm);
            mFragmentManager = fm;
            VTuterial.this.title_name = title_name;
            Numboftabs = Numboftab;
        }

        @Override
        public Fragment getItem(int i) {

            // Reverse mapping: with 3 images, page 0 gets index 2 (the last image) and page 2 gets
            // index 0.
            VTuteralItem fragment = new VTuteralItem(photo_id.get(photo_id
                    .size() - (i + 1)));
            return fragment;
        }

        @Override
        public int getCount() {
            // Reads the activity-wide page count, not photo_id.size().
            return Numboftabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title_name[position];
        }
    }

    /**
     * Immutable per-tab holder; the colorizer reads only the two colours.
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
     * The HOME key only clears the error text and is reported as handled; other keys go to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        super.onKeyDown(keyCode, msg);
        if (keyCode == KeyEvent.KEYCODE_HOME) {

            VSupport.ErrorTxt = "";
            return true;
        }

        return super.onKeyDown(keyCode, msg);
    }

    /**
     * Clears the shared error text whenever the activity leaves the screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        VSupport.ErrorTxt = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VSupport.ErrorTxt = "";
    }

    /**
     * Returns the toolbar passed in, or else looks it up in the layout and installs it as the
     * support action bar; it returns null when the layout has no such view.
     */
    public Toolbar getActionBarToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }

    /**
     * resolveAttribute follows references, and a nonzero data value means true; it returns false
     * when the theme is null or the attribute is not defined.
     */
    private boolean shouldBeFloatingWindow() {

        // true when the current theme sets isFloatingWindow
        Resources.Theme theme = this.getTheme();
        TypedValue tv = new TypedValue();
        if (theme != null
                && theme.resolveAttribute(R.attr.isFloatingWindow, tv, true))
            return tv.data != 0;
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // save data before rotating
        super.onSaveInstanceState(outState);
        // These keys match those read in onCreate's restore branch.
        outState.putString("type", mType);
        outState.putString(Parameters.BEFORE, mBeforeStep);
    }

}
