/*
 * Builds a report screen with two filter spinners: one lists dates counted back from today in the
 * Shamsi calendar, the other lists customers that have retail orders. onCreateView inflates the
 * layout, reads text sizes and the body font, runs the period calculation, then fills both
 * spinners. Each spinner's selection updates mDateFilter or mCustomerId and reruns the period
 * calculation. A single isBusy2 flag, shared by both listeners, skips only the first selection
 * callback that either spinner delivers. An inner adapter draws each entry's title in the body
 * font, with an optional colored dot in the drop-down list.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.ProductDao;
import com.garmetix.model.RetailOrderDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class VRetailOrderReport extends Fragment {
    /**
     * Reset to 0 at the start of every onSaleAmountOnMonthComplete run.
     */
    double mTotalAmountOnmounth = 0;
    boolean mRightToLeft = true;
    View rootView;
    Context mContext;
    /**
     * A value of 1 selects a one-day look-back in onSaleAmountOnMonthComplete; any other value,
     * including the default 0, selects 30 days.
     */
    int mDay = 0;
    public int mTextSize;
    public int mTextSizeLabel;
    Typeface tf;
    /**
     * Starts false and becomes true after the first onItemSelected call of either spinner, so only
     * that first callback leaves the filters untouched.
     */
    boolean isBusy2 = false;
    Spinner mDateSpinner = null;
    Spinner mCustomerNameSpinner = null;

    /**
     * Empty means no date filter; otherwise it holds the selected entry's displayed title, which
     * uses Farsi digits.
     */
    String mDateFilter = "";
    /**
     * 0 means all customers, matching the tag of the first customer entry.
     */
    long mCustomerId = 0;

    /**
     * Handed by reference to the spinner adapters; the listeners index these lists by spinner
     * position, so list order must match what the spinner shows.
     */
    ArrayList<ExploreSpinnerItem> DateList = new ArrayList<>();
    ArrayList<ExploreSpinnerItem> CustomerList = new ArrayList<>();
    public VRetailOrderReport() {
    }

    public VRetailOrderReport(int day) {
        mDay = day;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the same fragment instance across configuration changes, so mDay set through the
        // constructor survives activity recreation.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.activity_retail_order_reprt, container, false);

        // Must be set before the spinner-filling calls below, which read resources and strings
        // through mContext.
        mContext = rootView.getContext();
        mDateSpinner = (Spinner) rootView.findViewById(R.id.Spinner_date);
        mCustomerNameSpinner = (Spinner) rootView.findViewById(R.id.Spinner_customer_name);

        mRightToLeft = VLockScreen.IsRightToleft(mContext);

        // getDimension returns pixels; dividing by density turns it back into a
        // density-independent size, e.g. 24px at density 2.0 gives 12.
        mTextSize = (int)(mContext.getResources().getDimension(R.dimen.text_size_mini) / mContext.getResources().getDisplayMetrics().density);
        mTextSizeLabel = (int)(mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
        tf = FontGarmetix.getBobyFont(mContext);

        onSaleAmountOnMonthComplete();
        setSpinnerValue();
        setSpinnerValueCustomer();
        return rootView;
    }

    private void onSaleAmountOnMonthComplete() {
        mTotalAmountOnmounth = 0;
        DateTimeUtil.getCurrentTime();
        Calendar c = Calendar.getInstance();

        // With mDay 1, a calendar at now moves back one day; otherwise it moves back 30 days.
        if (mDay == 1)
            c.add(Calendar.DATE, -1);
        else c.add(Calendar.DATE, -30);
        Date date = c.getTime();
        // Cutoff as epoch milliseconds.
        long mounthDate = date.getTime();


        String CreatedAt = ProductDao.Properties.CreatedAt.columnName;
    }

    public void setSpinnerValue(){
        DateList.clear();
        // Entry at position 0 stands for all days and carries tag 0.
        DateList.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.all_day), true, R.color.abc_background_cache_hint_selector_material_light));
        // The returned array holds year, month and day at indexes 0, 1 and 2.
        String today[] = DateUtil.getShamsiYearMounthDay();
        int imounth = Integer.parseInt(today[1]);
        int iday = Integer.parseInt(today[2]);
        int iyear = Integer.parseInt(today[0]);
        // Parts are joined without zero padding, e.g. 1403/7/5, then shown with Farsi digits.
        String sday = iyear + "/" + imounth + "/" + iday;
        DateList.add(new ExploreSpinnerItem(false, 1L, StringUtill.ConvertDigitsToFarsi(sday, mContext), true, R.color.abc_background_cache_hint_selector_material_dark));
        // Walk back day by day through the Shamsi calendar for the previous days
        for(int i=1; i<60; i++){
            iday -= 1;
            // When the day drops to zero, stepping back from months 8 to 12 lands on a 30-day
            // month. Stepping back from months 2 to 7 lands on day 31, and month 1 wraps to day 30
            // of month 12 of the previous year. For example, 1403/7/1 steps back to 1403/6/31.
            if(iday == 0){
                if(imounth > 7){
                    imounth -= 1;
                    iday = 30;
                }else {
                    imounth -= 1;
                    if(imounth == 0){
                        iyear -= 1;
                        imounth = 12;
                    }
                    iday = imounth == 12 ? 30 : 31;
                }
            }

            sday = iyear + "/" + imounth + "/" + iday;
            // Loop pass i gets tag i+1, so after today's tag 1 the tags run 2 to 60 and the list
            // holds 61 entries, tags 0 to 60.
            DateList.add(new ExploreSpinnerItem(false, Long.valueOf(i+1), StringUtill.ConvertDigitsToFarsi(sday, mContext), true, R.color.abc_background_cache_hint_selector_material_dark));
        }
        ExploreSpinnerAdapter mExploreSpinnerAdapter = new ExploreSpinnerAdapter(DateList);
        mDateSpinner.setAdapter(mExploreSpinnerAdapter);
        // Selecting position 0 here, or the first layout of the spinner, fires onItemSelected
        // while isBusy2 may still be false.
        mDateSpinner.setSelection(0);
        mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isBusy2) {
                    if (position != 0 && DateList != null) {
                        // The filter is the displayed title string itself, not the tag.
                        mDateFilter = DateList.get(position).title;
                        onSaleAmountOnMonthComplete();
                    }else if(position == 0){
                        mDateFilter = "";
                        onSaleAmountOnMonthComplete();
                    }
                }
                isBusy2 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setSpinnerValueCustomer(){
        CustomerList.clear();
        CustomerList.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.all_customer), true, R.color.abc_background_cache_hint_selector_material_light));
        // The inner join gives one row per matching retail order; DISTINCT keeps one row for each
        // customer, so a customer with several orders appears once.
        String Query = " SELECT DISTINCT " +
                "C."+ CustomerDao.Properties.Name.columnName + ", " +
                "C."+ CustomerDao.Properties.Id.columnName +
                " FROM CUSTOMER C INNER JOIN RETAIL_ORDER R on ( R."+ RetailOrderDao.Properties.Related_customer_id.columnName +" = " +
                "C."+ CustomerDao.Properties.Id.columnName + " ) " ;
        // One cursor row per distinct customer with at least one retail order; an empty result
        // leaves only the all-customers entry.
        Cursor mCursor = DataBaseManager.instance(mContext).select(Query);
        if( mCursor.getCount() > 0 ) {
            if (mCursor.moveToFirst()) {
                // The loop is bounded by getCount, and moveToNext at the end of each pass advances
                // to the row read next.
                for (int j = 0; j < mCursor.getCount(); j++) {
                    long Id = mCursor.getLong(mCursor.getColumnIndex(  CustomerDao.Properties.Id.columnName ));
                    String cName = mCursor.getString(mCursor.getColumnIndex(  CustomerDao.Properties.Name.columnName ));

                    CustomerList.add(new ExploreSpinnerItem(false, Long.valueOf(Id), StringUtill.ConvertDigitsToFarsi(cName, mContext), true, R.color.abc_background_cache_hint_selector_material_dark));
                    mCursor.moveToNext();
                }
            }
        }
        ExploreSpinnerAdapter mExploreSpinnerAdapterCustomer = new ExploreSpinnerAdapter(CustomerList);
        mCustomerNameSpinner.setAdapter(mExploreSpinnerAdapterCustomer);
        mCustomerNameSpinner.setSelection(0);
        mCustomerNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isBusy2) {
                    if (position != 0 && CustomerList != null) {
                        // The tag stores the customer Id read from the query, unboxed here to
                        // long.
                        mCustomerId = CustomerList.get(position).tag;
                        onSaleAmountOnMonthComplete();
                    }else if(position == 0){
                        mCustomerId = 0;
                        onSaleAmountOnMonthComplete();
                    }
                }
                isBusy2 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The tag holds the day offset for date entries and the customer Id for customer entries.
     */
    private class ExploreSpinnerItem {
        String title;
        Long tag;
        boolean isHeader;
        int color;

        ExploreSpinnerItem(boolean isHeader, Long tag, String title, boolean isHot, int color) {
            this.isHeader = isHeader;
            this.tag = tag;
            this.title = title;
            this.color = color;
        }
    }

    private class ExploreSpinnerAdapter extends BaseAdapter {
        private ArrayList<ExploreSpinnerItem> mItems;
        private int mDotSize;
        /**
         * Keeps the list by reference, so later changes to DateList or CustomerList show up in the
         * adapter.
         */
        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, not the item's tag; the listeners read the tag from the list
            // instead.
            return position;
        }

        private boolean isHeader(int position) {
            if (position < 0 || position >= mItems.size()) return false;
            return mItems.get(position).isHeader;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The tag check stops a view inflated by getView from being reused with the drop-down
            // layout, which is needed because getViewTypeCount reports a single type for both
            // layouts.
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.explore_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }

            TextView headerTv = (TextView) convertView.findViewById(R.id.header_text);
            View dividerView = convertView.findViewById(R.id.divider_view);
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);

            // Every entry in both lists is built with isHeader false, so they all take the normal
            // branch.
            if (isHeader(position)) {
                headerTv.setText(getTitle(position));
                headerTv.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                headerTv.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                setUpNormalDropdownView(position, textView);
            }

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.explore_spinner_item_1, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            // Same pixel-to-density-independent conversion as in onCreateView, using the medium
            // size.
            textView.setTextSize((int)(mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density));
            textView.setSingleLine();
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));
            return convertView;
        }

        private String getTitle(int position) {
            // An out-of-range position yields an empty title instead of throwing.
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            if (position < 0 || position >= mItems.size()) {
                // 0 means no dot is drawn for this position.
                return 0;
            }
            return mItems.get(position).color;
        }



        private void setUpNormalDropdownView (int position, TextView textView) {
            textView.setText(getTitle(position));
            textView.setTextSize((int)(mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));

            // Index 2 of the compound drawables array is the right-hand drawable, in the order
            // left, top, right, bottom.
            ShapeDrawable mColorDrawable = (ShapeDrawable)textView.getCompoundDrawables()[2];
            int color = getColor(position);
            // Clears any dot left on a recycled view before returning.
            if (color == 0) {
                if (mColorDrawable != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            // The dot size is looked up once, then cached for the adapter's lifetime.
            if (mDotSize == 0) {
                mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
            }
            if (mColorDrawable == null) {
                // A new oval is made only when the recycled view has no right-hand drawable;
                // otherwise the existing one is recolored.
                mColorDrawable = new ShapeDrawable (new OvalShape());
                mColorDrawable.setIntrinsicWidth(mDotSize);
                mColorDrawable.setIntrinsicHeight(mDotSize);
                mColorDrawable.getPaint().setStyle(Paint.Style.FILL);
                // The intrinsic-bounds variant sizes the drawable from the width and height set
                // just above.
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, mColorDrawable, null);
            }
            mColorDrawable.getPaint().setColor(color);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header entries cannot be picked; with no headers present, every entry is enabled.
            return !isHeader(position);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    }

    public void onSaveInstanceState(Bundle outState){
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every menu item, so selections are reported as handled without any
        // action here.
        return true;
    }

}
