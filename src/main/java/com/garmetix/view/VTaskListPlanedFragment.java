/*
 * Shows the planned tasks in a searchable list that a cursor loader fills. onCreateView inflates
 * the layout and starts the loader. The loader callbacks switch between the spinner and the list,
 * and onLoadFinished hands the cursor to init, which turns each row into a list item and attaches
 * click handlers. A tap opens DialogSelectDay for that task. A long press sets the task's due date
 * to zero, saves it, queues its outbox record as SENDING and starts the sending thread. The list
 * view, the spinner and the adapter are fields shared by all of these paths.
 */
package com.garmetix.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Account;
import com.garmetix.model.AccountToContact;
import com.garmetix.model.CalMethod;
import com.garmetix.model.Contact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderTaskPlaned;
import com.garmetix.model.Outbox;
import com.garmetix.model.Task;
import com.garmetix.model.TaskDao;
import com.garmetix.order.OrderTabListener;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.util.StringUtill;

import java.util.Date;
import java.util.List;

public class VTaskListPlanedFragment extends Fragment implements SearchView.OnQueryTextListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id within the activity's support LoaderManager, so it must not clash with other
     * loaders that the same activity registers.
     */
    public static final int LOADER_TASK_PLANED = 8;
    ListView mListView;
    /**
     * Only set here; while true, init shows each task's due date in the lower-left text.
     */
    boolean mIsPlaned = true;
    Context mContext;
    View rootview;
    private OrderTabListener ordertablistenr = null;
    private GeneralListAdaptor mTasksadaptorPlaned = null;
    showDialogListenr dialogListenr = null;
    private RelativeLayout mloadingspinner;
    String mSearchText = "";

    public VTaskListPlanedFragment() {
    }

    /**
     * Context given here is used as-is; with the no-argument constructor, onCreateView falls back
     * to the hosting activity.
     */
    public VTaskListPlanedFragment(Context context) {
        mContext = context;
    }

    public VTaskListPlanedFragment(Context context, OrderTabListener ordertablistenr) {
        mContext = context;
        this.ordertablistenr = ordertablistenr;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes
        setRetainInstance(true);
        if (mContext == null)
            mContext = getActivity();
        rootview = inflater.inflate(R.layout.activity_task_list_fragment, container, false);

        // Both views must be found before initLoader, because onCreateLoader may run inside that
        // call and it touches them.
        mListView = (ListView) rootview.findViewById(R.id.Task_layout_list);
        mloadingspinner = (RelativeLayout) rootview.findViewById(R.id.progressBar1);

        // initLoader returns an existing loader with this id when there is one, so forceLoad makes
        // each new view fetch fresh rows instead of reusing a cached cursor.
        Loader<Cursor> loader = getActivity().getSupportLoaderManager().initLoader(LOADER_TASK_PLANED, null, this);
        loader.forceLoad();

        return rootview;
    }


    /**
     * Builds one item per cursor row, in cursor order. An empty cursor gives a zero-length array
     * and an empty list, but a null cursor would throw at getCount.
     */
    public void init(Cursor cursor) {
        ModelGeneralListItem[] items;
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            items = new ModelGeneralListItem[cursor.getCount()];
            for (int i = 0; i < cursor.getCount(); i++) {
                ModelGeneralListItem item = new ModelGeneralListItem();

                item.setOutboxValidation("TASK");
                item.setUprighttext(cursor.getString(cursor.getColumnIndex(TaskDao.Properties.Subject.columnName)));
                item.setId(cursor.getLong(cursor.getColumnIndex(TaskDao.Properties.Id.columnName)));

                // A contact id of 0 means the task has no contact, so the description fills the
                // lower-right text instead of a name.
                if (cursor.getLong(cursor.getColumnIndex(TaskDao.Properties.Contact_id.columnName)) == 0) {
                    item.setDownrighttext
                            (cursor.getString(cursor.getColumnIndex(TaskDao.Properties.Description.columnName)));
                } else {
                    Contact contact = Garmetix.getDaoSession()
                            .getContactDao()
                            .load(cursor.getLong(cursor.getColumnIndex(TaskDao.Properties.Contact_id.columnName)));

                    if (contact != null) {
                        item.setDownrighttext
                                (contact.getNamePrefix() + " " + contact.getFirstName() + " " + contact.getLastName());
                        // Only the first account linked to the contact is used; with no links, the
                        // report field stays unset.
                        List<AccountToContact> contactslist = DataBaseManager.instance(mContext)
                                .getAccountToContactFromcontactID
                                        (contact.getId());
                        if (contactslist.size() > 0) {
                            Account account = Garmetix.getDaoSession()
                                    .getAccountDao()
                                    .load(contactslist.get(0).getAccount_id());
                            if (account != null) {
                                item.setReportSitation(account.getName());
                            }
                        }
                    } else {
                        // Contact id is set but the row could not be loaded, so the description is
                        // shown as with no contact.
                        item.setDownrighttext(cursor.getString(cursor.getColumnIndex(TaskDao.Properties.Description.columnName)));
                    }
                }
                // DueDate is read as a string of epoch milliseconds; Long.valueOf throws
                // NumberFormatException on a null or non-numeric value. The solar date uses hh, a
                // 12-hour clock, and its digits are then converted to Farsi.
                if (mIsPlaned) {
                    item.setDownlefttext
                            (StringUtill.ConvertDigitsToFarsi
                                    (DateUtil.toSolarString(Long.valueOf(cursor.getString(cursor.getColumnIndex(TaskDao.Properties.DueDate.columnName)))
                                            , "yyyy/MM/dd hh:mm"), mContext));
                }
                String RelatedActivityClass = cursor.getString(cursor.getColumnIndex(TaskDao.Properties.Related_activity_class.columnName));
                // Tasks whose related activity class contains VVisit.VisitText get the visit
                // label; all others get an empty string.
                item.setUplefttext((RelatedActivityClass != null && RelatedActivityClass.contains(VVisit.VisitText)) ?
                        mContext.getResources().getString(R.string.SVisit) : "");

                items[i] = item;
                // Advances to the next row; the loop bound is getCount, so the last moveToNext
                // simply moves past the end.
                cursor.moveToNext();
            }
        } else {
            items = new ModelGeneralListItem[0];
        }
        // A new adapter replaces the old one on every load, so it starts unfiltered even if
        // mSearchText holds earlier text.
        mTasksadaptorPlaned = new GeneralListAdaptor(mContext, items, null, 0, mListView, null);


        mListView.setAdapter(mTasksadaptorPlaned);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // Task id comes from the row's hidden ID text rather than from position, so it
                // matches the row shown even after filtering has reordered the items.
                TextView IDText = (TextView) view.findViewById(R.id.listviewAdaptor_ID);

                Long taskID = Long.valueOf(IDText.getText().toString());

                Task task = Garmetix.getDaoSession().getTaskDao().load(taskID);

                DialogSelectDay dialogSelectDay = new DialogSelectDay(mContext,
                        task, ordertablistenr, true, mListView, mloadingspinner);
                dialogSelectDay.showDialog();


                // Once the dialog confirms, the list is hidden behind the spinner until the next
                // load finishes.
                dialogSelectDay.setDialogNumberListenr(new DialogSelectDay.showDialogNumberListenr() {

                    @Override
                    public void onOK() {
                        mloadingspinner.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                });

                mTasksadaptorPlaned.notifyDataSetChanged();


            }
        });

        // Long press takes the task out of the plan and pushes the change to the server through
        // the outbox.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                TextView IDText = (TextView) view.findViewById(R.id.listviewAdaptor_ID);

                Long taskID = Long.valueOf(IDText.getText().toString());

                Task task = Garmetix.getDaoSession().getTaskDao().load(taskID);

                if (task != null) {
                    // Due date becomes the Date for zero milliseconds.
                    task.setDueDate(new Date(0L));
                    // Confirmation is recomputed from the task's list id before saving.
                    task.setConfirmed(CalMethod.getConfirm(mContext, task.getTask_list_id()));
                    try {
                        task.save(mContext, false);
                        // Runs only if the save did not throw.
                        DataBaseManager.instance(mContext).clear();
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                    // An existing outbox record for this task is reused and marked SENDING;
                    // otherwise a new INSERT record is created below.
                    Outbox taskOutbox = DataBaseManager.instance(mContext).getOutboxTasks(mContext, task.getId());

                    if (taskOutbox != null) {
                        if (task.getContact_id() != null)
                            taskOutbox.setContact_id(task.getContact_id());
                        taskOutbox.setValid(true);
                        taskOutbox.setStatus("SENDING");

                        try {
                            taskOutbox.save(mContext, false);
                        } catch (GarmetixException e) {
                            e.printStackTrace();

                        }
                    } else {
                        // New record describes the task as a non-detail INSERT; the contact id is
                        // copied only when the task has one.
                        taskOutbox = new Outbox();
                        taskOutbox.setEntity("TASK");
                        taskOutbox.setRecord_id(task.getId());
                        taskOutbox.setActointype("INSERT");
                        taskOutbox.setValid(true);
                        taskOutbox.setIsDetail(false);
                        if (task.getContact_id() != null)
                            taskOutbox.setContact_id(task.getContact_id());
                        taskOutbox.setStatus("SENDING");

                        try {
                            taskOutbox.save(mContext, false);
                        } catch (GarmetixException e) {
                            e.printStackTrace();

                        }
                    }

                    try {
                        // Uses the outbox id assigned by the save above; if that save threw, the
                        // id may not be set.
                        SyncManager.setOutboxStatusToSending(mContext, taskOutbox.getId());
                    } catch (GarmetixException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }

                    // start sending queued outbox items
                    VOutBoxSending.startSendingThread();

                    // Listener is optional; a null one means no tab is told of the change.
                    if (ordertablistenr != null)
                        ordertablistenr.orderchanged(1, null, null, null);
                }
                // Returning true consumes the long press, so the plain click handler does not also
                // fire.
                return true;
            }
        });
    }

    public showDialogListenr getDialogListenr() {
        return dialogListenr;
    }

    public void setDialogListenr(showDialogListenr dialogListenr) {
        this.dialogListenr = dialogListenr;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Query is kept and applied at once; before the first load there is no adapter, and
        // searchText does nothing.
        mSearchText = newText;
        searchText(newText);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, since filtering already follows every keystroke.
        return true;
    }

    public void searchText(String sText) {

        if (mTasksadaptorPlaned != null)
            mTasksadaptorPlaned.getFilter().filter(sText);
    }

    /**
     * Callback with a single confirm hook, held through getDialogListenr and setDialogListenr.
     */
    public interface showDialogListenr {
        public void onOK();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Called only when no loader with this id exists yet; the list stays hidden until
        // onLoadFinished.
        mloadingspinner.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        return DataLoaderTaskPlaned.get(mContext);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Spinner is hidden before init runs, so the list shows as soon as its adapter is set.
        mloadingspinner.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        init(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mloadingspinner.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        // Rebuilds the list from the loader's own cursor, cast to DataLoaderTaskPlaned; the
        // spinner stays visible until a later onLoadFinished.
        init(((DataLoaderTaskPlaned) loader).getCursor());
    }

    /**
     * Because initLoader reuses the existing loader, onCreateLoader does not run again, so the
     * spinner is shown here by hand. forceLoad then leads to onLoadFinished, which hides the
     * spinner and rebuilds the list.
     */
    public void resetLoader() {
        mloadingspinner.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        Loader<Cursor> loader = getActivity().getSupportLoaderManager().initLoader(LOADER_TASK_PLANED, null, this);
        loader.forceLoad();
    }

}
