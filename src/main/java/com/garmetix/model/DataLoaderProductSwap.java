/*
 * Loads salable product specs for swapping during one visit, each row carrying that visit's
 * SWAP_STOCK record id, as swap_id, and its quantity when one exists. loadInBackground calls
 * loadData, which builds SQL from the brand and category filters, runs it through DataBaseManager
 * and stores the Cursor. isComplete brackets the query for isLoading, and reset closes and clears
 * the cursor.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.garmetix.view.VPrefenceSuppurt;

public class DataLoaderProductSwap extends AsyncTaskLoader<Cursor> {

    private Context ctx;
    private boolean isComplete = false;
    Cursor CursorProduct = null;
    long mBrandID, mCat1ID, mCat2ID, mvisit_id;

    public DataLoaderProductSwap(Context context, long mBrandID, long mCat1ID, long mCat2ID, long visit_id) {
        super(context);
        ctx = context;
        this.mBrandID = mBrandID;
        this.mCat1ID = mCat1ID;
        this.mCat2ID = mCat2ID;
        this.mvisit_id = visit_id;

    }

    public void loadData() {
        isComplete = false;
        String sql;
        // The swap row id is aliased to swap_id so it can be read separately from the product id
        // in the cursor.
        sql = "SELECT distinct  T." + ProductSpecDao.Properties.Id.columnName + " ,  T." + ProductSpecDao.Properties.Name.columnName + " ,  T." + ProductSpecDao.Properties.Price.columnName + " ,  T." +
                ProductSpecDao.Properties.Code.columnName + " ,  M." + SwapStockDao.Properties.Id.columnName + " as swap_id" + " ,  M." + SwapStockDao.Properties.Qty.columnName +
                " FROM PRODUCT_SPEC T   left join SWAP_STOCK M on ( " +
                "T." + ProductSpecDao.Properties.Id.columnName + " = M." + SwapStockDao.Properties.Productspec_id.columnName;
        // The visit condition is kept in the ON clause, so products with no swap stock in this
        // visit still appear, with null swap_id and quantity.
        sql += " AND M." + SwapStockDao.Properties.Visit_id.columnName + " = " + mvisit_id;
        sql += " )  WHERE T." + ProductSpecDao.Properties.Salable.columnName + " = 1 ";
        // A zero id skips its filter, so brand, cat1 and cat2 all zero lists every salable
        // product.
        if (mBrandID != 0)
            sql = sql.concat(" AND " + ProductSpecDao.Properties.Brand_id.columnName + " = " + mBrandID);
        if (mCat1ID != 0)
            sql = sql.concat(" AND " + ProductSpecDao.Properties.Cat1_id.columnName + " = " + mCat1ID);
        if (mCat2ID != 0)
            sql = sql.concat(" AND " + ProductSpecDao.Properties.Cat2_id.columnName + " = " + mCat2ID);
        // Products that have swap quantity for the visit come first, as SQLite sorts nulls last in
        // descending order; name or code order follows, as the preference sets.
        sql += " ORDER BY M." + SwapStockDao.Properties.Qty.columnName + " DESC" + " , ";
        if (VPrefenceSuppurt.isORderbyName)
            sql += ProductSpecDao.Properties.Name.columnName + " COLLATE NOCASE" + " ASC " + " ";
        else
            sql += "length(T." + ProductSpecDao.Properties.Code.columnName + ")" + " ASC " + " , T." + ProductSpecDao.Properties.Code.columnName + " ASC ";
        CursorProduct = DataBaseManager.instance(ctx).select(sql);
        isComplete = true;
    }

    public void setLoadComplete(boolean loadComplete) {
        isComplete = true;
    }

    @Override
    public void reset() {
        super.reset();
        if (CursorProduct != null && !CursorProduct.isClosed())
            CursorProduct.close();
        CursorProduct = null;
    }

    public Cursor GetCursorProduct() {
        return CursorProduct;
    }

    @Override
    public Cursor loadInBackground() {
        loadData();
        return CursorProduct;
    }

    public boolean isLoading() {
        return !isComplete;
    }

}
