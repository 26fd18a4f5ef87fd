/*
 * Loads salable product specs for one swap document, each row carrying the quantity from that
 * document's MIN_OUT_LINE if one exists. loadInBackground runs loadData on the loader thread.
 * loadData builds the SQL from the brand and category filters plus the document id, type, sub type
 * and visit id, queries DataBaseManager and keeps the Cursor in CursorProduct, with isComplete
 * bracketing the query for isLoading. reset closes that cursor, so a cursor taken from
 * GetCursorProduct must not be read after a reset.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.garmetix.view.VPrefenceSuppurt;

public class DataLoaderProductMInOutSwap extends AsyncTaskLoader<Cursor> {

    private Context ctx;
    private boolean isComplete = false;
    Cursor CursorProduct = null;
    long mBrandID,mCat1ID,mCat2ID,mMinoutId,mVisit_id;
    /**
     * Type and sub type are matched as quoted SQL text against the MIN_OUT columns.
     */
    String mSub_type,mType;

    public DataLoaderProductMInOutSwap(Context context, long mBrandID, long mCat1ID, long mCat2ID, long MinoutId, String type, String sub_type, long mvisit_id) {
        super(context);
        ctx = context;
        this.mBrandID = mBrandID;
        this.mCat1ID = mCat1ID;
        this.mCat2ID = mCat2ID;
        this.mMinoutId = MinoutId;
        this.mSub_type = sub_type;
        this.mType = type;
        this.mVisit_id = mvisit_id;

    }

    public void loadData() {
        isComplete = false;
        String sql;
         sql = "SELECT distinct  T." + ProductSpecDao.Properties.Id.columnName + " ,  T." + ProductSpecDao.Properties.Name.columnName + " ,  T." + ProductSpecDao.Properties.Price.columnName + " ,  T." + ProductSpecDao.Properties.Code.columnName + " ,  L." + MInOutLineDao.Properties.Quantity.columnName +
                 " FROM PRODUCT_SPEC T LEFT JOIN MIN_OUT_LINE L on ( " +
                 "T." + ProductSpecDao.Properties.Id.columnName + " = L." + MInOutLineDao.Properties.ProductSpecID.columnName;
         // Limiting the line join to mMinoutId keeps only this document's quantities; products
         // with no line on it still appear, with a null quantity.
         sql += " AND L." + MInOutLineDao.Properties.MInOutID.columnName + " = " + mMinoutId;
         sql += " ) ";
        // M is attached only when id, type, sub type and visit all match; it adds no selected
        // column and no WHERE condition, so it never removes product rows.
        sql += " LEFT JOIN MIN_OUT M on (  L." + MInOutLineDao.Properties.MInOutID.columnName + " =  M." + MInOutDao.Properties.Id.columnName + " AND M." + MInOutDao.Properties.Type.columnName + " = '" + mType + "' AND M." + MInOutDao.Properties.Sub_type.columnName +
                " = '" + mSub_type + "' AND M." + MInOutDao.Properties.Visit_id.columnName + " = " + mVisit_id + " ) ";
         sql += " WHERE T." + ProductSpecDao.Properties.Salable.columnName + " = 1 ";
        if (mBrandID != 0)
            sql = sql.concat(" AND T." + ProductSpecDao.Properties.Brand_id.columnName + " = " + mBrandID);
        if (mCat1ID != 0)
            sql = sql.concat(" AND T." + ProductSpecDao.Properties.Cat1_id.columnName + " = " + mCat1ID);
        if (mCat2ID != 0)
            sql = sql.concat(" AND T." + ProductSpecDao.Properties.Cat2_id.columnName + " = " + mCat2ID);
         // Products already on the document sort first, since SQLite places nulls last in
         // descending order. No LIMIT is applied, so every matching product is returned.
         sql += " ORDER BY L." + MInOutLineDao.Properties.Quantity.columnName + " DESC" + " , ";
        // The shared preference picks either case-insensitive name order or code order by length
        // then text, so code 9 sorts before code 10.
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
        // The isClosed check means a second reset leaves an already closed cursor alone.
        if (CursorProduct != null && !CursorProduct.isClosed())
            CursorProduct.close();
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
