package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loads every row of the CHARGE table without any filter.
 */
public class DataLoaderCharge extends AsyncTaskLoader<Cursor>{
	private Context ctx;

	private boolean isComplete = false;
	Cursor CursorCharge = null;

	public DataLoaderCharge(Context ctx) {
		super(ctx);
		this.ctx = ctx;

	}
	
	public void loadData (){
		isComplete = false;
		CursorCharge = DataBaseManager.instance(ctx).select("SELECT * FROM CHARGE");	
		isComplete = true;
	}
	/**
	 * Always sets the flag to true, whatever argument is passed.
	 */
	public void setLoadComplete(boolean isComplet) {
		this.isComplete = true;
	}
	
	
	@Override
	public void reset() {
		loadData();
	}

	public Cursor GetCursorProduct() {
		return CursorCharge;
	}
	@Override
	public Cursor loadInBackground() {
		loadData();
		return CursorCharge;
	}

	public boolean isLoading(){
		return !isComplete;
		
	}

}
