/*
 * Lists sid and display-name pairs from the table named by mTableName. loadInBackground runs
 * loadData, which picks one of three query shapes by table name, runs it through DataBaseManager
 * and stores the Cursor in CursorProduct. isComplete is false while the query runs, so isLoading
 * reports true.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderProductVisitReport extends AsyncTaskLoader<Cursor> {

    private Context ctx;
    private boolean isComplete = false;
    Cursor CursorProduct = null;
    long mBrandID,mCat1ID,mCat2ID;
    String mTableName;

    public DataLoaderProductVisitReport(Context context, long mBrandID, long mCat1ID, long mCat2ID,String mTableName) {
        super(context);
        ctx = context;
        this.mBrandID = mBrandID;
        this.mCat1ID = mCat1ID;
        this.mCat2ID = mCat2ID;
        this.mTableName = mTableName;

    }

    public void loadData() {
        isComplete = false;
        String sql;
        // For CONTACT, the name is built from first and last name, and ifnull turns a missing part
        // into an empty string so the whole result is not null. A first name with no last name
        // gives the first name plus a trailing space. It is aliased to the product name column,
        // and this branch has no filters or ordering.
        if (mTableName.equals("CONTACT"))
        {
            sql = "SELECT distinct " + ProductSpecDao.Properties.SID.columnName + " ,  ifnull ( " + ContactDao.Properties.FirstName.columnName +" , '') || ' ' ||  ifnull ( " + ContactDao.Properties.LastName.columnName + " , '') as "  + ProductSpecDao.Properties.Name.columnName  +
                    " FROM " + mTableName;

        }
        else
        {
            sql = "SELECT distinct " + ProductSpecDao.Properties.SID.columnName + " , " + ProductSpecDao.Properties.Name.columnName +
                    " FROM " + mTableName;
            // The salable condition and the brand and category filters apply only to PRODUCT_SPEC;
            // any other table is listed in full.
            if (mTableName.equals("PRODUCT_SPEC")) {
                sql += " WHERE " + ProductSpecDao.Properties.Salable.columnName + " = 1 ";
                if (mBrandID != 0)
                    sql = sql.concat(" AND " + ProductSpecDao.Properties.Brand_id.columnName + " = " + mBrandID);
                if (mCat1ID != 0)
                    sql = sql.concat(" AND " + ProductSpecDao.Properties.Cat1_id.columnName + " = " + mCat1ID);
                if (mCat2ID != 0)
                    sql = sql.concat(" AND " + ProductSpecDao.Properties.Cat2_id.columnName + " = " + mCat2ID);
            }
            // Case-insensitive name order applies to every table except CONTACT.
            sql += " ORDER BY " + ProductSpecDao.Properties.Name.columnName + " COLLATE NOCASE" + " ASC ";
        }
        CursorProduct = DataBaseManager.instance(ctx).select(sql);
        isComplete = true;
    }

    public void setLoadComplete(boolean loadComplete) {
        isComplete = true;
    }

    @Override
    public void reset() {
        super.reset();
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
