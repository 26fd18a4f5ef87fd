/*
 * Loads one page of contacts for a list screen as a Cursor on a background thread.
 * loadInBackground calls loadData, which builds SQL through select_query from the filter, sort and
 * paging values fixed in the constructor, and runs it, binding the selected ids as query arguments
 * when there are any. The query gathers one row per contact in a WITH block, then attaches the
 * size of the whole filtered set to every row, so getDrCount can read the total from a page of at
 * most 30 rows. isComplete is false while loadData runs, and isLoading reports that.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import androidx.loader.content.AsyncTaskLoader;

import com.garmetix.model.loaderfieds.CTCFields;
import com.garmetix.order.Parameters;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VSelection;

import org.greenrobot.greendao.query.CursorQuery;

public class DataLoaderCenterContact extends AsyncTaskLoader<Cursor> {
    private final Context ctx;
    private boolean isComplete = false;
    int sortId;
    Location location;
    Cursor CursorContact = null;
    String searchText;
    boolean isMyList;
    String region, district;
    String rank;
    long area_id;
    String workingTime;
    long contactGroupId;
    int offset;
    long sectionId;
    long centerId;
    /**
     * Contact ids marked as selected; their count sets how many ? placeholders select_query
     * writes, and loadData binds this same array, so the two always match.
     */
    private String[] ids;

    public DataLoaderCenterContact(Context ctx, int sortid, Location location, String search_type, int offset, boolean isMyList, String region, String rank, String workingTime, String district, long area_id, long contactGroupId, long centerId, long sectionId, String[] ids) {
        super(ctx);
        this.ctx = ctx;
        this.sortId = sortid;
        this.location = location;
        this.searchText = search_type;
        this.offset = offset;
        this.isMyList = isMyList;
        this.region = region;
        this.rank = rank;
        this.workingTime = workingTime;
        this.district = district;
        this.area_id = area_id;
        this.contactGroupId = contactGroupId;
        this.centerId = centerId;
        this.sectionId = sectionId;
        this.ids = ids;
    }

    public void loadData() {
        isComplete = false;
        if (ids != null && ids.length > 0) {
            // the selected ids are bound to the "?" placeholders of the IS_SELECTED column
            CursorContact = CursorQuery.internalCreate(Garmetix.getDaoSession().getContactDao(), select_query(), ids).query();
        } else {
            // Without ids the query has no placeholders, so it runs through DataBaseManager with
            // no arguments.
            CursorContact = DataBaseManager.instance(ctx).select(select_query());
        }

        isComplete = true;
    }

    @Override
    public void reset() {
        // Resetting clears the loader state and drops the held cursor without querying again.
        super.reset();
        CursorContact = null;
    }

    /**
     * Builds the whole SQL text by concatenation; filter text goes in as literals with single
     * quotes doubled, and only the selected ids go in as ? parameters.
     */
    public String select_query() {
        String query = "WITH base AS (SELECT distinct  T." + ContactDao.Properties.Id.columnName + " as " + CTCFields.ID.name() + " , T." + ContactDao.Properties.FirstName.columnName + " as " + CTCFields.FIRST_NAME.name() + " , T." + ContactDao.Properties.LastName.columnName + " as " + CTCFields.LAST_NAME.name() + " , CW." + ContactWorkingScheduleDao.Properties.Id.columnName + " as " + CTCFields.WORKING_ID.name() + " , CTC." + CenterToContactDao.Properties.Center_id.columnName + " as " + CTCFields.CENTER_ID.name() + " , T." + ContactDao.Properties.NamePrefix.columnName + " as " + CTCFields.NAME_PREFIX.name() + " , CA." + ContactAddressDao.Properties.City.columnName + " as " + CTCFields.CITY.name() + " , T." + ContactDao.Properties.Ranking.columnName + " as " + CTCFields.RANKING.name() + " , T." + ContactDao.Properties.Seg_ranking.columnName + " as " + CTCFields.SEG_RANKING.name() + " , T." + ContactDao.Properties.PrimaryAddress.columnName + " as " + CTCFields.ADDRESS.name() + " ,IFNULL(MAX(TP. " + ContactPhoneDao.Properties.Phone.columnName + "),'-') as " + CTCFields.PHONE.name() + " , CA." + ContactAddressDao.Properties.Lat.columnName + " as " + CTCFields.LAT.name() + " , CA." + ContactAddressDao.Properties.Lng.columnName + " as " + CTCFields.LNG.name() + " , W." + WatcherDao.Properties.Related_entity_id.columnName + " as " + CTCFields.WATCHER_ID.name();

        // IS_SELECTED is 1 for contacts whose id is among ids; with no ids the list is written as
        // IN ( ), which SQLite treats as an empty set, so every row gets 0. MAX keeps one value
        // per grouped contact.
        query += " , MAX(CASE WHEN T." + ContactDao.Properties.Id.columnName + " IN ( ";
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                query += "?";
                if (i < ids.length - 1) {
                    query += ",";
                }
            }
        }
        query += " ) THEN 1 ELSE 0 END) as " + CTCFields.IS_SELECTED.name();

        // The search text is matched against contact_info, which is chosen by the static search
        // type in VSelection: name, address and phone when the type is null, empty or SEARCH_ALL,
        // otherwise only the name, the address or the city. ifnull keeps one null part from
        // nulling the whole concatenation.
        if (VSelection.mSearchType == null || VSelection.mSearchType.isEmpty() || VSelection.mSearchType.equals(Parameters.SEARCH_ALL)) {
            query += " , ifnull ( T." + ContactDao.Properties.FirstName.columnName + " , '') || ' ' ||  ifnull ( T." + ContactDao.Properties.LastName.columnName + " , '') || ' ' || ifnull ( T." + ContactDao.Properties.PrimaryAddress.columnName + ", '') || ' ' || ifnull ( TP." + ContactPhoneDao.Properties.Phone.columnName + " , '') as contact_info ";
        } else if (VSelection.mSearchType.equals(Parameters.SEARCH_NAME)) {
            query += " ,  ifnull ( T." + ContactDao.Properties.FirstName.columnName + " , '') || ' ' ||  ifnull ( T." + ContactDao.Properties.LastName.columnName + " , '') as contact_info ";
        } else if (VSelection.mSearchType.equals(Parameters.SEARCH_ADDRESS)) {
            query += " , ifnull ( T." + ContactDao.Properties.PrimaryAddress.columnName + ", '')  as contact_info ";
        } else if (VSelection.mSearchType.equals(Parameters.SEARCH_CITY)) {
            query += " , ifnull ( CA." + ContactAddressDao.Properties.City.columnName + ", '')  as contact_info ";
        }

        // Each contact must be linked to a group. Phones join only when valid, and the remaining
        // joins are left joins. A contact with several phones or addresses gives several rows
        // until the group by.
        query += " FROM CONTACT T inner join CONTACT_TO_CONTACT_GROUP G on (T." + ContactDao.Properties.Id.columnName + "= G." + ContactToContactGroupDao.Properties.Contact_id.columnName + " )   left join CONTACT_PHONE TP on (TP." + ContactPhoneDao.Properties.Owner_id.columnName + "=T." + ContactDao.Properties.Id.columnName + " AND TP." + ContactPhoneDao.Properties.Valid.columnName + " != 0) left join CONTACT_ADDRESS CA on (CA." + ContactAddressDao.Properties.Owner_id.columnName + " = T." + ContactDao.Properties.Id.columnName + " ) left join CENTER_TO_CONTACT CTC  on ( CTC." + CenterToContactDao.Properties.Contact_id.columnName + " = T." + ContactDao.Properties.Id.columnName + " )  left join CENTER cu  on ( cu." + CenterDao.Properties.Id.columnName + " = CTC." + CenterToContactDao.Properties.Center_id.columnName + " )  LEFT JOIN SECTION_TO_CONTACT STC ON( STC." + SectionToContactDao.Properties.Contact_id.columnName + " = T." + ContactDao.Properties.Id.columnName + ")";
        // In my-list mode the inner join keeps only contacts with a watcher row of the contact
        // class; otherwise the left join only fills WATCHER_ID, which stays null for unwatched
        // contacts.
        if (isMyList)
            query += " inner join WATCHER W on( T." + ContactDao.Properties.Id.columnName + " = W." + WatcherDao.Properties.Related_entity_id.columnName + " AND W." + WatcherDao.Properties.Related_entity_class.columnName + " = '" + Watcher.CONTACTSERVERTABLENAME + "' )";
        else
            query += " left join WATCHER W on( T." + ContactDao.Properties.Id.columnName + " = W." + WatcherDao.Properties.Related_entity_id.columnName + " AND W." + WatcherDao.Properties.Related_entity_class.columnName + " = '" + Watcher.CONTACTSERVERTABLENAME + "' )";

        // Schedules count only when tied to a contact or center address. CreatedAt > 0 opens the
        // WHERE, so each later filter can simply append AND.
        query += " left join CONTACT_WORKING_SCHEDULE CW on ( T." + ContactDao.Properties.Id.columnName + " = CW." + ContactWorkingScheduleDao.Properties.Contact_id.columnName + " AND (CW." + ContactWorkingScheduleDao.Properties.Contact_address_id.columnName + " IS NOT NULL OR CW." + ContactWorkingScheduleDao.Properties.Center_address_id.columnName + " IS NOT NULL))  left JOIN CONTACT_GROUP CG on( CG." + ContactGroupDao.Properties.Id.columnName + " = G." + ContactToContactGroupDao.Properties.Group_id.columnName + " ) WHERE T." + ContactDao.Properties.CreatedAt.columnName + " > 0 ";

        // Each space-separated word must occur in contact_info: "ann smith" becomes contact_info
        // LIKE '%ann%' AND contact_info LIKE '%smith%'. The filter runs on joined rows before
        // grouping, so in SEARCH_ALL mode a word matching any one phone keeps the contact. Text of
        // only spaces adds no filter.
        if (searchText != null && !searchText.replace(" ", "").isEmpty()) {
            String[] list = searchText.split(" ");

            query += " AND ";

            for (int i = 0; i < list.length; i++) {
                query += "contact_info" + " LIKE '%" + list[i].replace("'", "''") + "%' ";
                if (i != list.length - 1) {
                    query += " AND ";
                }
            }
        }
        // Rows whose group has no matching CG row carry a null type and fail this comparison, so
        // only groups of the contact type pass.
        query += " AND CG." + ContactGroupDao.Properties.Type.columnName + " = '" + ContactGroup.CONTACT_TYPE + "'";

        if (contactGroupId > 0) {
            query += " AND G." + ContactToContactGroupDao.Properties.Group_id.columnName + " = " + contactGroupId;
        }
        // District applies only together with a region; a district alone is ignored.
        if (region != null && !region.isEmpty()) {
            query += " AND CA." + ContactAddressDao.Properties.Region.columnName + " = '" + region.replace("'", "''") + "'";
            if (district != null && !district.isEmpty()) {
                query += " AND CA." + ContactAddressDao.Properties.District.columnName + " = '" + district.replace("'", "''") + "'";
            }
        } if (rank != null && !rank.isEmpty()) {
            // A rank matches an exact Ranking or any Seg_ranking containing it.
            query += " AND ( T." + ContactDao.Properties.Ranking.columnName + " = '" + rank.replace("'", "''") + "' OR  " + ContactDao.Properties.Seg_ranking.columnName + " LIKE '%" + rank.replace("'", "''") + "%' )";
        }
        if (workingTime != null && !workingTime.isEmpty()) {
            query += " AND CW." + ContactWorkingScheduleDao.Properties.DayOfWeek.columnName + " = '" + workingTime.replace("'", "''") + "'";
        }

        // Zero or negative area_id, like contactGroupId, means no filter.
        if (area_id > 0) {
            query += " AND CA." + ContactAddressDao.Properties.Area_id.columnName + " = " + area_id;
        }


        // The outer select joins the one-row count of base, so every row carries total_count, the
        // filtered total before LIMIT. Selected contacts always come first; sortId only adds a
        // second key.
        query += " group by T." + ContactDao.Properties.Id.columnName + ") SELECT b.*, c.total_count"
                + " FROM base b"
                + " JOIN (SELECT COUNT(*) AS total_count FROM base) c"
                + " ORDER BY b." + CTCFields.IS_SELECTED
                + " DESC ";

        // Ids 1 to 4 order by first or last name ignoring case; any other value leaves only the
        // selection order.
        switch (sortId) {
            case 1:
                query += " , b." + ContactDao.Properties.FirstName.columnName + " COLLATE NOCASE ASC ";
                break;
            case 2:
                query += " , b." + ContactDao.Properties.FirstName.columnName + " COLLATE NOCASE DESC ";
                break;
            case 3:
                query += " , b." + ContactDao.Properties.LastName.columnName + " COLLATE NOCASE ASC ";
                break;
            case 4:
                query += " , b." + ContactDao.Properties.LastName.columnName + " COLLATE NOCASE DESC ";
                break;
            // 5 and 6 sort by the latitude difference plus the longitude difference in degrees,
            // nearest or farthest first: from (10, 20), a contact at (11, 18) scores 1 + 2 = 3.
            // With no location no second key is added.
            case 5:
                if (location != null) {

                    query += " , ABS(" + location.getLatitude() + " - " + "b." + ContactAddressDao.Properties.Lat.columnName + ") + ABS(" + location.getLongitude() + " - " + "b." + ContactAddressDao.Properties.Lng.columnName + ") ASC ";

                }

                break;
            case 6:
                if (location != null) {
                    query += " , ABS(" + location.getLatitude() + " - " + "b." + ContactAddressDao.Properties.Lat.columnName + ") + ABS(" + location.getLongitude() + " - " + "b." + ContactAddressDao.Properties.Lng.columnName + ") DESC ";
                }
                break;

        }
        // Pages hold 30 rows: offset 60 returns rows 61 to 90.
        query += "LIMIT 30 OFFSET " + offset;

        return query;
    }

    /**
     * Leaves the cursor on its first row and reads total_count there; a null cursor, an empty page
     * or any other failure yields 0.
     */
    public long getDrCount() {
        try {
            CursorContact.moveToFirst();
            return CursorContact.getLong(CursorContact.getColumnIndex("total_count"));
        } catch (Exception e) {
            return 0;
        }
    }

    public Cursor GetCursorContactByGroup() {
        return CursorContact;
    }

    @Override
    public Cursor loadInBackground() {
        loadData();
        return CursorContact;
    }


    /**
     * Also true before the first load, since isComplete starts false.
     */
    public boolean isLoading() {
        return !isComplete;
    }
}
