/*
 * Shows a stock report where each product's row holds the quantity from its IN movements, the
 * quantity from its OUT movements and the difference between them. The list is filtered by product
 * and search text over a date range that defaults to the last month. onCreateView finds the views,
 * sets the range, fills the product spinner from the database and restarts the loader. The
 * loader's cursor comes back in onLoadFinished, and initData turns it into list rows. Each filter
 * change runs in the same order: update the field, ResetModel to empty the list, then ResetLoader
 * so onCreateLoader builds a new DataLoaderRemainSample from the current fields. mSearchText,
 * mFrom and mTo are static, so every instance shares them and they outlive any single view.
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
import android.view.Gravity;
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
import com.garmetix.model.DataLoaderRemainSample;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as its own loader callback and search listener, so both the loader and the search box feed
 * back into the same reset-and-reload path.
 */
public class VReports_remain_sample extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> ,SearchView.OnQueryTextListener {

    /**
     * Loader id used by both restartLoader calls. The loader manager belongs to the activity, so
     * reusing this id replaces the earlier load of this report instead of starting a second one.
     */
    public static final int LOADER_TRANSFER = 1984;
    /**
     * Static so the typed query survives the view being rebuilt. onPrepareOptionsMenu puts it back
     * into the search box and onCreateLoader passes it on. clear_filter resets only this field,
     * not the date range.
     */
    public static    String mSearchText = "";
    /**
     * Start and end of the report range in epoch milliseconds, static and so shared by all
     * instances. onCreateView resets them to one month back and now. The date dialogs replace them
     * only when the end is later than the start.
     */
    public static    long mFrom ;
    public static    long mTo ;
   /**
    * Selected product id, where 0 means all products. The product spinner's first entry carries
    * tag 0, so choosing it restores the unfiltered report.
    */
   long mProduct_spec_id = 0;
    /**
     * Movement sub-type chosen in the sell/get spinner: empty for all kinds, otherwise one of the
     * two swap sub-types.
     */
    String mSub_type = "";
    LinearLayoutManager mLayoutManager;

    public static void clear_filter(){
        mSearchText = "";
    }

    View rootView;
    SearchView mSearchview = null;
    Context mContext ;
    Typeface tf;

    MenuItem searchItem = null;

    RecyclerView mListView = null;
    /**
     * Rows shown in the list. initData rebuilds this from scratch on every load and wraps each new
     * list in a new adapter.
     */
    ArrayList<ModelNotificationListItem> mListItem = new ArrayList<ModelNotificationListItem>();
    Spinner mProductSpinner = null;
    Spinner mSellGetSpinner = null;
    ArrayList<ExploreSpinnerItem> mProductList = new ArrayList<>();
    ArrayList<ExploreSpinnerItem> mSellGetList = new ArrayList<>();
    HomeTaskRecycleAdoptor madoptor;

    FragmentActivity fragmentActivity;
    FragmentManager fragmentManager;
    /**
     * Both flags start false, so the first onItemSelected call, which the spinner makes for its
     * initial selection, is ignored. Only later selections show the progress view and reload.
     */
    boolean isBusy2 = false;
    boolean isBusy3 = false;

    private boolean loading = true;


    TextView mDrCount;


    /**
     * Progress overlay, shown when a spinner selection starts a reload and hidden when the loader
     * finishes or resets.
     */
    private RelativeLayout mloadingspinner ;

    @Override
    public void onAttach(Activity activity) {
        // Kept so the Persian date dialog can reach the activity's FragmentManager later. The cast
        // assumes the host is a FragmentActivity.
        fragmentActivity=(FragmentActivity) activity;
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState)
    {

        // Keeps this fragment instance across configuration changes. setHasOptionsMenu makes the
        // system call onPrepareOptionsMenu, which wires up the search item.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.activity_reports_visit_, container,false);

        mProductSpinner = (Spinner) rootView.findViewById(R.id.Spinner_sale_campaign);

        mSellGetSpinner = (Spinner) rootView.findViewById(R.id.Spinner_get_sell);
        mDrCount = (TextView) rootView.findViewById(R.id.visit_count_number);
        mContext = rootView.getContext();


        mloadingspinner  = (RelativeLayout) rootView.findViewById(R.id.progressBar1);


        // Default range runs from exactly one calendar month before now up to now; a view opened
        // on the 15th covers from the 15th of the previous month. This runs on every view
        // creation, so any range picked earlier is reset here.
        mTo =  DateTimeUtil.getCurrentTime();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        mFrom =  cal.getTime().getTime()  ;

        mListView = (RecyclerView) rootView.findViewById(R.id.listView_notification_list);

        mLayoutManager   =  new LinearLayoutManager(mContext);

        mListView.setLayoutManager(mLayoutManager);

        // init needs mFrom and mTo already set, because it formats them into the date button's
        // label.
        init();

        // Must come after the view lookups, since setSpinnerValue fills both spinners and reads
        // rootView and mContext.
        setSpinnerValue();

        // restartLoader, not initLoader: the loader belongs to the activity, and one left by an
        // earlier view of this tab would hand its rows to this list again before the load below.
        // forceLoad starts the query right away instead of waiting for the loader to start on its
        // own.
        getActivity().getSupportLoaderManager().restartLoader(LOADER_TRANSFER, null, this).forceLoad();


        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.report_filters);
        // A Farsi locale lays out the filter row right to left; any other language gets left to
        // right.
        if (Locale.getDefault().getLanguage().contains("fa")){
            ll.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            ll.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        return rootView;

    }


    /**
     * Sets up the date-range button: formats mFrom and mTo as solar dates into its label and
     * installs a listener that asks for a start date and then an end date. The button is disabled
     * and set to gone right after lookup. The dialog callbacks call init again, which refreshes
     * the label with the new range and attaches a fresh listener.
     */
    public void init ( ){
        tf = FontGarmetix.getBobyFont(mContext);

        Button mDateFilter = (Button) rootView.findViewById(R.id.filter_date_visit_KPI);
        mDateFilter.setEnabled(false);
        mDateFilter.setVisibility(View.GONE);

        mDateFilter.setTypeface(tf);


      // The label reads as the from string, the solar start date, the to string and the solar end
      // date, each date as yyyy/MM/dd with digits passed through ConvertDigitsToFarsi.
      String from1 =  DateUtil.toSolarString(mFrom, "yyyy/MM/dd");
        from1  =   StringUtill.ConvertDigitsToFarsi( from1,mContext);
        String from2 = DateUtil.toSolarString(mTo, "yyyy/MM/dd");
        from2 =  StringUtill.ConvertDigitsToFarsi( from2,mContext);

        mDateFilter.setText(mContext.getResources().getString(R.string.SFROM)+" "+from1 + " " +mContext.getResources().getString(R.string.STO)+" "+from2);

        mDateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Right-to-left contexts get the Persian calendar picker and others get the
                // platform Gregorian picker. In both flows the end-date dialog is created and
                // shown only from inside the start-date callback, so the start is always chosen
                // first.
                if(VLockScreen.IsRightToleft(mContext)) {

                    fragmentManager =  fragmentActivity.getFragmentManager();


                    PersianCalendar now = new PersianCalendar();

                    DatePickerDialog datePickerDialogFrom =  DatePickerDialog.newInstance(
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePickerDialog view, int y, int monthOfYear, int dayOfMonth) {

                                    // CreateDateObject receives day, month and year in that order,
                                    // with the picker's month shifted up by one.
                                    long from_filter = CalMethod.CreateDateObject( dayOfMonth,monthOfYear+1,y ).getTime();


                                    PersianCalendar now = new PersianCalendar();

                                    final  DatePickerDialog datePickerDialogTo  =  DatePickerDialog.newInstance(
                                            new DatePickerDialog.OnDateSetListener() {
                                                @Override
                                                public void onDateSet(DatePickerDialog view, int y, int monthOfYear, int dayOfMonth) {

                                                    long to_filter = CalMethod.CreateDateObject( dayOfMonth,monthOfYear+1,y ).getTime();


                                                    // The range is accepted only when both ends are
                                                    // positive and the end is strictly after the start;
                                                    // otherwise a toast appears and the old range stays.
                                                    // On success the order matters: store the range,
                                                    // relabel through init, empty the list, then restart
                                                    // the loader, which reads mFrom and mTo when it is
                                                    // created.
                                                    if(from_filter> 0 && to_filter> 0 && to_filter> from_filter  ) {

                                                        mFrom = from_filter ;
                                                        mTo = to_filter ;
                                                        init ();
                                                        ResetModel();
                                                        ResetLoader();

                                                    }else{

                                                        Toast.makeText(mContext,mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_LONG).show();

                                                    }

                                                }
                                            }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay()
                                    );
                                    datePickerDialogTo.setThemeDark(false);
                                    datePickerDialogTo.setCancelable(true);
                                    datePickerDialogTo.show(fragmentManager, mContext.getResources().getString(R.string.SToman));

                                }
                            }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay()
                    );
                    datePickerDialogFrom.setThemeDark(false);
                    datePickerDialogFrom.setCancelable(true);
                    datePickerDialogFrom.show(fragmentManager,mContext.getResources().getString(R.string.SFROM));

                }else {


                    // Both Gregorian dialogs open on today's date.
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    DatePicker datePicker = new DatePicker(mContext);

                    final android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(mContext, R.style.AppBaseTheme, new android.app.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {

                            Calendar c = Calendar.getInstance();
                            c.set(Calendar.YEAR, year);
                            c.set(Calendar.MONTH, monthOfYear);
                            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            // The start is pinned to 01:00:00.000 on the chosen day, whatever time
                            // of day the Calendar held before.
                            c.set(Calendar.HOUR_OF_DAY, 1);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.MILLISECOND, 0);
                            final long from_filter = c.getTimeInMillis();


                            final android.app.DatePickerDialog datePicker1Dialog = new android.app.DatePickerDialog(mContext, R.style.AppBaseTheme, new android.app.DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                      int dayOfMonth) {

                                    Calendar c1 = Calendar.getInstance();
                                    c1.set(Calendar.YEAR, year);
                                    c1.set(Calendar.MONTH, monthOfYear);
                                    c1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                    // The end is pinned to 23:59:59 of its day. Picking the same
                                    // day for both ends therefore still passes the check below,
                                    // since 01:00 is earlier than 23:59:59.
                                    c1.set(Calendar.HOUR_OF_DAY, 23);
                                    c1.set(Calendar.MINUTE, 59);
                                    c1.set(Calendar.SECOND, 59);
                                    c1.set(Calendar.MILLISECOND, 0);
                                    long to_filter =   c1.getTimeInMillis();

                                    // Same acceptance rule and reset order as the Persian branch.
                                    if(from_filter> 0 && to_filter> 0 && to_filter> from_filter  ) {

                                        mFrom = from_filter ;
                                        mTo = to_filter ;
                                        init ();
                                        ResetModel();
                                        ResetLoader();

                                    }else{

                                        Toast.makeText(mContext,mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_LONG).show();
                                    }

                                }
                            }, mYear, mMonth, mDay);
                            datePicker1Dialog.setTitle("Please select to date.");

                            datePicker1Dialog.show();

                        }
                    }, mYear, mMonth, mDay);

                    datePickerDialog.setTitle("Please select from date.");

                    datePickerDialog.show();

                }

            }
        });

    }


    /**FRAG Spinner **/
    public void setSpinnerValue(){

        // Fills the product spinner and the sell/get spinner and attaches their selection
        // listeners. Both lists are cleared first, so a second call does not duplicate entries.
        mProductList.clear();
        mSellGetList.clear();

        // The first product entry, labelled all products, has tag 0, which the listener maps to no
        // product filter.
        String string = mContext.getResources().getString(R.string.all);
        string += " " + mContext.getResources().getString(R.string.products);
        mProductList.add(new ExploreSpinnerItem(false, 0l,string , true,
                R.color.abc_background_cache_hint_selector_material_light));


        // Lists each product that appears on at least one movement line whose movement is not a
        // swap sub-type. GROUP BY P._id collapses several lines of one product into a single
        // entry.
        String sql = " SELECT P.* FROM PRODUCT_SPEC  P INNER JOIN MIN_OUT_LINE L on ( P._id = L.PRODUCT_SPEC_ID) INNER JOIN MIN_OUT M on (M._id = L.M_IN_OUT_ID )  WHERE   M.SUB_TYPE != 'm_in_swap' and M.SUB_TYPE != 'm_out_swap'  GROUP BY P._id ";

        Cursor cursor = com.garmetix.model.DataBaseManager.instance(mContext).select(sql);

        // Walks the cursor row by row, reading _id as the tag and NAME as the title. An empty
        // result leaves only the all-products entry.
        if(cursor.getCount()> 0 ) {

            if ( cursor.moveToFirst()){


                for (int i = 0; i < cursor.getCount(); i++) {
                    long tag = cursor.getLong(cursor.getColumnIndex("_id"));
                    String title = cursor.getString(cursor.getColumnIndex("NAME"));

                    mProductList.add(new ExploreSpinnerItem(false, tag, StringUtill.ConvertDigitsToFarsi(title,mContext) ,
                            true, R.color.abc_background_cache_hint_selector_material_light));


                    cursor.moveToNext();

                }

            }


        }
        ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(mProductList);
        mProductSpinner.setAdapter(adapter);
        mProductSpinner.setSelection(0);

        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // Position 0 clears the product filter; any other position takes the product id
                // from the entry's tag. Either way the list is emptied before the loader restarts,
                // so onCreateLoader picks up the new mProduct_spec_id.
                if (isBusy2 ) {
                    mloadingspinner.setVisibility(View.VISIBLE);
                    if (pos == 0) {

                        mProduct_spec_id = 0l ;
                        ResetModel();
                        ResetLoader();


                    } else {

                        if (mProductList != null){

                            mProduct_spec_id = mProductList.get(pos).tag;

                            ResetModel();

                            ResetLoader();
                        }

                    }
                }
                isBusy2 = true;
            }


            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });



        /** get sell */

        mSellGetList.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.SAllKind) , true,
                R.color.abc_background_cache_hint_selector_material_light));


        // Tags 0, 1 and 2 stand for all kinds and then the two swap sub-types. The listener below
        // maps tag 1 to m_in_swap and tag 2 to m_out_swap.
        mSellGetList.add(new ExploreSpinnerItem(false, 1L, mContext.getResources().getString(R.string.earn_product) , true,
                R.color.abc_background_cache_hint_selector_material_light));


        mSellGetList.add(new ExploreSpinnerItem(false, 2L, mContext.getResources().getString(R.string.present_product) , true,
                R.color.abc_background_cache_hint_selector_material_light));

        ExploreSpinnerAdapter adapter1= new ExploreSpinnerAdapter( mSellGetList);
        mSellGetSpinner.setAdapter(adapter1);
        mSellGetSpinner.setSelection(0);

        // The sell/get spinner is disabled and hidden, and its width and weight are set to zero,
        // so the product spinner takes the whole filter row.
        mSellGetSpinner.setEnabled(false) ;
        mSellGetSpinner.setVisibility(View.GONE) ;
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0);

        View lleventList = rootView.findViewById(R.id.Spinner_get_sell);
        lleventList .setLayoutParams(param);

        // Width 0 with weight 1 lets the product spinner fill the row's free width. Its height is
        // 160 pixels, with an 8-pixel margin on each side.
        param =
                new LinearLayout.LayoutParams(0, 160, 1);
        param.setMargins(8,8,8,8);
        param.gravity = Gravity.CENTER;
        mProductSpinner.setGravity(Gravity.RIGHT);
        mProductSpinner.setLayoutParams(param);

        mSellGetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // Same first-call skip as the product spinner, using its own flag.
                if (isBusy3 ) {
                    mloadingspinner.setVisibility(View.VISIBLE);
                    if (pos == 0) {

                        mSub_type = "";
                        ResetModel();

                        ResetLoader();


                    } else {

                        if (mSellGetList != null){

                            // A tag other than 1 or 2 leaves mSub_type unchanged, though the list
                            // is still reset and reloaded.
                            long value = mSellGetList.get(pos).tag;

                            if(value== 1l){

                                mSub_type = "m_in_swap";


                            }else   if(value== 2l){

                                mSub_type = "m_out_swap";

                            }

                            ResetModel();

                            ResetLoader();
                        }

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
     * Empties the list on screen at once by rebuilding it from a null cursor, so stale rows
     * disappear while the new load runs.
     */
    public void ResetModel(){

        mListItem   = new ArrayList<>();
        initData(null);

    }


    /**
     * restartLoader discards the current loader and calls onCreateLoader again, so the new loader
     * is built from the current filter fields. forceLoad starts the query without waiting.
     */
    public void ResetLoader(){
        getActivity().getSupportLoaderManager().restartLoader(LOADER_TRANSFER, null, this).forceLoad();

    }

    /**
     * Turns the loader cursor into list rows. For every product row it runs two further queries,
     * summing the quantities of that product's IN lines and OUT lines, and stores the totals and
     * the remaining count as text on the item. A null or empty cursor yields an empty list. In
     * every case a new adapter replaces the old one.
     */
    public void initData(Cursor   cursor) {

        mDrCount.setTypeface(tf);
        mDrCount.setText("");

        mListItem  = new ArrayList<>();

        if (cursor != null) {
            if (cursor.getCount()> 0 ) {

                if ( cursor.moveToFirst()){


                    for (int i = 0; i < cursor.getCount(); i++) {

                        ModelNotificationListItem item = new ModelNotificationListItem() ;
                        // The product id is both the row id and the key that both sum queries
                        // filter on.
                        long id = cursor.getLong(cursor.getColumnIndex(ProductSpecDao.Properties.Id.columnName)) ;
                        item.setId(id);
                        String typ = cursor.getString(cursor.getColumnIndex("product_name"));
                        // A missing name or code becomes an empty string on the item rather than
                        // null; a present code is prefixed with the code label.
                        if(typ != null ) {
                            item.setType(typ);
                        }else{

                            item.setType("");

                        }

                        String sub = cursor.getString(cursor.getColumnIndex(ProductSpecDao.Properties.Code.columnName));
                        if(sub != null ) {
                            item.setDescription(mContext.getResources().getString(R.string.code)+" "+StringUtill.ConvertDigitsToFarsi(sub,mContext));
                        }else{

                            item.setDescription("");

                        }

                        // GROUP BY L._id returns one row per movement line, and the loop below
                        // adds up their QUANTITY values. OUT lines of the m_out_swap sub-type are
                        // left out. The id is a long read from the cursor and concatenated into
                        // the SQL.
                        String sellSql = " SELECT QUANTITY as sell_sum FROM MIN_OUT_LINE L INNER JOIN MIN_OUT M  on (L.M_IN_OUT_ID = M._id ) WHERE L.PRODUCT_SPEC_ID = "+id+" AND M.TYPE = 'OUT' and M.SUB_TYPE != 'm_out_swap' GROUP BY L._id ";

                        Cursor subCursor = com.garmetix.model.DataBaseManager.instance(mContext).select(sellSql);

                        long sell_sum = 0 ;
                        if(subCursor.getCount()> 0 ) {

                            if ( subCursor.moveToFirst()){

                                for (int j = 0; j < subCursor.getCount(); j++) {

                                    sell_sum += subCursor.getLong(subCursor.getColumnIndex("sell_sum")) ;
                                    subCursor.moveToNext();
                                }

                            }
                        }
                        // Each sub-cursor is closed before the next query, so a product's queries
                        // are not left open across the outer loop.
                        subCursor.close();


                        // Mirror of the OUT query: sums IN lines, leaving out the m_in_swap
                        // sub-type.
                        String getSql = " SELECT QUANTITY as get_sum FROM MIN_OUT_LINE L INNER JOIN MIN_OUT M  on (L.M_IN_OUT_ID = M._id ) WHERE L.PRODUCT_SPEC_ID = "+id+" AND M.TYPE = 'IN' and M.SUB_TYPE != 'm_in_swap' GROUP BY L._id ";

                        Cursor cursorGet = com.garmetix.model.DataBaseManager.instance(mContext).select(getSql);

                        long get_sum = 0 ;
                        if(cursorGet.getCount()> 0 ) {

                            if ( cursorGet.moveToFirst()){

                                for (int j = 0; j < cursorGet.getCount(); j++) {

                                    get_sum += cursorGet.getLong(cursorGet.getColumnIndex("get_sum")) ;
                                    cursorGet.moveToNext();
                                }

                            }


                        }
                        cursorGet.close();

                        // Subject holds the IN total and then the OUT total, each followed by the
                        // unit label, with digits converted to Farsi. IN lines of 10 and 5 and one
                        // OUT line of 4 give 15 and 4.
                        item.setSubject(mContext.getResources().getString(R.string.earn_product) + ": " + StringUtill.ConvertDigitsToFarsi(get_sum+"", mContext)   + " "+mContext.getResources().getString(R.string.Snumber)+" - " + mContext.getResources().getString(R.string.present_product) + ": " + StringUtill.ConvertDigitsToFarsi(sell_sum+"", mContext)   + " "+mContext.getResources().getString(R.string.Snumber) );

                        // Remaining is the IN total minus the OUT total, cast to int. With 15 in
                        // and 4 out this field reads the remaining label, then 11 and the unit
                        // label. The result is negative when more went out than came in.
                        item.setDate(mContext.getResources().getString(R.string.monde_product)  + " " + (int)(get_sum - sell_sum)  + mContext.getResources().getString(R.string.Snumber));

                        mListItem.add(item);
                        cursor.moveToNext();

                    }

                }

            }
        }



        // The adapter is recreated on each call rather than notified of changes, and the fixed
        // name MIN_OUT is passed to it.
        madoptor = new HomeTaskRecycleAdoptor(mContext,mListItem,"MIN_OUT");
        mListView.setAdapter(madoptor);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }



    @Override
    public void onPause(){
        super.onPause();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    /**
     * The new loader takes the static search text and range plus the selected product id as they
     * stand at creation time.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        DataLoaderRemainSample mLoader = null;

        mLoader = new DataLoaderRemainSample(mContext,mSearchText,mFrom,mTo,mProduct_spec_id);

        return mLoader;
    }

    /**
     * Hides the progress overlay, then rebuilds rows only for a non-empty cursor. An empty result
     * keeps what is shown, which after ResetModel is an empty list.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        mloadingspinner.setVisibility(View.GONE);
        if( cursor.getCount() > 0 ){

            loading = true ;
            initData(cursor);


        }


    }

    /**
     * On reset, the list is rebuilt from the cursor that GetCursorProduct returns for this loader.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        mloadingspinner.setVisibility(View.GONE);
        initData(((DataLoaderRemainSample)loader).GetCursorProduct());
    }

    /**
     * Registers this fragment as the search listener each time the menu is prepared. When a query
     * was stored earlier, it expands the search box, restores the text and selects all of it, so
     * new typing replaces it.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu){

        final SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(this);


        if (mSearchText != null &&    !mSearchText.equals("")) {

            searchView.setSelected(true);
            searchView.setFocusable(true);
            searchView.requestFocus();


            // setQuery with submit set to true also calls onQueryTextSubmit, which only returns
            // true here.
            searchView.setQuery(mSearchText, true);
            searchView.setIconified(false);
            // The inner text field is found by the platform id android:id/search_src_text,
            // resolved at runtime through getIdentifier.
            EditText searchEditText = (EditText) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            searchEditText.selectAll();

        }


        SearchView searchEditText = (SearchView) menu.findItem(R.id.search).getActionView();




        searchEditText.setOnQueryTextListener(this);

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Every keystroke stores the text and restarts the load, so the list follows the query as it
     * is typed. Clearing the box stores an empty string.
     */
    @Override
    public boolean onQueryTextChange(String searchText)
    {

        mSearchText = searchText;

        ResetModel();

        ResetLoader();

        return true ;
    }

    /**
     * Returns true for every item, so each menu selection counts as handled here with no further
     * action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;

    }

    @Override
    public boolean onQueryTextSubmit( String query) {

        return true;
    }

    /**
     * Entry for the filter spinners. tag holds the product id or the sub-type code, title is the
     * shown text, and isHeader decides whether the adapter draws the entry as a disabled header.
     */
    private class ExploreSpinnerItem {
        boolean isHeader;
        String title;
        Long tag;
        int color;

        ExploreSpinnerItem(boolean isHeader, Long tag, String title,
                           boolean selectable, int color) {
            this.isHeader = isHeader;
            this.tag = tag;
            this.title = title;
            this.color = color;
        }
    }

    /**
     * Adapter over a list it keeps by reference, so the clear and add calls in setSpinnerValue
     * change what it shows.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {

        private ArrayList<ExploreSpinnerItem> mItems;
        private int mDotSize;

        private ExploreSpinnerAdapter( ArrayList<ExploreSpinnerItem> items) {
            mItems = items;

        }

        @Override public int getCount() {
            return mItems.size();
        }

        @Override public Object getItem(int position) {
            return mItems.get(position);
        }

        /**
         * Ids are just positions; the listeners read the real keys from each entry's tag.
         */
        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Bounds-checked, so an out-of-range position counts as a normal entry.
         */
        private boolean isHeader(int position) {
            return position >= 0 && position < mItems.size() &&
                    mItems.get(position).isHeader;
        }

        @Override public int getItemViewType(int position) {
            return 0;
        }

        @Override public int getViewTypeCount() {
            return 1;
        }

        @Override public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Every item built in this fragment has isHeader false, so all entries are selectable.
         */
        @Override public boolean isEnabled(int position) {
            return !isHeader(position);
        }

        @Override public View getDropDownView(int position, View convertView,
                                              ViewGroup parent) {
            // A recycled view is reused only when its tag marks it as a dropdown row. Views
            // inflated by getView carry the NON_DROPDOWN tag and are replaced.
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(R.layout.explore_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }

            // R.layout.explore_spinner_item_dropdown contains a header text view and a normal text
            // view. Only one should be visible, depending upon whether this is a header or not.
            TextView headerTextView = (TextView) convertView.findViewById(R.id.header_text);
            View dividerView = convertView.findViewById(R.id.divider_view);
            TextView normalTextView = (TextView) convertView.findViewById(android.R.id.text1);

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

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(R.layout.explore_spinner_item_1, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText( getTitle(position));

            // Divides the pixel dimension by density and passes the result to setTextSize, which
            // reads it as sp; 24 px at density 1.5 gives 16. The int cast drops any fraction.
            int textSizeDp = (int)(mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(textSizeDp);
            textView.setSingleLine();

            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
            return convertView;
        }



        /**
         * An out-of-range position gives an empty title rather than throwing.
         */
        private String getTitle(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        /**
         * Sets the title with the larger text size and a coloured dot as the right-hand compound
         * drawable. A colour of 0 removes an existing dot. Otherwise the dot is made once per
         * view, its size is read from resources on first need and cached in mDotSize, and only its
         * paint colour changes on reuse. Every item here is built with the same non-zero colour
         * value, so each normal row shows a dot.
         */
        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            int textSizeDp = (int)(mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
            textView.setTextSize(textSizeDp);
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
            // Index 2 of getCompoundDrawables is the right-hand drawable, the same slot the dot is
            // set into below.
            ShapeDrawable dot = (ShapeDrawable) textView.getCompoundDrawables()[2];

            int color = getColor(position);
            if (color == 0) {

                // No dot
                if (dot != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                if (mDotSize == 0) {

                    mDotSize = VReports_remain_sample.this.getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);

                }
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
