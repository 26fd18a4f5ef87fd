package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.content.AsyncTaskLoader;

import com.garmetix.model.DataBaseManager;
import com.garmetix.model.TaskDao;
import com.garmetix.model.TaskListDao;
import com.garmetix.order.OrderTabListener;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VINSERTTASKIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * The task list screen (VShowTASKSIntent): hosts VShowTasksFramgent with the status and plan
 * filter the intent carries, a search box for it and an item to write a new task.
 */
public class VShowTasks extends BaseActivity implements OrderTabListener {

    /** Where the task detail was opened from, so its back comes here. */
    public static String SHOWTASKS = "SHOWTASKS";

    Toolbar toolbar;
    VShowTasksFramgent mFragment = null;
    String mTaskStatus = null;
    int mTaskIsPlaned = 0;
    int mTaskCanPlaned = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_show_tasks);
        mContext = this;

        mTaskStatus = getIntent().getStringExtra(Parameters.TASKSTATUS);
        mTaskIsPlaned = getIntent().getIntExtra(Parameters.TASKSISPLANED, 0);
        mTaskCanPlaned = getIntent().getIntExtra(Parameters.TASKCANPLANED, 0);

        toolbar = getActionBarToolbar();
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(mContext.getResources().getString(R.string.Task));
        title.setTypeface(FontGarmetix.getBobyFont(mContext));
        title.setTextColor(Color.WHITE);

        if (savedInstanceState == null) {
            mFragment = new VShowTasksFramgent(mContext, mTaskStatus, mTaskIsPlaned, mTaskCanPlaned);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.show_tasks_container, mFragment).commit();
        } else {
            mFragment = (VShowTasksFramgent) getSupportFragmentManager().findFragmentById(R.id.show_tasks_container);
        }
        // The plan dialog of the list tells this screen, which has the list load again.
        VShowTasksFramgent.orderTabListener = this;
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_TASKS;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_tasks, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.insert_task) {
            startActivity(new VINSERTTASKIntent(mContext, 0, 0));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void orderchanged(int type, Dialog dialog, ListView listView, RelativeLayout relativeLayout) {
        if (mFragment != null && mFragment.isAdded())
            mFragment.orderchanged(type, dialog, listView, relativeLayout);
    }

    @Override
    protected void backPressedHandler() {
        if (isNavDrawerOpen()) {
            closeNavDrawer();
            return;
        }
        startActivity(new VHomeIntent(mContext));
    }

    /**
     * Loads the tasks of the list: all of them, or by status (open, in_progress, closed), by
     * plan state (1 = not planned yet, with no due date; 2 = planned) and, with canPlaned 1, only
     * tasks whose task list is open for planning now. Search words must each appear in the
     * subject or the description. Latest due date first.
     */
    public static class TaskListLoader extends AsyncTaskLoader<Cursor> {

        private final Context ctx;
        private final String mStatus;
        private final int mIsPlaned;
        private final int mCanPlaned;
        private final String mSearchText;
        private Cursor mCursor = null;

        public TaskListLoader(Context context, String status, int isPlaned, int canPlaned, String searchText) {
            super(context);
            ctx = context;
            mStatus = status;
            mIsPlaned = isPlaned;
            mCanPlaned = canPlaned;
            mSearchText = searchText;
        }

        @Override
        public Cursor loadInBackground() {
            List<String> args = new ArrayList<>();
            String query = "SELECT * FROM " + TaskDao.TABLENAME + " WHERE 1 = 1";
            if (mStatus != null) {
                query += " AND " + TaskDao.Properties.Status.columnName + " = ?";
                args.add(mStatus);
            }
            String dueDate = TaskDao.Properties.DueDate.columnName;
            if (mIsPlaned == 1)
                query += " AND ( " + dueDate + " IS NULL OR " + dueDate + " = 0 )";
            else if (mIsPlaned == 2)
                query += " AND " + dueDate + " <> 0";
            if (mCanPlaned == 1) {
                String now = String.valueOf(DateTimeUtil.getCurrentTime());
                query += " AND " + TaskDao.Properties.Task_list_id.columnName + " IN ( SELECT "
                        + TaskListDao.Properties.Id.columnName + " FROM " + TaskListDao.TABLENAME
                        + " WHERE " + TaskListDao.Properties.Lock.columnName + " = 0"
                        + " AND " + TaskListDao.Properties.FromLockDate.columnName + " <= ?"
                        + " AND " + TaskListDao.Properties.LockDate.columnName + " >= ? )";
                args.add(now);
                args.add(now);
            }
            if (mSearchText != null && !mSearchText.trim().isEmpty()) {
                for (String word : mSearchText.trim().split("\\s+")) {
                    query += " AND ( " + TaskDao.Properties.Subject.columnName + " LIKE ? OR "
                            + TaskDao.Properties.Description.columnName + " LIKE ? )";
                    args.add("%" + word + "%");
                    args.add("%" + word + "%");
                }
            }
            query += " ORDER BY " + dueDate + " DESC";
            mCursor = DataBaseManager.instance(ctx).select(query, args.toArray(new String[0]));
            return mCursor;
        }

        public Cursor getCursor() {
            return mCursor;
        }
    }
}
