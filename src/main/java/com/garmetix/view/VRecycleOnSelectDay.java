package com.garmetix.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.calendar.BaseDateUtil;
import com.garmetix.calendar.CalendarType;
import com.garmetix.calendar.CalendarUtilA;
import com.garmetix.calendar.CalendarUtilFactory;
import com.garmetix.calendar.DateUtil;
import com.garmetix.model.CalMethod;
import com.garmetix.model.Task;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * One page of the calendar pagers of the planning, re-plan and leave/mission screens: a month
 * (or, when minimized, one week of the year) as rows of seven days. Tapping a day makes it the
 * host's chosen day (the hosts keep it in their static mThisDay); with showTasks the tasks of
 * that day are listed in the host's task layout, and on the task calendar the host takes the
 * day itself. Takes its state through the constructor and keeps it across configuration changes
 * with setRetainInstance; like the sibling VRecycleAddDaily it also saves its days and flags, so a
 * page the system re-creates through the empty constructor after the process ended takes them
 * back, and takes the task layout from its host.
 */
@SuppressLint("ValidFragment")
public class VRecycleOnSelectDay extends Fragment {
    RecyclerView mRecycleView = null;
    View rooView = null;
    Context mContext = null;
    Task mTask;
    int mThisYears;
    int mThisMounth;
    int mThisDay;
    boolean mMinimized;
    /** Month position (month view) or week number from 1 (week view). */
    int mThisWeek;
    LinearLayout mTaskLayout;
    boolean mShowTasks;
    boolean mReadOnly;
    RecycleAdopterForCalenderByWeek mAdopterForCalender = null;
    /** Year, month and day of each cell; month 0 marks a filler cell. */
    int[] mCellYear, mCellMounth, mCellDay;

    public VRecycleOnSelectDay() {
    }

    public VRecycleOnSelectDay(Task Task, int YearsItemScrolled, int MounthItemScrolled, int DayItemScrolled,
                               boolean MinimizePeriodView, int ThisWeek, LinearLayout layout, boolean ShowTasks, boolean ReadOnly) {
        this.mTask = Task;
        this.mThisYears = YearsItemScrolled;
        this.mThisMounth = MounthItemScrolled;
        this.mThisDay = DayItemScrolled;
        this.mMinimized = MinimizePeriodView;
        this.mThisWeek = ThisWeek;
        this.mTaskLayout = layout;
        this.mShowTasks = ShowTasks;
        this.mReadOnly = ReadOnly;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (savedInstanceState != null) {
            mThisYears = savedInstanceState.getInt("mThisYears", mThisYears);
            mThisMounth = savedInstanceState.getInt("mThisMounth", mThisMounth);
            mThisDay = savedInstanceState.getInt("mThisDay", mThisDay);
            mThisWeek = savedInstanceState.getInt("mThisWeek", mThisWeek);
            mMinimized = savedInstanceState.getBoolean("mMinimized", mMinimized);
            mShowTasks = savedInstanceState.getBoolean("mShowTasks", mShowTasks);
            mReadOnly = savedInstanceState.getBoolean("mReadOnly", mReadOnly);
            mTaskLayout = (LinearLayout) getActivity().findViewById(R.id.TaskList_layout);
        }
        rooView = inflater.inflate(R.layout.fragment_recycle_on_select_day, container, false);
        mRecycleView = (RecyclerView) rooView.findViewById(R.id.recyclerView);
        mContext = rooView.getContext();
        // The rows run Saturday to Friday from left to right, like the weekday header above them.
        mRecycleView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        GenerateRecycleview();
        return rooView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mThisYears", mThisYears);
        outState.putInt("mThisMounth", mThisMounth);
        outState.putInt("mThisDay", mThisDay);
        outState.putInt("mThisWeek", mThisWeek);
        outState.putBoolean("mMinimized", mMinimized);
        outState.putBoolean("mShowTasks", mShowTasks);
        outState.putBoolean("mReadOnly", mReadOnly);
    }

    /**
     * Builds the cells of the month, or of the week in week view, and shows them seven to a row.
     */
    public void GenerateRecycleview() {
        CalendarType type = RecycleAdopterForCalenderByWeek.shownCalendar();
        ArrayList<ModelGridviewCal> days;
        if (mMinimized)
            days = generateWeek(type);
        else
            days = generateMounth(type);

        String[] today = DateUtil.getShamsiYearMounthDay();
        int todayYear = Integer.parseInt(today[0]);
        int todayMounth = Integer.parseInt(today[1]);
        int todayDay = Integer.parseInt(today[2]);
        int todayPosition = -1;
        int selectedPosition = -1;
        for (int i = 0; i < days.size(); i++) {
            if (mCellMounth[i] == 0)
                continue;
            if (mCellYear[i] == todayYear && mCellMounth[i] == todayMounth && mCellDay[i] == todayDay)
                todayPosition = i;
            if (mCellYear[i] == mThisYears && mCellMounth[i] == mThisMounth && mCellDay[i] == mThisDay)
                selectedPosition = i;
        }

        mAdopterForCalender = new RecycleAdopterForCalenderByWeek(mContext, days, todayPosition, selectedPosition);
        mAdopterForCalender.setMarkedPositions(markedPositions());
        mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 7));
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setAdapter(mAdopterForCalender);
        mAdopterForCalender.setClickOnDay(new RecycleAdopterForCalenderByWeek.OnClickOnDay() {
            @Override
            public void OnClickDayMethod(int position, AppCompatTextView mTextDay) {
                if (mReadOnly)
                    return;
                // While days to paste on are picked, a tap marks the day and leaves the chosen
                // day as it is.
                boolean picking = getActivity() instanceof VCalenderWithList && VCalenderWithList.mPasteTask;
                if (!picking) {
                    mThisYears = mCellYear[position];
                    mThisMounth = mCellMounth[position];
                    mThisDay = mCellDay[position];
                    mAdopterForCalender.setSelectedPosition(position);
                }
                setDayOnHost(mCellDay[position], mCellMounth[position], mCellYear[position]);
                mAdopterForCalender.setMarkedPositions(markedPositions());
            }
        });
    }

    /**
     * The month grid: DateUtil gives the cells (with each day's task count) after the filler
     * cells that come before the month's first Saturday-first weekday.
     */
    private ArrayList<ModelGridviewCal> generateMounth(CalendarType type) {
        int leading = RecycleAdopterForCalenderByWeek.leadingDays(type, mThisYears, mThisMounth);
        ArrayList<ModelGridviewCal> days = DateUtil.GeneratorOfdaysforMounth(mContext, leading, mThisMounth,
                BaseDateUtil.IsLeapYear(type, mThisYears), mThisYears);
        mCellYear = new int[days.size()];
        mCellMounth = new int[days.size()];
        mCellDay = new int[days.size()];
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).isBlack()) {
                mCellYear[i] = mThisYears;
                mCellMounth[i] = mThisMounth;
                mCellDay[i] = days.get(i).getNumber();
            }
        }
        return days;
    }

    /**
     * One week of the year (mThisWeek, from 1), Saturday to Friday; its days may belong to two
     * months, or to the years around it.
     */
    private ArrayList<ModelGridviewCal> generateWeek(CalendarType type) {
        CalendarUtilA calendarUtil = CalendarUtilFactory.getCalendarUtil(type);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendarUtil.getTime(mThisYears, 1, 1));
        calendar.add(Calendar.DAY_OF_MONTH, (mThisWeek - 1) * 7 - RecycleAdopterForCalenderByWeek.leadingDays(type, mThisYears, 1));

        ArrayList<ModelGridviewCal> days = new ArrayList<>();
        mCellYear = new int[7];
        mCellMounth = new int[7];
        mCellDay = new int[7];
        for (int i = 0; i < 7; i++) {
            int[] date = calendarUtil.getDateTimeElements(calendar.getTimeInMillis());
            mCellYear[i] = date[0];
            mCellMounth[i] = date[1];
            mCellDay[i] = date[2];
            ModelGridviewCal day = new ModelGridviewCal();
            day.setNumber(date[2]);
            day.setBlack(true);
            day.setNumberOfTask(DateUtil.hasTasks(mContext, date[2], date[1], date[0]));
            days.add(day);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** Cells of the days picked on the task calendar for pasting copied tasks. */
    private Set<Integer> markedPositions() {
        Set<Integer> marked = new HashSet<>();
        if (!(getActivity() instanceof VCalenderWithList) || !VCalenderWithList.mPasteTask)
            return marked;
        for (int i = 0; i < mCellDay.length; i++) {
            for (int j = 0; j < VCalenderWithList.mDayselected.size(); j++) {
                if (mCellMounth[i] != 0 && VCalenderWithList.mDayselected.get(j) == mCellDay[i]
                        && VCalenderWithList.mMounthselected.get(j) == mCellMounth[i]
                        && VCalenderWithList.mYearselected.get(j) == mCellYear[i])
                    marked.add(i);
            }
        }
        return marked;
    }

    /**
     * Hands the tapped day to the host screen. The re-plan, leave and mission screens keep the
     * chosen day in their static mThisDay and read it when they save.
     */
    private void setDayOnHost(int day, int mounth, int year) {
        Activity host = getActivity();
        if (host instanceof VCalenderWithList) {
            ((VCalenderWithList) host).onDaySelected(day, mounth, year);
            return;
        }
        if (host instanceof VReplaneTask) {
            VReplaneTask.mThisDay = day;
            ((VReplaneTask) host).mThisMounth = mounth;
            ((VReplaneTask) host).mThisYears = year;
        } else if (host instanceof VAddMLHours) {
            VAddMLHours.mThisDay = day;
            ((VAddMLHours) host).mThisMounth = mounth;
            ((VAddMLHours) host).mThisYears = year;
        } else if (host instanceof VAddMLDays) {
            VAddMLDays.mThisDay = day;
            ((VAddMLDays) host).mThisMounth = mounth;
            ((VAddMLDays) host).mThisYears = year;
        }
        if (mShowTasks) {
            VReplaneTask.onLoadTasksEvents(mTaskLayout, mContext,
                    CalMethod.CreateDateObject(day, mounth, year),
                    CalMethod.CreateTomorowDateObject(day, mounth, year), true);
        }
    }
}
