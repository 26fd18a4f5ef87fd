/*
 * Records how many of each product are handed out on a visit, as the lines of one OUT / m_out
 * MInOut document, over a product list that DataLoaderProductMInOut delivers a page of 30 rows at
 * a time. onCreateView finds the visit's document, decides whether editing is allowed and starts
 * the loader. onLoadFinished appends each page to mModel and rebuilds the adapter. A tap opens
 * either the batch dialog in MInOutUtils or a number dialog. The number dialog's result goes
 * through onQuantity to SaveDataOnMInOutLineKeybaordListner, then the list reloads from the first
 * page. mOffset, loading and mModel are shared by the scroll listener, the loader callbacks and
 * the reset methods.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.BatchNumberDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderProductMInOut;
import com.garmetix.model.MInOut;
import com.garmetix.model.MInOutLine;
import com.garmetix.model.MInOutLineDao;
import com.garmetix.model.Outbox;
import com.garmetix.model.Product;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.Visit;
import com.garmetix.order.ShowDialogNumber;
import com.garmetix.util.StringUtill;
import com.garmetix.util.minout.MInOutUtils;

import java.util.ArrayList;

/**
 * Samples handed out on a visit (the visit's MIN_OUT document, type OUT): the promotional products,
 * 30 per page, with the quantity given on this visit. Tapping a product asks for its quantity, or,
 * for a product kept by batch, for the batch and expiry date of one unit (MInOutUtils). The
 * document and its lines are created on the first positive quantity.
 */
public class VMInOutOnSearch extends Fragment implements SearchView.OnQueryTextListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Id under which restartLoader registers this fragment's product loader in the activity's
     * loader manager. It is public and not final.
     */
    public static int lOADER_PRODUCT = 1600;
    /** Type and sub type of the visit's sample document (the swaps of VWarehouse use m_in_swap /
     *  m_out_swap). */
    private static final String TYPE = "OUT";
    private static final String SUB_TYPE = "m_out";

    View rootView;
    Context mContext = null;
    ListView listView = null;
    private RelativeLayout mloadingspinner;
    Spinner Cat1Spinner = null, Cat2Spinner = null, Cat3Spinner = null;
    GeneralListAdaptor mProductadaptor = null;
    /** Rows of every page loaded so far; ResetModel empties it. */
    ArrayList<ModelGeneralListItem> mModel = new ArrayList<>();
    /**
     * Passed to the loader as the search filter. It is empty until the search box changes it.
     */
    String mSearchText = "";
    /**
     * When true, taps on rows are ignored. The constructor sets it, and onCreateView can force it
     * to true.
     */
    boolean mReadOnly = false;
    /**
     * Gate for scroll paging. It becomes false once the next page is requested, and addPage or
     * ResetModel set it back to true.
     */
    boolean loading = true;
    MenuItem searchItem = null;
    SearchView mSearchview = null;

    /** The visit the samples are given on. */
    public Visit mVisit = null;
    /** The visit's sample document, null until the first sample is given. */
    public MInOut mMInOut = null;
    /** The unit being given (batch / serial / expiry), linked to its line on the next save. */
    public Product product = null;
    /** Offset of the next page of the loader. */
    public int mOffset = 0;
    /** True while samples are entered by batch through the manual dialog. */
    public boolean submitManually = false;

    /**
     * Leaves mVisit null, so onCreateView looks up no document and SaveMInOut cannot create one.
     * Positive quantities are then never stored.
     */
    public VMInOutOnSearch() {
    }

    public VMInOutOnSearch(Visit mVisit, boolean mReadOnly) {
        this.mVisit = mVisit;
        this.mReadOnly = mReadOnly;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_order_by_list_on_search, container, false);
        mContext = rootView.getContext();
        listView = (ListView) rootView.findViewById(R.id.listViewProduct);
        Cat1Spinner = (Spinner) rootView.findViewById(R.id.Spinner_Brand_Cat);
        Cat2Spinner = (Spinner) rootView.findViewById(R.id.spinner_Cat1_cat);
        Cat3Spinner = (Spinner) rootView.findViewById(R.id.spinner_Cat2_cat_order);
        mloadingspinner = (RelativeLayout) rootView.findViewById(R.id.progressBar100);
        // Products are filtered by the search text only; the category spinners are not used here.
        Cat1Spinner.setVisibility(View.GONE);
        Cat2Spinner.setVisibility(View.GONE);
        Cat3Spinner.setVisibility(View.GONE);
        setHasOptionsMenu(true);
        setRetainInstance(true);

        // A visit that has no outbox row is shown read only.
        if (mVisit != null) {
            mMInOut = DataBaseManager.instance(mContext).getMInOutByVisitID(mVisit.getId());
            if (DataBaseManager.instance(mContext).getOutboxByVisitID(mVisit.getId()) == null)
                mReadOnly = true;
        }
        // A document already being sent cannot be changed any more.
        if (mMInOut != null) {
            // The outbox row is looked up by the document's id and the "MIN_OUT" kind.
            Outbox outbox = DataBaseManager.instance(mContext).getOutboxes(mContext, mMInOut.getId(), "MIN_OUT");
            if (outbox != null && outbox.getStatus() != null && outbox.getStatus().equals("SENDING"))
                mReadOnly = true;
        }

        // Starts from an empty first page. restartLoader discards any loader already registered
        // under this id, so the new one is built by onCreateLoader with the current offset and
        // search text.
        mOffset = 0;
        ResetModel();
        getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, this).forceLoad();
        // Must run after listView has been found, because it attaches the click and scroll
        // listeners to it.
        initDate();
        return rootView;
    }

    public void initDate() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (mReadOnly)
                    return;
                // The product id is read from the row's listviewAdaptor_ID text view.
                final long productID = Long.valueOf(((TextView) view.findViewById(R.id.listviewAdaptor_ID)).getText().toString());
                MInOutLine line = null;
                // This visit's existing line for the product, if any. Its id (0 when there is
                // none) goes to the batch dialog, and its quantity goes to the number dialog.
                if (mMInOut != null)
                    line = DataBaseManager.instance(mContext).loadMinOutLineByMinout_product_id(mMInOut.getId(), productID);

                // A product kept by batch is given one unit at a time with its batch and expiry.
                long batches = Garmetix.getDaoSession().getBatchNumberDao().queryBuilder()
                        .where(BatchNumberDao.Properties.Spec_id.eq(productID)).count();
                // Counts the BatchNumber rows whose spec id is this product.
                if (batches > 0) {
                    submitManually = true;
                    MInOutUtils.mInOutUtils(VMInOutOnSearch.this).dialogSubmitSampleManually(productID, line != null ? line.getId() : 0);
                    return;
                }
                submitManually = false;
                ShowDialogNumber dialogNumber = new ShowDialogNumber(mContext, view, false, false);
                // The OK and out-select callbacks both go through onQuantity, so both get the same
                // stock check, save and reload.
                dialogNumber.setDialogNumberListenr(new ShowDialogNumber.showDialogNumberListenr() {
                    @Override
                    public void onOK(int number, int promotion, View v) {
                        onQuantity(number, v, position, productID);
                    }
                });
                dialogNumber.setDialogNumberOutListenr(new ShowDialogNumber.showDialogNumberOutListenr() {
                    @Override
                    public void onOutSelect(int number, int promotion, View v) {
                        onQuantity(number, v, position, productID);
                    }
                });
                // Current quantity of the product on this visit, 0 when there is no line. For
                // example, a stored 3.0f is passed to ShowDialogMethod as 3; intValue drops any
                // fraction.
                long before = 0;
                if (line != null && line.getQuantity() != null)
                    before = line.getQuantity().intValue();
                dialogNumber.ShowDialogMethod(mContext, before, 0);
            }
        });
        // The next page is asked for when the last row comes into view.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Another page is requested only if the last load filled a whole page. With
                // mOffset 0 and 30 rows, reaching the end moves mOffset to 30 and reloads. If the
                // list holds 12 rows, 12 differs from 30, so paging stops. loading stays false
                // until addPage receives rows, so further scroll events cannot request the same
                // page twice.
                if (loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount == mOffset + 30) {
                    loading = false;
                    mOffset += 30;
                    ResetLoader();
                }
            }
        });
    }

    /** A quantity typed for a product: checked against the stock rule, saved, then reloaded. */
    private void onQuantity(int number, View v, int position, long productID) {
        // When MInOutUtils.checkPositiveInventory returns false, nothing is saved and the list is
        // not reloaded.
        if (!MInOutUtils.mInOutUtils(this).checkPositiveInventory(productID, mContext, number, true))
            return;
        SaveDataOnMInOutLineKeybaordListner(number, v, position, productID);
        // Reloads from offset 0 so the saved quantity shows on its row. Pages loaded past the
        // first are dropped, and because mOffset is 0, addPage does not restore the scroll
        // position.
        mOffset = 0;
        ResetModel();
        ResetLoader();
    }

    /**
     * Sets this visit's quantity of a product. A positive quantity creates the document if needed
     * and inserts or updates the line; the pending unit in {@link #product}, if any, is linked to
     * that line. Zero removes the line, and a document left without lines is removed as well.
     */
    public void SaveDataOnMInOutLineKeybaordListner(int mQuan, View view, int position, long mProductid) {
        // The document must exist before a line can be given its MInOut id.
        if (mQuan > 0 && mMInOut == null)
            SaveMInOut();
        // Without a visit no document can be made, so there is nothing to save the line in.
        if (mQuan > 0 && mMInOut == null)
            return;

        MInOutLine line = null;
        if (mMInOut != null)
            line = DataBaseManager.instance(mContext).loadMinOutLineByMinout_product_id(mMInOut.getId(), mProductid);

        try {
            // Zero and negative quantities both remove the product's line. If there is no line,
            // nothing changes.
            if (mQuan <= 0) {
                if (line != null) {
                    DataBaseManager.instance(mContext).clear();
                    line.remove(mContext);
                    DataBaseManager.instance(mContext).clear();
                }
            } else {
                // A new line gets the product and the document id. An existing line keeps its ids,
                // and only its valid flag and quantity are set.
                if (line == null) {
                    line = new MInOutLine();
                    line.setProductSpecID(mProductid);
                    line.setMInOutID(mMInOut.getId());
                }
                line.setValid(true);
                line.setQuantity((float) mQuan);
                DataBaseManager.instance(mContext).clear();
                line.save(mContext, false);
                // The pending unit is cleared after it is linked, so a later save does not attach
                // it to another line.
                if (product != null) {
                    product.setMin_out_line_id(line.getId());
                    product.save(mContext, true);
                    product = null;
                }
                DataBaseManager.instance(mContext).clear();
            }
        } catch (GarmetixException e) {
            // A failed save or remove is reported, and the method still goes on to the
            // empty-document check below.
            CrashReporter.saveCatchExceptions(e);
        }

        // This runs after every change. Resetting mMInOut to null makes the next positive quantity
        // create a new document through SaveMInOut, and makes onCreateLoader pass 0 as the
        // document id.
        if (mMInOut != null && DataBaseManager.instance(mContext).loadMinOutLineByMinOutID(mMInOut.getId()).size() == 0) {
            try {
                mMInOut.remove(mContext);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
            mMInOut = null;
        }
    }

    /** Creates the visit's sample document. */
    public void SaveMInOut() {
        // Does nothing when a document already exists or there is no visit. Account, contact and
        // customer ids are copied only when the visit has them.
        if (mMInOut == null && mVisit != null) {
            mMInOut = new MInOut();
            if (mVisit.getAccount_id() != null)
                mMInOut.setAccount_id(mVisit.getAccount_id());
            if (mVisit.getContact_id() != null)
                mMInOut.setContact_id(mVisit.getContact_id());
            if (mVisit.getCustomer_id() != null)
                mMInOut.setCustomer_id(mVisit.getCustomer_id());
            mMInOut.setType(TYPE);
            mMInOut.setSub_type(SUB_TYPE);
            mMInOut.setVisit_id(mVisit.getId());
            try {
                DataBaseManager.instance(mContext).clear();
                mMInOut.save(mContext, true);
                DataBaseManager.instance(mContext).clear();
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }
    }

    /** Forgets the rows of the pages loaded so far. */
    public void ResetModel() {
        // The adapter is left untouched, so the old rows stay on screen until addPage builds a new
        // adapter. Setting loading to true lets paging start again.
        mModel = new ArrayList<>();
        loading = true;
    }

    /** Loads the page at mOffset again. */
    public void ResetLoader() {
        // When the fragment is detached, getActivity is null and nothing is reloaded.
        if (getActivity() != null)
            getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, this).forceLoad();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // 0 is passed for the document when none exists yet, and for the task when the visit has
        // none.
        long minOutId = mMInOut != null ? mMInOut.getId() : 0;
        long taskId = mVisit != null && mVisit.getTask_id() != null ? mVisit.getTask_id() : 0;
        return new DataLoaderProductMInOut(mContext, 0, 0, 0, taskId, minOutId, mOffset, mSearchText);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mloadingspinner.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        addPage(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mloadingspinner.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /** Appends one page of products to the model and shows the whole model. */
    private void addPage(Cursor cursor) {
        // A null or empty cursor leaves the model and loading as they were. The adapter is still
        // rebuilt over the current model.
        if (cursor != null && cursor.moveToFirst()) {
            // A first-page load starts a new list, so reloading from offset 0 never duplicates
            // rows.
            if (mOffset == 0)
                mModel = new ArrayList<>();
            do {
                ModelGeneralListItem item = new ModelGeneralListItem();
                item.setId(cursor.getLong(cursor.getColumnIndex(ProductSpecDao.Properties.Id.columnName)));
                item.setUprighttext(cursor.getString(cursor.getColumnIndex(ProductSpecDao.Properties.Name.columnName)));
                item.setDownrighttext(cursor.getString(cursor.getColumnIndex(ProductSpecDao.Properties.Code.columnName)));
                long quantity = cursor.getLong(cursor.getColumnIndex(MInOutLineDao.Properties.Quantity.columnName));
                // Only positive quantities mark a row. For example, 4 becomes the Farsi digit text
                // followed by the Snumber string, with color #ACE6F0 and background 2.
                if (quantity > 0) {
                    item.setDownlefttext(StringUtill.ConvertDigitsToFarsi("" + quantity, mContext) + mContext.getResources().getString(R.string.Snumber));
                    item.setColor("#ACE6F0");
                    item.setBackground(2);
                }
                mModel.add(item);
            } while (cursor.moveToNext());
            loading = true;
        }
        // The first visible position is read before setAdapter resets the scroll. It is restored
        // only for later pages, so the user stays where they were.
        int first = listView.getFirstVisiblePosition();
        mProductadaptor = new GeneralListAdaptor(mContext, mModel.toArray(new ModelGeneralListItem[0]), null, 0, listView, null);
        listView.setAdapter(mProductadaptor);
        if (mOffset > 0)
            listView.setSelection(first);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        searchItem = menu.findItem(R.id.search);
        // If the menu has no search item, no query listener is attached and the search text never
        // changes.
        if (searchItem != null) {
            mSearchview = (SearchView) searchItem.getActionView();
            mSearchview.setOnQueryTextListener(this);
            searchItem.setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The submit is consumed without further action, because each text change already reloads.
        return true;
    }

    /** The search runs in the loader, so a new text starts again from the first page. */
    @Override
    public boolean onQueryTextChange(String newText) {
        // There is no delay here: every change of the text restarts the loader from the first
        // page.
        mSearchText = newText;
        mOffset = 0;
        ResetModel();
        ResetLoader();
        return true;
    }

}
