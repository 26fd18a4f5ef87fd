/*
 * Builds and runs one page of a customer list query for a background loader. loadInBackground
 * calls loadData, which turns the stored day, month and year into today and tomorrow Date objects,
 * then has select_query assemble the SQL and passes it to DataBaseManager. The query first
 * collects matching customers in a base CTE grouped by customer id, then joins a count of that
 * whole set, so each returned row also carries total_count, which getCount reads. Filters, sort
 * order and the 30-row page offset come from the constructor arguments, while the searchable text
 * column depends on the static VSelection.mSearchType.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import androidx.loader.content.AsyncTaskLoader;

import com.garmetix.calendar.DateUtil;
import com.garmetix.order.Parameters;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.view.VSelection;

import java.util.Date;

public class DataLoaderCustomer extends AsyncTaskLoader<Cursor>  {
    private Context ctx;
    /**
     * False before the first load and while loadData runs; isLoading returns its negation.
     */
    private boolean isComplete = false;

    /**
     * Start of today and start of tomorrow, rebuilt by each loadData call; select_query reads both
     * when it joins today's tasks, so it needs loadData to have set them first.
     */
    Date mTodayDate,mTomorroDate;

    int mTodayYear, mTodayMounth, mTodayDay;

    Cursor CursorCustomer =null;
    int  mSortId;
    Location mLocation;
    String mSearchText;
    /**
     * Row offset for the 30-row page: 0 gives rows 1 to 30, and 60 gives rows 61 to 90.
     */
    int mOffset ;
    /**
     * When true, only customers with a matching watcher row are returned.
     */
    boolean mIsMyList ;
    long mRelatedB2bContactId;
    long mArea_id;
    String mDistrict;
    String mRegion;
    String rate;
    /**
     * The center id only decides which rows fill the c2b column, while a route id above 0 filters
     * customers by route.
     */
    long centerId;
    long routeId;

    long mCustomerGroup;
	public DataLoaderCustomer(Context context,int sortId, Location location, String mSearchText,int offset,boolean isMyList,long relatedB2bContactId, String region,long customerGroup, int todayDay, int todayMounth, int todayYear, String district, long area_id, String rate, long centerId, long routeId)
    {
		super(context);
		this.ctx = context;
        this.mSortId = sortId;
        this.mLocation = location;
        this.mSearchText = mSearchText;
        this.mOffset = offset;
        this.mIsMyList = isMyList;
        this.mRelatedB2bContactId=relatedB2bContactId;
        this.mRegion=region;
        this.mCustomerGroup=customerGroup;

        this.mTodayDay = todayDay;
        this.mTodayMounth = todayMounth;
        this.mTodayYear = todayYear;

        this.mDistrict = district;
        this.mArea_id = area_id;
        this.rate = rate;

        this.centerId=centerId;
        this.routeId=routeId;
	}
	
	/**
	 * Holds null until the first loadData finishes.
	 */
	public Cursor getCursor(){
		return CursorCustomer;
	}

	public void loadData() {
    	isComplete = false;

        // These are computed before select_query because the task join embeds their millisecond
        // values; without them, getTime would be called on null.
        mTodayDate = CalMethod.CreateDateObject(mTodayDay, mTodayMounth, mTodayYear);
        mTomorroDate = CalMethod.CreateTomorowDateObject(mTodayDay, mTodayMounth, mTodayYear);

        String query = select_query();

        CursorCustomer = DataBaseManager.instance(ctx).select(query);

        isComplete = true;
    }

    public String select_query() {
        // The base CTE has one row per customer, so the joined phones are folded with MAX: a
        // customer with several contact phones shows the greatest one, or '-' when there is none.
        String query = "WITH base AS (" +
                "SELECT distinct " +
                " T." + CustomerDao.Properties.Id.columnName + " , T." + CustomerDao.Properties.Name.columnName + " , T." + CustomerDao.Properties.Code.columnName + " , " +
                " T." + CustomerDao.Properties.BillingAddress.columnName + " , T." + CustomerDao.Properties.Fax.columnName + " , " +
                " T." + CustomerDao.Properties.Rating.columnName + " , T." + CustomerDao.Properties.SegRanking.columnName + " , " +
                " CA." + AddressDao.Properties.City.columnName + " , T." + CustomerDao.Properties.ShippingAddressStreet.columnName + " , " +
                "IFNULL(MAX(TP. " + ContactPhoneDao.Properties.Phone.columnName + "),'-') as " + ContactPhoneDao.Properties.Phone.columnName + "  , T." + CustomerDao.Properties.BillingAddressStreet.columnName + " , Co." + ContactRelatedB2BDao.Properties.Id.columnName + " as b2b" +
                " , Cc." + CenterToCustomerDao.Properties.Id.columnName + " as c2b" +
                " , Ta." + TaskDao.Properties.Id.columnName + " as task_id " +
                " , CA." + AddressDao.Properties.Lat.columnName + " as " + AddressDao.Properties.Lat.columnName +
                " , CA." + AddressDao.Properties.Lng.columnName + " as " + AddressDao.Properties.Lng.columnName +
                " , W." + WatcherDao.Properties.Related_entity_id.columnName;
        // The static search type decides what customer_info holds. It is one chosen field (name,
        // billing street, city plus region, or contact first plus last name). When the type is
        // null, empty or SEARCH_ALL, it is instead a space-separated mix of many fields, so a
        // search word can match any of them.
        if (VSelection.mSearchType != null && !VSelection.mSearchType.equals("") && !VSelection.mSearchType.equals(Parameters.SEARCH_ALL)) {
            if (VSelection.mSearchType != null && VSelection.mSearchType.equals(Parameters.SEARCH_NAME)) {
                query = query + " ,  ifnull( " + CustomerDao.Properties.Name.columnName + " , '')  as customer_info";
            } else if (VSelection.mSearchType != null && VSelection.mSearchType.equals(Parameters.SEARCH_ADDRESS)) {
                query = query + " , ifnull( " + CustomerDao.Properties.BillingAddressStreet.columnName + " , '') as customer_info";
            } else if (VSelection.mSearchType != null && VSelection.mSearchType.equals(Parameters.SEARCH_CITY)) {
                query = query + " , ifnull( " + AddressDao.Properties.City.columnName + " , '') || ifnull( " + AddressDao.Properties.Region.columnName + " , '') as customer_info";
            } else if (VSelection.mSearchType != null && VSelection.mSearchType.equals(Parameters.SEARCH_JOB_LICENSE)) {
                query = query + " , ifnull( con." + ContactDao.Properties.FirstName.columnName + " , '') || ifnull( con." + ContactDao.Properties.LastName.columnName + " , '') as customer_info";
            }
        } else {
            query = query + " ,  ifnull( " + CustomerDao.Properties.Name.columnName + " , '') " +
                    "|| ' ' || " + " " +
                    "  ifnull( " + CustomerDao.Properties.Code.columnName + " , '') " +
                    "|| ' ' || " + " " +
                    "  ifnull( " + CustomerDao.Properties.ShippingAddressStreet.columnName + " , '') " +
                    "|| ' ' || ";
            // Contact first and last names join the combined text only when the
            // CONTACT_MULTI_CUSTOMER config is active.
            if (CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER)) {
                query += "  ifnull( con." + ContactDao.Properties.FirstName.columnName + " , '') " +
                        "|| ' ' || " + " " +
                        "  ifnull( con." + ContactDao.Properties.LastName.columnName + " , '') " +
                        "|| ' ' || ";
            }
            query += "  ifnull( T." + CustomerDao.Properties.Fax.columnName + " , '') " +
                    "|| ' ' || " + " " +
                    "  ifnull( TP." + ContactPhoneDao.Properties.Phone.columnName + " , '') " +
                    "|| ' ' || " + " " +
                    "  ifnull( " + CustomerDao.Properties.BillingAddressStreet.columnName + " , '') as customer_info";
        }
        query = query +
                " FROM CUSTOMER T" +
                " left join ADDRESS CA on (CA." + AddressDao.Properties.Id.columnName + " = T." + CustomerDao.Properties.BillingAddress.columnName + " )";
        // The inner join drops customers without a watcher row for the customer entity class; the
        // left join keeps every customer and leaves the watcher column null.
        if (mIsMyList) {
            query = query + " inner join WATCHER W on( T." + ContactDao.Properties.Id.columnName + " = W." + WatcherDao.Properties.Related_entity_id.columnName + " AND W." + WatcherDao.Properties.Related_entity_class.columnName + " = '" + Watcher.CUSTOMERSERVERTABLENAME + "' )";
        } else {
            query = query + " left join WATCHER W on( T." + ContactDao.Properties.Id.columnName + " = W." + WatcherDao.Properties.Related_entity_id.columnName + " AND W." + WatcherDao.Properties.Related_entity_class.columnName + " = '" + Watcher.CUSTOMERSERVERTABLENAME + "' )";
        }
        // These two left joins match only the given contact id and center id. b2b and c2b are
        // non-null when the customer is linked to that contact or center, and no customer is
        // dropped.
        query = query +" left join CONTACT_RELATED_B2B Co on ( T." + CustomerDao.Properties.Id.columnName + " = Co." + ContactRelatedB2BDao.Properties.Customer_id.columnName + " AND Co." + ContactRelatedB2BDao.Properties.Contact_id.columnName + " = " + this.mRelatedB2bContactId + " ) ";
        query = query +" left join CENTER_TO_CUSTOMER Cc on ( T." + CustomerDao.Properties.Id.columnName + " = Cc." + CenterToCustomerDao.Properties.Customer_id.columnName + " AND Cc." + CenterToCustomerDao.Properties.Center_id.columnName + " = " + this.centerId + " ) ";
        query = query + " left join CUSTOMER_TO_CONTACT ctc on ( T." + CustomerDao.Properties.Id.columnName + " = ctc." + CustomerToContactDao.Properties.Customer_id.columnName + " ) ";
        query = query + " left join CONTACT_PHONE TP on ( ctc." + CustomerToContactDao.Properties.Contact_id.columnName + " = TP." + ContactPhoneDao.Properties.Owner_id.columnName + " ) ";
        query = query + " left join CONTACT con on ( ctc." + CustomerToContactDao.Properties.Contact_id.columnName + " = con." + ContactDao.Properties.Id.columnName + " ) ";
        query = query + " left join CUSTOMER_TO_ROUTE ctr on ( ctr." + CustomerToRouteDao.Properties.Customer_id.columnName + " = T." + CustomerDao.Properties.Id.columnName + " ) ";

        // Tasks at the customer's billing address whose due time falls from the start of today up
        // to, but not including, the start of tomorrow, in epoch milliseconds, fill task_id; a
        // customer with none keeps a null task_id.
        query = query + " LEFT JOIN TASK Ta on ( T." + CustomerDao.Properties.BillingAddress.columnName + " = Ta." + TaskDao.Properties.Customer_address_id.columnName + " AND Ta." + TaskDao.Properties.DueDate.columnName + " >= " + mTodayDate.getTime() + " AND Ta." + TaskDao.Properties.DueDate.columnName + " < " + mTomorroDate.getTime() + " ) ";

        // Only customers with a positive creation time are listed.
        query = query +" WHERE T." + CustomerDao.Properties.CreatedAt.columnName + "> 0 ";

        // Each space-separated word must occur in customer_info, so 'ali shop' becomes
        // customer_info LIKE '%ali%' AND customer_info LIKE '%shop%'. Two spaces in a row yield an
        // empty word, whose '%%' pattern matches any non-null value.
        if (mSearchText != null && !mSearchText.replace(" ", "").equals("")) {
            String[] list = mSearchText.split(" ");

            query = query + " AND ";
            for (int i = 0; i < list.length; i++) {
                // Doubling single quotes keeps a word like it's inside the SQL string literal as
                // it''s.
                query = query + "customer_info LIKE '%" + list[i].replace("'", "''") + "%' ";

                if (i != list.length - 1)
                    query = query + " AND ";
            }
        }
        // The district filter is applied only together with a region; a district given without a
        // region is ignored.
        if (!checkEmptyString(mRegion)) {
            query = query + " AND CA." + AddressDao.Properties.Region.columnName + " = '" + mRegion.replace("'", "''") + "'";

            if (!checkEmptyString(mDistrict)) {
                query = query + " AND CA." + AddressDao.Properties.District.columnName + " = '" + mDistrict.replace("'", "''") + "'";
            }
        }

        // Zero or negative ids for route, area and group mean no filter.
        if (routeId > 0) {
            query = query + " AND ctr." + CustomerToRouteDao.Properties.Route_id.columnName + " = " + routeId;
        }
        if (this.mArea_id > 0) {
            query = query + " AND CA." + AddressDao.Properties.Area_id.columnName + " = " + this.mArea_id;
        }
        if (this.mCustomerGroup > 0) {
            query = query + " AND T." + CustomerDao.Properties.Group_id.columnName + " = " + this.mCustomerGroup;
        }
        if (rate != null && !rate.isEmpty()) {
            String safeRate = rate.replace("'", "''");
            // A rate matches either an equal rating or a segment ranking that contains it, so 'A'
            // also matches a ranking of 'AB'.
            query = query + " AND ( T." + CustomerDao.Properties.Rating.columnName + " = '" + safeRate + "'" +" OR "+" T."+ CustomerDao.Properties.SegRanking.columnName+" LIKE '%"+safeRate+"%'"+" )";
        }


        // Grouping by customer id collapses the extra rows from the phone, contact, route and task
        // joins. The outer select then joins a single count row, so with 75 matches and offset 60
        // the page has 15 rows, each with total_count 75.
        query = query + " Group by T." + CustomerDao.Properties.Id.columnName+") " +
                "SELECT b.*, c.total_count FROM base b " +
                "JOIN (SELECT COUNT(*) AS total_count FROM base) c";

        // Sort ids 1 and 2 order by name ignoring case, and 3 and 4 order by distance. Any other
        // value, or 3 and 4 without a location, adds no ORDER BY.
        if (mSortId > 0 && mSortId == 1)
            query = query + " ORDER BY " + CustomerDao.Properties.Name.columnName + " COLLATE NOCASE ASC ";

        if (mSortId > 0 && mSortId == 2)
            query = query + " ORDER BY " + CustomerDao.Properties.Name.columnName + " COLLATE NOCASE DESC ";
        else if (mSortId > 0 && mSortId == 3)
        {
            // Distance is the sum of the absolute latitude and longitude differences in degrees:
            // from 35.70, 51.40, a customer at 35.72, 51.35 scores 0.02 + 0.05 = 0.07.
            if (mLocation != null)
                query = query + " ORDER BY ABS(" + mLocation.getLatitude() + " - b." + AddressDao.Properties.Lat.columnName + ") + ABS(" + mLocation.getLongitude() + " - b." + AddressDao.Properties.Lng.columnName + ") ASC";
        }
        else if (mSortId > 0 && mSortId == 4)
        {
            if (mLocation != null)
                query = query + " ORDER BY ABS(" + mLocation.getLatitude() + " - b." + AddressDao.Properties.Lat.columnName + ") + ABS(" + mLocation.getLongitude() + " - b." + AddressDao.Properties.Lng.columnName + ") DESC";
        }

        // The limit follows ORDER BY, so the sort applies to the whole base set before paging.
        query = query + " LIMIT 30 OFFSET " + mOffset;
        return query;
    }

    /**
     * True for null or zero-length text; a string of spaces counts as filled.
     */
    private boolean checkEmptyString(String query) {
        if ((query == null) || query.isEmpty())
            return true;
        else
            return false;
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
         // Lets the base loader clear its state.
         super.reset();
    }

	/**
	 * Returns the same cursor as getCursor.
	 */
	public Cursor GetCursorCustomerWithRank(){
		return CursorCustomer;
	}

	/**
	 * Reads total_count from the first row and leaves the shared cursor positioned there. A null
	 * cursor, an empty result or a missing column throws inside the try, and the method then
	 * returns 0.
	 */
	public long getCount(){

		try
		{
			CursorCustomer.moveToFirst();
			return CursorCustomer.getLong(CursorCustomer.getColumnIndex("total_count"));
		}
		catch (Exception ex)
		{
			return 0;
		}
	}
	
	/**
	 * Runs on the loader's worker thread and returns the cursor that loadData stored.
	 */
	@Override
    public Cursor loadInBackground() {

		loadData();
		
        return CursorCustomer;
    }
	
    /**
     * True before the first load and while loadData is running.
     */
    public boolean isLoading() {

		return !isComplete;
    }

    /**
     * Returns the same grouping clause that select_query writes inside base.
     */
    public String group_by(){
        return " GROUP BY  T." + CustomerDao.Properties.Id.columnName;
    }

    // region find today's date parts
    public void  findToday(){
        // DateUtil gives year, month and day at indexes 0, 1 and 2. Only the int fields change, so
        // the Date objects pick them up on the next loadData.
        String [] date = DateUtil.getShamsiYearMounthDay();
        mTodayMounth = Integer.parseInt(date[1]);
        mTodayDay = Integer.parseInt(date[2]);
        mTodayYear = Integer.parseInt(date[0]);
    }
    // endregion
 }
