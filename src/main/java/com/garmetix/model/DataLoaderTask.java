/*
 * Loads in the background the open tasks that have no due date (due date equal to zero), selecting
 * id, subject, description, related activity class and contact id. Only one instance is held: get
 * builds it on the first call with that call's context and returns the same object afterwards,
 * until resetInstance clears the static field. reset closes and drops the cursor.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderTask extends AsyncTaskLoader<Cursor> {
    private boolean isComplete =false;
    private Context ctx;
    Cursor CursorTask = null  ;

    private static DataLoaderTask mInstance  ;


    public Cursor getCursor() {
        return CursorTask;
    }

    private DataLoaderTask(Context context ) {
        super(context);
        this.ctx = context;

        mInstance = this ;

    }

    public void loadData() {
        isComplete = false ;

        String query = " SELECT " + TaskDao.Properties.Id.columnName ;
        query += " , " + TaskDao.Properties.Subject.columnName ;

        query += " , " + TaskDao.Properties.Description.columnName ;

        query += " , " + TaskDao.Properties.Related_activity_class.columnName ;

        query += " , " + TaskDao.Properties.Contact_id.columnName ;


        query += " FROM TASK WHERE ";
        // SQLite LIKE ignores ASCII case, so a status of "Closed" is excluded as well as "closed".
        query += TaskDao.Properties.Status.columnName+ " NOT LIKE 'closed' AND ";
        query += TaskDao.Properties.DueDate.columnName+ " = 0";
        CursorTask = DataBaseManager.instance(ctx).select(query);
        isComplete = true  ;
    }

    public static DataLoaderTask get(Context context){

        // The first call's context is kept; later contexts are ignored until resetInstance runs.
        if(mInstance== null)
            mInstance = new DataLoaderTask(context) ;


        return  mInstance;
    }


    public void setLoadComplete(boolean isComplete) {

        this.isComplete = true ;

    }

    @Override
    public void reset() {

        super.reset();
        if (CursorTask != null && !CursorTask.isClosed())
            CursorTask.close();
        CursorTask = null;

    }



    @Override
    public Cursor loadInBackground() {
        loadData()  ;
        return CursorTask;
    }


    public boolean isLoading()
    {
        return !isComplete  ;
    }

    public void resetInstance() {
        mInstance = null ;
    }
}
