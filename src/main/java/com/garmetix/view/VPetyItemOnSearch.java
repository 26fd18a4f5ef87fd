/*
 * Lists charges from a DataLoaderCharge cursor, filters them with the action bar SearchView, and
 * lets the user add a charge as an entry to one petty cash batch. onCreateView loads the batch and
 * its petty cash and decides whether the screen is read-only before it starts the loader.
 * onLoadFinished turns the cursor into a GeneralListAdaptor through FilterChangeOnOrder and then
 * applies the current query again. A row click opens an entry dialog for that charge.
 * saveObjectOfcharge stores an entry, lowers the petty cash credit and notifies the
 * OrderTabListener.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.ChargeDao;
import com.garmetix.model.DataLoaderCharge;
import com.garmetix.model.PettyCash;
import com.garmetix.model.PettyCashBatch;
import com.garmetix.model.PettyCashEntry;
import com.garmetix.order.OrderTabListener;
import com.garmetix.order.Parameters;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.PettyCashBatchEntryDialog;

public class VPetyItemOnSearch extends Fragment
        implements SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id used by both initLoader and resetloader, so the two calls address the same loader.
     */
    public static int lOADER_PETY_ITEM;
    private RelativeLayout mloadingspinner;
    View rootView;
    SearchView mSearchview=null;
    MenuItem searchItem = null;
    Context mContext=null;
    ListView listView = null;
    TextView totalPriceTextview = null;
    String mSearchText = "";
    /**
     * Set to true when the batch is in approval status or not open. Nothing sets it back to false,
     * and while it is true, row clicks create nothing.
     */
    boolean mReadOnly = false;
    /**
     * Last text passed to searchText. initDate applies it again when the view is rebuilt.
     */
    String mSearchviewString = null;
    PettyCashBatch mPettyCashBatch = null;
    PettyCash mPettyCash = null;
    /**
     * Id of the PettyCashBatch to load. It is stored in the arguments so a re-created fragment
     * gets it back.
     */
    long pettyId = 0;
    private GeneralListAdaptor mAdaptor = null;
    private OrderTabListener ordertablistenr;

    /**
     * The system re-creates the fragment through this constructor; onCreateView then takes the
     * batch id back from the arguments.
     */
    public VPetyItemOnSearch(){

    }

    public VPetyItemOnSearch(long pettyId, OrderTabListener ordertablistenr){
        this.pettyId = pettyId;
        this.ordertablistenr = ordertablistenr;
        Bundle args = new Bundle();
        args.putLong(Parameters.PETTY, pettyId);
        setArguments(args);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_pety_item_on_search, container, false);
        mContext = rootView.getContext();
        mloadingspinner = rootView.findViewById(R.id.progressBar100);
        // A re-created fragment reports to the petty cash screen that holds it, and is the search
        // tab that screen reloads.
        if (ordertablistenr == null && getArguments() != null) {
            pettyId = getArguments().getLong(Parameters.PETTY);
            // The host activity must implement OrderTabListener and be a VPety, or these casts
            // throw ClassCastException.
            ordertablistenr = (OrderTabListener) getActivity();
            ((VPety) getActivity()).petyItemOnSearch = this;
        }
        // load returns null for an unknown id. The later null checks then leave the fragment
        // editable but with an empty adapter.
        mPettyCashBatch = Garmetix.getDaoSession().getPettyCashBatchDao().load(pettyId);
        if(mPettyCashBatch != null && mPettyCashBatch.getPettyCashID() != null && mPettyCashBatch.getPettyCashID() > 0){
            mPettyCash = Garmetix.getDaoSession().getPettyCashDao().load(mPettyCashBatch.getPettyCashID());
        }
        // Either condition makes the batch read-only: docStatus equal to VPety.APPROVAL, or
        // getOpen() false.
        if(mPettyCashBatch != null && mPettyCashBatch.getDocStatus() != null && mPettyCashBatch.getDocStatus().equals(VPety.APPROVAL)){
            mReadOnly = true;
        }
        if(mPettyCashBatch != null && mPettyCashBatch.getOpen() == false ){
            mReadOnly = true;
        }
        // initLoader reuses a loader that already has this id. forceLoad makes it query again, so
        // the cursor reflects current data.
        getActivity().getSupportLoaderManager().initLoader(lOADER_PETY_ITEM, null, this).forceLoad();
        setHasOptionsMenu(true);
        // A retained instance keeps pettyId and the listener when the activity is recreated.
        setRetainInstance(true);
        initDate();
        return rootView;
    }

    /**
     * method for init data
     */
    public void initDate() {
        listView = (ListView) rootView.findViewById(R.id.listView_petty_cash_item);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                hideKeyboard(null, view);
                // On an editable screen, a missing batch shows the layout_issent dialog with 30sp
                // text instead of an entry dialog.
                if (mReadOnly == false) {
                    if(mPettyCashBatch != null){
                        // Parses the text of the row's listviewAdaptor_ID view as a Long. Text
                        // that is not numeric throws NumberFormatException here.
                        Long amount = Long.valueOf(((TextView)view.findViewById(R.id.listviewAdaptor_ID)).getText().toString());
                        PettyCashBatchEntryDialog batchEntryDialog = new PettyCashBatchEntryDialog(mContext, mPettyCashBatch, amount);
                    }else {
                        final Dialog dialog = new Dialog(mContext);
                        dialog.setContentView(R.layout.layout_issent);
                        TextView mTextview = (TextView) dialog.findViewById(R.id.textView_report_one);
                        mTextview.setTextSize(30);
                        dialog.show();
                    }
                } else {
                    // A read-only batch shows the toast only when it is closed. A batch that is
                    // read-only only because of approval status gets no message.
                    if(mPettyCashBatch != null && mPettyCashBatch.getOpen() == false){
                        Toast.makeText(mContext, getResources().getString(R.string.unable_edit_on_closed), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Runs before the loader has delivered, so mAdaptor may still be null. In that case
        // searchText only records the text.
        if (mSearchviewString != null && !mSearchviewString.equals("")) {
            searchText(mSearchviewString);
        }
    }
    /**
     * Filters only when an adapter exists, but always records the string so the next rebuild can
     * apply it.
     */
    public void searchText(String stringSearch) {
        if(mAdaptor != null)
            mAdaptor.getFilter().filter(stringSearch);
        mSearchviewString = stringSearch;
    }
    public void filterchange(Cursor cursor) {
        FilterChangeOnOrder(cursor);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        searchItem = menu.findItem(R.id.search);
        mSearchview = (SearchView) searchItem.getActionView();
        mSearchview.setOnQueryTextListener(this);
        if (searchItem != null) {
            searchItem.setVisible(true);
            // Each preparation of the menu clears the filter and mSearchviewString. mSearchText is
            // left as it was.
            searchText("");
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Kept separately so onLoadFinished can filter the new adapter with the query the user
        // typed.
        mSearchText = newText;
        searchText(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Filtering already happens on every change, so submit only reports the event as handled.
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new DataLoaderCharge(mContext);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader instanceof DataLoaderCharge) {
            mloadingspinner.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            filterchange(cursor);
            // A fresh adapter starts unfiltered, so the query is applied again after each load.
            if (mSearchText != null || mSearchText.equals("") == false) {
                searchText(mSearchText);
            }
        }
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mloadingspinner.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // On reset, the list is rebuilt from the loader's GetCursorProduct cursor instead of
        // waiting for a new load.
        filterchange(((DataLoaderCharge) loader).GetCursorProduct());
    }
    /**
     * type becomes the entry amount and position the charge id. vid is not used.
     */
    public void SaveDataOnKeybaordLinstenr(int type, int vid, View v, int id, long position) {
        // go to method to save object
        saveObjectOfcharge(type, v, id, position);
    }
    public void FilterChangeOnOrder(Cursor cursor) {
        // With no batch, no adapter is built, so searchText stays a no-op and the list stays
        // empty.
        if(mPettyCashBatch == null){
            return;
        }
        ModelGeneralListItem[] mList = null;
        // Walks exactly getCount rows from the first. For 3 rows, the array has length 3 and slots
        // 0..2 hold each row's Id and Name columns.
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            mList = new ModelGeneralListItem[0];
        } else if (cursor.getCount() > 0) {
            int arrayLenght = cursor.getCount();
            mList = new ModelGeneralListItem[arrayLenght];
            for (int i = 0; i < arrayLenght; i++) {
                ModelGeneralListItem mObject = new ModelGeneralListItem();
                mObject.setId(cursor.getLong(cursor.getColumnIndex(ChargeDao.Properties.Id.columnName)));
                mObject.setUprighttext(cursor.getString(cursor.getColumnIndex(ChargeDao.Properties.Name.columnName)));
                mList[i] = mObject;
                cursor.moveToNext();
            }
        }
        // A new adapter replaces the old one on every load, which drops any filter that was on it.
        mAdaptor = new GeneralListAdaptor(mContext, mList, null,0,  listView, ordertablistenr);
        listView.setAdapter(mAdaptor);
    }

    /**
     * Requires mPettyCashBatch to be non-null, because its id is read first.
     */
    public void saveObjectOfcharge(int type, View v, int id, long position) {
        PettyCashEntry mEntry = new PettyCashEntry();
        mEntry.setPettyCashBatchID(mPettyCashBatch.getId());
        mEntry.setChargeID(position);
        mEntry.setDate(DateTimeUtil.getCurrentDate());
        mEntry.setValid(true);
        mEntry.setAmount(Double.valueOf(type));
        mEntry.setDeleted(false);
        // The entry is saved only when the batch id is non-null and non-zero. Otherwise the user
        // only sees the error toast.
        if(mEntry.getPettyCashBatchID() != null && mEntry.getPettyCashBatchID() != 0) {
            try{
                mEntry.save(mContext, true);
            }catch (GarmetixException ex){
                CrashReporter.saveCatchExceptions(ex);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.error_on_creating_batch_entry), Toast.LENGTH_SHORT).show();
                // Returning here means a failed save never reduces the petty cash credit.
                return;
            }
            if(mPettyCashBatch != null && mPettyCashBatch.getPettyCashID() != null && mPettyCashBatch.getPettyCashID() > 0){
                PettyCash mPettyCash = Garmetix.getDaoSession().getPettyCashDao().load(mPettyCashBatch.getPettyCashID());
                // Credit is reduced only when maxCredit is non-zero and currentCredit is set. For
                // example, currentCredit 500 with type 120 becomes 380. If that save fails, the
                // exception is logged and the saved entry is kept.
                if(mPettyCash != null && mPettyCash.getMaxCredit() != 0 && mPettyCash.getCurrentCredit() != null){
                    mPettyCash.setCurrentCredit(mPettyCash.getCurrentCredit() - Double.valueOf(type));
                    try {
                        mPettyCash.save(mContext, false);
                    } catch (GarmetixException ex) {
                        CrashReporter.saveCatchExceptions(ex);
                    }
                }
            }
            // Tells the listener the data changed, then opens an explanation dialog tied to the
            // new entry's id under "PETTY_CASH_ENTRY".
            ordertablistenr.orderchanged(0, null, null, null);
            new DialogExplaition(mContext, mEntry.getId(), "PETTY_CASH_ENTRY", ordertablistenr).ShowDialogMethod(mContext);
        }else{
            Toast.makeText(mContext, mContext.getResources().getString(R.string.error_on_creating_batch_entry), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Does nothing when activity is null. With a view, it hides the keyboard through that view's
     * window token. Without one, it sets the window's soft input mode to always hidden.
     */
    public void hideKeyboard(Activity activity, View v) {
        if (activity != null) {
            if (v != null) {
                try {
                    InputMethodManager mInputManager = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception ex) {
                    CrashReporter.saveCatchExceptions(ex);
                }
            } else {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    public void hideKeyboard(View v) {
        InputMethodManager mInputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves open a keyboard the user opened explicitly.
        mInputManager.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    public void resetloader() {
        // restartLoader discards the old loader's data, so onLoadFinished runs again with a fresh
        // cursor and rebuilds the list.
        getActivity().getSupportLoaderManager().restartLoader(lOADER_PETY_ITEM, null, this).forceLoad();
    }
}
