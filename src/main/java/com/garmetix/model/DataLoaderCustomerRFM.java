/*
 * Loads one page of per-customer RFM totals. loadInBackground calls loadData, which sums Total for
 * each customer_sid in CUSTOMER_RFM, optionally limited to one campaign name and to customer names
 * containing the search text. It orders customers by that sum, largest first, and returns 30 rows
 * starting at mOffset. reset closes and drops the held cursor.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderCustomerRFM extends AsyncTaskLoader<Cursor> {
    private Context ctx;
    private boolean isComplete = false;

    Cursor Cursor =null;
    String mCampaignText,mSearchText;
    Context mContext ;
    int mOffset ;
	public DataLoaderCustomerRFM(Context context, String campaignText,int offset,String searchText)
    {
		super(context);
        mContext = context ;
        mCampaignText = campaignText;
        mOffset = offset ;
        mSearchText = searchText;
	}
	
	public void loadData() {
    	isComplete = false;
		String queryLikes = "select SUM ("+ CustomerRFMDao.Properties.Total.columnName+") AS amount "+" , "+ CustomerRFMDao.Properties.Customer_sid.columnName+" FROM CUSTOMER_RFM";

        // The campaign filter opens the WHERE clause, so the name filter below adds AND when a
        // campaign is set and WHERE otherwise.
        if(mCampaignText != null && !mCampaignText.equals("")){
            queryLikes = queryLikes + " WHERE "+ CustomerRFMDao.Properties.CampaignName.columnName + " = '" + mCampaignText.replace("'", "''") +"'";
        }
        if(mSearchText != null && !mSearchText.equals("")){
            if (mCampaignText != null && !mCampaignText.equals("")){
                queryLikes = queryLikes + " AND "+ CustomerRFMDao.Properties.CustomerName.columnName +  " LIKE '%" + mSearchText.replace("'", "''") + "%'";
            }else
                queryLikes = queryLikes + " WHERE "+ CustomerRFMDao.Properties.CustomerName.columnName +  " LIKE '%" + mSearchText.replace("'", "''") + "%'";
        }

        // A customer with rows of 100 and 250 gets amount 350 and sorts ahead of one with 300.
        queryLikes = queryLikes +" GROUP BY "+ CustomerRFMDao.Properties.Customer_sid.columnName +
                " ORDER BY amount Desc ";
        queryLikes +=         " LIMIT 30 OFFSET "+ mOffset;
		Cursor = DataBaseManager.instance(mContext).select(queryLikes);
		
		isComplete = true;
    }
	
	public void setLoadComplete(boolean isComplete)
    {    	
    	this.isComplete = true;
    }
	
	@Override
    public void reset() {
         super.reset();
         // The cursor is closed after the base reset and set to null, so GetCursor returns null
         // until the next load.
         if (Cursor != null && !Cursor.isClosed()) {
             Cursor.close();
         }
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
	
    public boolean isLoading() {

		return !isComplete;
    }
}
