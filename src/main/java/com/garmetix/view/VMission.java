/*
 * Shows the stored missions as a filterable list, opens a tapped mission in the day or hour
 * editor, starts new missions from two floating buttons, and deletes selected missions that have
 * no server id. A cursor loader (DataLoaderMission) delivers rows to onLoadFinished, which hands
 * them to showMissionList; that method builds a fresh model array and adapter each time and then
 * reapplies the search text. Pull-to-refresh runs SyncManager.tableUpdate for "HMISSION" on a
 * background thread and reloads the list after a fixed ten-second timer. The search text in
 * mFilterText is kept across reloads and saved under "FILTER" so it survives recreation.
 */
package com.garmetix.view;

import android.content.Context;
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
import com.garmetix.model.DataLoaderMission;
import com.garmetix.model.FormData;
import com.garmetix.model.HLeaving;
import com.garmetix.model.HMission;
import com.garmetix.model.HMissionDao;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own loader callback and search-text listener, so the loader, the search view and the
 * list all meet in this one activity.
 */
public class VMission extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener {

    /**
     * The one loader id, shared by initLoader and every restartLoader call so that they all
     * address the same loader.
     */
    public static final int LOADER_MISSION = 700;

    private DrawShadowFrameLayout mDrawShadowFrameLayout;
    private View mButterBar;
    public ActionMode mActionMode;
    private int mSessionColor;

    private Handler mHandler = new Handler();
    private boolean mIsKeynote = false;

    /**
     * One row model per cursor row, rebuilt by showMissionList on every load.
     */
    ModelOutboxListview[] mModel = null;
    protected ListView mListview_mission;
    protected RelativeLayout mloadingspinner;
    /**
     * Kept the same length as mModel and reset to all false on each load, so a reload clears any
     * selection.
     */
    boolean[] mCheckboxPosition = null;
    protected OutboxListviewAdopter madoptor = null;
    String mTabSelectedTag = null;
    MenuItem searchItem = null;
    /**
     * Last search text; it is restored from the saved "FILTER" entry in onCreate and applied again
     * to each new adapter in onLoadFinished.
     */
    String mFilterText = null;
    SwipeRefreshLayout swipeLayout;
    /**
     * Started by pull-to-refresh and cancelled in onDestroy.
     */
    CountDownTimer waitTimer;
    /**
     * Held in a static field and set in onCreateOptionsMenu; onLoadFinished and
     * onSaveInstanceState check it for null before use.
     */
    static SearchView mSearchview;
    Typeface tf;
    Toolbar toolbar;

    TextView mTilte = null;
    /**
     * Mission type values compared with HMission.getMissionType() to choose the editor to open and
     * the date format to show.
     */
    public static String DAYMISSION = "mission_daily_type";
    public static String HOURMISSION = "mission_hourly_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init must run before the loader starts, because showMissionList and onLoadFinished use
        // the list view and spinner that init looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);
        mContext = this;
        tf = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        // Restores the search text saved by onSaveInstanceState, so the list can be filtered again
        // once it loads.
        if (savedInstanceState != null) {
            mFilterText = savedInstanceState.getString("FILTER");
        }

        // Chooses the close icon for a floating window and the up arrow otherwise.
        final boolean isFloatingWindow = shouldBeFloatingWindow();
        toolbar = getActionBarToolbar();

        toolbar.setNavigationIcon(isFloatingWindow
                ? R.drawable.ic_ab_close
                : R.drawable.ic_up);

        mTilte =
                (TextView) toolbar.findViewById(R.id.toolbar_title);

        // Finishing and then starting the home screen means navigation always lands on home, not
        // on whatever screen opened this one.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            backPressedHandler();
        });
        // getDimension returns pixels, and dividing by density gives the dp number, which
        // setTextSize then takes as sp; for example, 36 px at density 2 gives 18.
        int txtSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
        mTilte.setTextSize(txtSize);
        mTilte.setText(mContext.getResources().getString(R.string.SMISSIONLIST));
        mTilte.setTypeface(FontGarmetix.getBobyFont(mContext));

        init();
        registerHideableHeaderView(mButterBar = findViewById(R.id.butter_bar));
        onSessionQueryComplete();
        // forceLoad starts the load at once; its rows arrive in onLoadFinished.
        getSupportLoaderManager().initLoader(LOADER_MISSION, null, this).forceLoad();
        // Takes effect only if an adapter already exists; onLoadFinished reapplies mFilterText to
        // every new adapter in any case.
        if (mFilterText != null && madoptor != null) {
            madoptor.getFilter().filter(mFilterText);
        }
        handleFabs();
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_green_light);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Shown before the network check, so an offline refresh shows this message and
                // then the offline one.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.SystemIsBusy), Toast.LENGTH_SHORT).show();
                if (VOutBoxSending.isNetworkAvailable(mContext)) {

                    // A new single-thread executor is made for each refresh, so each pull runs its
                    // table update on its own thread.
                    final ExecutorService executorService = Executors.newSingleThreadExecutor();


                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Errors from the update are caught here and do not reach the user
                                // or stop the timer below.
                                SyncManager.tableUpdate(mContext, "HMISSION");
                            } catch (Exception ex) {
                                ex.getMessage();
                            }
                        }
                    });

                    // reload the list in place after the sync has had time to finish; onDestroy
                    // cancels the wait when the user leaves first
                    waitTimer = new CountDownTimer(10000, 1000) {

                        // Only onFinish does work; the ticks are ignored.
                        public void onTick(long millisUntilFinished) {


                        }

                        // The timer does not wait on the executor: after ten seconds the spinner
                        // stops and the list reloads whether or not the update has finished.
                        public void onFinish() {
                            swipeLayout.setRefreshing(false);
                            getSupportLoaderManager().restartLoader(LOADER_MISSION, null, VMission.this).forceLoad();
                        }
                    }.start();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SInternerISOff), Toast.LENGTH_SHORT).show();
                    swipeLayout.setRefreshing(false);
                }


            }
        });

        mListview_mission.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll reports the first visible position, and swipe-to-refresh is enabled
                // only while that position is 0.
                if (firstVisibleItem == 0) {

                    // swipe-to-refresh only when the list shows its first item
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }


            }
        });
        // Refreshes the mission table in the background when the screen opens; the list shown
        // first comes from what is already stored, and this update does not trigger a reload by
        // itself.
        if (VOutBoxSending.isNetworkAvailable(mContext)) {

            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SyncManager.tableUpdate(mContext, "HMISSION");
                    } catch (Exception ex) {
                    }
                }
            });

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_mission, menu);
        searchItem = menu.findItem(R.id.search);
        mSearchview = (SearchView) searchItem.getActionView();
        mSearchview.setOnQueryTextListener(this);

        // When a filter was restored, the search view is filled in; setQuery notifies
        // onQueryTextChange, which stores the text and filters the adapter if it exists.
        if (mFilterText != null) {
            mSearchview.performClick();
            mSearchview.requestFocus();
            mSearchview.setQuery(mFilterText, true);
            mSearchview.setFocusable(true);
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }

    /**
     * Looks up the list and spinner views and sets the row click handler that opens a mission's
     * editor.
     */
    void init() {
        mListview_mission = (ListView) findViewById(R.id.listview_mission);
        mloadingspinner = (RelativeLayout) findViewById(R.id.progressBar100);
        mListview_mission.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The mission id is read back from the row's id text view; non-numeric text there
                // makes Long.valueOf throw.
                TextView outbox_listview_id = (TextView) view.findViewById(R.id.outbox_listview_id);
                Long id_mission = Long.valueOf(outbox_listview_id.getText().toString());
                HMission hMission = Garmetix.getDaoSession().getHMissionDao().load(id_mission);
                // A row whose mission no longer loads is ignored.
                if (hMission == null) {
                    return;
                }
                String type = hMission.getMissionType();
                int year = 0;
                int month = 0;
                int day = 0;
                // The from-date is formatted as a solar "yyyy/MM/dd" string and split on "/", so
                // the parts come in the order year, month, day. Without a from-date all three stay
                // 0, the same values the floating buttons pass for a new mission.
                if (hMission != null && hMission.getFromDate() != null) {
                    Long from_dt = Long.valueOf(hMission.getFromDate().getTime());
                    String parte_date_aval = DateUtil.toSolarString(from_dt, "yyyy/MM/dd");
                    String[] dt = parte_date_aval.split("/");
                    day = Integer.parseInt(dt[2]);
                    month = Integer.parseInt(dt[1]);
                    year = Integer.parseInt(dt[0]);
                }
                // A mission without a server id (SID) is always editable; one with a SID is
                // read-only unless the ACL allows editing "HMISSION".
                boolean not_editable = false;
                if (hMission.getSID() == null) {
                    not_editable = false;
                } else {
                    boolean is_editable = false;

                    is_editable = ACLUtil.getACL(mContext).isEditable("HMISSION");

                    if (is_editable == false) {

                        not_editable = true;
                    } else {
                        not_editable = false;
                    }

                }

                // A type matching neither constant opens nothing.
                if (type != null && type.equals(DAYMISSION)) {
                    startActivity(new VAddMLDayIntent(mContext, day, month, year, "HMISSION", id_mission, not_editable, null));

                } else if (type != null && type.equals(HOURMISSION)) {
                    startActivity(new VAddMLHourIntent(mContext, day, month, year, "HMISSION", id_mission, not_editable, null));

                }

            }
        });
    }

    public void showMissionList(Cursor _cursor) {
        // The array is sized to the full cursor. If a row's id no longer loads as an HMission, its
        // slot holds a model with only the id set, and the cursor still advances.
        mModel = new ModelOutboxListview[_cursor.getCount()];
        // On an empty cursor getCount is 0, so the loop is skipped and an empty adapter is set.
        _cursor.moveToFirst();
        for (int i = 0; i < _cursor.getCount(); i++) {
            ModelOutboxListview model = new ModelOutboxListview();
            // Column positions are found by the greenDAO property column names, so they do not
            // depend on the loader's column order.
            Long id = _cursor.getLong(_cursor.getColumnIndex(HMissionDao.Properties.Id.columnName));
            model.setId(id);
            // The full entity is loaded per row because the mission type, which picks the date
            // format, is read from it rather than from the cursor.
            HMission mission = Garmetix.getDaoSession().getHMissionDao().load(Long.valueOf(id));
            if (mission != null) {
                // The dates come from the cursor as strings of epoch milliseconds and are parsed
                // with Long.valueOf.
                String from_date_cursol = _cursor.getString(_cursor.getColumnIndex(HMissionDao.Properties.FromDate.columnName));
                String to_date_cursor = _cursor.getString(_cursor.getColumnIndex(HMissionDao.Properties.ToDate.columnName));
                Long difdate = 0L;
                Long from_dt = 0L;
                if (from_date_cursol != null) {
                    // Day missions show only the date. Hour missions also show the time, in
                    // 24-hour form, as DateUtil fills "hh" with the hour of the day.
                    String type = (mission.getMissionType() != null && mission.getMissionType().equals(DAYMISSION)) ? "yyyy/MM/dd" : "yyyy/MM/dd hh:mm";
                    from_dt = Long.valueOf(from_date_cursol);
                    // The from-time passes through DateTimeUtil.changeDate before solar
                    // formatting, and the digits are then converted by
                    // StringUtill.ConvertDigitsToFarsi.
                    model.setDate(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(DateTimeUtil.changeDate(from_dt), type), mContext));
                }
                // The duration label is set only when both dates exist; otherwise the row has a
                // date but no duration.
                if (from_date_cursol != null && to_date_cursor != null) {
                    Long to_dt = Long.valueOf(to_date_cursor);
                    // Worked example: a span of 9,000,000 ms gives days 0, hourse 2 and minute 150
                    // - 120 = 30, so a left-to-right layout shows "2 <hour>s <and> 30<minute>s".
                    difdate = to_dt - from_dt;
                    int ONE_DAY = (60 * 60 * 1000 * 24);
                    long days = difdate / (ONE_DAY);
                    // hourse counts all whole hours in the span, and minute is only what is left
                    // after those hours.
                    long hourse = difdate / (60 * 60 * 1000);
                    long minute = difdate / (60 * 1000) - (hourse * 60);
                    // For a non-negative span this branch is taken whenever hourse is at most 22,
                    // since days becomes positive only from 24 hours on. A ToDate before FromDate
                    // gives negative counts and also lands here.
                    if (days <= 0 && hourse <= 22) {
                        // With no whole hour the label is minutes only; for example, 45 minutes
                        // shows "45<minute>" plus "s" in a left-to-right layout.
                        if (hourse != 0) {
                            String time_str = hourse + " " + mContext.getResources().getString(R.string.SHOUR);
                            // The English plural "s" is added only for a left-to-right layout and
                            // more than one hour; the minute suffix below is added for any minute
                            // count in that layout.
                            if (VLockScreen.IsRightToleft(mContext) == false &&hourse>1 ) {
                                time_str += "s";
                            }
                            if (minute != 0) {
                                time_str += " " + mContext.getResources().getString(R.string.sand);
                                time_str += " " + minute + mContext.getResources().getString(R.string.SMINUTE);
                                if (VLockScreen.IsRightToleft(mContext) == false) {
                                    time_str += "s";
                                }
                            }
                            model.setType(StringUtill.ConvertDigitsToFarsi(time_str, mContext));
                        } else {
                                if(VLockScreen.IsRightToleft(mContext) == false) {
                                    model.setType(StringUtill.ConvertDigitsToFarsi(minute + mContext.getResources().getString(R.string.SMINUTE)+"s", mContext));
                                }else
                                    model.setType(StringUtill.ConvertDigitsToFarsi(minute + mContext.getResources().getString(R.string.SMINUTE), mContext));

                        }

                    } else {
                        // Past 22 hours the span is shown in days, the hours rounded to the nearest
                        // day, as a day mission falls minutes short of whole days. For example, 48
                        // hours gives 2, 23 hours gives 1 and 575 hours (24 days) give 24. Changing
                        // the rounding changes every multi-day label, so it has to stay in
                        // step with the "hourse <= 22" test above.
                        long day_count = (hourse + 12) / 24;
                        // As with hours, "s" is added only for a left-to-right layout and more
                        // than one day.
                        if(VLockScreen.IsRightToleft(mContext) == false &&day_count>1) {
                            model.setType(StringUtill.ConvertDigitsToFarsi(day_count + " " + mContext.getResources().getString(R.string.SDAYs)+"s", mContext));
                        }else
                            model.setType(StringUtill.ConvertDigitsToFarsi(day_count + " " + mContext.getResources().getString(R.string.SDAYs), mContext));

                    }

                }
                // The row title comes from the Reason column.
                model.setName(_cursor.getString(_cursor.getColumnIndex(HMissionDao.Properties.Reason.columnName)));
                String status = _cursor.getString(_cursor.getColumnIndex(HMissionDao.Properties.Status.columnName));
                model.setValidation(mContext.getResources().getString(R.string.sPosition) + ": " + convert_status(status, mContext));
                // Rejected and accepted rows get their own background colors; any other status
                // leaves the background unset.
                if (status != null && !status.equals("")) {
                    if (status.equals("rejected")) {
                        model.setBackgroup_color("#f0a79d");
                    } else if (status.equals("accepted")) {
                        model.setBackgroup_color("#c4f09d");
                    }
                }

            }
            // The model is stored even when the mission did not load, so mModel never holds a null
            // slot.
            mModel[i] = model;
            _cursor.moveToNext();

        }
        // A new, all-false selection array matches the new model array.
        mCheckboxPosition = new boolean[mModel.length];
        for (int i = 0; i < mCheckboxPosition.length; i++)
            mCheckboxPosition[i] = false;
        // A new adapter is made on every load, which drops any filter on the old one;
        // onLoadFinished applies the filter again afterwards.
        madoptor = new OutboxListviewAdopter(mContext, mModel, mCheckboxPosition);


        mListview_mission.setAdapter(madoptor);
    }

    @Override
    public Intent getParentActivityIntent() {
        return new Intent(this, VHome.class);
    }

    @Override
    protected void backPressedHandler() {

        startActivity(new VHomeIntent(mContext));

    }

    @Override
    protected void onActionBarAutoShowOrHide(boolean shown) {
        super.onActionBarAutoShowOrHide(shown);
        mDrawShadowFrameLayout.setShadowVisible(shown, shown);
    }

    /**
     * True only when the theme resolves isFloatingWindow to a non-zero value; a missing theme or
     * attribute counts as false.
     */
    private boolean shouldBeFloatingWindow() {
        // use the isFloatingWindow theme attribute
        Resources.Theme theme = getTheme();
        TypedValue outValue = new TypedValue();
        return theme != null
                && theme.resolveAttribute(R.attr.isFloatingWindow, outValue, true)
                && outValue.data != 0;
    }

    /**
     * On the first call mSessionColor is 0 and takes the default session color; a non-zero color
     * instead has its alpha set through UIUtils.setColorAlpha.
     */
    private void onSessionQueryComplete() {


        if (mSessionColor == 0) {
            mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
        } else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255f);
        }
        mIsKeynote = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {



            }
        });

    }




    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new DataLoaderMission(mContext);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The rows are read from the loader's own GetCursor, not from the data argument.
        if (loader instanceof DataLoaderMission) {
            Cursor cursor = ((DataLoaderMission) loader).GetCursor();
            showMissionList(cursor);
            mloadingspinner.setVisibility(View.GONE);
            mListview_mission.setVisibility(View.VISIBLE);
            // Finishing an open action mode runs onDestroyActionMode, which clears mActionMode and
            // the search query and restarts the loader once more; that next load finds mActionMode
            // null.
            if (mActionMode != null) {
                mActionMode.finish();
            }
            // Reapplies the stored search text to the adapter just created by showMissionList, and
            // fills the search view with it when that view exists.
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
        if (mListview_mission != null) {

            mListview_mission.setVisibility(View.VISIBLE);
        }

        DataLoaderMission data_loader = ((DataLoaderMission) loader);
        Cursor cursor = data_loader.GetCursor();
        showMissionList(cursor);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waitTimer != null)
            waitTimer.cancel();
    }

    /**
     * Finds the entity linked to an outbox entry, removes it by its type, and then removes the
     * outbox entry itself. A null outbox does nothing. Visit, FormData and VisitFormData each lead
     * to removing a whole visit through removeCompletely. Each failure goes to CrashReporter and
     * does not stop the later outbox removal, which also runs when the entity matches none of the
     * listed types.
     */
    public void deleteOutbox(Outbox outbox) {
        if (outbox != null) {
            GarmetixEntity ent = DataBaseManager.instance(mContext).getEntityByOutboxId(outbox.getId());
            if (ent instanceof Visit) {
                Visit visit = (Visit) ent;
                if (visit != null) {
                    try {
                        visit.removeCompletely(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            } else if (ent instanceof WebsysOrder) {
                WebsysOrder order = (WebsysOrder) ent;
                if (order != null) {
                    try {
                        order.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            } else if (ent instanceof FormData) {
                FormData formData = (FormData) ent;
                if (formData != null) {
                    // Only the visit of the first linked VisitFormData is removed; with no links,
                    // only the outbox entry goes.
                    List<com.garmetix.model.VisitFormData> VisitFormDataList = DataBaseManager.instance(mContext).getVisitFormDataByFOrmDataID(formData.getId());
                    if (VisitFormDataList.size() > 0) {
                        Visit visit = Garmetix.getDaoSession().getVisitDao().load(VisitFormDataList.get(0).getVisit_id());
                        if (visit != null) {
                            try {
                                visit.removeCompletely(mContext);
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }
                        }
                    }
                }
            } else if (ent instanceof WebsysOrderItem) {
                WebsysOrderItem orderItem = (WebsysOrderItem) ent;
                if (orderItem != null) {
                    try {
                        orderItem.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }

            } else if (ent instanceof VisitFormData) {
                VisitFormData visitFormData = (VisitFormData) ent;

                // The visit is found by the form data's visit id; if it no longer loads, only the
                // outbox entry is removed.
                Visit visit = Garmetix.getDaoSession().getVisitDao().load(visitFormData.getVisit_id());
                if (visit != null) {
                    try {
                        visit.removeCompletely(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            } else if (ent instanceof MInOut) {
                MInOut minout = (MInOut) ent;
                if (minout != null) {
                    try {
                        minout.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            } else if (ent instanceof MInOutLine) {
                MInOutLine mInOutLine = (MInOutLine) ent;
                if (mInOutLine != null) {
                    try {
                        mInOutLine.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }

            } else if (ent instanceof CaseEntity) {
                CaseEntity caseEntity = (CaseEntity) ent;
                if (caseEntity != null) {
                    try {
                        caseEntity.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            } else if (ent instanceof HLeaving) {
                HLeaving hLeaving = (HLeaving) ent;
                if (hLeaving != null) {
                    try {
                        hLeaving.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
            } else if (ent instanceof HMission) {
                HMission hMission = (HMission) ent;
                if (hMission != null) {
                    try {
                        hMission.remove(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }

            }
            try {
                outbox.remove(mContext);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }
    }


    /**
     * Contextual action mode for the selected rows; the menu it inflates comes from
     * menu_outbox_context.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_outbox_context, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Any item in the action menu deletes the selected rows.
            deleteSelectedItem();
            return true;
        }


        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the query here also clears mFilterText through onQueryTextChange, and the
            // list is then reloaded unfiltered.
            mActionMode = null;
            mSearchview.setQuery("", true);
            mSearchview.setFocusable(false);
            mSearchview.setSelected(false);
            getSupportLoaderManager().restartLoader(LOADER_MISSION, null, VMission.this).forceLoad();
        }
    };

    /**
     * Removes each selected mission that has no server id, first its outbox entry if one exists
     * and then the mission, with DataBaseManager.clear() called before and after each removal.
     * Missions with a server id stay. A failed removal is reported to CrashReporter and the loop
     * goes on with the next id.
     */
    private void deleteSelectedItem() {
        ArrayList<Long> ids = new ArrayList<Long>();
        ids = madoptor.getIdsForDel();
        if (ids.size() >= 0) {
            for (int i = 0; i < ids.size(); i++) {
                HMission mission = Garmetix.getDaoSession().getHMissionDao().load(ids.get(i));
                Outbox outbox = DataBaseManager.instance(mContext).getOutboxByMissionID(ids.get(i));
                // only missions not yet synced to the server can be deleted
                if (mission != null && mission.getSID() == null) {
                    if (outbox != null) {
                        try {
                            DataBaseManager.instance(mContext).clear();
                            outbox.remove(mContext);
                            DataBaseManager.instance(mContext).clear();
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }
                    }
                    try {
                        DataBaseManager.instance(mContext).clear();
                        mission.remove(mContext);
                        DataBaseManager.instance(mContext).clear();
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                } else if(mission != null && mission.getSID() != null){
                    long ID=mission.getSID();

                }

            }
        }
        // The spinner stays up until onLoadFinished hides it after the reload.
        mloadingspinner.setVisibility(View.VISIBLE);
        getSupportLoaderManager().restartLoader(LOADER_MISSION, null, VMission.this).forceLoad();

    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        mFilterText = newText;
        if (madoptor != null) {
            madoptor.getFilter().filter(newText);
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mSearchview != null) {
            outState.putString("FILTER", mSearchview.getQuery().toString());
        }
    }

    /**
     * Both buttons open an empty editor: date parts 0, mission id 0L and editable.
     */
    public void handleFabs() {
        FloatingActionButtonClass fabHour = (FloatingActionButtonClass) findViewById(R.id.fab_submenu_hours);
        fabHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new VAddMLHourIntent(mContext, 0, 0, 0, "HMISSION", 0L, false, null));
            }
        });
        FloatingActionButtonClass fabDays = (FloatingActionButtonClass) findViewById(R.id.fab_submenu_days);
        fabDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new VAddMLDayIntent(mContext, 0, 0, 0, "HMISSION", 0L, false, null));
            }
        });

    }

    /**
     * Maps outbox status codes to drawer labels; "SENDING" and "RESENDING" share one label, and
     * null or any other code gives an empty string.
     */
    public static String translateOutboxStatus(Context context, String status) {

        if (status != null && status.equals("INIT"))
            return context.getResources().getString(R.string.navdrawer_item_draft);
        else if (status != null && (status.equals("SENDING") || status.equals("RESENDING")))
            return context.getResources().getString(R.string.navdrawer_item_unsend_outbox);
        else if (status != null && status.equals("SENT"))
            return context.getResources().getString(R.string.navdrawer_item_sent_outbox);
        return "";
    }

    /**
     * Null, "request" and any unknown status all give the "request" label.
     */
    public static String convert_status(String status, Context context) {
        if (status != null && status.equals("rejected")) {
            return context.getResources().getString(R.string.rejected);

        } else if (status != null && status.equals("accepted")) {
            return context.getResources().getString(R.string.accepted);
        } else if (status != null && status.equals("request")) {
            return context.getResources().getString(R.string.request);
        }
        return context.getResources().getString(R.string.request);
    }


}
