/*
 * Lists warehouse movement lines with product name, customer name, movement sub type, creation
 * time and quantity, newest first. The constructor fixes the filters: a sub type (both swap kinds
 * when it is empty), an optional creation-time range, a product id and a word search over customer
 * and product names. loadInBackground calls loadData, which builds the SQL, runs it through
 * DataBaseManager and stores the cursor, with isComplete set around the query for isLoading. reset
 * closes and clears the cursor.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderTransferWarehouse extends AsyncTaskLoader<Cursor> {

    private boolean isComplete =false;
    Cursor CursorProduct = null  ;
    private Context ctx;
    long  mFrom  ;
    long  mTo  ;
    String  mSearchText  ;
    String mSub_type ;
    long  mProduct_id ;


    public DataLoaderTransferWarehouse(Context context  , String mSearchText  , long mFrom , long mTo , String mSub_type , long mProduct_id) {
        super(context);
        this.ctx = context;

        this.mFrom = mFrom ;

        this.mTo = mTo;

        this.mSearchText = mSearchText;
        this.mSub_type = mSub_type;
        this.mProduct_id = mProduct_id;

    }


    public void loadData() {
        isComplete = false  ;
        String query =" SELECT distinct  L."+ MInOutLineDao.Properties.Id.columnName +" , " ;
        query += " T."+ ProductSpecDao.Properties.Name.columnName  + " as product_name , " ;
        query += " C."+ CustomerDao.Properties.Name.columnName  + " as customer_name , " ;
        query += " M."+ MInOutDao.Properties.Sub_type.columnName  + " as sub_type , " ;

        query += " M."+ MInOutDao.Properties.CreatedAt.columnName +" , " ;

        // ifnull keeps contact_info non-null when the header has no customer, so a search on the
        // product name still matches those lines.
        query+= " ifnull (" ;

        query += " C."+ CustomerDao.Properties.Name.columnName +
                " , ''" +
                ") || ' ' || " +

                " ifnull (" +
                " T."+ ProductSpecDao.Properties.Name.columnName + " , '') " +
                "as contact_info , " ;


        query += " L."+ MInOutLineDao.Properties.Quantity.columnName  ;
        query+= " FROM MIN_OUT_LINE L " ;


        query+= " INNER JOIN PRODUCT_SPEC T on" ;
        query+=" ( T."+ ProductSpecDao.Properties.Id.columnName +" = L."+ MInOutLineDao.Properties.ProductSpecID.columnName +" )"
        + " ";

        query+= " INNER JOIN MIN_OUT M on" ;
        query+=" ( L."+ MInOutLineDao.Properties.MInOutID.columnName +" = M."+ MInOutDao.Properties.Id.columnName +" )" ;


            // The customer comes from the movement header; the left join keeps lines whose header
            // has no matching customer.
            query+= " LEFT JOIN CUSTOMER C on" ;
            query+=" ( C."+ CustomerDao.Properties.Id.columnName +" = M."+ MInOutDao.Properties.Customer_id.columnName +" )" ;

        query+=" WHERE ";

        // A given sub type replaces the default pair, and its quotes are doubled so it stays one
        // SQL literal; passing "m_in_swap" keeps only swap-in lines.
        if(mSub_type!= null &&!mSub_type.equals("")){

            query+=" ( M."+ MInOutDao.Properties.Sub_type.columnName +" = '" +mSub_type.replace("'", "''")+"'" ;
            query+=" )" ;

        }else
        {


            query+=" ( M."+ MInOutDao.Properties.Sub_type.columnName +" = 'm_in_swap'" ;
            query+=" or ";
            query+=" M."+ MInOutDao.Properties.Sub_type.columnName +" = 'm_out_swap'" ;
            query+=" ) ";

        }




        // Both bounds must be non-zero to filter; BETWEEN includes both ends, and the bounds are
        // used as given.
        if(mFrom != 0 && mTo != 0)
            query+= " AND M." + MInOutDao.Properties.CreatedAt.columnName +" "+" BETWEEN " + mFrom + " AND " + mTo ;


        // Zero or negative means every product.
        if(mProduct_id >0)
            query+=" AND L."+ MInOutLineDao.Properties.ProductSpecID.columnName +" = "+mProduct_id ;


        // Each word of the search must be found in the combined name; text made only of spaces
        // counts as no search.
        if (mSearchText != null && !mSearchText.replace(" ", "").equals("")) {
            query += " AND " ;

            // split keeps inner empty pieces, so "red  shoe" gives "red", "" and "shoe", and the
            // empty piece matches every line.
            String[] searchValues = mSearchText.split(" ");

            for (int i = 0; i < searchValues.length; i++) {

                // quotes are doubled so the text stays inside the SQL literal
                query += "contact_info LIKE " + "'%" + searchValues[i].replace("'", "''") + "%'" + " ";

                if (i != searchValues.length - 1)

                    query += " AND ";
            }
        }

        query += " ORDER BY M."+ MInOutDao.Properties.CreatedAt.columnName +" Desc " ;
        CursorProduct = DataBaseManager.instance(ctx).select(query);


        isComplete = true  ;
    }


    public void setLoadComplete(boolean isComplete) {

        // Marks the load complete whatever value is passed.
        this.isComplete = true  ;

    }

    @Override
    public void reset() {

        super.reset()  ;
        if (CursorProduct != null && !CursorProduct.isClosed())
            CursorProduct.close();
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
