/*
 * Shows a paged list of visit records with a running total, filtered by a date range, a visit
 * category chosen in a spinner, and words typed into the action-bar search view. Any filter change
 * empties the item list, resets the paging offset, refreshes the total through count_visit, and
 * restarts the activity's DataLoaderVisit loader, which takes the offset and filters when it is
 * created. onLoadFinished then hands the cursor to initData, which turns each row into a list item
 * and rebuilds the adapter. Scrolling to the bottom adds 30 to the offset and restarts the same
 * loader, so later pages are appended to the rows already held. The date range and search text are
 * static, while the category, offset and paging gate belong to the instance.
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
import android.util.DisplayMetrics;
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
import com.garmetix.model.CenterDao;
import com.garmetix.model.ContactDao;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderVisit;
import com.garmetix.model.VisitDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Registers itself both as the callbacks of the activity-owned loader and as the query listener of
 * the menu's search view. Those callbacks use the views and context that onCreateView assigns, so
 * they depend on that method having run first.
 */
public class VReports_Visit extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener {


    SearchView mSearchview = null;
    MenuItem searchItem = null;
    RecyclerView mListView = null;
    /**
     * Rows currently shown. initData appends to this list and gives the whole list to a new
     * adapter, so successive pages accumulate here; only ResetModel replaces it with an empty
     * list.
     */
    ArrayList<ModelNotificationListItem> mListItem = new ArrayList<ModelNotificationListItem>();
    /**
     * The search text and date range are static, so they are shared by every instance of this
     * report. onCreate resets the range for each new instance; clear_filter resets only the search
     * text.
     */
    public static String mSearchText = "";

    /**
     * Loading overlay: made visible when the category spinner changes, hidden again whenever a
     * load finishes or the loader is reset.
     */
    private RelativeLayout mloadingspinner;
    /**
     * Loader id used by both onCreateView and ResetLoader, so every restart replaces the same
     * loader in the activity's LoaderManager instead of adding another.
     */
    public static final int LOADER_Visit = 1800;
    /**
     * Replaced by a new adapter on every initData call rather than being notified of changes.
     */
    HomeTaskRecycleAdoptor madoptor;

    /**
     * Static so it can be called without an instance; the date range and this fragment's category
     * choice are left as they are.
     */
    public static void clear_filter() {
        mSearchText = "";
    }

    Spinner mDateSpinner = null;
    /**
     * Spinner entries in spinner order: index 0 is always the all-categories entry with tag 0, and
     * each later index holds one visit category, so a spinner position can be used directly as an
     * index here.
     */
    ArrayList<ExploreSpinnerItem> DateList = new ArrayList<ExploreSpinnerItem>();
    /**
     * False until the spinner's first selection callback, which Android delivers for the initial
     * selection; that call is skipped so setting up the spinner does not start a second load on
     * top of the one onCreateView starts.
     */
    boolean isBusy2 = false;
    /**
     * Row offset of the next page: 0 after any filter reset, raised by 30 each time the list is
     * scrolled to its end, read by onCreateLoader, and used by initData to scroll back to where
     * the new rows begin.
     */
    public int mOffset = 0;
    /**
     * Scratch values for the scroll listener, refreshed on every downward scroll.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    /**
     * Paging gate: the scroll listener clears it when it requests a page, and only onLoadFinished
     * with a non-empty cursor sets it again, so at most one page request is pending and an empty
     * page stops further requests.
     */
    private boolean loading = true;
    LinearLayoutManager mLayoutManager;
    Context mContext;
    /**
     * Visit category filter; 0 means all categories, because count_visit adds the category clause
     * only for values above 0.
     */
    long mCategory_id = 0;
    TextView mDrCount = null;
    Typeface tf;
    /**
     * Range bounds in epoch milliseconds; count_visit applies the range only when both bounds are
     * non-zero.
     */
    public static long mFrom = 0;
    public static long mTo = 0;
    /**
     * Set in onAttach; its platform FragmentManager is what the Persian date dialogs are shown
     * through.
     */
    FragmentActivity fragmentActivity;
    FragmentManager fragmentManager;
    View rootView;

    @Override
    public void onAttach(Activity activity) {
        // The cast throws for a host that is not a FragmentActivity, so this report can only be
        // attached to one.
        fragmentActivity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    // one entry of the visit category spinner
    private class ExploreSpinnerItem {
        /**
         * Category id that becomes mCategory_id when the entry is picked; 0 for the all-categories
         * entry.
         */
        Long tag;
        String title;
        /**
         * Color for the dot drawn beside the entry in the dropdown; 0 means no dot.
         */
        int color;
        /**
         * Header entries are disabled and drawn with header text and a divider instead of normal
         * text.
         */
        boolean isHeader;

        ExploreSpinnerItem(boolean isHeaderParam, Long tagParam,
                           String titleParam, boolean defaultSelectedParam, int colorParam) {
            isHeader = isHeaderParam;
            tag = tagParam;
            title = titleParam;
            color = colorParam;
        }
    }

    /**
     * Serves the same entry list to the closed spinner through getView and to the open dropdown
     * through getDropDownView, each with its own layout. Positions double as ids, so getItemId
     * returns the position, not the category id; the selection listener reads the id from DateList
     * instead.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {
        private ArrayList<ExploreSpinnerItem> mItems;

        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> mItems) {
            this.mItems = mItems;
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
            return position;
        }

        private boolean isHeader(int position) {
            // Positions outside the list count as non-headers, so isEnabled reports them as
            // enabled.
            return position >= 0 && position < mItems.size()
                    && mItems.get(position).isHeader;
        }

        @Override
        public boolean isEnabled(int position) {
            return !isHeader(position);
        }

        @Override
        public int getViewTypeCount() {
            // One view type is reported although two layouts are used, so a recycled view may
            // carry either layout; the tag checks in getView and getDropDownView catch that and
            // inflate the right one.
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the spinner ask isEnabled for each position, which is how
            // header entries become unselectable.
            return false;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // inflate the dropdown layout
            if (convertView == null
                    || !convertView.getTag().toString().equals("DROPDOWN")) {
                // Reinflates when no view is offered or the recycled one carries the
                // closed-spinner layout, recognised by its tag; the tag set next marks this view
                // for the same check later.
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }

            // set the text according to the object at this position
            TextView headerText = (TextView) convertView
                    .findViewById(R.id.header_text);
            View divider = convertView.findViewById(R.id.divider_view);
            TextView normalText = (TextView) convertView
                    .findViewById(android.R.id.text1);
            // Header rows show only the header text and divider; normal rows show the plain text,
            // styled and given a color dot by setUpNormalDropdownView.
            if (isHeader(position)) {
                headerText.setText(getTitle(position));
                headerText.setVisibility(View.VISIBLE);
                normalText.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            } else {
                headerText.setVisibility(View.GONE);
                normalText.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                setUpNormalDropdownView(position, normalText);
            }

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Same recycling rule as the dropdown, in reverse: a view tagged "DROPDOWN" is not
            // reused here.
            if (convertView == null
                    || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_1, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) convertView
                    .findViewById(android.R.id.text1);
            String sms = getTitle(position);
            textView.setText(sms);

            // getDimension returns pixels, and dividing by density turns them back into
            // density-independent units for setTextSize, which takes scaled pixels; for example 24
            // px at density 1.5 gives 16. The cast drops any fraction.
            float res = mContext.getResources().getDimension(R.dimen.text_size_medium);
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            textView.setTextSize((int) (res / metrics.density));

            // Keeps long category titles on one line in the closed spinner.
            textView.setSingleLine();
            textView.setTypeface(FontGarmetix
                    .getBobyFont(mContext.getApplicationContext()));

            return convertView;
        }

        private String getTitle(int position) {
            // An out-of-range position yields an empty title instead of an exception.
            return position >= 0 && position < mItems.size() ? mItems
                    .get(position).title : "";
        }

        private int getColor(int position) {
            // An out-of-range position yields 0, which setUpNormalDropdownView treats as no dot.
            return position >= 0 && position < mItems.size() ? mItems
                    .get(position).color : 0;
        }

        /**
         * Dot size in pixels, read from resources on the first dotted row and kept for the
         * adapter's lifetime; 0 means not yet read.
         */
        private int mDotSize; // cache for speed

        // in dropdown, normal items have circles showing the color of the tag
        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            float res = mContext.getResources().getDimension(R.dimen.text_size_larg);
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            textView.setTextSize((int) (res / metrics.density));

            textView.setTypeface(FontGarmetix
                    .getBobyFont(mContext.getApplicationContext()));

            // Slot 2 of the compound drawables is the right-hand one; a dot left there by an
            // earlier use of this recycled TextView is found here and reused.
            ShapeDrawable colorDrawable = (ShapeDrawable) textView
                    .getCompoundDrawables()[2];

            int color = getColor(position);
            // A color of 0 removes any dot left on the recycled view, so uncolored rows never show
            // a stale dot.
            if (color == 0) { // no color
                if (colorDrawable != null) { // if there was a drawable, we
                    // need to remove it
                    textView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                // size of the color dot
                if (mDotSize == 0) {
                    mDotSize = getResources().getDimensionPixelSize(
                            R.dimen.tag_color_dot_size);
                }

                // The oval is created once per TextView and attached with its intrinsic size; on
                // later binds only its paint color changes.
                if (colorDrawable == null) { // need to create drawable
                    colorDrawable = new ShapeDrawable(new OvalShape());
                    colorDrawable.setIntrinsicWidth(mDotSize);
                    colorDrawable.setIntrinsicHeight(mDotSize);
                    colorDrawable.getPaint().setStyle(Paint.Style.FILL);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, colorDrawable, null);
                }
                colorDrawable.getPaint().setColor(color);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default range: from one calendar month before now up to now. The retained instance
        // skips onCreate on a configuration change, so a picked range survives rotation.
        mTo = DateTimeUtil.getCurrentTime();
        Calendar cal = Calendar.getInstance();
        // Calendar.add clamps the day of month, so on the 31st of March the start lands on the
        // last day of February.
        cal.add(Calendar.MONTH, -1);
        mFrom = cal.getTime().getTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Takes effect from the next configuration change even though onCreate has already run;
        // the view is still rebuilt each time, so every view field below is reassigned.
        this.setRetainInstance(true);
        // Lets onPrepareOptionsMenu run, which is where the search view gets this fragment as its
        // listener.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.activity_reports_visit_,
                container, false);
        mDateSpinner = (Spinner) rootView
                .findViewById(R.id.Spinner_sale_campaign);
        // Zero width with zero weight collapses the second spinner inside the filter row.
        LinearLayout.LayoutParams fieldeditlayoutpar = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        rootView.findViewById(R.id.Spinner_get_sell).setLayoutParams(
                fieldeditlayoutpar);

        // The date spinner takes half of the row's weight; the 8-pixel margins are raw pixels, not
        // density-scaled.
        LinearLayout.LayoutParams fieldsearchlayoutpar = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
        fieldsearchlayoutpar.setMargins(8, 8, 8, 8);
        fieldsearchlayoutpar.gravity = Gravity.CENTER;
        mDateSpinner.setGravity(Gravity.RIGHT);
        mDateSpinner.setLayoutParams(fieldsearchlayoutpar);

        mDrCount = (TextView) rootView.findViewById(R.id.visit_count_number);

        // Taken from the inflated view and used from here on for resources, the database and both
        // adapters.
        mContext = rootView.getContext();
        mloadingspinner = (RelativeLayout) rootView
                .findViewById(R.id.progressBar1);
        mListView = (RecyclerView) rootView
                .findViewById(R.id.listView_notification_list);
        mLayoutManager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(mLayoutManager);

        // init must run before any initData call because it assigns tf, the typeface initData puts
        // on the count label.
        init();
        setSpinnerValue();
        // restartLoader, not initLoader: the loader belongs to the activity, and one left by an
        // earlier view of this tab would hand its rows to this list again before the load below.
        getActivity().getSupportLoaderManager()
                .restartLoader(LOADER_Visit, null, this).forceLoad();
        // Pages in more rows: when a downward scroll brings the last item into view, the next page
        // is requested.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) // check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager
                            .findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 30 items held, 8 on screen, the first visible at position 22; 8
                        // + 22 = 30 reaches the total, so the offset goes from 0 to 30 and the
                        // loader restarts.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            mOffset += 30;
                            ResetLoader();
                        }
                    }
                }
            }
        });

        LinearLayout layout_filter = (LinearLayout) rootView
                .findViewById(R.id.report_filters);
        // A language code containing "fa" lays the filter row out right to left; every other
        // language gets left to right.
        if (Locale.getDefault().getLanguage().contains("fa")) {
            layout_filter
                    .setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        } else
            layout_filter
                    .setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);

        return rootView;
    }

    /**
     * Writes the range label on the date button and installs its click handler. It is called again
     * after each accepted range so the label shows the new dates, each printed on the solar
     * calendar with Farsi digits.
     */
    public void init() {
        tf = FontGarmetix.getBobyFont(mContext);
        final Button bt = (Button) rootView
                .findViewById(R.id.filter_date_visit_KPI);
        bt.setTypeface(tf);
        String s_from = DateUtil.toSolarString(mFrom, "yyyy/MM/dd");
        s_from = StringUtill.ConvertDigitsToFarsi(s_from, mContext);
        String s_to = DateUtil.toSolarString(mTo, "yyyy/MM/dd");
        s_to = StringUtill.ConvertDigitsToFarsi(s_to, mContext);

        bt.setText(mContext.getResources().getString(R.string.SFROM) + " "
                + s_from + " " + mContext.getResources().getString(R.string.STO)
                + " " + s_to);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The RTL check chooses between the Persian picker and the platform's Gregorian
                // picker; both paths ask for a start date, then an end date.
                boolean is_true_lang = VLockScreen.IsRightToleft(mContext);

                if (is_true_lang) {
                    // The Persian dialogs are shown through the platform FragmentManager of the
                    // host activity, not the support one.
                    fragmentManager = fragmentActivity.getFragmentManager();
                    PersianCalendar now = new PersianCalendar();
                    DatePickerDialog DatePickerDialog_FROM = DatePickerDialog
                            .newInstance(
                                    new com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(
                                                DatePickerDialog view, int year,
                                                int monthOfYear, int dayOfMonth) {
                                            // The start date is built from the picked day, month
                                            // and year, with the picker's month passed one higher.
                                            Date from_filter = CalMethod
                                                    .CreateDateObject(dayOfMonth,
                                                            monthOfYear + 1,
                                                            year);

                                            // The end dialog is opened only from the start
                                            // dialog's callback, so cancelling either one leaves
                                            // the current range untouched; both dialogs open on
                                            // today's date.
                                            PersianCalendar now = new PersianCalendar();
                                            DatePickerDialog DatePickerDialog_TO = DatePickerDialog
                                                    .newInstance(
                                                            new com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                                                                @Override
                                                                public void onDateSet(
                                                                        DatePickerDialog view,
                                                                        int year,
                                                                        int monthOfYear,
                                                                        int dayOfMonth) {
                                                                    Date to_filter = CalMethod
                                                                            .CreateDateObject(
                                                                                    dayOfMonth,
                                                                                    monthOfYear + 1,
                                                                                    year);
                                                                    // Both dates must be positive and the end must be
                                                                    // strictly later than the start; otherwise a toast
                                                                    // is shown and the previous range stays in force.
                                                                    if (to_filter
                                                                            .getTime() > 0
                                                                            && from_filter
                                                                            .getTime() > 0
                                                                            && (to_filter
                                                                            .getTime() > from_filter
                                                                            .getTime())) {
                                                                        mFrom = from_filter
                                                                                .getTime();
                                                                        mTo = to_filter
                                                                                .getTime();
                                                                        // Order matters: init relabels the button,
                                                                        // ResetModel empties the list and refreshes the
                                                                        // total for the new range, and ResetLoader fetches
                                                                        // the first page with it.
                                                                        init();
                                                                        ResetModel();
                                                                        ResetLoader();
                                                                    } else
                                                                        Toast.makeText(
                                                                                mContext,
                                                                                mContext.getResources()
                                                                                        .getString(
                                                                                                R.string.TASKISNOTSITUATION),
                                                                                Toast.LENGTH_LONG)
                                                                                .show();
                                                                }
                                                            },
                                                            now.getPersianYear(),
                                                            now.getPersianMonth(),
                                                            now.getPersianDay()

                                                    );
                                            DatePickerDialog_TO
                                                    .setThemeDark(false);
                                            DatePickerDialog_TO
                                                    .setCancelable(true);
                                            DatePickerDialog_TO
                                                    .show(fragmentManager,
                                                            mContext.getResources()
                                                                    .getString(R.string.SToman));

                                        }
                                    }, now.getPersianYear(),
                                    now.getPersianMonth(), now.getPersianDay()

                            );
                    DatePickerDialog_FROM.setThemeDark(false);
                    DatePickerDialog_FROM.setCancelable(true);
                    DatePickerDialog_FROM.show(fragmentManager, mContext
                            .getResources().getString(R.string.SFROM));
                } else {
                    // Gregorian path; the dialogs open on today's date from the device calendar.
                    final Calendar cal_loc = Calendar.getInstance();
                    int mYear = cal_loc.get(Calendar.YEAR);
                    int mMonth = cal_loc.get(Calendar.MONTH);
                    int mDay = cal_loc.get(Calendar.DAY_OF_MONTH);
                    DatePicker mDatePicker = new DatePicker(mContext);
                    android.app.DatePickerDialog alertDialog = new android.app.DatePickerDialog(
                            mContext, R.style.AppBaseTheme,
                            new android.app.DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker,
                                                      int year, int monthOfYear,
                                                      int dayOfMonth) {

                                    Calendar cal_from_filter = Calendar
                                            .getInstance();
                                    cal_from_filter.set(Calendar.YEAR, year);
                                    cal_from_filter.set(Calendar.MONTH,
                                            monthOfYear);
                                    cal_from_filter.set(Calendar.DATE,
                                            dayOfMonth);
                                    // The start is pinned to 01:00:00.000 local time on the chosen
                                    // day.
                                    cal_from_filter.set(Calendar.HOUR_OF_DAY, 1);
                                    cal_from_filter.set(Calendar.MINUTE, 0);
                                    cal_from_filter.set(Calendar.SECOND, 0);
                                    cal_from_filter
                                            .set(Calendar.MILLISECOND, 0);
                                    // Final so the nested end-date listener can read it.
                                    final long from_filter = cal_from_filter
                                            .getTimeInMillis();

                                    android.app.DatePickerDialog alertDialog = new android.app.DatePickerDialog(
                                            mContext, R.style.AppBaseTheme,
                                            new android.app.DatePickerDialog.OnDateSetListener() {
                                                @Override
                                                public void onDateSet(
                                                        DatePicker datePicker,
                                                        int year,
                                                        int monthOfYear,
                                                        int dayOfMonth) {
                                                    Calendar cal_to_filter = Calendar
                                                            .getInstance();
                                                    cal_to_filter.set(
                                                            Calendar.YEAR, year);
                                                    cal_to_filter.set(
                                                            Calendar.MONTH,
                                                            monthOfYear);
                                                    cal_to_filter.set(
                                                            Calendar.DATE,
                                                            dayOfMonth);
                                                    // The end is pinned to 23:59:59 so the whole last
                                                    // day is included; picking the same day twice gives
                                                    // 01:00 to 23:59:59, which passes the order check
                                                    // below.
                                                    cal_to_filter.set(
                                                            Calendar.HOUR_OF_DAY, 23);
                                                    cal_to_filter.set(
                                                            Calendar.MINUTE, 59);
                                                    cal_to_filter.set(
                                                            Calendar.SECOND, 59);
                                                    cal_to_filter.set(
                                                            Calendar.MILLISECOND, 0);
                                                    long to_filter = cal_to_filter
                                                            .getTimeInMillis();

                                                    // Same acceptance rule as the Persian path: both
                                                    // bounds positive and the end strictly after the
                                                    // start.
                                                    if (from_filter > 0
                                                            && to_filter > 0
                                                            && to_filter > from_filter) {
                                                        mFrom = from_filter;
                                                        mTo = to_filter;
                                                        init();
                                                        ResetModel();
                                                        ResetLoader();
                                                    } else
                                                        Toast.makeText(
                                                                mContext,
                                                                mContext.getResources()
                                                                        .getString(
                                                                                R.string.TASKISNOTSITUATION),
                                                                Toast.LENGTH_LONG)
                                                                .show();

                                                }
                                            }, mYear, mMonth, mDay);
                                    alertDialog
                                            .setTitle("Please select to date.");
                                    alertDialog.show();
                                }
                            }, mYear, mMonth, mDay);
                    // The start dialog is shown first; the end dialog exists only once a start has
                    // been chosen.
                    alertDialog.setTitle("Please select from date.");
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Fills the category spinner and installs its selection handler; it clears DateList first, so
     * calling it again rebuilds the entries instead of appending to them.
     */
    public void setSpinnerValue() {
        DateList.clear();
        String All_title = mContext.getResources().getString(R.string.all)
                + " "
                + mContext.getResources().getString(R.string.SVISTTYPELIST);
        // Entry 0 carries tag 0, which becomes mCategory_id 0, meaning no category filter.
        DateList.add(new ExploreSpinnerItem(false, Long.valueOf("0"), All_title,
                true, R.color.abc_background_cache_hint_selector_material_light));
        // The inner join keeps only categories used by at least one visit, and grouping by _id
        // lists each of them once however many visits it has.
        Cursor show_campaign = DataBaseManager.instance(mContext).select(
                " SELECT c.* FROM VISIT_CATEGORY c INNER JOIN VISIT v on ( c._id = v.CATEGORY_ID) group by c._id  ");
        // An empty result leaves only the all-categories entry; otherwise each row is read in
        // cursor order and appended after entry 0.
        if (show_campaign.getCount() > 0 && show_campaign.moveToFirst())
            for (int i = 0; i < show_campaign.getCount(); i++) {
                String categoryName = show_campaign.getString(show_campaign
                        .getColumnIndex("NAME"));
                // Digits in category names are shown as Farsi digits.
                final String title_filter = StringUtill.ConvertDigitsToFarsi(
                        categoryName, mContext);
                Long id_campain = Long
                        .valueOf(show_campaign.getLong(show_campaign
                                .getColumnIndex("_id")));
                DateList.add(new ExploreSpinnerItem(false, id_campain,
                        title_filter, true,
                        R.color.abc_background_cache_hint_selector_material_light));
                show_campaign.moveToNext();
            }
        ExploreSpinnerAdapter dAdapter = new ExploreSpinnerAdapter(DateList);
        mDateSpinner.setAdapter(dAdapter);
        // Selecting position 0 makes the first selection callback arrive for index 0, which the
        // isBusy2 guard skips.
        mDateSpinner.setSelection(0);
        mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View item,
                                       int index, long arg3) {
                // Skips the setup-time callback; from the second callback on, a choice shows the
                // loading overlay and reloads the report.
                if (isBusy2) {
                    mloadingspinner.setVisibility(View.VISIBLE);
                    if (index != 0 && DateList != null) {
                        // The category id comes from DateList at the chosen index, since the
                        // adapter's item id is only the position.
                        mCategory_id = DateList.get(index).tag;
                        ResetModel();
                        ResetLoader();
                    } else if (index == 0) {
                        mCategory_id = 0;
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
    }

    /**
     * Starts the report over: a fresh empty list, offset 0, and an initData call without a cursor
     * that refreshes the total and shows an empty list until the loader delivers.
     */
    public void ResetModel() {
        mListItem = new ArrayList<>();
        mOffset = 0;
        initData(null);
    }

    /**
     * Restarts the loader so onCreateLoader builds a new DataLoaderVisit from the current offset
     * and filters, and forces it to load at once.
     */
    public void ResetLoader() {
        getActivity().getSupportLoaderManager()
                .restartLoader(LOADER_Visit, null, this).forceLoad();
    }

    /**
     * Counts the visits that match the current filters, over all pages; the offset is never
     * applied, so the total stays the same while paging. The inner join drops visits with no
     * matching contact, while the left joins keep visits with no customer or center. contact_info
     * is the first and last name joined by a space, with a missing part read as empty, and the
     * search words are matched against it.
     */
    public int count_visit() {
        String qq = " SELECT C." + ContactDao.Properties.FirstName.columnName + " , C."
                + ContactDao.Properties.LastName.columnName + " , Cu." + CustomerDao.Properties.Name.columnName + " , Ce."
                + CenterDao.Properties.Name.columnName + " as center_name  , V." + VisitDao.Properties.Id.columnName + " , V."
                + VisitDao.Properties.InTime.columnName + " , V." + VisitDao.Properties.OutTime.columnName + " , V."
                + VisitDao.Properties.In_loctype.columnName + " , V."
                + VisitDao.Properties.Out_loctype.columnName + " ,  ifnull ( C."
                + ContactDao.Properties.FirstName.columnName + " , '') || ' ' ||  ifnull ( C."
                + ContactDao.Properties.LastName.columnName + " , '') as contact_info  FROM CONTACT C INNER JOIN VISIT V on ( C."
                + ContactDao.Properties.Id.columnName + " = V." + VisitDao.Properties.Contact_id.columnName
                + ") LEFT JOIN CUSTOMER Cu on ( V." + VisitDao.Properties.Customer_id.columnName + " = Cu."
                + CustomerDao.Properties.Id.columnName + ") LEFT JOIN CENTER Ce on ( V."
                + VisitDao.Properties.Account_id.columnName + " = Ce." + CenterDao.Properties.Id.columnName + ") ";
        // Visits that never started are excluded from the total.
        qq += " WHERE V." + VisitDao.Properties.InTime.columnName + " IS NOT NULL ";
        // BETWEEN includes both bounds, so a visit starting exactly at mFrom or mTo is counted.
        if (mFrom != 0 && mTo != 0)
            qq += " AND V." + VisitDao.Properties.InTime.columnName + " BETWEEN " + mFrom + " AND " + mTo;
        if (mCategory_id > 0) {
            qq += " AND V." + VisitDao.Properties.Category_id.columnName + " = " + mCategory_id;
        }
        // Skipped for an empty text or a single space; otherwise the filter clause is extended for
        // each word.
        if (mSearchText != null && !mSearchText.equals("")
                && !mSearchText.equals(" ")) {
            qq += " AND ";
            // Every word must appear somewhere in contact_info: "ab cd" adds contact_info LIKE
            // '%ab%' AND contact_info LIKE '%cd%'. Two spaces in a row produce an empty word,
            // whose LIKE '%%' matches every row.
            String[] query = mSearchText.split(" ");
            for (int j = 0; j < query.length; j++) {
                // quotes are doubled so the search text stays inside the SQL literal
                String s = query[j].replace("'", "''");
                qq += "contact_info " + " LIKE '%" + s + "%' ";
                if (j != query.length - 1)
                    qq += " AND ";
            }
        }
        Cursor countCursor = DataBaseManager.instance(mContext)
                .select(qq);
        try {
            // Only the row count is used; the cursor is closed even when reading the count fails.
            return countCursor.getCount();
        } finally {
            countCursor.close();
        }
    }

    /**
     * Appends the cursor's rows to mListItem and rebuilds the adapter; a null or empty cursor
     * still refreshes the total and resets the adapter over the rows already held.
     */
    public void initData(Cursor c) {


        // The total is recomputed with a fresh query on every call, including each new page.
        mDrCount.setTypeface(tf);
        String s_count = StringUtill.ConvertDigitsToFarsi(
                mContext.getResources().getString(R.string.visit_count)
                        + ": "
                        + String.valueOf(count_visit())
                        + " " + mContext.getResources().getString(R.string.Snumber),
                mContext
        );
        mDrCount.setText(s_count);



        // Rows are read in cursor order, so each page's order is decided by the loader's query.
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            for (int i = 0; i < c.getCount(); i++) {
                ModelNotificationListItem modelNotificationListItem = new ModelNotificationListItem();
                modelNotificationListItem
                        .setId(c.getLong(c.getColumnIndex(VisitDao.Properties.Id.columnName)));
                // Subject is built from the available parts, for example "First Last - Customer -
                // Center"; a missing customer or center simply leaves out its " - " part.
                String subject = "";
                if (c.getString(c.getColumnIndex(ContactDao.Properties.FirstName.columnName)) != null) {
                    subject += c.getString(c.getColumnIndex(ContactDao.Properties.FirstName.columnName));
                }
                if (c.getString(c.getColumnIndex(ContactDao.Properties.LastName.columnName)) != null)
                    subject += " "
                            + c.getString(c.getColumnIndex(ContactDao.Properties.LastName.columnName));
                if (c.getString(c.getColumnIndex(CustomerDao.Properties.Name.columnName)) != null)
                    subject += " - "+c.getString(c.getColumnIndex(CustomerDao.Properties.Name.columnName));
                if (c.getString(c.getColumnIndex("center_name")) != null)
                    subject += " - "
                            + c.getString(c.getColumnIndex("center_name"));

                String description = "";

                String Visit_comment = c.getString(c
                        .getColumnIndex(VisitDao.Properties.Comment.columnName));
                // A visit with a comment gets a labelled comment line, stored with setDate, and a
                // green background; one without gets an empty line and a white background.
                if (Visit_comment != null && !Visit_comment.equals("")) {
                    description = mContext.getResources().getString(
                            R.string.visit_comment)
                            + ": "
                            + StringUtill.ConvertDigitsToFarsi(Visit_comment,
                            mContext);
                    modelNotificationListItem.setDate(description);
                    modelNotificationListItem.setBackground_color("c6ffb3");
                } else {
                    modelNotificationListItem.setDate(description);
                    modelNotificationListItem.setBackground_color("ffffff");
                }

                modelNotificationListItem.setSubject(subject);
                String body = "";
                String exit_body = "";

                // Times are read as strings and parsed with Long.valueOf, then passed through
                // DateTimeUtil.changeDate before formatting.
                String In_time = c.getString(c
                        .getColumnIndex(VisitDao.Properties.InTime.columnName));
                String Out_time = c.getString(c
                        .getColumnIndex(VisitDao.Properties.OutTime.columnName));

                String In_loctype = c.getString(c
                        .getColumnIndex(VisitDao.Properties.In_loctype.columnName));
                String Out_loctype = c.getString(c
                        .getColumnIndex(VisitDao.Properties.Out_loctype.columnName));
                // The start time supplies both the row's solar date, stored with setType, and the
                // start-time text; without a start time the type is left empty.
                if (In_time != null) {
                    String s_date = DateUtil.toSolarString(
                            DateTimeUtil.changeDate(Long.valueOf(In_time)),
                            "yyyy/MM/dd");
                    s_date = StringUtill.ConvertDigitsToFarsi(s_date, mContext);
                    modelNotificationListItem.setType(s_date);

                    String Intime_date = DateUtil.toSolarString(
                            DateTimeUtil.changeDate(Long.valueOf(In_time)),
                            "hh:mm");
                    Intime_date = StringUtill.ConvertDigitsToFarsi(Intime_date,
                            mContext);
                    body = mContext.getResources().getString(
                            R.string.start_time_visit)
                            + ": " + Intime_date;
                    // A start location type of exactly "INVALID L" adds the invalid label after
                    // the start time.
                    if(   In_loctype   != null && In_loctype.equals("INVALID L"))
                        body +="  "+ mContext.getResources().getString(R.string.invalid);

                } else
                    modelNotificationListItem.setType("");
                // Without an end time the exit text stays empty, so the row shows only its start
                // part.
                if (Out_time != null) {
                    String Out_date = DateUtil.toSolarString(
                            DateTimeUtil.changeDate(Long.valueOf(Out_time)),
                            "hh:mm");

                    Out_date = StringUtill.ConvertDigitsToFarsi(Out_date,
                            mContext);
                    exit_body = mContext.getResources().getString(
                            R.string.navdrawer_item_exit) + ": "
                            + Out_date;
                    // The same "INVALID L" check is applied to the exit location type.
                    if(   Out_loctype   != null && Out_loctype.equals("INVALID L"))
                        exit_body += "  "+mContext.getResources().getString(R.string.invalid);
                }

                // The start text and the exit text are always joined by four spaces, even when one
                // of them is empty.
                modelNotificationListItem.setDescription(body + "    " + exit_body);
                mListItem.add(modelNotificationListItem);
                c.moveToNext();
            }
        }
        // A new adapter over the full accumulated list replaces the previous one.
        madoptor = new HomeTaskRecycleAdoptor(mContext, mListItem, "VISIT");
        mListView.setAdapter(madoptor);
        // After a page is added, the list jumps to the offset where the new rows begin, instead of
        // returning to the top with the new adapter.
        if (mOffset > 0) {
            mListView.scrollToPosition(mOffset);
        }
    }

    /**
     * Nothing is written to the bundle; the range and search text are static fields, and the
     * retained instance keeps the rest across configuration changes.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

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
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader captures the offset and filters at creation, so changing them has no effect
        // until ResetLoader builds a new one.
        return new DataLoaderVisit(mContext, mOffset, mSearchText, mFrom,
                mTo, mCategory_id);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
        // The overlay is hidden even when the page is empty.
        mloadingspinner.setVisibility(View.GONE);
        // An empty cursor adds nothing and leaves the paging gate closed, so no further page is
        // requested until a filter change starts over.
        if (arg1.getCount() > 0) {
            loading = true;
            initData(arg1);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Rebuilds the list from the cursor the reset loader still holds through GetCursor.
        mloadingspinner.setVisibility(View.GONE);
        Cursor data = ((DataLoaderVisit) arg0).GetCursor();
        initData(data);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Attaches this fragment as the search view's query listener each time the menu is
        // prepared.
        MenuItem menuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(this);
        // A non-empty stored search text is put back into an expanded, focused search view.
        if (mSearchText != null && !mSearchText.equals("")) {
            searchView.setSelected(true);
            searchView.setFocusable(true);
            searchView.requestFocus();
            searchView.setQuery(mSearchText, true);
            searchView.setIconified(false);
            // Finds the search view's text field through the platform id name "search_src_text"
            // and selects all of its text, so typing replaces the old query.
            int id = searchView
                    .getContext()
                    .getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            EditText textView = (EditText) searchView.findViewById(id);
            textView.selectAll();
        }
        MenuItem item = menu.findItem(R.id.search);
        SearchView msearchView = (SearchView) item.getActionView();
        msearchView.setOnQueryTextListener(this);
        // Keeps the search action visible in this report.
        if (item != null) {
            item.setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs on every change to the search text, not only on submit: each keystroke empties the
        // list, refreshes the total and reloads the first page.
        mSearchText = newText;
        mOffset = 0;
        ResetModel();
        ResetLoader();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item without acting on it.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Search already runs on each keystroke, so submit does nothing beyond reporting itself as
        // handled to the SearchView.
        return true;
    }

}
