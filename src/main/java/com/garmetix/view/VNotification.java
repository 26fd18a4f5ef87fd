package com.garmetix.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Notification;
import com.garmetix.model.NotificationDao;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VHomeIntent;

import java.util.ArrayList;

public class VNotification extends BaseActivity implements SyncManager.PartialUpdateListener {
    private static final int MODE_EXPLORE = 0;


    LinearLayoutManager mLayoutManager;
    private int mMode = MODE_EXPLORE;
    Context mContext = null;

    public ActionMode mActionMode;

    RecyclerView mListView = null;
    NotificationRecycleAdoptor madoptor;
    Toolbar toolbar = null;
    SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_notofication_list);
        mContext = VNotification.this;
        setLocaleOnConfigureChange(this);

        boolean setFinishOnTouchOutside = shouldBeFloatingWindow();
        toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(setFinishOnTouchOutside ? R.drawable.ic_ab_close : R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                backPressedHandler();
            }
        });

        View titleView = toolbar.findViewById(R.id.toolbar_title);
        TextView title = (TextView) titleView;
        title.setText(mContext.getResources().getString(R.string.errorList));
        title.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_larg)
                / mContext.getResources().getDisplayMetrics().density));
        title.setTypeface(FontGarmetix.getBobyFont(mContext));
        initData();

        mListView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Only rows currently attached to the RecyclerView are touched; rows bound later
                // depend on the adapter's shared checkbox flag.
                for (int i = 0; i < mListView.getChildCount(); i++) {
                    LinearLayout myLL = (LinearLayout) mListView.getChildAt(i);

                    CheckBox myCheckBox = (CheckBox) myLL
                            .findViewById(R.id.checkBoxNotification);

                    myCheckBox.setEnabled(true);
                    myCheckBox.setVisibility(View.VISIBLE);
                }
                // Setting checked and then calling performClick toggles the box back, so the
                // pressed row's final state depends on the click listener.
                CheckBox myCheckBox = (CheckBox) v
                        .findViewById(R.id.checkBoxNotification);
                myCheckBox.setChecked(true);
                myCheckBox.performClick();
                // A second long press while the action mode is open only shows the checkboxes and
                // does not start another mode.
                if (mActionMode != null)
                    return false;
                mActionMode = toolbar.startActionMode(mActionModeCallback);
                v.setSelected(true);
                return true;

            }
        });

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_green_light);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The short delay keeps the refresh spinner visible briefly before the list is
                // rebuilt.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                        initData();
                    }
                }, 200);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getSelfNavDrawerItem() {
        // The drawer item is 25 while exploring; any other mode marks no drawer item.
        return mMode == MODE_EXPLORE ? 25
                : -1;
    }

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_notification_context, menu);
            MenuItem DeleteFile = menu.findItem(R.id.deleteItemNotification);

            MenuItem readNotifications = menu.findItem(R.id.readNotifications);

            MenuItem UnreadNotifications = menu.findItem(R.id.UnreadNotifications);


            return true;
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            ArrayList<Long> idsForDel = new ArrayList<Long>();
            // The list is the selection held by the current adapter; initData replaces the
            // adapter, so each action reads the ids before refreshing.
            idsForDel = madoptor.getIdsForDel();
            if (item.getItemId() == R.id.readNotifications) {


                // size() is never negative, so this check always passes; an empty selection just
                // refreshes the list.
                if (idsForDel.size() >= 0) {

                    for (int i = 0; i < idsForDel.size(); i++) {
                        // Each id is reloaded from the DAO so rows removed since the list was
                        // built are skipped instead of failing.
                        Notification newModel =
                                Garmetix.getDaoSession().getNotificationDao().load(idsForDel.get(i));
                        if (newModel != null) {
                            newModel.setIsRead(true);
                            // A failed save is reported and skipped, so the remaining selected
                            // notifications are still updated.
                            try {
                                newModel.save(mContext, false);
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }
                        }

                    }
                    initData();
                }
            } else if (item.getItemId() == R.id.UnreadNotifications) {


                if (idsForDel.size() >= 0) {

                    for (int i = 0; i < idsForDel.size(); i++) {
                        Notification newModel =
                                Garmetix.getDaoSession().getNotificationDao().load(idsForDel.get(i));
                        if (newModel != null) {
                            newModel.setIsRead(false);
                            try {
                                newModel.save(mContext, false);
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }
                        }

                    }
                    initData();
                }
            } else if (item.getItemId() == R.id.deleteItemNotification) {


                if (idsForDel.size() >= 0) {

                    for (int i = 0; i < idsForDel.size(); i++) {
                        Notification newModel =
                                Garmetix.getDaoSession().getNotificationDao().load(idsForDel.get(i));
                        if (newModel != null) {
                            try {
                                newModel.remove(mContext);
                            } catch (GarmetixException e) {
                                CrashReporter.saveCatchExceptions(e);
                            }
                        }

                    }
                    initData();
                }
            }
            // Ending the action mode calls onDestroyActionMode, which clears the selection, hides
            // the checkboxes and reloads the list again.
            if (mActionMode != null) {
                mActionMode.finish();
            }

            return true;
        }

        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null;
            // The checkbox flag is static, so it must be reset here or a later adapter would still
            // show checkboxes.
            NotificationRecycleAdoptor.mShowCheckbox = false;
            ArrayList<Long> myidsForDel = new ArrayList<Long>();
            madoptor.setIdsForDel(myidsForDel);
            initData();

        }
    };

    @Override
    public void onFinishSync() {


    }

    // Loads the notifications from the database into the list
    public void initData() {
        // Each call builds a new layout manager and adapter, so scroll position and selection are
        // not kept across refreshes.
        mListView = (RecyclerView) findViewById(R.id.listView_notification_list);

        mLayoutManager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(mLayoutManager);
        // Newest notifications come first, ordered by the creation column.
        String sql = " SELECT * FROM NOTIFICATION Order BY " +
                NotificationDao.Properties.CreatedAt.columnName + " Desc";
        Cursor mCursor = DataBaseManager.instance(mContext).select(sql);
        ShowListview(mCursor);
    }


    public void ShowListview(Cursor mCursor) {
        // Rows are read by advancing the cursor once per item from the first row; an empty cursor
        // gives an empty list and adapter.
        mCursor.moveToFirst();

        ArrayList<ModelNotificationListItem> mList = new ArrayList<ModelNotificationListItem>();
        if (mCursor.getCount() > 0) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                ModelNotificationListItem mItem = new ModelNotificationListItem();

                String subject = mCursor.getString(mCursor.getColumnIndex(NotificationDao.Properties.Subject.columnName));

                long id = mCursor.getLong(mCursor.getColumnIndex(NotificationDao.Properties.Id.columnName));
                String type = mCursor.getString(mCursor.getColumnIndex(NotificationDao.Properties.Record_type.columnName));
                mItem.setId(id);
                mItem.setSubject(subject);
                // The type is shown only when its translation is non-empty; otherwise the item
                // keeps its default type.
                type = VOutBox.translationName(type, mContext);
                if (type != null && !type.equals("")) {
                    mItem.setType(type);
                }
                mItem.setDescription(mCursor.getString(mCursor.getColumnIndex(NotificationDao.Properties.Description.columnName)));
                String date = mCursor.getString(mCursor.getColumnIndex(NotificationDao.Properties.CreatedAt.columnName));
                int isRead = mCursor.getInt(mCursor.getColumnIndex(NotificationDao.Properties.IsRead.columnName));
                // Unread rows (0) get background 2 and read rows get background 1.
                if (isRead==0){
                    mItem.setBackground(2);
                }else {
                    mItem.setBackground(1);
                }
                if (date != null) {
                    // The creation column is parsed as a long timestamp and shown as a solar date
                    // with Farsi digits; a non-numeric value throws NumberFormatException.
                    mItem.setDate(StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(Long.valueOf(date), "yyyy/MM/dd"), mContext));
                }
                mList.add(mItem);
                mCursor.moveToNext();
            }
        }
        madoptor = new NotificationRecycleAdoptor(mContext, mList, mListView, "NOTIFICATION", 0L);
        mListView.setAdapter(madoptor);
    }

    @Override
    protected void backPressedHandler() {
        // Cleared before leaving so the static flag does not keep checkboxes shown when this list
        // is opened again.
        NotificationRecycleAdoptor.mShowCheckbox = false;
        Intent intent;
        intent = new VHomeIntent(mContext);
        startActivity(intent);
    }

    @Override
    public void onStop() {

        super.onStop();
        mMode = MODE_EXPLORE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinishing();
    }


    /**
     * The passed toolbar is returned unchanged if not null; otherwise it is looked up and, if
     * found, installed as the action bar.
     */
    public Toolbar getActionBarToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }

    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        TypedValue tv = new TypedValue();
        boolean isFW = theme != null
                && theme.resolveAttribute(R.attr.isFloatingWindow, tv, true) && tv.data != 0;

        return isFW;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on resume and on configuration change so the locale stays set after the system
        // resets it.
        setLocaleOnConfigureChange(mContext);
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);
        setLocaleOnConfigureChange(mContext);
    }


}
