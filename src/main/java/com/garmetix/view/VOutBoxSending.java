/*
 * Shows the outbox records still marked SENDING or RESENDING and drives their upload. When such
 * records exist and a network is up, the screen hides the list, shows a progress panel with one
 * row per entity group, and runs SyncManager.sync on a background executor. Progress comes back
 * through onDataUpdated or a posted update_ui, which reads the static SyncManager fields
 * PERCENTSENDING, TABELSENT and SENDINGERROR, ticks finished groups and, once an error or final
 * message arrives, resets that shared state and returns to the list. With nothing pending, the
 * list is filled through loader 500 (DataLoaderOutbox), paged in steps of 30 rows on scroll and
 * filtered by the type spinner and search text. The static activity field lets the background task
 * reach the live screen; onDestroy clears it together with the SyncManager listener.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.exeptions.ServerException;
import com.garmetix.model.CalenderEventReport;
import com.garmetix.model.Center;
import com.garmetix.model.Contact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderOutbox;
import com.garmetix.model.FormData;
import com.garmetix.model.GeoTrack;
import com.garmetix.model.GeoTrackDao;
import com.garmetix.model.Inventory;
import com.garmetix.model.InventoryLine;
import com.garmetix.model.MInOut;
import com.garmetix.model.MInOutLine;
import com.garmetix.model.MarketingMsgData;
import com.garmetix.model.Outbox;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.RetailOrder;
import com.garmetix.model.SegmentationAnswerData;
import com.garmetix.model.Task;
import com.garmetix.model.Visit;
import com.garmetix.model.VisitFormData;
import com.garmetix.model.WebsysOrder;
import com.garmetix.model.WebsysOrderDao;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.CircularProgressBar;
import com.garmetix.util.GeoTrackUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class VOutBoxSending extends VOutBox implements SyncManager.DataUpdateListener {
    public SyncManager mSyncSend = null;
    /**
     * False while an upload started by initSending is in progress; show_outbox_list and both reset
     * paths of update_ui set it back to true.
     */
    boolean isActive = true;
    /**
     * mSendingCount is the number of SENDING or RESENDING outbox rows counted when initSending
     * starts, and it is the denominator of the percentage in update_ui.
     */
    public int mSendingCount = 0, mSendingSent = 0;
    CircularProgressBar mSendingPercent = null;
    TextView mSendingPercentLabel = null;
    TextView sendingItemsCount = null;
    LinearLayout mLayoutTabelName = null;
    /**
     * Parallel lists with one entry per progress row: mTabelNameToSend holds translated entity
     * names and mIsSend the tick state at the same index. They are only replaced together, so
     * their sizes stay equal.
     */
    public ArrayList<String> mTabelNameToSend = new ArrayList<>();
    public ArrayList<Boolean> mIsSend = new ArrayList<>();
    /**
     * Last instance that ran onCreate. The executor task in startSendingThread reads it to collect
     * a geo track and to post update_ui, so it must point at a live VOutBoxSending while a send
     * runs.
     */
    private static Activity activity;
    /**
     * Scratch values for the paging scroll listener in show_outbox_list, refreshed on every
     * downward scroll.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private static AlertDialog alertDialog;
    /**
     * Count of detail outbox rows. initSending and initSpinner both overwrite it with different
     * queries, so its value depends on which ran last.
     */
    private int details;

    /**
     * Each call creates a new single-thread executor and runs one send pass on it; errors never
     * leave the task, they end up in SyncManager.SENDINGERROR and a notification instead.
     */
    public static void startSendingThread() {
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                // Selects outbox rows whose id is above the highest id of any GEO_TRACK outbox row
                // that points at a geo track of type 'send', i.e. everything queued after the last
                // send track. Example: ids 10 (such a GEO_TRACK), 11 and 12 give rows 11 and 12.
                // When no such GEO_TRACK row exists, MAX yields NULL and the comparison matches no
                // rows in SQLite.
                List<Outbox> outbox = Garmetix.getDaoSession().getOutboxDao().queryRaw("WHERE T." + OutboxDao.Properties.Id.columnName + " >  (SELECT MAX(" + OutboxDao.Properties.Id.columnName + ") FROM OUTBOX O WHERE O." + OutboxDao.Properties.Entity.columnName + " = 'GEO_TRACK' AND O." + OutboxDao.Properties.Record_id.columnName + " IN (SELECT " + GeoTrackDao.Properties.Id.columnName + " FROM GEO_TRACK WHERE " + GeoTrackDao.Properties.Type.columnName + " = 'send'))");
                // All geo tracks of type 'send'; used below to cover the case where none exists
                // yet and the query above therefore returned nothing.
                List<GeoTrack> geoTrack = Garmetix.getDaoSession().getGeoTrackDao().queryBuilder().where(GeoTrackDao.Properties.Type.eq("send")).list();
                if (activity != null) {
                    // A new 'send' geo track is collected when something was queued after the last
                    // one, or when no 'send' track exists at all. With no activity no track is
                    // collected, but the sync still runs.
                    if (((outbox != null && !outbox.isEmpty()) || (geoTrack == null || geoTrack.isEmpty()))) {
                        GeoTrackUtil.collectGeoTrackInfo(activity, 0, "send");
                    }
                }
                // Runs the upload on this executor thread; any exception it throws is handled by
                // the catch below.
                SyncManager.sync();
            } catch (Exception e) {
                // Exceptions with a null message, or whose message equals the outbox-is-empty
                // string, are dropped silently; all others are reported.
                if (e.getMessage() != null && !e.getMessage().equals(Garmetix.getAppContext().getResources().getString(R.string.sOutBoxisEmpty))) {
                    //when login not set locale
                    String mCurrentLocale = VLockScreen.getlocle(Garmetix.getAppContext());
                    // The locale is set here, before the error text and notification title are
                    // read from resources further down.
                    if (mCurrentLocale.equals("fas")) {
                        DialogSetLocale.setLocale(DialogSetLocale.RUSSIAN, "", Garmetix.getAppContext());
                    } else { // mCurrentLocale.contains("fa")
                        if (mCurrentLocale.contains("fa"))
                            DialogSetLocale.setLocale(DialogSetLocale.SFARSI, "", Garmetix.getAppContext());
                    }

                    // The error must be stored before update_ui runs, because update_ui only ends
                    // the progress view when SENDINGERROR is non-empty.
                    SyncManager.SENDINGERROR = ServerException.getExceptionMessage(e, Garmetix.getAppContext());
                    // Views may only be touched on the main thread, so update_ui is posted to the
                    // main looper. The cast holds because activity is only ever assigned in
                    // onCreate of this class.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (VOutBoxSending.activity != null)
                            ((VOutBoxSending) VOutBoxSending.activity).update_ui();
                    });
                    // Logs the failure as a notification with the error-on-send title and the
                    // stored error text.
                    SyncManager.setNotifacationLog(Garmetix.getAppContext(), Garmetix.getAppContext().getResources().getString(R.string.error_on_send_data), SyncManager.SENDINGERROR, 0, "");
                }
            }
        });

    }

    /**
     * Sets read-only SENDING mode before the list and spinner are built, records this instance for
     * the background task, and chooses the initial type filter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReadOnly = true;
        mOutboxStatus = "SENDING";
        activity = this;
        alertDialog = new AlertDialog.Builder(this).create();
        mLabel.setText(R.string.navdrawer_item_unsend_outbox);
        // After a configuration change the detail flag and type filter saved in
        // onSaveInstanceState are restored instead of recomputed.
        if (savedInstanceState != null) {
            mShowdetail = savedInstanceState.getBoolean("detail");
            TypePos = savedInstanceState.getString("type");
        } else {
            // The VISIT filter is the default whenever non-detail VISIT rows are pending;
            // initSpinner makes the same test to preselect the VISIT entry.
            if (getCountofQuery("VISIT") > 0) {
                TypePos = mContext.getResources().getString(R.string.visit);
            } else
                TypePos = mContext.getResources().getString(R.string.SAllKind);
        }
        // initSpinner runs before initSending; both query the outbox and both write the details
        // field, initSending last.
        initSpinner();
        initSending();
        // In left-to-right locales the filter bar and the spinner are each rotated 180 degrees
        // around the vertical axis.
        if (!VLockScreen.IsRightToleft(mContext)) {
            LinearLayout mLinearFilter = (LinearLayout) findViewById(R.id.linearLayout1);
            mLinearFilter.setRotationY(180);
            mFilterTypeSpinner.setRotationY(180);
        }

    }

    /**
     * The menu items come from the base class; on this screen drafts cannot be deleted and the
     * refresh item is always offered at first.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        mDeleteDraft.setVisible(false);
        mUpdateMenu.setVisible(true);
        mUpdateMenu.setEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handler runs first for every item; this override then returns true for all
        // items, handled or not.
        super.onOptionsItemSelected(item);
        // Handle item selection
        switch (item.getItemId()) {
            // Refresh restarts a send pass only with a network; otherwise the refresh item stays
            // usable and the list is shown again instead of the progress panel.
            case R.id.refresh_outbox:
                if (isNetworkAvailable(mContext)) {
                    initSending();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.SInternerISOff), Toast.LENGTH_LONG).show();
                    if (mUpdateMenu != null) {
                        mUpdateMenu.setVisible(true);
                        mUpdateMenu.setEnabled(true);
                    }
                    mloadingspinner.setVisibility(View.INVISIBLE);
                    reportS.setVisibility(View.VISIBLE);
                    reportS.setAlpha(1.0f);
                }
                return true;

            default:
                return true;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        super.onCreateLoader(id, bundle);
        // Only loader id 500 is served; any other id, or a null context, gives null. The result of
        // the base call is not used.
        if (id == 500) {
            if (mContext != null)
                return new DataLoaderOutbox(mContext, mOutboxStatus, mShowdetail, TypePos, mOffset, mFilterText);
        }
        return null;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The text is kept for the next load; the loader is only reset once an adapter exists,
        // i.e. after the list was filled at least once.
        mFilterText = newText;
        if (madoptor != null) {
            ResetLoader();
        }
        return true;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Rows are read from the loader's own GetCursor; the passed cursor only decides whether
        // there are any. An empty result leaves the list as it was and hides the refresh item.
        if (loader instanceof DataLoaderOutbox) {
            if (cursor.getCount() > 0)
                showOutboxList(((DataLoaderOutbox) loader).GetCursor());
            mloadingspinner.setVisibility(View.INVISIBLE);
            reportS.setVisibility(View.VISIBLE);
            reportS.setAlpha(1.0f);
            // Re-arms the scroll pager, which sets loading to false while a page is being fetched.
            loading = true;
            // Any open selection mode is closed because the rows it referred to may have changed.
            if (mActionMode != null) mActionMode.finish();
            if (mUpdateMenu != null && cursor.getCount() == 0)
                mUpdateMenu.setVisible(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are read back in onCreate under the keys "detail" and "type".
        super.onSaveInstanceState(outState);
        outState.putBoolean("detail", mShowdetail);
        outState.putString("type", TypePos);
    }


    /**
     * Starts a send pass when rows are pending and a network is up, otherwise shows the list. The
     * views are looked up again on every call because refresh can call this method again.
     */
    public void initSending() {
        mloadingspinner = findViewById(R.id.progressBar1);
        reportS = findViewById(R.id.recycleview_outbox);
        mSendingPercent = mloadingspinner.findViewById(R.id.sendingPercen);
        mSendingPercentLabel = mloadingspinner.findViewById(R.id.sendingPercenLabel);
        sendingItemsCount = mloadingspinner.findViewById(R.id.sending_items_count);
        mLayoutTabelName = mloadingspinner.findViewById(R.id.SendingLayoutTableName);
        mSendingPercentLabel.setTypeface(FontGarmetix.getBobyFont(mContext));

        // Fresh lists so ticks from an earlier pass do not carry over.
        mTabelNameToSend = new ArrayList<>();
        mIsSend = new ArrayList<>();
        String query = " SELECT * FROM OUTBOX WHERE " + OutboxDao.Properties.Status.columnName + " = 'SENDING'" + " OR " + OutboxDao.Properties.Status.columnName + " = 'RESENDING'";

        // Counts both SENDING and RESENDING rows, detail rows included; this is the total the
        // percentage in update_ui is measured against.
        mSendingCount = DataBaseManager.instance(mContext).select(query).getCount();
        if (mSendingCount > 0) {
            if (isNetworkAvailable(mContext)) {
                // Shared SyncManager state is zeroed and the listener set before the thread
                // starts, so the first update shows 0% and no leftover error from an earlier pass
                // ends this one at once.
                isActive = false;
                mloadingspinner.setVisibility(View.VISIBLE);
                reportS.setVisibility(View.INVISIBLE);
                SyncManager.PERCENTSENDING = 0;
                SyncManager.TABELSENT = "";
                SyncManager.SENDINGERROR = "";
                mSendingPercent.setProgress(0);
                mSendingPercentLabel.setText(StringUtill.ConvertDigitsToFarsi("0", mContext) + "%");
                // Label reads as the localized "number" string, a colon and the pending count,
                // with digits converted by ConvertDigitsToFarsi.
                sendingItemsCount.setText(StringUtill.ConvertDigitsToFarsi(mContext.getString(R.string.number).concat(": ").concat(String.valueOf(mSendingCount)), mContext));
                SyncManager.setListener(this);
                startSendingThread();

                // One progress row per distinct entity among SENDING (not RESENDING) non-detail
                // rows. The rank is cast to INTEGER so "10" sorts after "9"; as text, "10" would
                // sort before "2".
                String queryDistict = " SELECT distinct ENTITY FROM OUTBOX WHERE " + OutboxDao.Properties.Status.columnName + " = 'SENDING' AND " + OutboxDao.Properties.IsDetail.columnName + " = 0 ORDER BY CAST (" + OutboxDao.Properties.Sending_rank.columnName + " AS INTEGER) " + "ASC";
                Cursor cursorTabel = DataBaseManager.instance(mContext).select(queryDistict);
                if (cursorTabel != null && cursorTabel.getCount() > 0) {
                    if (cursorTabel.moveToFirst()) {
                        for (int iTabel = 0; iTabel < cursorTabel.getCount(); iTabel++) {
                            String entity = cursorTabel.getString(cursorTabel.getColumnIndex(OutboxDao.Properties.Entity.columnName));
                            // Names are translated the same way update_ui translates
                            // SyncManager.TABELSENT, so the string comparison there can match a
                            // row.
                            entity = translationName(entity, mContext);
                            mTabelNameToSend.add(entity);
                            mIsSend.add(false);
                            cursorTabel.moveToNext();
                        }
                    }
                }
                // details
                query = " SELECT * FROM OUTBOX WHERE ( " + OutboxDao.Properties.Status.columnName + " = 'SENDING' OR " + OutboxDao.Properties.Status.columnName + " = 'RESENDING' )  AND " + OutboxDao.Properties.IsDetail.columnName + " =  1";
                // Unlike the entity query above, this count includes RESENDING rows; any detail
                // row adds one "details" row after all entity rows.
                details = DataBaseManager.instance(mContext).select(query).getCount();
                if (details > 0) {
                    String entity = translationName("details", mContext);
                    mTabelNameToSend.add(entity);
                    mIsSend.add(false);
                }
                // All rows start unticked; update_ui rebuilds them as groups finish.
                generateListView(mTabelNameToSend, mIsSend);
            } else {
                // Offline: nothing is sent and the list stays visible; the loader is not restarted
                // here.
                if (mUpdateMenu != null) {
                    mUpdateMenu.setVisible(true);
                    mUpdateMenu.setEnabled(true);
                }
                mloadingspinner.setVisibility(View.INVISIBLE);
                reportS.setVisibility(View.VISIBLE);
                reportS.setAlpha(1.0f);
            }

        } else {
            // Nothing pending, so the list view replaces the progress panel.
            show_outbox_list(); // show unsend Outbox
        }
    }

    /**
     * Starts or reuses loader 500 and forces a load, clears the shared send state, and adds a
     * scroll listener that fetches the next page of 30 rows.
     */
    public void show_outbox_list() {
        getSupportLoaderManager().initLoader(500, null, this).forceLoad();
        SyncManager.SENDINGERROR = "";
        SyncManager.PERCENTSENDING = 0;
        SyncManager.TABELSENT = "";
        isActive = true;
        if (mUpdateMenu != null) {
            mUpdateMenu.setVisible(true);
            mUpdateMenu.setEnabled(true);
        }
        mTabelNameToSend = new ArrayList<>();
        mIsSend = new ArrayList<>();
        reportS.setVisibility(View.VISIBLE);
        reportS.setAlpha(1.0f);
        mloadingspinner.setVisibility(View.INVISIBLE);
        reportS.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging only reacts to downward scrolls, when the last visible position reaches
                // the item count. Example: 30 items, first visible 22, 8 visible gives 30 >= 30,
                // so mOffset goes from 0 to 30.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // loading stays false from the page request until onLoadFinished, which
                    // prevents one scroll gesture from requesting several pages.
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // A list shorter than 30 rows does not trigger a further page.
                            if (totalItemCount >= 30) {
                                loading = false;
                                mOffset = mOffset + 30;
                                ResetLoaderScroll();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * On API 23 and later the active network must report a Wi-Fi, cellular, Ethernet or Bluetooth
     * transport; older versions rely on NetworkInfo.isConnected. Neither branch tests whether the
     * network actually reaches the internet.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) return false;
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Called by SyncManager through the listener registered in initSending; every update goes
     * through update_ui.
     */
    @Override
    public void onDataUpdated() {
        update_ui();
    }


    /**
     * Counts pending (SENDING or RESENDING) non-detail rows whose entity matches name with LIKE.
     * Because name is placed inside quotes in the SQL text, % and _ in it act as LIKE wildcards.
     * The cursor is closed before returning.
     */
    public int getCountofQuery(String name) {
        String query = " SELECT * FROM OUTBOX WHERE ( " + OutboxDao.Properties.Status.columnName + " = 'SENDING' OR " + OutboxDao.Properties.Status.columnName + " = 'RESENDING' )  AND " + OutboxDao.Properties.IsDetail.columnName + " =  0 AND " + OutboxDao.Properties.Entity.columnName + " LIKE '" + name + "'";
        Cursor cursor = DataBaseManager.instance(mContext).select(query);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    /**
     * For each cursor row the Outbox record is loaded and a ModelOutboxListview is built with its
     * translated type, a contact and customer name, a date and a validity label, then appended to
     * mModel. mModel is never cleared here, so with a null or empty cursor the method only
     * rebuilds the adapter over the rows already in mModel.
     */
    @Override
    public void showOutboxList(Cursor cursor) {

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Compared with each WEBSYS_ORDER's doc type below to relabel those orders as retail
            // orders.
            long ordertypeId = getRetailDocTypeId(mContext);

            for (int i = 0; i < cursor.getCount(); i++) {
                //get act index for having contact and customer
                ModelOutboxListview model = new ModelOutboxListview();
                Long id = cursor.getLong(cursor.getColumnIndex(OutboxDao.Properties.Id.columnName));
                model.setId(id);
                Outbox outbox = Garmetix.getDaoSession().getOutboxDao().load(id);
                // Cursor rows whose Outbox id no longer loads are skipped, but the cursor still
                // advances.
                if (outbox != null) {
                    String name = "";
                    String type = outbox.getEntity();
                    type = translationName(type, mContext);
                    model.setType(type);
                    Long contactId = outbox.getContact_id();
                    Long customerId = outbox.getCustomer_id();
                    // Null ids become 0 so the branches below can treat 0 as "not known yet" and
                    // fill only the ids the outbox row itself lacks.
                    if (contactId == null) contactId = 0L;
                    if (customerId == null) customerId = 0L;
                    if (outbox.getEntity().equals("CONTACT")) {
                        // For CONTACT rows the contact id is taken from the contact entity itself,
                        // replacing the id stored on the outbox row.
                        Contact con = (Contact) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        contactId = con.getId();
                    } else if (outbox.getEntity().equals("MIN_OUT_LINE")) {
                        //miniout
                        MInOutLine mil = (MInOutLine) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        // Line rows take contact and customer from their MInOut header when the
                        // outbox row has none.
                        long idMil = mil.getMInOutID();

                        MInOut mi = Garmetix.getDaoSession().getMInOutDao().load(idMil);
                        if (mi != null) {
                            if (contactId == 0) contactId = mi.getContact_id();
                            if (customerId == 0) customerId = mi.getCustomer_id();
                        }
                    } else if (outbox.getEntity().equals("INVENTORY_LINE")) {
                        // Same header lookup as for MIN_OUT_LINE, through the line's Inventory.
                        InventoryLine mil = (InventoryLine) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        long idMil = mil.getInventoryID();

                        Inventory mi = Garmetix.getDaoSession().getInventoryDao().load(idMil);
                        if (mi != null) {
                            if (contactId == 0) contactId = mi.getContact_id();
                            if (customerId == 0) customerId = mi.getCustomer_id();
                        }
                    } else if (outbox.getEntity().equals("WEBSYS_ORDER")) {
                        WebsysOrder wso = (WebsysOrder) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        if (wso != null) {
                            if (contactId == 0) contactId = wso.getContact_id();
                            if (customerId == 0) customerId = wso.getCustomer_id();
                            if (wso.getDoc_type_id() != null) {
                                // A WEBSYS_ORDER whose doc type equals the retail doc type id is
                                // shown with the retail-order label instead of the translated
                                // entity name.
                                if (wso.getDoc_type_id() == ordertypeId)
                                    model.setType(getResources().getString(R.string.order_retail));
                            }

                        }
                    } else if (outbox.getEntity().equals("MARKETING_MSG_DATA")) {

                        // Marketing message data has no contact of its own; contact and customer
                        // come from its visit when one is set.
                        MarketingMsgData wso = (MarketingMsgData) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        if (wso != null) {
                            if (wso.getVisit_id() != null) {
                                Visit v = Garmetix.getDaoSession().getVisitDao().load(wso.getVisit_id());
                                if (v != null) {
                                    if (contactId == 0) contactId = v.getContact_id();
                                    if (customerId == 0) customerId = v.getCustomer_id();

                                }
                            }
                        }
                    } else if (outbox.getEntity().equals("SEGMENTATION_ANSWER_DATA")) {
                        SegmentationAnswerData wso = (SegmentationAnswerData) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        if (wso != null) {
                            if (wso.getVisit_id() != null) {
                                Visit v = Garmetix.getDaoSession().getVisitDao().load(wso.getVisit_id());
                                if (v != null) {
                                    if (contactId == 0) contactId = v.getContact_id();
                                    if (customerId == 0) customerId = v.getCustomer_id();

                                }
                            }
                        }
                    } else if (outbox.getEntity().equals("VISIT_FORM_DATA")) {
                        // Visit form data, retail orders and calendar event reports all take
                        // contact and customer from the visit they point to.
                        VisitFormData wso = (VisitFormData) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        long idWso = wso.getVisit_id();
                        Visit v = Garmetix.getDaoSession().getVisitDao().load(idWso);
                        if (v != null) {
                            if (contactId == 0) contactId = v.getContact_id();
                            if (customerId == 0) customerId = v.getCustomer_id();
                        }


                    } else if (outbox.getEntity().equals("RETAIL_ORDER")) {
                        RetailOrder wso = (RetailOrder) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        Long idWso = wso.getVisit_id();
                        Visit v = Garmetix.getDaoSession().getVisitDao().load(idWso);
                        if (v != null) {
                            if (contactId == 0) contactId = v.getContact_id();
                            if (customerId == 0) customerId = v.getCustomer_id();
                        }

                    } else if (outbox.getEntity().equals("FORM_DATA")) {
                        FormData wso = (FormData) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        // Form data is linked to a visit only through its VisitFormData, so two
                        // lookups are needed before the visit is loaded.
                        VisitFormData vfd = DataBaseManager.instance(mContext).getVisitFormDataByFormDataID(wso.getId());
                        long idWso = vfd.getVisit_id();
                        Visit v = Garmetix.getDaoSession().getVisitDao().load(idWso);
                        if (v != null) {
                            if (contactId == 0) contactId = v.getContact_id();
                            if (customerId == 0) customerId = v.getCustomer_id();
                        }


                    } else if (outbox.getEntity().equals("TASK")) {
                        Task t = (Task) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        // A task's subject becomes the name only when the task has no contact; a
                        // contact id on the outbox row still replaces it further down.
                        if (t != null && t.getContact_id() == null) {
                            name = StringUtill.ConvertDigitsToFarsi(t.getSubject(), mContext);
                        }
                    } else if (outbox.getEntity().equals("CENTER")) {
                        // For CENTER rows the outbox account id is used as the center id, and the
                        // center's name is shown.
                        Center center = Garmetix.getDaoSession().getCenterDao().load(outbox.getAccount_id());
                        if (center != null && center.getName() != null)
                            name = center.getName();
                    } else if (outbox.getEntity().equals("CALENDER_EVENT_REPORT")) {

                        CalenderEventReport wso = (CalenderEventReport) DataBaseManager.instance(mContext).getEntityByOutboxId(id);
                        long idWso = wso.getVisit_id();
                        Visit v = Garmetix.getDaoSession().getVisitDao().load(idWso);
                        if (v != null) {
                            if (contactId == 0) contactId = v.getContact_id();
                            if (customerId == 0) customerId = v.getCustomer_id();
                        }
                    }

                    // The contact name replaces any name set above; a customer name is appended
                    // after " - ", or stands alone. Example: contact "A" and customer "B" give "A
                    // - B".
                    if (contactId != null && contactId > 0) {
                        name = getNamebyContactID(contactId);
                    }
                    if (customerId != null && customerId > 0) {
                        if (name != null && !name.equals("")) {
                            name = name + " - " + getNamebyCustomerID(customerId);
                        } else {
                            name = getNamebyCustomerID(customerId);
                        }
                    }
                    if (name != null && !name.equals("")) {
                        model.setName(name);
                    } else {
                        // Rows with no contact, customer or other name show the logged-in user's
                        // full name.
                        model.setName(VLockScreen.getFullName(mContext));
                    }
                    long time = 0;
                    // VISIT rows are dated by the visit's in-time; every other row, or a visit
                    // without in-time, uses the outbox row's updatedAt.
                    if (outbox != null && outbox.getEntity() != null && outbox.getEntity().equals("VISIT") && outbox.getRecord_id() > 0) {
                        Visit visit = Garmetix.getDaoSession().getVisitDao().load(outbox.getRecord_id());
                        if (visit != null && visit.getInTime() != null) {
                            time = visit.getInTime().getTime();
                        }
                    }
                    if (time == 0)
                        time = outbox.getUpdatedAt().getTime();
                    // The time is formatted as a solar date string and its digits converted for
                    // display.
                    String timeString = DateUtil.toSolarString(time, "yyyy/MM/dd hh:mm");
                    model.setDate(StringUtill.ConvertDigitsToFarsi(timeString, mContext));

                    try {
                        // The condition unboxes the Boolean from isValid, so a null result, like a
                        // null entity, throws the NullPointerException that the catch turns into
                        // "not valid".
                        if (DataBaseManager.instance(mContext).getEntityByOutboxId(id).isValid(mContext)) {
                            Boolean isValid = DataBaseManager.instance(mContext).getEntityByOutboxId(id).isValid(mContext);
                            if (isValid != null) {
                                if (isValid) {
                                    model.setValidation(mContext.getResources().getString(R.string.SVisitISValid));
                                } else {
                                    model.setValidation(mContext.getResources().getString(R.string.SVisitISNotValid));
                                }
                            } else {
                                model.setValidation(mContext.getResources().getString(R.string.SVisitISNotValid));
                            }
                        } else {
                            model.setValidation(mContext.getResources().getString(R.string.SVisitISNotValid));
                        }
                    } catch (NullPointerException ee) {
                        model.setValidation(mContext.getResources().getString(R.string.SVisitISNotValid));
                    }
                    mModel.add(model);
                }
                cursor.moveToNext();
            }
        }
        // One unchecked flag per row; the adapter is recreated on every call and receives this
        // array together with mModel.
        mCheckboxPosition = new boolean[mModel.size()];
        for (int i = 0; i < mCheckboxPosition.length; i++) {
            mCheckboxPosition[i] = false;
        }
        madoptor = new OutboxRecycleAdoptor(mContext, mModel, mCheckboxPosition, reportS, mOutboxStatus);
        reportS.setAdapter(madoptor);
        // After a further page loads, the list scrolls to the first row of that page instead of
        // jumping back to the top.
        if (mOffset > 0) {
            reportS.scrollToPosition(mOffset);
        }
    }

    /**
     * Rebuilds the progress rows from scratch, one per entry in tabelName. Finished groups get the
     * tick image and dark text; pending groups get faint text and no image. tabelState must be at
     * least as long as tabelName.
     */
    public void generateListView(List<String> tabelName, List<Boolean> tabelState) {

        RelativeLayout llayout;

        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT), (ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayoutTabelName.removeAllViews();
        float density = mContext.getResources().getDisplayMetrics().density;

        if (tabelName != null && tabelName.size() > 0) {

            for (int i = 0; i < tabelName.size(); i++) {
                llayout = new RelativeLayout(mContext);
                llayout.setGravity(Gravity.START);
                llayout.setBackgroundColor(Color.WHITE);
                TextView textView = new TextView(mContext);
                textView.setTextSize(15);
                textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
                ImageView im = new ImageView(mContext);
                // Each image gets a distinct non-zero id so the text can be placed LEFT_OF it.
                // Example: i = 0 gives 1, i = 2 gives 2003.
                im.setId((i * 1000) + i + 1);
                if (tabelState.get(i) != null && tabelState.get(i)) {
                    im.setImageResource(R.drawable.tik_accept);
                    textView.setTextColor(Color.parseColor("#FF333333"));
                } else {
                    textView.setTextColor(Color.parseColor("#44000000"));
                }
                if (tabelName.get(i) != null)
                    textView.setText(tabelName.get(i));
                RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rel_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rel_btn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rel_btn.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Width and margins on LayoutParams are raw pixels, so the image column is 50 px
                // wide on every screen density.
                rel_btn.width = 50;
                im.setLayoutParams(rel_btn);

                RelativeLayout.LayoutParams rel_img = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rel_btn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rel_img.addRule(RelativeLayout.LEFT_OF, im.getId());
                rel_img.setMargins(8, 4, 8, 0);
                rel_img.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(rel_img);


                // Text goes in at index 0 and the image at index 1, each with its own layout
                // params.
                llayout.addView(textView, 0, rel_img);
                llayout.addView(im, 1, rel_btn);
                mLayoutTabelName.addView(llayout);
            }
        }

    }

    /**
     * Builds the type filter: "all kinds" first, then one entry per entity type that has pending
     * non-detail rows, in the fixed order below, then retail orders and details. The ids passed in
     * are not stored by ExploreSpinnerItem; only title and color reach the adapter.
     */
    public void initSpinner() {
        mFilterTypeSpinner = findViewById(R.id.Spinner_outbox_type);
        ArrayList<ExploreSpinnerItem> list = new ArrayList<>();
        list.add(new ExploreSpinnerItem(false, 0L, mContext.getResources().getString(R.string.SAllKind), false, Color.MAGENTA));
        // VISIT is tested right after "all kinds", so when visits are pending it sits at position
        // 1, which the selection below relies on.
        if (getCountofQuery("VISIT") > 0) {
            list.add(new ExploreSpinnerItem(false, 1L, getResources().getString(R.string.visit), false, Color.BLUE));

        }
        if (getCountofQuery("WEBSYS_ORDER") > 0) {
            list.add(new ExploreSpinnerItem(false, 2L, getResources().getString(R.string.order), false, Color.GREEN));
        }
        if (getCountofQuery("CASE_ENTITY") > 0) {
            list.add(new ExploreSpinnerItem(false, 3L, getResources().getString(R.string.caseEntity), false, Color.RED));
        }
        if (getCountofQuery("TASK") > 0) {
            list.add(new ExploreSpinnerItem(false, 4L, getResources().getString(R.string.Task), false, Color.DKGRAY));
        }
        if (getCountofQuery("MIN_OUT") > 0) {
            list.add(new ExploreSpinnerItem(false, 5L, getResources().getString(R.string.mInOut), false, Color.LTGRAY));
        }
        if (getCountofQuery("VISIT_FORM_DATA") > 0) {
            list.add(new ExploreSpinnerItem(false, 6L, getResources().getString(R.string.VisitForm), false, Color.CYAN));
        }
        if (getCountofQuery("HIN_OUT") > 0) {
            // Color.TRANSPARENT is 0, which setUpNormalDropdownView treats as "no dot", so this
            // entry shows no color dot.
            list.add(new ExploreSpinnerItem(false, 7L, getResources().getString(R.string.hinout), false, Color.TRANSPARENT));
        }
        if (getCountofQuery("HMISSION") > 0) {
            list.add(new ExploreSpinnerItem(false, 8L, getResources().getString(R.string.hmission), false, Color.YELLOW));
        }
        if (getCountofQuery("HLEAVING") > 0) {
            list.add(new ExploreSpinnerItem(false, 9L, getResources().getString(R.string.leaving), false, Color.RED));
        }
        if (getCountofQuery("CONTACT") > 0) {
            list.add(new ExploreSpinnerItem(false, 10L, getResources().getString(R.string.Contact), false, Color.LTGRAY));
        }
        if (getCountofQuery("CUSTOMER") > 0) {
            list.add(new ExploreSpinnerItem(false, 11L, getResources().getString(R.string.Customer), false, Color.GRAY));
        }
        if (getCountofQuery("LEAD") > 0) {
            list.add(new ExploreSpinnerItem(false, 12L, getResources().getString(R.string.lead), false, Color.DKGRAY));
        }
        if (getCountofQuery("PETTY_CASH_BATCH") > 0) {
            list.add(new ExploreSpinnerItem(false, 13L, getResources().getString(R.string.petycashOutbox), false, Color.GRAY));
        }
        if (getCountofQuery("PETTY_CASH_ENTRY") > 0) {
            list.add(new ExploreSpinnerItem(false, 14L, getResources().getString(R.string.petycashListOutbox), false, Color.DKGRAY));
        }
        if (getCountofQuery("FILE") > 0) {
            list.add(new ExploreSpinnerItem(false, 15L, getResources().getString(R.string.FileAttachment), false, Color.GREEN));
        }
        if (getCountofQuery("CALENDER_EVENT") > 0) {
            list.add(new ExploreSpinnerItem(false, 16L, getResources().getString(R.string.event), false, Color.BLUE));
        }
        if (getCountofQuery("CONTRACT") > 0) {
            list.add(new ExploreSpinnerItem(false, 17L, getResources().getString(R.string.contract), false, Color.GREEN));
        }
        if (getCountofQuery("CENTER") > 0) {
            list.add(new ExploreSpinnerItem(false, 18L, getResources().getString(R.string.SCenter), false, Color.GREEN));
        }
        if (getCountofQuery("INVENTORY") > 0) {
            list.add(new ExploreSpinnerItem(false, 18L, getResources().getString(R.string.inventory), false, Color.BLUE));
        }
        if (getCountofQuery("MARKETING_MSG_DATA") > 0) {
            list.add(new ExploreSpinnerItem(false, 18L, getResources().getString(R.string.MarketingMsg_Data), false, Color.DKGRAY));
        }
        if (getCountofQuery("SEGMENTATION_ANSWER_DATA") > 0) {
            list.add(new ExploreSpinnerItem(false, 18L, getResources().getString(R.string.segmenttation_question_answer), false, Color.DKGRAY));
        }
        if (getCountofQuery("RETAIL_ORDER") > 0) {
            list.add(new ExploreSpinnerItem(false, 18L, getResources().getString(R.string.retail_order), false, Color.GREEN));
        }
        if (getCountofQuery("CONTACT_WORKING_SCHEDULE") > 0) {
            list.add(new ExploreSpinnerItem(false, 19L, getResources().getString(R.string.contact_working), false, Color.BLUE));
        }
        if (getCountofQuery("LOCATION_LOG") > 0) {
            list.add(new ExploreSpinnerItem(false, 20L, getResources().getString(R.string.location_log), false, Color.BLUE));
        }
        if (getCountofQuery("WATCHER") > 0) {
            list.add(new ExploreSpinnerItem(false, 21L, getResources().getString(R.string.watcher), false, Color.YELLOW));
        }
        if (getCountofQuery("CALENDER_EVENT_REPORT") > 0) {
            list.add(new ExploreSpinnerItem(false, 22L, getResources().getString(R.string.eventReport), false, Color.YELLOW));
        }
        if (getCountofQuery("TAG_TO_ENTITY") > 0) {
            list.add(new ExploreSpinnerItem(false, 23L, getResources().getString(R.string.tag), false, Color.GREEN));
        }
        if (getCountofQuery("SECTION") > 0) {
            list.add(new ExploreSpinnerItem(false, 24L, getResources().getString(R.string.section), false, Color.YELLOW));
        }
        if (getCountofQuery("SECTION_PHONE") > 0) {
            list.add(new ExploreSpinnerItem(false, 25L, getResources().getString(R.string.section_to_phone), false, Color.GREEN));
        }
        if (getCountofQuery("CENTER_TO_CUSTOMER") > 0) {
            list.add(new ExploreSpinnerItem(false, 26L, getResources().getString(R.string.center_to_customer), false, Color.BLUE));
        }
        if (getCountofQuery("BASE_INFO_ANSWER") > 0) {
            list.add(new ExploreSpinnerItem(false, 27L, getResources().getString(R.string.base_info_answer), false, Color.YELLOW));
        }
        if (getCountofQuery("BASE_INFO_ANSWER_TO_OPTION") > 0) {
            list.add(new ExploreSpinnerItem(false, 28L, getResources().getString(R.string.base_info_option_to_answer), false, Color.GREEN));
        }

        // retail order type
        long ordertypeId = getRetailDocTypeId(mContext);
        // Runs only when a retail doc type id exists (not -1); query_cnt then counts every
        // WEBSYS_ORDER record with a pending non-detail outbox row, whatever its doc type.
        if (ordertypeId != -1) {
            String query_ret = " SELECT " + OutboxDao.Properties.Record_id.columnName + " FROM OUTBOX WHERE ( " + OutboxDao.Properties.Status.columnName + " = 'SENDING' OR " + OutboxDao.Properties.Status.columnName + " = 'RESENDING' )  AND " + OutboxDao.Properties.IsDetail.columnName + " =  0 AND " + OutboxDao.Properties.Entity.columnName + " LIKE 'WEBSYS_ORDER'";
            String query_cnt = "SELECT * FROM WEBSYS_ORDER WHERE " + WebsysOrderDao.Properties.Id.columnName + " IN (" + query_ret + ")";
            int c = DataBaseManager.instance(mContext).select(query_cnt).getCount();
            if (c > 0)
                list.add(new ExploreSpinnerItem(false, 22L, getResources().getString(R.string.order_retail), false, Color.YELLOW));
        }

        // details
        String query = " SELECT * FROM OUTBOX WHERE ( " + OutboxDao.Properties.Status.columnName + " = 'SENDING' OR " + OutboxDao.Properties.Status.columnName + " = 'RESENDING' )  AND " + OutboxDao.Properties.IsDetail.columnName + " = 1" + " AND ( " + OutboxDao.Properties.Entity.columnName + " = 'VISIT_ATTACHMENTS' OR " + OutboxDao.Properties.Entity.columnName + " = 'ATTACHMENT_FILE' )";
        // This count only includes VISIT_ATTACHMENTS and ATTACHMENT_FILE detail rows, while
        // initSending counts every detail row.
        details = DataBaseManager.instance(mContext).select(query).getCount();
        if (details > 0)
            list.add(new ExploreSpinnerItem(false, 23L, getResources().getString(R.string.SDetail), false, Color.GREEN));

        ExploreSpinnerAdapter customSpinnerAdapter = new ExploreSpinnerAdapter(list);

        mFilterTypeSpinner.setAdapter(customSpinnerAdapter);
        // Matches the default TypePos chosen in onCreate: the VISIT entry at position 1 when
        // visits are pending, otherwise "all kinds".
        if (getCountofQuery("VISIT") > 0) {
            mFilterTypeSpinner.setSelection(1);
        } else {
            mFilterTypeSpinner.setSelection(0);
        }
        mFilterTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // While isBusyForSpinner1 is false the callback only sets it, so one selection
                // event is passed over without reloading the list; later selections filter by the
                // item's text.
                if (isBusyForSpinner1) {
                    reportS.setVisibility(View.INVISIBLE);
                    AppCompatTextView selectedItemText = (AppCompatTextView) selectedItemView.findViewById(android.R.id.text1);
                    // TypePos is the displayed, localized title, so DataLoaderOutbox receives the
                    // label text and not an entity code.
                    TypePos = selectedItemText.getText().toString();
                    ResetLoader();
                }
                isBusyForSpinner1 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Turns the shared SyncManager state into progress. The percentage is PERCENTSENDING divided
     * by mSendingCount, times 100, capped at 100; a zero count gives 0. Example: 3 of 8 gives
     * 37.5, so the bar shows 37 and the label "37.5%".
     */
    public void update_ui() {
        if (isNetworkAvailable(mContext)) {
            if (SyncManager.PERCENTSENDING == null) SyncManager.PERCENTSENDING = 0;
            float p;
            if (mSendingCount != 0) {
                p = (SyncManager.PERCENTSENDING / (float) mSendingCount) * 100;
            } else {
                p = 0;
            }
            if (p >= 100.0f) p = 100;
            if (mSendingPercent != null) {
                mSendingPercent.setProgress((int) p);
            }
            if (mSendingPercentLabel != null)
                mSendingPercentLabel.setText(StringUtill.ConvertDigitsToFarsi(String.format(Locale.US, "%.1f", p), mContext).concat("%"));
            // The last sent entity is translated like the row names in initSending; each matching
            // row not yet ticked is ticked and the rows are rebuilt.
            if (SyncManager.TABELSENT != null && !SyncManager.TABELSENT.isEmpty()) {
                String sentTabel = translationName(SyncManager.TABELSENT, mContext);
                for (int i = 0; i < mTabelNameToSend.size(); i++) {
                    if (sentTabel.equals(mTabelNameToSend.get(i)) && !mIsSend.get(i)) {
                        mIsSend.set(i, true);
                        generateListView(mTabelNameToSend, mIsSend);
                    }
                }
            }

            // Any non-empty SENDINGERROR ends the progress view: a message is chosen, shown in a
            // dialog, the shared state is reset and the list is shown again.
            if (SyncManager.SENDINGERROR != null && !SyncManager.SENDINGERROR.equals("")) {
                String message = SyncManager.SENDINGERROR;
                // On a server 500 error the ERROR500 text replaces the raw message and
                // OutboxsVISITSidIsNull is run; a GarmetixException from it is only sent to the
                // crash reporter.
                if (SyncManager.SENDINGERROR.contains("Internal Server Error")) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.ERROR500), Toast.LENGTH_LONG).show();
                    message = mContext.getResources().getString(R.string.ERROR500);
                    try {
                        DataBaseManager.instance(mContext).OutboxsVISITSidIsNull(mContext);
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
                //when connection has proplem.
                else if (SyncManager.SENDINGERROR != null && (SyncManager.SENDINGERROR.contains("Connection reset by peer")
                        || SyncManager.SENDINGERROR.contains("Destination time is null") || SyncManager.SENDINGERROR.contains("Connection"))) {
                    // Any message containing "Connection" lands here, which already includes
                    // "Connection reset by peer".
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.bad_network), Toast.LENGTH_LONG).show();
                    message = mContext.getResources().getString(R.string.bad_network);
                } else if (SyncManager.SENDINGERROR == null || SyncManager.SENDINGERROR.equals(mContext.getResources().getString(R.string.done))) {
                    //Constraint failed: UNIQUE constraint failed: VISIT_FORM_DATA._id (code 1555 SQLITE_CONSTRAINT_PRIMARYKEY)
                    if (SyncManager.SENDINGERROR != null && (SyncManager.SENDINGERROR.contains("UNIQUE") || SyncManager.SENDINGERROR.contains("unique"))) {
                        // This inner test only runs when SENDINGERROR equals the done string, so
                        // it checks that string for "UNIQUE" or "unique".
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                        message = mContext.getResources().getString(R.string.error);
                    } else if (SyncManager.SENDINGERROR != null && !SyncManager.SENDINGERROR.equals("")) {
                        // Here the done string itself is shown as a toast. Messages matching none
                        // of the outer cases get no toast and reach the dialog unchanged.
                        Toast.makeText(mContext, SyncManager.SENDINGERROR, Toast.LENGTH_LONG).show();
                        message = SyncManager.SENDINGERROR;
                    } else {
                        message = SyncManager.SENDINGERROR;
                    }
                }
                // The message is captured before SENDINGERROR is cleared, and clearing it keeps a
                // later update from showing the same dialog again.
                VSupport.show_dialoge_public(message, mContext);
                SyncManager.SENDINGERROR = "";
                SyncManager.PERCENTSENDING = 0;
                SyncManager.TABELSENT = "";
                isActive = true;
                if (mUpdateMenu != null) {
                    mUpdateMenu.setVisible(true);
                    mUpdateMenu.setEnabled(true);
                }
                mTabelNameToSend = new ArrayList<>();
                mIsSend = new ArrayList<>();
                if (mloadingspinner != null) mloadingspinner.setVisibility(View.INVISIBLE);
                if (reportS != null) {
                    reportS.setVisibility(View.VISIBLE);
                    reportS.setAlpha(1.0f);
                }
                // Rebuilds the adapter at once from the current mModel, then ResetLoader fetches
                // fresh rows.
                showOutboxList(null);
                ResetLoader();
            }
        } else {
            // Losing the network during a pass is treated like a failure: the same reset and list
            // restore as above, with the bad-network message in both a dialog and a toast.
            VSupport.show_dialoge_public(mContext.getResources().getString(R.string.bad_network), mContext);
            Toast.makeText(mContext, mContext.getResources().getString(R.string.bad_network), Toast.LENGTH_LONG).show();
            SyncManager.SENDINGERROR = "";
            SyncManager.PERCENTSENDING = 0;
            SyncManager.TABELSENT = "";
            isActive = true;
            if (mUpdateMenu != null) {
                mUpdateMenu.setVisible(true);
                mUpdateMenu.setEnabled(true);
            }
            mTabelNameToSend = new ArrayList<>();
            mIsSend = new ArrayList<>();
            if (mloadingspinner != null) mloadingspinner.setVisibility(View.INVISIBLE);
            if (reportS != null) {
                reportS.setVisibility(View.VISIBLE);
                reportS.setAlpha(1.0f);
            }
            showOutboxList(null);
            ResetLoader();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed so SyncManager stops calling into a destroyed screen. The static
        // activity reference is cleared when it still points to this screen.
        SyncManager.setListener(null);
        if (activity == this) activity = null;
        try {
            this.finalize();
        } catch (Throwable throwable) {
            CrashReporter.saveCatchExceptions(throwable);
        }
    }

    /**
     * Adapter for the type filter spinner. Items flagged as headers are disabled and drawn with a
     * divider; initSpinner creates every item with isHeader false. Closed and dropdown views use
     * different layouts, told apart by a string tag.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {
        private ArrayList<ExploreSpinnerItem> mItems;
        private int mDotSize;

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
            // The position doubles as the item id; the ids passed when the items were created are
            // not kept.
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return !isHeader(position);
        }

        private boolean isHeader(int position) {
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled view is reused only when its tag is "DROPDOWN"; a closed-state view is
            // replaced by a new dropdown layout.
            if (v == null || !v.getTag().toString().equals("DROPDOWN")) {
                v = getLayoutInflater().inflate(R.layout.explore_spinner_item_dropdown, parent, false);
                v.setTag("DROPDOWN");
            }

            Typeface titleFont = FontGarmetix.getBobyFont(mContext);

            TextView headerTextView = (TextView) v.findViewById(R.id.header_text);
            View dividerView = v.findViewById(R.id.divider_view);
            TextView normalTextView = (TextView) v.findViewById(android.R.id.text1);

            // Headers show the header text and divider; normal items hide both, and
            // setUpNormalDropdownView fills in their text and color dot.
            if (isHeader(position)) {
                headerTextView.setText(getTitle(position));
                headerTextView.setVisibility(View.VISIBLE);
                headerTextView.setTypeface(titleFont);
                normalTextView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                headerTextView.setVisibility(View.GONE);
                normalTextView.setVisibility(View.VISIBLE);
                normalTextView.setTypeface(titleFont);
                dividerView.setVisibility(View.GONE);
                setUpNormalDropdownView(position, normalTextView);
            }
            return v;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // The closed view's layout depends on the text direction; in left-to-right locales the
            // text is also left-aligned, white, on a fixed background color.
            if (v == null || !v.getTag().toString().equals("NON_DROPDOWN")) {
                if (VLockScreen.IsRightToleft(mContext))
                    v = getLayoutInflater().inflate(R.layout.explore_spinner_item_1, parent, false);
                else
                    v = getLayoutInflater().inflate(R.layout.explore_spinner_item_2, parent, false);
                v.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) v.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            // The dimension is in pixels; dividing by density gives the value setTextSize takes as
            // sp. Example: 32 px at density 2.0 becomes 16.
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density));
            textView.setSingleLine();
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));

            if (!VLockScreen.IsRightToleft(mContext)) {
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundColor(Color.parseColor("#56c6d1"));
            }
            return v;
        }

        private String getTitle(int position) {
            // Out-of-range positions give an empty title and, in getColor, the color 0, which
            // means no dot.
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        /**
         * Sets the title and size; in right-to-left locales an oval dot in the item's color is
         * drawn as the right compound drawable.
         */
        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density));
            textView.setTypeface(FontGarmetix.getBobyFont(mContext));
            if (!VLockScreen.IsRightToleft(mContext)) {
                textView.setGravity(Gravity.LEFT);

            } else {
                // The right compound drawable is expected to be null or a dot created below, so a
                // recycled view keeps its dot and only its color changes.
                ShapeDrawable dot = (ShapeDrawable) textView.getCompoundDrawables()[2];
                int colorValue = getColor(position);
                // Color 0 removes any existing dot and stops there.
                if (colorValue == 0) {
                    if (dot != null)
                        textView.setCompoundDrawables(null, null, null, null);
                    return;
                }
                // The dot size is read from resources once and reused for all later rows.
                if (mDotSize == 0) {
                    mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
                }
                if (dot == null) {
                    dot = new ShapeDrawable(new OvalShape());
                    dot.setIntrinsicWidth(mDotSize);
                    dot.setIntrinsicHeight(mDotSize);
                    dot.getPaint().setStyle(Paint.Style.FILL);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
                }
                dot.getPaint().setColor(colorValue);
            }
        }
    }

    /**
     * Spinner entry; only isHeader, title and color are stored, while the id and isUserDefined
     * arguments are accepted but not kept.
     */
    private class ExploreSpinnerItem {
        boolean isHeader;
        String title;
        int color;

        ExploreSpinnerItem(boolean isHeader, Long id, String title, boolean isUserDefined, int color) {
            this.isHeader = isHeader;
            this.title = title;
            this.color = color;
        }
    }
}
