/*
 * Builds a home screen that lists today's tasks (or, when there are none, the calendar events
 * running right now) and the contacts whose birthdays fall within five days of today. onCreateView
 * looks up the views and typeface, then calls generateTask_today and init_birth_day in turn. Both
 * of those read the fields set there. generateTask_today fills the shared mListItem list through
 * showTaskList or showEventkList and hands it to TaskListGenerator for drawing. init_birth_day
 * runs a raw contact query and builds one card per contact through showRecycleView. Two static
 * helpers, OnLoadTaskDoaForHome and OnLoadCalenderEventDoa, build card lists for a date range into
 * any LinearLayout the caller passes in.
 */
package com.garmetix.view;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.CalMethod;
import com.garmetix.model.CalenderEvent;
import com.garmetix.model.CalenderEventDao;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Task;
import com.garmetix.model.Watcher;
import com.garmetix.model.WatcherDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.TaskReminderUtil;
import com.garmetix.util.homeUtils.TaskListGenerator;
import com.garmetix.view.intents.VCalenderDetailIntent;
import com.garmetix.view.intents.VContactProfileIntent;
import com.garmetix.view.intents.VContactRelatedProfileIntent;
import com.garmetix.view.intents.VTaskDetailIntent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Fragment whose view is built once in onCreateView. The rows are created in code rather than from
 * an adapter, so each refresh rebuilds its child views.
 */
public class VHome_Tasks extends Fragment {

    /**
     * Body typeface loaded in onCreateView; the title and birthday rows use it, so it must be set
     * before generateTask_today and init_birth_day run.
     */
    Typeface bodyTypeface;

    View rootView;

    Context mContext;
    /**
     * Today's day, month and year as parsed by GenerateDayOfToday; they stay 0 until that method
     * runs and are then passed to the CalMethod date builders.
     */
    int mThisDay = 0;
    int mThisMounth = 0;
    int mThisYear = 0;

    /**
     * Container that TaskListGenerator fills with today's task or event rows.
     */
    LinearLayout mListView = null;
    /**
     * Container for birthday cards; its height is switched between a fixed 150 and WRAP_CONTENT to
     * collapse or expand the list.
     */
    LinearLayout mBirthdayLayout;
    /**
     * Row models shared by showTaskList, showEventkList and generateTask_today; generateTask_today
     * clears the list before refilling it, so repeated calls do not stack duplicates.
     */
    ArrayList<ModelNotificationListItem> mListItem = new ArrayList<>();

    /**
     * Whether the birthday list is currently expanded; reset to false by init_birth_day and
     * flipped by the show-more click handler.
     */
    private boolean showMore;

    /**
     * Inflates the layout, stores the context and looks up the two list containers before anything
     * uses them. It then builds both sections synchronously on the calling thread, including their
     * database queries.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        // The fragment instance is kept across configuration changes, so its fields (including
        // mListItem and showMore) survive while the view is rebuilt.
        setRetainInstance(true);
        rootView = inflater.inflate(R.layout.activity_home_tasks, container, false);
        mContext = rootView.getContext();

        bodyTypeface = FontGarmetix.getBobyFont(mContext.getApplicationContext());
        mListView = (LinearLayout) rootView.findViewById(R.id.listView_notification_list);
        mBirthdayLayout = (LinearLayout) rootView.findViewById(R.id.expandable_layout);

        // Must run after mContext, bodyTypeface and mListView are assigned, because it reads all
        // three.
        generateTask_today();

        init_birth_day();

        return rootView;
    }


    /**
     * Converts each Task into a ModelNotificationListItem appended to mListItem, tagged with table
     * name "TASK". It adds nothing for an empty list. The caller must clear mListItem first if it
     * wants only these rows.
     */
    public void showTaskList( List<Task> taskList) {

        if (!taskList.isEmpty()) {

            for (int i = 0; i < taskList.size(); i++) {

                long id = taskList.get(i).getId();

                String type = taskList.get(i).getSubject();
                String cn = taskList.get(i).getDescription();
                String status = taskList.get(i).getStatus();

                ModelNotificationListItem item = new ModelNotificationListItem();
                item.setId(id);
                item.setType(type);
                item.setDescription(cn);
                item.setTableName("TASK");

                // The row's subject is not the task subject but a morning or night label, chosen
                // by CalMethod.check_morning_task from the due date. The task subject goes into
                // the item's type field instead.
                boolean morrning = CalMethod.check_morning_task(taskList.get(i).getDueDate());

                String description = "";
                if (morrning) {
                    description = mContext.getResources().getString(R.string.morning);
                } else {
                    description = mContext.getResources().getString(R.string.night);
                }

                boolean isPacket = false;
                // The packet flag is looked up only for tasks tied to a contact; tasks with a null
                // contact id keep false without a database call.
                if(taskList.get(i).getContact_id() != null){
                    isPacket = DataBaseManager.instance(mContext).getCaseHasRemindeBycontactID(taskList.get(i).getContact_id().longValue());
                }

                item.setShowPacket(isPacket);

                item.setSubject(description);


                // Maps status to a background code: "open" gives 1, "in_progress" gives 2 and
                // "closed" gives 3. A null or any other status also gives 1, so an unknown status
                // looks like an open task.
                if (status != null && status.equals("open")) {
                    item.setBackground(1);
                } else if (status != null && status.equals("in_progress")) {
                    item.setBackground(2);
                } else if (status != null && status.equals("closed")) {
                    item.setBackground(3);
                } else {
                    item.setBackground(1);
                }

                mListItem.add(item);
            }
        }
    }

    /**
     * Reads every row of a CALENDER_EVENT cursor into mListItem with table name "CALENDER_EVENT".
     * It does not close the cursor. An empty cursor, or one whose moveToFirst fails, adds nothing.
     */
    public void showEventkList(Cursor cursor) {

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            // The loop runs getCount times from the first row and advances with moveToNext at the
            // end of each pass, so rows are read in cursor order exactly once.
            for (int i = 0; i < cursor.getCount(); i++) {

                Long id = cursor.getLong(cursor.getColumnIndex(CalenderEventDao.Properties.Id.columnName));
                String type = cursor.getString(cursor.getColumnIndex(CalenderEventDao.Properties.Title.columnName));
                String cn = cursor.getString(cursor.getColumnIndex(CalenderEventDao.Properties.Description.columnName));

                // Cursor.getLong yields 0 for a SQL NULL, so an event without a contact arrives as
                // 0. The greater-than-zero test then skips the lookup and keeps the event
                // description.
                Long contact_id = cursor.getLong(cursor.getColumnIndex(CalenderEventDao.Properties.Contact_id.columnName));
                ContactDao contactDao = Garmetix.getDaoSession().getContactDao();
                if (contact_id != null && contact_id > 0) {
                    // When the linked contact exists, its toString replaces the event description
                    // as the row's description text.
                    Contact contact = contactDao.load(contact_id);
                    if (contact != null)
                        cn = contact.toString();
                }

                Long start_time_long = cursor.getLong(cursor.getColumnIndex(CalenderEventDao.Properties.Start.columnName));
                String description = "";
                if (start_time_long != null) {
                    // The event start is formatted with DateUtil.toSolarString as "yyyy/MM/dd
                    // hh:mm" and its digits are converted by StringUtill.ConvertDigitsToFarsi
                    // before being shown as the subject.
                    String s = DateUtil.toSolarString(start_time_long, "yyyy/MM/dd hh:mm");
                    description = StringUtill.ConvertDigitsToFarsi(s, mContext);
                }

                ModelNotificationListItem item = new ModelNotificationListItem();
                item.setId(id);
                item.setType(type);
                item.setDescription(cn);
                item.setSubject(description);
                item.setTableName("CALENDER_EVENT");
                mListItem.add(item);
                cursor.moveToNext();
            }
        }
    }

    /**
     * Sets up the "today" title and loads today's tasks. If there are none, it loads the events in
     * progress at this instant. The rows are then drawn into mListView, and the title is hidden
     * when both sources are empty.
     */
    public void generateTask_today() {

        // getDimension returns pixels; dividing by density gives a dp-like number, which
        // setTextSize then treats as sp. For example, 24px at density 1.5 becomes 16.
        int text_size = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);

        TextView titleTv = (TextView) rootView.findViewById(R.id.TaskListToday);
        titleTv.setText(mContext.getResources().getString(R.string.TaskListToday));


        // The title aligns right in right-to-left mode and left otherwise, as decided by
        // VLockScreen.IsRightToleft.
        if (VLockScreen.IsRightToleft(mContext)) {
            titleTv.setGravity(Gravity.RIGHT);
        } else {
            titleTv.setGravity(Gravity.LEFT);
        }
        titleTv.setTypeface(bodyTypeface);
        titleTv.setTextSize(text_size);


        // Must run before the three CalMethod calls below, which read mThisDay, mThisMounth and
        // mThisYear; without it they would receive zeros.
        GenerateDayOfToday();

        Date date = CalMethod.CreateDateObject(mThisDay, mThisMounth, mThisYear);
        Date date2 = CalMethod.CreateTomorowDateObject(mThisDay, mThisMounth, mThisYear);
        Date date3 = CalMethod.CreateDateObject_for_event(mThisDay, mThisMounth, mThisYear);

        Calendar calMin = Calendar.getInstance();
        calMin.setTime(date3);
        calMin.add(Calendar.MINUTE, -1);
        calMin.getTime();
        // Tasks are fetched for the range from today's date object to tomorrow's, both built from
        // the parsed day, month and year.
        List<Task> taskList = DataBaseManager.instance(mContext).getTaskByDate(mContext, date, date2);

        long currentTime = DateTimeUtil.getCurrentTime();
        // Selects events whose start is at or before now and whose end is at or after now, newest
        // start first. For example, at now=1000 an event spanning 900–1100 matches and one
        // spanning 1001–1200 does not.
        String sql = " SELECT * FROM " + "CALENDER_EVENT"
                + " WHERE " + currentTime
                + " >= " + CalenderEventDao.Properties.Start.columnName
                + " AND " + currentTime
                + " <= " + CalenderEventDao.Properties.End.columnName
                + " ORDER BY " + CalenderEventDao.Properties.Start.columnName
                + " desc ";
        Cursor calenderCursor = DataBaseManager.instance(mContext).select(sql);

        // Clearing here, before either fill method runs, keeps the rows from piling up when this
        // method is called again.
        mListItem.clear();
        showTaskList(taskList);
        // Events are shown only as a fallback; when at least one task exists, the event cursor is
        // queried but its rows are not added.
        if (taskList == null || taskList.isEmpty()) {
            showEventkList(calenderCursor);
        }

        TaskListGenerator.generateTasksLayout(mContext, mListItem, mListView);


        // The title becomes INVISIBLE rather than GONE, so it keeps its space in the layout when
        // nothing is listed.
        if (taskList.isEmpty() && calenderCursor.getCount() == 0) {
            titleTv.setVisibility(View.INVISIBLE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the array from DateUtil.getShamsiYearMounthDay into fields, reading index 0 as year,
     * 1 as month and 2 as day. Integer.parseInt throws NumberFormatException if any element is not
     * a plain integer.
     */
    public void GenerateDayOfToday() {

        String[] today_date = DateUtil.getShamsiYearMounthDay();
        mThisMounth = Integer.parseInt(today_date[1]);
        mThisDay = Integer.parseInt(today_date[2]);
        mThisYear = Integer.parseInt(today_date[0]);


    }

    /**
     * Static builder that clears mListLayout, then adds one vertical container holding a card per
     * task in the given date range. The task list is returned whether or not it is empty. With no
     * tasks, the layout is left empty and its visibility is not changed.
     */
    public static List<Task> OnLoadTaskDoaForHome(LinearLayout mListLayout,
                                                  Context mContext,
                                                  Date finalDate,
                                                  Date finalDate2,
                                                  boolean isRead) {

        // Old rows are removed first, so calling this repeatedly on the same layout replaces the
        // list instead of appending to it.
        if ((mListLayout.getChildCount()) > 0) {
            mListLayout.removeAllViews();
        }
        List<Task> taskList = DataBaseManager.instance(mContext).getTaskByDate(mContext, finalDate, finalDate2);

        if (!taskList.isEmpty()) {
            LinearLayout parentLayoutProjectTask = new LinearLayout(mContext);

            parentLayoutProjectTask.setOrientation(LinearLayout.VERTICAL);

            boolean RightToLeft = VLockScreen.IsRightToleft(mContext);
            VLockScreen.SetGravityLinearLayout(RightToLeft, parentLayoutProjectTask);


            // One layout-params object, filling the width and wrapping the height, is reused for
            // every card and for adding cards to the container.
            RelativeLayout.LayoutParams getParaLayoutParameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < taskList.size(); i++) {

                //create a instance of relativelayout for every task
                RelativeLayout eachTaskLayout = new RelativeLayout(mContext);
                VLockScreen.SetGravityRelaytiveLayout(RightToLeft, eachTaskLayout);


                String time = "";
                // Tasks without a due date show an empty time string instead of a formatted
                // "hh:mm".
                if (taskList.get(i).getDueDate() != null) {
                    time = StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(taskList.get(i).getDueDate(), "hh:mm"), mContext);
                }

                String related_activity_class = taskList.get(i).getRelated_activity_class();
                String type = " ";
                // The type label is set only when the related activity class name contains
                // VVisit.VisitText; otherwise it stays a single space.
                if (related_activity_class != null && related_activity_class.contains(VVisit.VisitText)) {
                    type = mContext.getResources().getString(R.string.SVisit);
                }

                String summary = StringUtill.ConvertDigitsToFarsi(taskList.get(i).getSubject(), mContext);
                // Subjects longer than 60 characters are cut to their first 50 plus "...". A
                // 61-character subject becomes 53 characters, while one of exactly 60 is kept
                // whole.
                if (summary.length() > 60) {
                    summary = summary.substring(0, 50) + "...";
                }
                //////////////////////time////////////////
                TextView tv_time = new TextView(mContext);
                tv_time.setSingleLine();
                tv_time.setText(time);

                // View ids are derived from the loop index so that relative-layout rules can refer
                // to them: row 0 gets time id 1 and type id 100, and row 1 gets 2 and 1100.
                tv_time.setId(i + 1);
                tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));
                int text_size = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
                tv_time.setTextSize(text_size);

                //////////////////////summary////////////////
                TextView tv_summary = new TextView(mContext);
                tv_summary.setSingleLine();
                tv_summary.setText(summary);
                tv_summary.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));
                tv_summary.setTextSize(text_size);
                tv_summary.setGravity(Gravity.RIGHT);

                //////////////////////type////////////////
                TextView tv_type = new TextView(mContext);
                tv_type.setSingleLine();

                tv_type.setId(100 + (i * 1000));
                tv_type.setTextColor(Color.DKGRAY);

                tv_type.setText(StringUtill.ConvertDigitsToFarsi(type, mContext));
                tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));
                tv_type.setTextSize(text_size);

                RelativeLayout.LayoutParams rellayoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rellayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                rellayoutParams3.setMargins(8, 8, 8, 0);

                RelativeLayout.LayoutParams rellayoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rellayoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                // The summary is pinned to the parent's right edge and set to the right of the
                // time view, whose id was assigned above.
                rellayoutParams4.addRule(RelativeLayout.RIGHT_OF, tv_time.getId());
                rellayoutParams4.setMargins(8, 4, 8, 0);

                ////////////////////////line//////////////////////////
                View view_line = new View(mContext);
                view_line.setBackgroundColor(Color.LTGRAY);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.height = 1;
                lp.addRule(RelativeLayout.BELOW, tv_type.getId());
                lp.setMargins(8, 4, 8, 0);
                ////////////////////////line//////////////////////////

                Typeface myTypeface =  FontGarmetix.getBobyFont(mContext);
                tv_type.setTypeface(myTypeface);
                tv_time.setTypeface(myTypeface);
                tv_summary.setTypeface(myTypeface);

                // Only the summary and time views are added to the row, summary first at index 0;
                // the type view and the line view are configured but not attached here.
                eachTaskLayout.addView(tv_summary, 0, rellayoutParams4);
                eachTaskLayout.addView(tv_time, 1, rellayoutParams3);

                eachTaskLayout.setBackgroundResource(R.drawable.layout_background_border_corner_task);

                final int pos = i;
                // The task id is captured in a final local so that each row's click listener opens
                // the detail screen for its own task rather than the loop's last one.
                final long event_id = taskList.get(pos).getId();

                eachTaskLayout.setOnClickListener(v -> {

                    VTaskDetailIntent vTaskDetailIntent = new VTaskDetailIntent(mContext, event_id, "", 0, 0, 0, 0, null, 0, 0L);
                    mContext.startActivity(vTaskDetailIntent);
                });

                CardView cv = new CardView(mContext);
                cv.setUseCompatPadding(true);
                // Card color follows status: "open" and "in_progress" each get their own fixed
                // color and "closed" gets white. Any other or null status leaves the CardView
                // default color.
                if (taskList.get(pos).getStatus() != null && taskList.get(pos).getStatus().equals("open")) {
                    cv.setCardBackgroundColor(Color.parseColor("#e5e5e5"));
                } else if (taskList.get(pos).getStatus() != null && taskList.get(pos).getStatus().equals("in_progress")) {
                    cv.setCardBackgroundColor(Color.parseColor("#ACE6F0"));
                } else {
                    if (taskList.get(pos).getStatus() != null && taskList.get(pos).getStatus().equals("closed")) {
                        cv.setCardBackgroundColor(Color.WHITE);
                    }
                }
                cv.setCardElevation(100);
                cv.setClipToPadding(false);
                cv.setRadius(16.0f);
                cv.removeAllViews();
                cv.addView(eachTaskLayout, getParaLayoutParameter);

                // Closed tasks have their summary, time and type text struck through by OR-ing the
                // strike-through flag into the existing paint flags.
                if (taskList.get(pos).getStatus() != null && taskList.get(pos).getStatus().equals("closed")) {
                    tv_summary.setPaintFlags(tv_summary.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_time.setPaintFlags(tv_time.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_type.setPaintFlags(tv_type.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                parentLayoutProjectTask.addView(cv, getParaLayoutParameter);
            }

            // The container is added only when there was at least one task, and the target layout
            // is then made visible.
            mListLayout.addView(parentLayoutProjectTask);
            mListLayout.setVisibility(View.VISIBLE);
        }
        return taskList;

    }

    /**
     * Static builder like OnLoadTaskDoaForHome, but for calendar events in the date range. Unlike
     * that method, it keeps the existing children of mListLayout, so new cards are appended after
     * them. The event list is returned in every case.
     */
    public static List<CalenderEvent> OnLoadCalenderEventDoa(LinearLayout mListLayout, Context mContext, Date finalDate, Date finalDate2, boolean isRead) {

        List<CalenderEvent> calenderEventList = DataBaseManager.instance(mContext).getCalenderEventByDate(mContext, finalDate, finalDate2);

        if (!calenderEventList.isEmpty()) {
            LinearLayout parentLayoutProjectTask = new LinearLayout(mContext);
            parentLayoutProjectTask.setOrientation(LinearLayout.VERTICAL);
            parentLayoutProjectTask.setGravity(Gravity.END);
            RelativeLayout.LayoutParams getParaLayoutParameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < calenderEventList.size(); i++) {
                RelativeLayout eachTaskLayout = new RelativeLayout(mContext);
                eachTaskLayout.setGravity(Gravity.END);
                String time = "";
                if (calenderEventList.get(i).getStart() != null) {
                    // Events without a start time show an empty time string.
                    time = StringUtill.ConvertDigitsToFarsi(DateUtil.toSolarString(calenderEventList.get(i).getStart(), "hh:mm"), mContext);
                }
                long eventId = calenderEventList.get(i).getId();
                String type = mContext.getResources().getString(R.string.event);
                String summary = StringUtill.ConvertDigitsToFarsi(calenderEventList.get(i).getTitle(), mContext);

                // The same truncation applies to event titles: more than 60 characters become the
                // first 50 plus "...".
                if (summary.length() > 60) {
                    summary = summary.substring(0, 50) + "...";
                }
                //////////////////////time////////////////
                TextView tv_time = new TextView(mContext);
                tv_time.setSingleLine();
                tv_time.setText(time);
                tv_time.setId(i + 1);
                tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));
                int text_size = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
                tv_time.setTextSize(text_size);

                //////////////////////summary////////////////
                TextView tv_summary = new TextView(mContext);
                tv_summary.setSingleLine();
                tv_summary.setText(summary);
                tv_summary.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));
                tv_summary.setTextSize(text_size);

                //////////////////////type////////////////
                TextView tv_type = new TextView(mContext);
                tv_type.setSingleLine();

                tv_type.setId(100 + (i * 1000));
                tv_type.setTextColor(Color.DKGRAY);

                tv_type.setText(StringUtill.ConvertDigitsToFarsi(type, mContext));
                tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));
                tv_type.setTextSize(text_size);

                // The time sits centered at the bottom, the summary at the top right and the type
                // label at the bottom right of each row.
                RelativeLayout.LayoutParams rellayoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rellayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rellayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rellayoutParams3.setMargins(16, 4, 4, 4);

                RelativeLayout.LayoutParams rellayoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rellayoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rellayoutParams4.setMargins(8, 4, 16, 0);

                RelativeLayout.LayoutParams rellayoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rellayoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rellayoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rellayoutParams5.setMargins(8, 4, 8, 4);

                ////////////////////////line//////////////////////////
                View view_line = new View(mContext);
                view_line.setBackgroundColor(Color.LTGRAY);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.height = 1;
                lp.addRule(RelativeLayout.BELOW, tv_type.getId());
                lp.setMargins(8, 8, 8, 4);
                ////////////////////////line//////////////////////////

                Typeface myTypeface = FontGarmetix.getBobyFont(mContext);
                tv_type.setTypeface(myTypeface);
                tv_time.setTypeface(myTypeface);
                tv_summary.setTypeface(myTypeface);

                eachTaskLayout.addView(tv_summary, 0, rellayoutParams4);
                eachTaskLayout.addView(tv_time, 1, rellayoutParams3);
                eachTaskLayout.addView(tv_type, 2, rellayoutParams5);

                eachTaskLayout.setBackgroundResource(R.drawable.layout_background_border_corner_task);

                final int pos = i;


                CardView cv = new CardView(mContext);
                // Events with a nonzero visit id get the second card color. If that visit has an
                // out time, the text is also struck through. A negative visit id passes the outer
                // test but fails the inner one, so that card keeps the CardView default color.
                if (calenderEventList.get(pos).getVisit_id() != null && calenderEventList.get(pos).getVisit_id() != 0) {
                    if (calenderEventList.get(pos).getVisit_id() != null && calenderEventList.get(pos).getVisit_id() > 0) {
                        long mVisitID = calenderEventList.get(pos).getVisit_id();
                        // strike through events whose visit is already finished
                        if (Garmetix.getDaoSession().getVisitDao().load(mVisitID).getOutTime() != null) {
                            tv_summary.setPaintFlags(tv_summary.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tv_time.setPaintFlags(tv_time.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tv_type.setPaintFlags(tv_type.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                        cv.setCardBackgroundColor(Color.parseColor("#ACE6F0"));
                    }
                } else {
                    // Events with a null or zero visit id get the plain card color.
                    cv.setCardBackgroundColor(Color.parseColor("#e5e5e5"));
                }

                eachTaskLayout.setOnClickListener(v -> {
                    // When isRead is true the row ignores clicks; otherwise it opens the event
                    // detail screen for the captured eventId.
                    if (!isRead) {
                        VCalenderDetailIntent vCalenderDetailIntent = new VCalenderDetailIntent(mContext, eventId, "", 0, 0, 0, "");
                        mContext.startActivity(vCalenderDetailIntent);
                    }
                });

                cv.setUseCompatPadding(true);
                cv.setClipToPadding(false);
                cv.setRadius(4.0f);
                cv.removeAllViews();
                cv.addView(eachTaskLayout, getParaLayoutParameter);


                parentLayoutProjectTask.addView(cv, getParaLayoutParameter);
            }

            // As in the task builder, the container is added and the layout shown only for a
            // non-empty event list.
            mListLayout.addView(parentLayoutProjectTask);
            mListLayout.setVisibility(View.VISIBLE);
        }
        return calenderEventList;

    }

    /**
     * Every options-menu item is reported as handled, with no action taken.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Nothing is written into outState, and the superclass method is not called.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Builds the birthday section: it resets the expand state, sets the titles and runs a raw
     * contact query. It then either shows the cards, collapsing them when more than three exist,
     * or shrinks the whole section to zero height when none match.
     */
    public void init_birth_day() {
        showMore = false;
        TextView tvShowMore = rootView.findViewById(R.id.birthday_show_more_tv);
        tvShowMore.setText(mContext.getResources().getString(R.string.show_all));
        tvShowMore.setTypeface(FontGarmetix.getBobyFont(mContext));

        // Previous birthday cards are removed, so rebuilding the section does not duplicate rows.
        if (mBirthdayLayout != null)
            mBirthdayLayout.removeAllViews();
        int text_size = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
        TextView titleBW = rootView.findViewById(R.id.today_birthday);
        titleBW.setTypeface(bodyTypeface);
        titleBW.setText(mContext.getResources().getString(R.string.birthday_day));
        titleBW.setTextSize(text_size);


        // Start of the window: midnight GMT today minus five days. Its month-day, not its year, is
        // what the query compares.
        Calendar now_1 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        now_1.set(Calendar.MILLISECOND, 0);
        now_1.set(Calendar.SECOND, 0);
        now_1.set(Calendar.MINUTE, 0);
        now_1.set(Calendar.HOUR_OF_DAY, 0);
        now_1.add(Calendar.DAY_OF_MONTH, -5);

        // End of the window: midnight GMT today plus five days.
        Calendar now_2 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        now_2.set(Calendar.MILLISECOND, 0);
        now_2.set(Calendar.SECOND, 0);
        now_2.set(Calendar.MINUTE, 0);
        now_2.set(Calendar.HOUR_OF_DAY, 0);

        now_2.add(Calendar.DAY_OF_MONTH, 5);


        // Matches contacts whose id appears as a related entity id in WATCHER rows of class
        // Watcher.CONTACTSERVERTABLENAME and whose birthday month-day falls in the window. If the
        // window's start month-day is not after its end (say 03-10 to 03-20), the birthday must
        // lie between them. If it wraps past the new year (say 12-29 to 01-08), a birthday of
        // 12-30 or 01-05 matches because it is at or after the start or at or before the end.
        // Birthdays are stored in milliseconds, so they are divided by 1000 for SQLite's unixepoch
        // modifier.
        String sql = " WHERE T." + ContactDao.Properties.Id.columnName +
                " IN ( SELECT M." + WatcherDao.Properties.Related_entity_id.columnName +
                " FROM " + "WATCHER" + " M" +
                " WHERE M." + WatcherDao.Properties.Related_entity_class.columnName + " = '" + Watcher.CONTACTSERVERTABLENAME + "')" +
                " AND (" +
                " (    " +
                "  strftime('%m-%d', " + now_1.getTimeInMillis() + " / 1000, 'unixepoch') " +
                "  <= strftime('%m-%d', " + now_2.getTimeInMillis() + " / 1000, 'unixepoch') " +
                " AND strftime('%m-%d', " + ContactDao.Properties.Birthday.columnName + " / 1000, 'unixepoch') " +
                " BETWEEN strftime('%m-%d', " + now_1.getTimeInMillis() + " / 1000, 'unixepoch') " +
                " AND     strftime('%m-%d', " + now_2.getTimeInMillis() + " / 1000, 'unixepoch') " +
                ")" +
                " OR (    " +
                " strftime('%m-%d', " + now_1.getTimeInMillis() + " / 1000, 'unixepoch') " +
                " >      strftime('%m-%d', " + now_2.getTimeInMillis() + " / 1000, 'unixepoch') AND (     " +
                " strftime('%m-%d', " + ContactDao.Properties.Birthday.columnName + " / 1000, 'unixepoch') " +
                " >= strftime('%m-%d', " + now_1.getTimeInMillis() + " / 1000, 'unixepoch') OR " +
                " strftime('%m-%d', " + ContactDao.Properties.Birthday.columnName + " / 1000, 'unixepoch') " +
                " <= strftime('%m-%d', " + now_2.getTimeInMillis() + " / 1000, 'unixepoch')" +
                ")" +
                ")" +
                ")";
        ContactDao contactDao = Garmetix.getDaoSession().getContactDao();
        // queryRaw appends this WHERE clause to the DAO's own select, where the contact table
        // carries the alias T referenced above.
        List<Contact> birthday_contact_list = contactDao.queryRaw(sql);

        if (!birthday_contact_list.isEmpty()) {

            // With more than three matches, the list starts collapsed and the show-more text
            // toggles it; with three or fewer, the toggle is hidden and all cards show at full
            // height.
            if (birthday_contact_list.size() > 3) {
                changeBirthdayLayHeight(false);
                tvShowMore.setOnClickListener(v -> {
                    // The label shows the action the next click will perform: "show all" while
                    // collapsed and "close" while expanded. showMore is flipped after the height
                    // change.
                    if (showMore) {
                        changeBirthdayLayHeight(false);
                        String text = mContext.getResources().getString(R.string.show_all);
                        tvShowMore.setText(text);
                    } else {
                        changeBirthdayLayHeight(true);
                        String text = mContext.getResources().getString(R.string.close);
                        tvShowMore.setText(text);
                    }
                    showMore = !showMore;
                });
            } else {
                tvShowMore.setVisibility(View.GONE);
            }
            // Cards are built before the reminder call, and TaskReminderUtil.birthdayReminder
            // receives the same matched list.
            showRecycleView(birthday_contact_list);
            TaskReminderUtil.birthdayReminder(birthday_contact_list, mContext);
        } else {
            // With no matches, the separator, the title and the birthday container are all given
            // zero height and made invisible, and the toggle is removed.
            View viewSep = rootView.findViewById(R.id.seperator_brithday);
            ViewGroup.LayoutParams params = viewSep.getLayoutParams();
            params.height = 0;
            viewSep.setLayoutParams(params);
            viewSep.setVisibility(View.INVISIBLE);

            // The title receives the separator's LayoutParams object itself, already set to height
            // 0. The title and separator then share one params instance, and the title collapses
            // too.
            titleBW.setLayoutParams(params);
            params = mBirthdayLayout.getLayoutParams();
            params.height = 0;
            mBirthdayLayout.setLayoutParams(params);
            mBirthdayLayout.setVisibility(View.INVISIBLE);

            tvShowMore.setVisibility(View.GONE);
        }
    }

    /**
     * Collapsing sets a fixed height of 150 pixels, which clips the cards beyond it; expanding
     * sets WRAP_CONTENT so every card shows.
     */
    private void changeBirthdayLayHeight(boolean expand) {
        ViewGroup.LayoutParams params = mBirthdayLayout.getLayoutParams();
        if (expand) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = 150;
        }
        mBirthdayLayout.setLayoutParams(params);
    }

    /**
     * Adds one white card per contact to mBirthdayLayout. Each card shows the full name, with a
     * suffix naming the linked main contact if one exists, and the birthday date. Clicking a card
     * opens the matching profile screen.
     */
    public void showRecycleView(List<Contact> birthDay_contactList) {
        for (Contact contact1 : birthDay_contactList) {

            RelativeLayout eachTaskLayout = new RelativeLayout(mContext);

            RelativeLayout.LayoutParams getParaLayoutParameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            boolean RightToLeft = VLockScreen.IsRightToleft(mContext);
            VLockScreen.SetGravityRelaytiveLayout(RightToLeft, eachTaskLayout);

            long contact_id_fromRow = contact1.getId();

            // Every contact reaching here came from the birthday query, and strftime on a NULL
            // birthday yields NULL, which fails all of its comparisons, so getBirthday is non-null
            // for those rows.
            long today_birth_dat = contact1.getBirthday().getTime();
            String summary = contact1.getFirstName() + " " + contact1.getLastName();

            // Only the first link row is used; when it names a main contact that still loads, the
            // summary gets the R.string.secretary_dr text and that contact's last name.
            List<ContactToContact> contact_to_contact_list = DataBaseManager.instance(mContext).getcontact_to_contact_by_subContactId(contact_id_fromRow);
            Contact contactDoctor = null;
            if (contact_to_contact_list != null && (!contact_to_contact_list.isEmpty()) && contact_to_contact_list.get(0).getMain_contact_id() != null) {
                contactDoctor = Garmetix.getDaoSession().getContactDao().load(contact_to_contact_list.get(0).getMain_contact_id());
                if (contactDoctor != null) {
                    summary = summary + " " + mContext.getResources().getString(R.string.secretary_dr) + " " + contactDoctor.getLastName();
                }
            }


            // The contact id is placed in a 1-sp text view, added first to the row with no layout
            // rules.
            TextView tv_id = new TextView(mContext);
            tv_id.setText("" + contact_id_fromRow);
            tv_id.setTextSize(1);

            TextView tv_summary = new TextView(mContext);

            // The summary and date ids are derived from the contact id, for example id 7 gives
            // 14000 and 2100, so the relative rule below can reference the date view.
            tv_summary.setId((int) contact_id_fromRow * 2000);
            tv_summary.setText(StringUtill.ConvertDigitsToFarsi(summary, mContext));
            tv_summary.setPadding(0, 0, 8, 0);
            int text_size = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);
            tv_summary.setTypeface(bodyTypeface);
            tv_summary.setTextSize(text_size);

            TextView tv_date_of_birthday = new TextView(mContext);
            String day = DateUtil.toSolarString(today_birth_dat, "yyyy/MM/dd");
            day = StringUtill.ConvertDigitsToFarsi(day, mContext);
            tv_date_of_birthday.setText(day);


            tv_date_of_birthday.setTypeface(bodyTypeface);
            tv_date_of_birthday.setId((int) contact_id_fromRow * 300);

            tv_date_of_birthday.setTextSize(text_size);
            tv_date_of_birthday.setPadding(8, 0, 0, 0);

            RelativeLayout.LayoutParams rellayoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rellayoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rellayoutParams4.setMargins(6, 0, 6, 0);
            // The summary is pinned to the right edge and placed right of the date view, while the
            // date is pinned to the left edge.
            rellayoutParams4.addRule(RelativeLayout.RIGHT_OF, tv_date_of_birthday.getId());


            RelativeLayout.LayoutParams rellayoutParams_day = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rellayoutParams_day.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rellayoutParams_day.setMargins(6, 0, 6, 0);


            tv_id.setTypeface(bodyTypeface);
            tv_summary.setTypeface(bodyTypeface);
            eachTaskLayout.addView(tv_id, 0);

            eachTaskLayout.addView(tv_summary, 1, rellayoutParams4);
            eachTaskLayout.addView(tv_date_of_birthday, 2, rellayoutParams_day);

            final long event_id = contact_id_fromRow;


            CardView cv = new CardView(mContext);
            cv.setUseCompatPadding(true);
            cv.setCardBackgroundColor(Color.WHITE);
            cv.setClipToPadding(false);
            cv.setRadius(4.0f);
            cv.removeAllViews();
            cv.addView(eachTaskLayout, getParaLayoutParameter);
            mBirthdayLayout.addView(cv, getParaLayoutParameter);


            // The link is looked up again at click time rather than taken from the value computed
            // while building the row. A linked contact opens the related profile with its main
            // contact id; otherwise the plain contact profile opens with fixed arguments.
            eachTaskLayout.setOnClickListener(v -> {
                // a contact linked to a main contact opens the related profile
                List<ContactToContact> contact_to_contact_list1 = DataBaseManager.instance(mContext).getcontact_to_contact_by_subContactId(event_id);
                if (contact_to_contact_list1 != null && (!contact_to_contact_list1.isEmpty()) && contact_to_contact_list1.get(0).getMain_contact_id() != null) {
                    VContactRelatedProfileIntent vContactProfileIntent = new VContactRelatedProfileIntent(mContext, event_id, "CONTACT", false, "CONTACT", contact_to_contact_list1.get(0).getMain_contact_id().longValue(), null);
                    startActivity(vContactProfileIntent);
                } else {
                    VContactProfileIntent vContactProfileIntent = new VContactProfileIntent(mContext, event_id, "CONTACT", false, "", 3L, null);
                    startActivity(vContactProfileIntent);
                }
            });
        }
    }
}
