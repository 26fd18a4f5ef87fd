/*
 * A fragment that shows visit counts and calls-per-day figures for a period read from the
 * KPI_PERIOD table. onCreateView finds the views and applies the font and labels through init. It
 * then loads the first distinct period name and fills the numbers through init_data. Last,
 * init_spinner fills a spinner with every distinct period so that a later selection reloads the
 * figures through init_data. When the table has no periods, the spinner row is collapsed to zero
 * height. Every number passes through StringUtill.ConvertDigitsToFarsi before display. The search
 * menu item is hidden, and its query callbacks do nothing.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garmetix.model.DataBaseManager;
import com.garmetix.model.KpiPeriod;
import com.garmetix.model.KpiPeriodDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;

public class VReportKpi extends Fragment implements SearchView.OnQueryTextListener {

    Context mContext;
    View rootView;

    /**
     * The body font loaded in onCreateView before init runs. init and init_data's target views
     * depend on it already being set.
     */
    Typeface tf;

    Spinner mPeriodSpinner;
    TextView mPeriodTextview;
    TextView mTotal;
    TextView mTotal_dr;
    TextView mTotal_ph;
    TextView mTotal_office;
    TextView mTotal_event;
    TextView mTotal_other;
    TextView mTotal_call_per_day;
    TextView mDr_call_per_day;
    TextView mPh_call_per_day;

    /**
     * Backs the spinner adapter, which holds this same list reference. init_spinner clears and
     * refills it, and the selection listener reads titles from it by position.
     */
    ArrayList<ExploreSpinnerItem> list_kpi_period=new ArrayList<ExploreSpinnerItem>();
    /**
     * False until the first onItemSelected callback. That first callback is skipped, and every
     * later one loads the chosen period.
     */
    boolean isBusyForSpinner1 =false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // retain this fragment
        setRetainInstance(true);
        // Needed so the fragment's onPrepareOptionsMenu is called and can hide the search item.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.activity_report_kpi, container, false);
        // The inflated view's context serves every resource, font and database call in this
        // fragment.
        mContext=rootView.getContext();

        mPeriodSpinner= (Spinner) rootView.findViewById(R.id.spinner_kpi_period);
        mPeriodTextview= (TextView) rootView.findViewById(R.id.label_kpi_period);


        mTotal= (TextView) rootView.findViewById(R.id.total_value);
        mTotal_dr= (TextView) rootView.findViewById(R.id.total_dr_value);
        mTotal_ph= (TextView) rootView.findViewById(R.id.total_ph_value);
        mTotal_office=(TextView) rootView.findViewById(R.id.total_office_value);
        mTotal_event=(TextView) rootView.findViewById(R.id.total_event_value);
        mTotal_other=(TextView) rootView.findViewById(R.id.total_other_value);
        mTotal_call_per_day=(TextView) rootView.findViewById(R.id.call_per_day_total_value);
        mDr_call_per_day=(TextView) rootView.findViewById(R.id.call_per_day_dr_value);
        mPh_call_per_day=(TextView) rootView.findViewById(R.id.call_per_day_ph_value);


        // Must come before init, which applies this typeface to every value and label view.
        tf=FontGarmetix.getBobyFont(mContext);


        // Depends on the value views found above and on rootView for the label lookups.
        init();


        // Distinct period names with no ORDER BY. The first row the database returns becomes the
        // period shown on open.
        String MySELECT = " Select distinct "
                + KpiPeriodDao.Properties.PeriodName.columnName
                + " FROM KPI_PERIOD";

        Cursor cursor= DataBaseManager.instance(mContext).select(MySELECT);

        // With no rows, init_data is not called and the value views keep the text from the layout.
        if (cursor.getCount() > 0){

            if(cursor.moveToFirst() ) {
                String tag=cursor.getString(cursor.getColumnIndex(KpiPeriodDao.Properties.PeriodName.columnName));
                init_data(tag);
            }
        }



        // Runs the same distinct query again to build the spinner list. Its selection of item 0
        // matches the period loaded just above.
        init_spinner();


        return rootView;
    }



    /**
     * Applies the body font to the nine value views and nine label views and sets the label texts
     * from string resources. The period label gets a trailing colon.
     */
    public void init()
    {
        mPeriodTextview.setTypeface(tf);
        mPeriodTextview.setText(mContext.getResources().getString(R.string.campign)+":");
        mTotal.setTypeface(tf);
        mTotal_dr.setTypeface(tf);
        mTotal_ph.setTypeface(tf);
        mTotal_event.setTypeface(tf);
        mTotal_office.setTypeface(tf);
        mTotal_other.setTypeface(tf);
        mTotal_call_per_day.setTypeface(tf);
        mDr_call_per_day.setTypeface(tf);
        mPh_call_per_day.setTypeface(tf);


        TextView label_total= (TextView) rootView.findViewById(R.id.total_label);
        TextView label_total_dr= (TextView) rootView.findViewById(R.id.total_dr_label);
        TextView label_total_ph= (TextView) rootView.findViewById(R.id.total_ph_label);
        TextView label_total_office= (TextView) rootView.findViewById(R.id.total_office_label);
        TextView label_total_event= (TextView) rootView.findViewById(R.id.total_event_label);
        TextView label_total_other= (TextView) rootView.findViewById(R.id.total_other_label);
        TextView label_total_call_per_day= (TextView) rootView.findViewById(R.id.call_per_day_total_label);
        TextView label_dr_call_per_day= (TextView) rootView.findViewById(R.id.call_per_day_dr_label);
        TextView label_ph_call_per_day= (TextView) rootView.findViewById(R.id.call_per_day_ph_label);


        label_total.setTypeface(tf);
        label_total_dr.setTypeface(tf);
        label_total_ph.setTypeface(tf);
        label_total_office.setTypeface(tf);
        label_total_event.setTypeface(tf);
        label_total_other.setTypeface(tf);
        label_total_call_per_day.setTypeface(tf);
        label_dr_call_per_day.setTypeface(tf);
        label_ph_call_per_day.setTypeface(tf);

        label_total.setText(mContext.getResources().getString(R.string.total));
        label_total_dr.setText(mContext.getResources().getString(R.string.total_dr));
        label_total_ph.setText(mContext.getResources().getString(R.string.total_ph));
        label_total_office.setText(mContext.getResources().getString(R.string.total_office));
        label_total_event.setText(mContext.getResources().getString(R.string.total_event));
        label_total_other.setText(mContext.getResources().getString(R.string.total_other));
        label_total_call_per_day.setText(mContext.getResources().getString(R.string.call_per_day_total));
        label_dr_call_per_day.setText(mContext.getResources().getString(R.string.call_per_day_dr));
        label_ph_call_per_day.setText(mContext.getResources().getString(R.string.call_per_day_ph));


    }


    /**
     * Loads one KpiPeriod by name and writes it into the nine value views. A null name is replaced
     * by an empty string before the lookup.
     */
    public void init_data(String period){


        KpiPeriod data_from_db ;

        if (period==null){
            period="";
        }

        data_from_db=DataBaseManager.instance(mContext).loadKPiByPeriodName(period);



        // Each count shows its integer part through intValue, and a null count shows "0.0".
        if (data_from_db!=null){
            if (data_from_db.getCount_total()!=null){
                mTotal.setText(StringUtill.ConvertDigitsToFarsi("" + data_from_db.getCount_total().intValue(), mContext));
            }else{
                mTotal.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0", mContext));

            }


            if (data_from_db.getCount_dr()!=null){
                mTotal_dr.setText(StringUtill.ConvertDigitsToFarsi("" + data_from_db.getCount_dr().intValue(),mContext));
            }else{
                mTotal_dr.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0",mContext));

            }

            if (data_from_db.getCount_ph()!=null){
                mTotal_ph.setText(StringUtill.ConvertDigitsToFarsi("" + data_from_db.getCount_ph().intValue(), mContext));
            }else{
                mTotal_ph.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0", mContext));

            }

            if (data_from_db.getCount_other()!=null){
                mTotal_other.setText(StringUtill.ConvertDigitsToFarsi("" + data_from_db.getCount_other().intValue(), mContext));
            }else{
                mTotal_other.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0", mContext));

            }

            if (data_from_db.getCount_office()!=null){
            mTotal_office.setText(StringUtill.ConvertDigitsToFarsi("" + data_from_db.getCount_office().intValue(), mContext));
            }else{
                mTotal_office.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0", mContext));

            }

            if (data_from_db.getCount_event()!=null){
            mTotal_event.setText(StringUtill.ConvertDigitsToFarsi("" + data_from_db.getCount_event().intValue(), mContext));
            }else{
                mTotal_event.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0", mContext));

            }




            if (data_from_db.getCallperday_total()!=null){
                // Calls-per-day keeps its fraction only when the value exceeds its integer part.
                // For example, 3.5 > 3 so "3.5" is shown, while 4.0 is not greater than 4 so "4"
                // is shown.
                if(data_from_db.getCallperday_total()>data_from_db.getCallperday_total().intValue()) {
                    mTotal_call_per_day.setText(StringUtill.ConvertDigitsToFarsi("" + data_from_db.getCallperday_total(), mContext));
                }
                else{
                    mTotal_call_per_day.setText(StringUtill.ConvertDigitsToFarsi("" + data_from_db.getCallperday_total().intValue(), mContext));
                }
            }else{
                mTotal_call_per_day.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0", mContext));

            }

            if (data_from_db.getCallperday_dr()!=null){
                if(data_from_db.getCallperday_dr()>data_from_db.getCallperday_dr().intValue()) {
                    mDr_call_per_day.setText(StringUtill.ConvertDigitsToFarsi("" + data_from_db.getCallperday_dr(), mContext));
                }
                else{
                    mDr_call_per_day.setText(StringUtill.ConvertDigitsToFarsi("" + data_from_db.getCallperday_dr().intValue(), mContext));
                }


            }else{
                mDr_call_per_day.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0", mContext));

            }

            if (data_from_db.getCallperday_ph()!=null){
                if(data_from_db.getCallperday_ph()>data_from_db.getCallperday_ph().intValue()) {
                    mPh_call_per_day.setText(StringUtill.ConvertDigitsToFarsi("" + data_from_db.getCallperday_ph(), mContext));
                }
                else{
                    mPh_call_per_day.setText(StringUtill.ConvertDigitsToFarsi("" + data_from_db.getCallperday_ph().intValue(), mContext));
                }

            }else{
                mPh_call_per_day.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0", mContext));

            }


        }
        else
        {
            // No record for this period, so the totals and the three calls-per-day views are set
            // to "0.0".
            mTotal.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0",mContext));
            mTotal_dr.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0",mContext));
            mTotal_ph.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0",mContext));
            mTotal_call_per_day.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0",mContext));
            mDr_call_per_day.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0", mContext));
            mPh_call_per_day.setText(StringUtill.ConvertDigitsToFarsi("" + "0.0", mContext));
        }


    }
    /**
     * Fills list_kpi_period with one spinner item per distinct period and attaches the adapter and
     * selection listener. If there are no periods, it hides the period row instead.
     */
    public void init_spinner()
    {
        String MySELECT = " Select distinct "
                + KpiPeriodDao.Properties.PeriodName.columnName
                + " FROM KPI_PERIOD";

        Cursor cursor= DataBaseManager.instance(mContext).select(MySELECT);

        if (cursor.getCount() > 0){
            if (cursor.moveToFirst()) {

                // Clearing first keeps a repeated call from duplicating entries in the shared
                // list.
                list_kpi_period.clear();

                // moveToFirst has already placed the cursor on row 0, so each pass reads the
                // current row and then advances, cursor.getCount() times in total.
                for (int i =0 ; i < cursor.getCount(); i++) {


                    String tag=cursor.getString(cursor.getColumnIndex(KpiPeriodDao.Properties.PeriodName.columnName));

                    // Every item is a non-header with tag 0 and the period name as title. That
                    // makes all rows enabled and drawn as normal dropdown rows.
                    list_kpi_period.add(new ExploreSpinnerItem(
                            false,
                            Long.valueOf(0),
                            tag,
                            true,
                            R.color.abc_background_cache_hint_selector_material_light));

                    cursor.moveToNext();

                }


                ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(list_kpi_period);
                mPeriodSpinner.setAdapter(adapter);

                // Selects the first period, the same one init_data showed in onCreateView.
                mPeriodSpinner.setSelection(0);

                mPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The first callback comes from attaching the listener, not from the user
                        if (isBusyForSpinner1 == true) {
                            // The adapter's getItemId returns the position, so this id is the
                            // index into list_kpi_period.
                            long shiftedIndex= mPeriodSpinner.getSelectedItemId() ;
                            String tag=list_kpi_period.get((int)shiftedIndex).title;

                            init_data(tag);


                        }
                        // Set after the check, so the callback fired by the initial selection is
                        // ignored and later user selections reload the data.
                        isBusyForSpinner1 = true;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });



            }


        }else{
            // The period row is shrunk by setting its height to 0 in its existing layout params,
            // not by changing its visibility.
            LinearLayout hide=(LinearLayout)rootView.findViewById(R.id.kpi_period_layout);
            ViewGroup.LayoutParams params=hide.getLayoutParams();
            params.height=0;
            hide.setLayoutParams(params);
        }



    }

    /**
     * Writes nothing into the bundle.
     */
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




    /**
     * Assigned in onPrepareOptionsMenu from the menu's search item.
     */
    MenuItem searchItem=null;

    SearchView mSearchview=null;
    /**
     * Attaches this fragment as the search view's query listener, then hides the search item so no
     * search is offered on this screen.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        searchItem = menu.findItem(R.id.search);
        mSearchview = (SearchView) searchItem.getActionView();
        mSearchview.setOnQueryTextListener(VReportKpi.this);


        if (searchItem != null) {
            searchItem.setVisible(false);
        }

        super.onPrepareOptionsMenu(menu);
    }



    /**
     * Returning true reports every menu item as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
    /**
     * Submitted queries are ignored but reported as handled.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
       return true;
    }

    /**
     * Text changes are also ignored and reported as handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        return true;
    }



    /**
     * Adapts ExploreSpinnerItem entries for the period spinner. getView draws the closed spinner
     * as plain title text, and getDropDownView draws each open row as either a header or a normal
     * row with an optional color dot.
     */
    private class ExploreSpinnerAdapter extends BaseAdapter {
        /**
         * The dot size in pixels, read from resources the first time a colored row is drawn. It
         * stays 0 until then.
         */
        private int mDotSize;

        private ArrayList<ExploreSpinnerItem> mItems;

        private ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items) {
            mItems = items;
        }



        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, and the selection listener relies on this to index
            // list_kpi_period.
            return position;
        }

        /**
         * Out-of-range positions count as non-headers rather than throwing.
         */
        private boolean isHeader(int position) {
            return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
        }

        @Override
        public int getItemViewType(int position) {
            // There is one declared view type, so recycled views may come from either layout.
            // getView and getDropDownView tell them apart by the view tag.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it came from the dropdown layout. Anything else is
            // replaced by a fresh inflation tagged "DROPDOWN".
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_dropdown_2, parent, false);
                convertView.setTag("DROPDOWN");
            }

            TextView headerTextView = (TextView) convertView.findViewById(R.id.header_text);
            View divider = convertView.findViewById(R.id.divider_view);
            TextView normalTextView = (TextView) convertView.findViewById(android.R.id.text1);

            // Headers show the header text and divider. Normal rows show text1 and get their
            // title, size, font and dot from setUpNormalDropdownView.
            if (isHeader(position)) {
                headerTextView.setText(getTitle(position));
                headerTextView.setVisibility(View.VISIBLE);
                normalTextView.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            } else {
                headerTextView.setVisibility(View.GONE);
                normalTextView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                setUpNormalDropdownView(position, normalTextView);
            }

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses only views tagged "NON_DROPDOWN", so a dropdown row is never shown as the
            // closed spinner.
            if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.explore_spinner_item_2, parent, false);
                convertView.setTag("NON_DROPDOWN");
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getTitle(position));
            // The pixel dimension divided by density gives a dp figure, which is truncated and
            // passed as the default sp size. For example, 32 px at density 2.0 gives 16.
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_medium) / mContext.getResources().getDisplayMetrics().density));
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
            return convertView;
        }

        /**
         * Out-of-range positions return an empty title.
         */
        private String getTitle(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
        }

        /**
         * Out-of-range positions return 0, which setUpNormalDropdownView treats as "no dot".
         */
        private int getColor(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;
        }
        /**
         * Reuses the right-hand compound drawable (index 2 of left, top, right, bottom) as the
         * dot. A color of 0 removes all compound drawables. Otherwise the dot is created once as a
         * filled oval of mDotSize and recolored on every bind.
         */
        private void setUpNormalDropdownView(int position, TextView textView) {
            textView.setText(getTitle(position));
            textView.setTextSize((int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density));
            textView.setTypeface(FontGarmetix.getBobyFont(mContext.getApplicationContext()));
            ShapeDrawable dot =
                    (ShapeDrawable) textView.getCompoundDrawables()[2];
            int color = getColor(position);
            if (color == 0) {
                if (dot != null) {
                    textView.setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            if (mDotSize == 0) {
                // Loaded lazily and cached, so the resource lookup happens once per adapter.
                mDotSize = getResources().getDimensionPixelSize(R.dimen.tag_color_dot_size);
            }
            if (dot == null) {
                dot = new ShapeDrawable(new OvalShape());
                dot.setIntrinsicWidth(mDotSize);
                dot.setIntrinsicHeight(mDotSize);
                dot.getPaint().setStyle(Paint.Style.FILL);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        dot, null);
            }
            dot.getPaint().setColor(color);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returns false because header rows, when present, are disabled through isEnabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return !isHeader(position);
        }

    }

    /**
     * A spinner entry holding a header flag, a tag, the title shown in the spinner and a color
     * used for the dropdown dot.
     */
    private class ExploreSpinnerItem {

        boolean isHeader;
        Long tag;
        String title;
        int color;

        ExploreSpinnerItem(boolean isHeader, Long tag,
                                          String title, boolean needsTopSeparator, int color) {
            this.isHeader = isHeader;
            this.tag = tag;
            this.title = title;
            this.color = color;

        }
    }



}
