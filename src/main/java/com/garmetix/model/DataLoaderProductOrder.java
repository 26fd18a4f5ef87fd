/*
 * Lists every salable product spec that matches the brand and category filters, paired with the
 * quantity already ordered for it in one WEBSYS order. loadInBackground delegates to loadData,
 * which builds the SQL, runs it through DataBaseManager and stores the Cursor. isComplete is false
 * during the query, so isLoading reports progress. reset closes that cursor and clears the field.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.garmetix.view.VPrefenceSuppurt;

public class DataLoaderProductOrder extends AsyncTaskLoader<Cursor> {

    private Context ctx;
    private boolean isComplete = false;
    Cursor CursorProduct = null;
    /**
     * A zero brand or category id turns off the matching filter.
     */
    long mBrandID,mCat1ID,mCat2ID,mOrderID;

    public DataLoaderProductOrder(Context context, long mBrandID, long mCat1ID, long mCat2ID, long OrderID) {
        super(context);
        ctx = context;
        this.mBrandID = mBrandID;
        this.mCat1ID = mCat1ID;
        this.mCat2ID = mCat2ID;
        this.mOrderID = OrderID;

    }

    public void loadData() {
        isComplete = false;
        String sql;
        // The price condition is in the ON clause, so order items priced zero or below are not
        // joined. Their product still appears, with a null quantity, while items with a null price
        // do join.
        sql = "SELECT distinct P." + ProductSpecDao.Properties.Id.columnName + " , P." + ProductSpecDao.Properties.Name.columnName + " , P." + ProductSpecDao.Properties.Price.columnName + " , P." +
                ProductSpecDao.Properties.Code.columnName + " , " + WebsysOrderItemDao.Properties.Qty.columnName +

                " FROM PRODUCT_SPEC P LEFT JOIN WEBSYS_ORDER_ITEM G ON ( P." + ProductSpecDao.Properties.Id.columnName + " = G." + WebsysOrderItemDao.Properties.Product_spec_id.columnName + " AND G." +
                WebsysOrderItemDao.Properties.Order_id.columnName + " = " + mOrderID +
                " AND (G." + WebsysOrderItemDao.Properties.Price.columnName + " > 0 OR G." + WebsysOrderItemDao.Properties.Price.columnName + " IS NULL )) " +
                " WHERE P." + ProductSpecDao.Properties.Salable.columnName + " = 1";
        if (mBrandID != 0)
            sql = sql.concat(" AND " + ProductSpecDao.Properties.Brand_id.columnName + " = " + mBrandID);
        if (mCat1ID != 0)
            sql = sql.concat(" AND " + ProductSpecDao.Properties.Cat1_id.columnName + " = " + mCat1ID);
        if (mCat2ID != 0)
            sql = sql.concat(" AND " + ProductSpecDao.Properties.Cat2_id.columnName + " = " + mCat2ID);
        // Ordering here ignores ordered quantities and follows only the name or code preference.
        sql += " ORDER BY ";
        if (VPrefenceSuppurt.isORderbyName)
            sql += ProductSpecDao.Properties.Name.columnName + " COLLATE NOCASE" + " ASC " + " ";
        else
            sql += "length(" + ProductSpecDao.Properties.Code.columnName + ")" + " ASC " + " , " + ProductSpecDao.Properties.Code.columnName + " ASC ";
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
        // Clearing the field stops GetCursorProduct from handing out a closed cursor after a
        // reset.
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
