/*
 * Shows the user's leave records in a searchable list and opens the day or hour leave editor for a
 * tapped row. A cursor loader built on DataLoaderLeave feeds showLeaveList. That method turns each
 * row into a ModelOutboxListview with a localized date, a duration label and a status color, then
 * replaces the adapter. The search text lives in mFilterText and is reapplied after each load and
 * across saved state. Pull-to-refresh and the first open run a background sync of the HLEAVING
 * table; the refresh then reloads the list after a fixed ten-second wait.
 */
package com.garmetix.view;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CaseEntity;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderLeave;
import com.garmetix.model.FormData;
import com.garmetix.model.HLeaving;
import com.garmetix.model.HLeavingDao;
import com.garmetix.model.HMission;
import com.garmetix.model.MInOut;
import com.garmetix.model.MInOutLine;
import com.garmetix.model.Outbox;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitFormData;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderItem;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.DrawShadowFrameLayout;
import com.garmetix.ui.widget.FloatingActionButtonClass;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.view.intents.VAddMLDayIntent;
import com.garmetix.view.intents.VAddMLHourIntent;
import com.garmetix.view.intents.VHomeIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Acts as both the loader callback for LOADER_Leave and the search listener, so every list reload
 * and every filter change is routed back through this activity.
 */
public class VLeave extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
                                                    SearchView.OnQueryTextListener {

    private Handler                           mHandler = new Handler();
    private int                               mSessionColor;
    private boolean                           mIsKeynote = false;
    protected ListView                        mListview_leave;
    /**
     * One model per cursor row, in cursor order; it is rebuilt on each load and passed to the
     * adapter together with mCheckboxPosition, which has the same length.
     */
    ModelOutboxListview[]                     mModel = null;
    /**
     * Leaving-type values compared with HLeaving.getLeavingType to pick the day or hour editor and
     * the date pattern; any other type opens nothing on click.
     */
    public static String                      DAYLEAVE = "leaving_daily_type", HOURLEAVE = "leaving_hourly_type";
    protected RelativeLayout                  mloadingspinner;
    Typeface                                  tf;
    /**
     * Static, so one reference is shared by every instance of this activity; it is set when the
     * options menu is created and is null before that.
     */
    static SearchView                         mSearchview;
    boolean[]                                 mCheckboxPosition = null;
    /**
     * Loader id used for the first load and for every restart after a refresh, a delete or the end
     * of action mode.
     */
    public static final int                   LOADER_Leave           = 600;
    public ActionMode                         mActionMode;
    protected OutboxListviewAdopter           madoptor                      = null;
    String                                    mTabSelectedTag               = null;
    MenuItem                                  searchItem = null;
    Toolbar                                   toolbar;
    TextView                                  mTilte                        = null;
    /**
     * Current search text; restored from the saved state, updated on each text change and
     * reapplied to the new adapter after every load.
     */
    String                                    mFilterText                   = null;
    private DrawShadowFrameLayout             mDrawShadowFrameLayout;
    private View                              mButterBar;
    SwipeRefreshLayout                        swipeLayout;
    /**
     * Only the latest pull's timer is held here, as each pull assigns a new one.
     */
    CountDownTimer                            waitTimer2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        mContext = this;
        tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        if (savedInstanceState != null) {
            // Key written by onSaveInstanceState.
            mFilterText = savedInstanceState.getString("FILTER");
        }

        final boolean shouldBeFloatingWindow = shouldBeFloatingWindow();

        toolbar = getActionBarToolbar();
        // A floating-window theme gets a close icon, any other theme the up arrow.
        toolbar.setNavigationIcon(
                shouldBeFloatingWindow ? R.drawable.ic_ab_close :
                        R.drawable.ic_up);
        // Navigation opens the home screen through backPressedHandler and then finishes this
        // activity.
        toolbar.setNavigationOnClickListener(v -> {
            backPressedHandler();
            finish();
        });

        mTilte = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The dimension comes back in pixels; dividing by density gives the value setTextSize
        // reads as sp. For example, 36 px at density 2.0 gives 18, and any fraction is dropped by
        // the int cast.
        int size = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg)
                / mContext.getResources().getDisplayMetrics().density);
        mTilte.setTextSize(size);
        mTilte.setText(mContext.getResources().getString(R.string.SLEAVINGLIST));
        mTilte.setTypeface(FontGarmetix.getBobyFont(mContext));
        // init must run before the scroll listener below is set, because it assigns
        // mListview_leave.
        init();

        mButterBar = findViewById(R.id.butter_bar);
        registerHideableHeaderView(mButterBar);

        onSessionQueryComplete();

        // forceLoad starts the load at once; results arrive in onLoadFinished, which builds the
        // adapter and reapplies the filter.
        getSupportLoaderManager().initLoader(LOADER_Leave, null, this).forceLoad();
        if (mFilterText != null && madoptor != null) {
            madoptor.getFilter().filter(mFilterText);
        }
        handleFabs();
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_green_light);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // The busy toast is shown on every pull, before the network check.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.SystemIsBusy), Toast.LENGTH_SHORT).show();
                if (VOutBoxSending.isNetworkAvailable(mContext)) {
                    // The sync runs off the main thread; any exception is caught there, so the
                    // refresh still ends through the timer.
                    Executors.newSingleThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                SyncManager.tableUpdate(mContext, "HLEAVING");

                            } catch (Exception e) {
                                String ms = e.getMessage();
                            }
                        }
                    });
                    // Reload the list in place once the background sync has had time to finish.
                    // onDestroy cancels the wait when the user leaves first.
                    waitTimer2 = new CountDownTimer(10000, 1000) {

                        // The one-second ticks do nothing; only the end of the ten seconds
                        // matters.
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {


                            // Stops the spinner and rebuilds the list from a fresh load, whether
                            // or not the sync has finished.
                            swipeLayout.setRefreshing(false);
                            getSupportLoaderManager().restartLoader(LOADER_Leave, null, VLeave.this)
                                    .forceLoad();

                        }

                    };
                    waitTimer2.start();
                } else {
                    // Without a network no sync or timer starts, so the spinner is stopped here
                    // directly.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SInternerISOff), Toast.LENGTH_SHORT).show();
                    swipeLayout.setRefreshing(false);
                }

            }
        });

        mListview_leave.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // Pull-to-refresh is enabled only while the first row is at the top, so a downward
                // drag further down the list scrolls instead of refreshing.
                if (firstVisibleItem == 0) {
                    swipeLayout.setEnabled(true);
                } else swipeLayout.setEnabled(false);

            }
        });


        // On open, one sync starts in the background when a network is available, with no wait
        // timer or reload tied to it.
        if (VOutBoxSending.isNetworkAvailable(mContext)) {
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SyncManager.tableUpdate(mContext, "HLEAVING");

                    } catch (Exception e) {
                    }
                }
            });
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_leave, menu);

        searchItem = menu.findItem(R.id.search);
        // The search view is the menu item's action view, so mSearchview stays null until this
        // method runs.
        mSearchview = (SearchView) searchItem.getActionView();
        mSearchview.setOnQueryTextListener(this);
        if (mFilterText != null) {
            mSearchview.performClick();
            mSearchview.requestFocus();
            // Restores a saved query; setQuery fires onQueryTextChange, which stores the text and
            // filters the adapter if it already exists.
            mSearchview.setQuery(mFilterText, true);
            mSearchview.setFocusable(true);

        }
        return true;
    }

    void init() {
        mListview_leave = (ListView) this.findViewById(R.id.listview_leave);
        mloadingspinner = (RelativeLayout) findViewById(R.id.progressBar100);
        mListview_leave.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

                // The leave id is read back from the row's outbox_listview_id TextView and parsed
                // with Long.valueOf, so that text must be a whole number.
                TextView id_outbox = (TextView) view.findViewById(R.id.outbox_listview_id);
                String outbox_id_ = id_outbox.getText().toString();
                Long id = Long.valueOf(outbox_id_);
                HLeaving hl = Garmetix.getDaoSession().getHLeavingDao().load(id);
                // A row whose leave no longer loads is ignored.
                if (hl == null) {
                    return;
                }
                long P_id = id;
                int day = 0, month = 0, year = 0;
                String type = hl.getLeavingType();

                if (hl != null && hl.getFromDate() != null) {
                    long date1 = hl.getFromDate().getTime();

                    // The from-date is formatted as a solar yyyy/MM/dd string and split on the
                    // slashes into year, month and day; with no from-date all three stay 0.
                    String str = DateUtil.toSolarString(date1, "yyyy/MM/dd");
                    String[] data = str.split("/");

                    day = Integer.parseInt(data[2]);
                    month = Integer.parseInt(data[1]);
                    year = Integer.parseInt(data[0]);
                }
                // A leave with an SID opens read-only when the ACL does not allow editing
                // HLEAVING; one without an SID is always editable.
                boolean isReedonly = false;
                if (hl.getSID() != null) {
                    ACLUtil aclUtil = ACLUtil.getACL(mContext);
                    if (!aclUtil.isEditable("HLEAVING")) isReedonly = true;
                }
                // Only the two known leave types open an editor, and both get the same date, id
                // and read-only flag.
                if (type != null && type.equals(DAYLEAVE)) {
                    startActivity(new VAddMLDayIntent(mContext, day, month, year,
                            "HLEAVING", P_id, isReedonly, null));

                } else if (type != null && type.equals(HOURLEAVE)) {
                    startActivity(new VAddMLHourIntent(mContext, day, month, year,
                            "HLEAVING", P_id, isReedonly, null));
                }

            }
        });

    }

    public void showLeaveList(Cursor c) {

        // The model array is sized to the full cursor count. A row whose HLeaving no longer loads
        // holds a model with only the id set, and the cursor still advances.
        mModel = new ModelOutboxListview[c.getCount()];
        // moveToFirst and moveToNext walk the rows in order; an empty cursor gives an empty array
        // and so an empty list.
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            ModelOutboxListview item = new ModelOutboxListview();

            int id_ = c.getColumnIndex(HLeavingDao.Properties.Id.columnName);
            Long id = c.getLong(id_);
            item.setId(id);
            // The HLeaving is loaded only to read its leave type and to confirm that it still
            // exists.
            HLeaving hl = Garmetix.getDaoSession().getHLeavingDao().load(id);

            if (hl != null) {

                int name_index = c.getColumnIndex(HLeavingDao.Properties.Reason.columnName);

                int from_date_index = c.getColumnIndex(HLeavingDao.Properties.FromDate.columnName);
                int to_date_index = c.getColumnIndex(HLeavingDao.Properties.ToDate.columnName);

                // username_index points at the Status column, and name_index above points at
                // Reason.
                int username_index = c.getColumnIndex(HLeavingDao.Properties.Status.columnName);

                String from_date_string = c.getString(from_date_index);

                String to_date_string = c.getString(to_date_index);
                Long date1 = 0L, date2 = 0L;
                String type_date = "";
                // Day leaves show the date only; any other type adds hours and minutes to the
                // pattern.
                if (from_date_string != null) {
                    if (hl.getLeavingType() != null && hl.getLeavingType().equals(DAYLEAVE))
                        type_date = "yyyy/MM/dd";
                    else
                        type_date = "yyyy/MM/dd" + " hh:mm";
                    // The date columns hold millisecond values as text and are parsed with
                    // Long.valueOf, so each must be a whole number.
                    date1 = Long.valueOf(from_date_string);
                }
                if (from_date_string != null && to_date_string != null) {
                    // The to-date is parsed only when a from-date exists, as the duration needs
                    // both.
                    date2 = Long.valueOf(to_date_string);

                }

                if (from_date_string != null) {
                    // The from-date passes through DateTimeUtil.changeDate, is formatted as a
                    // solar date with the pattern chosen above, and then has its digits converted
                    // by StringUtill.ConvertDigitsToFarsi.
                    String date = DateUtil.toSolarString(DateTimeUtil.changeDate(date1), type_date);
                    String data_solar = StringUtill.ConvertDigitsToFarsi(date,mContext);
                    item.setDate(data_solar);
                }


                if (from_date_string != null && to_date_string != null) {
                    long from_date = date1,
                            to_date = date2;

                    long difference = (Long) to_date - (Long) from_date;
                    Long lo = difference;

                    long diffDays = lo / (24 * 60 * 60 * 1000);

                    long diffHours = lo / (60 * 60 * 1000);

                    // Minutes left over after the whole hours. For 90 minutes (5,400,000 ms), 90
                    // total minutes minus 60 times 1 hour gives 30, with diffHours equal to 1.
                    long diffMinutes = lo / (60 * 1000) - 60 * (lo / (60 * 60 * 1000));

                    // Durations of a day or more, or longer than 22 hours, are shown in days
                    if (diffDays > 0 || diffHours > 22) {

                        // The day count rounds the hours to the nearest day, as a day leave falls
                        // minutes short of whole days. For example, 28 h gives 1 day, 47 h and 48 h
                        // give 2 days, and 575 h (24 days) gives 24. From 23 to 35 hours shows as 1.
                        long days = (diffHours + 12) / 24;
                        // In left-to-right layouts an s is appended when there is more than one
                        // day; right-to-left text never gets it.
                        if(!VLockScreen.IsRightToleft(mContext)&&days>1){

                            item.setType(StringUtill.ConvertDigitsToFarsi(days+" "+mContext.getResources().getString(R.string.SDAYs)+"s",mContext));

                        }
                        else {
                            item.setType(StringUtill.ConvertDigitsToFarsi(days + " " + mContext.getResources().getString(R.string.SDAYs), mContext));

                        }

                    } else if (diffHours != 0) {

                        // Reached for under 23 hours with at least one full hour. For 90 minutes
                        // the label is 1, the hour string, the and string, then 30 and the minute
                        // string.
                        String lable_type = diffHours + " " + mContext.getResources().getString(R.string.SHOUR);
                        if(!VLockScreen.IsRightToleft(mContext)&&diffHours>1L){
                            lable_type=lable_type+"s";;
                        }
                        if (diffMinutes != 0) {
                            lable_type = lable_type + " " + mContext.getResources().getString(R.string.sand)
                                    + " " + diffMinutes + mContext.getResources().getString(R.string.SMINUTE);
                            // In left-to-right text the minutes always get the plural s whatever
                            // their count, while hours get it only above one.
                            if(!VLockScreen.IsRightToleft(mContext)){
                                lable_type=lable_type+"s";;
                            }
                        }
                        item.setType(StringUtill.ConvertDigitsToFarsi(lable_type, mContext));
                    } else {
                        // Under one hour only minutes are shown; 45 minutes gives 45 followed by
                        // the minute string.
                        if(!VLockScreen.IsRightToleft(mContext)){
                            item.setType(StringUtill.ConvertDigitsToFarsi(diffMinutes + mContext.getResources().getString(R.string.SMINUTE)+"s", mContext));

                        }
                        else {
                            item.setType(StringUtill.ConvertDigitsToFarsi(diffMinutes + mContext.getResources().getString(R.string.SMINUTE), mContext));

                        }

                    }
                }

                // The Reason column is what the row shows as its name.
                String Status_name = c.getString(name_index);
                item.setName(Status_name);
                String status = c.getString(username_index);
                // The status is turned into display text by VMission.convert_status and prefixed
                // with the sPosition label.
                item.setValidation(mContext.getResources()
                        .getString(R.string.sPosition)  + ": " + VMission.convert_status(status, mContext));
                // Only rejected and accepted rows get a background color, red-tinted and
                // green-tinted; other statuses, including empty and null, set none.
                if (status != null && !status.equals(""))
                    if (status.equals("rejected")) {
                        item.setBackgroup_color("#f0a79d");
                    } else if (status.equals("accepted")) {
                        item.setBackgroup_color("#c4f09d");
                    }
            }
            mModel[i] = item;
            c.moveToNext();
        }

        // Selection flags start all false, one per model, and are handed to the new adapter, so
        // each reload clears any selection.
        mCheckboxPosition = new boolean[mModel.length];
        for (int y = 0; y < mCheckboxPosition.length; y++)
            mCheckboxPosition[y] = false;
        // A new adapter replaces the old one, so any filter must be applied again after this call.
        madoptor = new OutboxListviewAdopter(mContext, mModel, mCheckboxPosition);
        mListview_leave.setAdapter(madoptor);

    }

    @Override
    public Intent getParentActivityIntent() {
        return new Intent(this, VHome.class);
    }

    /**
     * True only when the theme resolves isFloatingWindow and its value is non-zero; a missing
     * theme or attribute gives false.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        TypedValue outValue = new TypedValue();
        return theme != null && theme.resolveAttribute(R.attr.isFloatingWindow, outValue, true)
                && outValue.data != 0;
    }

    private void onSessionQueryComplete() {

        // mSessionColor starts at 0, so the first call takes the default session color; a color
        // already set is passed to setColorAlpha with 0xFF * 100 / 100f, which is 255.0.
        if (mSessionColor == 0) {
            mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
        } else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 0xFF * 100 / 100f);
        }
        mIsKeynote = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    protected void backPressedHandler() {
        // Opens the home screen; the toolbar navigation calls this and then finishes the activity.
        startActivity(new VHomeIntent(mContext));
    }

    @Override
    protected void onActionBarAutoShowOrHide(boolean shown) {
        super.onActionBarAutoShowOrHide(shown);
        // The shadow is shown while the action bar is shown and hidden while it is hidden.
        mDrawShadowFrameLayout.setShadowVisible(shown, shown);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Every loader id gets a DataLoaderLeave; the id and args are not used.
        return new DataLoaderLeave(mContext);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (loader instanceof DataLoaderLeave) {
            // The list is built from the loader's own GetCursor result rather than from the data
            // argument.
            final Cursor cursor = ((DataLoaderLeave) loader).GetCursor();
            showLeaveList(cursor);
            mloadingspinner.setVisibility(View.GONE);
            mListview_leave.setVisibility(View.VISIBLE);
            // Finishing an action mode started with mActionModeCallback clears the search query
            // and restarts the loader once more.
            if (mActionMode != null) {
                mActionMode.finish();
            }
            // The stored filter is reapplied to the new adapter, and the search view, once the
            // menu exists, shows the same text.
            if (mFilterText != null) {
                if (mSearchview != null) {
                    mSearchview.setQuery(mFilterText, true);
                    mSearchview.setFocusable(true);
                    mSearchview.setSelected(true);
                    mSearchview.requestFocus();
                }
                madoptor.getFilter().filter(mFilterText);
            }
        }


    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mloadingspinner != null) {
            mloadingspinner.setVisibility(View.GONE);
        }
        if (mListview_leave != null) {
            mListview_leave.setVisibility(View.VISIBLE);
        }
        // The cast has no check because onCreateLoader only ever returns a DataLoaderLeave.
        final Cursor cursor = ((DataLoaderLeave) loader).GetCursor();
        showLeaveList(cursor);


    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waitTimer2 != null)
            waitTimer2.cancel();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Submitting adds nothing, since onQueryTextChange already filters as the text changes;
        // returning true marks the submit as handled.
        return true;
    }


    /**
     * Removes the entity behind an outbox entry and then the entry itself. The entity is found by
     * outbox id and removed according to its type. A null or unlisted entity means only the outbox
     * row is removed, and each failed removal is reported to CrashReporter without stopping the
     * next step.
     */
    public void deleteOutbox(Outbox ox) {

        if (ox != null) {
            GarmetixEntity sm = DataBaseManager.instance(mContext)
                    .getEntityByOutboxId(ox.getId());
            // instanceof is false for null, so a missing entity skips every branch.
            if (sm instanceof Visit) {
                Visit v = (Visit) sm;
                if (v != null) {
                    try {
                        v.removeCompletely(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            } else if (sm instanceof WebsysOrder) {

                WebsysOrder wo = (WebsysOrder) sm;
                if (wo != null)
                    try {
                        wo.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }

            } else if (sm instanceof FormData) {

                FormData fd = (FormData) sm;
                if (fd != null) {

                    // A FormData is removed through the Visit of its first VisitFormData link;
                    // with no link, only the outbox row goes.
                    List<VisitFormData> vfdList = DataBaseManager.instance(mContext)
                            .getVisitFormDataByFOrmDataID(fd.getId());
                    if (vfdList.size() > 0) {

                        Visit v = Garmetix.getDaoSession().getVisitDao()
                                .load(vfdList.get(0).getVisit_id());

                        if (v != null) {
                            try {
                                v.removeCompletely(mContext);
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }
                        }
                    }

                }
            } else if (sm instanceof WebsysOrderItem) {

                WebsysOrderItem wi = (WebsysOrderItem) sm;
                if (wi != null)
                    try {
                        wi.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }

            } else if (sm instanceof VisitFormData) {

                VisitFormData fd = (VisitFormData) sm;
                // A VisitFormData is removed by removing its whole Visit.
                Visit v = Garmetix.getDaoSession().getVisitDao()
                        .load(fd.getVisit_id());

                if (v != null) {
                    try {
                        v.removeCompletely(mContext);

                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            } else if (sm instanceof MInOut) {

                MInOut iOut = (MInOut) sm;
                if (iOut != null)
                    try {
                        iOut.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }

            } else if (sm instanceof MInOutLine) {

                MInOutLine wi = (MInOutLine) sm;
                if (wi != null)
                    try {
                        wi.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }

            } else if (sm instanceof CaseEntity) {

                CaseEntity wi = (CaseEntity) sm;
                if (wi != null)

                    try {
                        wi.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }


            } else if (sm instanceof HLeaving) {

                HLeaving wi = (HLeaving) sm;
                if (wi != null)

                    try {
                        wi.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }


            } else if (sm instanceof HMission) {

                HMission wi = (HMission) sm;
                if (wi != null)

                    try {
                        wi.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }


            }

            // The outbox row is removed whenever ox is not null, whatever happened to its entity.
            try {
                ox.remove(mContext);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }

        }

    }

    /**
     * Deletes the leaves the adapter reports as selected. Only leaves with no SID are removed,
     * each after its outbox row, which is found by leave id; leaves with an SID are left in place.
     */
    private void deleteSelectedItem() {
        List<Outbox> oxes_del = new ArrayList<Outbox>();
        ArrayList<Long> id_list = new ArrayList<Long>();

        id_list = madoptor.getIdsForDel();

        if (id_list.size() >= 0) {


            for (int i = 0; i < id_list.size(); i++) {
                HLeaving itemEntity = Garmetix.getDaoSession().getHLeavingDao().load(id_list.get(i));
                Outbox oxItem = DataBaseManager.instance(mContext).getOutboxByLeaveID(id_list.get(i));
                if (itemEntity != null && itemEntity.getSID() == null) {
                    if (oxItem != null) {

                        try {
                            // The DataBaseManager is cleared before and after each remove, for the
                            // outbox row and for the leave alike.
                            DataBaseManager.instance(mContext).clear();
                            oxItem.remove(mContext);
                            DataBaseManager.instance(mContext).clear();
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                    try {
                        DataBaseManager.instance(mContext).clear();
                        itemEntity.remove(mContext);
                        DataBaseManager.instance(mContext).clear();
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }


                } else if (itemEntity != null && itemEntity.getSID() != null) {

                    long id_s = itemEntity.getSID();
                }
            }

        }
        // The spinner stays visible until the restarted load finishes and onLoadFinished hides it.
        mloadingspinner.setVisibility(View.VISIBLE);
        getSupportLoaderManager().restartLoader(LOADER_Leave, null, this)
                .forceLoad();


    }

    /****** ACTION BAR MODE ACTIVATE ****/
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflaterm = mode.getMenuInflater();
            // Every item in menu_outbox_context runs the delete, as onActionItemClicked does not
            // check which item was chosen.
            inflaterm.inflate(R.menu.menu_outbox_context, menu);
            return true;
        }

        // Prepare the CAB when it is activated
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true; // Return true if the menu and CAB display should be refreshed.
        }

        // Handle a click on one of the CAB items
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            deleteSelectedItem();
            return true;
        }


        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null; // Clear the ActionMode when it is destroyed
            // Clearing the query fires onQueryTextChange with an empty string, which resets
            // mFilterText and the adapter filter before the reload.
            mSearchview.setQuery("", true);
            mSearchview.setFocusable(false);
            mSearchview.setSelected(false);
            getSupportLoaderManager().restartLoader(LOADER_Leave, null, VLeave.this)
                    .forceLoad();
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every options item is reported as handled with no action; navigation goes through the
        // toolbar listener set in onCreate.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change is stored so that it survives reloads and saved state; filtering waits until
        // the first load has created the adapter.
        mFilterText = newText;
        if (madoptor != null)
            madoptor.getFilter().filter(newText);

        return true;

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before the options menu has created the search view.
        if (mSearchview != null) {
            final String query = mSearchview.getQuery().toString();
            outState.putString(
                    "FILTER", query);
        }
    }

    public void handleFabs() {
        // fab_submenu_hours
        FloatingActionButtonClass fabSetAlarmSubmenu =
                (FloatingActionButtonClass) findViewById(R.id.fab_submenu_hours);
        fabSetAlarmSubmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both buttons open an editor with zeros for day, month, year and id and a false
                // read-only flag, whereas a row click passes the leave's own values.
                startActivity(new VAddMLHourIntent(mContext, 0, 0, 0, "HLEAVING",
                        0L, false, null));

            }
        });

        FloatingActionButtonClass fabAddtoItenarySubmenu =
                (FloatingActionButtonClass) findViewById(R.id.fab_submenu_days);
        fabAddtoItenarySubmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The day button passes the same zero arguments to the day editor.
                startActivity(new VAddMLDayIntent(mContext, 0, 0, 0, "HLEAVING",
                        0L, false, null));

            }
        });
    }

}
