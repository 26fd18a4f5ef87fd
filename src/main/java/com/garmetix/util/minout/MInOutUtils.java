/*
 * Drives manual entry of a sample product into the current in/out order held by a VMInOutOnSearch
 * fragment. One shared instance comes from mInOutUtils, which rebinds it to the calling fragment.
 * dialogSubmitSampleManually then builds a dialog whose two linked spinners, batch first and then
 * expiration date, are filled from the BatchNumber rows of one spec. The save button passes the
 * choices to saveProduct. saveProduct totals the quantity already on the order, checks it through
 * checkPositiveInventory (which nets IN against OUT quantities in the database), and hands the new
 * product back to the fragment to save and reload. validateProduct and hasProductInOrder query
 * Product rows for serial duplicates and for products already linked to a visit's orders.
 */
package com.garmetix.util.minout;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetix.model.BatchNumber;
import com.garmetix.model.BatchNumberDao;
import com.garmetix.model.Config;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.MInOutDao;
import com.garmetix.model.MInOutLine;
import com.garmetix.model.MInOutLineDao;
import com.garmetix.model.Product;
import com.garmetix.model.ProductDao;
import com.garmetix.model.ProductSpec;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VMInOutOnSearch;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps per-dialog selection state in instance fields, so one instance serves one dialog at a
 * time; every method reaches the screen, its order and its resources through the fragment field
 * set by mInOutUtils.
 */
public class MInOutUtils {
    /**
     * Lazily created shared instance; once set it is reused by every later call.
     */
    private static MInOutUtils utils = null;
    /**
     * Batch number text picked in the batch spinner, set or cleared by its listener and read by
     * the save button; it is only cleared when the placeholder is picked, not when a new dialog
     * opens.
     */
    String batchNumberDialog = null;
    /**
     * Expiration date for the chosen batch, set by the expiration spinner or automatically when
     * the batch has exactly one date; null makes the save button refuse.
     */
    Date expireDateDialog = null;
    /**
     * The dialog currently shown; the save and cancel handlers dismiss it, which works because
     * they can only run after it is assigned and shown at the end of dialogSubmitSampleManually.
     */
    AlertDialog submitSampleManually;
    /**
     * Source of context, resources, the current order (mMInOut), the visit and the product and
     * paging fields that the methods read and write.
     */
    private VMInOutOnSearch fragment;

    /**
     * Creates the instance on the first call and replaces its fragment on every call, so callers
     * must come through here with the current fragment before using any other method.
     */
    public static MInOutUtils mInOutUtils(VMInOutOnSearch fragment) {
        if (utils == null) {
            utils = new MInOutUtils();
        }
        utils.fragment = fragment;
        return utils;
    }

    /**
     * Builds and shows the manual sample dialog for the ProductSpec with id specId; a nonzero id
     * also adds, above the form, the products of this spec already linked to the fragment's visit.
     */
    public void dialogSubmitSampleManually(final long specId, long id) {
        LinearLayout viewDialogSubmitSample = (LinearLayout) fragment.getLayoutInflater().inflate(R.layout.dialog_submit_sample_manualy, null);
        TextView tvBatch = viewDialogSubmitSample.findViewById(R.id.dialog_manual_sample_batch_tv);
        TextView tvExpiration = viewDialogSubmitSample.findViewById(R.id.dialog_manual_sample_expiration_tv);
        final Spinner batchSpinnerSP = viewDialogSubmitSample.findViewById(R.id.dialog_manual_sample_batch_sp);
        final Spinner expirationSpinnerSP = viewDialogSubmitSample.findViewById(R.id.dialog_manual_sample_expiration_sp);
        Button btnSetBatch = viewDialogSubmitSample.findViewById(R.id.dialog_absence_save_btn);
        Button btnCancelBatch = viewDialogSubmitSample.findViewById(R.id.dialog_absence_cancel_btn);
        AlertDialog.Builder build = new AlertDialog.Builder(fragment.getContext());
        // Captured by the save handler, which passes it to saveProduct.
        final ProductSpec currProductSpec = Garmetix.getDaoSession().getProductSpecDao().load(specId);


        tvBatch.setTypeface(FontGarmetix.getBobyFont(fragment.getContext()));
        tvExpiration.setTypeface(FontGarmetix.getBobyFont(fragment.getContext()));
        btnSetBatch.setTypeface(FontGarmetix.getBobyFont(fragment.getContext()));
        btnCancelBatch.setTypeface(FontGarmetix.getBobyFont(fragment.getContext()));

        //region labels
        tvBatch.setText(fragment.getContext().getResources().getString(R.string.batchNumber));
        tvExpiration.setText(fragment.getContext().getResources().getString(R.string.exp_date));
        //endregion

        //region 1- batchNumber
        expirationSpinnerSP.setEnabled(false);
        List<BatchNumber> batches = Garmetix.getDaoSession().getBatchNumberDao().queryBuilder()
                .where(BatchNumberDao.Properties.Spec_id.eq(specId)).list();
        // Position 0 is a placeholder tagged -1 and each batch row is tagged with its database id;
        // getItemId returns the tag, so a selected id of -1 means nothing chosen. Example: rows 42
        // and 57 give ids -1, 42, 57 at positions 0, 1, 2. A batch number stored on two rows
        // appears twice.
        ArrayList<ExploreSpinnerItem> items = new ArrayList<ExploreSpinnerItem>();
        items.add(new ExploreSpinnerItem(false, Long.parseLong("-1"), fragment.getContext().getResources().getString(R.string.PleaseSelectOnChoise).concat("*"), true, R.color.abc_background_cache_hint_selector_material_light));
        for (int i = 0; i < batches.size(); i++) {

            ExploreSpinnerItem productFacetItem = new ExploreSpinnerItem(false, batches.get(i).getId(), batches.get(i).getBatchNumber(), true, R.color.abc_background_cache_hint_selector_material_light);

            items.add(productFacetItem);
        }
        batchSpinnerSP.setAdapter(new ExploreSpinnerAdapter(items));
        batchSpinnerSP.setSelection(0);


        // Holds only the placeholder, so the disabled spinner shows the prompt.
        ArrayList<ExploreSpinnerItem> items2 = new ArrayList<ExploreSpinnerItem>();
        items2.add(new ExploreSpinnerItem(false, Long.parseLong("-1"), fragment.getContext().getResources().getString(R.string.PleaseSelectOnChoise).concat("*"), true, R.color.abc_background_cache_hint_selector_material_light));

        expirationSpinnerSP.setAdapter(new ExploreSpinnerAdapter(items2));
        expirationSpinnerSP.setSelection(0);

        // Picking a batch reloads the expiration spinner with every row of this spec that has the
        // same batch number text; picking the placeholder clears both selections and disables the
        // expiration spinner again.
        batchSpinnerSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                if ((int) batchSpinnerSP.getSelectedItemId() != -1) {
                    // The selected id is the BatchNumber row id taken from the item tag, so the
                    // row can be loaded directly.
                    BatchNumber batchNumber = Garmetix.getDaoSession().getBatchNumberDao().load((long) (int) batchSpinnerSP.getSelectedItemId());
                    batchNumberDialog = batchNumber.getBatchNumber();

                    List<BatchNumber> expirationDate = Garmetix.getDaoSession().getBatchNumberDao().queryBuilder()
                            .where(BatchNumberDao.Properties.Spec_id.eq(specId),
                                    BatchNumberDao.Properties.BatchNumber.eq(batchNumberDialog)).list();
                    ArrayList<ExploreSpinnerItem> items3 = new ArrayList<ExploreSpinnerItem>();
                    // With exactly one matching row the placeholder is left out and that date sits
                    // at position 0; with several rows, or none, the placeholder comes first so
                    // the user must choose.
                    if (expirationDate != null && expirationDate.size() != 1) {
                        items3.add(new ExploreSpinnerItem(false, Long.parseLong("-1"), fragment.getContext().getResources().getString(R.string.PleaseSelectOnChoise).concat("*"), true, R.color.abc_background_cache_hint_selector_material_light));

                    }
                    for (int i = 0; i < expirationDate.size(); i++) {
                        // Each date item is tagged with its own row id so the expiration listener
                        // can load that exact row; the label is the Date's toString text.
                        ExploreSpinnerItem productFacetItem = new ExploreSpinnerItem(false, expirationDate.get(i).getId(), expirationDate.get(i).getExpireDate().toString(), true, R.color.abc_background_cache_hint_selector_material_light);
                        items3.add(productFacetItem);
                    }


                    ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(items3);

                    expirationSpinnerSP.setAdapter(adapter);
                    expirationSpinnerSP.setSelection(0);

                    expirationSpinnerSP.setEnabled(true);

                    // Sets the date without waiting for a pick, so saving works at once for a
                    // single-date batch. Example: batch B1 with one row gives [d1] and a set date;
                    // with two rows it gives [placeholder, d1, d2].
                    if (expirationDate != null && expirationDate.size() == 1) {
                        // automatically set expirationdate if there is one

                        expireDateDialog = expirationDate.get(0).getExpireDate();
                    }

                } else {

                    // Both are cleared so the save button refuses until a batch is chosen again.
                    batchNumberDialog = null;
                    expireDateDialog = null;

                    ArrayList<ExploreSpinnerItem> items2 = new ArrayList<ExploreSpinnerItem>();
                    items2.add(new ExploreSpinnerItem(false, Long.parseLong("-1"), fragment.getContext().getResources().getString(R.string.PleaseSelectOnChoise).concat("*"), true, R.color.abc_background_cache_hint_selector_material_light));


                    ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(items2);

                    expirationSpinnerSP.setAdapter(adapter);
                    expirationSpinnerSP.setSelection(0);

                    expirationSpinnerSP.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Maps the picked item back to its BatchNumber row and keeps that row's date; the
        // placeholder clears the date.
        expirationSpinnerSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                if ((int) expirationSpinnerSP.getSelectedItemId() != -1) {

                    BatchNumber batchNumber = Garmetix.getDaoSession().getBatchNumberDao().load((long) (int) expirationSpinnerSP.getSelectedItemId());
                    expireDateDialog = batchNumber.getExpireDate();
                } else {
                    expireDateDialog = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // save button click
        btnSetBatch.setOnClickListener((v) -> {
                    // Checks the batch first and then the date; each failure shows a toast and
                    // leaves the dialog open.
                    if (batchNumberDialog == null || batchNumberDialog.isEmpty()) {
                        Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.batch_number_required), Toast.LENGTH_SHORT).show();
                    } else if (expireDateDialog == null) {
                        Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.expiration_date_required), Toast.LENGTH_SHORT).show();
                    } else {
                        // Serial and GTIN are not entered in this dialog, so null is passed for
                        // both.
                        saveProduct(currProductSpec, batchNumberDialog, null, null, expireDateDialog);
                        submitSampleManually.dismiss();
                    }
                }
        );
        btnCancelBatch.setOnClickListener((v) -> {
            submitSampleManually.dismiss();
        });


        // An id of 0 skips the list of current items.
        if (id != 0) {
            addCurrentItems(viewDialogSubmitSample, specId);
        }


        // The dialog is created only after all listeners are wired, and the field is assigned
        // before show so the handlers can dismiss it.
        build.setView(viewDialogSubmitSample);
        submitSampleManually = build.create();
        submitSampleManually.show();
        // Hands the shown dialog to DialogMInOutProducts.
        DialogMInOutProducts.setDialog(submitSampleManually);
    }

    /**
     * Inserts three views at the top of the dialog layout, pushing the form below them: a title at
     * index 0, a scrollable list of products already linked to this spec in the fragment's visit
     * at index 1, and a 2-pixel black divider at index 2.
     */
    private void addCurrentItems(LinearLayout viewDialogSubmitSample, long spec_id) {
        TextView fav_products_txt = new TextView(fragment.getContext());
        fav_products_txt.setTextColor(Color.BLACK);
        fav_products_txt.setText(fragment.getResources().getString(R.string.products));
        fav_products_txt.setTypeface(FontGarmetix.getBobyFont(fragment.getContext()));
        fav_products_txt.setPadding(20, 20, 20, 20);

        viewDialogSubmitSample.addView(fav_products_txt, 0);
        final ScrollView scrollableContainer = new ScrollView(fragment.getContext());
        final boolean isForData = false;
        // The list comes from hasProductInOrder for this spec and visit; getMinoutLinesView must
        // return a LinearLayout, since the layout listener casts the child to one.
        scrollableContainer.addView(DialogMInOutProducts.instance(fragment, hasProductInOrder(spec_id, fragment.mVisit.getId())).getMinoutLinesView(isForData));

        // Caps the list height at 220dp after each layout. With fewer than 4 rows and content
        // within the cap it takes the content height; otherwise it is set to the cap. Example at
        // density 2: cap 440px, 3 rows of 100px give 300px, 6 rows give 440px and scroll.
        scrollableContainer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, fragment.getResources().getDisplayMetrics());
            int minHeight = ((LinearLayout) scrollableContainer.getChildAt(0)).getChildCount() < 4 ? scrollableContainer.getChildAt(0).getHeight() : pixels;
            final int finalHeight = scrollableContainer.getHeight() <= pixels ?
                    minHeight : pixels;

            final ViewGroup.LayoutParams params = scrollableContainer.getLayoutParams();
            params.height = finalHeight;
            scrollableContainer.setLayoutParams(params);
        });
        viewDialogSubmitSample.addView(scrollableContainer, 1);


        View myView = new View(fragment.getContext());
        //line of sample info frame
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        param.setMargins(0, 10, 0, 10);
        myView.setLayoutParams(param);
        myView.setBackgroundColor(Color.BLACK);

        viewDialogSubmitSample.addView(myView, 2);

    }

    // save sample product in mInout
    public void saveProduct(ProductSpec currSpec, String sampleBatchNumber, String sampleSeries, String sampleGTIN, Date sampleExpDate) {
        // Starts at 1 for the unit being added and adds the quantity on the first line of this
        // spec in the current order, giving the new line total. Example: an existing line of 3
        // gives 4; no order or no line gives 1. intValue drops any fraction.
        int newsubOrMinusQuantity = 1;
        if (fragment.mMInOut != null) {
            List<MInOutLine> minOutLineList = Garmetix.getDaoSession().getMInOutLineDao().queryBuilder().where(MInOutLineDao.Properties.MInOutID.eq(fragment.mMInOut.getId())).list();

            if (minOutLineList != null && !minOutLineList.isEmpty()) {
                for (MInOutLine mLines : minOutLineList) {
                    if (mLines.getProductSpecID().equals(currSpec.getId())) {
                        newsubOrMinusQuantity += mLines.getQuantity().intValue();
                        break;
                    }
                }
            }
        }

        // The new line total with submit flag true, so the check runs whenever the config is active.
        if (checkPositiveInventory(currSpec.getId(), fragment.getContext(), newsubOrMinusQuantity, true)) {
            // Runs only when the check passes; on failure the check has already shown its toast
            // and nothing is saved. A fresh Product is placed on the fragment before the save
            // call, and null or empty optional values leave their fields unset.
            fragment.product = new Product();
            fragment.product.setValid(true);
            if (sampleBatchNumber != null && !sampleBatchNumber.isEmpty()) {
                fragment.product.setBatchNumber(sampleBatchNumber);
            }
            if (sampleSeries != null && !sampleSeries.isEmpty()) {
                fragment.product.setSerialNumber(sampleSeries);
            }
            if (sampleGTIN != null && !sampleGTIN.isEmpty()) {
                fragment.product.setGtin(sampleGTIN);

            }

            fragment.product.setGuarantyDuration(0);

            if (sampleExpDate != null && !sampleExpDate.equals("")) {

                fragment.product.setExpireDate(sampleExpDate);

            }

            fragment.product.setSpec_id(currSpec.getId());

            // Passes the total as the quantity for this spec; afterwards the paging offset and
            // model are reset and the loader restarted so the list reloads from the start.
            fragment.SaveDataOnMInOutLineKeybaordListner(newsubOrMinusQuantity, null, 0, currSpec.getId());

            fragment.mOffset = 0;
            fragment.ResetModel();
            fragment.ResetLoader();
        }
    }


    // region serial number validation
    public boolean validateProduct(String sampleBatchNumber, String serialNumber) {

        List<Product> serialNumberList = null;
        if (serialNumber != null && !serialNumber.isEmpty()) {

            serialNumberList = Garmetix.getDaoSession().getProductDao().queryBuilder()
                    .where(ProductDao.Properties.SerialNumber.eq(serialNumber),
                            ProductDao.Properties.BatchNumber.eq(sampleBatchNumber)
                    ).list();
        }
        if (serialNumberList != null && !serialNumberList.isEmpty()) {
            for (Product product : serialNumberList) {

                // A match without a positive line id, or any match while the fragment has no saved
                // order, is reported as recorded on another order.
                if (product.getMin_out_line_id() == null || product.getMin_out_line_id() <= 0 || fragment.mMInOut == null || fragment.mMInOut.getId() == null) {
                    Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.repeat_record_other_order), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (product.getMInOutLine() != null &&
                        product.getMInOutLine().getMInOutID().equals(fragment.mMInOut.getId())
                ) {
                    // A matching product whose line belongs to the current order is reported as
                    // already in this order.
                    Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.repeat_record_this_order), Toast.LENGTH_SHORT).show();
                    return false;
                }

            }
        }
        return true;
    }
    // endregion

    // region check
    public boolean checkPositiveInventory(long subOrMinusSpecID, Context context, float subOrMinusQuantity, boolean isSubmitSpec) {
        if (CheckConfig.isConfigActive(Config.ALLOWPOSITIVEINVENTORY)) {
            if (isSubmitSpec && subOrMinusQuantity == 0) {

            } else {
                // Sums the OUT lines for the spec across all orders, leaving out orders of sub
                // type m_out_swap; grouping by line id yields one row per line, which the loop
                // adds up.
                long totalSell = 0;
                String sellSql = " SELECT QUANTITY as sell_sum FROM MIN_OUT_LINE L INNER JOIN MIN_OUT M "
                        + " on (L.M_IN_OUT_ID = M._id ) WHERE L.PRODUCT_SPEC_ID = " + subOrMinusSpecID + " AND M.TYPE = 'OUT' and M.SUB_TYPE != 'm_out_swap' GROUP BY L._id ";
                Cursor dbCursorSell = DataBaseManager.instance(context).select(sellSql);

                // moveToFirst places the cursor on row one; the loop then reads count rows,
                // stepping forward after each.
                if (dbCursorSell.getCount() > 0 && dbCursorSell.moveToFirst()) {

                    for (int i = 0; i < dbCursorSell.getCount(); i++) {
                        long sellInt = dbCursorSell.getLong(dbCursorSell.getColumnIndex("sell_sum"));
                        totalSell = totalSell + sellInt;
                        dbCursorSell.moveToNext();
                    }


                }
                dbCursorSell.close();


                // Same sum for IN orders, leaving out m_in_swap.
                long totalGet = 0;
                String getSql = " SELECT QUANTITY as get_sum FROM MIN_OUT_LINE L INNER JOIN MIN_OUT M "
                        + " on (L.M_IN_OUT_ID = M._id ) WHERE L.PRODUCT_SPEC_ID = " + subOrMinusSpecID + " AND M.TYPE = 'IN' and M.SUB_TYPE != 'm_in_swap' GROUP BY L._id ";
                Cursor dbCursorGet = DataBaseManager.instance(context).select(getSql);

                if (dbCursorGet.getCount() > 0 && dbCursorGet.moveToFirst()) {
                    for (int i = 0; i < dbCursorGet.getCount(); i++) {
                        long getInt = dbCursorGet.getLong(dbCursorGet.getColumnIndex("get_sum"));

                        totalGet = totalGet + getInt;
                        dbCursorGet.moveToNext();
                    }
                }
                dbCursorGet.close();


                long inventory = totalGet - totalSell;
                float inItemQuantity = 0;
                // When the current order already has a line for this spec, its quantity is added
                // back below, so the requested value is tested as the line's new total rather than
                // as extra units.
                if (subOrMinusQuantity > 0 && fragment.mMInOut != null && fragment.mMInOut.getId() != null) {


                    List<MInOutLine> minOutLineList = Garmetix.getDaoSession().getMInOutLineDao().queryBuilder()
                            .where(MInOutLineDao.Properties.MInOutID.eq(fragment.mMInOut.getId()),
                                    MInOutLineDao.Properties.ProductSpecID.eq(subOrMinusSpecID)).list();

                    if (minOutLineList != null && !minOutLineList.isEmpty()) {
                        if (minOutLineList.get(0) != null && minOutLineList.get(0).getQuantity() != null) {
                            inItemQuantity = minOutLineList.get(0).getQuantity().floatValue();
                        }
                        // A request equal to the line's existing quantity changes nothing and
                        // passes without the stock test.
                        if (minOutLineList.get(0).getQuantity().floatValue() == subOrMinusQuantity)
                            return true;
                    }
                }
                if (subOrMinusQuantity > 0 && inventory + inItemQuantity - subOrMinusQuantity < 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.only_allow_positive_inventory), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;

    }


    /**
     * Returns the Products whose min_out_line_id points at a MIN_OUT_LINE for the given spec in an
     * order of the given visit. It runs a raw where-clause built from the DAO column names, in
     * which T is the Product table alias that greenDAO's queryRaw expects.
     */
    public List<Product> hasProductInOrder(long subOrMinusProdSpecId, long visitId) {
        String query = " WHERE T." + ProductDao.Properties.Min_out_line_id.columnName + " IN (SELECT L." +
                MInOutLineDao.Properties.Id.columnName + " FROM MIN_OUT_LINE  L WHERE L." +
                MInOutLineDao.Properties.ProductSpecID.columnName + " =  " + subOrMinusProdSpecId +
                " AND L." + MInOutLineDao.Properties.MInOutID.columnName + " IN (SELECT M."
                + MInOutDao.Properties.Id.columnName + " FROM MIN_OUT M WHERE M." +
                MInOutDao.Properties.Visit_id.columnName + " = " + visitId
                + " ))";

        return Garmetix.getDaoSession().getProductDao().queryRaw(query);
    }

    /**
     * One spinner row: a trimmed title, a color value for the dropdown dot, a header flag that
     * disables the row, and a tag used as the item id. title and id must be non-null, since one is
     * trimmed and the other unboxed.
     */
    public class ExploreSpinnerItem {

        String title;
        int color;
        boolean isHeader;
        long tag;

        ExploreSpinnerItem(boolean isHeader, Long id, String title, boolean dynamic, int colorTag) {
            this.isHeader = isHeader;
            this.title = title.trim();
            this.color = colorTag;
            tag = id;
        }
    }

    // region ExploreSpinnerAdapter
    public class ExploreSpinnerAdapter extends BaseAdapter {

        /**
         * Backs both spinners of the dialog; the list passed in is held by reference.
         */
        private ArrayList<ExploreSpinnerItem> mItems;
        /**
         * Dot diameter in pixels, read once on first use; 0 means it has not been read yet.
         */
        private int mDotSize;

        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Returns the item's tag so selections map to database ids, with the placeholder giving
         * -1; a tag of 0 falls back to the position.
         */
        @Override
        public long getItemId(int position) {
            if (mItems.get(position) != null && mItems.get(position).tag != 0)
                return mItems.get(position).tag;
            return position;
        }

        /**
         * Out-of-range positions count as non-headers, just as getTitle gives "" and getColor
         * gives 0 for them.
         */
        private boolean isHeader(int position) {
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }

        private String getTitle(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Header rows cannot be picked; every item this class creates has isHeader false, so all
         * its rows are enabled.
         */
        @Override
        public boolean isEnabled(int position) {
            return !isHeader(position);
        }

        /**
         * Reuses a recycled view only when it is tagged DROPDOWN, as getView does for
         * NON_DROPDOWN, so one adapter can serve both the open list and the closed spinner without
         * mixing the two layouts.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {

                convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.explore_spinner_item_dropdown, parent, false);
                convertView.setTag("DROPDOWN");
            }

            TextView textView = (TextView) convertView.findViewById(R.id.header_text);
            View divider = convertView.findViewById(R.id.divider_view);
            TextView text = (TextView) convertView.findViewById(android.R.id.text1);


            // Headers show the header text and the divider; normal rows show the item text with
            // its color dot.
            if (isHeader(position)) {
                textView.setText(getTitle(position));
                textView.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);

            } else {
                textView.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                setUpNormalDropdownView(position, text);
            }
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.explore_spinner_item_2, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));

            textView.setTypeface(FontGarmetix.getBobyFont(fragment.getContext()));
            // getDimension gives pixels, and dividing by density turns that back into a dp-sized
            // number for setTextSize, truncated to int. Example: 16dp at density 2 is 32px, which
            // gives 16.
            textView.setTextSize((int) (fragment.getResources().getDimension(R.dimen.text_size_medium)
                    / fragment.getResources().getDisplayMetrics().density));

            textView.setTypeface(FontGarmetix.getBobyFont(fragment.getContext()));
            return convertView;
        }

        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            textView.setTypeface(FontGarmetix.getBobyFont(fragment.getContext()));
            textView.setTextSize((int) (fragment.getResources().getDimension(R.dimen.text_size_medium)
                    / fragment.getResources().getDisplayMetrics().density));

            textView.setTypeface(FontGarmetix.getBobyFont(fragment.getContext()));

            // Any existing right-hand compound drawable must be a ShapeDrawable, since it is cast
            // here; null means the row has no dot yet.
            ShapeDrawable sd = (ShapeDrawable) textView.getCompoundDrawables()[2];
            int color = getColor(position);
            // A color of 0 removes all compound drawables from the row and stops.
            if (color == 0) {
                if (sd != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
                return;
            }

            if (mDotSize == 0) {
                mDotSize = fragment.getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
            }
            // The dot is created once per recycled TextView and only recolored on later binds.
            if (sd == null) {
                sd = new ShapeDrawable(new OvalShape());
                sd.setIntrinsicWidth(mDotSize);
                sd.setIntrinsicHeight(mDotSize);
                sd.getPaint().setStyle(Paint.Style.FILL);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, sd, null);
            }
            // Paints the dot with the item's stored color value.
            sd.getPaint().setColor(color);
        }
    }
    // endregion


}
