/*
 * Loads the ids of salable products for a gallery screen on a worker thread. loadInBackground
 * calls loadData, which starts from PRODUCT_SPEC rows with Salable = 1 and adds a condition for
 * each nonzero brand or category id and a nonempty name filter. The resulting cursor is stored for
 * GetCursorProduct and reset. loadData clears isComplete at its start and sets it at its end, and
 * isLoading reports the negation.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderProductGallery extends AsyncTaskLoader<Cursor> {
    private Context ctx;
    long mBrandID;
    long mCat1ID;
    long mCat2ID;
    String mFilterText;
    private boolean isComplete = false;
    public DataLoaderProductGallery(Context context , long mBrandID , long mCat1ID , long mCat2ID , String mFilterText){
        super(context);
        ctx = context;
        this.mBrandID = mBrandID;
        this.mCat1ID = mCat1ID;
        this.mCat2ID = mCat2ID;
        this.mFilterText = mFilterText;
    }
    Cursor CursorProduct = null;
    public void loadData(){
        isComplete = false;

        // Only the distinct Id column is selected, so the cursor carries no other product data.
        String query = "SELECT distinct " +  ProductSpecDao.Properties.Id.columnName  +
                " FROM PRODUCT_SPEC WHERE " + ProductSpecDao.Properties.Salable.columnName + " = 1 ";

        // An id of 0 means no filter on that column; brand 5 with both categories 0 adds only
        // Brand_id = 5.
        if (mBrandID != 0)
            query = query.concat(" AND " + ProductSpecDao.Properties.Brand_id.columnName +
                    " = " + mBrandID) ;

        if (mCat1ID != 0)
            query = query.concat(" AND " + ProductSpecDao.Properties.Cat1_id.columnName +
                    " = " + mCat1ID) ;

        if (mCat2ID != 0)
            query = query.concat(" AND " + ProductSpecDao.Properties.Cat2_id.columnName +
                    " = " + mCat2ID) ;

        // quotes are doubled so the filter stays inside the SQL literal
        if (mFilterText != null && !mFilterText.equals(""))
            query = query.concat(" AND " + ProductSpecDao.Properties.Name.columnName +
                    " LIKE '%" + mFilterText.replace("'", "''") + "%'") ;

        CursorProduct = DataBaseManager.instance(ctx).select(query);

        isComplete = true;
    }
    public void setLoadComplete(boolean loadComplete) {
        isComplete = true;
    }

    @Override
    public void reset(){
        super.reset();
        // Closes and clears the stored cursor so GetCursorProduct returns null after reset.
        if (CursorProduct != null && !CursorProduct.isClosed())
            CursorProduct.close();
        CursorProduct = null;
    }


    public Cursor GetCursorProduct(){
        return  CursorProduct;
    }

    @Override
    public Cursor loadInBackground(){
        loadData();
        return  CursorProduct;
    }

    public boolean isLoading() {
        return !isComplete;
    }
}
