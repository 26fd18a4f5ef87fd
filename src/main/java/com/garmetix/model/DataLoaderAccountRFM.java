/*
 * Pages through ACCOUNT_RFM totals, summing Total for each combination of customer sid, campaign
 * and channel, 30 groups at a time. The constructor fixes the filters and the page offset.
 * loadInBackground runs loadData, which builds the SQL text, runs it through DataBaseManager and
 * keeps the cursor for GetCursor until reset closes it.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderAccountRFM extends AsyncTaskLoader<Cursor> {

    private boolean isComplete = false;
    Cursor Cursor = null ;
    String mCampaignText ;
    String mSearchText ;
    String mChannelText;
    int mOffset ;
    Context mContext  ;



    public DataLoaderAccountRFM ( Context context , String mCampaignText , int offset , String mSearchText , String mChannelText) {
        super( context);

        mContext = context ;
        this.mCampaignText = mCampaignText;
        mOffset = offset ;
        this.mSearchText = mSearchText ;
        this.mChannelText = mChannelText ;


    }


    public void loadData(){
        isComplete = false;
        boolean hasCondition = false  ;



        String Query = "select SUM ("+AccountRFMDao.Properties.Total.columnName+") as amount"+
                ","+AccountRFMDao.Properties.CampaignName.columnName+
                " , "+AccountRFMDao.Properties.Customer_sid.columnName+
                " , "+AccountRFMDao.Properties.ChannelName.columnName+
                "  FROM ACCOUNT_RFM";

        // Null or empty filters are skipped. Single quotes are doubled so a value like O'Neil
        // stays inside the SQL string literal as O''Neil.
        if (mCampaignText != null && !mCampaignText.equals("") )
        {
            Query += " WHERE "+AccountRFMDao.Properties.CampaignName.columnName+" = '"+mCampaignText.replace("'", "''")+"'";
            hasCondition = true  ;
        }

        if (mChannelText != null && !mChannelText.equals("") )
        {
            // The channel test uses AND only when a campaign clause already opened the WHERE;
            // campaign Spring and channel Web give WHERE campaign = 'Spring' AND channel = 'Web'.
            if(mCampaignText != null && !mCampaignText.equals("") )
                Query += " AND "+AccountRFMDao.Properties.ChannelName.columnName+" = '"+mChannelText.replace("'", "''")+"'" ;
            else
                Query += " WHERE "+AccountRFMDao.Properties.ChannelName.columnName+" = '"+mChannelText.replace("'", "''")+"'" ;

            hasCondition = true ;
        }

        if (mSearchText != null && !mSearchText.equals("") )
        {
            // hasCondition records whether any WHERE was written, so the search is joined with AND
            // or opens the WHERE itself; LIKE '%text%' matches the text anywhere in the name.
            if(hasCondition)
                Query += " AND "+CustomerRFMDao.Properties.CustomerName.columnName+" LIKE '%"+mSearchText.replace("'", "''")+"%'" ;
            else
                Query += " WHERE "+CustomerRFMDao.Properties.CustomerName.columnName+" LIKE '%"+mSearchText.replace("'", "''")+"%'" ;

        }

        Query += " GROUP BY "+AccountRFMDao.Properties.Customer_sid.columnName+" , "+AccountRFMDao.Properties.CampaignName.columnName+" , "+AccountRFMDao.Properties.ChannelName.columnName ;
        // mOffset counts result rows, not pages: offset 60 returns rows 61 to 90.
        Query += " LIMIT 30 OFFSET "+mOffset ;

        Cursor = DataBaseManager.instance(mContext).select(Query);
        isComplete = true;

    }

    public void setLoadComplete ( boolean isComplete ) {
        this.isComplete = true ;
    }

    @Override
    public void reset ( ) {
        super.reset() ;
        if (Cursor != null && !Cursor.isClosed())
            Cursor.close() ;
        Cursor = null ;
    }

    public Cursor GetCursor(){
        return Cursor ;
    }

    @Override
    public Cursor loadInBackground ( ) {
        loadData();

        return Cursor ;
    }

    public boolean isLoading ( ) {
        return !isComplete ;
    }


}
