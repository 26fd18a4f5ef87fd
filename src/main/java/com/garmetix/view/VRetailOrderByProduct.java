/*
 * A fragment that lists the products of one retail order in an expandable list, grouped by product
 * spec name, with each product's serial (or id) as a child row. Its flow is loader-driven:
 * onCreateView starts loader lOADER_PRODUCT, onCreateLoader builds a DataLoaderProductRetailOrder
 * for mOrder's id, and onLoadFinished hands the cursor to showRecycleView, which rebuilds the
 * adapter. A long press on a child row asks for confirmation, removes that product (and the order
 * itself once it has no products left), then calls ResetLoader so the list is queried again. The
 * floating button opens QrCodeScannerActivity with the order, visit, contact and source values
 * this fragment was constructed with.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderProductRetailOrder;
import com.garmetix.model.Product;
import com.garmetix.model.ProductDao;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.RetailOrder;
import com.garmetix.order.Parameters;
import com.garmetix.ui.widget.FloatingActionButtonClass;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VRetailOrderByProduct extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    //region Field
    public static int lOADER_PRODUCT = 456;

    Context mContext;
    List<String> expandableListTitle;
    List<String> expandableListTitleNumber;
    CustomExpandableListAdapter expandableListAdapter;
    HashMap<String, List<String>> expandableListDetail;
    RetailOrder mOrder = null;
    View rootView;
    ExpandableListView expandableListView;
    MenuItem searchItem = null;
    boolean mReadOnly = false;
    /**
     * Passed to CustomExpandableListAdapter; set from VLockScreen.IsRightToleft when the view is
     * created.
     */
    boolean mRightToLeft = true;
    private final static int MODE_EXPLORE = 0;
    private int mMode = MODE_EXPLORE;
    Toolbar toolbar = null;
    Intent intent;
    private RelativeLayout mloadingspinner;
    long mVisit_id = 0L;
    long mContact_id = 0L;

    long source_id = 0;
    String source_type = "";
    String outbox_status = "";
    public ActionMode mActionMode;
//endregion

    //region Constructure
    public VRetailOrderByProduct() {

    }

    /**
     * All state the fragment works with comes through this constructor; the no-argument
     * constructor leaves mOrder null, in which case the loader queries order id 0 and
     * showRecycleView sets no adapter. setRetainInstance(true) in onCreateView keeps these values
     * across configuration changes.
     */
    public VRetailOrderByProduct(RetailOrder order, boolean readonly, Toolbar toolbar,
                                 long mVisit_id, long mContact_id, long source_id, String type, String outbox_status, Intent it) {
        mOrder = order;
        mReadOnly = readonly;
        this.toolbar = toolbar;
        this.mVisit_id = mVisit_id;
        this.mContact_id = mContact_id;

        this.source_id = source_id;
        this.source_type = type;
        this.outbox_status = outbox_status;

        this.intent = it;
    }

    //endregion

    //region Override

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_retail_order_product, container, false);
        setHasOptionsMenu(true);
        // Retaining the instance keeps the constructor-supplied order and ids when the activity is
        // recreated.
        setRetainInstance(true);


        mContext = rootView.getContext();
        mRightToLeft = VLockScreen.IsRightToleft(mContext);
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandable_listview);
        mloadingspinner = (RelativeLayout) rootView.findViewById(R.id.progressBar100);

        // initLoader is called twice: the first call registers the loader (or returns the existing
        // one for this id) and is only null-checked, the second returns that same loader, on which
        // forceLoad starts the query.
        if (getActivity() != null && getActivity().getSupportLoaderManager() != null


                && getActivity().getSupportLoaderManager().initLoader(lOADER_PRODUCT, null, this) != null) {
            getActivity().getSupportLoaderManager().initLoader(lOADER_PRODUCT, null, this).forceLoad();
        }

        handleFab();

        expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose layout contains expandedListItem are handled; a long press on
                // any other row returns without action.
                TextView lblListHeader = (TextView) view.findViewById(R.id.expandedListItem);
                if (lblListHeader == null)
                    return false;

                // The label text goes through arabicToDecimal before it is used as a lookup key.
                String product_serial = StringUtill.arabicToDecimal(lblListHeader.getText().toString());
                // remove_product dereferences mOrder, so the dialog is only offered when an order
                // is present.
                if (product_serial == null || mOrder == null)
                    return false;

                //region deleting action

                //region confirm delete product from order
                final AlertDialog confirm_dialog = new AlertDialog.Builder(getActivity()).create();
                confirm_dialog.setMessage(mContext.getResources().getString(R.string.SDOYOUWANTTODELETE));
                confirm_dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        mContext.getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //region removing found product from current order
                                {
                                    // The first attempt treats the label as a real serial and
                                    // looks it up within the current order only.
                                    Product product = DataBaseManager.instance(mContext).loadProductBySerial(product_serial, mOrder.getId());
                                    if (product != null) {
                                        remove_product(product);
                                        ResetLoader();
                                    } else {
                                        // items without a serial are shown as "<id>-<unknown>"
                                        String[] serial_array = product_serial.split("-");
                                        if (serial_array != null && serial_array.length > 0) {
                                            int serial = 0;
                                            try {
                                                // A label with a non-numeric first part (such as a
                                                // real serial that was not found above) fails to
                                                // parse, becomes 0, and removes nothing.
                                                serial = Integer.parseInt(serial_array[0]);
                                            } catch (NumberFormatException e) {
                                                serial = 0;
                                            }
                                            if (serial > 0) {
                                                Product new_product = Garmetix.getDaoSession().getProductDao().load((long) serial);
                                                if (new_product != null) {
                                                    remove_product(new_product);
                                                    ResetLoader();
                                                }
                                            }
                                        }
                                    }
                                }
                                //endregion

                                confirm_dialog.cancel();
                            }
                        });

                confirm_dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        mContext.getResources().getString(R.string.cancelGPS),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                confirm_dialog.cancel();
                            }
                        });

                confirm_dialog.show();

                //endregion

                //endregion


                return false;
            }
        });

        return rootView;
    }

    //endregion

    //region method

    private void deleteSelectedItem(){
        ResetLoader();
    }
    //region Action
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_outbox_context, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Here you can perform updates to the CAB due to
            // an invalidate() request
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Respond to clicks on the actions in the CAB
            deleteSelectedItem();
            // Uses the mActionMode field rather than the mode parameter, so the field must have
            // been set to the active mode before an item is clicked.
            mActionMode.finish(); // Action picked, so close the CAB

            return true;

        }
        @Override
        public void onDestroyActionMode(ActionMode mode) {

            // Closing the bar clears the field, turns off the shared checkbox flag on
            // ProductRecycleAdoptor, and reloads the list.
            mActionMode = null;
            ProductRecycleAdoptor.mShowCheckbox = false;
            ResetLoader();
        }
    };
    //endregion

    public void remove_product(Product product) {
        try {
            product.remove(mContext);
        } catch (GarmetixException e) {
            CrashReporter.saveCatchExceptions(e);
        }
        if (mOrder.getProducts(mContext).size() == 0) {
            try {
                mOrder.remove(mContext);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        }

    }

    /**
     * Rebuilds titles, child lists and counts from scratch on every load. Example: rows (A, serial
     * "S1"), (A, empty serial, id 9), (B, "S2") give titles [A, B], A holding "S1" and "9-" plus
     * unkown_uid, B holding "S2", and counts 2 and 1.
     */
    public void showRecycleView(Cursor cursor) {
        expandableListTitle = new ArrayList<String>();
        expandableListTitleNumber = new ArrayList<String>();
        expandableListDetail = new HashMap<String, List<String>>();
        // With no order the lists are emptied but no new adapter is set, so the previous adapter
        // stays on screen.
        if (mOrder == null)
            return;


        // On an empty cursor getCount is 0, so the loop below does not run and an empty adapter is
        // set.
        cursor.moveToFirst();

        //region processing cursor
        for (int i = 0; i < cursor.getCount(); i++) {
            long PRODUCT_ID = cursor.getLong(cursor.getColumnIndex(ProductDao.Properties.Id.columnName));
            // The cursor must carry the product spec name column alongside the product columns;
            // rows are grouped by this name.
            String PRODUCT_NAME = cursor.getString(cursor.getColumnIndex(ProductSpecDao.Properties.Name.columnName));
            String PRODUCT_SERIAL = cursor.getString(cursor.getColumnIndex(ProductDao.Properties.SerialNumber.columnName));


            //region create title
            ArrayList<String> stocks = new ArrayList<>();
            boolean isTitleUniqu = true;
            // Linear scan keeps titles unique and in first-seen cursor order, which is the group
            // order shown.
            for (int j = 0; j < expandableListTitle.size(); j++) {
                if (PRODUCT_NAME.equals(expandableListTitle.get(j)))
                    isTitleUniqu = false;
            }
            if (isTitleUniqu)
                expandableListTitle.add(PRODUCT_NAME);
            //endregion

            //region create detail
            List<String> product_list = expandableListDetail.get(PRODUCT_NAME);

            // The first row for a name creates its child list; a null or empty serial is shown as
            // the product id, a dash and the unkown_uid string, which the long-press handler
            // parses back.
            if (product_list == null) {
                product_list = new ArrayList<>();

                if (PRODUCT_SERIAL != null && !PRODUCT_SERIAL.equals(""))
                    product_list.add(PRODUCT_SERIAL);
                else {
                    product_list.add(PRODUCT_ID + "-" + mContext.getResources().getString(R.string.unkown_uid));
                }
            } else {
                // Later rows for the same name are appended unless the list already holds an entry
                // equal to the name itself.
                if (!product_list.contains(PRODUCT_NAME)) {
                    if (PRODUCT_SERIAL != null && !PRODUCT_SERIAL.equals(""))
                        product_list.add(PRODUCT_SERIAL);
                    else {
                        product_list.add(PRODUCT_ID + "-" + mContext.getResources().getString(R.string.unkown_uid));
                    }
                }

            }
            expandableListDetail.put(PRODUCT_NAME, product_list);
            //endregion

            cursor.moveToNext();
        }
        //endregion

        //region fill title number
        for (int i = 0; i < expandableListTitle.size(); i++) {
            if (expandableListDetail.get(expandableListTitle.get(i)) != null && expandableListDetail.get(expandableListTitle.get(i)).size() > 0) {
                // Each group's child count, with digits converted by ConvertDigitsToFarsi,
                // followed by the Snumber string; this parallel list is indexed the same as
                // expandableListTitle.
                expandableListTitleNumber.add(StringUtill.ConvertDigitsToFarsi("" + expandableListDetail.get(expandableListTitle.get(i)).size(), mContext) + " " + mContext.getResources().getString(R.string.Snumber));
            } else {
                expandableListTitleNumber.add(StringUtill.ConvertDigitsToFarsi("0", mContext) + " " + mContext.getResources().getString(R.string.Snumber));
            }
        }
        //endregion

        expandableListAdapter = new CustomExpandableListAdapter(mContext, expandableListTitle, expandableListTitleNumber, expandableListDetail, mRightToLeft);
        expandableListView.setAdapter(expandableListAdapter);
    }
    //endregion

    //region Loader Manager

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The order id selects which order's products the loader queries; 0 is used when no order
        // was supplied.
        if (mOrder != null)
            return new DataLoaderProductRetailOrder(mContext, mOrder.getId());
        else
            return new DataLoaderProductRetailOrder(mContext, 0L);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
        // Hides the spinner and shows the list before building the adapter from the finished
        // cursor.
        expandableListView.setVisibility(View.VISIBLE);
        mloadingspinner.setVisibility(View.GONE);
        showRecycleView(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only restores visibility; the adapter built from the previous cursor is left in place.
        mloadingspinner.setVisibility(View.GONE);
        expandableListView.setVisibility(View.VISIBLE);

    }

    //endregion

    //region Life CYcle

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
    //endregion

    //region privouse methods
    public void ResetLoader() {
        // restartLoader is invoked twice; each call makes the loader manager build a new loader
        // through onCreateLoader, and forceLoad is applied to the one returned by the second call.
        if (getActivity() != null && getActivity().getSupportLoaderManager() != null
                && getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, this) != null) {
            getActivity().getSupportLoaderManager().restartLoader(lOADER_PRODUCT, null, this).forceLoad();
        }
    }

    public void handleFab() {


        final FloatingActionButtonClass mFloatingActionButton = (FloatingActionButtonClass) rootView.findViewById(R.id.fab_one);
        // getIdentifier resolves the drawable by name at runtime and returns 0 if no such drawable
        // exists.
        int id = mContext.getResources()
                .getIdentifier("add_schedule_button_icon_unchecked", "drawable", mContext.getPackageName());
        Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), id);

        mFloatingActionButton.setImageBitmap(mBitmap);
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new intent is built on each click and stored in the intent field, replacing
                // whatever was passed to the constructor.
                intent = new Intent(mContext, QrCodeScannerActivity.class);

                if (mOrder != null) {
                    // The order id is put as a long when an order exists, otherwise as the int 0.
                    intent.putExtra(Parameters.RETAIL_ID, mOrder.getId());
                } else {
                    intent.putExtra(Parameters.RETAIL_ID, 0);
                }


                intent.putExtra(Parameters.READONLY, mReadOnly);
                intent.putExtra(Parameters.VISIT_ID, mVisit_id);
                intent.putExtra(Parameters.CONTACTID, mContact_id);

                intent.putExtra("id", source_id);
                intent.putExtra("type", source_type);
                intent.putExtra(VOutBox.OUTBOX, outbox_status);
                // BEFORE is always false from this screen.
                intent.putExtra(Parameters.BEFORE,false);
                getActivity().startActivity(intent);
            }
        });

    }

}
//endregion
