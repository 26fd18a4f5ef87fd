/*
 * Loads every column of the open tasks that have a due date, latest due date first, through one
 * shared loader. get creates the instance once and returns it until resetInstance clears the
 * static field; after that, the next get builds a new one with the context it is given. reset
 * closes and drops the cursor, so getCursor then returns null.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderTaskPlaned  extends AsyncTaskLoader<Cursor> {
    private boolean isComplete =false;
    private Context ctx;
    Cursor CursorTask = null  ;

    private static DataLoaderTaskPlaned mInstance  ;


    public Cursor getCursor() {
        return CursorTask;
    }

    private DataLoaderTaskPlaned(Context context ) {
        super(context);
        this.ctx = context;

        mInstance = this ;

    }

    public void loadData() {
        isComplete = false ;

        String query = " SELECT * FROM TASK WHERE ";

        query+= TaskDao.Properties.Status.columnName+ " NOT LIKE 'closed' AND ";
        // Any non-zero due date counts as planned; tasks with zero go to the unscheduled task list
        // instead.
        query+= TaskDao.Properties.DueDate.columnName+ " <>0";
        query+= " ORDER BY "+TaskDao.Properties.DueDate.columnName+" Desc ";

        CursorTask = DataBaseManager.instance(ctx).select(query);
        isComplete = true  ;
    }

    public static DataLoaderTaskPlaned get(Context context){

        if(mInstance== null)
            mInstance = new DataLoaderTaskPlaned (context) ;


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
        CursorTask = null ;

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
