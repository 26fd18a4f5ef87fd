/*
 * Filters feed a single loader: onCreateView sets the default month range, builds the group
 * spinner, the watched-only switch and the date button, then restarts the loader, whose
 * onCreateLoader reads the current filter fields and offset. onLoadFinished fills the coverage
 * line on the first page, decides from the page's row count whether scrolling may ask for more,
 * and appends the rows through initData. Every filter change calls ResetModel and then
 * ResetLoader, so the next load starts again at offset 0 with an empty list. Scrolling to the end
 * raises mOffset by 30 and restarts the same loader for the next page.
 */
package com.garmetix.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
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
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderReportContact;
import com.garmetix.model.VisitDao;
import com.garmetix.model.Watcher;
import com.garmetix.model.WatcherDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Contact coverage tab of the reports: the contacts of the contact groups (optionally one group,
 * optionally only the watched ones) with their latest visit in the chosen date range, visited
 * contacts first, and a line telling how many of them were visited. Rows are paged 30 at a time
 * by DataLoaderReportContact; the search box of the reports menu filters by name or licence.
 */
public class VReportContact extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        SearchView.OnQueryTextListener {

    /**
     * Key of the loader in the activity's loader manager; the restartLoader calls in onCreateView
     * and ResetLoader both use it, so each call replaces the previous load.
     */
    public static final int LOADER_REPORT_CONTACT = 2010;

    View rootView;
    Context mContext;
    FragmentActivity fragmentActivity;
    Typeface tf;
    Spinner mGroupSpinner = null;
    SwitchCompat mMyListSwitch = null;
    TextView mCoverage = null;
    RelativeLayout mloadingspinner;
    RecyclerView mListView;
    LinearLayoutManager mLayoutManager;
    HomeTaskRecycleAdoptor madoptor;
    /**
     * Grows page by page in initData; ResetModel swaps in a new empty list when a filter changes.
     */
    ArrayList<ModelNotificationListItem> mListItem = new ArrayList<>();

    /** Group ids in spinner order; 0 at position 0 means every contact group. */
    List<Long> mGroupIds = new ArrayList<>();
    /**
     * Zero means no group filter: showCoverage adds its group condition only when this is above 0.
     */
    long mContactGroupID = 0;
    boolean mIsMyList = false;
    String mSearchText = "";
    /**
     * Range bounds in milliseconds; showCoverage uses them as the inclusive bounds of a BETWEEN on
     * the visit time.
     */
    long mFrom;
    long mTo;
    /**
     * Rows already asked for, passed to the loader as the start of the next page: 0, then 30, then
     * 60 as the user scrolls.
     */
    public int mOffset = 0;
    /**
     * True while another page may be asked for; the scroll listener clears it when it asks, and
     * onLoadFinished sets it again from the page's row count, so one scroll gesture asks only
     * once.
     */
    private boolean loading = true;
    /** The first onItemSelected comes from the initial selection, which needs no reload. */
    boolean isBusy = false;

    @Override
    public void onAttach(Activity activity) {
        // Kept for pickDay, whose Persian dialog is shown through this activity's platform
        // fragment manager.
        fragmentActivity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        // Needed so onPrepareOptionsMenu is called and the search item is shown and wired to this
        // tab.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.activity_report_contact, container, false);
        mContext = rootView.getContext();
        tf = FontGarmetix.getBobyFont(mContext);

        // Default range: from one calendar month before now up to now, like the visit report.
        mTo = DateTimeUtil.getCurrentTime();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        // Calendar clamps the day when the month is shorter, so from 31 March the range starts on
        // the last day of February.
        mFrom = cal.getTime().getTime();

        mCoverage = (TextView) rootView.findViewById(R.id.report_contact_coverage_tv);
        mCoverage.setTypeface(tf);
        mloadingspinner = (RelativeLayout) rootView.findViewById(R.id.progressBar1);
        mListView = (RecyclerView) rootView.findViewById(R.id.listView_notification_list);
        // The manager is kept in a field because the scroll listener reads its counts and
        // positions.
        mListView.setLayoutManager(mLayoutManager = new LinearLayoutManager(mContext));

        // These read rootView and mContext, so they must run after the inflate above; the spinner
        // and switch listeners reload through the loader.
        init_group_spinner();
        init_my_list();
        init_date_filter();

        // restartLoader, not initLoader: the loader belongs to the activity, and one left by an
        // earlier view of this tab would hand its rows to this list again before the load below.
        getActivity().getSupportLoaderManager().restartLoader(LOADER_REPORT_CONTACT, null, this).forceLoad();

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // the next page of 30 is asked for once the last row is on screen
                if (dy > 0 && loading) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // With 30 rows loaded, the first visible at 22 and 8 on screen, 22 + 8 = 30
                    // reaches the total and the next page is asked for.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        mOffset += 30;
                        ResetLoader();
                    }
                }
            }
        });

        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.report_filters);
        // Filters run right to left when the default locale's language is Persian, left to right
        // otherwise.
        if (Locale.getDefault().getLanguage().contains("fa")) {
            layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        return rootView;
    }

    /** The contact groups of the contact type, after an "all" row. */
    public void init_group_spinner() {
        mGroupSpinner = (Spinner) rootView.findViewById(R.id.Spinner_select_contact_group);
        // Only groups of the contact type, sorted by name; the ids are added in the same order as
        // the names so a spinner position indexes both lists.
        List<ContactGroup> groups = Garmetix.getDaoSession().getContactGroupDao().queryBuilder()
                .where(ContactGroupDao.Properties.Type.eq(ContactGroup.CONTACT_TYPE))
                .orderAsc(ContactGroupDao.Properties.Name)
                .list();
        ArrayList<String> names = new ArrayList<>();
        mGroupIds = new ArrayList<>();
        names.add(mContext.getResources().getString(R.string.all_contact_group));
        // The "all" entry maps to 0, which the loader and showCoverage take as no group filter.
        mGroupIds.add(0L);
        for (ContactGroup group : groups) {
            names.add(group.getName());
            mGroupIds.add(group.getId());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mGroupSpinner.setAdapter(adapter);
        mGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isBusy) {
                    isBusy = true;
                    return;
                }
                mContactGroupID = mGroupIds.get(position);
                // ResetModel must come first: onCreateLoader reads mOffset when ResetLoader
                // restarts the loader.
                ResetModel();
                ResetLoader();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** The "my list" switch is shown only when watched contacts exist. */
    public void init_my_list() {
        mMyListSwitch = (SwitchCompat) rootView.findViewById(R.id.chkState_contact);
        mMyListSwitch.setTypeface(tf);
        // Counts watcher rows that point at contacts; with none, the switch would have nothing to
        // narrow to.
        long watched = Garmetix.getDaoSession().getWatcherDao().queryBuilder()
                .where(WatcherDao.Properties.Related_entity_class.eq(Watcher.CONTACTSERVERTABLENAME))
                .count();
        // When hidden, mIsMyList keeps whatever value it already had.
        if (watched == 0) {
            mMyListSwitch.setVisibility(View.GONE);
            return;
        }
        mMyListSwitch.setChecked(mIsMyList);
        mMyListSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsMyList = isChecked;
                ResetModel();
                ResetLoader();
            }
        });
    }

    /**
     * The range button: a start day and then an end day are picked (Persian picker in
     * right-to-left layouts, the platform one otherwise); the end day is included whole.
     */
    public void init_date_filter() {
        final Button bt = (Button) rootView.findViewById(R.id.filter_date_visit_KPI);
        bt.setTypeface(tf);
        // The button shows both bounds as solar dates in yyyy/MM/dd, with digits converted by
        // StringUtill.ConvertDigitsToFarsi.
        String s_from = StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mFrom, "yyyy/MM/dd"), mContext);
        String s_to = StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(mTo, "yyyy/MM/dd"), mContext);
        bt.setText(mContext.getResources().getString(R.string.SFROM) + " " + s_from + " "
                + mContext.getResources().getString(R.string.STO) + " " + s_to);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDay(R.string.SFROM, new OnDayPicked() {
                    @Override
                    public void picked(int year, int month, int day) {
                        // The start bound is taken from the start-day picker; the end-day picker
                        // is opened only after it, from inside this callback.
                        final long from_filter = CalMethod.CreateDateObject(day, month, year).getTime();
                        pickDay(R.string.STO, new OnDayPicked() {
                            @Override
                            public void picked(int year, int month, int day) {
                                // One millisecond before the date CreateTomorowDateObject gives
                                // for the end day, so that whole day falls within the BETWEEN
                                // bounds.
                                long to_filter = CalMethod.CreateTomorowDateObject(day, month, year).getTime() - 1;
                                // Picking the same day twice passes, since the end is then nearly
                                // a day after the start; an end day before the start day fails and
                                // only a toast is shown.
                                if (from_filter > 0 && to_filter > from_filter) {
                                    mFrom = from_filter;
                                    mTo = to_filter;
                                    // Called again to rewrite the button text with the new range;
                                    // it also sets a fresh click listener on the same button.
                                    init_date_filter();
                                    ResetModel();
                                    ResetLoader();
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /** Told the day picked, with a month from 1, in the calendar the app shows. */
    private interface OnDayPicked {
        void picked(int year, int month, int day);
    }

    private void pickDay(int titleRes, final OnDayPicked onDayPicked) {
        // Persian picker in right-to-left layouts, the platform picker otherwise; both start on
        // today's date.
        if (VLockScreen.IsRightToleft(mContext)) {
            PersianCalendar now = new PersianCalendar();
            DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // Both pickers give a month from 0, so 1 is added to keep the month-from-1
                    // rule of OnDayPicked.
                    onDayPicked.picked(year, monthOfYear + 1, dayOfMonth);
                }
            }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());
            dialog.setThemeDark(false);
            dialog.setCancelable(true);
            dialog.show(fragmentActivity.getFragmentManager(), mContext.getResources().getString(titleRes));
        } else {
            Calendar now = Calendar.getInstance();
            android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(mContext,
                    new android.app.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                            onDayPicked.picked(year, monthOfYear + 1, dayOfMonth);
                        }
                    }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dialog.setTitle(mContext.getResources().getString(titleRes));
            dialog.show();
        }
    }

    /**
     * Counts the contacts the list covers and how many of them have a visit in the range, for
     * example "Visited: 12 of 40 (30%)".
     */
    public void showCoverage() {
        // Each contact is counted once in total however many groups or visits it has; the LEFT
        // JOIN on visits below keeps unvisited contacts in total, and count of distinct visit
        // contact ids skips their NULLs, so visited counts only contacts with a visit in range.
        String query = "SELECT count(DISTINCT T." + ContactDao.Properties.Id.columnName + ") AS total,"
                + " count(DISTINCT V." + VisitDao.Properties.Contact_id.columnName + ") AS visited"
                + " FROM CONTACT T"
                + " INNER JOIN CONTACT_TO_CONTACT_GROUP G ON T." + ContactDao.Properties.Id.columnName
                + " = G." + ContactToContactGroupDao.Properties.Contact_id.columnName
                + " INNER JOIN CONTACT_GROUP CG ON CG." + ContactGroupDao.Properties.Id.columnName
                + " = G." + ContactToContactGroupDao.Properties.Group_id.columnName
                + " AND CG." + ContactGroupDao.Properties.Type.columnName + " = ?";
        ArrayList<String> args = new ArrayList<>();
        args.add(ContactGroup.CONTACT_TYPE);
        // The inner join on watcher rows drops every contact that is not watched.
        if (mIsMyList) {
            query += " INNER JOIN WATCHER W ON T." + ContactDao.Properties.Id.columnName
                    + " = W." + WatcherDao.Properties.Related_entity_id.columnName
                    + " AND W." + WatcherDao.Properties.Related_entity_class.columnName + " = ?";
            args.add(Watcher.CONTACTSERVERTABLENAME);
        }
        // The time condition sits in the ON clause rather than WHERE, so a contact whose visits
        // all fall outside the range still counts in total with no visit.
        query += " LEFT JOIN VISIT V ON T." + ContactDao.Properties.Id.columnName
                + " = V." + VisitDao.Properties.Contact_id.columnName
                + " AND V." + VisitDao.Properties.InTime.columnName + " BETWEEN ? AND ?"
                + " WHERE T." + ContactDao.Properties.CreatedAt.columnName + " > 0";
        // Arguments are added in placeholder order: group type, watcher class when used, from, to,
        // then group id.
        args.add(String.valueOf(mFrom));
        args.add(String.valueOf(mTo));
        if (mContactGroupID > 0) {
            query += " AND G." + ContactToContactGroupDao.Properties.Group_id.columnName + " = ?";
            args.add(String.valueOf(mContactGroupID));
        }
        long total = 0;
        long visited = 0;
        Cursor cursor = DataBaseManager.instance(mContext).select(query, args.toArray(new String[0]));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                total = cursor.getLong(cursor.getColumnIndex("total"));
                visited = cursor.getLong(cursor.getColumnIndex("visited"));
            }
            cursor.close();
        }
        // Integer division: 12 of 40 gives 1200 / 40 = 30, 1 of 3 gives 33; an empty total gives 0
        // instead of dividing by zero.
        long percent = total == 0 ? 0 : (visited * 100) / total;
        mCoverage.setText(StringUtill.ConvertDigitsToFarsi(
                mContext.getResources().getString(R.string.report_contact_coverage, visited, total, percent), mContext));
    }

    /** Appends one page of contacts to the list; visited ones are green, the others pink. */
    public void initData(Cursor c) {
        if (c != null && c.moveToFirst()) {
            do {
                ModelNotificationListItem item = new ModelNotificationListItem();
                // Reads columns from the loader's cursor by name, including the "group_name" and
                // "in_time" aliases.
                item.setId(c.getLong(c.getColumnIndex(ContactDao.Properties.Id.columnName)));
                String subject = "";
                String prefix = c.getString(c.getColumnIndex(ContactDao.Properties.NamePrefix.columnName));
                String first = c.getString(c.getColumnIndex(ContactDao.Properties.FirstName.columnName));
                String last = c.getString(c.getColumnIndex(ContactDao.Properties.LastName.columnName));
                // An empty or null prefix is skipped; trim drops the trailing space left when the
                // last name is null.
                if (prefix != null && !prefix.equals(""))
                    subject += prefix + " ";
                if (first != null)
                    subject += first + " ";
                if (last != null)
                    subject += last;
                item.setSubject(subject.trim());
                String group = c.getString(c.getColumnIndex("group_name"));
                item.setType(group == null ? "" : group);
                String rank = c.getString(c.getColumnIndex(ContactDao.Properties.Ranking.columnName));
                if (rank != null && !rank.equals(""))
                    item.setDescription(mContext.getResources().getString(R.string.rank) + ": " + rank);
                // A null in_time marks a contact with no visit to show, drawn pink; any other
                // value gives the last-visit date and a green row.
                if (c.isNull(c.getColumnIndex("in_time"))) {
                    item.setDate(mContext.getResources().getString(R.string.report_contact_not_visited));
                    item.setBackground_color("ffd6d6");
                } else {
                    long inTime = c.getLong(c.getColumnIndex("in_time"));
                    item.setDate(mContext.getResources().getString(R.string.report_contact_last_visit) + ": "
                            + DateUtil.toSolarString(DateTimeUtil.changeDate(inTime), "yyyy/MM/dd"));
                    item.setBackground_color("c6ffb3");
                }
                mListItem.add(item);
            } while (c.moveToNext());
        }
        // The adapter is rebuilt over the whole accumulated list each page, then the list scrolls
        // back to the first row of the new page, for example row 30 after the second page.
        madoptor = new HomeTaskRecycleAdoptor(mContext, mListItem, "CONTACT");
        mListView.setAdapter(madoptor);
        if (mOffset > 0) {
            mListView.scrollToPosition(mOffset);
        }
    }

    public void ResetModel() {
        // Only the model is cleared; the shown adapter stays until the next initData replaces it.
        mOffset = 0;
        mListItem = new ArrayList<>();
    }

    public void ResetLoader() {
        mloadingspinner.setVisibility(View.VISIBLE);
        // restartLoader drops the running load so onCreateLoader builds a new one from the current
        // fields, and forceLoad starts it at once.
        getActivity().getSupportLoaderManager().restartLoader(LOADER_REPORT_CONTACT, null, this).forceLoad();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader takes the filter values as they are now, so every filter field must be set
        // before ResetLoader is called.
        return new DataLoaderReportContact(mContext, mContactGroupID, mSearchText, mOffset, mIsMyList,
                0, "", mFrom, mTo);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mloadingspinner.setVisibility(View.GONE);
        // Coverage does not depend on the page, so it is worked out only for the first page of
        // each filter.
        if (mOffset == 0) {
            showCoverage();
        }
        // An empty page stops the paging until a new filter starts from the first page.
        loading = cursor != null && cursor.getCount() > 0;
        initData(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the spinner is hidden here; the rows already shown stay in the list.
        mloadingspinner.setVisibility(View.GONE);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.search);
        if (item != null) {
            SearchView searchView = (SearchView) item.getActionView();
            // The listener is attached each time the menu is prepared, so this tab receives the
            // query while it is shown.
            searchView.setOnQueryTextListener(this);
            item.setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke restarts from the first page with the new text.
        mSearchText = newText;
        ResetModel();
        ResetLoader();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Nothing more to do on submit, since each change of text has already reloaded the list.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}
