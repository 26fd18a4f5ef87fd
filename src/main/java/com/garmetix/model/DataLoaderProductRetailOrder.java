/*
 * Lists the individual products recorded against retail orders, with expiry date and serial
 * number, joined to their spec's name. loadInBackground runs loadData, which queries through
 * DataBaseManager and keeps the Cursor until reset closes and clears it.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderProductRetailOrder extends AsyncTaskLoader<Cursor> {

    private Context ctx;
    private boolean isComplete = false;
    Cursor CursorProduct = null;
    long mOrderID;

    public DataLoaderProductRetailOrder(Context context, long OrderID) {
        super(context);
        ctx = context;
        this.mOrderID = OrderID;

    }

    public void loadData() {
        isComplete = false;
        String sql;
        // Both joins are inner, so only products linked to an existing spec and to an existing
        // retail order appear.
        sql = "SELECT distinct G." + ProductSpecDao.Properties.Id.columnName + " , P.'" + ProductSpecDao.Properties.Name.columnName + "' , G." +
                ProductDao.Properties.ExpireDate.columnName + " , G." + ProductDao.Properties.SerialNumber.columnName +

                " FROM PRODUCT_SPEC P INNER JOIN PRODUCT G ON ( P." + ProductSpecDao.Properties.Id.columnName + " = G." + ProductDao.Properties.Spec_id.columnName +
                " ) INNER JOIN RETAIL_ORDER R on( G." + ProductDao.Properties.Retail_order_id.columnName + " = R." + RetailOrderDao.Properties.Id.columnName + " ) ";
        // An order id of zero or less drops the WHERE clause, so products of all retail orders are
        // returned.
        if (mOrderID > 0)
            sql += " WHERE R." + RetailOrderDao.Properties.Id.columnName + " = " + mOrderID;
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
        // Nulling the field after closing stops GetCursorProduct from returning a closed cursor.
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
