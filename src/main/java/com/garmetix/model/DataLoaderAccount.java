/*
 * Loads a cursor over five account columns (id, name, description, billing and shipping street)
 * from the ACCOUNT table on a background thread, as one shared loader. get creates the instance
 * once and returns it after that, and resetInstance drops it so the next get builds a new one.
 * loadInBackground runs loadData, which keeps the cursor in a field that getCursor returns; reset
 * closes and clears it.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderAccount extends AsyncTaskLoader< Cursor > {

    private boolean isComplete = false;

    Cursor CursorAccount = null ;

    private static DataLoaderAccount mInstance;

    private Context ctx ;

    private DataLoaderAccount(Context context) {
        // The application context is kept rather than the caller's, so the shared instance does
        // not hold on to an activity.
        super( context.getApplicationContext() );
        ctx = context.getApplicationContext();
        mInstance = this ;
    }

    public Cursor getCursor(){
        return CursorAccount ;
    }


    public void loadData(){
        // isComplete stays false while the query runs, so isLoading reports true until select
        // returns.
        isComplete = false;


        String Query = "SELECT "+ AccountDao.Properties.Id.columnName+" , "+ AccountDao.Properties.Name.columnName+
                " , "+ AccountDao.Properties.Description.columnName+
                " , "+AccountDao.Properties.BillingAddressStreet.columnName+
                " , "+ AccountDao.Properties.ShippingAddressStreet.columnName+
                " FROM ACCOUNT" ;

        CursorAccount = DataBaseManager.instance(ctx).select(Query);
        isComplete = true;

    }


    /**
     * synchronized so two threads calling get at once cannot each create an instance.
     */
    public static synchronized DataLoaderAccount get ( Context context ) {

        if ( mInstance == null ) {
            mInstance = new DataLoaderAccount( context ) ;
        }

        return mInstance;
    }

    public void setLoadComplete ( boolean isComplete ) {
        this.isComplete = true ;
    }


    @Override
    public void reset ( ) {
        // Reset clears the loader state and releases the current cursor.
        super.reset() ;
        if ( CursorAccount != null && !CursorAccount.isClosed() ) {
            CursorAccount.close() ;
        }
        CursorAccount = null ;
    }

    @Override
    public Cursor loadInBackground ( ) {
        loadData();

        return CursorAccount ;
    }

    public boolean isLoading ( ) {
        return !isComplete ;
    }

    /**
     * Sets the {@link #mInstance} to null so that it can be re-instantiated if needed
     */
    public void resetInstance() {
        mInstance = null;
    }

}
