/*
 * Lists product specs that appear on MInOut document lines other than swap ones, optionally
 * narrowed by name words and by a single product id, with the newest documents first.
 * loadInBackground calls loadData, which builds the SQL, runs it through DataBaseManager and
 * stores the Cursor. reset closes that cursor and clears it.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderRemainSample extends AsyncTaskLoader<Cursor> {


    private Context ctx;
    private boolean isComplete = false;
    Cursor CursorProduct = null;
    long mFrom,mTo,mProduct_id;
    String mSearchText;

    public DataLoaderRemainSample(Context context,String SearchText,long From,long To,long ProductId) {
        super(context);
        ctx = context;
        this.mFrom=From;
        this.mTo=To;
        this.mSearchText = SearchText;
        this.mProduct_id = ProductId;
    }

    public void loadData() {
        isComplete = false;
        String sql;
        // The inner joins keep only products with at least one line on an existing document; the
        // name is aliased to product_name for the search conditions and for the cursor.
        sql = "SELECT distinct  T." + ProductSpecDao.Properties.Id.columnName + " ,  T." +ProductSpecDao.Properties.Name.columnName + " as product_name" + " ,  T." + ProductSpecDao.Properties.Code.columnName +
                " FROM PRODUCT_SPEC T INNER JOIN MIN_OUT_LINE L on  ( T." + ProductSpecDao.Properties.Id.columnName + " = L." + MInOutLineDao.Properties.ProductSpecID.columnName + " )  INNER JOIN MIN_OUT M on  ( "
                + "L." + MInOutLineDao.Properties.MInOutID.columnName + " = M." +MInOutDao.Properties.Id.columnName + " ) " ;
        // Both swap sub types are excluded. A document whose sub type is null also fails these
        // comparisons, so it is left out as well.
        sql += " WHERE  ( M." + MInOutDao.Properties.Sub_type.columnName + " != 'm_in_swap' and M." + MInOutDao.Properties.Sub_type.columnName + " != 'm_out_swap' ) ";

        // Each space-separated word adds its own AND, so every word must occur in the name; for
        // example, "red shirt" needs both red and shirt.
        if (mSearchText != null && !mSearchText.equals("") ) {
            String[] arrStringParts = mSearchText.split(" ");
            for (int i = 0; i < arrStringParts.length; i++) {
                // quotes are doubled so the search term stays inside the SQL literal
                sql += " AND product_name LIKE '%" + arrStringParts[i].replace("'", "''") + "%' ";
            }
        }
        // A product id of zero or less keeps all products.
        if ( mProduct_id > 0)
            sql += " AND T." + ProductSpecDao.Properties.Id.columnName + " = " + mProduct_id;
        // Sorting by the document's creation time, descending, lists products from the latest
        // documents first.
        sql+= " ORDER BY M." + MInOutDao.Properties.CreatedAt.columnName + " Desc ";
         CursorProduct = DataBaseManager.instance(ctx).select(sql);
        isComplete = true;
    }

    public void setLoadComplete(boolean loadComplete) {
        isComplete = true;
    }

    @Override
    public void reset() {
        super.reset();
        if (CursorProduct != null && !CursorProduct.isClosed()) {
            CursorProduct.close();
        }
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
