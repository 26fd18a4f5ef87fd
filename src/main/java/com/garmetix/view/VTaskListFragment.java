/*
 * Shows tasks in a list from a cursor that a DataLoaderTask loads through LoaderManager, with a
 * spinner while loading. Each row gets the task's subject and id, and either a contact name with
 * its first linked account or the task's description. It also gets a visit label and, when
 * mIsPlaned is set, a solar-calendar due date. Search text filters the adapter. Tapping a row
 * loads its Task and opens DialogSelectDay, whose OK is forwarded to the listener registered with
 * setDialogListenr.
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
import com.garmetix.model.Account;
import com.garmetix.model.AccountToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderTask;
import com.garmetix.model.Task;
import com.garmetix.model.TaskDao;
import com.garmetix.order.OrderTabListener;
import com.garmetix.util.StringUtill;

import java.util.List;

public class VTaskListFragment extends Fragment implements
        SearchView.OnQueryTextListener,LoaderManager.LoaderCallbacks<Cursor>{
    /**
     * Loader id used by both onCreateView and resetLoader, so both refer to the same loader.
     */
    public static final int LOADER_TASK = 9;
    /**
     * When true, each row also shows the task's due date.
     */
    boolean mIsPlaned=false;
    /**
     * mContext is set by the constructors that take a context. After a framework re-creation
     * through the no-arg constructor it is taken from the activity in onCreateView.
     */
    Context mContext=null;
    ListView mListView;
    /**
     * Notified when the day dialog opened from a row is confirmed; it may be null.
     */
    showDialogListenr dialogListenr =null;
    String mSearchText="";
    private GeneralListAdaptor mTasksadaptor=null;
    private RelativeLayout mloadingspinner;
    View rootview;
    /**
     * Passed on to DialogSelectDay; it stays null with the first two constructors.
     */
    private OrderTabListener ordertablistenr=null;
    public VTaskListFragment() {

    }

    public VTaskListFragment(Context aContext) {
        super();
        mContext=aContext;
    }

    public VTaskListFragment(Context aContext,OrderTabListener  tabListener){
        super();
        mContext=aContext;
        ordertablistenr=tabListener;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so its fields, including
        // mContext, survive.
        setRetainInstance(true);
        if(mContext==null)
            mContext=getActivity();
        rootview= inflater.inflate(R.layout.activity_task_list_fragment, container, false);


        mListView=(ListView)rootview.findViewById(R.id.Task_layout_list);

        mloadingspinner = (RelativeLayout)rootview.findViewById(R.id.progressBar1);

        // initLoader creates the loader through onCreateLoader only if none exists with this id;
        // forceLoad then starts a fresh load either way.
        getActivity().getSupportLoaderManager().initLoader(LOADER_TASK, null, this).forceLoad();

        return rootview;
    }

    public void init( Cursor aCursor){


        // An empty cursor still installs an empty adapter, so the list shows no rows from a
        // previous load.
        if(aCursor.getCount()>0 && aCursor.moveToFirst()){
            ModelGeneralListItem [] aLines=new ModelGeneralListItem [aCursor.getCount()];

            // Rows are read in cursor order, and each pass ends with moveToNext, starting from the
            // moveToFirst above.
            for(int i=0;i<aCursor.getCount();i++){

                ModelGeneralListItem anItem=new ModelGeneralListItem();
                anItem.setUprighttext( aCursor.getString(aCursor.getColumnIndex(TaskDao.Properties.Subject.columnName)));
                anItem.setId( aCursor.getLong(aCursor.getColumnIndex(TaskDao.Properties.Id.columnName)));

                // A contact id of 0 means no contact, and the description is shown instead; a
                // contact id with no matching contact also falls back to the description.
                if(aCursor.getLong(aCursor.getColumnIndex(TaskDao.Properties.Contact_id.columnName))==0){
                    anItem.setDownrighttext( aCursor.getString(aCursor.getColumnIndex(TaskDao.Properties.Description.columnName)));
                }
                else {
                    Contact aContact=  Garmetix.getDaoSession(). getContactDao().load(aCursor.getLong(aCursor.getColumnIndex(TaskDao.Properties.Contact_id.columnName)));
                    if(aContact!=null) {
                        anItem.setDownrighttext(aContact.getNamePrefix() + " " + aContact.getFirstName() + " " + aContact.getLastName());
                        // Only the first account linked to the contact is shown; any others are
                        // ignored.
                        List<AccountToContact> aAccountToContactList = DataBaseManager.instance(mContext).getAccountToContactFromcontactID(aContact.getId());
                        if(aAccountToContactList.size()>0)
                        {
                            Account aAccount=Garmetix.getDaoSession().getAccountDao().load(aAccountToContactList.get(0).getAccount_id());
                            if(aAccount!=null) {
                                anItem.setReportSitation(aAccount.getName());
                            }
                        }
                    }
                    else
                        anItem.setDownrighttext(aCursor.getString(aCursor.getColumnIndex(TaskDao.Properties.Description.columnName)));


                }
                if(mIsPlaned){
                    // The due date column is read as a string, parsed to a long, formatted as a
                    // solar date with the "yyyy/MM/dd hh:mm" pattern, and then given Farsi digits.
                    anItem.setDownlefttext( StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString( Long.valueOf( aCursor.getString(aCursor.getColumnIndex(TaskDao.Properties.DueDate.columnName))),"yyyy/MM/dd hh:mm"),mContext));
                }
                // The upper-left text is the SVisit string only when the related activity class
                // contains VVisit.VisitText; otherwise, including null, it is empty.
                anItem.setUplefttext(aCursor.getString(aCursor.getColumnIndex(TaskDao.Properties.Related_activity_class.columnName))==null?"":
                        aCursor.getString(aCursor.getColumnIndex(TaskDao.Properties.Related_activity_class.columnName)).contains(VVisit.VisitText)?
                                mContext.getResources().getString( R.string.SVisit):"");

                aLines[i]=anItem;
                aCursor.moveToNext();
            }

            // A new adapter is built on every load, so earlier filter text is not re-applied until
            // the search text changes again.
            mTasksadaptor= new GeneralListAdaptor(mContext, aLines, null, 0,mListView,null);

            mListView.setAdapter(mTasksadaptor);
            mTasksadaptor.notifyDataSetChanged();
        }
        else {
            ModelGeneralListItem [] aLines=new ModelGeneralListItem [0];
            mTasksadaptor= new GeneralListAdaptor(mContext, aLines, null, 0,mListView,null);
            mListView.setAdapter(mTasksadaptor);
            mTasksadaptor.notifyDataSetChanged();

        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int rcptposition,
                                    final long rcptId) {
                // The task id is read from the row's ID text view rather than taken from the click
                // position.
                String lineId = ((TextView) view.findViewById(R.id.listviewAdaptor_ID))
                        .getText().toString();
                Long aID=Long.valueOf(lineId);
                Task aTask=Garmetix.getDaoSession().getTaskDao().load(aID);


                DialogSelectDay aDialog = new DialogSelectDay(mContext,aTask,ordertablistenr,false,mListView,mloadingspinner);

                aDialog.showDialog();
                // The listener is attached after showDialog, and it forwards OK only when a
                // dialogListenr has been set.
                aDialog.setDialogNumberListenr(	new DialogSelectDay.showDialogNumberListenr() {

                    @Override
                    public void onOK( ) {
                        if(dialogListenr!=null )
                            dialogListenr.onOK();

                    }
                } );

                mTasksadaptor.notifyDataSetChanged();

            }
        });

    }




    public showDialogListenr getDialogListenr() {
        return dialogListenr;
    }
    public void setDialogListenr(showDialogListenr dialogListenr) {
        this.dialogListenr = dialogListenr;
    }
    public interface showDialogListenr {
        void onOK();
    }
    @Override public boolean onQueryTextSubmit(String s) {return true;}
    /**
     * Filtering runs on every text change; submit does nothing extra and reports the event as
     * handled.
     */
    @Override public boolean onQueryTextChange(String s) {
        mSearchText=s;
        searchText( mSearchText);
        return true;
    }

    public void searchText(String mSearchText) {

        // Before the first load finishes the adapter is null, so search text typed then is
        // ignored.
        if(mTasksadaptor!=null) {
            mTasksadaptor.getFilter().filter(mSearchText);
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Called only when no loader with this id exists yet; it hides the list and shows the
        // spinner.
        mloadingspinner.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);

        return DataLoaderTask.get(mContext);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // The spinner is hidden before the rows are built from the new cursor.
        mloadingspinner.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

        init(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset, the list is rebuilt from the cursor the loader still holds, and the spinner
        // stays visible.
        mloadingspinner.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);

        init( ((DataLoaderTask)loader).getCursor());
    }

    /**
     * Reuses the existing loader and forces a new load, but the spinner and hidden list are set
     * here because onCreateLoader is not called again.
     */
    public void resetLoader() {
        mloadingspinner.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        getActivity().getSupportLoaderManager().initLoader(LOADER_TASK, null, this).forceLoad();
    }
}
