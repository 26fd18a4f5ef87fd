/*
 * Loads rows from HIN_OUT, with id, InOut value and log time, on the loader's background thread,
 * newest first and without paging.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import java.util.Date;

public class DataLoaderFootwork extends AsyncTaskLoader<Cursor> {

	Date mTodayDate;

    private boolean isComplete = false;
    Cursor Cursor =null;
	private Context ctx;
	
	public DataLoaderFootwork(Context context,Date todayDate)
    {
		super(context);
		ctx = context;
        mTodayDate = todayDate;
	}
	
	public void loadData() {
        isComplete = false;

        String query = "SELECT " + HInOutDao.Properties.Id.columnName + " , " + HInOutDao.Properties.InOut.columnName + " , " + HInOutDao.Properties.LogDate.columnName + " FROM HIN_OUT";

        // With a date, only rows logged at or after its epoch milliseconds are kept; a null date
        // returns every row.
        if (mTodayDate != null) {
            query = query + " WHERE " + HInOutDao.Properties.LogDate.columnName + " >= " + mTodayDate.getTime();
        }

        query = query + " ORDER BY " + HInOutDao.Properties.LogDate.columnName + " desc";

		Cursor = DataBaseManager.instance(ctx).select(query);
		
		isComplete = true;
    }
	
	/**
	 * Sets isComplete to true whatever value is passed.
	 */
	public void setLoadComplete(boolean isComplete)
    {    	
    	this.isComplete = true;
    }
	
	@Override
    public void reset() {
         // Lets the parent loader clear its state.
         super.reset();
    }

	/**
	 * Returns null until loadData has run.
	 */
	public Cursor GetCursor(){
		return Cursor;
	}
	
	@Override
    public Cursor loadInBackground() {

		loadData();
		
        return Cursor;
    }
	
    /**
     * True before the first load and while loadData runs.
     */
    public boolean isLoading() {

		return !isComplete;
    }
}
