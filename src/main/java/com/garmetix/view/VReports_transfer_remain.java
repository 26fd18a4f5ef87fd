/*
 * Shows a report list of stock-swap rows, filtered by a date range, a product and search text.
 * onCreateView sets the default range to the last month, builds the date button with init, fills
 * the product spinner from the database and starts the loader. The loader reads the current filter
 * fields when it is created, and onLoadFinished hands its cursor to initData, which builds list
 * items and installs a new adapter. Each filter change (the date dialogs, a spinner pick or typed
 * search text) updates a field, then calls ResetModel to blank the list and ResetLoader to query
 * again. The search text and date bounds are static, so they are shared by every instance of the
 * fragment.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.garmetix.calendar.DateUtil;
import com.garmetix.model.CalMethod;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderReportRemain;
import com.garmetix.model.SwapStockDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class VReports_transfer_remain extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener  {
    /**
     * Static, so it outlives the view; onPrepareOptionsMenu writes it back into the SearchView,
     * and clear_filter empties it.
     */
    public static String mSearchText = "";
    /**
     * Date filter bounds in epoch milliseconds. Although static, onCreateView resets them to one
     * month ago through now each time the view is built.
     */
    public static long mFrom,mTo;
    /**
     * Used by both onCreateView and ResetLoader. Restarting with the same id replaces the previous
     * loader, so only one report query is live at a time.
     */
    public static final int LOADER_REMAIN = 1999;
    SearchView mSearchview = null;
    MenuItem searchItem = null;
    HomeTaskRecycleAdoptor madoptor;
    RecyclerView mListView=null;
    /**
     * Rows shown in the list. initData appends to it, and ResetModel swaps in a new empty list
     * before each reload so old rows are not kept.
     */
    ArrayList<ModelNotificationListItem> mListItem=new ArrayList<ModelNotificationListItem>();
    Spinner mProductSpinner =null;
    Spinner mStatusSpinner =null;
    Context mContext;
    private RelativeLayout mloadingspinner;
    Typeface tf;
    FragmentManager fragmentManager;
    ArrayList<ExploreSpinnerItem> mProductList = new ArrayList<ExploreSpinnerItem>();
    ArrayList<ExploreSpinnerItem> mStatus = new ArrayList<ExploreSpinnerItem>();
    LinearLayoutManager mLayoutManager;
    View rootView;
    FragmentActivity fragmentActivity;
    TextView mDrCount;
    /**
     * Stay false until the first onItemSelected call on each spinner, then are set to true for
     * good.
     */
    boolean isBusy2 = false;
    boolean isBusy3 = false;

    private boolean loading=true;
    /**
     * Status filter: "" for all, "open" or "close", set from the status spinner's tag.
     */
    String mSub_type="";
    // filter params
    long mProduct_spec_id = 0;
    /**
     * Resets only the search text; the date bounds and product id are left as they are.
     */
    public static void clear_filter() {
        mSearchText="";
    }

    @Override
    public void onAttach(Activity activity) {

        // The cast requires a FragmentActivity host. The reference is kept so the Persian picker
        // can reach the platform FragmentManager.
        fragmentActivity =  (FragmentActivity)activity;
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps this fragment object and its fields across configuration changes while only the
        // view is rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.activity_reports_visit_, container, false);

        mProductSpinner =(Spinner) rootView.findViewById(R.id.Spinner_sale_campaign);
        mStatusSpinner  =(Spinner) rootView.findViewById(R.id.Spinner_get_sell);
        mDrCount    = (TextView)rootView.findViewById(R.id.visit_count_number);
        mContext    =   rootView.getContext();
        mloadingspinner = (RelativeLayout)rootView.findViewById(R.id.progressBar1);
        // Default range ends now and starts one calendar month earlier. Calendar.add clamps the
        // day, so from the 31st of a month that follows a 30-day month, the start falls on the
        // 30th.
        mTo         =   DateTimeUtil.getCurrentTime();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        mFrom       =   cal.getTime().getTime() ;
        mListView   =   (RecyclerView) rootView.findViewById(R.id.listView_notification_list);
        mLayoutManager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(mLayoutManager);
        init();
        setSpinnerValue();
        // restartLoader, not initLoader: the loader belongs to the activity, and one left by an
        // earlier view of this tab would hand its rows to this list again before the load below.
        // forceLoad is needed so the loader actually runs its query. The same call follows
        // restartLoader in ResetLoader.
        getActivity().getSupportLoaderManager().restartLoader(LOADER_REMAIN, null, this).forceLoad();
        final LinearLayout  mBackground   =  (LinearLayout) rootView.findViewById(R.id.report_filters);
        // Any language code containing "fa" lays the filter bar out right to left; every other
        // language gets left to right.
        if(Locale.getDefault().getLanguage().contains("fa")) {
            mBackground.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }else
            mBackground.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        return rootView;
    }

    /**
     * Rebuilds the date button label from mFrom and mTo and reattaches its click listener. It is
     * called again after each accepted date pick, so the label always follows the active range.
     */
    public void init() {
        tf = FontGarmetix.getBobyFont(mContext);
        Button mListFilter = (Button)rootView.findViewById(R.id.filter_date_visit_KPI);
        mListFilter.setTypeface(tf);
        // Both bounds are formatted as solar yyyy/MM/dd with Farsi digits, then joined as "SFROM
        // from STO to".
        String mFrom_s = DateUtil.toSolarString(mFrom, "yyyy/MM/dd");
        String mTo_s   = DateUtil.toSolarString(mTo, "yyyy/MM/dd");
        mFrom_s= StringUtill.ConvertDigitsToFarsi(mFrom_s, mContext);
        mTo_s= StringUtill.ConvertDigitsToFarsi(mTo_s, mContext);

        mFrom_s=mContext.getResources().getString(R.string.SFROM)+" "+mFrom_s +" "+mContext.getResources().getString(R.string.STO)+" "+mTo_s;
        mListFilter.setText(mFrom_s);
        mListFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Right-to-left locales get the Persian calendar dialog, other locales get the
                // platform Gregorian dialog. In both branches the from-date dialog opens the
                // to-date dialog from inside its callback, so the range is applied only after both
                // picks.
                if(VLockScreen.IsRightToleft(mContext))
                {
                    fragmentManager = fragmentActivity.getFragmentManager();
                    PersianCalendar now = new PersianCalendar();

                    DatePickerDialog  datePickerDialog = DatePickerDialog.newInstance(
                            new DatePickerDialog.OnDateSetListener()
                            {
                                @Override
                                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                    // The dialog's month is passed to CreateDateObject plus one.
                                    // The returned date's getTime is the lower bound in
                                    // milliseconds.
                                    final long from_filter = CalMethod.CreateDateObject(dayOfMonth, monthOfYear + 1, year).getTime();//in milliseconds


                                    final PersianCalendar now = new PersianCalendar();
                                    DatePickerDialog   datePickerDialog1 = DatePickerDialog.newInstance(
                                            new DatePickerDialog.OnDateSetListener() {
                                                @Override
                                                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                                    long to_filter = CalMethod.CreateDateObject(dayOfMonth, monthOfYear + 1, year).getTime();//in milliseconds

                                                    // Rejects a non-positive bound or an end that is not
                                                    // strictly after the start. Picking the same day
                                                    // twice here gives equal values, so a toast is shown
                                                    // and the filter stays unchanged.
                                                    if(from_filter<=0 || to_filter <=0 || to_filter <= from_filter) {
                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_LONG).show();
                                                        return;
                                                    }
                                                    // The order matters. Fields are set first because
                                                    // onCreateLoader reads them, init relabels the
                                                    // button, ResetModel blanks the list, and
                                                    // ResetLoader then queries with the new range.
                                                    mFrom= from_filter;
                                                    mTo=to_filter;
                                                    init();
                                                    ResetModel();
                                                    ResetLoader();
                                                }
                                            }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());

                                    datePickerDialog1.setThemeDark(false);
                                    datePickerDialog1.setCancelable(true);
                                    datePickerDialog1.show(fragmentManager, mContext.getResources().getString(R.string.SToman));
                                }
                            }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());
                    datePickerDialog.setThemeDark(false);
                    datePickerDialog.setCancelable(true);
                    datePickerDialog.show(fragmentManager, mContext.getResources().getString(R.string.SFROM));


                }else {

                    // Get Current Date
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    DatePicker mK = new DatePicker(mContext);
                    android.app.DatePickerDialog  datePickerDialog = new android.app.DatePickerDialog(mContext,R.style.AppBaseTheme, new android.app.DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // getInstance starts at the current time, so every time field is set
                            // explicitly. This places the start at 01:00:00.000 of the picked day
                            // in the default time zone.
                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.YEAR, year);
                            cal.set(Calendar.MONTH, monthOfYear);
                            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            cal.set(Calendar.HOUR_OF_DAY, 1);
                            cal.set(Calendar.MINUTE, 0);
                            cal.set(Calendar.SECOND, 0);
                            cal.set(Calendar.MILLISECOND, 0);
                            final long from_filter = cal.getTimeInMillis();

                            android.app.DatePickerDialog  datePickerDialog1 = new android.app.DatePickerDialog(mContext,R.style.AppBaseTheme,new android.app.DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                      int dayOfMonth) {
                                    Calendar cal = Calendar.getInstance();
                                    cal.set(Calendar.YEAR, year);
                                    cal.set(Calendar.MONTH, monthOfYear);
                                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    // The end is 23:59:59.000 of the picked day, so the whole last
                                    // day is inside the range. Picking the same day twice gives
                                    // 01:00:00 to 23:59:59, which passes the check below.
                                    cal.set(Calendar.HOUR_OF_DAY, 23);
                                    cal.set(Calendar.MINUTE, 59);
                                    cal.set(Calendar.SECOND, 59);
                                    cal.set(Calendar.MILLISECOND, 0);
                                    long to_filter = cal.getTimeInMillis();

                                    if(from_filter<=0 || to_filter <=0 || to_filter <= from_filter) {
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    mFrom= from_filter;
                                    mTo=to_filter;
                                    init();
                                    ResetModel();
                                    ResetLoader();
                                }
                            }, mYear, mMonth, mDay);
                            datePickerDialog1.setTitle("Please select to date.");
                            datePickerDialog1.show();
                        }
                    }, mYear, mMonth, mDay);
                    datePickerDialog.setTitle("Please select from date.");
                    datePickerDialog.show();

                }
            }
        });

    }
    public void setSpinnerValue() {


        // With instance retention the fragment survives and onCreateView may run again. Clearing
        // first keeps both spinners from gaining duplicate entries.
        mProductList.clear();
        mStatus.clear();
        String mProduct_s = mContext.getResources().getString(R.string.all)+" "+mContext.getResources().getString(R.string.products);
        // The "all products" entry carries tag 0, the value that means no product filter.
        mProductList.add(new ExploreSpinnerItem(false, 0l, mProduct_s, true, R.color.abc_background_cache_hint_selector_material_light));
        // Lists each product spec that appears in SWAP_STOCK at least once. GROUP BY collapses
        // several swap rows of one product into a single spinner entry.
        String lQuery = " SELECT P.* FROM PRODUCT_SPEC  P INNER JOIN SWAP_STOCK L on ( P._id = L.PRODUCTSPEC_ID)   GROUP BY P._id ";
        DataBaseManager mDCT = DataBaseManager.instance(mContext);
        Cursor lCRS = mDCT.select(lQuery);
        if (lCRS.getCount() > 0) {
            if (lCRS.moveToFirst()) {
                // Walks the cursor exactly getCount times with moveToNext, adding the id as the
                // tag and the name with Farsi digits.
                for (int i = 0; i < lCRS.getCount(); i++) {
                    long id = lCRS.getLong(lCRS.getColumnIndex("_id"));
                    String mName_product = lCRS.getString(lCRS.getColumnIndex("NAME"));
                    mProductList.add(new ExploreSpinnerItem(false, id, StringUtill.ConvertDigitsToFarsi(mName_product,mContext), true, R.color.abc_background_cache_hint_selector_material_light));
                    lCRS.moveToNext();

                }

            }
        }
        final ExploreSpinnerAdapter adopter = new ExploreSpinnerAdapter(mProductList);
        mProductSpinner.setAdapter(adopter);
        mProductSpinner.setSelection(0);
        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // react only to user selections; the first call comes from setting the adapter
                if (isBusy2) {
                    // The loading overlay shown here is hidden again in onLoadFinished or
                    // onLoaderReset.
                    mloadingspinner.setVisibility(View.VISIBLE);
                    // Position 0 clears the product filter. Any other position uses that item's
                    // tag, the PRODUCT_SPEC _id, as the filter.
                    if( arg2 == 0 ) {
                        mProduct_spec_id=0;
                        ResetModel();
                        ResetLoader();
                    }
                    else
                        if( (arg2 != 0) && (mProductList != null) ) {
                            mProduct_spec_id= mProductList.get(arg2).tag;
                            ResetModel();
                            ResetLoader();
                        }
                }
                isBusy2 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Status entries use tags 0, 1 and 2; the listener below maps these to "", "open" and
        // "close".
        mStatus.add(new ExploreSpinnerItem(false, 0l, mContext.getResources().getString(R.string.SAllpostion), true, R.color.abc_background_cache_hint_selector_material_light));
        mStatus.add(new ExploreSpinnerItem(false, 1l, mContext.getResources().getString(R.string.position)+" "+mContext.getResources().getString(R.string.open_state), true, R.color.abc_background_cache_hint_selector_material_light));
        mStatus.add(new ExploreSpinnerItem(false, 2l, mContext.getResources().getString(R.string.position)+" "+mContext.getResources().getString(R.string.close_state), true, R.color.abc_background_cache_hint_selector_material_light));

        final ExploreSpinnerAdapter adopter2 = new ExploreSpinnerAdapter(mStatus);
        mStatusSpinner.setAdapter(adopter2);
        mStatusSpinner.setSelection(0);
        // The status spinner is filled with entries but kept disabled and invisible.
        mStatusSpinner.setEnabled(false);
        mStatusSpinner.setVisibility(View.INVISIBLE);
        mStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // react only to user selections; the first call comes from setting the adapter

                if (isBusy3) {


                    mloadingspinner.setVisibility(View.VISIBLE);
                    if( arg2 == 0 ) {
                        mSub_type="";
                        ResetModel();
                        ResetLoader();
                    }
                    else
                    if( (arg2 != 0) && (mStatus != null) ) {
                        // Tag 1 maps to "open" and tag 2 to "close". Any other tag leaves
                        // mSub_type as it was.
                        long type =mStatus.get(arg2).tag;
                        if (type == 1)
                            mSub_type = "open";
                        else if (type == 2)
                            mSub_type = "close";
                        ResetModel();
                        ResetLoader();
                    }
                }
                isBusy3 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Installs an empty list through initData(null), which also clears the count text, so old rows
     * vanish while the new query runs.
     */
    public void ResetModel() {
        mListItem = new ArrayList<ModelNotificationListItem>();
        initData(null);
    }

    public void ResetLoader() {
        getActivity().getSupportLoaderManager().restartLoader(LOADER_REMAIN, null, this).forceLoad();
    }

    /**
     * Builds one ModelNotificationListItem per cursor row and appends it to mListItem. It always
     * ends by creating a fresh HomeTaskRecycleAdoptor in "MIN_OUT" mode over that list, even for a
     * null or empty cursor.
     */
    public   void initData(Cursor pCursor) {
        mDrCount.setTypeface(tf);
        mDrCount.setText("");
        // A null or empty cursor skips the loop, leaving just an adapter over the current list.
        if(pCursor != null && pCursor.getCount() > 0 ) {
            if(pCursor.moveToFirst())
            {
                for(int i=0;i<pCursor.getCount();i++) {
                    ModelNotificationListItem mModel = new ModelNotificationListItem();
                    mModel.setId(pCursor.getLong(pCursor.getColumnIndex(SwapStockDao.Properties.Id.columnName)));

                    // Customer name goes into the subject and product name into the description. A
                    // null value becomes "".
                    String temp_s = pCursor.getString(pCursor.getColumnIndex("customer_name"));
                    if(temp_s != null)
                        mModel.setSubject(temp_s );
                    else
                        mModel.setSubject("" );
                    temp_s = pCursor.getString(pCursor.getColumnIndex("product_name"));
                    if(temp_s != null)
                        mModel.setDescription(temp_s );
                    else
                        mModel.setDescription("" );
                    long customer_id=pCursor.getLong(pCursor.getColumnIndex("customer_id"));
                    long product_id=pCursor.getLong(pCursor.getColumnIndex("product_id"));
                    String state_s;
                    // One database lookup per row. A non-null result from
                    // getSwapStocksByCustomerProductZero marks the row with the closed state and
                    // sets its background color; otherwise the row shows the open state.
                    if(DataBaseManager.instance(mContext).getSwapStocksByCustomerProductZero(customer_id,product_id) != null)
                    {
                        mModel.setBackground_color("5eff33");
                        state_s=mContext.getResources().getString(R.string.position)+" "+mContext.getResources().getString(R.string.close_state);
                    } else
                    {
                        state_s=mContext.getResources().getString(R.string.position)+" "+mContext.getResources().getString(R.string.open_state);
                    }
                    // Created-at is read as text and parsed as epoch milliseconds. It is then
                    // shown as a solar date with Farsi digits in the item's type field.
                    temp_s = pCursor.getString(pCursor.getColumnIndex(SwapStockDao.Properties.CreatedAt.columnName));
                    if(temp_s != null )
                        mModel.setType(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(Long.valueOf(temp_s), "yyyy/MM/dd"),mContext));
                    else
                        mModel.setType("" );

                    // The float quantity is truncated toward zero by the cast, so 2.7 shows as 2.
                    // The date field carries quantity, unit text, spacing and the state text.
                    int qty= (int) pCursor.getFloat(pCursor.getColumnIndex(SwapStockDao.Properties.Qty.columnName));
                    mModel.setDate(qty+mContext.getResources().getString(R.string.Snumber)+"        "+state_s);
                    mListItem.add(mModel);
                    pCursor.moveToNext();
                }
            }
        }
        madoptor = new HomeTaskRecycleAdoptor(mContext, mListItem,"MIN_OUT");
        mListView.setAdapter(madoptor);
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
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The loader takes a snapshot of the search text, range and product id when created. Later
        // changes take effect only through restartLoader.
        return new DataLoaderReportRemain(mContext, mSearchText,mFrom,mTo,mProduct_spec_id);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // The overlay is hidden for every result, but only a non-empty cursor rebuilds the list.
        // An empty result leaves the empty list that ResetModel installed.
        mloadingspinner.setVisibility(View.GONE);

        if(cursor.getCount() > 0 ) {
            loading=true;
            initData(cursor);
        }


    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        mloadingspinner.setVisibility(View.GONE);
        // On reset the list is rebuilt from the cursor the loader returns through
        // GetCursorProduct.
        initData(((DataLoaderReportRemain)cursorLoader).GetCursorProduct());

    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Takes the SearchView of the R.id.search item. When saved search text exists, the view is
        // expanded, refilled and its text fully selected so typing replaces it.
        SearchView m = (SearchView) menu.findItem(R.id.search).getActionView();
        m.setOnQueryTextListener(this);
        if(mSearchText !=null  && !mSearchText.equals("")) {
            m.setSelected(true);
            m.setFocusable(true);
            m.requestFocus();
            m.setQuery(mSearchText, true);
            m.setIconified(false);
            // The SearchView's inner text field is looked up by the name
            // android:id/search_src_text through getIdentifier, because it has no public accessor.
            EditText txtSearch = ((EditText) m.findViewById( m.getContext().getResources().getIdentifier("android:id/search_src_text", null, null)));
            txtSearch.selectAll();
        }

        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem
                .getActionView();
        // Registers this fragment as the listener on the same item's SearchView.
        searchView.setOnQueryTextListener(this);
        if (searchItem != null) {
            searchItem.setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        // Every change, including clearing to an empty string, stores the text and restarts the
        // query at once.
        mSearchText=newText;
        ResetModel();
        ResetLoader();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all menu clicks are reported as handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Submit only consumes the event, since filtering already happens on each text change.
        return true;
    }
    /**
     * Adapter for both filter spinners. The closed view and the dropdown rows use different
     * layouts, and each view is tagged "NON_DROPDOWN" or "DROPDOWN" so a recycled view of the
     * other kind is inflated again.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {

        private ArrayList<ExploreSpinnerItem> mItems;
        private int mDotSize;

        private ExploreSpinnerAdapter(final ArrayList<ExploreSpinnerItem> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(final int position) {
            return mItems.get(position);
        }

        /**
         * Bounds-checked, so out-of-range positions count as non-headers. Header rows are disabled
         * through isEnabled.
         */
        private boolean isHeader(final int position) {
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }

        @Override
        public long getItemId(final int position) {
            // The id is the position, not the item's tag; the selection listeners read the tag
            // from the list themselves.
            return position;
        }

        @Override
        public int getItemViewType(final int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
            View view = null;
            if ((convertView == null) || !convertView.getTag().toString().equals("DROPDOWN")) {
                final LayoutInflater inflater = getActivity().getLayoutInflater();
                view = inflater.inflate(R.layout.explore_spinner_item_dropdown, parent, false);
                view.setTag("DROPDOWN");
            } else {
                view = convertView;
            }

            final TextView headerView = (TextView)view.findViewById(R.id.header_text);
            final View dividerView = view.findViewById(R.id.divider_view);
            final TextView normalView = (TextView)view.findViewById(android.R.id.text1);

            // Header rows show the header text and divider. Normal rows hide both and are styled
            // by setUpNormalDropdownView.
            if (isHeader(position)) {
                headerView.setText(getTitle(position));
                headerView.setVisibility(View.VISIBLE);
                normalView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
                normalView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                setUpNormalDropdownView(position, normalView);
            }
            return view;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View view = null;
            if ((convertView == null) || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                final LayoutInflater inflater = getActivity().getLayoutInflater();
                view = inflater.inflate(R.layout.explore_spinner_item_1, parent, false);
                view.setTag("NON_DROPDOWN");
            } else {
                view = convertView;
            }
            final TextView textView = (TextView)view.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            // The dimension in pixels is divided by screen density before setTextSize. For
            // example, 48px at density 3 gives 16.
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density));
            textView.setSingleLine();
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
            return view;
        }

        @Override
        public boolean isEnabled(final int position) {
            return !isHeader(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        private String getTitle(final int position) {
            // Out-of-range positions give an empty title, and getColor below gives 0.
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(final int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        private void setUpNormalDropdownView(final int position, final TextView textView) {
            textView.setText(getTitle(position));
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));

            final Drawable[] drawables = textView.getCompoundDrawables();
            // Index 2 is the right compound drawable slot, where the colour dot lives.
            final ShapeDrawable dot = (ShapeDrawable)drawables[2];
            final int color = getColor(position);
            // A color of 0 removes any dot. Otherwise a filled oval of tag_color_dot_size is
            // drawn, and an existing dot is reused and only recoloured.
            if (color == 0) {
                if (dot != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                // The dot size is read from resources once and cached in mDotSize.
                if(mDotSize == 0) {
                    mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
                }
                ShapeDrawable mutableDot;
                if (dot == null) {
                    mutableDot = new ShapeDrawable(new OvalShape());
                    mutableDot.setIntrinsicWidth(mDotSize);
                    mutableDot.setIntrinsicHeight(mDotSize);
                    mutableDot.getPaint().setStyle(Paint.Style.FILL);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, mutableDot, null);
                } else {
                    mutableDot = dot;
                }
                mutableDot.getPaint().setColor(color);
            }
        }
    }

    /**
     * One spinner entry. tag carries the filter value the listeners read: a product id, or a
     * status code of 0 to 2.
     */
    private class ExploreSpinnerItem {
        Long tag;
        boolean isHeader;
        String title;
        int color;

        ExploreSpinnerItem(final boolean isHeader, final Long tag, final String title, final boolean hasColor, final int color) {
            this.isHeader = isHeader;
            this.tag = tag;
            this.title = title;
            this.color = color;
        }
    }
}
