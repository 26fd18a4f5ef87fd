package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalMethod;
import com.garmetix.model.CalenderEvent;
import com.garmetix.model.Contact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.DataLoaderTask;
import com.garmetix.model.DataLoaderTaskPlaned;
import com.garmetix.model.Outbox;
import com.garmetix.model.Task;
import com.garmetix.model.productplanning.ProductPlanningDialogFragment;
import com.garmetix.model.productplanning.ProductPlanningType;
import com.garmetix.order.OrderTabListener;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.SlidingTabLayout;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.StringUtill;
import com.garmetix.util.selection.ProductPlanningUtils;
import com.garmetix.util.task.TaskUtil;
import com.garmetix.view.intents.VAssignTASKSIntent;
import com.garmetix.view.intents.VCalenderDetailIntent;
import com.garmetix.view.intents.VHomeIntent;
import com.garmetix.view.intents.VINSERTTASKIntent;
import com.garmetix.view.intents.VSelectionIntent;
import com.garmetix.view.intents.VTaskDetailIntent;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The task calendar (drawer CALENDER, VTASKSIntent): a month per tab with the task count of each
 * day, the tasks and events of the chosen day below it, and the unplanned and planned task lists.
 * From here the user plans a visit for a contact on the chosen day (VSelection in task mode),
 * writes a new task, opens a task or event, and copies tasks to other days: a long touch marks
 * tasks of the day, copy starts picking days on the calendar and paste writes a copy of each
 * marked task on each picked day.
 * <p>
 * The chosen day and the copy state are static, so the product planning and modify-task dialogs
 * can come back to the same day, and VHome clears the copy state.
 */
public class VCalenderWithList extends BaseActivity implements OrderTabListener {

    /** The chosen day. */
    public static int mThisDay = 0;
    public static int mThisMounth = 0;
    public static int mThisYears = 0;
    /** Highest local priority among the chosen day's tasks; a new task goes 1000 above it. */
    public static long mLastPriorityDay = 0;

    /** True while tasks of a day are marked for copying. */
    public static boolean mLongTouchClick = false;
    /** The day the marked tasks were taken from. */
    public static int mFirstSelectedDay = 0;
    public static int mFirstSelectedMonth = 0;
    public static int mFirstSelectedYear = 0;
    /** Ids of the tasks marked for copying. */
    public static ArrayList<Long> mIdsSelectedOnDay = new ArrayList<>();
    /** True while days to paste the marked tasks on are being picked. */
    public static boolean mPasteTask = false;
    /** The days picked for pasting, one entry per day in the three lists. */
    public static ArrayList<Integer> mDayselected = new ArrayList<>();
    public static ArrayList<Integer> mMounthselected = new ArrayList<>();
    public static ArrayList<Integer> mYearselected = new ArrayList<>();

    Toolbar toolbar;
    ViewPager pager;
    SlidingTabLayout tabs;
    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    ViewPager mListPager;
    SlidingTabLayout mListTabs;
    TaskListPagerAdapter mTaskListPagerAdapter;
    VTaskListFragment mTaskListFragment = null;
    VTaskListPlanedFragment mTaskListPlanedFragment = null;
    private List<SamplePagerItem> mTabs = new ArrayList<>();
    private List<SamplePagerItem> mListTabItems = new ArrayList<>();
    CharSequence[] Titles = new CharSequence[12];
    String[] mMounthValue = null;
    TextView mTextViewMounth;
    TextView mTodayText;
    TextView mDayLabel;
    LinearLayout mLabelToolbarDays;
    LinearLayout mTaskLayout;
    Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_calender_with_list);
        mContext = this;
        tf = FontGarmetix.getBobyFont(mContext);

        // A saved state wins over the intent, so a re-created screen stays on the chosen day.
        if (savedInstanceState != null) {
            mThisDay = savedInstanceState.getInt(Parameters.DAY);
            mThisMounth = savedInstanceState.getInt(Parameters.MOUNTH);
            mThisYears = savedInstanceState.getInt(Parameters.YEAR);
        } else {
            mThisDay = getIntent().getIntExtra(Parameters.DAY, 0);
            mThisMounth = getIntent().getIntExtra(Parameters.MOUNTH, 0);
            mThisYears = getIntent().getIntExtra(Parameters.YEAR, 0);
        }
        // A day or month of 0 (the drawer passes 0, 0, 0) opens on today.
        if (mThisDay == 0 || mThisMounth == 0 || mThisYears == 0)
            GenerateDayOfToday();
        mLastPriorityDay = calcute_last_priority_day(mContext, mThisDay, mThisMounth, mThisYears);
        // The task list loaders are kept app-wide; drop those of an earlier calendar, whose loader
        // manager still holds them, so this calendar's lists get their own.
        DataLoaderTask.get(mContext).resetInstance();
        DataLoaderTaskPlaned.get(mContext).resetInstance();

        toolbar = getActionBarToolbar();
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(mContext.getResources().getString(R.string.Calender));
        title.setTypeface(tf);
        title.setTextColor(Color.WHITE);

        init();
        onLoadDay();
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_CALENDER;
    }

    public void init() {
        // Persian month names for the solar calendar, the device's month names otherwise.
        if (VLockScreen.IsRightToleft(mContext)) {
            mMounthValue = new String[]{
                    getString(R.string.SFARVARDIN), getString(R.string.SORDIBEHESHT), getString(R.string.SKHORDAD),
                    getString(R.string.STIR), getString(R.string.SMORDAD), getString(R.string.SSHAHRIVAR),
                    getString(R.string.SMEHR), getString(R.string.SABAN), getString(R.string.SAZAR),
                    getString(R.string.SDEY), getString(R.string.SBAHMAN), getString(R.string.SESFAND)};
        } else {
            mMounthValue = new String[12];
            // getMonths() can hold a thirteenth entry; only the first twelve are taken, one for
            // each month tab.
            System.arraycopy(new DateFormatSymbols().getMonths(), 0, mMounthValue, 0, 12);
        }

        mLabelToolbarDays = (LinearLayout) findViewById(R.id.cal_layout_days_label);
        // The weekday header runs Saturday to Friday from left to right, as the day rows do.
        mLabelToolbarDays.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        mTextViewMounth = (TextView) findViewById(R.id.Text_mounth);
        mTextViewMounth.setTypeface(tf);
        mDayLabel = (TextView) findViewById(R.id.calender_day_label);
        mDayLabel.setTypeface(tf);
        mTaskLayout = (LinearLayout) findViewById(R.id.TaskList_layout);

        mTodayText = (TextView) toolbar.findViewById(R.id.calender_go_today);
        mTodayText.setTypeface(tf);
        mTodayText.setTextColor(Color.WHITE);
        mTodayText.setText(mContext.getResources().getString(R.string.Stoday));
        mTodayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenerateDayOfToday();
                mLastPriorityDay = calcute_last_priority_day(mContext, mThisDay, mThisMounth, mThisYears);
                reloadCalender();
                onLoadDay();
            }
        });

        for (int i = 0; i < 12; i++) {
            Titles[i] = mMounthValue[i];
            mTabs.add(new SamplePagerItem(Titles[i], Color.WHITE, Color.WHITE));
        }
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor();
            }
        });
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page positions start at 0, months at 1.
                setLabelScroll(position + 1);
            }
        });
        reloadCalender();

        // The unplanned and planned task lists; tapping a task there plans it on a day.
        mListTabItems.add(new SamplePagerItem(getString(R.string.STASKISNOTPLAN), Color.GREEN, Color.GREEN));
        mListTabItems.add(new SamplePagerItem(getString(R.string.STASKISPLAN), Color.GREEN, Color.GREEN));
        mListPager = (ViewPager) findViewById(R.id.pager_task_list);
        mTaskListPagerAdapter = new TaskListPagerAdapter(getSupportFragmentManager());
        mListPager.setAdapter(mTaskListPagerAdapter);
        mListTabs = (SlidingTabLayout) findViewById(R.id.tabs_task_list);
        mListTabs.setViewPager(mListPager);
        mListTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return mListTabItems.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mListTabItems.get(position).getDividerColor();
            }
        });
    }

    /**
     * Builds the month pages again, so the task counts are fresh, and shows the chosen month.
     */
    public void reloadCalender() {
        // A new adapter each time builds every month page again, so the counts are read afresh.
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mAppSectionsPagerAdapter);
        tabs.setViewPager(pager);
        // Months run 1 to 12 and pages 0 to 11, so month 3 is page 2.
        pager.setCurrentItem(mThisMounth - 1);
        setLabelScroll(mThisMounth);
    }

    /**
     * The month is kept to 1..12 so the name lookup stays inside the array.
     */
    public void setLabelScroll(int mounth) {
        if (mounth < 1)
            mounth = 1;
        else if (mounth > 12)
            mounth = 12;
        mTextViewMounth.setText(mMounthValue[mounth - 1] + " , " + StringUtill.ConvertDigitsToFarsi(mThisYears + "", mContext));
    }

    /** Sets the chosen day to today, in the calendar the app shows. */
    public void GenerateDayOfToday() {
        String[] array = DateUtil.getShamsiYearMounthDay();
        mThisYears = Integer.parseInt(array[0]);
        mThisMounth = Integer.parseInt(array[1]);
        mThisDay = Integer.parseInt(array[2]);
    }

    /**
     * Highest local priority among the tasks due on the given day, 0 when the day has none.
     */
    public static long calcute_last_priority_day(Context context, int day, int mounth, int year) {
        // A day with no tasks gives 0, so its first new task gets 1000.
        long last = 0;
        List<Task> tasks = DataBaseManager.instance(context).getTaskByDate(context,
                CalMethod.CreateDateObject(day, mounth, year), CalMethod.CreateTomorowDateObject(day, mounth, year));
        for (Task task : tasks) {
            // Tasks with no local priority are left out of the highest.
            if (task.getLpriority() != null && task.getLpriority() > last)
                last = task.getLpriority();
        }
        return last;
    }

    /**
     * A day was tapped on the calendar. While days to paste on are being picked the day is
     * added to or taken off the picked days; otherwise it becomes the chosen day and its tasks
     * and events are listed.
     */
    public void onDaySelected(int day, int mounth, int year) {
        if (mPasteTask) {
            // A picked day is taken off when tapped again, and added otherwise.
            int index = -1;
            for (int i = 0; i < mDayselected.size(); i++) {
                // Toggling never adds a day twice, so at most one entry matches.
                if (mDayselected.get(i) == day && mMounthselected.get(i) == mounth && mYearselected.get(i) == year)
                    index = i;
            }
            if (index >= 0) {
                // The index is an int, so remove(int) takes the entry at that position; the same
                // index keeps the three lists in step.
                mDayselected.remove(index);
                mMounthselected.remove(index);
                mYearselected.remove(index);
            } else {
                mDayselected.add(day);
                mMounthselected.add(mounth);
                mYearselected.add(year);
            }
            // Paste shows only once at least one day is picked.
            invalidateOptionsMenu();
            return;
        }
        mThisDay = day;
        mThisMounth = mounth;
        mThisYears = year;
        mLastPriorityDay = calcute_last_priority_day(mContext, day, mounth, year);
        onLoadDay();
    }

    /**
     * Lists the tasks and events of the chosen day, one card each. Tapping a card opens the task
     * or event; a long touch marks a task for copying, or unmarks it.
     */
    public void onLoadDay() {
        mTaskLayout.removeAllViews();
        // mThisMounth must be 1..12 here; it indexes the month names without a bound check.
        mDayLabel.setText(StringUtill.ConvertDigitsToFarsi(mThisDay + " " + mMounthValue[mThisMounth - 1] + " " + mThisYears, mContext));
        Date from = CalMethod.CreateDateObject(mThisDay, mThisMounth, mThisYears);
        Date to = CalMethod.CreateTomorowDateObject(mThisDay, mThisMounth, mThisYears);

        List<Task> tasks = DataBaseManager.instance(mContext).getTaskByDate(mContext, from, to);
        for (final Task task : tasks) {
            String time = CalMethod.check_morning_task(task.getDueDate()) ? getString(R.string.morning) : getString(R.string.night);
            String contactName = "";
            if (task.getContact_id() != null) {
                Contact contact = Garmetix.getDaoSession().getContactDao().load(task.getContact_id());
                if (contact != null)
                    contactName = contact.getFirstName() + " " + contact.getLastName();
            }
            final LinearLayout card = addCard(task.getSubject(), contactName, time);
            // Child 0 is the subject line, the first view addCard adds.
            TextView subject = (TextView) card.getChildAt(0);
            // A null status leaves the subject unstruck.
            if (task.getStatus() != null && task.getStatus().equals("closed"))
                subject.setPaintFlags(subject.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Marks are static, so a task stays marked when the day is listed again.
            markCard(card, mIdsSelectedOnDay.contains(task.getId()));
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A task without a contact passes 0 as the contact id.
                    startActivity(new VTaskDetailIntent(mContext, task.getId(), "", mThisDay, mThisMounth, mThisYears,
                            0, null, 0, task.getContact_id() != null ? task.getContact_id() : 0L));
                }
            });
            card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectTaskForCopy(task, card);
                    return true;
                }
            });
            // Products of an open task can be planned from its card when product planning is on.
            final ProductPlanningType planningType = ProductPlanningUtils.getDialogType();
            // The literal comes first so a null status simply gives no planning link.
            if (!planningType.equals(ProductPlanningType.INACTIVE) && "open".equals(task.getStatus())) {
                TextView products = new TextView(mContext);
                products.setTypeface(tf);
                products.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
                products.setText(getString(R.string.SPLANE) + " " + getString(R.string.products));
                products.setPadding(0, 8, 0, 0);
                products.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductPlanningDialogFragment.newInstance(task.getId(), 3, planningType.toString())
                                .show(getSupportFragmentManager(), "searchDialog");
                    }
                });
                card.addView(products);
            }
        }

        List<CalenderEvent> events = DataBaseManager.instance(mContext).getCalenderEventByDate(mContext, from, to);
        for (final CalenderEvent event : events) {
            String time = event.getStart() != null ? DateUtil.toSolarString(event.getStart(), "hh:mm") : "";
            LinearLayout card = addCard(event.getTitle(), getString(R.string.event), StringUtill.ConvertDigitsToFarsi(time, mContext));
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new VCalenderDetailIntent(mContext, event.getId(), "TASK", mThisDay, mThisMounth, mThisYears, ""));
                }
            });
        }

        // The empty text shows only when the day has neither tasks nor events.
        if (tasks.isEmpty() && events.isEmpty()) {
            TextView empty = new TextView(mContext);
            empty.setTypeface(tf);
            empty.setPadding(16, 16, 16, 16);
            empty.setText(getString(R.string.calender_day_is_empty));
            mTaskLayout.addView(empty);
        }
    }

    private LinearLayout addCard(String subject, String detail, String time) {
        LinearLayout card = new LinearLayout(mContext);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(16, 12, 16, 12);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(8, 4, 8, 4);
        // The dimension comes in pixels and setTextSize takes scaled units, so it is divided by
        // density: 32 px at density 2 gives 16.
        int textSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal)
                / mContext.getResources().getDisplayMetrics().density);

        TextView subjectText = new TextView(mContext);
        subjectText.setTypeface(tf);
        subjectText.setTextSize(textSize);
        subjectText.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));
        subjectText.setText(StringUtill.ConvertDigitsToFarsi(subject == null ? "" : subject, mContext));
        card.addView(subjectText);

        TextView detailText = new TextView(mContext);
        detailText.setTypeface(tf);
        detailText.setTextSize(textSize);
        detailText.setTextColor(Color.DKGRAY);
        detailText.setText(detail + "  " + time);
        card.addView(detailText);

        // Cards are added in call order, so a day's tasks come before its events.
        mTaskLayout.addView(card, params);
        return card;
    }

    private void markCard(LinearLayout card, boolean marked) {
        if (marked)
            card.setBackgroundResource(R.drawable.layout_background_list_selected);
        else
            card.setBackgroundResource(R.drawable.layout_background_border);
    }

    /**
     * Marks or unmarks a task for copying. Tasks are copied from one day at a time, so marking a
     * task of another day starts a new selection.
     */
    public void selectTaskForCopy(Task task, LinearLayout card) {
        // While paste days are being picked the marked set stays fixed.
        if (mPasteTask)
            return;
        // A new selection begins when none is running or the chosen day differs from the day the
        // marks came from, so marks from two days never mix.
        if (!mLongTouchClick || mFirstSelectedDay != mThisDay || mFirstSelectedMonth != mThisMounth
                || mFirstSelectedYear != mThisYears) {
            mIdsSelectedOnDay = new ArrayList<>();
            mFirstSelectedDay = mThisDay;
            mFirstSelectedMonth = mThisMounth;
            mFirstSelectedYear = mThisYears;
        }
        if (mIdsSelectedOnDay.contains(task.getId()))
            mIdsSelectedOnDay.remove(task.getId());
        else
            mIdsSelectedOnDay.add(task.getId());
        // Unmarking the last task ends the selection, which hides copy and cancel.
        mLongTouchClick = !mIdsSelectedOnDay.isEmpty();
        markCard(card, mIdsSelectedOnDay.contains(task.getId()));
        invalidateOptionsMenu();
    }

    /**
     * Writes a copy of each marked task on each picked day, at the same time of day, after that
     * day's other tasks, and queues the copies for sending. A copy whose task list does not allow
     * planning on the picked day is not written.
     */
    public void pasteTasks() {
        int written = 0;
        int refused = 0;
        for (int d = 0; d < mDayselected.size(); d++) {
            int day = mDayselected.get(d);
            int mounth = mMounthselected.get(d);
            int year = mYearselected.get(d);
            // Every marked task is copied to every picked day; 3 marked tasks and 2 picked days
            // give 6 copies.
            for (Long id : mIdsSelectedOnDay) {
                Task source = Garmetix.getDaoSession().getTaskDao().load(id);
                // A marked task that no longer loads is skipped and counted neither as written nor
                // as refused.
                if (source == null)
                    continue;
                // A task with no due date is copied at 10:00.
                int hour = 10, minute = 0;
                if (source.getDueDate() != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(source.getDueDate());
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);
                }
                Date dueDate = CalMethod.CreateDateObjectWithTime(day, mounth, year, hour, minute);
                // The lock-date check runs only for tasks that belong to a task list.
                if (source.getTask_list_id() != null && !CalMethod.CanPlanedByLockDate(mContext, source.getTask_list_id(), dueDate)) {
                    refused++;
                    continue;
                }
                Task copy = new Task();
                copy.setSubject(source.getSubject());
                copy.setDescription(source.getDescription());
                copy.setRelated_activity_class(source.getRelated_activity_class());
                copy.setContact_id(source.getContact_id());
                copy.setContact_address_id(source.getContact_address_id());
                copy.setCustomer_address_id(source.getCustomer_address_id());
                copy.setCategory_id(source.getCategory_id());
                copy.setTask_list_id(source.getTask_list_id());
                copy.setNot_sooner(source.getNot_sooner());
                copy.setNot_later(source.getNot_later());
                copy.setPriority(source.getPriority());
                // A null reminder is copied as false.
                copy.setReminder(source.getReminder() != null && source.getReminder());
                // Confirmation comes from the task list, not from the source task.
                copy.setConfirmed(CalMethod.getConfirm(mContext, source.getTask_list_id()));
                copy.setIs_forced(false);
                // A copy always starts open and not forced, whatever the source's state.
                copy.setStatus("open");
                copy.setValid(true);
                copy.setDueDate(dueDate);
                // Read again for each copy, so a copy goes 1000 above the day's highest at that
                // moment; with a highest of 2000 the copy gets 3000.
                copy.setLpriority(calcute_last_priority_day(mContext, day, mounth, year) + 1000);
                copy.setCreatedAt(DateTimeUtil.getCurrentDate());
                copy.setUpdatedAt(DateTimeUtil.getCurrentDate());
                try {
                    DataBaseManager.instance(mContext).clear();
                    copy.save(mContext, true);
                    DataBaseManager.instance(mContext).clear();
                    // The copy's outbox entry, if there is one, is marked SENDING before the
                    // sending thread starts below.
                    Outbox outbox = DataBaseManager.instance(mContext).getOutboxTasks(mContext, copy.getId());
                    if (outbox != null) {
                        outbox.setStatus("SENDING");
                        outbox.save(mContext, false);
                    }
                    // A save that throws is reported and counted neither way, so it gets no toast.
                    written++;
                } catch (GarmetixException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
            }
        }
        if (refused > 0)
            Toast.makeText(mContext, getString(R.string.error_cannot_plan), Toast.LENGTH_SHORT).show();
        // The sending thread starts only when at least one copy was written.
        if (written > 0) {
            Toast.makeText(mContext, getString(R.string.SaveIsokay), Toast.LENGTH_SHORT).show();
            VOutBoxSending.startSendingThread();
        }
        // Copying ends whatever the outcome; refused or failed copies are not kept for a retry.
        clearCopy();
        reloadCalender();
        onLoadDay();
    }

    /** Ends copying: no task is marked and no day is picked. */
    public static void clearCopy() {
        mLongTouchClick = false;
        mFirstSelectedDay = 0;
        mFirstSelectedMonth = 0;
        mFirstSelectedYear = 0;
        mIdsSelectedOnDay = new ArrayList<>();
        mPasteTask = false;
        mDayselected = new ArrayList<>();
        mMounthselected = new ArrayList<>();
        mYearselected = new ArrayList<>();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calender_with_list, menu);
        // Copy shows while tasks are marked and no days are being picked.
        menu.findItem(R.id.copy_task).setVisible(mLongTouchClick && !mPasteTask);
        // Paste needs at least one picked day.
        menu.findItem(R.id.paste_task).setVisible(mPasteTask && !mDayselected.isEmpty());
        // Cancel shows during either stage of copying.
        menu.findItem(R.id.cancel_copy).setVisible(mLongTouchClick || mPasteTask);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.add_task) {
            // Plan a visit for a contact, customer or center on the chosen day.
            long selectedDate = CalMethod.CreateDateObject(mThisDay, mThisMounth, mThisYears).getTime();
            startActivity(new VSelectionIntent(mContext, getString(R.string.SContact), mThisDay, mThisMounth, mThisYears,
                    true, false, 0, false, 0, false, 0, false, 0, selectedDate, 0, false, false, false, false,
                    false, 0, "", 0, 0, true, 0));
            return true;
        } else if (id == R.id.insert_task) {
            startActivity(new VINSERTTASKIntent(mContext, 0, 0));
            return true;
        } else if (id == R.id.copy_task) {
            // Day picking starts from no days; the marked tasks are kept.
            mPasteTask = true;
            mDayselected = new ArrayList<>();
            mMounthselected = new ArrayList<>();
            mYearselected = new ArrayList<>();
            Toast.makeText(mContext, getString(R.string.select_days_to_paste), Toast.LENGTH_LONG).show();
            invalidateOptionsMenu();
            return true;
        } else if (id == R.id.paste_task) {
            pasteTasks();
            invalidateOptionsMenu();
            return true;
        } else if (id == R.id.cancel_copy) {
            clearCopy();
            reloadCalender();
            onLoadDay();
            invalidateOptionsMenu();
            return true;
        } else if (id == R.id.goal_report_menu) {
            startActivity(new VAssignTASKSIntent(mContext, mThisDay, mThisMounth, mThisYears));
            return true;
        } else if (id == R.id.modify_task) {
            TaskUtil.showProductPlanningWarning(mContext);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A task list changed a task (planned it on a day, or took it off its day): the lists, the
     * calendar counts and the chosen day are shown again.
     */
    @Override
    public void orderchanged(int type, Dialog dialog, ListView listView, RelativeLayout relativeLayout) {
        // The dialog that made the change is closed first.
        if (dialog != null)
            dialog.cancel();
        // Each fragment is reset only while attached, since the adapter may have made a new one or
        // none.
        if (mTaskListFragment != null && mTaskListFragment.isAdded())
            mTaskListFragment.resetLoader();
        if (mTaskListPlanedFragment != null && mTaskListPlanedFragment.isAdded())
            mTaskListPlanedFragment.resetLoader();
        reloadCalender();
        onLoadDay();
    }

    @Override
    protected void backPressedHandler() {
        if (isNavDrawerOpen()) {
            closeNavDrawer();
            return;
        }
        // While copying, back ends copying and stays on this screen.
        if (mLongTouchClick || mPasteTask) {
            // Back first leaves copying.
            clearCopy();
            reloadCalender();
            onLoadDay();
            invalidateOptionsMenu();
            return;
        }
        // Otherwise back goes to VHome.
        startActivity(new VHomeIntent(mContext));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the chosen day is saved; the copy state lives in static fields and survives on its
        // own.
        outState.putInt(Parameters.DAY, mThisDay);
        outState.putInt(Parameters.MOUNTH, mThisMounth);
        outState.putInt(Parameters.YEAR, mThisYears);
    }

    static class SamplePagerItem {
        private final CharSequence mTitle;
        private final int mIndicatorColor;
        private final int mDividerColor;

        SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }

        /**
         * @return the title which represents this tab
         */
        CharSequence getTitle() {
            return mTitle;
        }

        /**
         * @return the color to be used for the tab indicator
         */
        int getIndicatorColor() {
            return mIndicatorColor;
        }

        /**
         * @return the color to be used for the tab divider
         */
        int getDividerColor() {
            return mDividerColor;
        }
    }

    /** The twelve month pages of the chosen year; only the chosen month marks its chosen day. */
    public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

        public AppSectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only the chosen month's page gets the day: with day 15 of month 3, page 2 gets 15
            // and the others 0.
            int day = position == mThisMounth - 1 ? mThisDay : 0;
            return new VRecycleOnSelectDay(null, mThisYears, position + 1, day, false, position,
                    mTaskLayout, true, false);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are built again on every reload, so the task counts stay current.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 12;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }
    }

    /** The unplanned (0) and planned (1) task lists, told of changes through this screen. */
    public class TaskListPagerAdapter extends FragmentStatePagerAdapter {

        public TaskListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // The field follows the newest fragment the adapter made, for orderchanged to
                // reset.
                mTaskListFragment = new VTaskListFragment(mContext, VCalenderWithList.this);
                return mTaskListFragment;
            }
            mTaskListPlanedFragment = new VTaskListPlanedFragment(mContext, VCalenderWithList.this);
            return mTaskListPlanedFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mListTabItems.get(position).getTitle();
        }
    }
}
