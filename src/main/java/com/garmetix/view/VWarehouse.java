/*
 * Hosts three warehouse product lists in tabs for one visit, one fragment type per tab, under a
 * toolbar titled with the visit's customer name. onCreate reads visit, contact and customer ids
 * from the launch intent or, on recreation, from the saved bundle, and must call generate_tab
 * before GenerateViewPage, since the adapter is built from the Titles array and tab count that
 * generate_tab fills. The adapter picks each fragment by matching its tab title against string
 * resources and keeps the created instances in vGet, vsell and vRemain, which changeNotify uses to
 * reload the sell list. Once the pager is set up, the visit and its customer are loaded through
 * the DAO session to set the title.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garmetix.model.Customer;
import com.garmetix.model.Visit;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;

import java.util.ArrayList;
import java.util.List;

public class VWarehouse extends AppCompatActivity implements SearchView.OnQueryTextListener {


    FragmentManager mFragmentManager = null;
    Context mContext;
    VWarehouseGetOnSearch vGet;
    VWarehouseSellOnSearch vsell;
    VWarehouseRemainOnSearch vRemain;
    /**
     * Filled with the three tab titles by generate_tab; getItem compares these strings to
     * resources, so a title that matches no resource gives its tab no fragment.
     */
    CharSequence[] Titles = new CharSequence[3];
    /**
     * Page count for the adapter; generate_tab resets it to 0 and counts up to 3.
     */
    int Numboftabs = 1;
    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    Toolbar toolbar = null;
    String mSearchText = null;
    ViewPager pager;
    Typeface tf;
    public int mTextSize;
    public int mTextSizeLabel;
    /**
     * Stays 0 when the intent carries no extras, and that 0 is then passed to the fragments and
     * used for the visit lookup.
     */
    long mCustomer_id = 0;

    long mVisitID = 0;
    long mContactId = 0;
    long mSourceId = 0;
    String mSourceType = "";
    boolean mReadOnly = false;
    TabLayout tabs;
    private List<SamplePagerItem> mTabs = new ArrayList<>();
    TextView mTitle;
    String mTitleString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_warehouse);
        mContext = this;
        BaseActivity.setLocaleOnConfigureChange(this);
        tf = FontGarmetix.getBobyFont(Garmetix.getAppContext());
        // Divides a pixel dimension by the screen density to get back a dp number: 32px on a
        // density of 2.0 gives 16, which setTextSize then treats as sp.
        mTextSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
        mTextSizeLabel = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);


        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the arrow through the back dispatcher so it acts like the system back
                // action.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        int sizeTitle = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
        mTitle.setTextSize(sizeTitle);
        mTitle.setTypeface(tf);



        // A fresh launch takes the ids from the intent extras, and a recreated activity takes them
        // from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                mVisitID = getIntent().getExtras().getLong(Parameters.VISIT_ID);
                mContactId = getIntent().getExtras().getLong(Parameters.CONTACTID);
                mCustomer_id = getIntent().getExtras().getLong(Parameters.CUSTOMERID);

            }
        } else {
            mVisitID = savedInstanceState.getLong(Parameters.VISIT_ID);
            mContactId = savedInstanceState.getLong(Parameters.CONTACTID);
            mCustomer_id = savedInstanceState.getLong(Parameters.CUSTOMERID);


        }

        // These reads sit outside the savedInstanceState check and always use the launch intent,
        // and are skipped when it carries no extras; the saved "id", "type" and
        // read-only values are never read back.
        if (getIntent().getExtras() != null) {
            mReadOnly = getIntent().getExtras().getBoolean(Parameters.READONLY);
            mSourceId = getIntent().getExtras().getLong("id");
            mSourceType = getIntent().getExtras().getString("type");
        }

        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        // Runs after the ids are set, since the adapter passes mCustomer_id, mContactId, mVisitID
        // and mReadOnly to each fragment it creates.
        generate_tab();
        GenerateViewPage();
        // The title is set only when both the visit and its customer id are present.
        Visit mVisit = Garmetix.getDaoSession().getVisitDao().load(mVisitID);
        if (mVisit != null)
            if (mVisit.getCustomer_id() != null) {
                Customer mCustomer = Garmetix.getDaoSession().getCustomerDao().load(mVisit.getCustomer_id());
                if (mCustomer != null)
                    mTitleString = mCustomer.getName();

                // Runs whenever the visit has a customer id, even if the customer row is missing;
                // mTitleString then keeps its earlier value, null on a first run.
                mTitle.setText(mTitleString);
                mTitle.setTextColor(Color.WHITE);
                mTitle.setTextSize(mTextSizeLabel);
                mTitle.setPadding(16, 16, 16, 16);
            }


    }


    /**
     * Returns the passed toolbar unchanged if non-null; otherwise it looks up toolbar_actionbar,
     * installs it as the action bar when found, and returns that result, which may be null.
     */
    public Toolbar getActionBarToolbar(Toolbar tooBar) {
        if (tooBar == null) {
            tooBar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (tooBar != null) {
                setSupportActionBar(tooBar);
            }
        }
        return tooBar;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_vvisit, menu);
        // Hides and disables the profile-contact and refresh actions, so only the other entries of
        // menu_vvisit appear.
        MenuItem itemProfileContact = menu.findItem(R.id.edit_profile_contact);
        itemProfileContact.setEnabled(false);
        itemProfileContact.setVisible(false);

        MenuItem item = menu.findItem(R.id.refresh_outbox);
        item.setEnabled(false);
        item.setVisible(false);


        return true;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(Parameters.READONLY, mReadOnly);
        outState.putLong(Parameters.VISIT_ID, mVisitID);
        outState.putLong(Parameters.CONTACTID, mContactId);
        outState.putLong(Parameters.CUSTOMERID, mCustomer_id);
        outState.putLong("id", mSourceId);
        outState.putString("type", mSourceType);
    }


    public void generate_tab() {
        // Rebuilds all three collections from scratch, so a repeat call starts again at slot 0
        // instead of appending to the fixed three-slot Titles array.
        Titles = new CharSequence[3];
        Numboftabs = 0;
        mTabs = new ArrayList<>();
        // Each step adds a colour item, fills the matching title slot and bumps the count, so
        // mTabs, Titles and Numboftabs all end at length 3.
        mTabs.add(new SamplePagerItem(getString(R.string.earn_product), Color.GREEN, Color.GRAY));
        Titles[0] = mContext.getResources().getString(R.string.earn_product);
        Numboftabs++;
        mTabs.add(new SamplePagerItem(getString(R.string.present_product), Color.GREEN, Color.GRAY));
        Titles[1] = mContext.getResources().getString(R.string.present_product);
        Numboftabs++;
        mTabs.add(new SamplePagerItem(getString(R.string.monde_product), Color.GREEN, Color.GRAY));
        Titles[2] = mContext.getResources().getString(R.string.monde_product);
        Numboftabs++;


    }

    /**
     * Restarts the sell fragment's product loader and forces a load; does nothing until getItem
     * has created that fragment.
     */
    public void changeNotify() {
        if (vsell != null)
            getSupportLoaderManager().restartLoader(VWarehouseSellOnSearch.lOADER_PRODUCT, null, vsell).forceLoad();
    }


    public void GenerateViewPage() {
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mAppSectionsPagerAdapter);
        // With three pages, a limit of 3 keeps every page within range from any position, so no
        // created page is destroyed while swiping.
        pager.setOffscreenPageLimit(3);
        mAppSectionsPagerAdapter.notifyDataSetChanged();
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        // Runs after setupWithViewPager, which creates one tab per page, so getTabCount is 3 here
        // and getTabAt returns a tab for each index.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.custome_textview_visit, null);
            tv.setTypeface(FontGarmetix.getBobyFont(mContext));
            tabs.getTabAt(i).setCustomView(tv);


        }


    }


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
     * Inner so it can read the ids and read-only flag and store the fragments it creates in the
     * activity's fields.
     */
    public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {


        /**
         * Writes through to the activity's Titles and Numboftabs, which getCount and getPageTitle
         * then read.
         */
        public AppSectionsPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
            super(fm);

            mFragmentManager = fm;
            Titles = mTitles;
            Numboftabs = mNumbOfTabsumb;

        }

        @Override
        public Fragment getItem(int i) {
            // The branch chosen depends only on Titles[i]: for example Titles[1] equals
            // present_product, so page 1 gets a new VWarehouseSellOnSearch, also saved in vsell.
            // If the title matches none of the three resources, null is returned.
            for (int j = 0; j < Numboftabs; j++) {
                if (Titles[i] != null && Titles[i].equals(mContext.getResources().getString(R.string.earn_product))) {
                    vGet = new VWarehouseGetOnSearch(mCustomer_id, mContactId, mVisitID,
                            VWarehouse.this, mReadOnly);
                    return vGet;
                } else if (Titles[i] != null && Titles[i].equals(mContext.getResources().getString(R.string.present_product))) {
                    vsell = new VWarehouseSellOnSearch(mCustomer_id, mContactId, mVisitID
                            , VWarehouse.this, mReadOnly);

                    return vsell;
                } else if (Titles[i] != null && Titles[i].equals(mContext.getResources().getString(R.string.monde_product))) {
                    vRemain = new VWarehouseRemainOnSearch(mCustomer_id,
                            mContactId, mVisitID, VWarehouse.this, mReadOnly);

                    return vRemain;
                }
            }
            return null;


        }


        @Override
        public int getCount() {
            // Equals the filled length of Titles, 3, so getPageTitle stays inside the array.
            return Numboftabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {


        return true;
    }
}
