/*
 * Lets the user pick a new day and a morning or night slot for one task, then saves that date and
 * opens the screen chosen by the caller type. onCreate takes the date, type and task id from saved
 * state or the launching intent and loads the task. init then builds a pager of twelve month pages
 * with a sliding tab strip; SetMinimized and SetUnminimized swap it for 53 week pages and back.
 * Every page move updates mThisDay, mThisMounth and mThisYears, relabels the toolbar and redraws
 * that day's task cards through onLoadTasksEvents. The save item checks the contact's working
 * schedule for the chosen weekday and shift, asks for confirmation on a mismatch, and ends in
 * SaveAndBack.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmetix.calendar.DateUtil;
import com.garmetix.model.CalMethod;
import com.garmetix.model.ContactWorkingSchedule;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Task;
import com.garmetix.order.Parameters;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.ui.widget.ResizeAnimation;
import com.garmetix.ui.widget.SlidingTabLayout;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VINSERTTASKIntent;
import com.garmetix.view.intents.VShowTASKSIntent;
import com.garmetix.view.intents.VTASKSIntent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VReplaneTask extends BaseActivity implements
        SyncManager.PartialUpdateListener {

    /**
     * Selected day of the month. Being static, it is shared by every instance of this activity in
     * the process; onCreate overwrites it from saved state or the intent.
     */
    static int mThisDay = 0;

    /**
     * Replaced whenever the year wraps or the pager switches between month and week pages. Its
     * constructor also writes Titles and Numboftabs back into this activity.
     */
    AppSectionsPagerAdapter mAppSectionsPagerAdapter;


    FragmentManager mFragmentManager = null;
    ViewPager pager;

    /**
     * Page count that getCount reports: 12 month pages normally and 53 week pages while minimized.
     * The adapter constructor assigns it.
     */
    int Numboftabs = 12;
    TextView mTextViewMounth;

    /**
     * Tab colour entries read by page position in the tab colorizer, so it must hold one entry per
     * page; it is rebuilt together with Titles whenever the page count changes.
     */
    private List<SamplePagerItem> mTabs = new ArrayList<>();

    /**
     * True while the pager shows week pages. getItem, onPageScrolled and the today-label click all
     * branch on it.
     */
    public boolean mMinimize = false;
    /**
     * Selected year; it moves by one only when a swipe crosses the start or end of the year in
     * month mode.
     */
    int mThisYears = 0;
    /**
     * Selected month, normally 1 to 12. In month mode it briefly holds 13 or 0 to mark a swipe
     * past the end or start of the year, before onPageScrolled wraps it.
     */
    int mThisMounth = 0;
    Date date;

    TextView mTodayText = null;
    ScrollView scrollView = null;
    /**
     * Gate that allows one year rollover per swipe. A rollover clears it; a plain month change or
     * a bounce in onPageSelected arms it again.
     */
    boolean mChangeYear = true;
    LinearLayout mLabelToolbarDays = null;
    LinearLayout mLayout = null;
    /**
     * Today's day, month and year, filled by findToday or GenerateDayOfToday. Paging back to
     * today's month selects today's day instead of day 1.
     */
    int mTodayDay = 0;
    int mTodayMounth = 0;
    int mTodayYear = 0;

    private Task mTask;


    /**
     * Id of the task being replanned. With 0 no task is loaded and mTask stays null.
     */
    long mTaskId = 0;

    /**
     * Armed in onPageScrollStateChanged when a drag starts from idle and cleared in
     * onPageSelected. Only while it is set may onPageScrolled turn the month into the 13 or 0 edge
     * marker.
     */
    boolean mTemp = true;

    /**
     * Last pager scroll state, kept so the next callback can spot a change from idle (0) to
     * dragging (1).
     */
    int mCalenderStated = 0;

    /**
     * Last selected tab position. onPageSelected compares it with the new position to detect a
     * jump between tab 11 and tab 0 right after a year rollover.
     */
    int mCalenderTabSelected = 0;

    /**
     * Last fragment built by the adapter's getItem in month mode.
     */
    VRecycleOnSelectDay fragment = null;
    LinearLayout mTaskLayout = null;

    /**
     * Caller type from the intent or saved state. "TASK", "INSERT" and "CAL" choose the screen
     * opened after saving or going back; other values fall into the calendar branch.
     */
    String mType = "REPLANE";
    Toolbar toolbar;
    TextView mLabel = null;

    /**
     * True until the first month-mode scroll callback, so the page changes made while the pager is
     * set up cannot be read as a swipe past the year edge.
     */
    boolean mFirstTime = true;
    /**
     * One title per page, read by position in getPageTitle. It is replaced with a 53 or 12 entry
     * array when the mode changes.
     */
    CharSequence[] Titles = new CharSequence[12];
    SlidingTabLayout tabs;
    Button mNight_shift = null, mMorning_shift = null;
    /**
     * Selected slot: true saves the task at 10:00, false at 17:00. The morning check or the night
     * check of the working schedule is chosen to match.
     */
    boolean is_morning = true;
    /**
     * Twelve month labels from resources, indexed by month minus one.
     */
    String[] mMounthValue = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: the month labels must exist before init indexes them, and mTask
        // must be loaded before init and setClock, because the adapter's fragments and the shift
        // buttons read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replane_task);
        mContext = this;
        // Index 0 is month 1. setLabelScroll, the today label and the month tab titles all read
        // this array with month - 1.
        mMounthValue = new String[]{
                mContext.getResources().getString(R.string.SFARVARDIN),
                mContext.getResources().getString(R.string.SORDIBEHESHT),
                mContext.getResources().getString(R.string.SKHORDAD),
                mContext.getResources().getString(R.string.STIR),
                mContext.getResources().getString(R.string.SMORDAD),
                mContext.getResources().getString(R.string.SSHAHRIVAR),
                mContext.getResources().getString(R.string.SMEHR),
                mContext.getResources().getString(R.string.SABAN),
                mContext.getResources().getString(R.string.SAZAR),
                mContext.getResources().getString(R.string.SDEY),
                mContext.getResources().getString(R.string.SBAHMAN),
                mContext.getResources().getString(R.string.SESFAND)
        };

        mFirstTime = true;
        // The floating-window theme attribute only decides which navigation icon is shown.
        boolean isFloatingWindow = shouldBeFloatingWindow();

        toolbar = getActionBarToolbar();
        // Both icons share one click handler: backPressedHandler opens the follow-up screen
        // through Back, then the activity finishes.
        toolbar.setNavigationIcon(isFloatingWindow
                ? R.drawable.ic_ab_close : R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        backPressedHandler();
                        VReplaneTask.this.finish();
                    }
                });

        // Saved state takes precedence over the launching intent, so a recreated activity keeps
        // the date the user had moved to.
        if (savedInstanceState != null) {
            mTaskIsPlaned = savedInstanceState.getInt(Parameters.TASKSISPLANED);
            mTaskCanPlaned = savedInstanceState.getInt(Parameters.TASKCANPLANED);
            mTaskStatus = savedInstanceState.getString(Parameters.TASKSTATUS);
            mThisDay = savedInstanceState.getInt(Parameters.DAY);
            mThisMounth = savedInstanceState.getInt(Parameters.MOUNTH);
            mThisYears = savedInstanceState.getInt(Parameters.YEAR);
            mType = savedInstanceState.getString("type");
            // Only today's fields are refreshed here; the selected date keeps its restored values.
            findToday();
        } else {
            mThisDay = getIntent().getIntExtra(Parameters.DAY, 0);
            mThisMounth = getIntent().getIntExtra(Parameters.MOUNTH, 0);
            mThisYears = getIntent().getIntExtra(Parameters.YEAR, 0);
            mType = getIntent().getExtras().getString("type");
            mTaskIsPlaned = getIntent().getIntExtra(Parameters.TASKSISPLANED, 0);
            mTaskCanPlaned = getIntent().getIntExtra(Parameters.TASKCANPLANED, 0);
            mTaskStatus = getIntent().getExtras().getString(Parameters.TASKSTATUS);
            // A day and month of 0 mean the caller gave no date, so the selection starts at today.
            // GenerateDayOfToday fills both the selected and the today fields.
            if (mThisDay == 0 && mThisMounth == 0) {
                GenerateDayOfToday();
                findToday();
            } else {
                findToday();
            }
        }
        // The task id comes from the same source as the rest of the state: the intent on a fresh
        // start, the bundle on a restore.
        if (savedInstanceState == null) {
            mTaskId = getIntent().getExtras().getLong(Parameters.TASK);
        } else {
            mTaskId = savedInstanceState.getLong(Parameters.TASK);
        }
        // The task is loaded only for a nonzero id. With 0, mTask stays null, so the subject label
        // and the shift preselection keep their defaults.
        if (mTaskId != 0)
            mTask = Garmetix.getDaoSession().getTaskDao()
                    .load(mTaskId);
        // init needs mThisMounth in 1 to 12, because it indexes mMounthValue with mThisMounth - 1
        // and selects that pager page.
        init();

        // Runs after the task is loaded so the shift buttons can follow the task's due time.
        setClock();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies the save item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_insert_task, menu);
        return true;
    }

    /**
     * Applies the body font to the seven weekday header labels and colours the cal_fri label red.
     */
    public void setTextEffect() {
        TextView textView = (TextView) findViewById(R.id.cal_sat);
        TextView textView0 = (TextView) findViewById(R.id.cal_sun);
        TextView textView1 = (TextView) findViewById(R.id.cal_mon);
        TextView textView2 = (TextView) findViewById(R.id.cal_tue);
        TextView textView3 = (TextView) findViewById(R.id.cal_wed);
        TextView textView4 = (TextView) findViewById(R.id.cal_thr);
        TextView textView5 = (TextView) findViewById(R.id.cal_fri);
        Typeface font = FontGarmetix.getBobyFont(mContext);
        textView.setTypeface(font);
        textView0.setTypeface(font);
        textView1.setTypeface(font);
        textView2.setTypeface(font);
        textView3.setTypeface(font);
        textView4.setTypeface(font);
        textView5.setTypeface(font);

        textView5.setTextColor(Color.RED);
    }

    @Override
    public Intent getParentActivityIntent() {
        // Up navigation goes to VHome.
        return (new Intent(this, VHome.class));
    }

    /**
     * True only when the theme exists, the isFloatingWindow attribute resolves, and its data is
     * nonzero.
     */
    private boolean shouldBeFloatingWindow() {
        Resources.Theme theme = getTheme();
        TypedValue outValue = new TypedValue();
        return theme != null && theme.resolveAttribute(R.attr.isFloatingWindow, outValue, true) && outValue.data != 0;
    }

    public void init() {

        // Finds the views and labels the toolbar, then builds the month pager, its tab strip and
        // the page listener. onCreate must have set the selected date first.
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mLabelToolbarDays = (LinearLayout) findViewById(R.id.cal_layout_days_label);
        // For a locale containing "fa", the weekday header is forced left to right, so its column
        // order does not flip under a right-to-left layout.
        if (VLockScreen.getlocle(this).contains("fa"))
            mLabelToolbarDays.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        mTextViewMounth = (TextView) findViewById(R.id.Text_mounth);
        mTextViewMounth.setTextColor(Color.WHITE);
        mTextViewMounth.setTypeface(FontGarmetix.getBobyFont(mContext));
        mTextViewMounth.setTextSize(16);

        mTextViewMounth.setVisibility(View.VISIBLE);


        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        mTaskLayout = (LinearLayout) findViewById(R.id.TaskList_layout);
        mTodayText = (TextView) toolbar.findViewById(R.id.calender_go_today);
        mTodayText.setTypeface(FontGarmetix.getBobyFont(mContext));
        mTodayText.setTextSize(16);
        mTodayText.setTextColor(Color.WHITE);
        mTodayText.setVisibility(View.VISIBLE);

        // Shows the selected day, a resource suffix and the month name, with the digits converted
        // by ConvertDigitsToFarsi. For day 5 of month 3 it builds "   5" + SOM + " " +
        // mMounthValue[2].
        mTodayText.setText(StringUtill.ConvertDigitsToFarsi("   " + mThisDay
                + mContext.getResources().getString(R.string.SOM) + " "
                + mMounthValue[mThisMounth - 1], mContext));
        setTextEffect();
        // Jumps back to today, in month or week mode.
        mTodayText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets the selected date, and the year, to today before the pager is moved.
                GenerateDayOfToday();
                // Month pages are zero based, so month m is page m - 1. In week mode
                // CalcuteNumberOfWeek gives a one-based week number, so week n is page n - 1.
                if (!mMinimize) {
                    pager.setCurrentItem(mThisMounth - 1);
                } else {
                    int n = RecycleAdopterForCalenderByWeek.CalcuteNumberOfWeek(mThisMounth, mThisDay);
                    pager.setCurrentItem(n - 1);
                }
                setLabelScroll(mThisMounth);
            }
        });


        // One title and one colour entry per month page; indicator and divider colours are both
        // white.
        for (int i = 0; i < 12; i++) {
            Titles[i] = mMounthValue[i];
            mTabs.add(new SamplePagerItem(
                    Titles[i], Color.WHITE, Color.WHITE));
        }


        pager = (ViewPager) findViewById(R.id.pager);
        // The constructor stores Titles and Numboftabs back into the fields, and getCount and
        // getPageTitle read those fields.
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager.setAdapter(mAppSectionsPagerAdapter);
        mAppSectionsPagerAdapter.notifyDataSetChanged();


        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        // The tab strip is bound after the adapter is set, because it reads the page count and
        // titles from the pager's adapter.
        tabs.setViewPager(pager);

        // Setting Custom Color for the Scroll bar indicator of the Tab View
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

        // Opens on the selected month's page, and setLabelScroll writes "month , year" into the
        // month label.
        pager.setCurrentItem(mThisMounth - 1);
        setLabelScroll(mThisMounth);

        // The listener is registered on the tab strip, so the pager's page events reach it through
        // the tabs.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Any page selection ends the drag window, so later scroll callbacks cannot mark a
                // year edge until a new drag starts.
                mTemp = false;
                // Bounce after a year rollover. With month 1 and last tab 11, a selection of page
                // 1 is sent back to page 0; with month 12 and last tab 0, a selection of page 0 is
                // sent to page 11. Both re-arm mChangeYear and leave mCalenderTabSelected
                // unchanged. Any other selection records the new position.
                if (position == 1 && mThisMounth == 1 && mCalenderTabSelected == 11) {
                    mChangeYear = true;
                    pager.setCurrentItem(0);
                } else if (position == 0 && mThisMounth == 12 && mCalenderTabSelected == 0) {
                    mChangeYear = true;
                    pager.setCurrentItem(11);
                } else
                    mCalenderTabSelected = position;
            }


            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Month mode handles three outcomes in order: roll forward a year, roll back a
                // year, or a plain change of month.
                if (!mMinimize) {
                    // month 13 / month 0 mark a swipe past the end / start of the year
                    if (mTemp) {
                        // Zero offset and zero pixels mean the pager rests exactly on a page. A
                        // drag that ends still on page 11 while month 12 is selected becomes 13,
                        // and one that ends on page 0 in month 1 becomes 0. Both need an armed
                        // mChangeYear, a finished first pass, and a last tab that is not the
                        // opposite end.
                        if (mThisMounth == 12 && position == 11 && positionOffset == 0 && positionOffsetPixels == 0 && mCalenderTabSelected != 0 && mChangeYear && !mFirstTime) {
                            mThisMounth = 13;
                        } else if (mThisMounth == 1 && position == 0 && positionOffset == 0 && positionOffsetPixels == 0 && mCalenderTabSelected != 11 && mChangeYear && !mFirstTime) {
                            mThisMounth = 0;
                        }
                    }
                    // Month 13 on page 11 means the user swiped past the last month. The selection
                    // becomes day 1 of month 1 and mThisYears goes up by one. A fresh adapter
                    // makes every page rebuild with the new year, and disarming mChangeYear and
                    // mTemp stops the following callbacks from rolling again.
                    if (mThisMounth == 13 && position == 11 && positionOffset == 0) {

                        if (mChangeYear) {
                            mThisDay = 1;
                            mThisMounth = 1;
                            mThisYears++;
                            // The new adapter also resets Titles and Numboftabs to the 12 month
                            // values through its constructor.
                            mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
                            pager = (ViewPager) findViewById(R.id.pager);
                            pager.setAdapter(mAppSectionsPagerAdapter);
                            mChangeYear = false;
                            mTemp = false;
                            pager.setCurrentItem(0);
                            setLabelScroll(1);
                        }

                    } else if (mThisMounth == 0 && position == 0 && positionOffset == 0) {

                        // Mirror of the forward case for month 0 on page 0: the selection becomes
                        // day 1 of month 12 of the previous year, and the pager shows page 11.
                        if (mChangeYear) {
                            mThisDay = 1;
                            mThisMounth = 12;
                            mThisYears--;

                            mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
                            pager = (ViewPager) findViewById(R.id.pager);
                            pager.setAdapter(mAppSectionsPagerAdapter);
                            mChangeYear = false;
                            mTemp = false;
                            pager.setCurrentItem(11);
                            setLabelScroll(12);

                        }

                    } else if (mThisMounth != position + 1 && mThisMounth != 0 && mThisMounth != 13) {
                        // Page p maps to month p + 1; settling on page 4 gives month 5. The values
                        // 0 and 13 are excluded from this branch so a pending edge marker is not
                        // overwritten. Today's month opens on today's day and any other month on
                        // day 1, then the label is updated, mChangeYear re-armed and the list
                        // reloaded.
                        mThisMounth = position + 1;
                        if (mThisMounth == mTodayMounth) {
                            mThisDay = mTodayDay;
                        } else {
                            mThisDay = 1;
                        }
                        setLabelScroll(mThisMounth);
                        mChangeYear = true;
                        onLoadTasksEvents(mTaskLayout,
                                mContext,
                                CalMethod.CreateDateObject(
                                        mThisDay,
                                        mThisMounth,
                                        mThisYears),
                                CalMethod.CreateTomorowDateObject(
                                        mThisDay,
                                        mThisMounth,
                                        mThisYears), true);

                    }

                    mFirstTime = false;
                } else {
                    // Week mode only reacts while the pager is between pages (nonzero offset).
                    // getMounthByLabel turns the week tab into a month and also updates the label.
                    if (positionOffset != 0) {


                        if (mThisMounth != getMounthByLabel(position))
                            mThisMounth = getMounthByLabel(position);
                        // In today's month the selection snaps to today's day; otherwise the day
                        // is estimated from the tab index below.
                        if (mThisMounth == mTodayMounth) {
                            mThisDay = mTodayDay;
                        } else {
                            // Rough day within the month from the week tab, using 31-day months
                            // for the first 186 days and 30-day months after that. Example: tab 10
                            // gives (10-2)*7 = 56, and 56 % 31 + 1 = 26. Tab 30 gives 196, then
                            // 196-186 = 10, and 10 % 30 + 1 = 11. Tabs before 2 count from 0.
                            mThisDay = Math.max(position - 2, 0) * 7;
                            // The same formula handles weeks in both halves of the year by
                            // switching from 31-day to 30-day months past day 186.
                            if (mThisDay > 186) {
                                mThisDay = mThisDay - 186;
                                mThisDay = mThisDay % 30 + 1;
                            } else {

                                mThisDay = mThisDay % 31 + 1;
                            }

                            // The label and the task list follow the estimated day.
                            setLabelScroll(mThisMounth);
                            mChangeYear = true;
                            onLoadTasksEvents(mTaskLayout,
                                    mContext,
                                    CalMethod.CreateDateObject(
                                            mThisDay,
                                            mThisMounth,
                                            mThisYears),
                                    CalMethod.CreateTomorowDateObject(
                                            mThisDay,
                                            mThisMounth,
                                            mThisYears), true);
                        }
                    }

                }

                // Every scroll callback ends by reloading the cards for the currently selected
                // day. The range runs from that day's date object to the next day's, so the list
                // always matches mThisDay, mThisMounth and mThisYears.
                onLoadTasksEvents(mTaskLayout,
                        mContext,
                        CalMethod.CreateDateObject(
                                mThisDay,
                                mThisMounth,
                                mThisYears),
                        CalMethod.CreateTomorowDateObject(
                                mThisDay,
                                mThisMounth,
                                mThisYears), true);
            }


            @Override
            public void onPageScrollStateChanged(int state) {

                // ViewPager reports 0 for idle and 1 for dragging. Only a user drag that starts
                // from rest arms mTemp; a page change set from code does not.
                if (mCalenderStated == 0 && state == 1) {
                    mTemp = true;
                }
                // The state is recorded on every change so the next callback compares against it.
                mCalenderStated = state;

            }

        });
        // The subject label is set up at the end of init.
        mLabel = (TextView) findViewById(R.id.task_subject_label);
        float textSize = mContext.getResources().getDimension(R.dimen.text_size_larg);
        float density = mContext.getResources().getDisplayMetrics().density;
        // getDimension returns pixels, and dividing by the density gives dp, which
        // setTextSize(float) treats as sp. For example, 36 px at density 2 gives 18.
        int sizeInDP = (int) (textSize / density);

        mLabel.setTextSize(sizeInDP);
        mLabel.setTypeface(FontGarmetix.getBobyFont(mContext));

        // The label is set only for a task with a non-empty subject; otherwise the layout's text
        // stays.
        if(mTask != null && mTask.getSubject()!= null && !mTask.getSubject().equals(""))
            mLabel.setText(mContext.getResources().getString(R.string.SPLANE) + " " + mTask.getSubject());
    }


    /**
     * Sets both the selected date and today's date from the same reading.
     */
    public void GenerateDayOfToday() {
        String[] array = DateUtil.getShamsiYearMounthDay();

        // The array holds year, month and day at indexes 0, 1 and 2 as strings; Integer.parseInt
        // throws NumberFormatException if any of them is not numeric.
        mThisMounth = Integer.parseInt(array[1]);
        mThisDay = Integer.parseInt(array[2]);
        mThisYears = Integer.parseInt(array[0]);

        mTodayMounth = Integer.parseInt(array[1]);
        mTodayDay = Integer.parseInt(array[2]);
        mTodayYear = Integer.parseInt(array[0]);


    }


    /**
     * Saves the task at the selected day and slot, then opens the follow-up screen; it is called
     * from the save item and from the mismatch dialog's yes button.
     */
    public void SaveAndBack() {

        // The slot becomes a fixed hour: 10 for morning and 17 for night, at minute 0.
        int hour = (is_morning ? 10 : 17);
        Date newValue = CalMethod.CreateDateObjectWithTime(
                mThisDay,
                mThisMounth,
                mThisYears,
                hour,
                0);
        // Only type "INSERT" passes false for the flag named emailEvenSetPlane; every other type
        // passes true.
        boolean emailEvenSetPlane = mType.equals("INSERT") ? false : true;
        // The task's priority for the day comes from VCalenderWithList for the selected day, month
        // and year.
        long lastPriority = VCalenderWithList.calcute_last_priority_day(mContext, mThisDay, mThisMounth, mThisYears);

        // setTaskDate_onchange is tried first. On success a toast is shown and the same screen
        // that Back would pick is opened, chosen by mType.
        if (CalMethod.setTaskDate_onchange(mContext, mTask.getId(),
                newValue, emailEvenSetPlane, false, lastPriority)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.SaveIsokay), Toast.LENGTH_SHORT).show();
            // Any type other than "TASK" or "INSERT" returns to the calendar screen for the
            // selected date.
            if (!mType.equals("TASK") && !mType.equals("INSERT")) {
                Intent intent = new VTASKSIntent(mContext, mThisDay, mThisMounth, mThisYears);
                startActivity(intent);
            }
            if (mType.equals("TASK")) {
                Intent intent = new VShowTASKSIntent(mContext, mTaskIsPlaned, mTaskStatus, mTaskCanPlaned, true);
                startActivity(intent);
            }
            if (mType.equals("INSERT")) {
                Intent intent = new VINSERTTASKIntent(mContext, mTaskId, 0);
                startActivity(intent);
            }
        } else {
            // If the first write reports failure, setNewTaskListTotask is tried. On its success
            // "CAL" opens the calendar screen with today's year, and "TASK" opens the task list
            // with fixed arguments 2, "open" and 0.
            if (CalMethod.setNewTaskListTotask(mContext, newValue, mTask, lastPriority)) {
                if (mType != null && mType.equals("CAL")) {
                    Intent intent = new VTASKSIntent(mContext, mThisDay, mThisMounth, mTodayYear);
                    mContext.startActivity(intent);
                } else if (mType != null && mType.equals("TASK")) {
                    Intent intent = new VShowTASKSIntent(mContext, 2,
                            "open", 0, true);

                    mContext.startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void backPressedHandler() {
        Back();
    }

    /**
     * Writes "month name , year" into the month label, with the year's digits converted.
     */
    public void setLabelScroll(int mounth) {
        // The month is clamped to 1..12 so the edge markers 0 and 13 and rough week estimates
        // still index the array. For example, 13 shows month 12 and 0 shows month 1.
        if (mounth < 1)
            mounth = 1;
        else if (mounth > 12)
            mounth = 12;
        mTextViewMounth.setText(mMounthValue[mounth - 1] + " , " + StringUtill.ConvertDigitsToFarsi(mThisYears + "", mContext));
    }

    /**
     * Maps a tab index to a month from 1 to 12 and updates the month label as a side effect.
     */
    public int getMounthByLabel(int LabelMounth) {
        if (mMinimize) {
            // Week mode groups four tabs per month and rounds up when the remainder is at least 2,
            // then clamps to 0..11. Tab 10 gives 10 / 4 = 2 with remainder 2, so 3, and the method
            // returns 4. Tab 52 gives 13, which is clamped to 11, and it returns 12.
            int labelInt = LabelMounth / 4;
            if (LabelMounth % 4 >= 2)
                labelInt++;
            int i = 0;
            if (labelInt > 11)
                i = 11;
            else if (labelInt < 0)
                i = 0;
            else
                i = labelInt;
            setLabelScroll(i);
            LabelMounth = i;
        } else {
            setLabelScroll(LabelMounth + 1);
        }


        // Month mode just returns the tab index plus one, so tab 0 gives month 1.
        return LabelMounth + 1;
    }

    /**
     * Returns the one-based month whose label equals the argument, or 0 when none matches.
     */
    public int getNumberOfMounthByLable(String lable) {
        int returnValue = 0;
        for (int i = 0; i < mMounthValue.length; i++) {


            // The loop does not stop at a match, so if labels repeat the last match wins. A null
            // argument throws because equals is called on it.
            if (lable.equals(mMounthValue[i]))
                returnValue = i + 1;

        }


        return returnValue;
    }


    /**
     * Switches the pager to week pages and shrinks it to a quarter of its height.
     */
    public void SetMinimized() {
        mMinimize = true;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With a current height of 800 px the new height is 200 px. ResizeAnimation runs from the
        // current height to that value over 2000 ms.
        linearParams.height = (pager.getHeight()) / 4;
        pager.setLayoutParams(linearParams);

        ResizeAnimation a = new ResizeAnimation(pager, -1.0F, pager.getHeight(), -1.0F, linearParams.height);
        a.setDuration(2000);
        a.start();

        // mMinimize is already true, so the new adapter's getItem builds week fragments. The 53
        // tabs get blank titles, and mTabs is rebuilt to 53 entries so the colorizer has one per
        // tab.
        Numboftabs = 53;
        Titles = new String[53];
        mTabs = new ArrayList<>();
        for (int i = 0; i < Numboftabs; i++) {
            Titles[i] = " ";
            mTabs.add(new SamplePagerItem(
                    Titles[i], Color.WHITE, Color.WHITE));
        }
        // The tab strip must be rebound after the adapter changes so it picks up the new page
        // count.
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager.setAdapter(mAppSectionsPagerAdapter);
        tabs.setViewPager(pager);
        // The pager opens on the week that holds the selected date; week numbers are one based and
        // pages zero based.
        int n = RecycleAdopterForCalenderByWeek.CalcuteNumberOfWeek(mThisMounth, mThisDay);
        pager.setCurrentItem(n - 1);


    }

    /**
     * Reverses SetMinimized: four times the height, 12 month pages with month-name titles, then
     * the selected month's page and label.
     */
    public void SetUnminimized() {
        mMinimize = false;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Multiplying by 4 undoes the quarter height from SetMinimized, up to integer rounding
        // (for example 201 px becomes 50 px and then 200 px).
        linearParams.height = pager.getHeight() * 4;
        pager.setLayoutParams(linearParams);

        ResizeAnimation a = new ResizeAnimation(pager, -1.0F, pager.getHeight(), -1.0F, linearParams.height);
        a.setDuration(2000);
        a.start();
        Numboftabs = 12;
        Titles = new String[12];
        mTabs = new ArrayList<>();
        for (int i = 0; i < Numboftabs; i++) {
            Titles[i] = mMounthValue[i];
            mTabs.add(new SamplePagerItem(
                    Titles[i], Color.WHITE, Color.WHITE));
        }
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager.setAdapter(mAppSectionsPagerAdapter);
        tabs.setViewPager(pager);
        pager.setCurrentItem(mThisMounth - 1);
        setLabelScroll(mThisMounth);

    }

    /**
     * Toggles between the month and week layouts.
     */
    public void OnDrag() {
        if (!mMinimize) {
            SetMinimized();
        } else if (mMinimize) {
            SetUnminimized();

        }

    }


    /**
     * Toggles the layout only on ACTION_DOWN; every other touch action is ignored.
     */
    public void drag(MotionEvent event, View view) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!mMinimize) {
                SetMinimized();
            } else if (mMinimize) {
                SetUnminimized();

            }
        }
    }

    /**
     * Wires the morning and night buttons. The selected button is drawn at full alpha and the
     * other at 0.8, and is_morning records the choice for saving.
     */
    public void setClock() {
        mNight_shift = (Button) findViewById(R.id.shift_night);
        mNight_shift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choosing night dims the morning button and sets is_morning to false, so saving
                // uses 17:00 and the night-shift check.
                mNight_shift.setPressed(true);
                mMorning_shift.setAlpha((float) 0.8);

                mNight_shift.setAlpha((float) 1);
                is_morning = false;
            }
        });
        mMorning_shift = (Button) findViewById(R.id.shift_morning);
        mMorning_shift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMorning_shift.setPressed(true);
                mMorning_shift.setAlpha((float) 1);
                mNight_shift.setAlpha((float) 0.8);
                is_morning = true;
            }
        });
        // The preselection follows the task's due time through check_morning_task. Without a task
        // or due date, is_morning keeps its default true and both buttons keep their default
        // alpha.
        if (mTask != null && mTask.getDueDate() != null) {
            if (CalMethod.check_morning_task(mTask.getDueDate())) {
                mMorning_shift.setAlpha((float) 1);
                mNight_shift.setAlpha((float) 0.8);
                is_morning = true;
            } else {
                mMorning_shift.setAlpha((float) 0.8);

                mNight_shift.setAlpha((float) 1);
                is_morning = false;
            }
        }
        mMorning_shift.setTypeface(FontGarmetix.getBobyFont(mContext));
        mNight_shift.setTypeface(FontGarmetix.getBobyFont(mContext));
        mMorning_shift.setText(mContext.getResources().getString(R.string.morning));
        mNight_shift.setText(mContext.getResources().getString(R.string.night));
    }

    /**
     * Refreshes only today's fields; the selected date is left alone.
     */
    public void findToday() {
        String[] array = DateUtil.getShamsiYearMounthDay();


        mTodayMounth = Integer.parseInt(array[1]);
        mTodayDay = Integer.parseInt(array[2]);
        mTodayYear = Integer.parseInt(array[0]);
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(Parameters.DAY, mThisDay);
        outState.putInt(Parameters.MOUNTH, mThisMounth);
        outState.putInt(Parameters.YEAR, mThisYears);
        outState.putLong(Parameters.TASK, mTaskId);
        outState.putString("type", mType);
        outState.putString(Parameters.TASKSTATUS, mTaskStatus);
        outState.putInt(Parameters.TASKSISPLANED, mTaskIsPlaned);
    }

    /**
     * List-screen state passed to VShowTASKSIntent when the caller type is "TASK", so that screen
     * reopens with the same filters.
     */
    String mTaskStatus = null;
    int mTaskIsPlaned = 0, mTaskCanPlaned = 0;

    /**
     * Handles only the save item, and returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // The save date uses the selected day and month with today's year, at 10:00 for
            // morning or 17:00 for night.
            date = new Date();
            boolean is_allow_replane = true;
            // Starts allowed. It becomes false only when the task's contact has working schedules,
            // and true again if one schedule on the same weekday covers the chosen shift.
            if (is_morning) {
                date = CalMethod.CreateDateObjectWithTime(
                        mThisDay,
                        mThisMounth,
                        mTodayYear,
                        10,
                        0);

                // The contact address takes precedence; the customer address is consulted only
                // when the task has no contact address.
                if (mTask != null && mTask.getContact_address_id() != null && mTask.getContact_id() != null) {
                    List<ContactWorkingSchedule> mWorkingTimeList = DataBaseManager.instance(mContext)
                            .getContactWorking_contact_address(mContext, mTask.getContact_id(),
                                    mTask.getContact_address_id());
                    // A null or empty schedule list leaves replanning allowed.
                    if (mWorkingTimeList != null && mWorkingTimeList.size() > 0) {
                        is_allow_replane = false;
                        Calendar mCal = Calendar.getInstance();
                        mCal.setTime(date);
                        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and
                        // getDayOfWeek turns it into the schedule's day constant.
                        String dayOfWeek = getDayOfWeek(mCal.get(Calendar.DAY_OF_WEEK));
                        for (int i = 0; i < mWorkingTimeList.size(); i++) {
                            if (mWorkingTimeList.get(i).getDayOfWeek() != null
                                    && mWorkingTimeList.get(i).getDayOfWeek().equals(dayOfWeek)
                                    ) {
                                // One matching schedule entry is enough to allow the replan.
                                if (VReplaneTask.check_morning_shift(mWorkingTimeList.get(i)))
                                    is_allow_replane = true;
                            }
                        }
                    }
                } else if (mTask != null && mTask.getCustomer_address_id() != null && mTask.getContact_id() != null) {
                    // Same weekday check against the schedules stored for the customer address.
                    List<ContactWorkingSchedule> mWorkingTimeList = DataBaseManager.instance(mContext)
                            .getContactWorking_center_address(mContext, mTask.getContact_id(),
                                    mTask.getCustomer_address_id());
                    if (mWorkingTimeList != null && mWorkingTimeList.size() > 0) {
                        is_allow_replane = false;
                        Calendar mCal = Calendar.getInstance();
                        mCal.setTime(date);
                        String dayOfWeek = getDayOfWeek(mCal.get(Calendar.DAY_OF_WEEK));
                        for (int i = 0; i < mWorkingTimeList.size(); i++) {
                            if (mWorkingTimeList.get(i).getDayOfWeek() != null
                                    && mWorkingTimeList.get(i).getDayOfWeek().equals(dayOfWeek)
                                    ) {
                                if (VReplaneTask.check_morning_shift(mWorkingTimeList.get(i)))
                                    is_allow_replane = true;
                            }
                        }
                    }
                }
            } else {
                // Night branch: the same lookups as the morning branch, but at 17:00 and checked
                // with check_night_shift.
                date = CalMethod.CreateDateObjectWithTime(
                        mThisDay,
                        mThisMounth,
                        mTodayYear,
                        17,
                        0);
                if (mTask != null && mTask.getContact_address_id() != null && mTask.getContact_id() != null) {
                    List<ContactWorkingSchedule> mWorkingTimeList = DataBaseManager.instance(mContext)
                            .getContactWorking_contact_address(mContext, mTask.getContact_id(),
                                    mTask.getContact_address_id());

                    if (mWorkingTimeList != null && mWorkingTimeList.size() > 0) {
                        is_allow_replane = false;
                        Calendar mCal = Calendar.getInstance();
                        mCal.setTime(date);
                        String dayOfWeek = getDayOfWeek(mCal.get(Calendar.DAY_OF_WEEK));
                        for (int i = 0; i < mWorkingTimeList.size(); i++) {
                            if (mWorkingTimeList.get(i).getDayOfWeek() != null
                                    && mWorkingTimeList.get(i).getDayOfWeek().equals(dayOfWeek)
                                    ) {
                                if (VReplaneTask.check_night_shift(mWorkingTimeList.get(i)))
                                    is_allow_replane = true;
                            }
                        }
                    }
                } else if (mTask != null && mTask.getCustomer_address_id() != null && mTask.getContact_id() != null) {
                    List<ContactWorkingSchedule> mWorkingTimeList = DataBaseManager.instance(mContext)
                            .getContactWorking_center_address(mContext, mTask.getContact_id(),
                                    mTask.getCustomer_address_id());
                    if (mWorkingTimeList != null && mWorkingTimeList.size() > 0) {
                        is_allow_replane = false;
                        Calendar mCal = Calendar.getInstance();
                        mCal.setTime(date);
                        String dayOfWeek = getDayOfWeek(mCal.get(Calendar.DAY_OF_WEEK));
                        for (int i = 0; i < mWorkingTimeList.size(); i++) {
                            if (mWorkingTimeList.get(i).getDayOfWeek() != null
                                    && mWorkingTimeList.get(i).getDayOfWeek().equals(dayOfWeek)
                                    ) {
                                if (VReplaneTask.check_night_shift(mWorkingTimeList.get(i)))
                                    is_allow_replane = true;
                            }
                        }
                    }
                }
            }
            // On a mismatch the user must confirm. Yes saves anyway, No closes the dialog, and the
            // neutral button shows the contact's working hours. Returning here skips the direct
            // save below.
            if (is_allow_replane == false) {
                AlertDialog.Builder Builder = new AlertDialog.Builder(
                        mContext);
                TextView textView0 = new TextView(mContext);
                textView0.setPadding(8, 8, 16, 8);

                // Not cancelable, so the dialog closes only through one of its three buttons.
                Builder.setCancelable(false);

                textView0.setGravity(Gravity.RIGHT);
                textView0.setTextSize(14);
                textView0.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(
                        R.string.not_correct_shift), mContext));
                textView0.setTypeface(FontGarmetix.getBobyFont(mContext));
                textView0.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
                Builder.setCustomTitle(textView0);

                Builder.setPositiveButton(mContext.getResources().getString(R.string.SYES),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface paramDialogInterface,
                                            int paramInt) {

                                        // Saves despite the schedule mismatch.
                                        SaveAndBack();

                                        paramDialogInterface.cancel();
                                    }
                                });
                Builder.setNegativeButton(mContext.getResources().getString(R.string.SNO),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface paramDialogInterface,
                                    int paramInt) {


                                paramDialogInterface.cancel();
                            }
                        });
                Builder.setNeutralButton(mContext.getResources().getString(R.string.show_contact_working),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface paramDialogInterface,
                                    int paramInt) {

                                // mTask is not null here, because is_allow_replane only turns
                                // false inside the branches that checked mTask.
                                show_dialog_contact_working_time(date, mTask.getCustomer_address_id(),
                                        mTask.getContact_address_id(), mTask.getContact_id());
                                paramDialogInterface.cancel();
                            }
                        });
                AlertDialog alertDialog = Builder.show();
                // VSupport.doKeepDialog is applied to the shown dialog.
                VSupport.doKeepDialog(alertDialog);

                return true;
            }
            // Allowed: saves without asking.
            SaveAndBack();


        }

        return true;
    }

    /**
     * The partial-sync callback does nothing on this screen.
     */
    @Override
    public void onFinishSync() {


    }

    /**
     * Holds the title and two colours for one tab; only the colours are read by the tab colorizer.
     * All fields are final.
     */
    static class SamplePagerItem {
        private final CharSequence mTitle;
        private final int mIndicatorColor;
        private final int mDividerColor;

        SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }

        CharSequence getTitle() {
            return mTitle;
        }

        int getIndicatorColor() {
            return mIndicatorColor;
        }

        int getDividerColor() {
            return mDividerColor;
        }


    }

    /**
     * Builds one VRecycleOnSelectDay fragment per page. It reads the activity's current date
     * fields at creation time, so pages created after a date change see the new values.
     */
    public class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

        public AppSectionsPagerAdapter(FragmentManager fm, CharSequence mTitles[],
                                       int mNumbOfTabsumb) {
            super(fm);
            mFragmentManager = fm;
            // The constructor writes the outer Titles and Numboftabs, so building an adapter also
            // switches the page count and titles that getCount and getPageTitle return.
            VReplaneTask.this.Titles = mTitles;
            VReplaneTask.this.Numboftabs = mNumbOfTabsumb;


        }

        /**
         * FragmentStatePagerAdapter calls this only when a page must be created.
         */
        @Override
        public Fragment getItem(int position) {
            // Week pages pass the one-based week number position + 1, along with the selected
            // date.
            if (mMinimize) {
                return new VRecycleOnSelectDay(mTask, mThisYears,
                        mThisMounth, mThisDay,
                        mMinimize, position + 1, mTaskLayout, true, false);
            } else {

                // The selected month's page receives the selected day; every other month page
                // opens on day 1 of month position + 1, with the zero-based position as its index.
                if (position == mThisMounth - 1) {
                    fragment = new VRecycleOnSelectDay(mTask, mThisYears,
                            mThisMounth, mThisDay,
                            mMinimize, position, mTaskLayout, true, false);

                    return fragment;

                } else if (position != mThisMounth - 1) {
                    fragment = new VRecycleOnSelectDay(mTask, mThisYears,
                            position + 1, 1, mMinimize, position, mTaskLayout, true, false);
                    return fragment;
                }
                return null;
            }
        }

        /**
         * Must match the length of Titles, because getPageTitle indexes that array by position.
         */
        @Override
        public int getCount() {
            return Numboftabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return Titles[position];
        }
    }


    /**
     * Decides whether a schedule overlaps the night slot. A missing from-time defaults to 14 and a
     * missing to-time to 22, so a null schedule counts as a night shift.
     */
    public static boolean check_night_shift(ContactWorkingSchedule mWorkingTime) {
        int start_hour = 14;
        int end_hour = 22;
        if (mWorkingTime != null && mWorkingTime.getFromTime() != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(mWorkingTime.getFromTime());
            start_hour = c.get(Calendar.HOUR_OF_DAY);
        }
        if (mWorkingTime != null && mWorkingTime.getToTime() != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(mWorkingTime.getToTime());
            end_hour = c.get(Calendar.HOUR_OF_DAY);
        }
        // True when the start hour is 14 to 22 or the end hour is 15 to 22. A schedule from 9:00
        // to 17:00 passes through its end hour; 8:00 to 13:00 fails both tests.
        if ((start_hour >= 14 && start_hour <= 22) || (end_hour >= 15 && end_hour <= 22))
            return true;
        return false;
    }

    /**
     * Decides whether a schedule overlaps the morning slot, defaulting to 8 and 13 for missing
     * times, so a null schedule counts as a morning shift.
     */
    public static boolean check_morning_shift(ContactWorkingSchedule mWorkingTime) {
        int start_hour = 8;
        int end_hour = 13;
        if (mWorkingTime != null && mWorkingTime.getFromTime() != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(mWorkingTime.getFromTime());
            start_hour = c.get(Calendar.HOUR_OF_DAY);
        }
        if (mWorkingTime != null && mWorkingTime.getToTime() != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(mWorkingTime.getToTime());
            end_hour = c.get(Calendar.HOUR_OF_DAY);
        }
        // True when the start hour is 8 to 13 or the end hour is 9 to 13. A schedule from 7:00 to
        // 12:00 passes through its end hour; 15:00 to 20:00 fails both tests.
        if ((start_hour >= 8 && start_hour <= 13) || (end_hour > 8 && end_hour <= 13))
            return true;
        return false;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values 1 to 7, Sunday first, to the ContactWorkingSchedule day
     * constants.
     */
    public String getDayOfWeek(int day_int) {
        if (day_int == 1) {
            return ContactWorkingSchedule.SUN;
        } else if (day_int == 2) {
            return ContactWorkingSchedule.MON;
        } else if (day_int == 3) {
            return ContactWorkingSchedule.TUE;
        } else if (day_int == 4) {
            return ContactWorkingSchedule.WED;
        } else if (day_int == 5) {
            return ContactWorkingSchedule.THU;
        } else if (day_int == 6) {
            return ContactWorkingSchedule.FRI;
        } else if (day_int == 7) {
            return ContactWorkingSchedule.SAT;
        }
        // Any value outside 1 to 7 gives an empty string.
        return "";
    }

    /**
     * Shows the contact's working hours as a list of cards in a dialog whose only button closes
     * it.
     */
    public void show_dialog_contact_working_time(Date d, Long customer_address_id, Long contact_address_id, long contact_id) {
        AlertDialog.Builder Builder = new AlertDialog.Builder(
                mContext);
        Builder.setCancelable(false);

        TextView textView0 = new TextView(mContext);
        textView0.setPadding(8, 8, 16, 8);
        textView0.setGravity(Gravity.RIGHT);
        textView0.setTextSize(18);
        textView0.setTypeface(FontGarmetix.getBobyFont(mContext));
        String warn_value = this.mContext.getResources().getString(R.string.show_contact_working);
        textView0.setText(warn_value);
        textView0.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
        Builder.setCustomTitle(textView0);


        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setMargins(16, 10, 16, 0);
        // The card container's height is fixed at 350 px whatever the number of entries.
        int h = 350;
        ll.height = h;
        linearLayout.setLayoutParams(ll);
        linearLayout.setVerticalScrollBarEnabled(true);
        List<ContactWorkingSchedule> listRoutResponse = null;
        // The contact address is used when it is positive; otherwise a positive customer address
        // is used; with neither, the dialog shows no entries.
        if (contact_address_id != null && contact_address_id > 0)
            listRoutResponse = DataBaseManager.instance(mContext)
                    .getContactWorking_contact_address(mContext, contact_id, contact_address_id);
        else if (customer_address_id != null && customer_address_id > 0)
            listRoutResponse = DataBaseManager.instance(mContext)
                    .getContactWorking_center_address(mContext, contact_id, customer_address_id);
        // Each entry becomes a card with the day label on the right and the "from ... to ..." time
        // range on the left.
        if (listRoutResponse != null && listRoutResponse.size() > 0) {
            for (int i = 0; i < listRoutResponse.size(); i++) {
                RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout relative11 = new RelativeLayout(mContext);
                relative11.setGravity(Gravity.END);
                final long tag = listRoutResponse.get(i).getId();
                String day_label = "";
                // The day name is converted by VContactWorkingTime; a missing day leaves the label
                // empty.
                if (listRoutResponse.get(i).getDayOfWeek() != null) {
                    day_label = VContactWorkingTime.convert_day_english_to_farsi(
                            mContext,
                            listRoutResponse.get(i).getDayOfWeek());
                }
                // Preferred entries get the besttime suffix after a dash.
                if (listRoutResponse.get(i).getIsPreferred())
                    day_label += " - " + mContext.getResources().getString(R.string.besttime);
                // A missing time leaves its side of the range blank, for example "from  to 17:00"
                // with converted digits.
                String day = mContext.getResources().getString(R.string.SFROM) + " ";
                if (listRoutResponse.get(i).getFromTime() != null) {
                    day += StringUtill.ConvertDigitsToFarsi(
                            DateUtil.toSolarString(
                                    listRoutResponse.get(i)
                                            .getFromTime(),
                                    "hh:mm")
                            , mContext);
                }
                day += " " + mContext.getResources().getString(R.string.STO) + " ";
                if (listRoutResponse.get(i).getToTime() != null) {
                    day += StringUtill.ConvertDigitsToFarsi(DateUtil
                                    .toSolarString(
                                            listRoutResponse.get(i).getToTime(),
                                            "hh:mm")
                            , mContext);
                }
                float textSize = mContext.getResources().getDimension(R.dimen.text_size_normal);
                float density = mContext.getResources().getDisplayMetrics().density;
                int sizeInDP = (int) (textSize / density);


                TextView DueDate = new TextView(mContext);
                DueDate.setSingleLine();
                DueDate.setText(day_label);
                DueDate.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));
                DueDate.setTextSize(sizeInDP);
                DueDate.setText(day_label);
                String label = day;

                TextView nmae = new TextView(mContext);
                nmae.setSingleLine();
                int index_of_contact = i;
                // Gives each row a distinct id: row 0 gets 100 and row 2 gets 2100.
                nmae.setId(index_of_contact * 1000 + 100);
                nmae.setTextColor(Color.DKGRAY);
                nmae.setText(StringUtill.ConvertDigitsToFarsi(label
                        , mContext));
                nmae.setTextColor(ContextCompat.getColor(mContext, R.color.body_text_1));

                nmae.setTextSize(sizeInDP);
                RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp0.setMargins(8, 8, 8, 8);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp1.setMargins(8, 8, 8, 8);
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp2.setMargins(8, 8, 8, 8);
                View line = new View(mContext);
                line.setBackgroundColor(Color.LTGRAY);
                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp3.height = 1;
                lp3.addRule(RelativeLayout.BELOW, nmae.getId());
                lp3.setMargins(8, 8, 8, 4);
                Typeface bodyFont = FontGarmetix.getBobyFont(mContext);
                nmae.setTypeface(bodyFont);
                DueDate.setTypeface(bodyFont);

                // The day label goes at index 0 aligned right and the time range at index 1
                // aligned left.
                relative11.addView(DueDate, 0, lp1);
                relative11.addView(nmae, 1, lp0);
                CardView card = new CardView(mContext);
                card.setUseCompatPadding(true);
                card.setCardBackgroundColor(Color.WHITE);
                card.setClipToPadding(false);
                card.setRadius(4);
                card.removeAllViews();

                card.addView(relative11, ll1);
                linearLayout.addView(card, ll1);
            }
        }
        // The neutral button is the only way out, since the dialog is not cancelable.
        Builder.setNeutralButton(mContext.getResources().getString(R.string.cancelGPS),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramDialogInterface,
                                        int paramInt) {
                        paramDialogInterface.cancel();
                    }
                });
        Builder.setView(linearLayout);
        AlertDialog alertDialog = Builder.show();
        VSupport.doKeepDialog(alertDialog);
    }

    /**
     * Opens the follow-up screen chosen by mType; exactly one of the three branches runs.
     */
    public void Back() {
        // Types other than "TASK" and "INSERT" return to the calendar screen for the selected
        // date.
        if (!mType.equals("TASK") && !mType.equals("INSERT")) {
            Intent intent = new VTASKSIntent(mContext, mThisDay, mThisMounth, mThisYears);
            startActivity(intent);
        }
        if (mType.equals("TASK")) {
            Intent intent = new VShowTASKSIntent(mContext, mTaskIsPlaned, mTaskStatus, mTaskCanPlaned, true);
            startActivity(intent);
        }
        if (mType.equals("INSERT")) {
            Intent intent = new VINSERTTASKIntent(mContext, mTaskId, 0);
            startActivity(intent);
        }

    }

    /**
     * Static so it can be called without an activity instance. It clears the container, then
     * builds cards only when the task table has at least one row.
     */
    public static void onLoadTasksEvents(LinearLayout linearLayout, Context cntext,
                                         Date startDate, Date toDate, boolean isClear) {

        // Removes child views by index before reloading; with an empty task table this removal is
        // the only change to the container.
        if (linearLayout != null && linearLayout.getChildCount() > 0) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {

                linearLayout.removeViewAt(i);


            }
        }

        // Checks the whole task table, not just the requested day, before running the date query.
        if (Garmetix.getDaoSession().getTaskDao().count() > 0) {

            OnLoadTaskDoa(linearLayout, cntext, startDate, toDate, isClear);
        }
    }


    /**
     * Loads the tasks between startDate and toDate and appends one vertical container of task
     * cards to the layout.
     */
    public static void OnLoadTaskDoa(LinearLayout linearLayout, Context context,
                                     Date startDate, Date toDate, boolean isClear) {


        if (linearLayout != null && linearLayout.getChildCount() > 0) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                linearLayout.removeViewAt(i);
            }
        }
        // The result list is used without a null check, so the query must return a list even when
        // nothing matches.
        List<Task> t = DataBaseManager.instance(context)
                .getTaskByDate(context, startDate, toDate);
        // An empty result adds nothing, leaving the container as the removal above left it.
        if (t.size() != 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


            // All cards go into one new vertical container, which is added to the target once
            // after the loop.
            LinearLayout mLinearLayout = new LinearLayout(context);
            mLinearLayout.setOrientation(LinearLayout.VERTICAL);
            mLinearLayout.setGravity(Gravity.END);


            for (int i = 0; i < t.size(); i++) {

                RelativeLayout relative = new RelativeLayout(context);
                relative.setGravity(Gravity.END);
                final long tag = (t.get(i)).getId();

                String day = "";
                if (t.get(i).getDueDate() != null) {
                    // The slot label comes from the due time through check_morning_task; a task
                    // with no due date shows an empty slot label.
                    if (CalMethod.check_morning_task(t.get(i).getDueDate())) {
                        day = context.getResources().getString(R.string.morning);
                    } else {
                        day = context.getResources().getString(R.string.night);
                    }
                }

                // Tasks whose related class contains VVisit.VisitText get the SVisit string as
                // their title; others keep a single space.
                String title = t.get(i).getRelated_activity_class();
                String Title = " ";
                // The Visit title is shown in the nmae view.
                if (title != null && title.contains(VVisit.VisitText)) {
                    title = context.getResources().getString(
                            R.string.SVisit);
                    Title = title;
                }

                String label = StringUtill.ConvertDigitsToFarsi(t.get(i).getSubject(), context);
                // Subjects longer than 50 characters are cut to their first 40 plus "...": a
                // 60-character subject becomes 43 characters.
                if (label.length() > 50) {
                    label = label.substring(0, 40) + "...";
                }


                TextView DueDate = new TextView(context);
                DueDate.setSingleLine();
                DueDate.setText(day);
                // Slot views get ids from 1 upward, one per row.
                DueDate.setId(i + 1);
                DueDate.setTextColor(ContextCompat.getColor(context, R.color.body_text_1));
                float textSize = context.getResources().getDimension(R.dimen.text_size_normal);
                float density = context.getResources().getDisplayMetrics().density;
                int sizeInDP = (int) (textSize / density);


                DueDate.setTextSize(sizeInDP);
                TextView nmae = new TextView(context);
                nmae.setSingleLine();
                int index_of_contact = i;
                nmae.setId(index_of_contact * 1000 + 100);
                nmae.setTextColor(Color.DKGRAY);
                nmae.setText(StringUtill.ConvertDigitsToFarsi(Title
                        , context));
                nmae.setTextColor(ContextCompat.getColor(context, R.color.body_text_1));

                nmae.setTextSize(sizeInDP);
				final TextView mLabel = new TextView(context);
                mLabel.setSingleLine();
                mLabel.setText(label);
                mLabel.setTextColor(ContextCompat.getColor(context, R.color.body_text_1));
                mLabel.setTextSize(sizeInDP);

                RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp0.setMargins(8, 8, 8, 8);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp1.setMargins(8, 8, 8, 8);
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp2.setMargins(8, 8, 8, 8);
                View line = new View(context);
                line.setBackgroundColor(Color.LTGRAY);
                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp3.height = 1;
                lp3.addRule(RelativeLayout.BELOW, nmae.getId());
                lp3.setMargins(8, 8, 8, 4);
                Typeface bodyFont = FontGarmetix.getBobyFont(context);
                nmae.setTypeface(bodyFont);
                DueDate.setTypeface(bodyFont);
                mLabel.setTypeface(bodyFont);
                // Closed tasks show all three text views struck through.
                if (t.get(i).getStatus() != null && t.get(i).getStatus().equals(
                        "closed")) {
                    mLabel.setPaintFlags(mLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    DueDate.setPaintFlags(DueDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    nmae.setPaintFlags(nmae.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                }
                // The subject is aligned right at index 0 and the slot label left at index 1.
                relative.addView(mLabel, 0, lp1);
                relative.addView(DueDate, 1, lp0);


                CardView card = new CardView(context);
                card.setUseCompatPadding(true);

                // Only "in_progress" gets a fixed light background colour and only "closed" gets
                // white; null, "open" and any other status keep the card's default background.
                if (t.get(i).getStatus() == null || !t.get(i).getStatus().equals(
                        "open")) {
                    if (t.get(i).getStatus() != null && t.get(i).getStatus().equals("in_progress")) {
                        card.setCardBackgroundColor(Color.parseColor("#ACE6F0"));

                    } else if (t.get(i).getStatus() != null && t.get(i).getStatus().equals("closed")) {
                        card.setCardBackgroundColor(Color.WHITE);
                    }
                }
                card.setClipToPadding(false);
                card.setRadius(4);
                card.removeAllViews();


                card.addView(relative, params);
                mLinearLayout.addView(card, params);


                // The click listener has an empty body, and the long-click listener returns true,
                // which consumes the long press without any other action.
                relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                relative.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {

                        return true;
                    }
                });

            }
            // The cards are attached only when a target layout was given, and that layout is then
            // made visible.
            if (linearLayout != null) {
                linearLayout.addView(mLinearLayout);
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }





}
