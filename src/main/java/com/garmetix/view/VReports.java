/*
 * Shows a reports screen whose pages are report fragments in a ViewPager with a TabLayout strip.
 * On creation it sets up the toolbar and title, then GenerateTabs decides which report titles to
 * show from DAO row counts, ACL permissions and a capacity flag. GenerateViewPage then hands those
 * titles and their count to the inner pager adapter, which builds each page's fragment by matching
 * its title against resource strings. Titles and Numboftabs are activity fields shared by
 * GenerateTabs, GenerateViewPage and the adapter, so the tab list must be built before the pager
 * is created.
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
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garmetix.model.Capacity;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.WatcherDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.DrawShadowFrameLayout;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VHomeIntent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search callbacks below consume every query event without acting on it, and the toolbar's
 * navigation button goes to the home screen.
 */
public class VReports extends BaseActivity implements SearchView.OnQueryTextListener{
    Context mContext;
    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    /**
     * Each of these fields holds the fragment that getItem most recently created for its report;
     * every getItem call assigns a fresh instance.
     */
    VReports_Sales_distruvition VHome_sales_distruvition;
    VReports_Sales Vhome_sales;
    VReportKpi vReportKpi;
    VReport_Task vReport_task;
    VReportContact vReportContact;
    VReports_Visit VReports_visit;
    Vhome_Visit_index vhome_visit_index;
    VReports_Order vReports_order;
    VReports_BirthDay vReports_birthDay;
    boolean mBusy = false;
    SimpleDateFormat mFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    private static final int MODE_EXPLORE = 0;
    /**
     * mMode is only ever set to MODE_EXPLORE, both here and in onStop, so getSelfNavDrawerItem
     * returns 25.
     */
    private int mMode = MODE_EXPLORE;
    Toolbar toolbar = null;
    /**
     * Number of filled entries at the start of Titles; the adapter reports it as the page count.
     */
    int Numboftabs = 0 ;
    ViewPager pager ;
    TextView mTitle;
    FragmentManager mFragmentManager = null;
    VReports_transfer_warehouse vReports_transfer_warehouse;
    VReports_transfer_remain vReports_transfer_remain;
    VReports_remain_user vReports_remain_user;
    VReports_remain_sample vReports_remain_sample;

    TabLayout tabs;

    CharSequence Titles[] =new CharSequence[9];// Titles of the tabs, passed to the pager adapter

    /**
     * Built alongside Titles with one item per tab, each holding a title and two colors; the pager
     * adapter reads only Titles.
     */
    private List<SamplePagerItem> mTabs = new ArrayList<>();

    private DrawShadowFrameLayout mDrawShadowFrameLayout;

    public void GenerateTabs()
    {
        // Titles, the counter and mTabs are reset so a repeated call rebuilds the tab list from
        // scratch and does not append to the old one. It has room for all 13 tabs below.
        Titles = new CharSequence[13];
        Numboftabs=0;
        int index = 0;
        mTabs = new ArrayList<>();
        // Each optional block adds its tab only when its table has at least one row. Titles
        // therefore fills from index 0 without gaps, and index equals Numboftabs after every
        // block.
        if ( Garmetix.getDaoSession().getCustomerRFMDao().count()>0 ){
            mTabs.add(new SamplePagerItem(getString(R.string.CustomerRFM),Color.GREEN, Color.GRAY));
            Titles[index]= mContext.getResources().getString(R.string.CustomerRFM);
            Numboftabs++;
            index++;
        }

        if (  Garmetix.getDaoSession().getAccountRFMDao().count()>0 ) {
            mTabs.add(new SamplePagerItem(getString(R.string.AccountRFM), Color.BLUE, Color.GRAY));
            Titles[index]= mContext.getResources().getString(R.string.AccountRFM);
            Numboftabs++;
            index++;
        }

        if ( Garmetix.getDaoSession().getVisitDao().count()>0 ){
            mTabs.add(new SamplePagerItem( getString(R.string.reports_visit), Color.GRAY, Color.GRAY));
            Titles[index]= mContext.getResources().getString(R.string.reports_visit);
            Numboftabs++;
            index++;
        }

        if (  Garmetix.getDaoSession().getWebsysOrderDao().count()>0 ) {
            mTabs.add(new SamplePagerItem(getString(R.string.order), Color.GRAY, Color.GRAY));
            Titles[index]= mContext.getResources().getString(R.string.order);
            Numboftabs++;
            index++;
        }

        // Stock-swap data adds three tabs at once, writing index, index+1 and index+2 before
        // advancing by three. For example, if only the CustomerRFM and visit tabs came before,
        // index is 2, slots 2 to 4 are filled and index becomes 5.
        if ( Garmetix.getDaoSession().getSwapStockDao().count() > 0 ){
            mTabs.add(new SamplePagerItem( getString(R.string.transfer_warehouse), Color.GRAY, Color.GRAY));
            Titles[index]= mContext.getResources().getString(R.string.transfer_warehouse);
            Numboftabs++;
            mTabs.add(new SamplePagerItem(getString(R.string.monde_product)+" "+getString(R.string.Customer), Color.GRAY, Color.GRAY));
            Titles[index+1] = mContext.getResources().getString(R.string.monde_product)+" "+mContext.getResources().getString(R.string.Customer);
            Numboftabs++;
            mTabs.add(new SamplePagerItem(getString(R.string.monde_product)+" "+getString(R.string.user), Color.GRAY, Color.GRAY));
            Titles[index+2] = mContext.getResources().getString(R.string.monde_product)+" "+mContext.getResources().getString(R.string.user);
            Numboftabs++;
            index=index+3;
        }



        // This tab needs MInOut rows and create permission on MIN_OUT; its Titles entry ends with
        // the Instance string, which is the title getItem maps to VReports_remain_sample.
        if ( Garmetix.getDaoSession().getMInOutDao().count()>0
                && ACLUtil.getACL(mContext).isCreatable("MIN_OUT")
                ){
            mTabs.add(new SamplePagerItem(getString(R.string.monde_product) + " " + getString(R.string.Customer), Color.GRAY, Color.GRAY));
            Titles[index] = mContext.getResources().getString(R.string.monde_product)+" "+mContext.getResources().getString(R.string.Instance);
            Numboftabs++;
            index++;
        }
        WatcherDao watcherDao = Garmetix.getDaoSession().getWatcherDao();
        // The KPI and contact-coverage tabs below both need this capacity to be true and at least
        // one watcher row.
        boolean capacity_show_visit_KPI = DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse( Capacity.capacity_show_visit_KPI);

        if ( capacity_show_visit_KPI && watcherDao.count() > 0 ) {
            mTabs.add(new SamplePagerItem(getString(R.string.visit_chart_kpi), Color.MAGENTA, Color.GRAY));
            Titles[index] = mContext.getResources().getString(R.string.visit_chart_kpi);
            Numboftabs++;
            index++;
        }

        if ( capacity_show_visit_KPI && watcherDao.count() > 0 ) {
            mTabs.add(new SamplePagerItem(getString(R.string.coverage_contact), Color.MAGENTA, Color.GRAY));
            Titles[index] = mContext.getResources().getString(R.string.coverage_contact);
            Numboftabs++;
            index++;
        }


        if (  Garmetix.getDaoSession().getKpiPeriodDao().count() >0 ) {
            mTabs.add(new SamplePagerItem(getString(R.string.visit_index), Color.MAGENTA, Color.GRAY));
            Titles[index] = mContext.getResources().getString(R.string.visit_index);
            Numboftabs++;
            index++;
        }

        // The task report needs task rows and edit permission on TASK.
        if (  Garmetix.getDaoSession().getTaskDao().count() > 0  && ACLUtil.getACL(mContext).isEditable( "TASK" )  ) {
            mTabs.add(new SamplePagerItem(getString(R.string.Task), Color.MAGENTA, Color.GRAY));
            Titles[index] = mContext.getResources().getString(R.string.Task);
            Numboftabs++;
            index++;
        }
        // The birthday report is always added last, so the pager always has at least one page. If
        // every condition holds, 2+1+1+3+1+2+1+1+1 = 13 tabs fill the array exactly.
        mTabs.add(new SamplePagerItem(getString(R.string.report_birth) , Color.BLUE, Color.GRAY));
        Titles[index]= mContext.getResources().getString(R.string.report_birth);
        Numboftabs++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

        setContentView(R.layout.activity_home);
        mContext = this;
        VLockScreen.CRASHCALENDAR=true;
        VLockScreen.CRASHVISIT=true;
        VLockScreen.CRASHORDER=true;
        VLockScreen.CRASHUPDATE=true;
        VLockScreen.CRASHPETTY=true;



        mDrawShadowFrameLayout = (DrawShadowFrameLayout)
                findViewById(R.id.main_content);

        // On the first creation mSessionColor is still 0, so this loads the default session color.
        onSessionQueryComplete();

        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> backPressedHandler());

        mTitle = (TextView) toolbar
                .findViewById(R.id.toolbar_title);

        mTitle.setTypeface(FontGarmetix.getBobyFont(mContext));
        // getDimension returns pixels, while the one-argument setTextSize takes scaled pixels.
        // Dividing by the display density converts the value back so the dimension is not scaled
        // twice.
        mTitle.setTextSize(mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
        mTitle.setText( mContext.getResources().getString(R.string.reports));

        // GenerateTabs must come first because the adapter constructor takes Titles and Numboftabs
        // as they are at that moment. The tabs field used just below is only assigned inside
        // GenerateViewPage.
        GenerateTabs();
        GenerateViewPage();

        // Any default language code containing "fa" lays the tab strip out right to left; all
        // others use left to right.
        if (Locale.getDefault().getLanguage().contains("fa")) {
            tabs.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        } else {
            tabs.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }



    }

    /**
     * Returns the passed toolbar unchanged when it is non-null. Otherwise it looks the toolbar up
     * in the layout and installs it as the support action bar, and returns null if the layout has
     * none.
     */
    public Toolbar getActionBarToolbar(Toolbar mActionBarToolbar) {
        if (mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (mActionBarToolbar != null) {
                setSupportActionBar(mActionBarToolbar);
            }
        }
        return mActionBarToolbar;
    }

    public void GenerateViewPage()
    {
        // This is the Adapter being set to ViewPager
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mAppSectionsPagerAdapter);
        // Keeps up to three pages on each side of the current one alive. With
        // FragmentStatePagerAdapter, pages further away are destroyed and later rebuilt through
        // getItem.
        pager.setOffscreenPageLimit(3);
        mAppSectionsPagerAdapter.notifyDataSetChanged();


        // Assiging the Sliding Tab Layout View
        tabs = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, titled from getPageTitle. The loop
        // then gives each of those tabs an inflated TextView with the app's body font.
        tabs.setupWithViewPager(pager);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                //This gets the tab at the specified index.
                //If you're using a TabLayout to provide the tabs for a ViewPager,
                // it is important to use this method to access the tabs
                TextView textView = (TextView)LayoutInflater.from(this).inflate(R.layout.custome_textview, null);
                textView.setTypeface(FontGarmetix.getBobyFont(mContext));
                tabs.getTabAt(i).setCustomView(textView);
            }


    }



    @Override
    protected int getSelfNavDrawerItem() {
        // Returns the drawer item id 25 while in explore mode and -1 in any other mode.
        return mMode == MODE_EXPLORE ? 25 : -1;
    }

    @Override
    protected void onActionBarAutoShowOrHide(boolean shown) {
        super.onActionBarAutoShowOrHide(shown);
        // The toolbar shadow is shown or hidden together with the action bar. This relies on
        // mDrawShadowFrameLayout, which onStop clears and onRestart looks up again.
        mDrawShadowFrameLayout.setShadowVisible(shown, shown);
    }

    @Override
    public Intent getParentActivityIntent() {
        return new Intent(this, VHome.class);
    }

    private int mSessionColor;

    private void onSessionQueryComplete() {

        // A zero color means none has been set yet; otherwise the existing color is passed through
        // setColorAlpha with 255.
        if (mSessionColor == 0) {
            mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
        } else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_order, menu);
        // Always true, so the inflated order menu is displayed.
        return 1 > 0;


    }


    @Override
    public void onStop() {
        super.onStop();
        // Drops the shadow layout reference while the screen is stopped and returns the mode to
        // explore.
        mDrawShadowFrameLayout = null;
        mMode = MODE_EXPLORE;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The shadow layout released in onStop is looked up again when the screen returns.
        mDrawShadowFrameLayout = (DrawShadowFrameLayout) findViewById(R.id.main_content);
    }

    @Override
    protected void backPressedHandler(){
        // Starts a new home activity; this activity is not finished here.
        startActivity(new VHomeIntent(mContext));
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports every menu item as handled without acting on any of them.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }


    /**
     * Pager adapter that returns the fragment matching each tab title.
     */
    public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Besides building the adapter, this writes the given titles and count back into the
         * activity's Titles and Numboftabs fields and stores the fragment manager in
         * mFragmentManager.
         */
        public AppSectionsPagerAdapter(FragmentManager fm , CharSequence Title[],int mNumboftabsNumb) {
            super(fm);
            mFragmentManager = fm;
            Titles = Title;
            Numboftabs = mNumboftabsNumb;

        }

        /**
         * The title at position i is compared with each report's resource string, and the first
         * match creates and returns a new fragment. For example, if AccountRFM is the only RFM
         * table with rows, Titles[0] is the AccountRFM string and getItem(0) returns a
         * VReports_Sales_distruvition. A title matching none of the strings returns null.
         */
        @Override
        public Fragment getItem(int i) {
            // The fragment is chosen by comparing the tab title with the known report titles
            for (int j = 0; j < Numboftabs; j++) {
                if ( Titles[i]!=null && Titles[i].equals(mContext.getResources().getString(R.string.CustomerRFM)) ) {
                    Vhome_sales = new VReports_Sales();
                    return Vhome_sales;
                }
                if ( Titles[i]!=null && Titles[i].equals(mContext.getResources().getString(R.string.AccountRFM)) ) {
                    VHome_sales_distruvition = new VReports_Sales_distruvition();
                    return VHome_sales_distruvition;
                }
                if ( Titles[i]!=null && Titles[i].equals(mContext.getResources().getString(R.string.reports_visit)) ) {
                    VReports_visit = new VReports_Visit();
                    return VReports_visit;
                }
                if ( Titles[i]!=null && Titles[i].equals(mContext.getResources().getString(R.string.visit_chart_kpi)) ) {
                    vhome_visit_index = new Vhome_Visit_index();
                    return vhome_visit_index;
                }
                if (Titles[i]!=null && Titles[i].equals(mContext.getResources().getString(R.string.visit_index))) {
                    vReportKpi = new VReportKpi();
                    return vReportKpi;
                }
                if (Titles[i]!=null && Titles[i].equals(mContext.getResources().getString(R.string.coverage_contact))) {
                    vReportContact = new VReportContact();
                    return vReportContact;
                }
                if (Titles[i]!=null && Titles[i].equals(mContext.getResources().getString(R.string.order))) {
                    vReports_order = new VReports_Order();
                    return vReports_order;
                }
                if (Titles[i]!=null && Titles[i].equals(mContext.getResources().getString(R.string.Task))) {
                    vReport_task = new VReport_Task();
                    return vReport_task;
                }
                if (Titles[i]!=null && Titles[i].equals(mContext.getResources().getString(R.string.report_birth))) {
                    vReports_birthDay = new VReports_BirthDay();
                    return vReports_birthDay;
                }
                if (Titles[i]!=null && Titles[i].equals(mContext.getResources().getString(R.string.transfer_warehouse))) {
                    vReports_transfer_warehouse = new VReports_transfer_warehouse();
                    return vReports_transfer_warehouse;
                }
                // The three composed titles must be built exactly as in GenerateTabs: the
                // monde_product string, one space, then Customer, user or Instance. Otherwise no
                // branch matches.
                if (Titles[i]!=null && Titles[i].equals(mContext.getResources().getString(R.string.monde_product)+" "+mContext.getResources().getString(R.string.Customer))) {
                    vReports_transfer_remain = new VReports_transfer_remain();
                    return vReports_transfer_remain;
                }
                if (Titles[i]!=null && Titles[i].equals(mContext.getResources().getString(R.string.monde_product)+" "+mContext.getResources().getString(R.string.user))) {
                    vReports_remain_user = new VReports_remain_user();
                    return vReports_remain_user;
                }
                if (Titles[i]!=null && Titles[i].equals(mContext.getResources().getString(R.string.monde_product)+" "+mContext.getResources().getString(R.string.Instance))) {
                    vReports_remain_sample = new VReports_remain_sample();
                    return vReports_remain_sample;
                }
            }

            return null;
        }

        @Override
        public int getCount() {
            // Uses the count set when the adapter was built or by the last GenerateTabs call.
            return Numboftabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Reads Titles directly, so it returns whatever titles the activity field currently
            // holds.
            return Titles[position];
        }


    }

    /**
     * Immutable holder pairing a tab title with its indicator and divider colors, set once in the
     * constructor.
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

        /**
         * @return the title which represents this tab
         */
        CharSequence getTitle() {
            return mTitle;
        }

        /**
         * @return the color to be used for the tab indicator
         */
        int getIndicatorColor() {
            return mIndicatorColor;
        }

        /**
         * @return the color to be used for the tab divider
         */
        int getDividerColor() {
            return mDividerColor;
        }
    }


}
