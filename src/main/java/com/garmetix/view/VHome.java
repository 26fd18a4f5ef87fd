/*
 * Home screen activity. Its onCreate runs a fixed startup sequence: it resets static state on
 * other screens, checks activation and device info, starts the activation service, repairs local
 * database rows, closes unfinished past visits and releases their outbox records, asks for
 * permissions and builds the tab pager. GenerateTabs fills the shared Titles and Numboftabs
 * fields, and GenerateViewPage passes them to AppSectionsPagerAdapter, whose constructor writes
 * them back into the same fields. The activity is also a Runnable: run() is the automatic backup
 * job that getAutomaticBackUp starts on a new thread, and dialog_start_update calls that only when
 * role rows exist.
 */
package com.garmetix.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.tabs.TabLayout;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalMethod;
import com.garmetix.model.Capacity;
import com.garmetix.model.CaseEntity;
import com.garmetix.model.Config;
import com.garmetix.model.ContactAbsence;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.LocationLogDao;
import com.garmetix.model.Outbox;
import com.garmetix.model.RetailOrder;
import com.garmetix.model.RetailOrderDao;
import com.garmetix.model.TaskProductSpecItem;
import com.garmetix.model.Visit;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.DrawShadowFrameLayout;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.FileUtil;
import com.garmetix.util.GPSUtil;
import com.garmetix.util.GeoTrackUtil;
import com.garmetix.util.MyPreference;
import com.garmetix.util.TaskReminderUtil;
import com.garmetix.util.UIUtils;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.util.homeUtils.HomeOutboxHandling;
import com.garmetix.util.task.TaskUtil;
import com.garmetix.view.intents.VActivationIntent;
import com.garmetix.view.intents.VSelectionIntent;
import com.garmetix.view.intents.VUpdateIntent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import services.ActivicateService;
import services.TrackingService;

/**
 * The GoogleApiClient connection callbacks are implemented with empty bodies. The Runnable side is
 * the backup job in run().
 */
public class VHome extends BaseActivity implements Runnable, GoogleApiClient.ConnectionCallbacks {

    private static final int MODE_EXPLORE = 0;

    public static String HOME = "HOME";
    MenuItem Customer;
    ImageView Icon;
    boolean mBusy = false;
    /**
     * One pattern both writes and parses the stored auto-backup timestamp in getAutomaticBackUp,
     * so the two sides must stay identical or the stored value stops parsing.
     */
    SimpleDateFormat mFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    private DrawShadowFrameLayout mDrawShadowFrameLayout;
    /**
     * Starts at MODE_EXPLORE and is only ever set back to it in onStop, so getSelfNavDrawerItem
     * always takes its first branch.
     */
    private int mMode = MODE_EXPLORE;
    private int mSessionColor;
    ContactGroup contactGroup = null;
    Bitmap mBitmapIcon = null;
    Context mContext;
    /**
     * The update prompt built in dialog_start_update. The positive and negative buttons close it
     * through this field, and onDestroy dismisses it.
     */
    AlertDialog alertDialog = null;
    Intent intent;
    public static final String NOTIFICATION_CHANNEL_ID = "my_channel_01";

    /**
     * Tab count shared with AppSectionsPagerAdapter through getCount. Only slots 0 to Numboftabs-1
     * of Titles are meant to be read.
     */
    int Numboftabs = 0;
    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    ViewPager pager;
    FragmentManager mFragmentManager = null;
    TabLayout tabs;
    VHome_Tasks Vhome_tasks;
    VHome_Charts Vhome_chart;
    VHome_ALL Vhome_all;
    /**
     * Fixed capacity of four titles, filled from index 0 by GenerateTabs. Unused slots stay null.
     */
    CharSequence Titles[] = new CharSequence[4];

    /**
     * Rebuilds the tab list from scratch each call. The first tab is always the today-events tab,
     * and the visit-chart tab is added only when the visit goal table has rows. For example, with
     * no goals, Numboftabs is 1 and Titles is [today_event, null, null, null]. With any goal,
     * Numboftabs is 2 and slot 1 holds the chart title. GenerateViewPage must run afterwards to
     * show the result.
     */
    public void GenerateTabs() {
        Titles = new CharSequence[4];
        Numboftabs = 0;
        mTabs = new ArrayList<SamplePagerItem>();

        mTabs.add(new SamplePagerItem(getString(R.string.today_event),
                Color.GREEN, Color.GRAY));
        Titles[0] = mContext.getResources().getString(R.string.today_event);

        Numboftabs++;

        if (Garmetix.getDaoSession().getVisitGoalDao().count() > 0) {
            mTabs.add(new SamplePagerItem(getString(R.string.visit_chart), Color.MAGENTA, Color.GRAY));
            Titles[1] = mContext.getResources().getString(R.string.visit_chart);
            Numboftabs++;
        }

    }

    /**
     * The order matters. mContext is set before init and every helper that reads it, the layout is
     * inflated before any findViewById, and GenerateTabs runs before GenerateViewPage because the
     * pager adapter is built from the Titles and Numboftabs it fills.
     */
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_home);
        mContext = this;
        // The same nine VLockScreen flags are set to true again in quit().
        VLockScreen.CRASHCALENDAR = true;
        VLockScreen.CRASHVISIT = true;
        VLockScreen.CRASHORDER = true;
        VLockScreen.CRASHUPDATE = true;
        VLockScreen.CRASHPETTY = true;
        VLockScreen.CRASHRETAIL = true;
        VLockScreen.CRASHSUPPORT = true;
        VLockScreen.CRASHHINOUT = true;
        VLockScreen.CRASHMAP = true;
        init();

        mDrawShadowFrameLayout = (DrawShadowFrameLayout) findViewById(R.id.main_content);
        onSessionQueryComplete();
        dialog_start_update();
        HomeOutboxHandling.fixRetailOrderProduct(mContext);
        HomeOutboxHandling.startSendingThread(this);
        handle_permission();
        HomeOutboxHandling.deleteSentGeoLogs(mContext);
        HomeOutboxHandling.updateOutboxSendingRank(mContext);
        GenerateTabs();
        GenerateViewPage();
        location_log_service();
        HomeOutboxHandling.updateMarketingMsgDataStatus(mContext);
        HomeOutboxHandling.updateSegmentationStatus(mContext);
        remove_case_not_type();
        CalMethod.update_outbox_task(mContext);
        HomeOutboxHandling.updateOutboxCaseEntity(mContext);
        // Static filters and calendar selection state held by other screens are reset each time
        // the home screen is created, so those screens start from empty selections.
        VSelectContacts.clear_filter();
        VSelectCustomer.clear_filter();
        VSelectCenter.clear_filter();
        VReports_Visit.clear_filter();
        handle_non_complete_visit();
        update_visit();
        TaskReminderUtil.missionReminder(mContext);
        TaskUtil.sendCompletedTasks(mContext);
        TaskUtil.showProductPlanningWarning(mContext);
        fixTaskProductItemData();
        VCalenderWithList.mLongTouchClick = false;
        VCalenderWithList.mFirstSelectedDay = 0;
        VCalenderWithList.mFirstSelectedMonth = 0;
        VCalenderWithList.mFirstSelectedYear = 0;
        VCalenderWithList.mIdsSelectedOnDay = new ArrayList<>();
        VCalenderWithList.mPasteTask = false;
        VCalenderWithList.mDayselected = new ArrayList<>();
        VCalenderWithList.mMounthselected = new ArrayList<>();
        VCalenderWithList.mYearselected = new ArrayList<>();
        VSupport.ErrorTxt = "";
        VSupport.issue_number = 0;
        VSupport.SupportForce = false;
        // Forces right-to-left layout only when the app's own locale contains "fa" but the device
        // default language does not. When both are "fa", the system already lays out
        // right-to-left.
        if (VLockScreen.getlocle(this).contains("fa") && !Locale.getDefault().getLanguage().contains("fa"))
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // A launch carrying the boolean extra fromLock=true records an "enter" geo-track entry.
        // onActivityResult does the same for request code 1001.
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().getBoolean("fromLock", false)) {
            GeoTrackUtil.collectGeoTrackInfo(VHome.this, 0, "enter");
        }


    }

    /**
     * Removes duplicate task product spec rows. Rows are grouped by task id and product spec id
     * joined with "_". In each group of two or more, the first row with a non-null, non-zero SID
     * is kept, or the first row of the group when none has one, and every other row is removed.
     * For example, three rows for task 5 and spec 7 with SIDs null, 12 and 0 share the key "5_7".
     * The SID-12 row is kept and the other two are removed. A removal that throws
     * GarmetixException is ignored, so that row stays.
     */
    public void fixTaskProductItemData() {
        List<TaskProductSpecItem> items = Garmetix.getDaoSession().getTaskProductSpecItemDao().loadAll();
        if (items != null && !items.isEmpty()) {
            Map<String, List<TaskProductSpecItem>> duplicate = new HashMap<>();
            for (TaskProductSpecItem item : items) {
                String key = item.getTask_id() + "_" + item.getProduct_spec_id();
                if (!duplicate.containsKey(key)) {
                    duplicate.put(key, new ArrayList<>());
                }
                duplicate.get(key).add(item);
            }
            for (List<TaskProductSpecItem> subItems : duplicate.values()) {
                if (subItems.size() > 1) {
                    TaskProductSpecItem mainItem = null;
                    for (TaskProductSpecItem item : subItems) {
                        if (item.getSID() != null && item.getSID() != 0) {
                            mainItem = item;
                            break;
                        }
                    }
                    if (mainItem == null) {
                        mainItem = subItems.get(0);
                    }
                    for (TaskProductSpecItem item : subItems) {
                        if (!item.getId().equals(mainItem.getId())) {
                            try {
                                item.remove(mContext);
                            } catch (GarmetixException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every case entity the database manager returns as having a null type. A failure on
     * one entity is logged through CrashReporter and the loop goes on with the next. The clear()
     * calls placed before and after each remove follow the same bracket used around every save in
     * this class.
     */
    public void remove_case_not_type() {
        List<CaseEntity> caseEntityList = DataBaseManager.instance(mContext).loadCaseEntityWithTypenull();
        if (caseEntityList != null && caseEntityList.size() > 0) {
            for (int i = 0; i < caseEntityList.size(); i++) {
                try {
                    DataBaseManager.instance(mContext).clear();
                    caseEntityList.get(i).remove(mContext);
                    DataBaseManager.instance(mContext).clear();

                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }
    }

    /**
     * Closes each unfinished visit that has an in-time and that VVisitInfo.isPast accepts. The
     * out-time is set to 23:55:00 on the in-time's day. The in coordinates are copied to the out
     * coordinates, the out location type becomes "auto" when an in type exists, and the visit is
     * marked valid. Its sent flag takes the value of the instant-visit-send config. After the
     * save, and only when that config is active, the matching visit, retail order and contact
     * absence outbox records are switched to valid and "SENDING".
     */
    public void handle_non_complete_visit() {
        List<Visit> visitListnotcomplete = DataBaseManager.instance(mContext).loadVisitNotComplete();
        // Relies on loadVisitNotComplete returning a list, which may be empty.
        if (visitListnotcomplete.size() > 0) {
            for (int i = 0; i < visitListnotcomplete.size(); i++) {
                if (visitListnotcomplete.get(i) != null && visitListnotcomplete.get(i).getInTime() != null && VVisitInfo.isPast(visitListnotcomplete.get(i))) {
                    Calendar cal;
                    // For app locales containing "fa", a fixed GMT+3:30 calendar is used,
                    // otherwise the device default. This calendar decides which calendar day
                    // receives the 23:55 out-time.
                    if (Garmetix.local.contains("fa")) {
                        cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+3:30"));
                    } else {
                        cal = Calendar.getInstance();
                    }
                    // The in-time goes through DateTimeUtil.changeDate, is formatted in UTC as
                    // yyyy/MM/dd HH:mm:ss, and is read back with the legacy Date(String)
                    // constructor. If that throws, toString() is parsed through the same format.
                    // If that also fails, datee_time keeps the changeDate value.
                    Date datee_time = (new Date(DateTimeUtil.changeDate(visitListnotcomplete.get(i).getInTime().getTime())));

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        datee_time = new Date(sdf.format(datee_time));
                    } catch (Exception e) {
                        try {
                            datee_time = sdf.parse(datee_time.toString());
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                    }
                    Boolean instantvisitsend = CheckConfig.isConfigActive(DataBaseManager.INSTANTVISITSEND);

                    // Only the date part of the converted time survives. For example, an in-time
                    // of 09:40 gives an out-time of 23:55:00 on the same day in this calendar.
                    cal.setTime(datee_time);
                    cal.set(Calendar.HOUR_OF_DAY, 23);
                    cal.set(Calendar.MINUTE, 55);
                    cal.set(Calendar.SECOND, 0);
                    visitListnotcomplete.get(i).setOutTime(cal.getTime());
                    if (visitListnotcomplete.get(i).getInLatitude() != null) {
                        visitListnotcomplete.get(i).setOutLatitude(visitListnotcomplete.get(i).getInLatitude());

                    }
                    if (visitListnotcomplete.get(i).getInLongtitude() != null) {
                        visitListnotcomplete.get(i).setOutLongtitude(visitListnotcomplete.get(i).getInLongtitude());
                    }
                    if (visitListnotcomplete.get(i).getIn_loctype() != null) {
                        visitListnotcomplete.get(i).setOut_loctype("auto");

                    }

                    visitListnotcomplete.get(i).setValid(true);
                    if (instantvisitsend) {
                        visitListnotcomplete.get(i).setSent(true);
                    } else {
                        visitListnotcomplete.get(i).setSent(false);
                    }

                    try {
                        DataBaseManager.instance(mContext).clear();
                        visitListnotcomplete.get(i).save(mContext, true);
                        DataBaseManager.instance(mContext).clear();

                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                    if (instantvisitsend) {

                        // Outboxes are released unless three things are all true: the visit is not
                        // present, an absence reason is forced by capacity, and no ContactAbsence
                        // is attached. In that one case the visit is saved as closed but its
                        // outbox records keep their previous status.
                        boolean forceContactAbsence = DataBaseManager.instance(mContext).loadCapacityByNameDefaultFalse(Capacity.capacity_force_contact_absence_reason);
                        if ((visitListnotcomplete.get(i).getPresent() || !forceContactAbsence || visitListnotcomplete.get(i).getContactAbsence() != null)) {
                            Outbox outbox = DataBaseManager.instance(mContext).getOutboxByVisitID(visitListnotcomplete.get(i).getId());
                            if (outbox != null) {
                                outbox.setValid(true);
                                outbox.setStatus("SENDING");
                                try {
                                    DataBaseManager.instance(mContext).clear();
                                    outbox.save(mContext, false);
                                    DataBaseManager.instance(mContext).clear();
                                } catch (GarmetixException e) {
                                    CrashReporter.saveCatchExceptions(e);
                                }
                            }
                            // Each retail order linked to the visit has its own outbox row, looked
                            // up by table name "RETAIL_ORDER" and the order id.
                            List<RetailOrder> retailOrderList = Garmetix.getDaoSession().getRetailOrderDao().queryBuilder().where(RetailOrderDao.Properties.Visit_id.eq(visitListnotcomplete.get(i).getId())).list();
                            if (retailOrderList.size() > 0) {
                                for (RetailOrder retailOrder : retailOrderList) {
                                    Outbox retailorderOutbox = DataBaseManager.instance(mContext).getOutboxByTableNameAndID("RETAIL_ORDER", retailOrder.getId());
                                    if (retailorderOutbox != null) {
                                        retailorderOutbox.setValid(true);
                                        retailorderOutbox.setStatus("SENDING");
                                        try {
                                            DataBaseManager.instance(mContext).clear();
                                            retailorderOutbox.save(mContext, false);
                                            DataBaseManager.instance(mContext).clear();

                                        } catch (GarmetixException e) {
                                            CrashReporter.saveCatchExceptions(e);
                                        }
                                    }
                                }
                            }
                            // A contact absence id of null or 0 means no absence record, so there
                            // is no absence outbox to release.
                            if (visitListnotcomplete.get(i).getContact_absence_id() != null && visitListnotcomplete.get(i).getContact_absence_id() != 0) {
                                ContactAbsence contactAbsence = Garmetix.getDaoSession().getContactAbsenceDao().load(visitListnotcomplete.get(i).getContact_absence_id());
                                Outbox contactabsenceOutbox = DataBaseManager.instance(mContext).getOutboxes(mContext, contactAbsence.getId(), "CONTACT_ABSENCE");

                                if (contactabsenceOutbox != null) {
                                    contactabsenceOutbox.setStatus("SENDING");
                                    contactabsenceOutbox.setValid(true);
                                    DataBaseManager.instance(mContext).clear();
                                    try {
                                        contactabsenceOutbox.save(mContext, false);
                                    } catch (GarmetixException e) {
                                        CrashReporter.saveCatchExceptions(e);
                                    }
                                    DataBaseManager.instance(mContext).clear();
                                }

                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * Manages TrackingService. It does anything only when the LOCATIONLOG config holds a value
     * above zero and the ACL allows creating LOCATION_LOG. With no config row or a null value, the
     * interval stays 0 and nothing happens. When VFootwork.checkEnterExit returns true, the
     * service is stopped instead of started.
     */
    public void location_log_service() {
        long min_timeinterval;
        min_timeinterval = 0;
        boolean isGpsOn = false;
        Config timeInterval = DataBaseManager.instance(mContext).loadConfigByName(DataBaseManager.LOCATIONLOG);
        if (timeInterval != null && timeInterval.getValue() != null)
            min_timeinterval = Long.valueOf(timeInterval.getValue());
        if (min_timeinterval > 0 && ACLUtil.getACL(mContext).isCreatable("LOCATION_LOG")) {
            if (VFootwork.checkEnterExit(mContext)) {
                Intent it = new Intent(this,
                        TrackingService.class);
                stopService(it);
                return;
            }
            isGpsOn = GPSUtil.getInstance(mContext).isGPSEnabled();
            if (isGpsOn || isGpsOn) {

            } else {
                // Shown only when GPS is reported off. Its single button opens the system
                // location-source settings.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();

                alertDialog.setMessage(mContext.getResources().getString(R.string.sGpsISoff));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.turnOnGPS),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(myIntent);

                            }
                        });

                alertDialog.show();
                final AlertDialog finalAlertDialog = alertDialog;
                // Cancelling with back or an outside touch shows the same dialog again, so it goes
                // away only when the settings button is used.
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        boolean isGpsOn = false;
                        isGpsOn = GPSUtil.getInstance(mContext).isGPSEnabled();
                        finalAlertDialog.show();

                    }
                });

            }

            // Reached whether or not GPS is on, because the dialog does not block. The tracking
            // service is started in both cases.
            Intent it = new Intent(this,
                    TrackingService.class);
            startService(it);
        }

    }

    /**
     * Builds the pager from the Titles and Numboftabs values prepared by GenerateTabs. It replaces
     * any previous adapter, so the tab strip is rebuilt on each call.
     */
    public void GenerateViewPage() {
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mAppSectionsPagerAdapter);
        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);
        mAppSectionsPagerAdapter.notifyDataSetChanged();

        tabs = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates the tabs from the adapter's getCount and getPageTitle, so it
        // must come after setAdapter. Otherwise the loop below finds no tabs.
        tabs.setupWithViewPager(pager);
        // Iterate over all tabs and set the custom view
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            // Inflated with a null parent, so the root layout params in the XML are not applied.
            // The view only replaces each tab's text view with one using the app body font.
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.custome_textview, null);
            tv.setTypeface(FontGarmetix.getBobyFont(mContext));
            tab.setCustomView(tv);
        }

        // Hide the tab strip when there is only one tab
        if (Numboftabs <= 1) {
            ViewGroup.LayoutParams params = tabs.getLayoutParams();
            params.height = 0;
            tabs.setLayoutParams(params);
        }

    }

    /**
     * A role count of zero is treated as data that needs an update. The user is prompted, and
     * confirming opens VUpdateIntent with true. With roles present, any earlier prompt is
     * dismissed and the automatic backup check runs. The backup check never runs while no roles
     * exist.
     */
    public void dialog_start_update() {

        long roleNum = Garmetix.getDaoSession().getRoleDao().count();
        if (roleNum == 0) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTOUPDATE));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mContext.startActivity(new VUpdateIntent(mContext, true));
                            alertDialog.cancel();
                            alertDialog.dismiss();
                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.cancel();
                            alertDialog.dismiss();
                        }
                    });
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    alertDialog.dismiss();
                }
            });


            if (alertDialog != null && roleNum == 0)
                alertDialog.show();
        } else {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
        if (roleNum > 0) {
            getAutomaticBackUp();
        }

    }

    /**
     * On API 23 to 32, fine and coarse location are requested when either is missing. On API 33
     * and above, notification, both location permissions and nearby Wi-Fi are requested together
     * when notification is missing, both location permissions are missing, or nearby Wi-Fi is
     * missing. Below API 23 nothing is requested. Both branches use request code 1.
     */
    public void handle_permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS")
                    != PackageManager.PERMISSION_GRANTED ||
                    (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(this, "android.permission.NEARBY_WIFI_DEVICES") != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{"android.permission.POST_NOTIFICATIONS", Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION, "android.permission.NEARBY_WIFI_DEVICES"},
                        1);
            }

        }
    }

    /**
     * A null or empty API key opens the activation screen, but the rest of onCreate still runs.
     * Device info is rewritten when the stored app version differs from the current one or none is
     * stored. Nothing is rewritten when the current version is null but a stored one exists.
     */
    public void init() {
        // activatation check
        String api_key = VLockScreen.getApiKey(mContext);
        if (api_key == null || api_key.equals("")) {
            Intent activationIntent = new VActivationIntent(mContext, "");
            startActivity(activationIntent);
        }

        String appVersionDeviceinfo = getAppVersionDeviceInfo(mContext);
        String appVersion = getAppVersion(mContext);
        if (appVersionDeviceinfo != null && appVersion != null) {
            if (!appVersion.equals(appVersionDeviceinfo)) {
                setDeviceInfo(mContext, null);
            }
        } else if (appVersionDeviceinfo == null) {
            setDeviceInfo(mContext, null);
        }

        // startService can throw IllegalStateException when background service starts are refused.
        // On API 26 and above the start is retried as a foreground service, and any error from
        // that retry is ignored.
        try {
            startService(new Intent(this, ActivicateService.class));
        } catch (IllegalStateException ex) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    ApiModelHelper.startForegroundService(this, new Intent(this, ActivicateService.class));
                } catch (Exception ignored
                ) {

                }
            }
        }
    }

    /**
     * Back sends the user to the launcher through quit() rather than finishing this activity.
     */
    @Override
    protected void backPressedHandler() {
        quit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // A KEYCODE_HOME event is answered by quit() and consumed. Other keys go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            quit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return mMode == MODE_EXPLORE ? 25 : -1;
    }

    @Override
    protected void onActionBarAutoShowOrHide(boolean shown) {
        super.onActionBarAutoShowOrHide(shown);
        // Uses the layout reference that onStop clears and onRestart looks up again.
        mDrawShadowFrameLayout.setShadowVisible(shown, shown);
    }

    @Override
    public Intent getParentActivityIntent() {

        // Up navigation from this screen leads to VLockScreen.
        return new Intent(this, VLockScreen.class);
    }

    /**
     * mSessionColor is still 0 on first use, so the default session color is taken. A non-zero
     * value keeps its RGB and is made fully opaque.
     */
    private void onSessionQueryComplete() {
        if (mSessionColor == 0) {
            mSessionColor = ContextCompat.getColor(mContext, R.color.default_session_color);
        } else {
            mSessionColor = UIUtils.setColorAlpha(mSessionColor, 255);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_home, menu);
        Customer = menu.findItem(R.id.select_customer_menu_icon);
        // The customer selection item is hidden and disabled only when none of CONTACT, CUSTOMER,
        // CENTER or ACCOUNT is viewable under the ACL. Any one of them is enough to show it.
        if (!ACLUtil.getACL(mContext).isViewable("CONTACT") && !ACLUtil.getACL(mContext).isViewable("CUSTOMER")
                && !ACLUtil.getACL(mContext).isViewable("CENTER") && !ACLUtil.getACL(mContext).isViewable("ACCOUNT")) {
            Customer.setVisible(false);
            Customer.setEnabled(false);
        } else {
            Customer.setVisible(true);
            Customer.setEnabled(true);
        }

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.select_customer_menu_icon) {

            // Selection opens only with fine location granted. Otherwise a dialog shows the
            // location-permission message and nothing else happens.
            int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

                Intent i = new VSelectionIntent(mContext, "", 0, 0, 0,
                        false, false, 0, false, 0, false, 0, false, 0, 0, 0,
                        false, false, false, false, false, 0, "", 0, 0, true, 0);

                startActivity(i);
            } else {
                String newmessage = mContext.getResources().getString(R.string.location_permission);
                VSupport.show_dialoge_public(newmessage, mContext);


            }
        }
        // The action-bar home item leaves to the launcher like back does. Every item returns true
        // without calling the base class, so the base class never handles a selection here.
        if (item.getItemId() == android.R.id.home) {
            quit();
        }

        return true;

    }


    @Override
    public void onStop() {
        super.onStop();
        // Released when the screen is hidden. onRestart looks it up again, and
        // onActionBarAutoShowOrHide depends on that.
        mDrawShadowFrameLayout = null;
        mMode = MODE_EXPLORE;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The shadow layout released in onStop is looked up again when the screen returns.
        mDrawShadowFrameLayout = (DrawShadowFrameLayout) findViewById(R.id.main_content);
    }


    /**
     * Automatic backup job, run on the thread started by getAutomaticBackUp. When the backup
     * folder holds nine or more files, they are sorted by name and the lowest-named ones are
     * deleted until nine remain, before the new export runs. For example, 11 files leads to the
     * first 2 by name being deleted. Afterwards every LOCATION_LOG row whose SID column is not
     * null is deleted.
     */
    @Override
    public void run() {
        String path = FileUtil.getBackUpAutoPath(mContext).getAbsolutePath();
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files != null && files.length >= 9) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return f1.getName().compareTo(f2.getName());
                }
            });

            int number = files.length - 9;
            for (int i = 0; i < number; i++) {
                files[i].delete();
            }
        }
        DataBaseManager.instance(mContext).ExportAutoDatabase(mContext);

        DataBaseManager.instance(mContext).delete("LOCATION_LOG", LocationLogDao.Properties.SID.columnName + " IS NOT NULL ");

    }

    /**
     * Starts the backup thread when no backup time is stored, or when at least 24 whole hours have
     * passed since the stored time, and stores the current time first. The hours come from integer
     * division, so a gap of 23 hours 59 minutes gives 23 and no backup. If the stored text fails
     * to parse, first stays at the current time, the gap is about zero, and the stored text is
     * left unchanged, so each later call behaves the same way.
     */
    public void getAutomaticBackUp() {
        Date first = null;
        Date second;
        if (MyPreference.getAutoBackDate(mContext) == null || MyPreference.getAutoBackDate(mContext).equals("")) {
            Calendar cal = Calendar.getInstance();
            Date mydate = cal.getTime();
            MyPreference.setAutoBackDate(mFormat.format(mydate), mContext);
            Thread t = new Thread(this);
            t.start();
        } else {
            first = new Date();
            try {
                first = mFormat.parse(MyPreference.getAutoBackDate(mContext));
            } catch (ParseException e) {
                CrashReporter.saveCatchExceptions(e);
            }
            second = DateTimeUtil.getCurrentDate();
            long diff = second.getTime() - first.getTime();
            long hours = (diff / (60 * 60 * 1000));
            if (hours >= 24) {
                Calendar cal = Calendar.getInstance();
                Date mydate = cal.getTime();
                MyPreference.setAutoBackDate(mFormat.format(mydate), mContext);
                Thread t = new Thread(this);
                t.start();
            }
        }
        // Independently of the backup, the TASK_LIST table is synced on its own thread whenever
        // the network is available. Any exception from the sync is swallowed.
        if (VOutBoxSending.isNetworkAvailable(Garmetix.getAppContext())) {
            Thread t1 = new Thread(() -> {
                try {
                    SyncManager.tableUpdate(Garmetix.getAppContext(), "TASK_LIST");
                } catch (Exception ignore) {
                }
            });
            t1.start();
        }

    }

    /**
     * Resets the same VLockScreen flags that onCreate sets, then brings up the home launcher with
     * ACTION_MAIN and CATEGORY_HOME. This activity is not finished, so it stays in its task.
     */
    public void quit() {
        VLockScreen.CRASHCALENDAR = true;
        VLockScreen.CRASHVISIT = true;
        VLockScreen.CRASHORDER = true;
        VLockScreen.CRASHUPDATE = true;
        VLockScreen.CRASHPETTY = true;
        VLockScreen.CRASHRETAIL = true;
        VLockScreen.CRASHSUPPORT = true;
        VLockScreen.CRASHHINOUT = true;
        VLockScreen.CRASHMAP = true;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Returns the current Wi-Fi link speed in Mbps as reported by WifiInfo for the given context.
     */
    public static int findWifiSpeed(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getLinkSpeed();
    }

    /**
     * Inner pager adapter whose constructor overwrites the activity's mFragmentManager, Titles and
     * Numboftabs with its arguments. The activity and the adapter therefore read the same title
     * array and count.
     */
    public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

        public AppSectionsPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
            super(fm);

            mFragmentManager = fm;
            Titles = mTitles;
            Numboftabs = mNumbOfTabsumb;
        }

        @Override
        public Fragment getItem(int index) {
            for (int i = 0; i < Numboftabs; i++) {
                if (Titles[index] != null && Titles[index].equals(mContext.getResources().getString(R.string.all))) {
                    Vhome_all = new VHome_ALL();
                    return Vhome_all;
                } else if (Titles[index] != null && Titles[index].equals(mContext.getResources().getString(R.string.today_event))) {
                    Vhome_tasks = new VHome_Tasks();
                    return Vhome_tasks;
                } else if (Titles[index] != null && Titles[index].equals(mContext.getResources().getString(R.string.visit_chart))) {
                    Vhome_chart = new VHome_Charts();
                    return Vhome_chart;
                } else {
                    continue;
                }
            }
            return null;

        }

        @Override
        public int getCount() {
            return Numboftabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions below Numboftabs always have a title, because GenerateTabs fills the slots
            // in order.
            return Titles[position];
        }

    }

    /**
     * When any visit has a comment and the network is available, the VISIT table is synced on a
     * single-thread executor. Any exception from the sync is swallowed.
     */
    public void update_visit() {
        Boolean visit_has_note = DataBaseManager.instance(mContext).visit_has_comment();
        if (visit_has_note && VOutBoxSending.isNetworkAvailable(mContext)) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SyncManager.tableUpdate(mContext, "VISIT");
                    } catch (Exception ignore) {
                    }
                }
            });
        }
    }

    private List<SamplePagerItem> mTabs = new ArrayList<SamplePagerItem>();

    /**
     * Immutable title plus indicator and divider colors for one tab. GenerateTabs builds one per
     * tab it adds.
     */
    static class SamplePagerItem {
        private final CharSequence mTitle;
        private final int mIndicatorColor;
        private final int mDividerColor;

        SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the update prompt so that no dialog window outlives the activity.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        if (isFinishing()) {
            mDrawShadowFrameLayout = null;
        }
        // Recycles the icon bitmap only when one is held and not yet recycled, then drops the
        // reference.
        if (mBitmapIcon != null && !mBitmapIcon.isRecycled()) {
            mBitmapIcon.recycle();
            mBitmapIcon = null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 records the same "enter" geo-track entry as a launch with
        // fromLock=true.
        if (requestCode == 1001) {
            GeoTrackUtil.collectGeoTrackInfo(VHome.this, 0, "enter");
        }
    }
}
