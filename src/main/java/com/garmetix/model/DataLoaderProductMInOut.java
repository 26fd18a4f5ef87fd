/*
 * Runs a query on a loader background thread and returns one page of at most 30 promotional
 * product specs for a given MInOut document. Each row carries the quantity already entered on that
 * document's line, if there is one. loadInBackground calls loadData, which builds the SQL from the
 * constructor's filters, runs it through DataBaseManager and stores the Cursor in CursorProduct.
 * isComplete is cleared at the start and set at the end, so isLoading reports true while the query
 * runs. With a task id above zero, the query also joins the task's planned quantities and sorts by
 * them first.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.garmetix.view.VPrefenceSuppurt;

public class DataLoaderProductMInOut extends AsyncTaskLoader<Cursor> {

    private Context ctx;
    /**
     * Shared by loadData and isLoading; it starts false, so isLoading returns true before the
     * first load has run.
     */
    private boolean isComplete = false;
    Cursor CursorProduct = null;
    /**
     * A zero brand or category id turns that filter off; a mTaskId above zero switches loadData to
     * the task-joined query.
     */
    long mBrandID,mCat1ID,mCat2ID,mTaskId,mMinoutId;
    String searchText;
    /**
     * Row offset of the requested page; pages hold 30 rows, so an offset of 60 returns the third
     * page.
     */
    int mOffset;

    public DataLoaderProductMInOut(Context context, long mBrandID, long mCat1ID, long mCat2ID, long taskId,
                                   long MinoutId, int offset, String searchText) {
        super(context);
        ctx = context;
        this.mBrandID = mBrandID;
        this.mCat1ID = mCat1ID;
        this.mCat2ID = mCat2ID;
        this.mTaskId = taskId;
        this.mMinoutId = MinoutId;
        this.mOffset = offset;
        this.searchText = searchText;

    }

    public void loadData() {
        isComplete = false;
        String sql;
        // The task and document conditions sit in the LEFT JOIN ON clauses rather than in WHERE,
        // so products with no task item or document line still appear, with null quantities.
        if (mTaskId > 0) {
            sql = "SELECT distinct  T." + ProductSpecDao.Properties.Id.columnName + " ,  T." + ProductSpecDao.Properties.Name.columnName + " ,  T." + ProductSpecDao.Properties.Price.columnName + " ,  T." + ProductSpecDao.Properties.Code.columnName + " ,  M." + MInOutLineDao.Properties.Quantity.columnName + " ,  G." +
                    TaskProductSpecItemDao.Properties.Qty.columnName + " ,  G." + TaskProductSpecItemDao.Properties.Task_id.columnName +
                    " FROM PRODUCT_SPEC T left join TASK_PRODUCT_SPEC_ITEM G on( T." + ProductSpecDao.Properties.Id.columnName + " = G." + TaskProductSpecItemDao.Properties.Product_spec_id.columnName +
                    " AND  G." + TaskProductSpecItemDao.Properties.Task_id.columnName + " = " + mTaskId + " )  left join MIN_OUT_LINE M on ( " +
                    "T." + ProductSpecDao.Properties.Id.columnName + " = M." + MInOutLineDao.Properties.ProductSpecID.columnName;
            sql += " AND M." + MInOutLineDao.Properties.MInOutID.columnName + " = " + mMinoutId;
            sql += " )  WHERE T." + ProductSpecDao.Properties.Promotional.columnName + " = 1 ";
        } else {
            sql = "SELECT distinct  T." + ProductSpecDao.Properties.Id.columnName + " ,  T." + ProductSpecDao.Properties.Name.columnName + " ,  T." + ProductSpecDao.Properties.Price.columnName + " ,  T." + ProductSpecDao.Properties.Code.columnName + " ,  M." + MInOutLineDao.Properties.Quantity.columnName +
                    " FROM PRODUCT_SPEC T left join MIN_OUT_LINE M on ( " +
                    "T." + ProductSpecDao.Properties.Id.columnName + " = M." + MInOutLineDao.Properties.ProductSpecID.columnName;
            sql += " AND M." + MInOutLineDao.Properties.MInOutID.columnName + " = " + mMinoutId;
            sql += " )  WHERE T." + ProductSpecDao.Properties.Promotional.columnName + " = 1 ";
        }
        // Each non-zero filter adds one AND condition; for example, brand 5 with cat1 0 and cat2 0
        // adds only the brand condition.
        if (mBrandID != 0)
            sql = sql.concat(" AND " + ProductSpecDao.Properties.Brand_id.columnName + " = " + mBrandID);
        if (mCat1ID != 0)
            sql = sql.concat(" AND " + ProductSpecDao.Properties.Cat1_id.columnName + " = " + mCat1ID);
        if (mCat2ID != 0)
            sql = sql.concat(" AND " + ProductSpecDao.Properties.Cat2_id.columnName + " = " + mCat2ID);
        // Every space-separated word must occur in the name: "red shirt" gives name LIKE '%red%'
        // AND name LIKE '%shirt%'. A double space yields an empty word whose pattern '%%' matches
        // any non-null name.
        if (searchText != null && !searchText.equals("") ) {
            String[] arrStringParts = searchText.split(" ");
            sql  += " AND ";
            for (int i = 0; i < arrStringParts.length; i++) {
                // quotes are doubled so the search term stays inside the SQL literal
                sql += " T." +ProductSpecDao.Properties.Name.columnName +" LIKE '%" + arrStringParts[i].replace("'", "''") + "%' ";
                // The separator is skipped after the last word, so the clause never ends in a
                // dangling AND.
                if (i != arrStringParts.length - 1)
                     sql += " AND ";
            }
        }
         // Rows that already hold quantities come first, because SQLite sorts nulls last in
         // descending order; the name or code preference then breaks ties.
         if (mTaskId > 0)
        sql += " ORDER BY G."+ TaskProductSpecItemDao.Properties.Qty.columnName +  " DESC" + " , M." + MInOutLineDao.Properties.Quantity.columnName + " DESC" + " , ";
         else
             sql += " ORDER BY M." + MInOutLineDao.Properties.Quantity.columnName + " DESC" + " , ";
        // The code order sorts by length before text, so code 9 comes before code 10.
        if (VPrefenceSuppurt.isORderbyName)
            sql += ProductSpecDao.Properties.Name.columnName + " COLLATE NOCASE" + " ASC " + " ";
        else
            sql += "length(T." + ProductSpecDao.Properties.Code.columnName + ")" + " ASC " + " , T." + ProductSpecDao.Properties.Code.columnName + " ASC ";
        // Pages hold 30 rows, so the next page starts at mOffset plus 30.
        sql += " LIMIT 30 OFFSET " + mOffset;
        try {
            // If the select throws, CursorProduct keeps its previous value, and isComplete is
            // still set below.
            CursorProduct = DataBaseManager.instance(ctx).select(sql);
        }
        catch (Exception e){}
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

    /**
     * Runs on the loader's worker thread; the returned cursor is the same object that
     * GetCursorProduct exposes.
     */
    @Override
    public Cursor loadInBackground() {
        loadData();
        return CursorProduct;
    }

    public boolean isLoading() {
        return !isComplete;
    }

}
