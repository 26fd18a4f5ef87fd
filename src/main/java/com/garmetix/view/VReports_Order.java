/*
 * Shows order rows in a paged list that can be filtered by a solar-calendar date chosen from a
 * spinner and by the text typed into the menu's search view. Each filter change or near-bottom
 * scroll restarts one activity-level loader. The loader is built from the current offset, date
 * filter and search text. When it returns rows, initData appends them to the shared mListItem and
 * rebuilds the adapter. Resetting a filter first empties the list and sets the offset back to 0,
 * so the next load starts from the first page.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.ContactDao;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.DataLoaderOrder;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Locale;

public class VReports_Order extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,SearchView.OnQueryTextListener {
    Typeface typeface;
    /**
     * Both restart calls use this one ID, so each restart replaces the running loader instead of
     * adding a second one.
     */
    public static final int LOADER_Visit = 1970;
    RecyclerView mListView = null;
    /**
     * Collects rows across pages; ResetModel swaps in a new empty list rather than clearing this
     * one.
     */
    ArrayList<ModelNotificationListItem> mListItem = new ArrayList<ModelNotificationListItem>();
    Spinner mDateSpinner = null;
    HomeTaskRecycleAdoptor madoptor;
    View rootView;
    Context mContext;
    /**
     * Holds the chosen spinner title with Farsi digits; it is empty when the first "all days"
     * entry is chosen.
     */
    String mDateFilter = "";
    SearchView mSearchview = null;
    MenuItem searchItem = null;
    private RelativeLayout mloadingspinner;
    ArrayList<ExploreSpinnerItem> DateList = new ArrayList<ExploreSpinnerItem>();
    /**
     * Stays false until the spinner's first selection callback has passed, so the selection made
     * while wiring the adapter does not start a second load beside the one in onCreateView.
     */
    boolean isBusy2 = false;
    /**
     * Row offset of the next page, stepped by 30 on scroll and set back to 0 by ResetModel.
     */
    public int mOffset = 0;
    //hold the current amount of items in listview
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    /**
     * Allows only one page request at a time; it is set back to true only when a load returns
     * rows, so an empty page ends paging.
     */
    private boolean loading = true;
    LinearLayoutManager mLayoutManager;
    String mSearchText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup savedInstanceState, Bundle savedInstanceState2) {
        /* save the layout to can return it at the end.*/
        this.setRetainInstance(true);
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.activity_reports_visit_, savedInstanceState, false);

        mDateSpinner = (Spinner)rootView.findViewById(R.id.Spinner_sale_campaign);
        // mContext must be set here, before setSpinnerValue and the first load, since both read
        // it.
        mContext   = rootView.getContext();
        mloadingspinner = (RelativeLayout) rootView.findViewById(R.id.progressBar1);
        Button button_KPI = (Button) rootView.findViewById(R.id.filter_date_visit_KPI);
        button_KPI.setVisibility(Button.INVISIBLE);button_KPI.setEnabled(false);

        mListView = (RecyclerView)rootView.findViewById (R.id.listView_notification_list);
        mLayoutManager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(mLayoutManager);
        setSpinnerValue();
        // restartLoader, not initLoader: the loader belongs to the activity, and one left by an
        // earlier view of this tab would hand its rows to this list again before the load below.
        // forceLoad is needed because restartLoader alone does not start loading on this loader,
        // here as in ResetLoader.
        this.getActivity().getSupportLoaderManager().restartLoader(LOADER_Visit, null, this).forceLoad();
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and dy of 0 never trigger paging.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading)
                    {
                        // Fires when the last visible row is the last loaded row, e.g. 8 visible
                        // rows from position 22 in a list of 30 gives 30 >= 30, so the next
                        // request asks for offset 30.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            loading = false;
                            mOffset += 30;
                            ResetLoader();
                        }
                    }
                }
            }
        });
        LinearLayout llmain = (LinearLayout) rootView.findViewById(R.id.report_filters);
        // Persian locales get a right-to-left filter bar; any other language gets left-to-right.
        if(Locale.getDefault().getLanguage().contains("fa")){
            llmain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }else{llmain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);}
        return rootView;
    }


    public void setSpinnerValue() {
        DateList.clear();
        // Entry 0 means no date filter; its tag is 0 and the dated entries follow with tags 1 to
        // 60.
        DateList.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.all_day),true,R.color.abc_background_cache_hint_selector_material_light));

        // Today's solar date arrives as year, month and day strings, which are parsed so they can
        // be stepped back.
        String[] separated = DateUtil.getShamsiYearMounthDay();
        int savem = Integer.parseInt(separated[1]);
        int saveD = Integer.parseInt(separated[2]);
        int saveY = Integer.parseInt(separated[0]);
        String Date = saveY + "/" + savem + "/" + saveD;
        // Entry 1 is today, with its digits shown in Farsi; the same string later becomes the
        // filter value.
        DateList.add(new ExploreSpinnerItem(false, 1L, StringUtill.ConvertDigitsToFarsi(Date,mContext),true,R.color.abc_background_cache_hint_selector_material_dark));
        // Builds 59 earlier days after today, so the list holds "all days" plus 60 dates. Month
        // lengths follow the solar calendar: months 1-6 have 31 days, 7-11 have 30, and month 12
        // is treated here as 30. Stepping back from day 1 of month 8 gives 7/30, and from day 1 of
        // month 1 it gives 12/30 of the previous year.
        for (int i = 1; i < 60; i++) {
            // Decrementing before building the string means the first pass yields yesterday, e.g.
            // day 5 becomes 4.
            saveD--;
            if (saveD == 0) {
                // The month is checked before it is decremented. Months 8-12 fall back into a month
                // of 30 days, months 2-7 into a month of 31, and month 1 into month 12 with 30.
                if (savem > 7) {
                    savem--;
                    saveD =30;
                } else {
                    savem--;
                    if(savem == 0 ){
                        saveY--;
                        savem = 12;
                    }
                    saveD = savem == 12 ? 30 : 31;
                }
            }
            Date = saveY + "/" + savem + "/" + saveD;
            // The tag is the list position, so the entry for i days ago sits at index i + 1.
            DateList.add(new ExploreSpinnerItem(false, i + 1L, StringUtill.ConvertDigitsToFarsi(Date,mContext),true,R.color.abc_background_cache_hint_selector_material_dark));
        }

        ExploreSpinnerAdapter spinnerAdapter = new ExploreSpinnerAdapter(DateList);
        mDateSpinner.setAdapter(spinnerAdapter);

        mDateSpinner.setSelection(0);

        mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Every selection after the first shows the progress overlay, empties the list and
                // restarts the loader with the new filter.
                if (isBusy2) {
                    mloadingspinner.setVisibility(View.VISIBLE);
                    // Any entry other than 0 uses its displayed title as the filter.
                    if (arg2 != 0 && DateList != null) {
                        mDateFilter = DateList.get(arg2).title;
                        ResetModel();
                        ResetLoader();
                    } else if (arg2 == 0) {
                        mDateFilter = "";
                        ResetModel();
                        ResetLoader();
                    }
                }
                isBusy2 = true;
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }


    /**
     * initData with null only rebuilds the adapter over the new empty list, so old rows vanish
     * before the new load arrives.
     */
    public void ResetModel() {
        mListItem = new ArrayList<ModelNotificationListItem>();
        mOffset = 0;
        initData(null);
    }
    /**
     * Picks up the current offset, date filter and search text, because onCreateLoader reads these
     * fields when the restart creates a new loader.
     */
    public void ResetLoader() {
        getActivity().getSupportLoaderManager().restartLoader(LOADER_Visit, null, this).forceLoad();
    }
    /**
     * Appends each cursor row to mListItem and then rebuilds the adapter; with a null or empty
     * cursor only the rebuild happens.
     */
    public void initData(Cursor newcur) {
        if (newcur != null && newcur.getCount() > 0) //if new cursor exist , add it's data to listview
        {
            if (newcur.moveToFirst()) {
                int j = 0;
                while (j < newcur.getCount()) {

                    ModelNotificationListItem listItem = new ModelNotificationListItem();
                    // Columns are looked up by the DAO column names, so the cursor must carry the
                    // order, customer and contact columns.
                    listItem.setId(newcur.getLong(newcur.getColumnIndex(WebsysOrderDao.Properties.Id.columnName)));
                    String name = "";
                    // The label joins only the non-null parts, e.g. name, first name and last name
                    // give "Name - First Last", and a missing customer name gives " - First Last".
                    if (newcur.getString(newcur.getColumnIndex(CustomerDao.Properties.Name.columnName)) != null)
                        name += newcur.getString(newcur.getColumnIndex(CustomerDao.Properties.Name.columnName));
                    if (newcur.getString(newcur.getColumnIndex(ContactDao.Properties.FirstName.columnName)) != null)
                        name += " - " + newcur.getString(newcur.getColumnIndex(ContactDao.Properties.FirstName.columnName));
                    if (newcur.getString(newcur.getColumnIndex(ContactDao.Properties.LastName.columnName)) != null)
                        name += " " + newcur.getString(newcur.getColumnIndex(ContactDao.Properties.LastName.columnName));
                    listItem.setSubject(name);
                    // The total is read as an int, so larger values in the column do not fit.
                    int Amount = newcur.getInt(newcur.getColumnIndex(WebsysOrderDao.Properties.TotalAmount.columnName));


                    // CreatedAt is stored as text holding a long, which Long.valueOf parses before
                    // the solar conversion; a non-numeric value throws NumberFormatException.
                    String Orderdate = newcur.getString(newcur.getColumnIndex(WebsysOrderDao.Properties.CreatedAt.columnName));
                    listItem.setDate("");
                    if (Orderdate != null) {
                        String Date = DateUtil.toSolarString(Long.valueOf(Orderdate), "yyyy/MM/dd");
                        String VisitDate = StringUtill.ConvertDigitsToFarsi(Date, mContext);
                        listItem.setType(VisitDate);
                    }
                    // The description reads as the total label, a colon, the amount and the
                    // currency word, and its digits are then turned into Farsi ones.
                    String descreption = mContext.getResources().getString(R.string.STotalAvoice) + ": " + Amount + " " + mContext.getResources().getString(R.string.SToman);
                    listItem.setDescription(StringUtill.ConvertDigitsToFarsi(descreption,mContext));
                    mListItem.add(listItem);

                    newcur.moveToNext();

                    j = j + 1;
                }


            }

        }

        // A new adapter over the whole list is set on every call, so the view resets to the top.
        madoptor = new HomeTaskRecycleAdoptor(mContext,mListItem ,"WEBSYS_ORDER");
        mListView.setAdapter(madoptor);
        // After a later page is appended, jumps to the first row of that page, e.g. offset 30
        // scrolls to index 30.
        if (mOffset > 0)
        {
            mListView.scrollToPosition(mOffset);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderID, Bundle args) {
        // Takes the filter state from the fields at the time restartLoader runs.
        return new DataLoaderOrder(mContext, mOffset,mDateFilter, mSearchText);
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mloadingspinner.setVisibility(View.GONE);
        // An empty result leaves the list as it is and keeps loading false, so scrolling no longer
        // asks for more pages.
        if (data.getCount() > 0)
        {
            loading = true;
            initData(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        mloadingspinner.setVisibility(View.GONE);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke clears the list and restarts from the first page with the new text.
        mSearchText = newText;
        mOffset = 0;
        ResetModel();
        ResetLoader();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Attaches this fragment as the search listener each time the menu is prepared.
        searchItem = menu.findItem(R.id.search);
        mSearchview = (SearchView) searchItem.getActionView();
        mSearchview.setOnQueryTextListener(this);
        if (searchItem != null)
            searchItem.setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }



    /**
     * One spinner entry; header entries are drawn as group titles and cannot be selected.
     */
    private class ExploreSpinnerItem {
        boolean isHeader;
        Long tag;
        String title;
        int color;

        ExploreSpinnerItem(boolean isHeader, Long tag, String title,boolean isDate,int color){
            this.isHeader = isHeader;
            this.tag=tag;
            this.title=title;
            this.color=color;
        }
    }
    /**
     * Serves both the closed spinner view and its dropdown rows from the same item list.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {
        private ArrayList<ExploreSpinnerItem> mItems;
        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items){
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
            // Positions double as IDs, so the long passed to onItemSelected matches the index into
            // DateList.
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every entry built in setSpinnerValue has isHeader false, so all of them are
            // selectable.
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

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Closed and dropdown rows use different layouts, and the string tag tells a recycled
            // view of the other layout apart so it is inflated again.
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.explore_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }

            TextView headerTextView = (TextView) convertView.findViewById(R.id.header_text);
            View dividerView = convertView.findViewById(R.id.divider_view);
            TextView normalTextView = (TextView) convertView.findViewById(android.R.id.text1);

			/* check if item is Group or normal. */
            if (isHeader(position)) {
                headerTextView.setText(getTitle(position));
                headerTextView.setVisibility(View.VISIBLE);
                normalTextView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                headerTextView.setVisibility(View.GONE);
                normalTextView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                setUpNormalDropdownView(position, normalTextView);
            }

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused only when the recycled view came from this same closed-spinner layout.
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.explore_spinner_item_1, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            // Dividing the pixel dimension by density gives a plain number that setTextSize reads
            // as sp, e.g. 32 px at density 2 gives 16.
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density));
            textView.setSingleLine();
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
            return convertView;
        }

        private boolean isHeader(int position) {
            // Out-of-range positions count as non-headers, and getTitle and getColor return "" and
            // 0 for them.
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }
        private String getTitle(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).title
                    : "";
        }

        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color
                    : 0;
        }
        /**
         * Dot size in pixels, read from resources on the first dot drawn and then reused.
         */
        private int mDotSize;
        private void setUpNormalDropdownView(int position, TextView textView) {

            textView.setText(getTitle(position));
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));

            // Index 2 of the compound drawables is the drawable after the text, which is where the
            // color dot sits.
            ShapeDrawable dot = (ShapeDrawable) textView.getCompoundDrawables()[2];
            int color = getColor(position);
            // A color of 0 removes every compound drawable from the view; any other value makes
            // sure a dot exists and repaints it.
            if (color == 0) {
                // hide dot
                if (dot != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                // show dot
                if (mDotSize == 0) {
                    mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
                }
                // A recycled view may already hold a dot, so only a fresh view gets a new filled
                // oval.
                if (dot == null) {
                    dot = new ShapeDrawable(new OvalShape());
                    dot.setIntrinsicWidth(mDotSize);
                    dot.setIntrinsicHeight(mDotSize);
                    dot.getPaint().setStyle(Paint.Style.FILL);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
                }
                dot.getPaint().setColor(color);
            }

        }


    }
}
