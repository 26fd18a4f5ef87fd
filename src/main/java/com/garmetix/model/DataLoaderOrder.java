/*
 * Loads one page of orders from WEBSYS_ORDER with their contact names, customer name, total and
 * creation time, on the loader's background thread. loadData adds an optional one-day filter on
 * creation time and a word filter on the customer name. It then sorts newest first and returns 30
 * rows starting at mOffset. Both joins are left joins, so an order without a contact or customer
 * still appears unless the name search is used.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import java.util.Date;

public class DataLoaderOrder extends AsyncTaskLoader<Cursor> {
    private boolean isComplete = false;
    Cursor  Cursor =null;

    String mDateFilter,mSearchText;
    Context mContext ;
    int mOffset ;
	public DataLoaderOrder(Context context,int offset,String filterDate,String searchText)
    {
		super(context);
		
		mContext = context ;
        mOffset = offset ;
        mDateFilter = filterDate;
        mSearchText = searchText;
	}
	
	public void loadData() {
    	isComplete = false;

        String query = " SELECT " +
                " C." + ContactDao.Properties.FirstName.columnName +" , C." + ContactDao.Properties.LastName.columnName+
                " , Cu." + CustomerDao.Properties.Name.columnName +
                " , V."+ WebsysOrderDao.Properties.Id.columnName+
                " , V."+ WebsysOrderDao.Properties.TotalAmount.columnName +
                " , V."+ WebsysOrderDao.Properties.CreatedAt.columnName +
                " FROM WEBSYS_ORDER V " +
                "LEFT JOIN CONTACT C on ( V." + WebsysOrderDao.Properties.Contact_id.columnName + " = C." + ContactDao.Properties.Id.columnName + " AND V." + WebsysOrderDao.Properties.Contact_id.columnName + " IS NOT NULL)" +
                " LEFT JOIN CUSTOMER Cu on ( V." + WebsysOrderDao.Properties.Customer_id.columnName + " = Cu." + CustomerDao.Properties.Id.columnName + " " +
                " AND V." + WebsysOrderDao.Properties.Customer_id.columnName + " IS NOT NULL) ";

        if(mDateFilter != null && !mDateFilter.equals(""))
        {
            // The filter text is split on '/' as year, month and day; fewer than three parts, or a
            // part that is not a number, throws from loadData.
            String [] date = mDateFilter.split("/");
            int day = Integer.parseInt(date[2]);
            int month = Integer.parseInt(date[1]);
            int year = Integer.parseInt(date[0]);

            Date dateFrom = CalMethod.CreateDateObject(day, month, year);
            Date dateTo = CalMethod.CreateTomorowDateObject(day,month,year);
            // BETWEEN includes both ends, so an order created exactly at the start of the next day
            // also matches.
            query = query + " WHERE V." + WebsysOrderDao.Properties.CreatedAt.columnName + " " +
                    "BETWEEN "+ dateFrom.getTime() +" AND " + dateTo.getTime();
        }

        // Text made only of spaces is treated as no search, since splitting it would give no words.
        if(mSearchText != null && !mSearchText.replace(" ", "").equals(""))
        {
            // Whether this adds WHERE or AND depends on whether the date filter already opened the
            // clause.
            if (mDateFilter != null && !mDateFilter.equals(""))
                query = query + " AND ";
            else
                query = query + " WHERE ";

            String[] list = mSearchText.split(" ");
            for (int i = 0; i < list.length; i++) {
                // Every word must appear in the customer name. An order with no customer has a
                // null name, matches no LIKE, and is dropped.
                query = query + "Cu." + CustomerDao.Properties.Name.columnName + " " +
                        "LIKE  '%" + list[i].replace("'", "''") + "%' ";
                if (i != list.length - 1)
                    query = query + " AND ";
            }
        }

        query = query + " ORDER BY V." + WebsysOrderDao.Properties.CreatedAt.columnName + " Desc ";

        // Offset 30 skips the first page of 30 and returns rows 31 to 60.
        query = query + " LIMIT 30 OFFSET " + mOffset;

		Cursor = DataBaseManager.instance(mContext).select(query);
		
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
         super.reset();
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
     * True before the first load and while loadData runs.
     */
    public boolean isLoading() {

		return !isComplete;
    }
}
