/*
 * Pages through the product specs that match three category ids and a filter text, one product per
 * page. A loader runs the query, and onLoadFinished passes the cursor to init. init collects the
 * product ids, builds the pager adapter and tab strip, and jumps to the product that was asked
 * for. The inner adapter reads and writes the outer fields title, Numboftabs and mArrayListID,
 * which init keeps in step with the cursor. Back returns to the order screen with the same
 * categories and filter, and the saved state keeps enough to reopen at the current product.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.garmetix.model.DataLoaderProductGallery;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.WebsysOrder;
import com.garmetix.order.OrderTabListener;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.SlidingTabLayout;
import com.garmetix.view.intents.VOrderIntent;

import java.util.ArrayList;
import java.util.List;

public class VGalleryView extends BaseActivity implements
        OrderTabListener, 	LoaderManager.LoaderCallbacks<Cursor> {
    AppSectionsPagerAdapter mAppSectionsPagerAdapter = null;
    FragmentManager mFragmentManager = null;
    Toolbar toolbar;
    /**
     * Loader id shared by initLoader here and by onCreateLoader, which ignores it.
     */
    public static int lOADER_PRODUCT = 0;
    SlidingTabLayout tabs;
    protected RelativeLayout mloadingspinner;
    int Numboftabs = 0;
    private List<SamplePagerItem> mTabs = new ArrayList<SamplePagerItem>();
    ViewPager pager;
    /**
     * Filled only when restoring, from the fragments the fragment manager brought back.
     */
    VGalleryViewItem[] fragment = null;
    CharSequence[] title = null;
    long Cat1ID = 0, Cat2ID = 0, Cat3ID = 0;
    ArrayList<Long> mArrayListID = new ArrayList<Long>();
    boolean mReadOnly = false;
    long mOrderId = 0;
    /**
     * CurrentId is the product id to open. CurrentIndex is its page position, found in init, and
     * stays 0 when the id is not in the results.
     */
    long CurrentId = 0;
    int CurrentIndex = 0;
    String mFilterText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        mContext = this;
        mloadingspinner = (RelativeLayout) findViewById(R.id.progressBar1);

        boolean isFloatingWindow = shouldBeFloatingWindow();
        toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(
                isFloatingWindow ? R.drawable.ic_ab_close : R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressedHandler();
                finish();
            }
        });
        TextView mLabel = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (mLabel != null) {
            mLabel.setTypeface(FontGarmetix.getBobyFont(mContext));
            mLabel.setText(mContext.getResources().getString(R.string.SGALLERY));
        }
        // On first start all values come from the intent extras, which must be present. When
        // restoring, the values come from the saved state, including CurrentId, so the pager
        // reopens at the product that was being viewed.
        if (savedInstanceState == null) {
            Cat1ID = getIntent().getExtras().getLong(Parameters.Cat1ID);
            Cat2ID = getIntent().getExtras().getLong(Parameters.Cat2ID);
            Cat3ID = getIntent().getExtras().getLong(Parameters.Cat3ID);
            mFilterText = getIntent().getExtras().getString(Parameters.FILTER);
            mOrderId = getIntent().getExtras().getLong(Parameters.ORDERID);
            CurrentId=getIntent().getExtras().getLong(Parameters.PRODUCT);
        } else {
            Cat1ID = savedInstanceState.getLong(Parameters.Cat1ID);
            Cat2ID = savedInstanceState.getLong(Parameters.Cat2ID);
            Cat3ID = savedInstanceState.getLong(Parameters.Cat3ID);
            mOrderId = savedInstanceState.getLong(Parameters.ORDERID);
            mFilterText = savedInstanceState.getString(Parameters.FILTER);
            CurrentId = savedInstanceState.getLong(Parameters.PRODUCT);
        }

        // forceLoad starts a fresh query even when the loader already exists, so every creation,
        // including a restore, triggers a new load.
        getSupportLoaderManager().initLoader(lOADER_PRODUCT, null, this)
                .forceLoad();
        if (savedInstanceState!=null ) {
            if (getSupportFragmentManager().getFragments()!=null && getSupportFragmentManager().getFragments().size() > 0) {
                // The array is sized to every restored fragment. Slots whose fragment is not a
                // VGalleryViewItem stay null, so indexes match the manager's list.
                fragment = new VGalleryViewItem[getSupportFragmentManager().getFragments().size()];
                for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                    if (getSupportFragmentManager().getFragments().get(i) instanceof VGalleryViewItem) {
                        fragment[i]= (VGalleryViewItem) getSupportFragmentManager().getFragments().get(i);
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery_view, menu);
        return true;
    }

    @Override
    public Intent getParentActivityIntent() {
        // Up navigation from this screen targets the home activity.
        return new Intent(this, VHome.class);
    }


    /**
     * Returns true if this is a floating window.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        if (theme == null) {
            return false;
        }
        TypedValue outValue = new TypedValue();
        return theme.resolveAttribute(R.attr.isFloatingWindow, outValue, true)
                && outValue.data != 0;
    }

    public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The constructor writes title and Numboftabs on the enclosing activity, so getCount and
         * getPageTitle read the values init just computed.
         */
        public AppSectionsPagerAdapter(FragmentManager fm, CharSequence[] mTitle, int numberOfTabs) {
            super(fm);
            mFragmentManager = fm;
            title = mTitle;
            Numboftabs = numberOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // The spec is loaded by the id at this position each time a page fragment is needed.
            // Valid positions stay below mArrayListID's size because Numboftabs equals the cursor
            // count.
            ProductSpec obj = Garmetix.getDaoSession().getProductSpecDao().load(mArrayListID.get(position));
            return new VGalleryViewItem(obj,mReadOnly,mOrderId);
        }

        @Override
        public int getCount() {
            return Numboftabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }

    /**
     * Sample Page item
     */
    static class SamplePagerItem {

        /**
         * Holds one tab's title and colours. init creates each with an empty title and -1 for both
         * colours, and the colorizer hands those back.
         */
        private final CharSequence mTitle;

        private final int mIndicatorColor;

        private final int mDividerColor;

        SamplePagerItem(CharSequence title, int indicatorColor,
                        int dividerColor) {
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

    public void init(Cursor mCursor) {

        // For example, cursor ids 7, 9 and 12 with CurrentId 9 give three untitled tabs and
        // CurrentIndex 1. If the id is absent, CurrentIndex keeps its previous value.
        mArrayListID = new ArrayList<Long>();
        // An empty cursor gives zero pages, and the loop does not run.
        mCursor.moveToFirst();

        title = new CharSequence[mCursor.getCount()];
        Numboftabs = mCursor.getCount();
        for (int i = 0; i < mCursor.getCount(); i++) {
            title[i] = "";
            mTabs.add(new SamplePagerItem(title[i], -1, -1));
            long mId = mCursor.getLong(mCursor
                    .getColumnIndex(ProductSpecDao.Properties.Id.columnName));
            if (mId==CurrentId){
                CurrentIndex=i;
            }
            mArrayListID.add(mId);
            mCursor.moveToNext();
        }

        pager = (ViewPager) findViewById(R.id.pager);
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(
                getSupportFragmentManager(), title, Numboftabs);
        pager.setAdapter(mAppSectionsPagerAdapter);
        pager.setBackgroundResource(R.drawable.layout_background_border);
        mAppSectionsPagerAdapter.notifyDataSetChanged();
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        // The tab strip is attached before setCurrentItem so that it tracks the jump to
        // CurrentIndex.
        tabs.setViewPager(pager);
        pager.setCurrentItem(CurrentIndex);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Colours are looked up by page position in mTabs.
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor();
            }
        });

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int positionOffset, float position,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void back() {
        WebsysOrder mOrder = Garmetix.getDaoSession().getWebsysOrderDao().load(mOrderId);
        long mVisitId = 0;
        // The visit id stays 0 when the order is missing or has no visit.
        if(mOrder != null && mOrder.getVisit_id() != null) {
            mVisitId = mOrder.getVisit_id();
        }

        // The order screen is reopened with this order, the read-only flag and the same categories
        // and filter that selected the products.
        Intent mIntent = new VOrderIntent(mContext, mOrderId,
                mVisitId, mReadOnly, 0, null, null, true,
                Cat1ID, Cat2ID, Cat3ID, mFilterText);
        startActivity(mIntent);
    }


    @Override
    protected void backPressedHandler() {
        // Pressing back calls back to open the order screen. The toolbar path also calls finish
        // afterwards.
        back();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
        // The arguments bundle is ignored; the query depends only on the current category fields
        // and filter text.
        return new DataLoaderProductGallery(mContext, Cat1ID, Cat2ID, Cat3ID,mFilterText);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {

        // Only a DataLoaderProductGallery result builds the pages.
        if (arg0 instanceof DataLoaderProductGallery) {
            init(arg1);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // CurrentId is taken from the page being viewed, when the pager has been built.
        if (pager != null && pager.getCurrentItem() < mArrayListID.size()) {
            CurrentId = mArrayListID.get(pager.getCurrentItem());
        }
        // These keys match the ones onCreate reads back when savedInstanceState is not null.
        outState.putLong(Parameters.PRODUCT, CurrentId);
        outState.putLong(Parameters.ORDERID, mOrderId);
        outState.putLong(Parameters.Cat1ID, Cat1ID);
        outState.putLong(Parameters.Cat2ID, Cat2ID);
        outState.putLong(Parameters.Cat3ID, Cat3ID);
        outState.putString(Parameters.FILTER, mFilterText);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {

    }

    @Override
    public void orderchanged(final int position, final Dialog dialog,
                             final ListView gridView, RelativeLayout details_panel) {

    }

}
