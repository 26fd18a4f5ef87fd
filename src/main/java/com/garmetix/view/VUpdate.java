/*
 * Runs a full data refresh from one screen, which stays blocked while the outbox holds pending
 * rows or unfinished visits. Pressing start calls check_req_update, which hands update_tabels to a
 * one-thread executor. That method fetches the receive tables four per request, then
 * insert_into_db clears the local tables on its own thread and loads each fetched file. The
 * workers only write the shared progress, name, error and finished fields, and a one-second
 * CountDownTimer on the main thread reads those fields and draws them through publish_ui. Clearing
 * UPDATE_PROGRESS, whether by back, a lost network or setenable(true), stops further tables from
 * being loaded.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garmetix.crash.CrashReporter;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.OutboxDao;
import com.garmetix.model.UpdateInfo;
import com.garmetix.model.Visit;
import com.garmetix.order.Parameters;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.CircularProgressBar;
import com.garmetix.util.ACLUtil;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.UIUtils;
import com.garmetix.util.UpdateViewUtil;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.util.update.HandleFetchedData;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VSupportIntent;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VUpdate extends AppCompatActivity {

    boolean mStarted = false;
    boolean mBusy = false;
    Context mContext;
    Button mStartUpdate = null;
    /**
     * Static, so it is shared by every instance of this screen. It is set true when start is
     * pressed and cleared on cancel, network loss, a request failure or completion.
     */
    static boolean UPDATE_PROGRESS = false;
    CircularProgressBar mTotalProgressUpdate = null;
    CircularProgressBar mInsertProgressUpdate = null;
    CircularProgressBar mRecieveProgressUpdate = null;
    TextView mTotalPercent = null;
    TextView mInsertPercent = null;
    TextView mRecievPercent = null;
    CoordinatorLayout mCoordinatorLayout = null;
    TextView mInsertItem = null;
    View mBottomSheet = null;
    /**
     * Display names, indexed in parallel with the receive keys below. Entry j of each array must
     * describe the same table, and this array must be at least as long as the keys array, because
     * insert_into_db indexes it by the key index.
     */
    String[] PRIORITY_RECEIVE_NAME_ZIP = null;
    String[] PRORITY_RECEIVE_ZIP_TABEL = null;
    /**
     * Index of the batch of four tables currently being requested. The timer derives the receive
     * percentage from it.
     */
    public int INDEX_UPDATE = 0;
    public String TABEL_NAMES_UPDATE = "";
    /**
     * An empty value means no error. Any non-empty value makes the next timer tick show it and
     * stop the run.
     */
    public String ERROR_TEXT_UPDATE = "";
    /**
     * The three percentages and intertItem below all run from 0 to 100. Worker threads write them
     * and the timer reads them.
     */
    int totalprogress = 0;
    int reciveprogess = 0;
    int insertprogress = 0;
    public int intertItem = 0;
    CountDownTimer mCountDownTimer = null;
    ExecutorService mExecutor = null;
    /**
     * The timer's onFinish stops restarting only when both finished flags are true.
     */
    boolean mGetFileFinished = false;
    boolean insertFileFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        UIUtils.fitScreen(VUpdate.this);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(
                v -> back());
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mContext = this;
        BaseActivity.setLocaleOnConfigureChange(VUpdate.this);
        String lang = VLockScreen.getlocle(mContext);
        if (lang.equals("fas"))
            DialogSetLocale.setLocale(DialogSetLocale.RUSSIAN, "", mContext);
        else if (lang.contains("fa"))
            DialogSetLocale.setLocale(DialogSetLocale.SFARSI, "", mContext);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        init_tabel_row();
        // Requires the launching intent to carry extras. When STARTED is true, the start button is
        // clicked automatically further down.
        mStarted = getIntent().getExtras().getBoolean(Parameters.STARTED);
        fab.setEnabled(false);
        fab.setVisibility(View.INVISIBLE);
        // Clears the flag that onStop sets, so onStart and onResume do not bounce to the lock
        // screen.
        VLockScreen.CRASHUPDATE = false;
        mStartUpdate = (Button) findViewById(R.id.startUpdate);
        Typeface boldFace = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        float px = mContext.getResources().getDimension(R.dimen.text_size_normal);
        // Converts the dimension from pixels to a density-independent number, which setTextSize
        // reads as sp. For example, 24 px at density 2 gives 12.
        int textSize = (int) ((px) / mContext.getResources().getDisplayMetrics().density);
        lang = VLockScreen.getlocle(mContext);
        if (lang.equals("fas"))
            DialogSetLocale.setLocale(DialogSetLocale.RUSSIAN, "", mContext);
        else if (VLockScreen.getlocle(mContext).contains("fa"))
            DialogSetLocale.setLocale(DialogSetLocale.SFARSI, "", mContext);
        mStartUpdate.setTypeface(boldFace);
        mStartUpdate.setText(mContext.getResources().getString(R.string.SUPDATE));
        mStartUpdate.setTextSize(textSize);
        mTotalProgressUpdate = (CircularProgressBar) findViewById(R.id.progressbarTotalUpdate);
        mInsertProgressUpdate = (CircularProgressBar) findViewById(R.id.progressBarUpdateTables);
        mRecieveProgressUpdate = (CircularProgressBar) findViewById(R.id.recieveUpdatePregress);
        mInsertPercent = (TextView) findViewById(R.id.TotalPercent);
        mInsertPercent.setTypeface(boldFace);
        mTotalPercent = (TextView) findViewById(R.id.totoalUpdate);
        mTotalPercent.setTypeface(boldFace);
        mRecievPercent = (TextView) findViewById(R.id.recievePercent);
        mRecievPercent.setTypeface(boldFace);
        TextView mTotalUpDateLabel = (TextView) findViewById(R.id.TotalUpdateLabel);
        TextView mupdateLabel = (TextView) findViewById(R.id.totoalUpdateLabel);
        TextView mRecieveLabel = (TextView) findViewById(R.id.recieveLabel);
        mTotalUpDateLabel.setTypeface(boldFace);
        mupdateLabel.setTypeface(boldFace);
        mRecieveLabel.setTypeface(boldFace);
        mTotalUpDateLabel.setText(mContext.getResources().getString(R.string.progress));
        mupdateLabel.setText(mContext.getResources().getString(R.string.Update));
        mRecieveLabel.setText(mContext.getResources().getString(R.string.RecieveData));
        mStartUpdate.setOnClickListener(v ->
        {
            // Stops a previous run's worker (shutdownNow interrupts its task) and its timer before
            // the shared fields are reset for the new run.
            if (mExecutor != null) {
                mExecutor.shutdownNow();
                mExecutor.shutdown();
            }
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();
            // The error is cleared before the timer starts; otherwise a stale message would make
            // the first tick end the new run at once.
            UPDATE_PROGRESS = true;
            setenable(false);
            mGetFileFinished = false;
            insertFileFinished = false;
            SyncManager.GETDATAFINIS = false;
            ERROR_TEXT_UPDATE = "";
            check_req_update();
            update_ui_every_second();
        });
        toolbar.setNavigationIcon(R.drawable.ic_ab_back);
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        mCoordinatorLayout = findViewById(R.id.coordinator_layout);
        mBottomSheet = mCoordinatorLayout.findViewById(R.id.bottom_sheet);
        mBottomSheet.setBackgroundResource(R.drawable.layout_background_border_edittext);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        // Peek height is in pixels; the empty callback leaves sliding behaviour at its defaults.
        bottomSheetBehavior.setPeekHeight(120);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
            }

            @Override
            public void onSlide(View view, float v) {
            }
        });
        // The sheet stays hidden until a run starts or the outbox check below needs to show its
        // message.
        mBottomSheet.setVisibility(View.INVISIBLE);
        mBottomSheet.setEnabled(false);
        mBottomSheet.setBackgroundColor(Color.parseColor("#3d3d3d"));
        mInsertItem = (TextView) mBottomSheet.findViewById(R.id.update_progress_insert_item);
        mInsertItem.setTypeface(boldFace);
        mInsertItem.setBackgroundColor(Color.parseColor("#3d3d3d"));
        mInsertItem.setTextColor(Color.WHITE);
        mInsertItem.setPadding(8, 0, 8, 0);
        if (VLockScreen.IsRightToleft(mContext))
            mInsertItem.setGravity(Gravity.RIGHT);
        else
            mInsertItem.setGravity(Gravity.LEFT);
        String q = " SELECT * FROM OUTBOX WHERE (" + " " + OutboxDao.Properties.Status.columnName
                + " = 'INIT' OR " + OutboxDao.Properties.Status.columnName + " = 'SENDING"
                + "' OR " + OutboxDao.Properties.Status.columnName + " = 'RESENDING' OR " +
                OutboxDao.Properties.Status.columnName + " = 'INVALID' ) AND " + OutboxDao.Properties.Entity.columnName + "!= 'DEVICE_INFO' ";
        Cursor count = DataBaseManager.instance(mContext).select(q);
        long visit = DataBaseManager.instance(mContext).loadVisitNotComplete().size();
        // With the NO_VISIT config active, unfinished visits are ignored and only outbox rows
        // block the update.
        if (CheckConfig.isConfigActive(Visit.NO_VISIT))
            visit = 0;
        // Any pending outbox row or unfinished visit disables start, shows the message in the
        // sheet and in a dialog, and records it in SyncManager.SENDINGERROR.
        if (count.getCount() > 0 || visit > 0) {
            mStartUpdate.setEnabled(false);
            mStartUpdate.setAlpha((float) 0.2);
            String message = mContext.getResources().getString(R.string.sOutBoxisNotEmpty);
            SyncManager.SENDINGERROR = message;
            mBottomSheet.setVisibility(View.VISIBLE);
            mBottomSheet.setEnabled(true);
            mInsertItem.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.sOutBoxisNotEmpty), mContext));
            VSupport.show_dialoge_public(mContext.getResources().getString(R.string.sOutBoxisNotEmpty), mContext);
        } else {
            mStartUpdate.setEnabled(true);
            mStartUpdate.setAlpha((float) 1);
        }
        // Auto-start still passes through check_req_update, which repeats the outbox check, so no
        // tables are fetched while rows are pending.
        if (mStarted)
            mStartUpdate.performClick();
        LinearLayout temp = (LinearLayout) mStartUpdate.getParent();
        temp.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // Routes the system back gesture through back(), so a running update asks for confirmation
        // first.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                back();
            }
        };

        getOnBackPressedDispatcher().addCallback(VUpdate.this, callback);
    }

    /*
     *
     * Check Outboxes
     * Insert Progrss
     *
     * */
    public synchronized void check_req_update() {
        // mBusy makes back() ask for confirmation from this point on.
        mBusy = true;
        mStarted = false;
        mBottomSheet.setVisibility(View.VISIBLE);
        mBottomSheet.setEnabled(true);
        // This check counts INIT, SENDING, RESENDING and INVALID rows. The start button was
        // already gated in onCreate by the same status list.
        String q = " SELECT * FROM OUTBOX WHERE (" + " " + OutboxDao.Properties.Status.columnName
                + " = 'INIT' OR " + OutboxDao.Properties.Status.columnName + " = '"
                + "SENDING' OR " + OutboxDao.Properties.Status.columnName + " = 'RESENDING' OR "
                + OutboxDao.Properties.Status.columnName + " = '" +
                "INVALID' ) AND " + OutboxDao.Properties.Entity.columnName + "!= 'DEVICE_INFO' ";
        Cursor count = DataBaseManager.instance(mContext).select(q);
        long visit = DataBaseManager.instance(mContext).loadVisitNotComplete().size();
        if (CheckConfig.isConfigActive(Visit.NO_VISIT))
            visit = 0;
        if (count.getCount() <= 0 && visit <= 0) {
            String txt = mContext.getResources().getString(R.string.PrepareToUpdate);
            publish_ui(txt, "" + totalprogress, "" + insertprogress, "" + reciveprogess, "" + intertItem);
            // Empties the data directory so that insert_into_db finds only the files fetched by
            // this run.
            File files[] = SyncManager.getDataDirectory(mContext).listFiles();
            for (File entry : files)
                entry.delete();
            // A fresh executor for each run is kept in the field so the start listener, the timer
            // and back() can stop it.
            mExecutor = Executors.newSingleThreadExecutor();
            mExecutor.execute(() -> {
                try {
                    update_tabels();
                } catch (Exception e) {
                    ERROR_TEXT_UPDATE = e.getMessage();
                    setenable(true);
                }
            });
        } else {
            publish_ui(mContext.getResources().getString(R.string.sOutBoxisNotEmpty), "" + totalprogress, "" +
                    insertprogress, "" + reciveprogess, "" + intertItem);
        }

    }

    public void init_tabel_row() {
        PRIORITY_RECEIVE_NAME_ZIP = UpdateViewUtil.getTableNames(mContext);
        PRORITY_RECEIVE_ZIP_TABEL = UpdateViewUtil.getReceiveTables();
    }

    /**
     * Builds one request for batch INDEX_UPDATE, which covers keys 4i to 4i+3, skipping indexes
     * past the array end. For example, with 10 keys and INDEX_UPDATE 2, only keys 8 and 9 exist,
     * so the names read "n8 - n9" and the request is "k8,1440#k9,1440#".
     */
    public void update_tabels_by_index() throws Exception {
        try {
            String req = "";
            TABEL_NAMES_UPDATE = (INDEX_UPDATE * 4 < PRIORITY_RECEIVE_NAME_ZIP.length ? "" + PRIORITY_RECEIVE_NAME_ZIP[(INDEX_UPDATE * 4)] : "") +
                    (INDEX_UPDATE * 4 + 1 < PRIORITY_RECEIVE_NAME_ZIP.length ? " - " + PRIORITY_RECEIVE_NAME_ZIP[INDEX_UPDATE * 4 + 1] : "") +
                    (INDEX_UPDATE * 4 + 2 < PRIORITY_RECEIVE_NAME_ZIP.length ? " - " + PRIORITY_RECEIVE_NAME_ZIP[INDEX_UPDATE * 4 + 2] : "") +
                    (INDEX_UPDATE * 4 + 3 < PRIORITY_RECEIVE_NAME_ZIP.length ? " - " + PRIORITY_RECEIVE_NAME_ZIP[INDEX_UPDATE * 4 + 3] : "");
            req += (INDEX_UPDATE * 4 < PRORITY_RECEIVE_ZIP_TABEL.length ? "" + PRORITY_RECEIVE_ZIP_TABEL[(INDEX_UPDATE * 4)] + "," + "1440" + "#" : "") +
                    (INDEX_UPDATE * 4 + 1 < PRORITY_RECEIVE_ZIP_TABEL.length ? "" + PRORITY_RECEIVE_ZIP_TABEL[(INDEX_UPDATE * 4 + 1)] + "," + "1440" + "#" : "") +
                    (INDEX_UPDATE * 4 + 2 < PRORITY_RECEIVE_ZIP_TABEL.length ? "" + PRORITY_RECEIVE_ZIP_TABEL[(INDEX_UPDATE * 4 + 2)] + "," + "1440" + "#" : "") +
                    (INDEX_UPDATE * 4 + 3 < PRORITY_RECEIVE_ZIP_TABEL.length ? "" + PRORITY_RECEIVE_ZIP_TABEL[(INDEX_UPDATE * 4 + 3)] + "," + "1440" + "#" : "");
            SyncManager.getRequest(req, mContext);
        } catch (Exception e) {
            // On failure it clears UPDATE_PROGRESS, records the message for the timer, and
            // rethrows so update_tabels stops requesting further batches.
            UPDATE_PROGRESS = false;
            ERROR_TEXT_UPDATE = e.getMessage();
            throw e;
        }
    }

    /**
     * Arguments are, in order: status text, total, insert and receive percentages, then the
     * per-table item percentage. Entries 1 to 3 must be integer strings, since they are parsed.
     * Must run on the main thread because it touches views.
     */
    public void publish_ui(String... progress) {
        // The status text is only replaced while TABEL_NAMES_UPDATE is non-empty. Once fetching
        // has finished, the item percentage is appended to it.
        if (SyncManager.GETDATAFINIS) {
            if (!TABEL_NAMES_UPDATE.equals(""))
                mInsertItem.setText(StringUtill.ConvertDigitsToFarsi("" + StringUtill.ConvertDigitsToFarsi(progress[0], mContext) + "  " + progress[4] + "%", mContext));
        } else {
            if (!TABEL_NAMES_UPDATE.equals(""))
                mInsertItem.setText("" + StringUtill.ConvertDigitsToFarsi(progress[0], mContext));
        }
        // Each bar is paired with the text view that shows the same value, whatever its id says.
        mTotalProgressUpdate.setProgress(Integer.parseInt(progress[1]));
        mInsertPercent.setText(StringUtill.ConvertDigitsToFarsi(progress[1], mContext) + " %");
        mInsertProgressUpdate.setProgress(Integer.parseInt(progress[2]));
        mTotalPercent.setText(StringUtill.ConvertDigitsToFarsi(progress[2], mContext) + " %");
        mRecieveProgressUpdate.setProgress(Integer.parseInt(progress[3]));
        mRecievPercent.setText(StringUtill.ConvertDigitsToFarsi(progress[3], mContext) + " %");
    }

    public void update_ui_every_second() {
        // Ticks every 1,000 ms over a 1,000,000 ms window. onFinish restarts the timer, so ticking
        // continues until the run ends.
        mCountDownTimer = new CountDownTimer(1000000, 1000) {
            public void onTick(long millisUntilFinished) {
                // A lost network resets the run flags through setenable(true). Because
                // UPDATE_PROGRESS is then false, insert_into_db loads no further tables.
                if (!VOutBoxSending.isNetworkAvailable(mContext)) {
                    publish_ui(mContext.getResources().getString(R.string.bad_network), "" + totalprogress, "" + insertprogress, "" + reciveprogess, "" + intertItem);
                    setenable(true);
                    UPDATE_PROGRESS = false;
                    mStartUpdate.setEnabled(true);
                    mStartUpdate.setAlpha((float) 1);
                    // When a worker exists, it is stopped and this timer is cancelled.
                    if (mExecutor != null) {
                        mExecutor.shutdown();
                        mExecutor.shutdownNow();
                        this.cancel();
                    }
                } else {
                    // An error from any stage takes priority over progress. setenable(true) clears
                    // it after it has been drawn once.
                    if ((ERROR_TEXT_UPDATE != null && !ERROR_TEXT_UPDATE.equals(""))) {
                        publish_ui(ERROR_TEXT_UPDATE, "" + totalprogress, "" + insertprogress, "" + reciveprogess, "" + intertItem);
                        setenable(true);
                        mStartUpdate.setEnabled(true);
                        mStartUpdate.setAlpha((float) 1);
                        if (mExecutor != null) {
                            mExecutor.shutdown();
                            mExecutor.shutdownNow();
                            this.cancel();
                        }
                    } else {
                        if (!mGetFileFinished) {
                            // Batch count is keys/4 + 1, and INDEX_UPDATE tops out one below it,
                            // so receiving stays under 100 until insert_into_db sets it. For
                            // example, with 10 keys there are 3 batches, and index 1 gives 33
                            // percent receive and 16 percent total.
                            reciveprogess = ((INDEX_UPDATE * 100) / (PRORITY_RECEIVE_ZIP_TABEL.length / 4 + 1));
                            totalprogress = reciveprogess / 2;
                            publish_ui(mContext.getResources().getString(R.string.RecieveDataFor) + ": " + TABEL_NAMES_UPDATE, "" + totalprogress, "" + insertprogress, "" + reciveprogess, "" + intertItem);
                        } else {
                            publish_ui(mContext.getResources().getString(R.string.Updating) + ": " + TABEL_NAMES_UPDATE, "" + totalprogress, "" + insertprogress, "" + reciveprogess, "" + intertItem);
                            // Total reaches 100 only at the end of insert_into_db, which
                            // re-enables start and ends ticking.
                            if (totalprogress == 100) {
                                mStartUpdate.setEnabled(true);
                                mStartUpdate.setAlpha((float) 1);
                                if (mExecutor != null) {
                                    mExecutor.shutdown();
                                    mExecutor.shutdownNow();
                                    this.cancel();
                                }
                            }
                        }
                    }
                }
            }

            // Restarts ticking unless both fetching and inserting have finished.
            public void onFinish() {
                if (insertFileFinished && mGetFileFinished)
                    return;
                mCountDownTimer.cancel();
                mCountDownTimer.start();
            }
        }.start();
    }

    /**
     * Synchronized with check_req_update on the activity. Counters are reset here so that a
     * repeated run starts from zero.
     */
    public synchronized void update_tabels() {
        try {
            totalprogress = 0;
            reciveprogess = 0;
            insertprogress = 0;
            intertItem = 0;
            // Runs keys/4 + 1 passes; for example, 10 keys give passes over 0–3, 4–7 and 8–9.
            for (int l = 0; l < PRORITY_RECEIVE_ZIP_TABEL.length / 4 + 1; l++) {
                INDEX_UPDATE = l;
                update_tabels_by_index();
            }
            // Clearing the names keeps publish_ui from replacing the status text until
            // insert_into_db names its first table. The two flags switch the timer to the Updating
            // branch and publish_ui to the percent format.
            TABEL_NAMES_UPDATE = "";
            mGetFileFinished = true;
            SyncManager.GETDATAFINIS = true;
            insert_into_db();
        } catch (Exception e) {
            ERROR_TEXT_UPDATE = e.getMessage();
        }
    }

    public void insert_into_db() {
        // Inserts run on a separate thread, so stopping the executor does not interrupt them. Only
        // clearing UPDATE_PROGRESS stops the loop between tables.
        Thread t = new Thread(() -> {
            try {
                // Receiving is counted as complete, and it accounts for the first half of the
                // total bar.
                reciveprogess = 100;
                totalprogress = 50;
                if (UPDATE_PROGRESS)
                    SyncManager.removeAllTablesRecords(mContext);
                SQLiteDatabase db = DataBaseManager.instance(mContext).getWritableDatabase();
                for (int j = 0; j < PRORITY_RECEIVE_ZIP_TABEL.length; j++) {
                    // Checked on each table so a cancel takes effect before the next file.
                    if (UPDATE_PROGRESS) {
                        // save update logs
                        String item = PRORITY_RECEIVE_ZIP_TABEL[j];
                        UpdateInfo updateInfo = new UpdateInfo();
                        updateInfo.setTable_name(item);
                        updateInfo.setUpdated_at(DateTimeUtil.getCurrentDate());
                        Garmetix.getDaoSession().getUpdateInfoDao().insert(updateInfo);
                        // Divides by length + 1, so the value stays below 100 inside the loop. For
                        // example, with 10 tables and j = 5, insert is 45 and total is 50 + 22 =
                        // 72.
                        insertprogress = (j * 100) / (PRORITY_RECEIVE_ZIP_TABEL.length + 1);
                        totalprogress = 50 + (insertprogress / 2);
                        TABEL_NAMES_UPDATE = PRIORITY_RECEIVE_NAME_ZIP[j];
                        File file = SyncManager.getDataFile(PRORITY_RECEIVE_ZIP_TABEL[j], mContext);
                        intertItem = 0;
                        // The callback feeds intertItem with the file's own percentage and turns a
                        // reported error into ERROR_TEXT_UPDATE for the timer to show.
                        HandleFetchedData.processTableFile(db, file, item, mContext,
                                new HandleFetchedData.ProgressCallback() {
                                    @Override
                                    public void onProgress(int percent) {
                                        intertItem = percent;
                                    }

                                    @Override
                                    public void onError(String message) {
                                        ERROR_TEXT_UPDATE = message;
                                    }
                                });
                    }
                }
                // Setting total to 100 is what the timer waits for to re-enable start and cancel
                // itself.
                insertprogress = 100;
                totalprogress = 100;
                reciveprogess = 100;
                intertItem = 100;
                TABEL_NAMES_UPDATE = mContext.getResources().getString(R.string.done);
                // Both data directories are emptied once loading ends; listFiles is null-checked
                // before use.
                File file = SyncManager.getDataDirectory(mContext);
                if (file.listFiles() != null) {
                    File files[] = file.listFiles();
                    for (File entry : files)
                        entry.delete();
                }
                File fileToSend = SyncManager.getSendDataDirectory(mContext);
                if (fileToSend.listFiles() != null) {
                    File files[] = fileToSend.listFiles();
                    for (File entry : files)
                        entry.delete();
                }
                // Device info is recorded with the current date only when the run was not
                // cancelled.
                if (UPDATE_PROGRESS)
                    BaseActivity.setDeviceInfo(mContext, DateTimeUtil.getCurrentDate());
                ACLUtil.setDirty();
                mBusy = false;
                UPDATE_PROGRESS = false;
                // setenable(true) clears the error text, so a message reported during insertion is
                // saved and restored for the timer to display.
                String insertError = ERROR_TEXT_UPDATE;
                setenable(true);
                ERROR_TEXT_UPDATE = insertError;
                // Set last, so the timer's onFinish stops restarting only after every step above
                // has run.
                insertFileFinished = true;
            } catch (Exception e) {
                // Any failure is both shown by the timer and saved to the crash reporter.
                ERROR_TEXT_UPDATE = e.getMessage();
                CrashReporter.saveCatchExceptions(e);
            }
        });
        t.start();
    }

    /**
     * When the last instance was finishing while stopped, the user is sent to the lock screen.
     */
    protected void onResume() {
        super.onResume();
        BaseActivity.setLocaleOnConfigureChange(mContext);
        if (VLockScreen.CRASHUPDATE) {
            Intent intent = new Intent(mContext, VLockScreen.class);
            startActivity(intent);
        }
    }

    public void onStart() {
        super.onStart();
        BaseActivity.setLocaleOnConfigureChange(mContext);
        if (VLockScreen.CRASHUPDATE) {
            Intent intent = new Intent(mContext, VLockScreen.class);
            startActivity(intent);
        }
    }

    /**
     * While a run is busy, leaving requires confirmation; otherwise it navigates at once. Either
     * way the target is the support list when support is forced, with its static state reset
     * first, or home otherwise.
     */
    public void back() {
        if (mBusy) {
            AlertDialog alertDialog = new AlertDialog.Builder(VUpdate.this).create();
            alertDialog.setMessage(mContext.getResources().getString(R.string.systemIsUpdating));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming stops the fetch worker, clears UPDATE_PROGRESS so the insert loop
                    // stops between tables, and drops the timer.
                    if (mExecutor != null) {
                        mExecutor.shutdown();
                        mExecutor.shutdownNow();
                    }
                    UPDATE_PROGRESS = false;
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                    if (VSupport.SupportForce) {
                        VSupport.ErrorTxt = "";
                        VSupport.SupportForce = false;
                        VSupport.FINISH_TICKET = false;
                        VSupport.issue_number = 0;
                        startActivity(new VSupportIntent(mContext, 0L, "", Parameters.LIST));
                    } else
                        startActivity(new VHomeIntent(mContext));
                }
            });
            // The negative button just closes the dialog, and the update keeps running.
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancelGPS), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        } else {
            if (VSupport.SupportForce) {
                VSupport.ErrorTxt = "";
                VSupport.SupportForce = false;
                VSupport.FINISH_TICKET = false;
                VSupport.issue_number = 0;
                startActivity(new VSupportIntent(mContext, 0L, "", Parameters.LIST));
            } else {
                // INSERTFLAG is cleared only on this idle path to home.
                SyncManager.INSERTFLAG = false;
                startActivity(new VHomeIntent(mContext));
            }
        }
    }

    protected void onStop() {
        super.onStop();
        // A stop while finishing marks CRASHUPDATE, which the start and resume handlers turn into
        // a jump to the lock screen.
        if (isFinishing()) {
            VLockScreen.CRASHUPDATE = true;
            VUpdate.this.finish();
        }
    }

    /**
     * HOME goes through back(). The method returns true for every key, so each key down is
     * reported as handled here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            back();
        }
        return true;
    }

    /**
     * Locale is reapplied after each configuration change.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BaseActivity.setLocaleOnConfigureChange(mContext);
    }

    /**
     * The enable branch touches only fields, so worker threads call it. It returns the flags to
     * idle and clears the error. The disable branch touches the start button and must run on the
     * main thread.
     */
    private void setenable(boolean enable) {
        if (enable) {
            INDEX_UPDATE = 0;
            ERROR_TEXT_UPDATE = "";
            mBusy = false;
            UPDATE_PROGRESS = false;
        } else {
            mStartUpdate.setAlpha((float) 0.2);
            mStartUpdate.setEnabled(false);
        }
    }
}
