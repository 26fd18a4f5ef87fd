/*
 * Shows a report of products moved in swap transactions, with each row giving the quantity
 * received, the quantity given out and what remains. onCreateView sets a default range from one
 * month ago to now, fills the product and type spinners from the database, and starts a cursor
 * loader built from the static range, the static search text and the chosen product id. Each
 * filter listener (search text, product spinner, type spinner, date picker) calls ResetModel,
 * which empties the list at once, and then ResetLoader, which rebuilds the loader. onLoadFinished
 * passes the cursor to initData, which runs two more queries per row to total the quantities.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.FragmentManager;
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
import com.garmetix.model.DataLoaderRemainUser;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class VReports_remain_user extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener {

    /**
     * Not updated in place: initData builds a new adapter over a new list every time it runs.
     */
    HomeTaskRecycleAdoptor madoptor;
    Context mContext ;
    LinearLayoutManager mLayoutManager;
    Typeface tf ;
    SearchView mSearchview = null ;
    MenuItem searchItem = null ;
    RecyclerView mListView = null ;
    /**
     * Replaced, not cleared, by ResetModel and initData, so an adapter never sees rows added after
     * it was created.
     */
    ArrayList<ModelNotificationListItem> mListItem = new ArrayList<>();

    /**
     * Set in onAttach; the Persian date-picker path takes the platform FragmentManager from it.
     */
    FragmentActivity fragmentActivity ;
    FragmentManager fragmentManager ;

    /**
     * Epoch milliseconds. Being static, the range is shared by every instance and outlives the
     * view, but onCreateView sets it back to the last month each time the view is built.
     */
    public static long mFrom = 0 , mTo = 0 ;
    /**
     * Static, so it survives re-creation of the view; onPrepareOptionsMenu puts it back into the
     * SearchView, and clear_filter resets it without reloading.
     */
    public static String mSearchText = "";
    /**
     * Loader id within the host activity's loader manager; restartLoader with the same id replaces
     * whatever loader holds it.
     */
    public static final int LOADER_TRANSFER = 1927;

    TextView mDrCount ;

    View rootView ;

    Spinner mProductSpinner = null , mSellGetSpinner =null  ;
    ArrayList<ExploreSpinnerItem> mProductList = new ArrayList<ExploreSpinnerItem>();
    ArrayList<ExploreSpinnerItem> mSellGetList = new ArrayList<ExploreSpinnerItem>();
    /**
     * Each spinner's first onItemSelected call only sets its flag and does not reload, because
     * onCreateView has already started the load. Later selections by the user pass the check and
     * filter the list.
     */
    boolean isBusy2 = false  , isBusy3 = false;
    private RelativeLayout mloadingspinner ;
    private boolean loading = true;

    /**
     * Empty means all types; the type spinner sets "m_in_swap" for tag 1 and "m_out_swap" for tag
     * 2.
     */
    String mSub_type = "" ;
    /**
     * Zero means all products; onCreateLoader passes it to the loader.
     */
    long mProduct_spec_id = 0 ;
    @Override
    public void onAttach(Activity activity) {
        this.fragmentActivity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    /**
     * A public no-argument constructor lets the framework create the fragment again on its own.
     */
    public VReports_remain_user() {
    }

    /**
     * Only the search text is reset; the range and the product filter are left as they are, and
     * nothing is reloaded.
     */
    public static void clear_filter(){
        mSearchText = "";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Keeps this fragment object across configuration changes, so instance fields such as
        // mProduct_spec_id and the busy flags survive, while the view is still inflated again.
        this.setRetainInstance(true);
        setHasOptionsMenu(true);
        rootView = layoutInflater .inflate(R.layout.activity_reports_visit_, container, false);

        mProductSpinner = (Spinner) rootView.findViewById(R.id.Spinner_sale_campaign);
        mSellGetSpinner = (Spinner) rootView.findViewById(R.id.Spinner_get_sell);

        mDrCount = (TextView) rootView.findViewById(R.id.visit_count_number);

        mContext = rootView.getContext();

        mloadingspinner = (RelativeLayout) rootView.findViewById(R.id.progressBar1);
        // Example: if the time now is 31 March 10:00, mTo is that moment and Calendar.add moves
        // mFrom to the last day of February at 10:00, because the day is clamped to the length of
        // the shorter month.
        mTo =  DateTimeUtil.getCurrentTime();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        mFrom = c.getTime().getTime();

        mListView = (RecyclerView) rootView.findViewById(R.id.listView_notification_list);
        mLayoutManager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(mLayoutManager);
        // The order matters: init reads mContext and the range set just above to write the button
        // label, and setSpinnerValue needs mContext for its query.
        init();
        setSpinnerValue();
        // restartLoader, not initLoader: the loader belongs to the activity, and one left by an
        // earlier view of this tab would hand its rows to this list again before the load below.
        // forceLoad is needed because this loader does not start loading by itself; without it
        // the list stays empty until a filter changes.
        getActivity().getSupportLoaderManager().restartLoader(LOADER_TRANSFER, null, this).forceLoad();
        // The filter row is laid out right to left when the default locale's language contains
        // "fa", and left to right otherwise.
        LinearLayout fl = (LinearLayout) rootView.findViewById(R.id.report_filters);
        String mLocal = Locale.getDefault().getLanguage();
        if (mLocal.contains("fa")) {
            fl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            fl.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        return rootView;
    }

    /**
     * Labels the date button with the current range and attaches a click listener that asks for
     * two dates in turn, the "to" dialog opening from inside the "from" callback. Both successful
     * date paths call init again so the label shows the new range, and each call sets a fresh
     * listener that replaces the old one.
     */
    public void init() {

        tf = FontGarmetix.getBobyFont(mContext);

        Button fb = (Button) rootView.findViewById(R.id.filter_date_visit_KPI);
        // While the button is disabled and invisible it cannot be tapped, so the listener below
        // runs only if these settings change.
        fb.setEnabled(false);
        fb.setVisibility(View.INVISIBLE);
        fb.setTypeface(tf);

        // Both ends are formatted as solar yyyy/MM/dd dates, with their digits converted by
        // ConvertDigitsToFarsi.
        String mFromStr = StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mFrom, "yyyy/MM/dd"), mContext);
        String mToStr = StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mTo, "yyyy/MM/dd"), mContext);
        fb.setText(mContext.getResources().getString(R.string.SFROM) + " " + mFromStr + " " + mContext.getResources().getString(R.string.STO) + " " + mToStr);
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Uses the Persian calendar picker library for right-to-left setups and the
                // platform DatePickerDialog otherwise; the two paths validate and apply the range
                // in the same way.
                if (VLockScreen.IsRightToleft(mContext)) {
                    fragmentManager = fragmentActivity.getFragmentManager();

                    // The first dialog opens on today's Persian date.
                    final PersianCalendar now = new PersianCalendar();
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                            // final so the inner "to" listener can capture it; the month is passed
                            // on one higher than the picker reports it.
                            final long from_filter = CalMethod.CreateDateObject(dayOfMonth, monthOfYear + 1, year).getTime();

                            PersianCalendar c = new PersianCalendar();
                            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                    long to_filter = CalMethod.CreateDateObject(dayOfMonth, monthOfYear + 1, year).getTime();
                                    // "to" must be strictly later than "from"; if not, the range
                                    // is left unchanged and only a toast is shown.
                                    if (from_filter > 0 && to_filter > 0 && (to_filter > from_filter)) {
                                        mFrom = from_filter;
                                        mTo = to_filter;
                                        // init refreshes the label, ResetModel empties the list,
                                        // and ResetLoader makes onCreateLoader read the new mFrom
                                        // and mTo.
                                        init();
                                        ResetModel();
                                        ResetLoader();
                                    } else {
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, c.getPersianYear(), c.getPersianMonth(), c.getPersianDay());
                            datePickerDialog.setThemeDark(false);
                            datePickerDialog.setCancelable(true);
                            datePickerDialog.show(fragmentManager, mContext.getResources().getString(R.string.SToman));
                        }
                    }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());
                    datePickerDialog.setThemeDark(false);
                    datePickerDialog.setCancelable(true);
                    datePickerDialog.show(fragmentManager, mContext.getResources().getString(R.string.SFROM));
                } else {
                    Calendar calendar = Calendar.getInstance();

                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH);
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePicker datePicker = new DatePicker(mContext);

                    android.app.DatePickerDialog fromdialog = new android.app.DatePickerDialog(mContext, R.style.AppBaseTheme,
                            new android.app.DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    final Calendar c = Calendar.getInstance();
                                    c.set(Calendar.YEAR, year);
                                    c.set(Calendar.MONTH, monthOfYear);
                                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    // "from" is fixed at 01:00:00.000 and "to" at 23:59:59.000 of
                                    // the chosen day, so choosing the same day twice gives to >
                                    // from and passes the check: picking 5 May for both yields a
                                    // one-day range.
                                    c.set(Calendar.HOUR_OF_DAY, 1);
                                    c.set(Calendar.MINUTE, 0);
                                    c.set(Calendar.SECOND, 0);
                                    c.set(Calendar.MILLISECOND, 0);
                                    final long from_filter = c.getTimeInMillis(); // Long date

                                    // second date of filter
                                    android.app.DatePickerDialog todialog = new android.app.DatePickerDialog(mContext,  R.style.AppBaseTheme,
                                            new android.app.DatePickerDialog.OnDateSetListener() {
                                                @Override
                                                public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {

                                                    final Calendar c = Calendar.getInstance();
                                                    c.set(Calendar.YEAR, year);
                                                    c.set(Calendar.MONTH, monthOfYear);
                                                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                                    c.set(Calendar.HOUR_OF_DAY, 23);
                                                    c.set(Calendar.MINUTE, 59);
                                                    c.set(Calendar.SECOND, 59);
                                                    c.set(Calendar.MILLISECOND, 0);
                                                    long to_filter = c.getTimeInMillis();

                                                    if (from_filter > 0 && to_filter > 0 && (to_filter > from_filter)) {
                                                        mFrom = from_filter;
                                                        mTo = to_filter;
                                                        init();
                                                        ResetModel();
                                                        ResetLoader();
                                                    } else {
                                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            }, mYear, mMonth, mDay);
                                    // The "to" dialog also opens on today's date, which was
                                    // captured when the button was clicked, not on the chosen
                                    // "from" date.
                                    todialog.setTitle("Please select to date.");
                                    todialog.show();

                                }

                            }, mYear, mMonth, mDay);
                    fromdialog.setTitle("Please select from date.");
                    fromdialog.show();
                }
            }
        });
    }

    /**
     * Fills the product spinner with an "all products" entry (tag 0) followed by one entry for
     * each product spec that appears on a line of an m_in_swap or m_out_swap document. Then it
     * fills the type spinner with three fixed entries. GROUP BY P._id gives one row per product
     * even when it appears on many lines; without an ORDER BY, the database chooses the order.
     */
    public void setSpinnerValue(){

        // Cleared first because onCreateView calls this again each time the view is built, and
        // without the clear the entries would be added twice.
        mProductList.clear();
        mSellGetList.clear();
        String SelectAll_String = mContext.getResources().getString(R.string.all) + " " + mContext.getResources().getString(R.string.products);
        mProductList.add(new ExploreSpinnerItem(false, 0l,
                SelectAll_String, true, R.color.abc_background_cache_hint_selector_material_light));

        String select_sql = " SELECT P.* FROM PRODUCT_SPEC  P " +
                "INNER JOIN MIN_OUT_LINE L on ( P._id = L.PRODUCT_SPEC_ID) " +
                "INNER JOIN MIN_OUT M on (M._id = L.M_IN_OUT_ID )  " +
                " WHERE  ( M.SUB_TYPE = 'm_in_swap' or M.SUB_TYPE = 'm_out_swap' ) " +
                " GROUP BY P._id ";

        Cursor c = DataBaseManager.instance(mContext).select(select_sql);
        long id = 0;
        String Name = "";

        // Reads rows by count with moveToNext; a query that returns no rows leaves only the "all
        // products" entry.
        if (c.getCount() > 0 && c.moveToFirst()) {

            for (int i = 0; i < c.getCount(); i++) {
                id = c.getLong(c.getColumnIndex("_id"));
                Name = c.getString(c.getColumnIndex("NAME"));

                ExploreSpinnerItem item = new ExploreSpinnerItem(false, id, StringUtill.ConvertDigitsToFarsi(Name, mContext), true, R.color.abc_background_cache_hint_selector_material_light);
                mProductList.add(item);
                c.moveToNext();
            }
        }

        ExploreSpinnerAdapter mAdapter = new ExploreSpinnerAdapter(mProductList);

        mProductSpinner.setAdapter(mAdapter);
        // Position 0 is "all products", which matches mProduct_spec_id being 0.
        mProductSpinner.setSelection(0);
        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: the first callback finds isBusy2 false and only sets it. If the user
                // then picks position 3, the tag of item 3 becomes mProduct_spec_id and the list
                // reloads; picking position 0 sets it back to 0.
                if (isBusy2) {

                    // Shown here and hidden again in onLoadFinished or onLoaderReset.
                    mloadingspinner.setVisibility(View.VISIBLE);

                    if (position != 0 && mProductList != null) {
                        mProduct_spec_id = mProductList.get(position).tag;

                        ResetModel();
                        ResetLoader();
                    } else if (position == 0) {
                        mProduct_spec_id = 0;
                        ResetModel();
                        ResetLoader();
                    }
                }
                isBusy2 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Select All
        mSellGetList.add(new ExploreSpinnerItem(false, 0l,
                mContext.getResources().getString(R.string.SAllKind), true, R.color.abc_background_cache_hint_selector_material_light));

        // The tags 1 and 2 are mapped to sub types in this spinner's listener.
        mSellGetList.add(new ExploreSpinnerItem(false, 1l,
                mContext.getResources().getString(R.string.earn_product), true, R.color.abc_background_cache_hint_selector_material_light));

        mSellGetList.add(new ExploreSpinnerItem(false, 2l,
                mContext.getResources().getString(R.string.present_product), true, R.color.abc_background_cache_hint_selector_material_light));

        ExploreSpinnerAdapter mSellGetAdapter = new ExploreSpinnerAdapter(mSellGetList);
        mSellGetSpinner.setAdapter(mSellGetAdapter);
        mSellGetSpinner.setSelection(0);
        // This spinner starts disabled and invisible, so its listener runs only if these settings
        // change.
        mSellGetSpinner.setEnabled(false);
        mSellGetSpinner.setVisibility(View.INVISIBLE);
        mSellGetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isBusy3) {

                    mloadingspinner.setVisibility(View.VISIBLE);

                    if (position != 0 && mSellGetList != null) {

                        // filter by earned / presented type
                        long campaign_id = mSellGetList.get(position).tag;

                        // Tag 1 selects received lines (m_in_swap) and tag 2 selects given-out
                        // lines (m_out_swap), the same pairing initData uses for its earn and
                        // present totals.
                        if ( campaign_id == 1 ){
                            mSub_type = "m_in_swap";
                        }else if ( campaign_id == 2 ){
                            mSub_type = "m_out_swap";
                        }
                        ResetModel();
                        ResetLoader();
                    } else if (position == 0) {
                        mSub_type = "";
                        ResetModel();
                        ResetLoader();
                    }
                }
                isBusy3 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Empties the list on screen at once through initData(null), so old rows are gone while the
     * loader runs.
     */
    public void ResetModel() {
        mListItem = new ArrayList<ModelNotificationListItem>();
        initData(null);
    }

    /**
     * restartLoader drops the old loader and calls onCreateLoader again, which reads the filter
     * fields as they are now; forceLoad then starts the load.
     */
    public void ResetLoader() {
        getActivity().getSupportLoaderManager().restartLoader(LOADER_TRANSFER, null, this).forceLoad();
    }

    /**
     * Builds one list item per cursor row from its id, product_name and code columns, then totals
     * that product's quantities with two queries of its own. A null cursor or one with no rows
     * gives an empty list, and the count text is always cleared.
     */
    public void initData(Cursor c) {

        mDrCount.setTypeface(tf);
        mDrCount.setText("");

        mListItem = new ArrayList<ModelNotificationListItem>();

        if (c != null) {
            if (c.getCount() > 0 && c.moveToFirst()) {

                for (int i = 0; i < c.getCount(); i++) {
                    ModelNotificationListItem nti = new ModelNotificationListItem();

                    long id = c.getLong(c.getColumnIndex(ProductSpecDao.Properties.Id.columnName));
                    nti.setId(id);

                    // Type
                    String name = "";
                    name = c.getString(c.getColumnIndex("product_name"));

                    if (name != null) {
                        nti.setType(name);
                    } else {
                        nti.setType("");
                    }

                    // Code
                    String code = "";
                    code = c.getString(c.getColumnIndex(ProductSpecDao.Properties.Code.columnName));
                    if (code != null) {
                        nti.setDescription(mContext.getResources().getString(R.string.code) + " " + StringUtill.ConvertDigitsToFarsi(code, mContext));
                    } else {
                        nti.setDescription("");
                    }

                    // The totals are filtered only by product id and sub type, not by the date
                    // range or the search text, so they cover every swap line of that product.
                    // GROUP BY L._id gives one row per line, and the rows are summed in Java.
                    String select_sql = " SELECT QUANTITY as sell_sum FROM MIN_OUT_LINE L INNER JOIN MIN_OUT M  " +
                            "on (L.M_IN_OUT_ID = M._id ) " +
                            "WHERE L.PRODUCT_SPEC_ID = " + id +
                            " AND M.SUB_TYPE = 'm_out_swap' GROUP BY L._id ";

                    Cursor cs = DataBaseManager.instance(mContext).select(select_sql);
                    long sell_sum = 0;
                    if (cs.getCount() > 0 && cs.moveToFirst()) {

                        for (int j = 0; j < cs.getCount(); j++) {
                            long mSell = cs.getLong(cs.getColumnIndex("sell_sum"));
                            sell_sum = sell_sum + mSell;
                            cs.moveToNext();
                        }
                    }
                    cs.close();

                    select_sql = " SELECT QUANTITY as get_sum FROM MIN_OUT_LINE L INNER JOIN MIN_OUT M  " +
                            "on (L.M_IN_OUT_ID = M._id ) " +
                            "WHERE L.PRODUCT_SPEC_ID = " + id +
                            " AND M.SUB_TYPE = 'm_in_swap' GROUP BY L._id ";

                    cs = DataBaseManager.instance(mContext).select(select_sql);
                    long get_sum = 0;
                    if (cs.getCount() > 0 && cs.moveToFirst()) {

                        for (int j = 0; j < cs.getCount(); j++) {
                            long mget = cs.getLong(cs.getColumnIndex("get_sum"));
                            get_sum = get_sum + mget;
                            cs.moveToNext();
                        }
                    }
                    cs.close();

                    // Example: m_in_swap lines of 10 and 5 and one m_out_swap line of 4 give earn
                    // 15 and present 4, so the remain line below shows 11.
                    nti.setSubject(mContext.getResources().getString(R.string.earn_product) + ": " + StringUtill.ConvertDigitsToFarsi(get_sum + "", mContext) +" " +mContext.getResources().getString(R.string.Snumber)+" - " +
                            mContext.getResources().getString(R.string.present_product) + ": " + StringUtill.ConvertDigitsToFarsi(sell_sum + "", mContext) + " " + mContext.getResources().getString(R.string.Snumber));

                    long remain = get_sum - sell_sum;
                    // The result can be negative when more was given out than received. The cast
                    // to int keeps only the low 32 bits, and unlike the two sums these digits are
                    // not converted.
                    nti.setDate(mContext.getResources().getString(R.string.monde_product) + " " + ((int)(remain)) + mContext.getResources().getString(R.string.Snumber));

                    mListItem.add(nti);

                    c.moveToNext();
                }
            }

        }

        // The adapter is built over the new list and given the "MIN_OUT" string.
        madoptor = new HomeTaskRecycleAdoptor(mContext, mListItem, "MIN_OUT");
        mListView.setAdapter(madoptor);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The filters are read only when the loader is created, so a change to them has no effect
        // until ResetLoader restarts it.
        return new DataLoaderRemainUser(mContext, mSearchText, mFrom, mTo, mProduct_spec_id);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        mloadingspinner.setVisibility(View.GONE);

        // A cursor with no rows is ignored, so the list keeps what it showed before; after a
        // filter change that is the empty list ResetModel set, but on the first load no adapter
        // has been set yet.
        if (c.getCount() > 0) {
            loading = true;
            initData(c);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Rebuilds the list from the cursor that the loader returns through GetCursorProduct.
        mloadingspinner.setVisibility(View.GONE);

        DataLoaderRemainUser tmpLoader = (DataLoaderRemainUser) loader;

        Cursor c = tmpLoader.GetCursorProduct();
        initData(c);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Requires the menu to contain an item with id search whose action view is a SearchView.
        final SearchView searchView = (SearchView) menu.findItem(R.id.search)
                .getActionView();
        searchView.setOnQueryTextListener(this);

        // Restores a non-empty saved search: the view is expanded, the text is set and submitted,
        // and the text is selected so that typing replaces it.
        if (mSearchText != null && !mSearchText.equals("")) {
            searchView.setSelected(true);
            searchView.setFocusable(true);
            searchView.requestFocus();
            searchView.setQuery(mSearchText, true);
            searchView.setIconified(false);

            // select all text on search edit text on search view
            EditText editText = (EditText) searchView.findViewById(searchView
                    .getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null));

            editText.selectAll();
        }

        ((SearchView) menu.findItem(R.id.search).getActionView()).setOnQueryTextListener(this);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Each keystroke reloads the list; clearing the field stores an empty string, which means
        // no text filter.
        mSearchText = newText;

        ResetModel();
        ResetLoader();

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Submitting does nothing more, because the text change has already reloaded the list.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so each menu selection counts as handled here.
        return true;
    }

    /**
     * Spinner adapter with a single view type. Items marked isHeader are disabled and drawn in the
     * dropdown as a header with a divider; every item created in this class has isHeader false.
     * The closed view and the dropdown rows use different layouts, and a tag on each view tells
     * them apart.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {
        private ArrayList<ExploreSpinnerItem> mItems;
        private int mDotSize;

        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> listItem) {
            mItems = listItem;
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
            // The id is only the position, so the listeners read the product id or type code from
            // the item's tag.
            return position;
        }

        private boolean isHeader(int position) {
            return position >= 0 && position < mItems.size()
                    && mItems.get(position).isHeader;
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
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return !isHeader(position);
        }

        @Override
        public View getDropDownView(final int position, View convertView,
                                    ViewGroup parent) {
            // A recycled view that came from the other layout carries the other tag, so it is
            // inflated again rather than reused.
            if (convertView == null
                    || !convertView.getTag().toString()
                    .equals("DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }

            TextView headerTextView = (TextView) convertView
                    .findViewById(R.id.header_text);
            View dividerView = convertView.findViewById(R.id.divider_view);
            TextView normalTextView = (TextView) convertView
                    .findViewById(android.R.id.text1);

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
            if (convertView == null
                    || !convertView.getTag().toString()
                    .equals("NON_DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_1, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) convertView
                    .findViewById(android.R.id.text1);
            textView.setText(getTitle(position));

            // getDimension returns pixels; dividing by density turns them back into dp, which
            // setTextSize then reads as sp. Example: 16dp at density 2 is 32px, and 32 / 2 = 16
            // gives 16sp; the int cast drops any fraction.
            textView.setTextSize((int) ( mContext.getResources()
                    .getDimension(R.dimen.text_size_medium) / mContext.getResources()
                    .getDisplayMetrics().density));
            textView.setSingleLine();

            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));

            return convertView;
        }

        private String getTitle(final int position) {
            return position >= 0 && position < mItems.size() ? mItems
                    .get(position).title : "";
        }

        /**
         * Returns the item's stored color value, or 0 for a position out of range.
         */
        private int getColor(final int position) {
            return position >= 0 && position < mItems.size() ? mItems
                    .get(position).color : 0;
        }

        private void setUpNormalDropdownView(final int position,
                                             final TextView textView) {
            textView.setText(getTitle(position));

            textView.setTextSize((int) ( mContext.getResources()
                    .getDimension(R.dimen.text_size_larg) / mContext.getResources()
                    .getDisplayMetrics().density));
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));

            // Index 2 is the end (right-hand) compound drawable, where the colored dot goes.
            ShapeDrawable dot = (ShapeDrawable) textView
                    .getCompoundDrawables()[2];
            int color = getColor(position);

            if (color != 0) {
                // The dot size is read from resources once and kept for later rows.
                if (mDotSize == 0) {
                    mDotSize = getResources().getDimensionPixelSize(
                            R.dimen.tag_color_dot_size);
                }

                // A recycled row keeps the dot it already has, so it is created only once per
                // view, and only its color changes on each bind.
                if (dot == null) {
                    dot = new ShapeDrawable(new OvalShape());
                    dot.setIntrinsicWidth(mDotSize);
                    dot.setIntrinsicHeight(mDotSize);
                    dot.getPaint().setStyle(Paint.Style.FILL);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, dot, null);
                }
                dot.getPaint().setColor(color);
            } else if (dot != null) {
                textView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * tag holds the product spec id for the product spinner and the type code for the type
     * spinner; 0 means "all" in both. isHeader makes a row disabled and drawn as a header, and the
     * trackHere argument is not stored.
     */
    private class ExploreSpinnerItem {
        boolean isHeader;
        String title;
        Long tag;
        int color;

        ExploreSpinnerItem(final boolean isHeader, Long tag, final String title,
                           final boolean trackHere, final int tagColor) {
            this.isHeader = isHeader;
            this.tag = tag;
            this.title = title;
            this.color = tagColor;
        }
    }
}
