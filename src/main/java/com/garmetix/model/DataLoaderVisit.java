/*
 * Pages through recorded visits, 30 at a time, with the contact's name, customer name, center
 * name, in and out times, location types and comment, newest first. The constructor fixes the
 * offset, search text, time range and category. loadInBackground calls loadData, which moves the
 * bounds to the start and end hours of their days, builds the SQL, runs it through DataBaseManager
 * and stores the cursor. isComplete is set around the query for isLoading, and reset closes and
 * clears the cursor.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import java.util.Calendar;

public class DataLoaderVisit extends AsyncTaskLoader<Cursor> {

    private boolean isComplete = false;
    private Context mContext;
    Cursor Cursor_visit = null;
    long  mCategory_id  ;

    int mOffset ;
    long mFrom ;
    long mTo ;

    String mSearchText ;

    public DataLoaderVisit(Context context, int offset, String searchText, long from, long to, long category_id) {
        super(context);
        mCategory_id = category_id ;
        mContext = context ;
        mOffset = offset ;
        mSearchText = searchText ;
        mFrom = from ;
        mTo = to ;
    }

    public void loadData() {
        Calendar calendar = Calendar.getInstance() ;

        // Only the hour changes; minutes, seconds and milliseconds stay, so a start of 14:35:10
        // becomes 00:35:10 on the same day, in the device's time zone. The result is written back
        // to mFrom, so a second load gets the same bound.
        if (mFrom != 0) {
            calendar.setTimeInMillis(mFrom);
            calendar.set(Calendar.HOUR_OF_DAY , 0);
            mFrom = calendar.getTimeInMillis() ;
        }

        // The end hour becomes 23 in the same way: 14:35:10 becomes 23:35:10, so visits later that
        // evening up to 23:35:10 fall in range.
        if (mTo != 0) {
            calendar.setTimeInMillis(mTo);
            calendar.set(Calendar.HOUR_OF_DAY , 23);
            mTo = calendar.getTimeInMillis() ;
        }

        isComplete = false ;

        String query =  " SELECT C."+ ContactDao.Properties.FirstName.columnName +" , " ;
        query += "C."+ ContactDao.Properties.LastName.columnName + " , " ;
        query +="Cu."+ CustomerDao.Properties.Name.columnName +" , ";
        query +="Ce."+ CenterDao.Properties.Name.columnName +" as center_name , ";



        query += "V." +VisitDao.Properties.Id.columnName + " , " ;
        query += "V." +VisitDao.Properties.InTime.columnName + " , " ;
        query += "V." +VisitDao.Properties.OutTime.columnName + " , " ;

        query += "V." +VisitDao.Properties.In_loctype.columnName + " , " ;
        query += "V." +VisitDao.Properties.Out_loctype.columnName + " , " ;
        query += "V." +VisitDao.Properties.Comment.columnName + " , " ;


        query+= " ifnull (" ;

        query += " C."+ ContactDao.Properties.FirstName.columnName +
                " , ''" +
                ") || ' ' || " +

                " ifnull (" +
                " C."+ ContactDao.Properties.LastName.columnName + " , '') " +
                "as contact_info" ;
        query += " FROM CONTACT C ";



        // Inner join: only contacts with at least one visit appear, one row per visit.
        query += " INNER" +  " JOIN " +
                "VISIT V on ( "
                        +"C."+ContactDao.Properties.Id.columnName +" = "
                + "V." +VisitDao.Properties.Contact_id.columnName + ") ";

        // Customer and center are left joined, so a visit with neither still appears, with null
        // names.
        query += " LEFT" +  " JOIN " +
                "CUSTOMER Cu on ( "
                        +"V."+VisitDao.Properties.Customer_id.columnName +" = "
                        + "Cu."+ CustomerDao.Properties.Id.columnName + ") ";

        query += " LEFT" +  " JOIN " +
                "CENTER Ce on ( "
                + "V."+VisitDao.Properties.Account_id.columnName +" = "
                + "Ce."+ CenterDao.Properties.Id.columnName + ") ";

        query+= " WHERE V."+VisitDao.Properties.InTime.columnName + " IS NOT NULL "   ;

        // When either bound is zero, all visit dates are listed. A zero bound is not passed
        // through Calendar, so it stays zero for this check.
        if(mFrom != 0 && mTo != 0)
            query+= " AND V." + VisitDao.Properties.InTime.columnName +" "+" BETWEEN " + mFrom + " AND " + mTo ;


        // Zero or negative means every category.
        if(mCategory_id >0)
            query+= " AND V."+ VisitDao.Properties.Category_id.columnName +" = "+mCategory_id ;

        // Each space-separated word must be found in first plus last name. Inner empty pieces left
        // by double spaces match every row.
        if (mSearchText != null && !mSearchText.replace(" ", "").equals("")) {
            query += " AND " ;

            String[] searchValues = mSearchText.split(" ");

            for (int i = 0; i < searchValues.length; i++) {

                // quotes are doubled so the text stays inside the SQL literal
                query += "contact_info LIKE " + "'%" + searchValues[i].replace("'", "''") + "%'" + " ";

                if (i != searchValues.length - 1)

                    query += " AND ";
            }
        }

        query+= " ORDER BY "+ VisitDao.Properties.InTime.columnName + " Desc "  ;

        // An offset of 30 gives the second page of 30 rows.
        query+=" LIMIT 30 OFFSET " + mOffset;



        Cursor_visit = DataBaseManager.instance(mContext).select(query);
        isComplete = true;

    }

    public void setLoadComplete(boolean isComplete) {
        this.isComplete = true;
    }

    @Override
    public void reset() {
        super.reset();
        if (Cursor_visit != null && !Cursor_visit.isClosed())
            Cursor_visit.close();
        Cursor_visit = null;
    }


    public Cursor GetCursor() {
        return Cursor_visit;
    }

    @Override
    public Cursor loadInBackground() {
        loadData();
        return Cursor_visit;
    }


    public boolean isLoading() {
        return !isComplete;
    }

}
