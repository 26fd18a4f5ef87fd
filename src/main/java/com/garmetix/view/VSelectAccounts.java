/*
 * Lists accounts in a fragment, filters them by search text and opens an account's profile on tap.
 * `onCreateView` inflates the layout, wires the row click and starts the account loader. When the
 * cursor arrives, `onLoadFinished` hides the spinner and `showListViewAccount` turns each row into
 * a list item behind a filterable adapter. The search view's text changes feed that adapter's
 * filter, and a tap loads the account by the id shown in the row.
 */
package com.garmetix.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.garmetix.crash.CrashReporter;
import com.garmetix.model.Account;
import com.garmetix.model.AccountDao;
import com.garmetix.model.DataLoaderAccount;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VAccountProfileIntent;

public class VSelectAccounts extends Fragment implements SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor> {
    View rootView = null;
    Context mContext = null;
    ListView mListviewAccount = null;
    ModelCustomerListItem[] mModelaccount = null;
    /**
     * The loader lives in the activity's loader manager, so this id must not clash with other
     * loaders in that activity.
     */
    public static final int LOADER_ACCOUNT = 130;
    CustomerListAdaptor mListAdoptorAccount;
    private RelativeLayout mloadingspinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_select_account, container, false);
        // The application context is kept and used for the adapter, the animations and the profile
        // intent.
        mContext = rootView.getContext().getApplicationContext();
        init();
        setHasOptionsMenu(true);
        setRetainInstance(true);
        LoaderManager lm = null;
        lm = getActivity().getSupportLoaderManager();
        // `forceLoad` starts a fresh query even when `initLoader` returns an existing loader for
        // this id.
        lm.initLoader(LOADER_ACCOUNT, null, this).forceLoad();
        return rootView;
    }

    public void init() {
        mListviewAccount = (ListView) rootView.findViewById(R.id.listview_selectAccount);
        mloadingspinner = (RelativeLayout) rootView.findViewById(R.id.progressBar1);

        mListviewAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                view.startAnimation(android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.shake));
                ModelCustomerListItem item = (ModelCustomerListItem) mListAdoptorAccount.getItem(position);
                item.setBackground(2);
                // The id is read from the row's id TextView rather than from the adapter's item,
                // so that view must hold the account id as numeric text.
                String Id = ((TextView) view.findViewById(R.id.CustomeList_ID)).getText().toString();
                ActionOnAccountListView(Id);

            }

        });

    }

    /**
     * The array is sized to the cursor's row count and filled in cursor order. The address is the
     * description when it is non-empty, otherwise the billing street, or "" when the street is
     * null. For example, a null description with street "Main" gives the address "Main".
     */
    public void showListViewAccount(Cursor itemCursor) {
        mModelaccount = new ModelCustomerListItem[itemCursor.getCount()];
        itemCursor.moveToFirst();

        for (int i = 0; i < mModelaccount.length; i++) {

            String Street = "";
            if (itemCursor.getString(itemCursor.getColumnIndex(AccountDao.Properties.BillingAddressStreet.columnName)) != null) {
                Street = itemCursor.getString(itemCursor.getColumnIndex(AccountDao.Properties.BillingAddressStreet.columnName));
            }
            ModelCustomerListItem mod = new ModelCustomerListItem();
            mod.setName(StringUtill.ConvertDigitsToFarsi(itemCursor.getString(itemCursor.getColumnIndex(AccountDao.Properties.Name.columnName)), mContext));

            String Descriptions = itemCursor.getString(itemCursor.getColumnIndex(AccountDao.Properties.Description.columnName));
            if (Descriptions != null && !Descriptions.equals("")) {
                mod.setAddress(StringUtill.ConvertDigitsToFarsi(Descriptions, mContext));
            } else {
                mod.setAddress(StringUtill.ConvertDigitsToFarsi(Street, mContext));
            }

            mod.setId(itemCursor.getLong(itemCursor.getColumnIndex(AccountDao.Properties.Id.columnName)));
            mModelaccount[i] = mod;
            itemCursor.moveToNext();
        }
        mListAdoptorAccount = new CustomerListAdaptor(mContext, mModelaccount);
        mListviewAccount.setAdapter(mListAdoptorAccount);
        mListviewAccount.setTextFilterEnabled(true);
    }

    public void ActionOnAccountListView(String Id) {

        // `Long.valueOf` throws on non-numeric text; when no account has this id, `load` returns
        // null and nothing opens.
        Account model = Garmetix.getDaoSession().getAccountDao().load(Long.valueOf(Id));

        if (model != null) {

            long accountID = model.getId();

            startActivity(new VAccountProfileIntent(mContext, accountID, "ACCOUNT", false, "", 1L));

        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The listener is attached each time the menu is prepared; the search item comes from the
        // activity's menu.
        final MenuItem searchItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter exists only after onLoadFinished; a query typed before the load is not applied.
        if (mListAdoptorAccount != null) {
            // Filtering works on the adapter built from the loaded array and does not run a new
            // query.
            mListAdoptorAccount.getFilter().filter(newText);
        }
        return true;
    }


    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Submitting is consumed with no action, because filtering already follows each text
        // change.
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {

        return DataLoaderAccount.get(mContext);

    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor args2) {

        // The spinner is hidden before the list is built, so an empty cursor shows an empty list
        // with no spinner.
        mloadingspinner.setVisibility(View.GONE);

        showListViewAccount(args2);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any Throwable thrown here is handed to `CrashReporter` rather than passed on.
            finalize();
        } catch (Throwable e) {

            CrashReporter.saveCatchExceptions(e);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // `onCreateView` assigns a new view whenever the fragment's view is created again.
        rootView = null;
    }
}
