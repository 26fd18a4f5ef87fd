/*
 * Shows the RFM data for one customer as tabbed pages under a toolbar titled with the customer's
 * name. onCreate loads the customer whose id arrives in the intent extras. GenerateTabs then
 * creates a tab for each RFM table, customer or account, that holds any rows. GenerateViewPage
 * binds a pager adapter to those tabs. GenerateTabs and the adapter share the tab titles array and
 * the tab count through fields, so GenerateTabs must run first.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garmetix.model.Customer;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.DrawShadowFrameLayout;
import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VCustomerProfileIntent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VRFM extends BaseActivity {
    private static final int MODE_EXPLORE = 0;
    Context mContext;
    boolean mBusy = false;
    Intent intent;
    Customer mCustomer;
    SimpleDateFormat mFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    private int mSessionColor, mMode = MODE_EXPLORE;
    private DrawShadowFrameLayout mDrawShadowFrameLayout;
    Toolbar toolbar = null;
    int Numboftabs = 0;
    FragmentManager mFragmentManager = null;
    /**
     * Sized for four titles; GenerateTabs fills at most the first two slots and leaves the rest
     * null.
     */
    CharSequence Titles[] = new CharSequence[4];
    TextView mTitle;
    TabLayout tabs;
    ViewPager pager;
    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    private List<SamplePagerItem> mTabs = new ArrayList<>();
    VCustomer_RFM VCustomerRFM;
    VAccount_RFM VAccountRFM;

    /**
     * Code is the next free slot in Titles, so titles stay packed from index 0. For example, with
     * an empty customer RFM table but account RFM rows, the account title lands in Titles[0] and
     * Numboftabs ends at 1. With both tables empty no tab is added and the pager gets zero pages.
     */
    public void GenerateTabs() {
        Titles = new CharSequence[4];
        Numboftabs = 0;
        mTabs = new ArrayList<>();
        int Code = 0;
        if (Garmetix.getDaoSession().getCustomerRFMDao().count() > 0) {
            mTabs.add(new SamplePagerItem(getString(R.string.CustomerRFM), Color.GREEN, Color.GRAY));
            Titles[Code] = mContext.getResources().getString(R.string.CustomerRFM);
            Numboftabs++;
            Code++;
        }

        if (Garmetix.getDaoSession().getAccountRFMDao().count() > 0) {
            mTabs.add(new SamplePagerItem(getString(R.string.AccountRFM), Color.BLUE, Color.GRAY));
            Titles[Code] = mContext.getResources().getString(R.string.AccountRFM);
            Numboftabs++;
        }
    }

    /**
     * A null result means the layout has no action bar toolbar.
     */
    public Toolbar getActionBarToolbar(Toolbar mToolbar) {
        if (mToolbar == null) {
            mToolbar = findViewById(R.id.toolbar_actionbar);
            if (mToolbar != null) {
                setSupportActionBar(mToolbar);
            }
        }
        return mToolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_home);
        mContext = this;
        VLockScreen.CRASHCALENDAR = true;
        VLockScreen.CRASHVISIT = true;
        VLockScreen.CRASHORDER = true;
        VLockScreen.CRASHUPDATE = true;
        VLockScreen.CRASHPETTY = true;
        mDrawShadowFrameLayout = findViewById(R.id.main_content);
        // mContext must already be set, because this call reads a color resource through it.
        onSessionQueryComplete();
        Bundle extras = getIntent().getExtras();
        // getLong returns 0 when the id is absent, so a missing or non-positive id leaves
        // mCustomer null. In that case the title is not changed and back just finishes the screen.
        long mCustmerId = extras.getLong(Parameters.CUSTOMERID);
        if (mCustmerId > 0)
            mCustomer = Garmetix.getDaoSession().getCustomerDao().load(mCustmerId);
        toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> backPressedHandler());
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setTypeface(FontGarmetix.getBobyFont(mContext));
        // getDimension returns pixels while setTextSize(float) takes sp, so dividing by density
        // converts back. For example, an 18dp resource at density 2.0 gives 36px, and 36 / 2 sets
        // 18.
        mTitle.setTextSize(mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
        if (mCustomer != null && mCustomer.getName() != null) {
            mTitle.setText(mCustomer.getName());
        }
        // The adapter built in GenerateViewPage reads the Titles and Numboftabs that GenerateTabs
        // has just filled, so this order is required.
        GenerateTabs();
        GenerateViewPage();
    }

    public void GenerateViewPage() {
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager = findViewById(R.id.pager);
        pager.setAdapter(mAppSectionsPagerAdapter);
        // With at most two pages, a limit of four keeps every page's fragment alive while the user
        // switches tabs.
        pager.setOffscreenPageLimit(4);
        mAppSectionsPagerAdapter.notifyDataSetChanged();
        tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        // setupWithViewPager creates one tab per adapter page, so this loop gives every tab a
        // custom text view in the body font.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.custome_textview, null);
            view.setTypeface(FontGarmetix.getBobyFont(mContext));
            tabs.getTabAt(i).setCustomView(view);
        }
    }

    @Override
    protected int getSelfNavDrawerItem() {
        // mMode is only ever MODE_EXPLORE in this class, so this returns 25.
        return mMode == MODE_EXPLORE ? 25 : -1;
    }

    @Override
    protected void onActionBarAutoShowOrHide(boolean shown) {
        super.onActionBarAutoShowOrHide(shown);
        // Uses mDrawShadowFrameLayout, which onStop clears and onRestart looks up again.
        mDrawShadowFrameLayout.setShadowVisible(shown, shown);
    }

    @Override
    public Intent getParentActivityIntent() {
        return new Intent(VRFM.this, VHome.class);
    }

    private void onSessionQueryComplete() {
        // mSessionColor is still 0 on the first call, so the default session color resource is
        // used; a nonzero color is made fully opaque instead.
        if (mSessionColor == 0) {
            mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
        } else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255.0F);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_aboutus, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection is reported as handled, with no further action.
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mDrawShadowFrameLayout = null;
        mMode = MODE_EXPLORE;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The shadow layout released in onStop is looked up again when the screen returns.
        mDrawShadowFrameLayout = findViewById(R.id.main_content);
    }

    @Override
    protected void backPressedHandler() {
        // Back opens the profile of the loaded customer; with no customer loaded it just closes
        // the screen.
        if (mCustomer == null) {
            finish();
            return;
        }
        // The profile is started without finishing this activity, so this screen stays beneath it
        // in the back stack.
        VCustomerProfileIntent calendarTask = new VCustomerProfileIntent(mContext, mCustomer.getId(), "CUSTOMER", false, "", 0l, "INIT");
        startActivity(calendarTask);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The constructor writes the titles and count into the outer activity's fields, so the adapter
     * and GenerateTabs work on one shared copy of that state.
     */
    public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {
        public AppSectionsPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
            super(fm);
            mFragmentManager = fm;
            Titles = mTitles;
            Numboftabs = mNumbOfTabsumb;
        }

        @Override
        public Fragment getItem(int position) {
            for (int i = 0; i < Numboftabs; i++) {
                if (Titles[position] != null && Titles[position].equals(mContext.getResources().getString(R.string.CustomerRFM))) {
                    VCustomerRFM = new VCustomer_RFM(mCustomer);
                    return VCustomerRFM;
                } else if (Titles[position] != null && Titles[position].equals(mContext.getResources().getString(R.string.AccountRFM))) {
                    VAccountRFM = new VAccount_RFM(mCustomer);
                    return VAccountRFM;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return Numboftabs;
        }

        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }
    }

    /**
     * Immutable tab description holding a title plus indicator and divider colors; GenerateTabs
     * adds one to mTabs per shown tab.
     */
    static class SamplePagerItem {
        private final CharSequence mTitle;
        private final int mIndicatorColor;
        private final int mDividerColor;

        SamplePagerItem(CharSequence mTitle, int mIndicatorColor, int mDividerColor) {
            this.mTitle = mTitle;
            this.mIndicatorColor = mIndicatorColor;
            this.mDividerColor = mDividerColor;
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
}
