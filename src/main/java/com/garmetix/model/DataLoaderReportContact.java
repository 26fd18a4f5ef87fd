/*
 * Builds and runs a paged contact report: each contact in a contact-type group with its name
 * fields, group name, working-schedule id, watcher link and latest visit data inside a time range.
 * The constructor fixes every filter. loadInBackground calls loadData, which takes the SQL from
 * select_query, runs it through DataBaseManager and keeps the cursor, with isComplete set around
 * the call for isLoading. select_query reads only the fields, so it can also be called on its own.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderReportContact extends AsyncTaskLoader<Cursor> {
    private boolean isComplete =false;
    private Context ctx;
    long mContactGroupID ;
    String mSearchText ;
    int mOffset ;
    boolean mIsMyList;
    long mSubGroupId ;
    String mRank ;
    long mFrom;
    long mTo ;

    Cursor CursorContact = null  ;
    public DataLoaderReportContact(Context context  ,long  ContactGroupID ,String mSearchText  , int mOffset , boolean mIsMyList , long mSubGroupId, String rank  , long mFrom , long mTo) {
        super(context);
        this.ctx = context;
        this.mContactGroupID  = ContactGroupID ;
        this.mSearchText = mSearchText;
        this.mOffset = mOffset;
        this.mIsMyList = mIsMyList;
        this.mSubGroupId = mSubGroupId ;
        mRank = rank ;
        this.mFrom = mFrom ;
        this.mTo = mTo ;
    }


    public void loadData() {
        isComplete = false ;

        String query = select_query() ;


        CursorContact = DataBaseManager.instance(ctx).select(query);
        isComplete = true  ;
    }


    public void setLoadComplete(boolean isComplete) {

        this.isComplete = true ;

    }

    /**
     * Only the base reset runs; CursorContact keeps its last value.
     */
    @Override
    public void reset() {

        super.reset();

    }

    public  String select_query(){
        String query =" SELECT distinct  T." + ContactDao.Properties.Id.columnName + " , " ;
        query += "T."+ ContactDao.Properties.FirstName.columnName +" , "   ;
        query += "T."+ ContactDao.Properties.LastName.columnName +" , "  ;
        query +=" T."+ ContactDao.Properties.NamePrefix.columnName +" , "  ;
        query += "T."+ ContactDao.Properties.Ranking.columnName +"" +" , "   ;
        query += "T."+ ContactDao.Properties.Job_license.columnName +" , "   ;

        query+=" W."+ WatcherDao.Properties.Related_entity_id.columnName +" ," ;
        query += "CG."+ ContactGroupDao.Properties.Name.columnName +" as group_name  , "   ;
        query += "CW."+ ContactWorkingScheduleDao.Properties.Id.columnName +" as working_time_id  , "   ;

        // With the group by contact below, each max is taken per column over that contact's visits
        // in the range; a contact with no such visit gets null in all four.
        query+= "max(V."+ VisitDao.Properties.InTime.columnName +") as in_time  , "  ;
        query+= "max(V."+ VisitDao.Properties.Id.columnName +") as visit_id  , "  ;
        query+= "max(V."+ VisitDao.Properties.Address_id.columnName +") as contact_address_id  , "  ;
        query+= "max(V."+ VisitDao.Properties.Customer_address_id.columnName +") as customer_address_id "  ;

        // contact_info joins first name, last name and license with spaces; ifnull turns a missing
        // part into an empty string, so the value is never null and the LIKE tests can match it.
        query+= ", ifnull (" ;

        query += " T."+ ContactDao.Properties.FirstName.columnName + " , ''" +
                ") || ' ' || " +

                " ifnull (" +
                " T."+ ContactDao.Properties.LastName.columnName + " , '')" +
                " || ' ' ||" +

                " ifnull (" +
                " T."+ ContactDao.Properties.Job_license.columnName + " , '') as contact_info";


        query += " FROM CONTACT T";

        query += " inner join ";
        query += "CONTACT_TO_CONTACT_GROUP G on" ;
        query += "(T."+ ContactDao.Properties.Id.columnName +"= G."+ ContactToContactGroupDao.Properties.Contact_id.columnName;

        // A group id above zero keeps only that group's link; otherwise every group link of the
        // contact is joined.
        if(mContactGroupID>0)
            query  += " AND G."+ ContactToContactGroupDao.Properties.Group_id.columnName +" =  "+mContactGroupID +" "+" ) " ;
        else
            query  += " ) " ;

        // The time range sits in the join, not in WHERE, so contacts with no visit in the range
        // still appear, with null visit columns.
        query+=" LEFT JOIN VISIT V on ( T."+ ContactDao.Properties.Id.columnName +" = V."+ VisitDao.Properties.Contact_id.columnName +" AND V."+ VisitDao.Properties.InTime.columnName +" BETWEEN "+ mFrom +" AND "+mTo+" ) "  ;
        query+=" left join CONTACT_WORKING_SCHEDULE CW on ( T."+ ContactDao.Properties.Id.columnName +" = CW."+ ContactWorkingScheduleDao.Properties.Contact_id.columnName +" ) "  ;

        // A sub group above zero makes this an inner join, so only its members remain; with zero,
        // the left join keeps every contact.
        if(mSubGroupId>0)
            query += " inner join " ;
        else
            query += " left join " ;

        query+="CONTACT_TO_SUB_CONTACT_GROUP SG on" ;
        query += "(T."+ ContactDao.Properties.Id.columnName +"= SG."+ ContactToContactGroupDao.Properties.Contact_id.columnName
                + " AND SG."+ ContactToSubContactGroupDao.Properties.Sub_group_id.columnName +" =  "+mSubGroupId +" "+" ) " ;


        // For my list, the inner join keeps only contacts that have a watcher row for the contact
        // class.
        if(mIsMyList)
            query+=" inner join WATCHER W on( T."+ ContactDao.Properties.Id.columnName +" = W."+ WatcherDao.Properties.Related_entity_id.columnName +" AND W."+ WatcherDao.Properties.Related_entity_class.columnName +" = '"+Watcher.CONTACTSERVERTABLENAME+"' )";
        else{
            query+=" left join WATCHER W on( T."+ ContactDao.Properties.Id.columnName +" = W."+ WatcherDao.Properties.Related_entity_id.columnName +" AND W."+ WatcherDao.Properties.Related_entity_class.columnName +" = '"+Watcher.CONTACTSERVERTABLENAME+"' )";
        }

        query+=" left JOIN CONTACT_GROUP CG on( CG."+ ContactGroupDao.Properties.Id.columnName +" = G."+ ContactToContactGroupDao.Properties.Group_id.columnName +" )";


        if(mSearchText!= null && !mSearchText.equals(""))
        {

            // The -1 limit keeps empty pieces: "ali " gives "ali" and "", and the empty piece
            // becomes LIKE '%%', which any contact_info matches. Pieces are joined with AND, so
            // each one must match.
            String[] searchValues = mSearchText.split(" ", -1);
            query+=" WHERE ";
            for(int i=0;i< searchValues.length;i++)
            {
                // quotes are doubled so the text stays inside the SQL literal
                query+= "contact_info LIKE " + "'%"+searchValues[i].replace("'", "''")+"%'" +" ";
                if(i != searchValues.length -1)
                    query+= " AND ";
            }

            query+= " AND T."+ ContactDao.Properties.CreatedAt.columnName + " > 0 "  ;
        }
        else
        {
            query+= " WHERE T."+ ContactDao.Properties.CreatedAt.columnName + " > 0 "  ;
        }


        // This test on CG drops rows whose group link has no contact-type group, even though CG is
        // left joined.
        query+= " AND CG."+ ContactGroupDao.Properties.Type.columnName +" = '"+ ContactGroup.CONTACT_TYPE+"'"   ;

        // A rank matches an exact ranking or any seg ranking that contains it.
        if(mRank!= null && !mRank.equals("")) {
            String rank = mRank.replace("'", "''");
            query += " AND ( T."+ ContactDao.Properties.Ranking.columnName +" = '"+rank+"'"   ;
            query += " OR " + ContactDao.Properties.Seg_ranking.columnName+ " LIKE '%"+rank+"%' "+" ) ";
        }


        query += " group by T."+ ContactDao.Properties.Id.columnName   ;

        // Rows with no visit have a null in_time, which SQLite sorts below any value, so they come
        // last, ordered by last name without regard to case.
        query+= " ORDER BY  in_time desc , T."+ ContactDao.Properties.LastName.columnName +" " + "COLLATE NOCASE" + " ASC "  ;



        // Pages hold 30 rows; an offset of 60 returns the third page.
        query+=" LIMIT 30 OFFSET "+mOffset ;

        return  query ;
    }



    public Cursor GetCursorContactByGroup(){
        return  CursorContact ;
    }

    @Override
    public Cursor loadInBackground() {
        loadData()  ;
        return CursorContact;
    }


    public boolean isLoading()
    {
        return !isComplete  ;
    }
}
