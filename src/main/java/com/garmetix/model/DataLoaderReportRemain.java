/*
 * Lists non-zero swap stock rows with their product and, when there is one, their customer, newest
 * first. The rows can be filtered by a creation-time range, a product id and a word search over
 * customer and product names. loadInBackground runs loadData, which builds the SQL, runs it
 * through DataBaseManager and keeps the cursor; isComplete is set around the query for isLoading.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderReportRemain extends AsyncTaskLoader<Cursor> {

    private boolean isComplete =false;
    Cursor CursorProduct = null  ;
    private Context ctx;
    long  mFrom  ;
    long  mTo  ;
    String  mSearchText  ;
    long  mProduct_id ;


    public DataLoaderReportRemain(Context context  , String mSearchText  , long mFrom , long mTo , long mProduct_id) {
        super(context);
        this.ctx = context;

        this.mFrom = mFrom ;

        this.mTo = mTo;

        this.mSearchText = mSearchText;
        this.mProduct_id = mProduct_id;

    }


    public void loadData() {
        isComplete = false  ;
        String query =" SELECT distinct  L."+ SwapStockDao.Properties.Id.columnName +" , " ;
        query += " T."+ ProductSpecDao.Properties.Name.columnName  + " as product_name , " ;
        query += " C."+ CustomerDao.Properties.Name.columnName  + " as customer_name , " ;
        query += " T."+ ProductSpecDao.Properties.Id.columnName  + " as product_id , " ;
        query += " C."+ CustomerDao.Properties.Id.columnName  + " as customer_id , " ;

        query += " L."+ SwapStockDao.Properties.CreatedAt.columnName +" , " ;

        // contact_info is the customer name and the product name joined by a space; ifnull keeps
        // it non-null when no customer is found, so a search on the product name still matches.
        query+= " ifnull (" ;

        query += " C."+ CustomerDao.Properties.Name.columnName +
                " , ''" +
                ") || ' ' || " +

                " ifnull (" +
                " T."+ ProductSpecDao.Properties.Name.columnName + " , '') " +
                "as contact_info , " ;


        query += " L."+ SwapStockDao.Properties.Qty.columnName  ;
        query+= " FROM SWAP_STOCK L " ;


        query+= " INNER JOIN PRODUCT_SPEC T on" ;
        query+=" ( T."+ ProductSpecDao.Properties.Id.columnName +" = L."+ SwapStockDao.Properties.Productspec_id.columnName +" )"
        + " ";

        // Left join: stock rows without a customer are kept, with null customer columns.
        query+= " LEFT JOIN CUSTOMER C on" ;
        query+=" ( C."+ CustomerDao.Properties.Id.columnName +" = L."+ SwapStockDao.Properties.Customer_id.columnName +" )" ;


            query+=" WHERE ";
        query+= " L." + SwapStockDao.Properties.Qty.columnName +" != 0" ;



        // Both bounds must be non-zero; if either is zero, no time filter is applied. BETWEEN
        // includes both ends.
        if(mFrom != 0 && mTo != 0)
            query+= " AND L." + SwapStockDao.Properties.CreatedAt.columnName +" "+" BETWEEN " + mFrom + " AND " + mTo ;


        if(mProduct_id >0)
            query+=" AND"+" L."+ SwapStockDao.Properties.Productspec_id.columnName +" = "+mProduct_id ;


        // Text made only of spaces is treated as no search.
        if (mSearchText != null && !mSearchText.equals("") && mSearchText.split(" ").length > 0) {
            query += " AND " ;

            // split drops trailing empty pieces but keeps inner ones: "red  shoe" gives "red", ""
            // and "shoe", and the empty piece matches every row.
            String[] searchValues = mSearchText.split(" ");

            for (int i = 0; i < searchValues.length; i++) {

                // quotes are doubled so the text stays inside the SQL literal
                query += "contact_info LIKE " + "'%" + searchValues[i].replace("'", "''") + "%'" + " ";

                if (i != searchValues.length - 1)

                    query += " AND ";
            }
        }

        query += " ORDER BY L."+ SwapStockDao.Properties.CreatedAt.columnName +" Desc " ;
        CursorProduct = DataBaseManager.instance(ctx).select(query);


        isComplete = true  ;
    }


    public void setLoadComplete(boolean isComplete) {

        // Marks the load complete whatever value is passed.
        this.isComplete = true  ;

    }

    /**
     * Only the base reset runs; the cursor field keeps its last value.
     */
    @Override
    public void reset() {

        super.reset()  ;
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
