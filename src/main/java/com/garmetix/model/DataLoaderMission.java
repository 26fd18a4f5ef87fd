/*
 * Loads every HMISSION row on the loader's background thread, with id, date range, status, type,
 * reason, document date and valid flag. Rows are sorted by FromDate from latest to earliest and
 * are not paged.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderMission extends AsyncTaskLoader<Cursor> {
    private Context ctx;
    /**
     * False before the first load and while loadData runs; isLoading returns its negation.
     */
    private boolean isComplete = false;

    Cursor  Cursor =null;

	public DataLoaderMission(Context context)
    {
		super(context);
		ctx = context;
	}
	
	public void loadData() {
    	isComplete = false;
    	
		String query = "SELECT "+ HMissionDao.Properties.Id.columnName+" , "+ HMissionDao.Properties.FromDate.columnName+" , "+ HMissionDao.Properties.ToDate.columnName+" , "+ HMissionDao.Properties.Status.columnName+" , "+ HMissionDao.Properties.MissionType.columnName+" , "+ HMissionDao.Properties.Reason.columnName+" , "+ HMissionDao.Properties.DocDate.columnName+" , "+ HMissionDao.Properties.Valid.columnName+" FROM HMISSION" +
                " ORDER BY "+ HMissionDao.Properties.FromDate.columnName+" desc";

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
         // Hands the reset to the parent loader so its state is cleared.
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
