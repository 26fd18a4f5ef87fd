/*
 * Loads one page of at most 30 centers in the background, each with its address, coordinates,
 * center type label, watcher link and contact link id. loadData builds an SQLite query from the
 * constructor's filters and sort id, runs it through DataBaseManager and keeps the result in
 * CursorCenter. loadInBackground returns that result, and both getters return it as well. The
 * search mode is read from the static VSelection.mSearchType each time loadData runs, so its value
 * at load time picks the matched columns.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import androidx.loader.content.AsyncTaskLoader;

import com.garmetix.order.Parameters;
import com.garmetix.view.VSelection;

public class DataLoaderCenter extends AsyncTaskLoader<Cursor> {

    int mSortId;
    Location mLocation;
    String mSearchText = "";
    int mOffset = 0;
    boolean mIsMyList = false;
    long mContactId = 0;
    boolean mIsCenterShow = false;
    String mRegion = "";
    String mDistrict = "";
    long mArea_id = 0 ;
    long centerType = 0 ;


    private boolean isComplete = false;
    Cursor CursorCenter = null;
    private final Context ctx;
    public DataLoaderCenter(Context con , int sortId , Location location , String searchText , int offset , boolean isMyList , long contactId , boolean isCenterShow, String region
            ,String district, long area_id, long centerTypeId) {
        // The application context is stored instead of the passed one, so neither the loader nor
        // ctx holds on to an Activity handed in as con.
        super(con.getApplicationContext());
        ctx = con.getApplicationContext();
        mSortId  = sortId;
        mLocation = location;
        mSearchText = searchText;
        mOffset = offset;
        mIsMyList = isMyList;
        mContactId = contactId;
        mIsCenterShow = isCenterShow;
        mRegion = region;
        mDistrict = district;
        mArea_id = area_id;
        centerType = centerTypeId;

    }

    public Cursor getCursor(){
        return CursorCenter;
    }

    public void loadData(){
        isComplete = false;

        // ctc is the id of a matching CENTER_TO_CONTACT row, or NULL when there is none. City, Lat
        // and Lng are aliased to their own column names, so the cursor exposes them under those
        // names.
        String q = "SELECT distinct T." + CenterDao.Properties.Id.columnName + " , T." + CenterDao.Properties.Name.columnName + " , T." + CenterDao.Properties.CenterAddress.columnName + " , T." + CenterDao.Properties.Description.columnName + " , " +
                "cen." + CenterToContactDao.Properties.Id.columnName + " as ctc " + " , W." + WatcherDao.Properties.Related_entity_id.columnName + " , CA." + AddressDao.Properties.Street.columnName + " , CT." + CenterTypeDao.Properties.Label.columnName + " , CA." + AddressDao.Properties.City.columnName + " as " + AddressDao.Properties.City.columnName
                + " , CA." + AddressDao.Properties.Lat.columnName + " as " + AddressDao.Properties.Lat.columnName + " , CA." + AddressDao.Properties.Lng.columnName + " as " + AddressDao.Properties.Lng.columnName
                +" FROM CENTER T left join ADDRESS CA on (CA." + AddressDao.Properties.Id.columnName + " = T." + CenterDao.Properties.CenterAddress.columnName + " )";





        // For the "my list" view an inner join drops every center without a WATCHER row of the
        // center class. Otherwise a left join keeps all centers and leaves the watcher columns
        // NULL.
        if(mIsMyList == true) {
            q += " inner join WATCHER W on( T." + ContactDao.Properties.Id.columnName + " = W." + WatcherDao.Properties.Related_entity_id.columnName + " AND W."
                    + WatcherDao.Properties.Related_entity_class.columnName + " = '" + Watcher.CENTERSERVERTABLENAME + "' )";
        }else {

            q += " left join WATCHER W on( T." + ContactDao.Properties.Id.columnName + " = W." + WatcherDao.Properties.Related_entity_id.columnName + " AND W."
                    + WatcherDao.Properties.Related_entity_class.columnName + " = '" + Watcher.CENTERSERVERTABLENAME + "' )";
        }

        q += " LEFT JOIN CENTER_TYPE CT ON( T." + CenterDao.Properties.CenterTypeId.columnName + " = CT." + CenterTypeDao.Properties.Id.columnName + ")" ;


        // The ON clause keeps only links whose deleted flag is NULL or 0. A positive mContactId
        // also restricts them to that contact, so ctc is set only when that contact is linked.
        // Both branches close the parenthesis opened here.
        q += " LEFT JOIN CENTER_TO_CONTACT cen on ( T." + CenterDao.Properties.Id.columnName + " = cen." + CenterToContactDao.Properties.Center_id.columnName +
                " AND ( cen."+CenterToContactDao.Properties.Is_deleted.columnName+" IS NULL OR  cen."+CenterToContactDao.Properties.Is_deleted.columnName+" = 0 ) ";
        if(mContactId > 0)
            q+=  " and " + "cen." +CenterToContactDao.Properties.Contact_id.columnName +" = " + mContactId + ")";
        else
            q+=  " ) ";



        // WHERE is written only when at least one of the four filters is active. Each later clause
        // adds its own leading AND only when an earlier clause was written, so the connectors line
        // up.
        if( ( mSearchText != null && !mSearchText.replace(" ", "").isEmpty()) || (mRegion != null && !mRegion.isEmpty() )  || centerType != 0 || mArea_id > 0 ) {

            q += " WHERE ";

        }


        if(mSearchText != null && !mSearchText.replace(" ", "").isEmpty()) {

            String names[] = mSearchText.split(" ");


            // Each word adds one LIKE test and the tests are ANDed. With no search type, an empty
            // one or SEARCH_ALL, a word is matched against name plus street. SEARCH_NAME uses only
            // the name, SEARCH_ADDRESS only the street, and SEARCH_CITY city plus region. Quotes
            // are doubled so they stay inside the literal.
            for(int i= 0; i < names.length ; i++) {

                String name = names[i].replace("'", "''");

                if(VSelection.mSearchType == null || VSelection.mSearchType.isEmpty() || VSelection.mSearchType.equals(Parameters.SEARCH_ALL)) {
                    q += " ifnull ( " + "T." + CenterDao.Properties.Name.columnName + " , '')" + " || ' ' ||  " + " ifnull ( " + "CA." + AddressDao.Properties.Street.columnName + " , '')" + " LIKE '%" + name + "%' ";
                }else {

                    if(VSelection.mSearchType != null && VSelection.mSearchType.equals(Parameters.SEARCH_NAME)) {
                        q += " " + "ifnull ( " + "T." + CenterDao.Properties.Name.columnName  + " , '')" + " LIKE '%" + name + "%' ";
                    }  else if(VSelection.mSearchType != null && VSelection.mSearchType.equals(Parameters.SEARCH_ADDRESS)) {
                        q += " " + " ifnull ( " + "CA." + AddressDao.Properties.Street.columnName + " , '')" + " LIKE '%" + name + "%' ";
                    } else if(VSelection.mSearchType != null && VSelection.mSearchType.equals(Parameters.SEARCH_CITY)) {
                        q += " " + "ifnull ( " + "CA." + AddressDao.Properties.City.columnName + " , '')" + " || ' ' ||  " + " ifnull ( " + "CA." + AddressDao.Properties.Region.columnName + " , '')" + " LIKE '%" + name + "%' ";
                    }

                }

                if (i != (names.length - 1)) {
                    q += " AND ";
                }

            }

        }


        // Region and district are exact matches, and district is applied only together with a
        // region. An AND comes first only when search-word clauses were written before.
        if(mRegion != null && !mRegion.isEmpty() ){
            if(mSearchText != null && !mSearchText.replace(" ", "").isEmpty()){
                q += " AND CA."+ AddressDao.Properties.Region.columnName +" = '"+mRegion.replace("'", "''")+"'";

                if (mDistrict != null && !mDistrict.isEmpty()) {
                    q += " AND CA." + AddressDao.Properties.District.columnName + " = '" + mDistrict.replace("'", "''")+"'";
                }
            }else{
                q += " CA."+ AddressDao.Properties.Region.columnName +" = '"+mRegion.replace("'", "''")+"'";

                if (mDistrict != null && !mDistrict.isEmpty()) {
                    q += " AND CA." + AddressDao.Properties.District.columnName + " = '" + mDistrict.replace("'", "''")+"'";
                }

            }
        }

        if(centerType != 0){

            if( (mRegion != null && !mRegion.isEmpty()) || (mSearchText != null && !mSearchText.replace(" ", "").isEmpty())  )
                q += " AND";

            // The center type is a numeric id appended without quotes. It is preceded by AND if a
            // region or search clause came first.
            q+= " T."+ CenterDao.Properties.CenterTypeId.columnName+" = "+centerType;

        }


        if(mArea_id > 0){

            if( (mRegion != null && !mRegion.isEmpty()) || (mSearchText != null && !mSearchText.replace(" ", "").isEmpty()) || centerType != 0 )
                q += " AND";

            // The area filter needs an AND when any of the three earlier filters was written.
            q+= " CA."+ AddressDao.Properties.Area_id.columnName +" = "+mArea_id;

        }


        // Grouping by center id leaves one row per center when several watcher or contact-link
        // rows join to it.
        q+= " group by T."+ CenterDao.Properties.Id.columnName;

        // Sort 1 orders by name A–Z and sort 2 by name Z–A, both ignoring case. Sorts 3 and 4 put
        // the nearest or the farthest first, using |lat difference| + |lng difference| in degrees:
        // from (10, 20), a center at (11, 18) scores 1 + 2 = 3. Any other id, or a missing
        // location, adds no ORDER BY.
        if(mSortId == 1){
            q += " ORDER BY " + CenterDao.Properties.Name.columnName + " COLLATE NOCASE ASC ";
        }else  if(mSortId == 2){
            q += " ORDER BY " + CenterDao.Properties.Name.columnName + " COLLATE NOCASE DESC ";
        } else  if(mSortId == 3 && mLocation != null){
            q += " ORDER BY ABS(" + mLocation.getLatitude() + " - CA."+ AddressDao.Properties.Lat.columnName  + ") + ABS(" + mLocation.getLongitude() + " - CA."+ AddressDao.Properties.Lng.columnName  + ") ASC";
        }  else  if(mSortId == 4 && mLocation != null){
            q += " ORDER BY ABS(" + mLocation.getLatitude() + " - CA."+ AddressDao.Properties.Lat.columnName  + ") + ABS(" + mLocation.getLongitude() + " - CA."+ AddressDao.Properties.Lng.columnName  + ") DESC";
        }




        // mOffset counts rows, so offset 60 returns the third page of 30.
        q+= " LIMIT 30 OFFSET " + mOffset;

        CursorCenter =  DataBaseManager.instance(ctx).select(q);
        isComplete = true;


    }

    public void setLoadComplete(boolean isComplete) {
        this.isComplete = true;
    }

    @Override
    public void reset (){
        super.reset();
        // Clearing the field makes both getters return null after a reset until the next load.
        CursorCenter = null;
    }

    public Cursor getCursorCenter(){
        return CursorCenter;
    }

    @Override
    public Cursor loadInBackground() {

        loadData();


        return CursorCenter;
    }

    public boolean isLoading(){
        // Stays true from the start of loadData until its query has returned.
        return ! isComplete;
    }
}
