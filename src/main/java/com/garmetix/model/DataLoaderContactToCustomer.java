/*
 * Loads one page of contacts that belong to customer-type contact groups from the local database,
 * on a background thread, and keeps the resulting cursor. The constructor captures every filter,
 * sort and paging value. loadInBackground calls loadData, which passes the SQL built by
 * select_query to DataBaseManager and stores the cursor in CursorContact. The isComplete flag
 * brackets that call, so isLoading reports true until the select returns. The search mode is read
 * from the static VSelection.mSearchType each time the query is built, not taken from the
 * constructor.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import androidx.loader.content.AsyncTaskLoader;

import com.garmetix.model.loaderfieds.CTCFields;
import com.garmetix.order.Parameters;
import com.garmetix.view.VSelection;

public  class DataLoaderContactToCustomer extends AsyncTaskLoader<Cursor> {
    /**
     * Starts false, so isLoading reports true before the first load as well as during one.
     */
    private boolean isComplete = false;
    /**
     * Holds the result of the latest load; it is null until loadData runs and is overwritten by
     * each later load.
     */
    Cursor CursorContact = null;
    private final Context ctx;
    /**
     * Chooses the ORDER BY in select_query: 1 to 4 sort by name, 5 and 6 sort by distance from
     * location, and any other value sorts by customer id descending.
     */
    int sortId;
    Location location;
    String searchText;
    /**
     * Row offset passed straight into OFFSET; the page size is fixed at 30, so callers step by 30
     * to reach the next page.
     */
    int offset;
    boolean isMyList;
    /**
     * A value of zero or below means no filter; only values above zero add a clause to the query.
     */
    long relatedCustomerId,area_id,contactGroupId;
    /**
     * A null or empty string leaves its filter out of the WHERE clause; district is applied only
     * when region is also set.
     */
    String region,rank,workingTime,district;

    public DataLoaderContactToCustomer(Context context, int sortId,Location location,String searchText ,int offset,boolean isMyList,String region
            ,long relatedCustomerId,String rank,String workingTime,String district,long area_id, long contactGroupId) {
        super(context);
        this.ctx = context;
        this.sortId=sortId;
        this.location=location;
        this.searchText=searchText;
        this.offset=offset;
        this.isMyList=isMyList;
        this.relatedCustomerId=relatedCustomerId;
        this.region=region;
        this.rank=rank;
        this.workingTime=workingTime;
        this.district=district;
        this.area_id=area_id;
        this.contactGroupId = contactGroupId;
    }


    /**
     * Runs synchronously on the calling thread; loadInBackground is the path that moves it off the
     * main thread.
     */
    public void loadData() {
        isComplete = false;
        CursorContact = DataBaseManager.instance(ctx).select(select_query());
        isComplete = true;
    }

    @Override
    public void reset() {
        super.reset();
    }

    // Escapes single quotes so a value can be embedded in a quoted SQL literal.
    private static String escape(String value) {
        return value.replace("'", "''");
    }

    // Builds one page (30 rows) of contacts; every row also carries the overall match count as total_count.
    public String select_query() {
        // The base CTE is grouped by contact id at the end, because the phone, address,
        // customer-link and watcher joins can repeat a contact. MAX over phone keeps a single
        // number per contact and falls back to '-' when the contact has none.
        String select_query=  "WITH base AS (SELECT distinct  T." + ContactDao.Properties.Id.columnName
                + " as " + CTCFields.ID.name()
                + " , T." + ContactDao.Properties.FirstName.columnName + " as " + CTCFields.FIRST_NAME.name()
                + " , T." + ContactDao.Properties.LastName.columnName + " as " + CTCFields.LAST_NAME.name()
                + " , CW." + ContactWorkingScheduleDao.Properties.Id.columnName + " as " + CTCFields.WORKING_ID.name()
                + " , CTC." + CustomerToContactDao.Properties.Customer_id.columnName + " as " + CTCFields.CUSTOMER_ID.name()
                + " , T." + ContactDao.Properties.NamePrefix.columnName + " as " + CTCFields.NAME_PREFIX.name()
                + " , CA." + ContactAddressDao.Properties.City.columnName + " as " + CTCFields.CITY.name()
                + " , T." + ContactDao.Properties.Ranking.columnName + " as " + CTCFields.RANKING.name()
                + " , T." + ContactDao.Properties.Seg_ranking.columnName + " as " + CTCFields.SEG_RANKING.name()
                + " , T." + ContactDao.Properties.PrimaryAddress.columnName + " as " + CTCFields.ADDRESS.name()
                + " ,IFNULL(MAX(TP. " + ContactPhoneDao.Properties.Phone.columnName + "),'-') as " + CTCFields.PHONE.name()
                + " , CA." + ContactAddressDao.Properties.Lat.columnName + " as " + CTCFields.LAT.name()
                + " , CA." + ContactAddressDao.Properties.Lng.columnName + " as " + CTCFields.LNG.name()
                + " , W." + WatcherDao.Properties.Related_entity_id.columnName + " as " + CTCFields.WATCHER_ID.name();
        // IS_SELECTED is 1 when any of the contact's customer links points at relatedCustomerId;
        // MAX over the grouped rows turns the per-row CASE into an any-match flag.
        if(relatedCustomerId>0) {
            select_query +=
                    " , MAX(CASE WHEN CTC." + CustomerToContactDao.Properties.Customer_id.columnName
                    + " = " + relatedCustomerId + " THEN 1 ELSE 0 END) as " + CTCFields.IS_SELECTED.name();

        }
        // contact_info is the text the search terms are matched against, and its content depends
        // on the search mode. With no mode, or with SEARCH_ALL, it joins first name, last name,
        // primary address and phone, so a term can hit any of them.
        if (VSelection.mSearchType!=null &&!VSelection.mSearchType.isEmpty()&&!VSelection.mSearchType.equals(Parameters.SEARCH_ALL)){
            if (VSelection.mSearchType.equals(Parameters.SEARCH_NAME)){
                select_query +=
                        " ,  ifnull ( T."+ContactDao.Properties.FirstName.columnName+" , '') || ' ' ||  ifnull ( T."+ContactDao.Properties.LastName.columnName+" , '') as contact_info ";
            }else if (VSelection.mSearchType.equals(Parameters.SEARCH_ADDRESS)){
                select_query +=
                        " , ifnull ( T."+ContactDao.Properties.PrimaryAddress.columnName+", '')  as contact_info ";

            }else if (VSelection.mSearchType.equals(Parameters.SEARCH_CITY)){
                select_query +=
                        " , ifnull ( CA."+ContactAddressDao.Properties.City.columnName+", '')  as contact_info ";

            }
        }else {
            select_query +=
                    " , ifnull ( T."+ContactDao.Properties.FirstName.columnName+" , '') || ' ' ||  ifnull ( T."+ContactDao.Properties.LastName.columnName+" , '') || ' ' || ifnull ( T."+ContactDao.Properties.PrimaryAddress.columnName+", '') || ' ' || ifnull ( TP."+ContactPhoneDao.Properties.Phone.columnName+" , '') as contact_info ";

        }
        // The inner join on the group link drops contacts that have no group. The other joins are
        // left joins, so a contact with no phone, address or customer data is kept.
        select_query +=
                " FROM CONTACT T " +
                        "inner join CONTACT_TO_CONTACT_GROUP G on (T."+ContactDao.Properties.Id.columnName+"= G."+ContactToContactGroupDao.Properties.Contact_id.columnName+" ) " +
                        "  left join CONTACT_PHONE TP on (TP."+ContactPhoneDao.Properties.Owner_id.columnName+"=T."+ContactDao.Properties.Id.columnName
                        +" AND TP."+ContactPhoneDao.Properties.Valid.columnName+" != 0) "
                        +"left join CONTACT_ADDRESS CA on (CA."+ContactAddressDao.Properties.Owner_id.columnName+" = T."+ContactDao.Properties.Id.columnName+" ) "
                        +"left join CUSTOMER_TO_CONTACT CTC  on ( CTC."+CustomerToContactDao.Properties.Contact_id.columnName+" = T."+ContactDao.Properties.Id.columnName+" ) "
                        +" left join CUSTOMER cu  on ( cu."+CustomerDao.Properties.Id.columnName+" = CTC."+CustomerToContactDao.Properties.Customer_id.columnName+" ) "
                        +" left join ADDRESS ad  on ( ad."+AddressDao.Properties.Id.columnName+" = cu."+ CustomerDao.Properties.BillingAddress.columnName+" ) ";
        // For "my list" the watcher join is inner, keeping only contacts that have a watcher row
        // for the contact entity class. Otherwise it is a left join and WATCHER_ID stays null for
        // unwatched contacts.
        if(isMyList)
            select_query+=" inner join WATCHER W on( T."+ContactDao.Properties.Id.columnName+ " = W."+WatcherDao.Properties.Related_entity_id.columnName
                    + " AND W."+WatcherDao.Properties.Related_entity_class.columnName +" = '"+Watcher.CONTACTSERVERTABLENAME+"' )";
        else
            select_query+=" left join WATCHER W on( T."+ContactDao.Properties.Id.columnName+ " = W."+WatcherDao.Properties.Related_entity_id.columnName
                    + " AND W."+WatcherDao.Properties.Related_entity_class.columnName +" = '"+Watcher.CONTACTSERVERTABLENAME+"' )";

        // Only schedules that carry a contact or center address are joined, so the workingTime
        // filter below can match only such schedules.
        select_query+=" left join CONTACT_WORKING_SCHEDULE CW on ( T."+ContactDao.Properties.Id.columnName+ " = CW."+ContactWorkingScheduleDao.Properties.Contact_id.columnName
                + " AND (CW."+ContactWorkingScheduleDao.Properties.Contact_address_id.columnName+" IS NOT NULL OR " + "CW."+ContactWorkingScheduleDao.Properties.Center_address_id.columnName+" IS NOT NULL)"+") "
                + " left JOIN CONTACT_GROUP CG on( CG."+ContactGroupDao.Properties.Id.columnName+ " = G."+ContactToContactGroupDao.Properties.Group_id.columnName+" )" +

                " WHERE T."+ContactDao.Properties.CreatedAt.columnName+" > 0 ";

        // Whitespace-only text counts as no search. The text is split on single spaces and each
        // piece must appear in contact_info; for example "ann main" becomes contact_info LIKE
        // '%ann%' AND contact_info LIKE '%main%'. SQLite resolves the contact_info alias inside
        // WHERE.
        if(searchText!=null && !searchText.replace(" ", "").isEmpty()){
            String[] contactNameArr=searchText.split(" ");
            select_query +=" AND ";
            for (int i = 0; i < contactNameArr.length; i++) {
                select_query +=
                        "contact_info LIKE '%" + escape(contactNameArr[i]) + "%' ";

                if(i!=contactNameArr.length-1)
                    select_query+= " AND ";

            }
        }
        // Always restricts results to groups of the customer type; because CG is compared here,
        // the left join to CONTACT_GROUP acts like an inner join.
        select_query += " AND CG."+ContactGroupDao.Properties.Type.columnName+" = '" + ContactGroup.CUSTOMER_TYPE+"'" ;
        if(contactGroupId > 0){
            select_query+=" AND G."+ContactToContactGroupDao.Properties.Group_id.columnName+" = "+contactGroupId;
        }

        // Region, and district when given, may match either the contact's own address or the
        // billing address of a linked customer.
        if(region!=null && !region.isEmpty()){
            select_query +=" AND (CA."+ContactAddressDao.Properties.Region.columnName +" = '"+escape(region)+ "' OR ad."+AddressDao.Properties.Region.columnName +" = '"+escape(region) + "') ";
            if(district!=null && !district.isEmpty())
                select_query +=" AND (CA."+ContactAddressDao.Properties.District.columnName +" = '"+escape(district)+ "' OR ad."+AddressDao.Properties.District.columnName +" = '"+escape(district) + "') ";
        }

        if(rank!=null && !rank.isEmpty()){
            // The ranking must equal rank exactly, or the segment ranking must contain it as a
            // substring.
            select_query +=" AND ( "+"T."+ ContactDao.Properties.Ranking.columnName +" = '"+escape(rank)+ "' OR  "+ContactDao.Properties.Seg_ranking.columnName+" LIKE '%"+escape(rank)+"%' )";
        }

        if(workingTime!=null && !workingTime.isEmpty()){
            select_query +=" AND CW."+ ContactWorkingScheduleDao.Properties.DayOfWeek.columnName +" = '"+escape(workingTime)+ "'";
        }

        // Only the contact's own address area is checked here, unlike region and district, which
        // also accept the customer's billing address.
        if(area_id>0){
            select_query += " AND CA." +ContactAddressDao.Properties.Area_id.columnName+" = "+area_id;
        }


        // Closes the CTE. The outer select joins a one-row count of base onto every row, so
        // total_count is the number of matching contacts before LIMIT and OFFSET. For example, 75
        // matches with offset 60 give 15 rows, each carrying total_count 75.
        select_query += " group by T."+ContactDao.Properties.Id.columnName+ ")" +
                " SELECT b.*, c.total_count FROM base b JOIN (SELECT COUNT(*) AS total_count FROM base) c";


        switch (sortId){


            case 1:

                select_query+=" ORDER BY b."+ContactDao.Properties.FirstName.columnName+" COLLATE NOCASE ASC ";
                break;

            case 2:

                select_query+=" ORDER BY b."+ContactDao.Properties.FirstName.columnName+" COLLATE NOCASE DESC ";
                break;
            case 3:

                select_query+=" ORDER BY b."+ContactDao.Properties.LastName.columnName+" COLLATE NOCASE ASC ";
                break;

            case 4:

                select_query+=" ORDER BY b."+ContactDao.Properties.LastName.columnName+" COLLATE NOCASE DESC ";
                break;

                case 5:


                    // Distance is the sum of the absolute latitude and longitude differences in
                    // degrees. When location is null no ORDER BY is added and row order is left to
                    // SQLite; the same holds for case 6.
                    if (location != null)
                        select_query += " ORDER BY ABS(" + location.getLatitude() + " - b." + ContactAddressDao.Properties.Lat.columnName + ") + ABS(" + location.getLongitude() + " - b." + ContactAddressDao.Properties.Lng.columnName + ") ASC";

                break;
                case 6:

                    if (location != null)
                        select_query += " ORDER BY ABS(" + location.getLatitude() + " - b." + ContactAddressDao.Properties.Lat.columnName + ") + ABS(" + location.getLongitude() + " - b." + ContactAddressDao.Properties.Lng.columnName + ") DESC";

                break;

            default:

                // The default branch, which includes sortId 0, sorts by linked customer id
                // descending.
                select_query+=" ORDER BY b."+CTCFields.CUSTOMER_ID.name()+" DESC ";
                break;


        }

        // Applied to the outer select, so paging happens after sorting while total_count still
        // reflects every match.
        select_query+=" LIMIT 30 OFFSET " + offset ;


        return select_query;

    }
    /**
     * Reads total_count from the first row. If the cursor is null before any load, or the result
     * is empty, the call throws; the exception is caught and 0 is returned.
     */
    public long getDrCount(){

        try {
            CursorContact.moveToFirst();
            return CursorContact.getLong(CursorContact.getColumnIndex("total_count"));
        }catch (Exception e){
            return  0;
        }

   }

    /**
     * Returns the same cursor that loadInBackground delivered, or null before any load.
     */
    public Cursor GetCursorContactByGroup() {
        return CursorContact;
    }
    @Override
    public Cursor loadInBackground() {
        loadData();

        return CursorContact;
    }

    /**
     * True before the first load and while a select is running.
     */
    public boolean isLoading() {
        return !isComplete;
    }


    }
