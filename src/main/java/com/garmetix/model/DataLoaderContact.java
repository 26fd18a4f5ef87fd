/*
 * Loads one page of contacts into a Cursor by building a raw SQLite query from the filters passed
 * to the constructor. loadInBackground calls loadData, which builds the today and tomorrow dates
 * that the task join needs. It then runs select_query_for_related when the related-B2B flag is
 * set, or select_query otherwise, through DataBaseManager. Both builders wrap a query grouped per
 * contact in a CTE, so each returned row (30 per page, starting at mOffset) also carries
 * total_count for all matches, which getDrCount reads back. isComplete is cleared at the start of
 * loadData and set once the cursor is stored, and isLoading reports it.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import androidx.loader.content.AsyncTaskLoader;

import com.garmetix.order.Parameters;
import com.garmetix.view.VSelection;

import java.util.Date;

/**
 * One instance holds a single query configuration; different filters take a new loader built with
 * other constructor arguments.
 */
public class DataLoaderContact extends AsyncTaskLoader<Cursor> {

    /**
     * Context passed to DataBaseManager.instance when the query runs.
     */
    private final Context ctx;
    /**
     * False from the start of loadData until its query returns, so isLoading is true while a load
     * is in progress.
     */
    private boolean isComplete = false;
    /**
     * Cursor from the most recent loadData, or null before any load; both getDrCount and
     * GetCursorContactByGroup read it.
     */
    Cursor CursorContact = null;
    /**
     * Ids of 0 or less switch off the group, center, sub-group and area filters, but mEventId and
     * mRelatedCustomerId are always written into their join conditions.
     */
    long mContactGroupID,mCenterId,mSubGroupId,mEventId;
    /**
     * mSortId picks the sort: 1 to 4 by first or last name, 5 and 6 by distance from mLocation;
     * mOffset is the number of rows to skip.
     */
    int mSortId, mOffset , mTodayDay , mTodayMounth , mTodayYear;
    /**
     * Set only by loadData; the task join compares due dates against these two values.
     */
    Date mTodayDate,mTomorroDate;
    Location mLocation;
    String mSearchText,mRegion,mWorkingTime,mDistrict , mRank;
    boolean mIsMyList,mIsRelatedB2bContact;
    long mRelatedCustomerId , mArea_id;

    /**
     * Stores each argument as given, without checks; null or empty strings switch off their
     * filters in the query builders. For example, the third page of 30 rows takes offset 60.
     */
    public DataLoaderContact(Context context, long contactGroupID, int sortId, Location location, String searchText, int offset, boolean isMyList, String region, long relatedCustomerId, long centerId, int mTodayDay, int mTodayMounth, int mTodayYear, boolean mIsRelatedB2bContact, long mSubGroupId, long mEventId, String mRank, String mWorkingTime, String mDistrict , long mArea_id) {
        super(context);
        ctx = context;
        mContactGroupID = contactGroupID;
        mSortId = sortId;
        mLocation = location;
        mSearchText = searchText;
        mOffset = offset;
        mIsMyList = isMyList;
        mRelatedCustomerId = relatedCustomerId;
        mRegion = region;
        mCenterId = centerId;
        this.mTodayDay = mTodayDay;
        this.mTodayMounth = mTodayMounth;
        this.mTodayYear = mTodayYear;
        this.mIsRelatedB2bContact = mIsRelatedB2bContact;
        this.mSubGroupId = mSubGroupId;
        this.mEventId = mEventId;
        this.mRank = mRank;
        this.mWorkingTime = mWorkingTime;
        this.mDistrict = mDistrict;
        this.mArea_id = mArea_id;
    }

    /**
     * Builds the dates and picks a builder before querying, because both builders call getTime()
     * on mTodayDate and mTomorroDate; calling a builder before this method has run would
     * dereference null.
     */
    public void loadData() {
        isComplete = false;

        mTodayDate = CalMethod.CreateDateObject( mTodayDay ,mTodayMounth ,mTodayYear );
        mTomorroDate = CalMethod.CreateTomorowDateObject( mTodayDay ,mTodayMounth ,mTodayYear );

        String query ;
        if (mIsRelatedB2bContact)
            query = select_query_for_related();
        else
            query = select_query();
        // The query runs on the calling thread, which is the loader's worker thread when
        // loadInBackground calls this method.
        CursorContact = DataBaseManager.instance(ctx).select(query);
        isComplete = true;
    }

    public void setLoadComplete(boolean isComplete) {
        this.isComplete = true;
    }

    @Override
    public void reset() {
        super.reset();
    }

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String escapeSql(String value) {
        // Example: O'Neil becomes O''Neil, so the quote stays inside the literal. A null value
        // throws, so every caller checks for null first.
        return value.replace("'", "''");
    }

    public String select_query()
    {
        // The base CTE yields one row per contact. Columns from joined rows (b2b,
        // contact_id_event, task_id, the watcher id) are non-null only when that kind of link
        // exists for the contact.
        String query = "WITH base AS (SELECT distinct " +
                " T." + ContactDao.Properties.Id.columnName+
                " , T." + ContactDao.Properties.FirstName.columnName+
                " , T." + ContactDao.Properties.LastName.columnName +
                " , cen." + CenterDao.Properties.Name.columnName + " as Center_name " +
                " , cen." + CenterDao.Properties.Id.columnName + " as Center_id " +
                " , CW." + ContactWorkingScheduleDao.Properties.Id.columnName + " as working_time_id " +
                " , CTC." + CustomerToContactDao.Properties.Customer_id.columnName +
                " , T." + ContactDao.Properties.NamePrefix.columnName +
                " , CA." + ContactAddressDao.Properties.City.columnName +
                " , T." + ContactDao.Properties.Ranking.columnName +
                " , T." + ContactDao.Properties.Seg_ranking.columnName +
                " , T." + ContactDao.Properties.Job_license.columnName +
                " , T." + ContactDao.Properties.PrimaryAddress.columnName +
                " , Co." + ContactRelatedB2BDao.Properties.Id.columnName + " as b2b " +
                " , eg." + CalenderEventToGuestDao.Properties.Contact_id.columnName + " as contact_id_event " +
                " , Ta." + TaskDao.Properties.Id.columnName + " as task_id " +
                " ,IFNULL(MAX(TP. " + ContactPhoneDao.Properties.Phone.columnName + "),'-') as " + ContactPhoneDao.Properties.Phone.columnName +
                " , CA." + ContactAddressDao.Properties.Lat.columnName + " as " + ContactAddressDao.Properties.Lat.columnName +
                " , CA." + ContactAddressDao.Properties.Lng.columnName + " as " + ContactAddressDao.Properties.Lng.columnName +
                " , W." + WatcherDao.Properties.Related_entity_id.columnName;

        // VSelection.mSearchType is shared static state, read each time the query is built. A
        // specific type makes contact_info hold one field, so search words match only that field.
        // Null, empty or SEARCH_ALL instead joins center name, first and last name, job license,
        // primary address and phone with spaces.
        if (VSelection.mSearchType != null && !VSelection.mSearchType.equals("")  && !VSelection.mSearchType.equals(Parameters.SEARCH_ALL))
        {
            if (VSelection.mSearchType!= null && VSelection.mSearchType.equals(Parameters.SEARCH_NAME) )
                query += " ,  ifnull ( T." + ContactDao.Properties.FirstName.columnName + " , '') || ' ' ||  ifnull ( T." + ContactDao.Properties.LastName.columnName + " , '') as contact_info ";
            else if (VSelection.mSearchType!= null &&  VSelection.mSearchType.equals(Parameters.SEARCH_ADDRESS))
                query += " , ifnull ( T." + ContactDao.Properties.PrimaryAddress.columnName + ", '')  as contact_info ";
            else if (VSelection.mSearchType!= null && VSelection.mSearchType.equals(Parameters.SEARCH_JOB_LICENSE))
                query += " , ifnull ( T."+ ContactDao.Properties.Job_license.columnName + ", '')  as contact_info ";
            else if (VSelection.mSearchType!= null && VSelection.mSearchType.equals(Parameters.SEARCH_CITY))
                query += " , ifnull ( CA." + ContactAddressDao.Properties.City.columnName +  ", '')  as contact_info ";
        }
        else {
            query += " , ifnull ( cen." + CenterDao.Properties.Name.columnName + " , '') || ' ' ||  ifnull ( T." + ContactDao.Properties.FirstName.columnName + " , '') || ' ' ||  ifnull ( T." + ContactDao.Properties.LastName.columnName + " , '') || ' ' ||  ifnull ( T." + ContactDao.Properties.Job_license.columnName + " , '') || ' ' || ifnull ( T." + ContactDao.Properties.PrimaryAddress.columnName + ", '') || ' ' || ifnull ( TP." + ContactPhoneDao.Properties.Phone.columnName + " , '') as contact_info ";
        }

        query += " FROM " + "CONTACT" +
                " T inner join "  + "CONTACT_TO_CONTACT_GROUP" + " G on (T." + ContactDao.Properties.Id.columnName + "= G." + ContactToContactGroupDao.Properties.Contact_id.columnName;
        // The group join is inner either way: with a positive group id only members of that group
        // remain; otherwise any group membership qualifies. The GROUP BY later folds a contact's
        // several memberships into one row.
        if (mContactGroupID > 0)
            query += " AND G." + ContactToContactGroupDao.Properties.Group_id.columnName + " =  " + mContactGroupID +"  )";
        else
            query += " ) ";
        // Phones count unless Valid is 0. MAX(TP.phone) keeps one phone per contact, and '-'
        // stands in when the contact has none.
        query += " " +
                " left join "+ "CONTACT_PHONE" + " TP on (TP." + ContactPhoneDao.Properties.Owner_id.columnName + "=T." + ContactDao.Properties.Id.columnName + " AND (TP." + ContactPhoneDao.Properties.Valid.columnName + " != 0 OR " + "TP." + ContactPhoneDao.Properties.Valid.columnName + " IS NULL))"+
                " left join "+ "CONTACT_ADDRESS" + " CA on (CA." + ContactAddressDao.Properties.Owner_id.columnName + " = T." + ContactDao.Properties.Id.columnName + " )" +
                " left join " + "CUSTOMER_TO_CONTACT" + " CTC  on ( CTC." + CustomerToContactDao.Properties.Contact_id.columnName + " = T." + ContactDao.Properties.Id.columnName +" ) "+
                " left join " + "CENTER_TO_CONTACT" + " cc on ( T." + ContactDao.Properties.Id.columnName + " = cc." + CenterToContactDao.Properties.Contact_id.columnName + " AND ( cc." + CenterToContactDao.Properties.Is_deleted.columnName + " IS NULL OR  cc." + CenterToContactDao.Properties.Is_deleted.columnName +" = 0 ) ";

        // With a center id, both the center link and the CENTER row are limited to that center.
        // Since these are left joins, contacts outside the center still appear, but with a null
        // Center_name.
        if (mCenterId > 0)
            query += " AND cc." + CenterToContactDao.Properties.Center_id.columnName + " = " + mCenterId + " ) " +
                    " Left join " + "CENTER" + " cen on ( cc." + CenterToContactDao.Properties.Center_id.columnName + " = cen." +
                    CenterDao.Properties.Id.columnName + " AND" + " cen." + CenterDao.Properties.Id.columnName + " = " + mCenterId + " ) " ;
        else
            query += " )  Left join " + "CENTER" + " cen on ( cc." + CenterToContactDao.Properties.Center_id.columnName + " = cen." +
                    CenterDao.Properties.Id.columnName + ")";

        // contact_id_event is non-null only for contacts who are guests of event mEventId.
        query += " left join " + "CALENDER_EVENT_TO_GUEST" + " eg on ( T." + ContactDao.Properties.Id.columnName +   " = eg." + CalenderEventToGuestDao.Properties.Contact_id.columnName + " AND "+
                CalenderEventToGuestDao.Properties.Event_id.columnName + " = " + mEventId + " ) ";

        // A positive sub-group id makes this an inner join, so only contacts in that sub-group
        // remain. Otherwise it is a left join that filters nothing.
        if (mSubGroupId>0)
            query += " inner join ";
        else
            query += " left join ";

        query += "CONTACT_TO_SUB_CONTACT_GROUP" + " SG on (T." + ContactDao.Properties.Id.columnName + "= SG." + ContactToContactGroupDao.Properties.Contact_id.columnName;
        query +=   " AND SG." + ContactToSubContactGroupDao.Properties.Sub_group_id.columnName + " =  " + mSubGroupId + "  )";

        // For my list, the inner join keeps only watched contacts. Otherwise the left join only
        // exposes the watcher id, which is non-null for watched contacts.
        if (mIsMyList)
            query += " inner join WATCHER W on( T." + ContactDao.Properties.Id.columnName + " = W."+ WatcherDao.Properties.Related_entity_id.columnName +" AND "+ "W." + WatcherDao.Properties.Related_entity_class.columnName + " = " + "'" + Watcher.CONTACTSERVERTABLENAME + "' )";
        else
            query += " left join WATCHER W on( T." + ContactDao.Properties.Id.columnName + " = W."+ WatcherDao.Properties.Related_entity_id.columnName +" AND W."+ WatcherDao.Properties.Related_entity_class.columnName + " = " + "'" + Watcher.CONTACTSERVERTABLENAME + "' )";

        // b2b is non-null only when the contact is linked to customer mRelatedCustomerId.
        query += " left join "+"CONTACT_RELATED_B2B" + " Co on ( T." + ContactDao.Properties.Id.columnName + " = " + "Co." +
                ContactRelatedB2BDao.Properties.Contact_id.columnName + " AND " + "Co." + ContactRelatedB2BDao.Properties.Customer_id.columnName +
                " = " + mRelatedCustomerId + " ) ";

        // Only schedules tied to a contact or center address join. Because the mWorkingTime filter
        // tests CW in WHERE, it also drops contacts that have no matching schedule.
        query += " left join "+ "CONTACT_WORKING_SCHEDULE" + " CW on ( T." + ContactDao.Properties.Id.columnName + " = " + "CW." +
                ContactWorkingScheduleDao.Properties.Contact_id.columnName + " AND"  + " (CW." + ContactWorkingScheduleDao.Properties.Contact_address_id.columnName +
                " IS NOT NULL OR CW." + ContactWorkingScheduleDao.Properties.Center_address_id.columnName + " IS NOT NULL)" +") ";


        // Left join here, but the CG type test in WHERE removes rows whose group has no matching
        // type.
        query += " left JOIN CONTACT_GROUP CG on( CG." + ContactGroupDao.Properties.Id.columnName + " = G." + ContactToContactGroupDao.Properties.Group_id.columnName + " )";
        // Matches tasks due in the half-open range [mTodayDate, mTomorroDate), compared as epoch
        // milliseconds; task_id is non-null when the contact has such a task.
        query += " LEFT JOIN TASK Ta on ( T." +
                ContactDao.Properties.Id.columnName + " = " + "Ta." + TaskDao.Properties.Contact_id.columnName + " AND " + "Ta." +
                TaskDao.Properties.DueDate.columnName + " >= " + mTodayDate.getTime() + " AND " + "Ta." +
                TaskDao.Properties.DueDate.columnName + " < " + mTomorroDate.getTime() + " ) ";
        // The center's own address lets the region and district filters match contacts through
        // their center as well.
        query += " Left join ADDRESS ad on ( ad." +
                AddressDao.Properties.Id.columnName + " = cen." +
                CenterDao.Properties.CenterAddress.columnName + " ) ";

        // A NULL CreatedAt compares as NULL rather than true, so contacts with a null or zero
        // CreatedAt are excluded.
        query += " WHERE T." + ContactDao.Properties.CreatedAt.columnName + " > 0 ";

        // Search text
        if (mSearchText != null && !mSearchText.replace(" ", "").equals(""))
        {
            // Each space-separated word must occur somewhere in contact_info. For example, "ann
            // 555" gives contact_info LIKE '%ann%' AND contact_info LIKE '%555%'. Input made only
            // of spaces was already skipped by the check above.
            String[] search_array = mSearchText.split(" ");
            query += " AND ";
            for (int i = 0; i < search_array.length; i++)
            {
                query += "contact_info LIKE '%" + escapeSql(search_array[i]) + "%' ";

                if (i != search_array.length-1)
                    query += " AND ";
            }
        }
        // Limits results to groups whose type is ContactGroup.CONTACT_TYPE.
        query += " AND CG." + ContactGroupDao.Properties.Type.columnName + " = '"  + ContactGroup.CONTACT_TYPE + "'";

        //filter region
        if (mRegion!=null && !mRegion.equals(""))
        {
            // A contact matches if its own address or its center's address is in the region; the
            // district is tested only when a region is also given.
            query += " AND (CA." + ContactAddressDao.Properties.Region.columnName + " = '" + escapeSql(mRegion) + "' OR ad." + AddressDao.Properties.Region.columnName + " = '" + escapeSql(mRegion) + "') ";

            if (mDistrict!=null && !mDistrict.equals(""))
                query += " AND (CA." + ContactAddressDao.Properties.District.columnName + " = '" + escapeSql(mDistrict) + "' OR ad." + AddressDao.Properties.District.columnName + " = '" + escapeSql(mDistrict) + "') ";
        }

        // A contact matches when Ranking equals the value exactly or Seg_ranking contains it.
        if(mRank!=null && !mRank.equals(""))
            query += " AND ( T." + ContactDao.Properties.Ranking.columnName + " = '" + escapeSql(mRank) + "' OR  " + ContactDao.Properties.Seg_ranking.columnName + " LIKE '%" + escapeSql(mRank) + "%' )";

        // Filters on schedule day through the CW join, so only contacts with a schedule row on
        // that day remain.
        if(mWorkingTime!=null && !mWorkingTime.equals(""))
            query += " AND CW." + ContactWorkingScheduleDao.Properties.DayOfWeek.columnName + " = '" + escapeSql(mWorkingTime) + "'";

        // The area id is numeric and is written into the SQL unquoted.
        if (mArea_id>0)
            query += " AND CA." + ContactAddressDao.Properties.Area_id.columnName + " = " + mArea_id;

        // COUNT(*) over base counts every matching contact before LIMIT applies, and the one-row
        // cross join repeats that count on each page row. For example, 75 matches at offset 30
        // return rows 31 to 60, each with total_count 75.
        query += " group by T." + ContactDao.Properties.Id.columnName
                + ") SELECT b.*, c.total_count FROM base b JOIN (SELECT COUNT(*) AS total_count FROM base) c ";

        // sort
        boolean hasSort = (mSortId >= 1 && mSortId <= 4) || ((mSortId == 5 || mSortId == 6) && mLocation != null);
        // ORDER BY is written only when at least one term follows. A distance sort with no
        // location adds no term, so hasSort keeps the clause from being left empty.
        if ( mCenterId>0 || hasSort)
            query += " ORDER BY ";

        if (mCenterId>0)
        {
            // SQLite sorts NULL lowest, so DESC places contacts of the selected center before
            // contacts whose Center_name is null.
            query += " Center_name DESC ";

            if (hasSort)
                query += ", ";
        }

        // Example: center 7 with sort 3 gives ORDER BY Center_name DESC , b.LastName COLLATE
        // NOCASE ASC. Sorts 5 and 6 rank by the sum of absolute latitude and longitude differences
        // in degrees: from 32.0/34.8, a contact at 32.1/34.7 scores 0.2.
        if (mSortId > 0 && mSortId == 1)
            query += "b." + ContactDao.Properties.FirstName.columnName + " COLLATE NOCASE ASC ";
        else if (mSortId > 0 && mSortId == 2)
            query += "b." + ContactDao.Properties.FirstName.columnName + " COLLATE NOCASE DESC ";
        else if (mSortId > 0 && mSortId == 3)
            query += "b." + ContactDao.Properties.LastName.columnName + " COLLATE NOCASE ASC ";
        else if (mSortId > 0 && mSortId == 4)
            query += "b." + ContactDao.Properties.LastName.columnName + " COLLATE NOCASE DESC ";
        else if (mSortId > 0 && mSortId == 5 && mLocation!=null)
            query += "ABS(" + mLocation.getLatitude() + " - b." + ContactAddressDao.Properties.Lat.columnName + ")" + " + " + "ABS(" + mLocation.getLongitude() + " - b." + ContactAddressDao.Properties.Lng.columnName + ")"+ " ASC";
        else if (mSortId > 0 && mSortId == 6 && mLocation!=null)
            query += "ABS(" + mLocation.getLatitude() + " - b." + ContactAddressDao.Properties.Lat.columnName + ")" + " + " + "ABS(" + mLocation.getLongitude() + " - b." + ContactAddressDao.Properties.Lng.columnName + ")" + " DESC";

        // Page size is fixed at 30 rows, and mOffset says how many matching rows come before the
        // page.
        query += " LIMIT " + 30 + " OFFSET " + mOffset;

        return query;
    }

    public String select_query_for_related()
    {
        // Unlike select_query, this builder always uses the all-fields contact_info, ignores
        // VSelection.mSearchType, and has no event, sub-group, rank or center-address parts.
        String query = "WITH base AS (SELECT distinct " +
                " T." + ContactDao.Properties.Id.columnName+
                " , T." + ContactDao.Properties.FirstName.columnName+
                " , T." + ContactDao.Properties.LastName.columnName +
                " , cen." + CenterDao.Properties.Name.columnName + " as Center_name " +
                " , CTC." + CustomerToContactDao.Properties.Customer_id.columnName +
                " , CW." + ContactWorkingScheduleDao.Properties.Id.columnName + " as working_time_id " +
                " , T." + ContactDao.Properties.NamePrefix.columnName +
                " , T." + ContactDao.Properties.Ranking.columnName +
                " , T." + ContactDao.Properties.Seg_ranking.columnName +
                " , T." + ContactDao.Properties.Job_license.columnName +
                " , T." + ContactDao.Properties.PrimaryAddress.columnName +
                " , Co." + ContactRelatedB2BDao.Properties.Id.columnName + " as b2b " +
                " , Ta." + TaskDao.Properties.Id.columnName + " as task_id " +
                " ,IFNULL(MAX(TP. " + ContactPhoneDao.Properties.Phone.columnName + "),'-') as " + ContactPhoneDao.Properties.Phone.columnName +
                " , CA." + ContactAddressDao.Properties.Lat.columnName + " as " + ContactAddressDao.Properties.Lat.columnName +
                " , CA." + ContactAddressDao.Properties.Lng.columnName + " as " + ContactAddressDao.Properties.Lng.columnName +
                " , W." +  WatcherDao.Properties.Related_entity_id.columnName +
                " , ifnull ( cen." + CenterDao.Properties.Name.columnName + " , '') || ' ' ||  ifnull ( T." + ContactDao.Properties.FirstName.columnName + " , '') || ' ' ||  ifnull ( T." + ContactDao.Properties.LastName.columnName + " , '') || ' ' ||  ifnull ( T." + ContactDao.Properties.Job_license.columnName + " , '') || ' ' || ifnull ( T." + ContactDao.Properties.PrimaryAddress.columnName + ", '') || ' ' || ifnull ( TP." + ContactPhoneDao.Properties.Phone.columnName + " , '') as contact_info " +
                " FROM " + "CONTACT" +
                " T inner join "  + "CONTACT_TO_CONTACT_GROUP" + " G on (T." + ContactGroupDao.Properties.Id.columnName + "= G." + ContactToContactGroupDao.Properties.Contact_id.columnName;

        // With no group id, membership in any group satisfies the inner join.
        if (mContactGroupID > 0)
            query += " AND G." + ContactToContactGroupDao.Properties.Group_id.columnName + " =  " + mContactGroupID;

        query += "  ) " +
                " left join "+ "CONTACT_PHONE" + " TP on (TP." +
                ContactPhoneDao.Properties.Owner_id.columnName + "=T." + ContactDao.Properties.Id.columnName +
                " AND (TP." + ContactPhoneDao.Properties.Valid.columnName + " != 0 OR " + "TP." + ContactPhoneDao.Properties.Valid.columnName + " IS NULL ))" +
                " left join "+ "CONTACT_ADDRESS" + " CA on (CA." + ContactAddressDao.Properties.Owner_id.columnName + " = T." + ContactDao.Properties.Id.columnName + " )" +
                " left join " + "CUSTOMER_TO_CONTACT" + " CTC  on ( CTC." + CustomerToContactDao.Properties.Contact_id.columnName + " = T." + ContactDao.Properties.Id.columnName +" ) "+
                " left join " + "CENTER_TO_CONTACT" + " cc on ( T." + ContactDao.Properties.Id.columnName + " = cc." + CenterToContactDao.Properties.Contact_id.columnName + " AND ( cc." + CenterToContactDao.Properties.Is_deleted.columnName + " IS NULL OR  cc." + CenterToContactDao.Properties.Is_deleted.columnName + " = 0 ) " + " ) ";


        // Only the CENTER row is limited by mCenterId; the center link join is not. Results are
        // not ordered by center here.
        query +=" Left join " + "CENTER" + " cen on ( cc." + CenterToContactDao.Properties.Center_id.columnName + " = cen." +
                CenterDao.Properties.Id.columnName ;

        if (mCenterId > 0)
            query += " AND" + " cen." + CenterDao.Properties.Id.columnName + " = " + mCenterId + " ) ";
        else
            query += " ) ";

        if (mIsMyList)
            query += " inner join WATCHER W on( T." + ContactDao.Properties.Id.columnName + " = W."+ WatcherDao.Properties.Related_entity_id.columnName +" AND "+ "W." + WatcherDao.Properties.Related_entity_class.columnName + " = " + "'" + Watcher.CONTACTSERVERTABLENAME + "' )";
        else
            query += " left join WATCHER W on( T." + ContactDao.Properties.Id.columnName + " = W."+ WatcherDao.Properties.Related_entity_id.columnName +" AND W."+ WatcherDao.Properties.Related_entity_class.columnName + " = " + "'" + Watcher.CONTACTSERVERTABLENAME + "' )";

        query += " left join "+"CONTACT_RELATED_B2B" + " Co on ( T." + ContactDao.Properties.Id.columnName + " = " + "Co." +
                ContactRelatedB2BDao.Properties.Contact_id.columnName + " AND " + "Co." + ContactRelatedB2BDao.Properties.Customer_id.columnName +
                " = " + mRelatedCustomerId + " ) ";

        query += " left join "+ "CONTACT_WORKING_SCHEDULE" + " CW on ( T." + ContactDao.Properties.Id.columnName + " = " + "CW." +
                ContactWorkingScheduleDao.Properties.Contact_id.columnName + " AND " + "CW." +
                ContactWorkingScheduleDao.Properties.Contact_address_id.columnName + " IS NOT NULL ) ";

        query += " LEFT JOIN " + "TASK" + " Ta on ( T." +
                ContactDao.Properties.Id.columnName + " = " + "Ta." + TaskDao.Properties.Contact_id.columnName + " AND " + "Ta." +
                TaskDao.Properties.DueDate.columnName + " >= " + mTodayDate.getTime() + " AND " + "Ta." +
                TaskDao.Properties.DueDate.columnName + " < " + mTomorroDate.getTime() + " ) ";

        // Inner join: a contact needs a group row whose type passes the CG filter below.
        query += " INNER JOIN CONTACT_GROUP CG on( CG." +
                ContactGroupDao.Properties.Id.columnName + " = " + "G." +
                ContactToContactGroupDao.Properties.Group_id.columnName +
                " )";

        query += " WHERE T." + ContactDao.Properties.CreatedAt.columnName + " > 0 ";

        // Search text
        if (mSearchText != null && !mSearchText.replace(" ", "").equals(""))
        {
            String[] search_array = mSearchText.split(" ");
            query += " AND ";
            for (int i = 0; i < search_array.length; i++)
            {
                query += "contact_info LIKE '%" + escapeSql(search_array[i]) + "%' ";

                if (i != search_array.length-1)
                    query += " AND ";
            }
        }
        query += " AND CG." + ContactGroupDao.Properties.Type.columnName + " = '"  + ContactGroup.CONTACT_TYPE + "'";

        //filter region
        if (mRegion!=null && !mRegion.equals(""))
        {
            // Region and district match only the contact's own address, because this query does
            // not join the center's address.
            query += " AND CA." + ContactAddressDao.Properties.Region.columnName + " = '" + escapeSql(mRegion) + "'";

            if (mDistrict!=null && !mDistrict.equals(""))
                query += " AND CA." + ContactAddressDao.Properties.District.columnName + " = '" + escapeSql(mDistrict) + "'";
        }

        if (mWorkingTime!=null && !mWorkingTime.equals(""))
            query += " AND CW." + ContactWorkingScheduleDao.Properties.DayOfWeek.columnName + " = '" + escapeSql(mWorkingTime) + "'";

        if (mArea_id>0)
            query += " AND CA." + ContactAddressDao.Properties.Area_id.columnName + " = " + mArea_id;

        // The ORDER BY terms that follow refer to unqualified or b-qualified names, and they are
        // resolved against the outer SELECT over base.
        query += " group by T." + ContactDao.Properties.Id.columnName
                + ") SELECT b.*, c.total_count FROM base b JOIN (SELECT COUNT(*) AS total_count FROM base) c";

        // sort
        if (mSortId > 0 && mSortId == 1)
            query += " ORDER BY " + ContactDao.Properties.FirstName.columnName + " COLLATE NOCASE ASC ";
        else if (mSortId > 0 && mSortId == 2)
            query += " ORDER BY " + ContactDao.Properties.FirstName.columnName + " COLLATE NOCASE DESC ";
        else if (mSortId > 0 && mSortId == 3)
            query += " ORDER BY " + ContactDao.Properties.LastName.columnName + " COLLATE NOCASE ASC ";
        else if (mSortId > 0 && mSortId == 4)
            query += " ORDER BY " + ContactDao.Properties.LastName.columnName + " COLLATE NOCASE DESC ";
        else if (mSortId > 0 && mSortId == 5 && mLocation!=null)
            query += " ORDER BY " + "ABS(" + mLocation.getLatitude() + " - b." + ContactAddressDao.Properties.Lat.columnName + ")" + " + " + "ABS(" + mLocation.getLongitude() + " - b." + ContactAddressDao.Properties.Lng.columnName + ")"+ " ASC";
        else if (mSortId > 0 && mSortId == 6 && mLocation!=null)
            query += " ORDER BY " + "ABS(" + mLocation.getLatitude() + " - b." + ContactAddressDao.Properties.Lat.columnName + ")" + " + " + "ABS(" + mLocation.getLongitude() + " - b." + ContactAddressDao.Properties.Lng.columnName + ")" + " DESC";

        // Same fixed page size of 30 as in select_query.
        query += " LIMIT " + 30 + " OFFSET " + mOffset;

        return query;
    }

    /**
     * Every row carries the same total_count, so reading the first row is enough. Any exception
     * while reading returns 0, including the NullPointerException thrown when no load has run yet.
     */
    public long getDrCount(){

        try {
            CursorContact.moveToFirst();
            return CursorContact.getLong(CursorContact.getColumnIndex("total_count"));
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Returns the cursor from the last load without copying it, or null before the first load.
     */
    public Cursor GetCursorContactByGroup()
    {
        return CursorContact;
    }

    @Override
    public Cursor loadInBackground() {
        // AsyncTaskLoader runs this off the main thread, and the returned cursor is delivered as
        // the load result.
        loadData();
        return CursorContact;
    }
    /**
     * True before the first load and while loadData is running.
     */
    public boolean isLoading() {
        return (!isComplete);
    }
}
