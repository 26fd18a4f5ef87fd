/*
 * Builds and runs one query listing goal reports with their contact, customer, goal name, task and
 * visit details, for display through a Loader. The constructor fixes the filters: canPlaned, rank,
 * search text and a selected date. loadInBackground calls loadData, which appends WHERE conditions
 * to the joined SELECT, orders by task due date and keeps the cursor in CursorGoal. getCursor and
 * GetCursor both return it, and reset closes it.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoaderAllTask  extends AsyncTaskLoader< Cursor > {

    private boolean isComplete = false ;
    private Context ctx ;

    Cursor CursorGoal = null;
    int mCanPlaned  ;
    String mSearchText ;
    String mRank ;
    long mSelectedDate ;


    public DataLoaderAllTask ( Context context , int canPlaned  , String searchText , String rank , long selectedDate  ) {
        super( context );
        ctx = context ;
        mCanPlaned =  canPlaned ;
        mSearchText = searchText ;
        mRank = rank ;
        mSelectedDate = selectedDate ;

    }


    public void loadData(){
        isComplete = false;


        // Contact, customer, task and visit are LEFT JOINs, so a report without them still appears
        // with NULL columns, while the INNER JOINs to VISIT_GOAL and CAMPAIGN drop any report with
        // no matching goal or campaign row. customer_info is first and last name joined by a
        // space, each NULL replaced by an empty string, and is what the search words are matched
        // against.
        String Query = "SELECT distinct G."+ GoalReportDao.Properties.Id.columnName+" , G."+ GoalReportDao.Properties.Visit_id.columnName+
                " , G."+ GoalReportDao.Properties.Goal_id.columnName+" , G."+ GoalReportDao.Properties.Task_id.columnName+" , G."+ GoalReportDao.Properties.Contact_id.columnName+
                " , C."+ ContactDao.Properties.FirstName.columnName+" , C."+ ContactDao.Properties.LastName.columnName+" , C."+ ContactDao.Properties.Seg_ranking.columnName+
                " , C."+ ContactDao.Properties.PrimaryAddress.columnName+" , Cu."+ CustomerDao.Properties.Name.columnName+" as customer_name , Cu."+ CustomerDao.Properties.BillingAddressStreet.columnName+
                " , V."+ VisitGoalDao.Properties.Name.columnName+
                " , T."+ TaskDao.Properties.Subject.columnName+" , T."+ TaskDao.Properties.DueDate.columnName+" , visit." +VisitDao.Properties.InTime.columnName+
                " , T."+ TaskDao.Properties.Status.columnName+
                "  ,   ifnull( C." +ContactDao.Properties.FirstName.columnName  +" , '') || ' ' ||  "+
                "  ifnull( C."+ContactDao.Properties.LastName.columnName  +" , '') as customer_info "+
                " ,  G."+ GoalReportDao.Properties.Customer_id.columnName+
                " FROM GOAL_REPORT G "+
                " LEFT JOIN CONTACT C on ( G."+ GoalReportDao.Properties.Contact_id.columnName+" = C."+ContactDao.Properties.Id.columnName + " ) " +
                " LEFT JOIN CUSTOMER Cu on ( G."+ GoalReportDao.Properties.Customer_id.columnName+" = Cu."+CustomerDao.Properties.Id.columnName + " ) " +
                " INNER JOIN VISIT_GOAL V on ( G."+ GoalReportDao.Properties.Goal_id.columnName+" = V."+ContactDao.Properties.Id.columnName + " ) " +
                " INNER JOIN CAMPAIGN cam on ( V."+VisitGoalDao.Properties.Campaign_id.columnName+" = cam."+CampaignDao.Properties.Id.columnName+ " ) " +
                " left join TASK T on ( G."+ GoalReportDao.Properties.Task_id.columnName+" = T."+TaskDao.Properties.Id.columnName+ " ) " +
                " left join VISIT visit on ( G."+ GoalReportDao.Properties.Visit_id.columnName+" = visit."+VisitDao.Properties.Id.columnName+ " ) ";

        // Rows without a goal id are always excluded; every later filter starts with AND because
        // this clause opens the WHERE.
        Query += " WHERE G."+GoalReportDao.Properties.Goal_id.columnName+ " IS NOT NULL";


        // canPlaned 1 keeps only reports with no task and no visit yet whose campaign covers the
        // selected date; BETWEEN includes both ends, so a date equal to the campaign's start or
        // end still counts. Any other value adds none of these tests.
        if ( mCanPlaned == 1 ) {
            Query += " AND G."+GoalReportDao.Properties.Task_id.columnName+ " IS  NULL"
                    + " AND G."+GoalReportDao.Properties.Visit_id.columnName+ " IS  NULL" +
                    " AND "+mSelectedDate+" BETWEEN cam."+CampaignDao.Properties.StartDate.columnName + " AND cam."+CampaignDao.Properties.EndDate.columnName+" " ;
        }


        // A rank matches either the exact ranking or any segment ranking containing it; quotes are
        // doubled so the text stays one literal.
        if ( mRank != null && !mRank.equals("")  ) {
            String rank = mRank.replace("'", "''");
            Query += " AND ( C."+ContactDao.Properties.Ranking.columnName+" = '"+rank+"' OR  C."+ContactDao.Properties.Seg_ranking.columnName+" LIKE '%"+rank+"%' )";
        }

        // Every space-separated word must appear in customer_info: "ann lee" gives customer_info
        // LIKE '%ann%' AND customer_info LIKE '%lee%'.
        if ( mSearchText != null && !mSearchText.replace(" ", "").equals("") ) {

            String[] str = mSearchText.split(" ");

            Query += " AND " ;

            for (int i = 0; i < str.length; i++) {

                Query += "customer_info" +  " LIKE '%" + str[i].replace("'", "''") + "%' ";

                if (i != str.length - 1)
                    Query += " AND ";
            }

        }

        // No LIMIT is added, so the cursor holds every matching row.
        Query += " ORDER BY T."+TaskDao.Properties.DueDate.columnName +" desc ";


        CursorGoal = DataBaseManager.instance(ctx).select(Query);
        isComplete = true;

    }

    public void setLoadComplete ( boolean isComplete ) {
        this.isComplete = true ;
    }


    @Override
    public void reset ( ) {
        super.reset() ;
        if (CursorGoal != null && !CursorGoal.isClosed())
            CursorGoal.close() ;
        CursorGoal = null ;

    }

    public Cursor getCursor(){
        return CursorGoal ;
    }

    @Override
    public Cursor loadInBackground ( ) {
        loadData();

        return CursorGoal ;
    }

    public Cursor GetCursor(){
        return CursorGoal ;
    }

    public boolean isLoading ( ) {
        return !isComplete ;
    }


}
