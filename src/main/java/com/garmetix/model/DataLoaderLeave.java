/*
 * Loads every HLEAVING row on the loader's background thread, with id, date range, type, status,
 * reason, document date and valid flag. Rows are ordered by FromDate with the latest first and are
 * not paged.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderLeave extends AsyncTaskLoader<Cursor> {
    private Context ctx;
    /**
     * False before the first load and while loadData runs; isLoading returns its negation.
     */
    private boolean isComplete = false;

    Cursor  Cursor =null;

	public DataLoaderLeave(Context context)
    {
		super(context);
		ctx = context;
	}
	
	public void loadData() {
    	isComplete = false;
    	
		String query = "SELECT "+ HLeavingDao.Properties.Id.columnName+" , "+ HLeavingDao.Properties.FromDate.columnName+" , "+ HLeavingDao.Properties.ToDate.columnName+" , "+ HLeavingDao.Properties.LeavingType.columnName+" , "+ HLeavingDao.Properties.Status.columnName+" , "+ HLeavingDao.Properties.Reason.columnName+" , "+ HLeavingDao.Properties.DocDate.columnName+" , "+ HLeavingDao.Properties.Valid.columnName+" FROM HLEAVING" +
                " ORDER BY "+ HLeavingDao.Properties.FromDate.columnName+" desc";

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
         // Clears the loader state through the parent.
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
	
    public boolean isLoading() {

		return !isComplete;
    }
}
