/*
 * Loads salable products with their stock in one inventory on a worker thread. loadData left-joins
 * PRODUCT_SPEC to INVENTORY_LINE on both the product id and mInventory_ID, so a product with no
 * line in that inventory still appears with a null Quantity. Brand and category ids of 0 add no
 * filter. Rows are sorted by Quantity descending, then by name or by code depending on
 * VPrefenceSuppurt.isORderbyName. The cursor is kept for GetCursorProduct, and isLoading reflects
 * isComplete.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.garmetix.view.VPrefenceSuppurt;

public class DataLoaderProductInventory extends AsyncTaskLoader<Cursor> {
    private Context ctx;
    long mBrandID;
    long mCat1ID;
    long mCat2ID;
    long mInventory_ID ;
    private boolean isComplete = false;
    public DataLoaderProductInventory(Context context , long mBrandID , long mCat1ID , long mCat2ID , long inventory_id){
        super(context);
        ctx = context;
        this.mBrandID = mBrandID;
        this.mCat1ID = mCat1ID;
        this.mCat2ID = mCat2ID;
        this.mInventory_ID = inventory_id ;
    }
    Cursor CursorProduct = null;
    public void loadData(){
        isComplete = false;

        String query = "SELECT distinct  T." + ProductSpecDao.Properties.Id.columnName + " ," +
                "  T." + ProductSpecDao.Properties.Name.columnName  + " ," +
                "  T." + ProductSpecDao.Properties.Price.columnName + " ," +
                "  T." + ProductSpecDao.Properties.Code.columnName  + " ," +
                "  M." + InventoryLineDao.Properties.Quantity.columnName +
                " FROM PRODUCT_SPEC T " +
                "left join INVENTORY_LINE M on ( T." + ProductSpecDao.Properties.Id.columnName + " = M." + InventoryLineDao.Properties.ProductSpecID.columnName ;

                // The inventory condition sits inside the ON clause rather than WHERE, which keeps
                // products absent from that inventory instead of dropping them.
                query += " AND M." + InventoryLineDao.Properties.InventoryID.columnName + " = " + mInventory_ID ;

                query += " )  WHERE T." + ProductSpecDao.Properties.Salable.columnName + " = 1 ";

        if (mBrandID != 0)
            query = query.concat(" AND " + ProductSpecDao.Properties.Brand_id.columnName +
                    " = " + mBrandID) ;

        if (mCat1ID != 0)
            query = query.concat(" AND " + ProductSpecDao.Properties.Cat1_id.columnName +
                    " = " + mCat1ID) ;

        if (mCat2ID != 0)
            query = query.concat(" AND " + ProductSpecDao.Properties.Cat2_id.columnName +
                    " = " + mCat2ID) ;

        // SQLite sorts NULL below every value, so with DESC the products without an inventory line
        // come after all stocked ones.
        query = query.concat(" ORDER BY M." + InventoryLineDao.Properties.Quantity.columnName + " DESC , ") ;

        if (VPrefenceSuppurt.isORderbyName){
            query = query
                    .concat(ProductSpecDao.Properties.Name.columnName + " COLLATE NOCASE ASC  ") ;
        }

        else {
            // Sorting by code length before code text puts all-digit codes in numeric order: 9,
            // 10, 100 rather than 10, 100, 9.
            query = query
                    .concat("length(T." + ProductSpecDao.Properties.Code.columnName + ") ASC , ")
                    .concat("T." + ProductSpecDao.Properties.Code.columnName + " ASC ") ;
        }

        CursorProduct = DataBaseManager.instance(ctx).select(query);
        isComplete = true;
    }
    public void setLoadComplete(boolean loadComplete) {
        isComplete = true;
    }

    @Override
    public void reset(){
        super.reset();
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
