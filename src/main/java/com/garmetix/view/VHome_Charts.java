/*
 * Fragment that fills a grid with per-goal counts from the goal report tables. onCreateView
 * inflates the layout and hands the grid to the static create_chart_by_rank. That method runs a
 * grouped SQL query through DataBaseManager and builds a header row plus one row per goal. It
 * marks each count against the goal's report total and sets a GridviewAdopter on the grid.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.garmetix.model.DataBaseManager;
import com.garmetix.util.StringUtill;

public class VHome_Charts extends Fragment {

    View rootView;
    Context mContext;

    Typeface tf;
    GridView mGridview;

    public VHome_Charts() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        setHasOptionsMenu(true);


        rootView = inflater.inflate(R.layout.activity_home_charts, container, false);
        mContext = rootView.getContext();

        mGridview = (GridView)rootView.findViewById(R.id.gridView);
        create_chart_by_rank (mContext, mGridview);

        return rootView;
    }

    public static void create_chart_by_rank (Context context, GridView gridView) {


        // Goal Report
        // Visit by Goal Report
        StringBuilder lstSql = new StringBuilder();
        // Per goal, VISIT_COUNT counts report rows with an _id, visit_number counts those with a
        // VISIT_ID, and task_number counts those with a TASK_ID. The inner join drops reports
        // whose GOAL_ID matches no VISIT_GOAL row.
        lstSql.append(" select g.NAME , count ( r._id ) as  VISIT_COUNT , count ( r.VISIT_ID ) as visit_number , count ( r.TASK_ID ) as task_number ");
        lstSql.append(" from GOAL_REPORT r  INNER join  VISIT_GOAL g on (r.GOAL_ID = g._id)  group by g._id ");
        Cursor mCursor = DataBaseManager.instance(context).select(lstSql.toString());
        // When the query returns no rows, the grid is left without an adapter.
        if (mCursor.getCount()>0) {
            if (mCursor.moveToFirst())
            {
                GridViewItem item = null;
                GridViewItem [] rows = null;
                // One extra slot holds the header row at index 0, so goal rows go at i+1.
                rows = new GridViewItem[mCursor.getCount()+1];
                item = new GridViewItem ();
                item.setName(context.getResources().getString(R.string.goal_name));
                item.setLabel1(context.getResources().getString(R.string.visit_count));
                item.setLabel2(context.getResources().getString(R.string.task_count));
                item.setLabel3(context.getResources().getString(R.string.goal_cycle));
                // The header row uses 100 as its background code, apart from the 1 and 2 used for
                // data rows.
                item.setLabel1_bg(100);
                item.setLabel2_bg(100);
                rows[0] = item;
                for (int i=0;i<mCursor.getCount();i++) {
                    String name = mCursor.getString(mCursor.getColumnIndex("NAME"));

                    Long visit_number = mCursor.getLong(mCursor.getColumnIndex("visit_number"));
                    if (visit_number == null) visit_number=0L;

                    Long task_number = mCursor.getLong(mCursor.getColumnIndex("task_number"));
                    if (task_number == null) task_number=0L;

                    Long VISIT_COUNT = mCursor.getLong(mCursor.getColumnIndex("VISIT_COUNT"));
                    if (VISIT_COUNT == null) VISIT_COUNT=0L;

                    item = new GridViewItem ();
                    item.setName(name);
                    item.setLabel1(StringUtill.ConvertDigitsToFarsi("" + visit_number , context));
                    item.setLabel2(StringUtill.ConvertDigitsToFarsi("" + task_number , context));
                    item.setLabel3(StringUtill.ConvertDigitsToFarsi("" + VISIT_COUNT , context));

                    // A count that reaches the goal's report total gets code 1, otherwise code 2.
                    // For example, 3 visits over 5 reports gives 2, while 5 over 5 gives 1.
                    if (visit_number >= VISIT_COUNT) item.setLabel1_bg(1);
                    else item.setLabel1_bg(2);

                    if (task_number  >= VISIT_COUNT) item.setLabel2_bg(1);
                    else item.setLabel2_bg(2);

                    rows[i+1] = item;

                    // The cursor advances once per pass, matching the getCount bound of the loop.
                    mCursor.moveToNext();
                }
                GridviewAdopter adopter = new GridviewAdopter(context, rows);

                gridView.setAdapter(adopter);
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }


}
