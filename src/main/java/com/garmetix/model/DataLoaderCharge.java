/*
 * Loads every row of the CHARGE table as a Cursor on a background thread and manages cursor
 * lifetimes: deliverResult swaps in the new cursor and then closes the previously delivered one,
 * and reset closes both the loaded and the delivered cursor.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderCharge extends AsyncTaskLoader<Cursor>{
	private Context ctx;

	private boolean isComplete = false;
	Cursor CursorCharge = null;
	Cursor mDeliveredCursor = null;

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
	 * Marks loading as complete; the argument is not read.
	 */
	public void setLoadComplete(boolean isComplet) {
		this.isComplete = true;
	}
	
	
	@Override
	public void reset() {
		super.reset();
		if (CursorCharge != null && !CursorCharge.isClosed()) {
			CursorCharge.close();
		}
		CursorCharge = null;
		if (mDeliveredCursor != null && !mDeliveredCursor.isClosed()) {
			mDeliveredCursor.close();
		}
		mDeliveredCursor = null;
	}

	// The cursor shown before is closed only once the new one has been delivered.
	@Override
	public void deliverResult(Cursor cursor) {
		Cursor old = mDeliveredCursor;
		mDeliveredCursor = cursor;
		super.deliverResult(cursor);
		// The old != cursor check keeps a cursor delivered twice open.
		if (old != null && old != cursor && !old.isClosed()) {
			old.close();
		}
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
