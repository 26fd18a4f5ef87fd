/*
 * Loads one page of up to 30 contacts from the local database as a Cursor, for use with Android's
 * loader framework. The constructor only stores the filters. loadInBackground calls loadData,
 * which works out today's and tomorrow's dates and then has select_query build one SQL string from
 * those fields and the static search type in VSelection, before running it through
 * DataBaseManager. The query joins each contact to its phones, addresses, center, groups, watcher,
 * event, B2B and task rows, then collapses them to one row per contact. deliverResult, onCanceled
 * and reset close cursors the consumer no longer holds, and isComplete tracks whether a load is
 * running.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import androidx.loader.content.AsyncTaskLoader;

import com.garmetix.order.Parameters;
import com.garmetix.view.VSelection;

import java.util.Date;

public class DataLoaderContactNone extends AsyncTaskLoader<Cursor> {
    private Context ctx;
    /**
     * Set to false at the start of loadData and to true once the cursor is returned, so isLoading
     * reports true only while a query is running.
     */
    private boolean isComplete = false;
    long mContactGroupID;
    int mSortId;
    Location mLocation;
    String mSearchText;
    /**
     * Row offset for paging; the query always uses LIMIT 30, so offset 60 returns rows 61 to 90.
     */
    int mOffset;
    boolean mIsMyList;
    String mRegion;
    long mRelatedCustomerId;
    long mSubGroupId;
    long mEventId;
    long mCenterId;
    int mTodayDay;
    int mTodayMounth;
    int mTodayYear;

    boolean mIsRelatedB2bContact;

    /**
     * Start of today and start of tomorrow, rebuilt on each loadData from the stored day, month
     * and year; select_query reads them to bound task due dates.
     */
    Date mTodayDate, mTomorroDate;


    /**
     * The cursor from the latest loadData, returned by loadInBackground and
     * GetCursorContactByGroup; the loader does not close it itself.
     */
    Cursor CursorContact = null;
    /**
     * The cursor last handed to the consumer; it is tracked so that it is not closed while still
     * in use and is closed once it has been replaced.
     */
    private Cursor mDeliveredCursor = null;

    /**
     * Stores every filter as given; no query runs until loadInBackground, so changing a field
     * afterwards affects the next load.
     */
    public DataLoaderContactNone(Context context, long ContactGroupID, int SortId, Location location, String searchtext, int offset, boolean IsMyList, String Region, long RelatedCustomerId, long CenterId, int TodayDay, int TodayMounth, int TodayYear, boolean IsRelatedB2bContact, long SubGroupId, long EventId) {
        super(context);
        this.ctx = context;
        mContactGroupID = ContactGroupID;
        mSortId = SortId;
        mLocation = location;
        mSearchText = searchtext;
        mOffset = offset;
        mIsMyList = IsMyList;
        mRelatedCustomerId = RelatedCustomerId;
        mRegion = Region;
        mCenterId = CenterId;
        mTodayDay = TodayDay;
        mTodayMounth = TodayMounth;
        mTodayYear = TodayYear;
        mIsRelatedB2bContact = IsRelatedB2bContact;
        mSubGroupId = SubGroupId;
        mEventId = EventId;
    }

    public void loadData() {

        isComplete = false;

        // These must be set before select_query runs, because the task join calls getTime on both;
        // calling select_query on its own before any load would leave them null.
        mTodayDate = CalMethod.CreateDateObject(mTodayDay, mTodayMounth, mTodayYear);
        mTomorroDate = CalMethod.CreateTomorowDateObject(mTodayDay, mTodayMounth, mTodayYear);

        String sql = select_query();

        // The whole query runs synchronously on the loader's background thread.
        CursorContact = DataBaseManager.instance(ctx).select(sql);

        isComplete = true;
    }

    public void setLoadComplete(boolean isComplete) {
        this.isComplete = true;
    }

    @Override
    public void reset() {
        // super.reset runs first; the delivered cursor is then closed and both references are
        // cleared, so a later load starts with nothing to close.
        super.reset();
        if (mDeliveredCursor != null && !mDeliveredCursor.isClosed())
            mDeliveredCursor.close();
        mDeliveredCursor = null;
        CursorContact = null;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // The new cursor goes to the consumer before the old one is closed, so the consumer never
        // holds a closed cursor. If the same cursor is delivered again, it is left open.
        Cursor old = mDeliveredCursor;
        mDeliveredCursor = cursor;
        super.deliverResult(cursor);
        if (old != null && old != cursor && !old.isClosed())
            old.close();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        // A load that was cancelled never reaches the consumer, so its cursor is closed here
        // unless it is the one already delivered.
        if (cursor != null && cursor != mDeliveredCursor && !cursor.isClosed())
            cursor.close();
    }

    /**
     * Builds the query by string concatenation. Ids, offsets and coordinates are inserted as
     * numbers, and free text has each single quote doubled, so "o'neil" becomes 'o''neil'.
     */
    public String select_query() {

        String SQL = "";

        SQL = "SELECT distinct " +
                " T." + ContactDao.Properties.Id.columnName + " , T." + ContactDao.Properties.FirstName.columnName
                + " , T." + ContactDao.Properties.LastName.columnName + " , cen." + CenterDao.Properties.Name.columnName + " as Center_name " +
                " , cen." + CenterDao.Properties.Id.columnName + " as Center_id ";

        // Aliased columns such as working_time_id, b2b, contact_id_event and task_id come from
        // left joins. They are non-null only when a matching row exists, so callers can read them
        // as flags.
        SQL = SQL + " , CW." + ContactWorkingScheduleDao.Properties.Id.columnName + " as working_time_id ";
        SQL = SQL + " , CTC." + CustomerToContactDao.Properties.Customer_id.columnName + " ";
        SQL = SQL + " , T." + ContactDao.Properties.NamePrefix.columnName + " ";
        SQL = SQL + " , CA." + ContactAddressDao.Properties.City.columnName + " ";
        SQL = SQL + " , T." + ContactDao.Properties.Ranking.columnName + " ";
        SQL = SQL + " , T." + ContactDao.Properties.Job_license.columnName + " ";
        SQL = SQL + " , T." + ContactDao.Properties.PrimaryAddress.columnName + " ";
        SQL = SQL + " , Co." + ContactRelatedB2BDao.Properties.Id.columnName + " as b2b ";
        SQL = SQL + " , eg." + CalenderEventToGuestDao.Properties.Contact_id.columnName + " as contact_id_event ";
        SQL = SQL + " , Ta." + TaskDao.Properties.Id.columnName + " as task_id ";
        // MAX is the aggregate over the group's phones, and '-' stands in when the contact has
        // no phone.
        SQL = SQL + " ," + "IFNULL(MAX(TP. " + ContactPhoneDao.Properties.Phone.columnName + "),'-') as " + ContactPhoneDao.Properties.Phone.columnName + " ";
        // Latitude and longitude of the contact address, used both in the result and in the
        // distance sorts below.
        SQL = SQL + "," + "CA. " + ContactAddressDao.Properties.Lat.columnName + " as " + ContactAddressDao.Properties.Lat.columnName + " ";
        SQL = SQL + "," + "CA. " + ContactAddressDao.Properties.Lng.columnName + " as " + ContactAddressDao.Properties.Lng.columnName + " ";

        SQL = SQL + "," + "W. " + WatcherDao.Properties.Related_entity_id.columnName + " ";


        // VSelection.mSearchType is static shared state. A null, empty or SEARCH_ALL value
        // searches a combined string, and each of the four specific types searches one field as
        // contact_info.
        if (VSelection.mSearchType != null && !VSelection.mSearchType.equals("") && !VSelection.mSearchType.equals(Parameters.SEARCH_ALL)) {
            if (VSelection.mSearchType != null && VSelection.mSearchType.equals(Parameters.SEARCH_NAME))
                SQL = SQL + " ,  ifnull ( T." + ContactDao.Properties.FirstName.columnName + " , '') || ' ' " + " ||  ifnull ( T." + ContactDao.Properties.LastName.columnName + " , '') as contact_info ";
            else if (VSelection.mSearchType != null && VSelection.mSearchType.equals(Parameters.SEARCH_ADDRESS))
                SQL = SQL + " , ifnull ( T." + ContactDao.Properties.PrimaryAddress.columnName + ", '') " + " as contact_info ";
            else if (VSelection.mSearchType != null && VSelection.mSearchType.equals(Parameters.SEARCH_JOB_LICENSE))
                SQL = SQL + " , ifnull ( T." + ContactDao.Properties.Job_license.columnName + ", '') " + " as contact_info ";
            else if (VSelection.mSearchType != null && VSelection.mSearchType.equals(Parameters.SEARCH_CITY))
                SQL = SQL + " , ifnull ( CA." + ContactAddressDao.Properties.City.columnName + ", '') " + " as contact_info ";
        } else {
            // Each part is wrapped in ifnull because || with NULL yields NULL in SQLite. A contact
            // with only first name Ann and last name Lee still gives a searchable " Ann Lee" plus
            // trailing spaces.
            SQL = SQL + " , ifnull ( cen." + CenterDao.Properties.Name.columnName + " , '') || ' ' " + " ||  ifnull ( T." + ContactDao.Properties.FirstName.columnName + " , '') || ' ' " + " ||  ifnull ( T." + ContactDao.Properties.LastName.columnName + " , '') " +
                    " || ' ' ||  ifnull ( T." + ContactDao.Properties.Job_license.columnName + " , '') " +
                    " || ' ' || ifnull ( T." + ContactDao.Properties.PrimaryAddress.columnName + ", '')  " +
                    " || ' ' || ifnull ( TP." + ContactPhoneDao.Properties.Phone.columnName + " , '') as contact_info " +
                    "";
        }

        // The inner join to CONTACT_TO_CONTACT_GROUP drops contacts with no group membership. A
        // group id of 0 or below places no limit on which group.
        SQL = SQL + " FROM " + "CONTACT";

        SQL = SQL + " T inner join ";


        SQL = SQL + "CONTACT_TO_CONTACT_GROUP" + " G on (T." + ContactDao.Properties.Id.columnName + "= G." + ContactToContactGroupDao.Properties.Contact_id.columnName;

        if (mContactGroupID > 0)
            SQL = SQL + " AND G." + ContactToContactGroupDao.Properties.Group_id.columnName + " =  " + mContactGroupID + "  )";
        else
            SQL = SQL + " ) ";

        SQL = SQL + " left join " + "CONTACT_PHONE" + " TP on (TP." + ContactPhoneDao.Properties.Owner_id.columnName + "=T." + ContactDao.Properties.Id.columnName + ")";
        SQL = SQL + " left join " + "CONTACT_ADDRESS" + " CA on (CA." + ContactAddressDao.Properties.Owner_id.columnName + " = T." + ContactDao.Properties.Id.columnName + " ) ";

        SQL = SQL + " left join " + "CUSTOMER_TO_CONTACT" + " CTC  on ( CTC." + CustomerToContactDao.Properties.Contact_id.columnName + " = T." + ContactDao.Properties.Id.columnName + " ) ";

        // Center links flagged as deleted (Is_deleted not null and not 0) are ignored; a null or 0
        // flag counts as active.
        SQL = SQL + " left join " + "CENTER_TO_CONTACT" + " cc on ( T." + ContactDao.Properties.Id.columnName + " = cc." + CenterToContactDao.Properties.Contact_id.columnName + " AND ( cc." + CenterToContactDao.Properties.Is_deleted.columnName + " IS NULL OR " + " cc." + CenterToContactDao.Properties.Is_deleted.columnName + " = 0 ) ) ";

        SQL = SQL + " left join " + "CALENDER_EVENT_TO_GUEST" + " eg on ( T." + ContactDao.Properties.Id.columnName + " = eg." + CalenderEventToGuestDao.Properties.Contact_id.columnName + " AND " + CalenderEventToGuestDao.Properties.Event_id.columnName + " = " + mEventId + " ) ";


        // mCenterId sits in the ON clause of a left join. Contacts outside that center are still
        // returned, but with null Center_name and Center_id.
        SQL = SQL + " Left join " + "CENTER" + " cen on ( cc." + CenterToContactDao.Properties.Center_id.columnName + " = cen." + CenterDao.Properties.Id.columnName;

        if (mCenterId > 0)
            SQL = SQL + " AND cen." + CenterDao.Properties.Id.columnName + " = " + mCenterId + " ) ";
        else
            SQL = SQL + " ) ";

        // With a positive sub group id, the inner join keeps only contacts in that sub group.
        // Otherwise the left join matches nothing useful and filters nothing.
        if (mSubGroupId > 0)
            SQL = SQL + " inner join ";
        else
            SQL = SQL + " left join ";

        SQL = SQL + "CONTACT_TO_SUB_CONTACT_GROUP" + " SG on (T." + ContactDao.Properties.Id.columnName + "= SG." + ContactToContactGroupDao.Properties.Contact_id.columnName + " AND SG." + ContactToSubContactGroupDao.Properties.Sub_group_id.columnName + " =  " + mSubGroupId + "  )";

        // For "my list", only contacts with a watcher row of the contact entity class are kept.
        // Otherwise W's id column is null for contacts that are not watched.
        if (mIsMyList)
            SQL = SQL + " inner join " + "WATCHER" + " W on( T." + ContactDao.Properties.Id.columnName + " = W." + WatcherDao.Properties.Related_entity_id.columnName + " AND " + "W." + WatcherDao.Properties.Related_entity_class.columnName + " = '" + Watcher.CONTACTSERVERTABLENAME + "' )";
        else
            SQL = SQL + " left join " + "WATCHER" + " W on( T." + ContactDao.Properties.Id.columnName + " = W." + WatcherDao.Properties.Related_entity_id.columnName + " AND " + "W." + WatcherDao.Properties.Related_entity_class.columnName + " = '" + Watcher.CONTACTSERVERTABLENAME + "' )";

        SQL = SQL + " left join " + "CONTACT_RELATED_B2B" + " Co on ( T." + ContactDao.Properties.Id.columnName + " = Co." + ContactRelatedB2BDao.Properties.Contact_id.columnName + " AND " + "Co." + ContactRelatedB2BDao.Properties.Customer_id.columnName + " = " + mRelatedCustomerId + " ) ";

        SQL = SQL + " left JOIN " + "CONTACT_GROUP" + " CG on( " + "CG." + ContactGroupDao.Properties.Id.columnName + " = " + "G." + ContactToContactGroupDao.Properties.Group_id.columnName + " )";

        SQL = SQL + " left join " + "CONTACT_WORKING_SCHEDULE" + " CW on ( T." + ContactDao.Properties.Id.columnName + " = CW." + ContactWorkingScheduleDao.Properties.Contact_id.columnName + " ) ";

        // A task counts only if its due time in milliseconds falls in [start of today, start of
        // tomorrow).
        SQL = SQL + " LEFT JOIN " + "TASK" + " Ta on ( T." + ContactDao.Properties.Id.columnName + " = Ta." + TaskDao.Properties.Contact_id.columnName + " AND " + " Ta." + TaskDao.Properties.DueDate.columnName + " >= " + mTodayDate.getTime()
                + " AND " + " Ta." + TaskDao.Properties.DueDate.columnName + " < " + mTomorroDate.getTime() + " ) ";

        // WHERE runs before GROUP BY, so contact_info is tested against each joined phone or
        // address row, and a contact stays if any one of its rows matches.
        if (mSearchText != null && !mSearchText.replace(" ", "").equals("")) {
            // Splitting on single spaces means "ann lee" becomes contact_info LIKE '%ann%' AND
            // contact_info LIKE '%lee%'. A double space gives an empty word, which matches any
            // non-null value.
            String[] key_arr = mSearchText.split(" ");
            SQL = SQL + " WHERE ";

            // every search word must appear in contact_info
            for (int i = 0; i < key_arr.length; i++) {
                SQL = SQL + "contact_info LIKE '%" + key_arr[i].replace("'", "''") + "%' ";
                if (i != key_arr.length - 1)
                    SQL = SQL + " AND ";

            }
            SQL = SQL + " AND T." + ContactDao.Properties.CreatedAt.columnName + " > 0 ";
        } else {
            SQL = SQL + " WHERE " +
                    "T." + ContactDao.Properties.CreatedAt.columnName + " > 0 ";
        }

        // CG is left-joined, but this test drops rows with no matching group, because a NULL type
        // equals neither value.
        SQL = SQL + " AND ( CG." + ContactGroupDao.Properties.Type.columnName + " = '" + ContactGroup.EVENT_TYPE + "'" + " OR " + "CG." + ContactGroupDao.Properties.Type.columnName + " = '" + ContactGroup.SYSTEM_TYPE + "' ) ";

        // The pattern has a leading % only, so the address region must end with the given text.
        if (mRegion != null && !mRegion.equals(""))
            SQL = SQL + " AND CA." + ContactAddressDao.Properties.Region.columnName + " LIKE " + "'%" + mRegion.replace("'", "''") + "'";

        // Collapses the fan-out from phones, addresses and other joins to one row per contact;
        // columns that are not aggregated take their values from one of the grouped rows.
        SQL = SQL + " group by " +
                " T." + ContactDao.Properties.Id.columnName + " ";

        // order by

        if (mSortId > 0 && mSortId == 1) {
            SQL = SQL + " ORDER BY " + ContactDao.Properties.FirstName.columnName + " COLLATE NOCASE ASC ";
        } else if (mSortId > 0 && mSortId == 2) {
            SQL = SQL + " ORDER BY " + ContactDao.Properties.FirstName.columnName + " COLLATE NOCASE DESC ";
        } else if (mSortId > 0 && mSortId == 3) {
            SQL = SQL + " ORDER BY " + ContactDao.Properties.LastName.columnName + " COLLATE NOCASE ASC ";
        } else if (mSortId > 0 && mSortId == 4) {
            SQL = SQL + " ORDER BY " + ContactDao.Properties.LastName.columnName + " COLLATE NOCASE DESC ";
        } else if (mSortId > 0 && mSortId == 5 && mLocation != null) {
            // Distance here is the sum of the absolute latitude and longitude differences in
            // degrees; for example, a contact 0.1 north and 0.2 east scores 0.3.
            SQL = SQL + " ORDER BY ABS(" + mLocation.getLatitude() + " - " + "CA." + ContactAddressDao.Properties.Lat.columnName + ")" + " + " + "ABS(" + mLocation.getLongitude() + " - " + "CA." + ContactAddressDao.Properties.Lng.columnName + ")" + " ASC";
        } else if (mSortId > 0 && mSortId == 6 && mLocation != null) {
            SQL = SQL + " ORDER BY ABS(" + mLocation.getLatitude() + " - " + "CA." + ContactAddressDao.Properties.Lat.columnName + ")" + " + " + "ABS(" + mLocation.getLongitude() + " - " + "CA." + ContactAddressDao.Properties.Lng.columnName + ")" + " DESC";
        }

        // Fixed page size of 30; callers move through the list by raising mOffset.
        SQL = SQL + " LIMIT 30 OFFSET " + mOffset;


        return SQL;
    }

    public Cursor GetCursorContactByGroup() {
        return this.CursorContact;
    }

    @Override
    public Cursor loadInBackground() {
        // Runs the query and returns the new cursor; the loader framework then passes it to
        // deliverResult, or to onCanceled if the load was cancelled.
        loadData();

        return this.CursorContact;
    }


    public boolean isLoading() {
        return !isComplete;
    }
}
