/*
 * Loads one page of at most 30 case rows in the background, each joined with the visits and the
 * contact of its contact id and with a combined contact name. loadInBackground calls loadData,
 * which builds an SQLite query string, runs it through DataBaseManager and stores the result in
 * the Cursor field. isComplete is cleared at the start of loadData and set at its end, and
 * isLoading reports that state. GetCursor returns the stored cursor until reset closes it and
 * drops it.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderCase  extends AsyncTaskLoader<Cursor> {


    private boolean isComplete = false;
    Cursor Cursor = null;
    Context mContext;
    int mOffset;
    String mSearchText;

    public DataLoaderCase(Context con , int offset, String searchText) {
        super(con);
        mContext = con;
        mOffset = offset;
        mSearchText = searchText;

    }

    public void loadData(){
        isComplete = false;

        // contact_info joins first and last name with one space, and ifnull turns a missing part
        // into an empty string, so a first name "Ann" with no last name gives "Ann " instead of
        // NULL, which LIKE could never match.
        String q = " SELECT C.* , V." + VisitDao.Properties.InTime.columnName + " , Co." + ContactDao.Properties.FirstName.columnName + " , " +
                "Co." + ContactDao.Properties.LastName.columnName + " , " +
                " " + " ifnull ( " + "Co." + ContactDao.Properties.FirstName.columnName + " , '')" + " || ' ' ||  " + " ifnull ( " + "Co." + ContactDao.Properties.LastName.columnName + " , '')" + " as " +
                " contact_info  FROM CASE_ENTITY C LEFT JOIN VISIT V on ( C." + CaseEntityDao.Properties.Contact_id.columnName + " = V." +
                VisitDao.Properties.Contact_id.columnName + " ) " +
                " LEFT JOIN CONTACT Co on(  Co." + ContactDao.Properties.Id.columnName + " = C." + CaseEntityDao.Properties.Contact_id.columnName +") " ;


        if(mSearchText != null && !mSearchText.replace(" ", "").equals("")) {

            q += " WHERE ";

            // Every space-separated word must occur somewhere in contact_info, so "ann lee"
            // matches "Ann Leeds". Doubling single quotes keeps a word such as O'Neil inside the
            // SQL literal.
            String names[] = mSearchText.split(" ");


            for(int i= 0; i < names.length ; i++) {

                q += "contact_info LIKE '%" + names[i].replace("'", "''") + "%' ";
                if (i != (names.length - 1)) {
                    q += " AND ";
                }

            }

        }


        // Newest cases come first, then later visit times. mOffset counts rows, so offset 30 gives
        // the second page.
        q += " GROUP BY V." + VisitDao.Properties.Contact_id.columnName + " , C." + CaseEntityDao.Properties.Id.columnName + " ORDER BY C." + CaseEntityDao.Properties.UpdatedAt.columnName + " desc , " + VisitDao.Properties.InTime.columnName + " desc ";
        q+= " LIMIT 30 OFFSET " + mOffset;
        Cursor =  DataBaseManager.instance(mContext).select(q);
        isComplete = true;


    }

    public void setLoadComplete(boolean isComplete) {
        this.isComplete = true;


    }

    @Override
    public void reset (){
        // Resetting clears the loader state and releases the held cursor.
        super.reset();
        if (Cursor != null && !Cursor.isClosed())
            Cursor.close();
        Cursor = null;
    }

    public Cursor GetCursor(){
        return Cursor;
    }

    @Override
    public Cursor loadInBackground() {

            loadData();


        return Cursor;
    }

    /**
     * Stays true from the start of loadData until its query has returned.
     */
    public boolean isLoading(){
        return ! isComplete;
    }
}
