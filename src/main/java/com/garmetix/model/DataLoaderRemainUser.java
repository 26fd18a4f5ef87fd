/*
 * Loads, on a background thread, the distinct products (id, name, code) found on any swap-in or
 * swap-out movement line, newest movement first, optionally narrowed to one product id.
 * loadInBackground runs loadData, which builds the SQL, runs it through DataBaseManager and keeps
 * the returned cursor in a field. isComplete is cleared before the query and set after it, so
 * isLoading reports a query in flight. reset closes and drops that cursor.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderRemainUser extends AsyncTaskLoader<Cursor> {

    private boolean isComplete =false;
    Cursor CursorProduct = null  ;
    private Context ctx;
    long  mFrom  ;
    long  mTo  ;
    String  mSearchText  ;
    long  mProduct_id  ;


    public DataLoaderRemainUser(Context context  , String mSearchText  , long mFrom , long mTo , long mProduct_id) {
        super(context);
        this.ctx = context;

        this.mFrom = mFrom ;

        this.mTo = mTo;

        this.mSearchText = mSearchText;
        this.mProduct_id = mProduct_id;

    }


    public void loadData() {
        // isLoading reads true from here until the cursor is stored; it is also true before the
        // first load, since the flag starts false.
        isComplete = false  ;
        String query =" SELECT distinct  T."+ ProductSpecDao.Properties.Id.columnName +" , " ;
        query += " T."+ ProductSpecDao.Properties.Name.columnName  + " as product_name , " ;
        query += " T."+ ProductSpecDao.Properties.Code.columnName ;

            query+= " FROM PRODUCT_SPEC T " ;

                query+= " INNER JOIN MIN_OUT_LINE L on" ;
                query+=" ( T."+ ProductSpecDao.Properties.Id.columnName +" = L."+ MInOutLineDao.Properties.ProductSpecID.columnName +" )" ;


                query+= " INNER JOIN MIN_OUT M on" ;
                query+=" ( L."+ MInOutLineDao.Properties.MInOutID.columnName +" = M."+ MInOutDao.Properties.Id.columnName +" )" ;


            query+=" WHERE ";
            // The parentheses keep this OR apart from the product filter that may be added after
            // it.
            query+=" ( M."+ MInOutDao.Properties.Sub_type.columnName +" = 'm_in_swap'" ;
            query+=" or ";
            query+=" M."+ MInOutDao.Properties.Sub_type.columnName +" = 'm_out_swap'" ;
            query+=" ) ";




            // Zero or negative means all products; an id of 42 adds "AND T.<id> = 42".
            if(mProduct_id >0)
            query+=" AND "+" T."+ ProductSpecDao.Properties.Id.columnName +" = "+mProduct_id ;

        query += " ORDER BY M."+ MInOutDao.Properties.CreatedAt.columnName +" Desc " ;
        CursorProduct = DataBaseManager.instance(ctx).select(query);


        isComplete = true  ;
    }


    public void setLoadComplete(boolean isComplete) {

        // Marks the load complete whatever value is passed.
        this.isComplete = true  ;

    }

    /**
     * Clears the loader state and closes the last cursor.
     */
    @Override
    public void reset() {

        super.reset()  ;
        if (CursorProduct != null && !CursorProduct.isClosed())
            CursorProduct.close();
        // Clearing the field makes GetCursorProduct return null after a reset instead of a closed
        // cursor.
        CursorProduct = null ;
    }


    public Cursor GetCursorProduct(){

        return  CursorProduct ;
    }

    @Override
    public Cursor loadInBackground() {
        loadData()  ;
        return CursorProduct;
    }


    public boolean isLoading()
    {

        return !isComplete  ;
    }
}
