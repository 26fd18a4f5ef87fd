/*
 * Loads the id and name of each contact group that has at least one contact link, as a Cursor on a
 * background thread. Instances come from get, which builds one on the first call and returns that
 * same loader, with the Context it was first given, until resetInstance clears the static
 * reference.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderContactGroup extends AsyncTaskLoader<Cursor> {
    private static DataLoaderContactGroup mInstance= null;
    private Context ctx;
    Cursor CursorContactGroup = null;
    private boolean isComplete = false;

    private DataLoaderContactGroup(Context ctx) {
        super(ctx);
        this.ctx = ctx;
        mInstance = this;

    }

    public void loadData() {
        isComplete = false;
        // The inner join drops groups without members, and distinct collapses the one row per link
        // into one row per group.
        String query = "SELECT distinct T." + ContactGroupDao.Properties.Id.columnName + " , T." + ContactGroupDao.Properties.Name.columnName +
                " FROM CONTACT_GROUP T " +
                " inner join CONTACT_TO_CONTACT_GROUP G on (T." + ContactGroupDao.Properties.Id.columnName + "= G." + ContactToContactGroupDao.Properties.Group_id.columnName + ")";
        CursorContactGroup = DataBaseManager.instance(ctx).select(query);
        isComplete = true;
    }
    public static DataLoaderContactGroup get(Context c){
        if (mInstance == null) {
            mInstance = new DataLoaderContactGroup(c);
        }
        return mInstance;
    }
    /**
     * Sets complete regardless of the argument.
     */
    public void setLoadComplete(boolean isComplet) {
        this.isComplete = true;
    }


    @Override
    public void reset() {
        super.reset();
        if (CursorContactGroup != null && !CursorContactGroup.isClosed()) {
            CursorContactGroup.close();
        }
        CursorContactGroup = null;
    }

    @Override
    public Cursor loadInBackground() {
        loadData();
        return CursorContactGroup;
    }

    public boolean isLoading() {
        return !isComplete;
    }
    public void resetInstance (){
        mInstance = null;
    }

}
