/*
 * Shows a visit KPI screen with two bar charts for a date range: the share of watched contacts
 * that were visited, grouped once by contact ranking and once by contact group. onCreateView sets
 * the range to the last month, then init labels the filter button and create_chart_by_rank and
 * create_chart_by_contact_group each run a SQL query over the range and rebuild their chart. The
 * filter button opens two date pickers in turn, and a valid range replaces mFrom and mTo and
 * reruns all three methods. The range lives in static fields, so every instance of this fragment
 * shares it.
 */
package com.garmetix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hadiidbouk.charts.BarData;
import com.hadiidbouk.charts.ChartProgressBar;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.garmetix.calendar.DateUtil;
import com.garmetix.model.CalMethod;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.VisitDao;
import com.garmetix.model.Watcher;
import com.garmetix.model.WatcherDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.Calendar;

/*
this fragment use for get information && init controls for KPI screen
IN this screen
chart_bu rank &&
chart_by_contact_Group
*/
public class Vhome_Visit_index extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Start of the range in epoch milliseconds, compared directly against the visit in-time column
     * in both queries; it is static, so it is shared by every instance.
     */
    public static long mFrom;
    /**
     * End of the range in epoch milliseconds. It is inclusive because the queries use SQL BETWEEN.
     */
    public static long mTo;
    View rootView;
    Context mContext;
    SearchView mSearchview = null;
    MenuItem searchItem = null;
    Typeface tf;
    /**
     * Held for a dialog but never assigned in this class.
     */
    AlertDialog main_dialoge;
    LinearLayout mLayout;
    /**
     * Set in onAttach; the date picker click handler later reads its fragment manager.
     */
    FragmentActivity fragmentActivity;
    FragmentManager fragmentManager;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // With the instance retained, the fragment object and its fields outlive a configuration
        // change while the view is still inflated again here.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.activity_home_visit_index, container, false);
        mContext = rootView.getContext();
        tf = FontGarmetix.getBobyFont(mContext);
        mLayout = (LinearLayout) rootView.findViewById(R.id.layout_kpi);
        // The range is reset to the last month each time the view is created, so a range chosen
        // earlier lasts only until the next view creation. For example, if now is the 15th of a
        // month, mFrom becomes the same clock time on the 15th of the month before.
        mTo = DateTimeUtil.getCurrentTime();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        mFrom = cal.getTime().getTime();

        // init needs rootView and tf, and both chart methods need mFrom and mTo, so these calls
        // must come after the assignments above.
        init();
        create_chart_by_rank();
        create_chart_by_contact_group();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws a ClassCastException if the host activity is not a FragmentActivity.
        fragmentActivity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Shows the current range on the filter button as solar dates with Farsi digits and attaches
     * the two-step date picker. Each call replaces the click listener, which is why the date
     * callback can safely call it again.
     */
    public void init() {
        Button filter_date = (Button) rootView.findViewById(R.id.filter_date_visit_KPI);
        filter_date.setTypeface(tf);
        String start_date = DateUtil.toSolarString(
                mFrom, "yyyy/MM/dd");
        start_date = StringUtill.ConvertDigitsToFarsi(start_date, mContext);
        String end_date = DateUtil.toSolarString(
                mTo, "yyyy/MM/dd");
        end_date = StringUtill.ConvertDigitsToFarsi(end_date, mContext);
        // Button text follows the pattern "<from label> start <to label> end".
        filter_date.setText(mContext.getResources().getString(R.string.SFROM) + " " + start_date + " " + mContext.getResources().getString(R.string.STO) + " " + end_date);

        filter_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The platform FragmentManager from the host activity is used here, because the
                // picker dialog is shown through it.
                fragmentManager = fragmentActivity.getFragmentManager();

                // Both pickers open on today's Persian date, not on the current range.
                PersianCalendar mPersianCalendar = new PersianCalendar();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year1, int month1, int day1) {

                                // The picker's month value is passed on plus one. The start date
                                // is kept in this local only and does not touch mFrom until the
                                // second pick passes the checks below.
                                long from_filter = CalMethod
                                        .CreateDateObject(day1, month1 + 1,
                                                year1).getTime();
                                // The second picker is opened only after the first date is set. If
                                // the first picker is cancelled, nothing changes.
                                PersianCalendar mPersianCalendar = new PersianCalendar();
                                DatePickerDialog dpd = DatePickerDialog.newInstance(
                                        new DatePickerDialog.OnDateSetListener() {

                                            @Override
                                            public void onDateSet(
                                                    DatePickerDialog view,
                                                    int year2,
                                                    int month2, int day2) {

                                                long t_filter = CalMethod
                                                        .CreateDateObject(
                                                                day2,
                                                                month2 + 1, year2)
                                                        .getTime();
                                                // The end must be strictly after the start, so
                                                // choosing the same day twice counts as invalid and
                                                // shows the toast.
                                                if (from_filter > 0
                                                        && t_filter > 0
                                                        && t_filter > from_filter) {
                                                    mFrom = from_filter;
                                                    mTo = t_filter;
                                                    // init refreshes the button text, and the two chart
                                                    // methods requery with the new range and redraw.
                                                    init();
                                                    create_chart_by_rank();
                                                    create_chart_by_contact_group();
                                                } else {
                                                    Toast dialoge = Toast.makeText(mContext, mContext.getResources().getString(R.string.TASKISNOTSITUATION), Toast.LENGTH_LONG);
                                                    dialoge.show();
                                                }

                                            }
                                        },
                                        mPersianCalendar.getPersianYear(),
                                        mPersianCalendar.getPersianMonth(),
                                        mPersianCalendar.getPersianDay());
                                dpd.setThemeDark(false);
                                dpd.setCancelable(true);
                                dpd.show(fragmentManager, mContext.getResources().getString(R.string.SToman));

                            }
                        },
                        mPersianCalendar.getPersianYear(),
                        mPersianCalendar.getPersianMonth(),
                        mPersianCalendar.getPersianDay());

                dpd.setThemeDark(false);
                dpd.setCancelable(true);
                dpd.show(fragmentManager, mContext.getResources().getString(R.string.SFROM));
            }
        });

    }

    /**
     * Builds the by-ranking chart: for each non-empty ranking it counts distinct watched contacts
     * and distinct contacts visited in the range. Each bar is visited contacts as a percentage of
     * watched contacts.
     */
    public void create_chart_by_rank() {
        CardView card_view = (CardView) rootView.findViewById(R.id.card_view_by_rank);
        card_view.setUseCompatPadding(true);

        TextView label_chart = (TextView) rootView.findViewById(R.id.label_chart_by_rank);
        float textSizePx = mContext.getResources().getDimension(R.dimen.text_size_large);
        // setTextSize with a plain number means scaled pixels, so the dimension is divided by
        // screen density. For example, 36px at density 3.0 gives 12.
        float textSizeDp = textSizePx / mContext.getResources().getDisplayMetrics().density;
        int textSize = (int) textSizeDp;
        label_chart.setText(mContext.getResources().getString(R.string.visit_index_by_rank));
        label_chart.setTextSize(textSize);
        label_chart.setTypeface(tf);
        // The label is aligned to the reading direction: right for right-to-left locales, left
        // otherwise.
        if (VLockScreen.IsRightToleft(mContext)) {
            label_chart.setGravity(Gravity.RIGHT);
        } else {
            label_chart.setGravity(Gravity.LEFT);
        }

        ChartProgressBar chart = (ChartProgressBar) rootView.findViewById(R.id.ChartProgressBar_by_rank);
        ArrayList<BarData> data_list = new ArrayList<>();
        // Bars from an earlier build are cleared first, so a range change does not stack new bars
        // onto old ones.
        chart.removeAllViews();

        // If any segmentation contact rank row exists, the whole card is hidden and no query runs.
        // INVISIBLE keeps the card's space in the layout.
        if (Garmetix.getDaoSession().getSegmentationContactRankDao().count() > 0) {

            label_chart.setVisibility(View.INVISIBLE);
            chart.setVisibility(View.INVISIBLE);
            card_view.setVisibility(View.INVISIBLE);

            return;
        } else {
            // Only watcher rows whose related class is the contact table are counted. The visit
            // join is a left join, so watched contacts with no visit in the range still count
            // toward contact_count. visit_count counts distinct contact ids, so one contact
            // visited several times counts once.
            String sql = "select t." + ContactDao.Properties.Ranking.columnName + " , count(distinct w." + WatcherDao.Properties.Related_entity_id.columnName + ") as contact_count , count(distinct v." + VisitDao.Properties.Contact_id.columnName + ") "
                    + " as visit_count from " + "WATCHER"
                    + " w inner join " + "CONTACT"
                    + " t on ( t." + ContactDao.Properties.Id.columnName + " = w." + WatcherDao.Properties.Related_entity_id.columnName + " AND w." + WatcherDao.Properties.Related_entity_class.columnName

                    + " = '" + Watcher.CONTACTSERVERTABLENAME + "' )" + "left join " + "VISIT"
                    + " v on (t." + ContactDao.Properties.Id.columnName + " = v." + VisitDao.Properties.Contact_id.columnName + " AND v." + VisitDao.Properties.InTime.columnName + " BETWEEN "
                    + mFrom
                    + " AND " + mTo + " ) " + "where t." + ContactDao.Properties.Ranking.columnName + " != '' group by t." + ContactDao.Properties.Ranking.columnName +
                    " order by t." + ContactDao.Properties.Ranking.columnName;

            Cursor cursor = DataBaseManager.instance(mContext).select(sql);
            // The loop uses the row count and moves the cursor by hand. It stops after exactly
            // getCount rows.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {

                        String name = cursor.getString(cursor
                                .getColumnIndex(ContactDao.Properties.Ranking.columnName));
                        long dr_count = cursor.getLong(cursor.getColumnIndex("contact_count"));
                        long vi_count = cursor.getLong(cursor.getColumnIndex("visit_count"));
                        // Both operands are long, so the percentage is truncated before it becomes
                        // a float. For example, 3 visited of 7 gives 300/7 = 42, so v = 42.0.
                        // Because visited contacts are a subset of the group's watched contacts, v
                        // stays at or below 100.
                        float v = dr_count == 0 || vi_count == 0 ? 0 : (vi_count * 100) / (dr_count);
                        String text = mContext.getResources().getString(R.string.visit) + ":" + StringUtill.ConvertDigitsToFarsi("" + vi_count, mContext) + "\n";
                        text += mContext.getResources().getString(R.string.dr) + ":" + StringUtill.ConvertDigitsToFarsi("" + dr_count, mContext) + "\n";
                        // Rows with no watched contacts are skipped. The bar value is the
                        // percentage divided by 10, so 42.0 draws as 4.2, with the full text as
                        // its label.
                        if (dr_count > 0) {
                            text += StringUtill.ConvertDigitsToFarsi("" + (int) v, mContext) + "%";
                            data_list.add(new BarData(name, v / 10, text));
                        }
                        cursor.moveToNext();
                    }
                }
            }

            // Set the data list
            chart.setDataList(data_list);
            // setDataList replaces the bars, invalidate requests a redraw, and build draws the
            // bars, in that order.
            chart.setMinimumWidth(500);
            // Notify the view data changed
            chart.invalidate();

            // Build the view (draw it with animation)
            chart.build();
        }
    }

    /**
     * Builds the by-contact-group chart the same way as the ranking chart, with one bar per
     * contact group of the contact type. Unlike the ranking chart, it is never hidden.
     */
    public void create_chart_by_contact_group() {

        CardView card_view = (CardView) rootView.findViewById(R.id.card_view_by_contact_group);
        card_view.setUseCompatPadding(true);

        TextView label_chart = (TextView) rootView.findViewById(R.id.label_chart_by_contact_group);

        float textSizePx = mContext.getResources().getDimension(R.dimen.text_size_large);
        float textSizeDp = textSizePx / mContext.getResources().getDisplayMetrics().density;
        int textSize = (int) textSizeDp;
        label_chart.setText(mContext.getResources().getString(R.string.visit_index_by_contact_group));
        label_chart.setTextSize(textSize);
        label_chart.setTypeface(tf);
        if (VLockScreen.IsRightToleft(mContext)) {
            label_chart.setGravity(Gravity.RIGHT);
        } else {
            label_chart.setGravity(Gravity.LEFT);
        }

        ChartProgressBar chart = (ChartProgressBar) rootView.findViewById(R.id.ChartProgressBar_by_contact_group);
        ArrayList<BarData> data_list = new ArrayList<>();
        chart.removeAllViews();

        // The group joins are left joins, but the WHERE test on the group type column drops
        // contacts that have no group, because their type is null. A contact in several groups
        // counts in each of them. Grouping by both name and id gives groups with the same name
        // separate bars.
        String sql = "select G." + ContactGroupDao.Properties.Name.columnName + " , count(distinct v." + VisitDao.Properties.Contact_id.columnName + ") as visit_count"
                + " , count (distinct w." + WatcherDao.Properties.Related_entity_id.columnName + ") as contact_count from " + "WATCHER"
                + " w  inner join " + "CONTACT"
                + " t on ( w." + WatcherDao.Properties.Related_entity_id.columnName + " = t." + ContactDao.Properties.Id.columnName + " AND w." + WatcherDao.Properties.Related_entity_class.columnName + " = '" + Watcher.CONTACTSERVERTABLENAME + "' )"
                + " left join " + "VISIT"
                + " v on ( v." + VisitDao.Properties.Contact_id.columnName + " = t." + ContactDao.Properties.Id.columnName + " and v." + VisitDao.Properties.InTime.columnName + " BETWEEN "
                + mFrom
                + " AND " + mTo + ")" + " left join " + "CONTACT_TO_CONTACT_GROUP" + " CG on ( t." + ContactDao.Properties.Id.columnName + " = CG." + ContactToContactGroupDao.Properties.Contact_id.columnName + "  ) "

                + " left join " + "CONTACT_GROUP" + " G on ( CG." + ContactToContactGroupDao.Properties.Group_id.columnName + " = G." + ContactGroupDao.Properties.Id.columnName + ")"
                + " WHERE " + ContactGroupDao.Properties.Type.columnName + " = '" + ContactGroup.CONTACT_TYPE + "' group by  "
                + "G." + ContactGroupDao.Properties.Name.columnName + " , G." + ContactGroupDao.Properties.Id.columnName;

        Cursor cursor = DataBaseManager.instance(mContext).select(sql);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {

                    String g_name = cursor.getString(cursor
                            .getColumnIndex(ContactGroupDao.Properties.Name.columnName));
                    // Names longer than 12 characters are cut to their first 11. A 13-character
                    // name becomes 11 characters, while a 12-character name is kept whole.
                    if (g_name.length() > 12) {
                        g_name = g_name.substring(0, 11);
                    }
                    long contact_count = cursor.getLong(cursor.getColumnIndex("contact_count"));
                    long visit_count = cursor.getLong(cursor.getColumnIndex("visit_count"));
                    // The same truncating integer percentage as the ranking chart. For example, 5
                    // visited of 20 gives 25, which draws as a bar of 2.5.
                    float v = contact_count == 0 || visit_count == 0 ? 0 : (visit_count * 100) / (contact_count);
                    String text = mContext.getResources().getString(R.string.visit) + ":" + StringUtill.ConvertDigitsToFarsi("" + visit_count, mContext) + "\n";
                    text += mContext.getResources().getString(R.string.dr) + ":" + StringUtill.ConvertDigitsToFarsi("" + contact_count, mContext) + "\n";
                    if (contact_count > 0) {
                        text += StringUtill.ConvertDigitsToFarsi("" + (int) v, mContext) + "%";
                        data_list.add(new BarData(g_name, v / 10, text));
                    }
                    cursor.moveToNext();
                }
            }
        }

        // Set the data list
        chart.setDataList(data_list);
        chart.setMinimumWidth(500);
        // Notify the view data changed
        chart.invalidate();

        // Build the view (draw it with animation)
        chart.build();
    }

    /**
     * With true, makes the KPI layout fully opaque and enables it and its direct children. With
     * false, fades it to 30% opacity and disables them. Deeper descendants are not touched.
     */
    public void setLayoutAlfa(boolean b) {

        if (b == true) {
            mLayout.setAlpha(1);
            mLayout.setEnabled(true);
            for (int n = 0; n < mLayout.getChildCount(); n++) {
                mLayout.getChildAt(n).setEnabled(true);
            }
        } else {

            mLayout.setAlpha((float) 0.3);
            mLayout.setEnabled(false);
            for (int n = 0; n < mLayout.getChildCount(); n++) {
                mLayout.getChildAt(n).setEnabled(false);
            }
        }
    }

    /**
     * Only delegates to the superclass; nothing here is paused or saved.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only delegates. Together with the retained instance, this keeps mFrom and mTo as they are
     * across the change.
     */
    @Override
    public void onConfigurationChanged(
            Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Saves nothing and does not call the superclass, so no state from this fragment goes into the
     * bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Copies the dialog window's current attributes, sets width and height to wrap content, and
     * applies them back, so the dialog sizes to its content.
     */
    public static void doKeepDialog(AlertDialog dialog) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The search action from the host menu is wired to this fragment's listener and then
        // hidden, so it does not show on this screen.
        searchItem = menu.findItem(R.id.search);
        mSearchview = (SearchView) searchItem.getActionView();
        mSearchview.setOnQueryTextListener(this);
        if (searchItem != null) {
            searchItem.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);

    }

    /**
     * Returns true for every item without acting on it, which marks each selection as handled
     * here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Typed text is accepted and ignored; neither chart is filtered by search.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }

    /**
     * A submitted query is also accepted with no effect.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        return true;
    }

}
