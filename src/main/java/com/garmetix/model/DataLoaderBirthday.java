/*
 * Pages through contacts that have a birthday, 30 rows at a time, filtered by month, day and name
 * words, for display through a Loader. loadInBackground runs loadData, which builds the SQL, runs
 * it through DataBaseManager and keeps the cursor in Cursor_birthday for GetCursor until reset
 * closes it.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderBirthday  extends AsyncTaskLoader< Cursor > {

    private boolean isComplete = false;

    Cursor Cursor_birthday = null ;
    String mSearchText ;
    int mMonth_int ;
    int mDay_int ;
    int mOffset ;
    Context mContext  ;


    public DataLoaderBirthday ( Context context , int offset , int mMonth , int mDay , String mSearchText ) {
        super( context);

        mContext = context ;
        mOffset = offset ;
        this.mMonth_int = mMonth ;
        this.mSearchText = mSearchText ;
        mDay_int = mDay ;


    }


    public void loadData(){
        isComplete = false;


        String Query = " SELECT "+ ContactDao.Properties.FirstName.columnName+
                " , "+ ContactDao.Properties.LastName.columnName+
                " , "+ ContactDao.Properties.Birthday.columnName+
                " , ifnull ( " +ContactDao.Properties.FirstName.columnName  +" , '') || ' ' ||  "+
                "  ifnull ( "+ContactDao.Properties.LastName.columnName  +" , '') as contact_info "+
                "  FROM CONTACT  " ;

        // Contacts whose birthday is stored as 0 are always left out; the later filters start with
        // AND because this clause opens the WHERE.
        Query += " WHERE "+ContactDao.Properties.Birthday.columnName+ " != 0 " ;

        // A month or day of 0 means no filter on it: month 3 with day 0 lists every contact whose
        // month value is 3, on any day.
        if(mMonth_int != 0 )
            Query += " AND "+ContactDao.Properties.Month_birthday_int.columnName+" = "+mMonth_int+"" ;

        if(mDay_int != 0 )
            Query += " AND "+ContactDao.Properties.Day_birthday_int.columnName+" = "+mDay_int+"" ;

        // Text made only of spaces is treated as no search, but text with extra spaces still
        // splits into empty words that match every row.
        if (mSearchText != null && !mSearchText.replace(" ", "").equals("")) {

            Query += " and " ;

            String[] str = mSearchText.split(" ");

            for (int i = 0; i < str.length; i++) {

                // Each word must appear in contact_info, the first and last name joined by a
                // space: "ann lee" needs both '%ann%' and '%lee%'.
                Query += "contact_info" +  " LIKE '%" + str[i].replace("'", "''") + "%' ";

                if (i != str.length - 1)
                    Query += " AND ";
            }

        }

        Query += " order by BIRTHDAY  asc " ;

        // mOffset is a row count, so offset 30 returns the second page of 30.
        Query += " LIMIT 30 OFFSET "+mOffset ;

        Cursor_birthday = DataBaseManager.instance(mContext).select(Query);
        isComplete = true;

    }

    public void setLoadComplete ( boolean isComplete ) {
        this.isComplete = true ;
    }

    @Override
    public void reset ( ) {
        super.reset() ;
        if (Cursor_birthday != null && !Cursor_birthday.isClosed())
            Cursor_birthday.close() ;
        Cursor_birthday = null ;
    }

    public Cursor GetCursor(){
        return Cursor_birthday ;
    }

    @Override
    public Cursor loadInBackground ( ) {
        loadData();

        return Cursor_birthday ;
    }

    public boolean isLoading ( ) {
        return !isComplete ;
    }


}
