package com.garmetix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.calendar.BaseDateUtil;
import com.garmetix.calendar.CalendarType;
import com.garmetix.calendar.DateUtil;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Calendar cells laid out by weeks: seven day cells to a row, Saturday first (the host gives the
 * RecyclerView a seven-column grid). Days of the shown month are drawn black and can be tapped;
 * the filler days of the months around it are grey. A day with tasks carries a star coloured by
 * how many tasks it has, today is tinted, the tapped day is marked and days picked for pasting
 * tasks are highlighted.
 */
public class RecycleAdopterForCalenderByWeek extends RecyclerView.Adapter<RecycleAdopterForCalenderByWeek.DayViewHolder> {

    Context mContext;
    ArrayList<ModelGridviewCal> mDays;
    /** Position of today's cell, or -1 when today is not shown. */
    int mTodayPosition;
    /** Position of the tapped day, or -1. */
    int mSelectedPosition;
    /** Positions of the days picked for pasting tasks. */
    Set<Integer> mMarkedPositions = new HashSet<>();
    /**
     * While null, taps on days are ignored.
     */
    OnClickOnDay mClickOnDay = null;

    /**
     * Either position may be -1 when there is no such cell.
     */
    public RecycleAdopterForCalenderByWeek(Context context, ArrayList<ModelGridviewCal> days, int todayPosition, int selectedPosition) {
        mContext = context;
        mDays = days;
        mTodayPosition = todayPosition;
        mSelectedPosition = selectedPosition;
    }

    /**
     * Week of the year (from 1) that holds the given day of the current year, in the calendar the
     * app shows. Weeks start on Saturday, as the calendar rows do, so the first week may begin
     * in the last days of the year before.
     */
    public static int CalcuteNumberOfWeek(int mounth, int day) {
        // The month and day count in the calendar the app shows, and the month's lengths come from
        // that calendar.
        CalendarType type = shownCalendar();
        int year = Integer.parseInt(DateUtil.getShamsiYearMounthDay()[0]);
        int dayOfYear = 0;
        for (int m = 1; m < mounth; m++) {
            dayOfYear += BaseDateUtil.DaysOfMonth(type, year, m);
        }
        dayOfYear += day;
        // leadingDays maps Saturday (7) to 0 and Friday (6) to 6. If the year starts on a Friday,
        // day 1 gives (0 + 6) / 7 + 1 = 1, and Saturday, day 2, gives (1 + 6) / 7 + 1 = 2.
        return (dayOfYear - 1 + leadingDays(type, year, 1)) / 7 + 1;
    }

    /** The calendar the app shows: Persian when the layout is right-to-left, Gregorian otherwise. */
    static CalendarType shownCalendar() {
        return VLockScreen.IsRightToleft(Garmetix.getAppContext()) ? CalendarType.Persian : CalendarType.Gregorian;
    }

    /**
     * How many cells of a Saturday-first week come before the first day of the month, e.g. 0 when
     * the month starts on a Saturday and 6 when it starts on a Friday.
     */
    static int leadingDays(CalendarType type, int year, int mounth) {
        // java.util.Calendar numbering: 1 is Sunday and 7 is Saturday.
        return BaseDateUtil.getDayOfWeek(type, year, mounth, 1) % 7;
    }

    public void setClickOnDay(OnClickOnDay clickOnDay) {
        mClickOnDay = clickOnDay;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Rebinds every cell, because both the old and the new selected cell change.
        notifyDataSetChanged();
    }

    public void setMarkedPositions(Set<Integer> positions) {
        // The given set is kept as it is, so later changes by the caller appear at the next
        // rebind.
        mMarkedPositions = positions;
        notifyDataSetChanged();
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_calender_day, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        final ModelGridviewCal cell = mDays.get(position);
        Typeface font = FontGarmetix.getBobyFont(mContext);
        holder.mTextDay.setTypeface(font);

        // Day number 0 marks an empty filler cell.
        String number = cell.getNumber() == 0 ? "" : StringUtill.ConvertDigitsToFarsi("" + cell.getNumber(), mContext);
        if (cell.isBlack()) {
            holder.mTextDay.setTextColor(Color.BLACK);
            // An orange dot comes before the number of a day that has tasks without planned
            // marketing.
            String marketing = cell.isShowTaskWithoutPlannedMarketing() ? "<font color=#D97706>\u2022</font>" : "";
            long tasks = cell.getNumberOfTask();
            // Html is used only when there is markup to show; a plain day gets its number as it
            // is.
            if (tasks == 0 && marketing.isEmpty())
                holder.mTextDay.setText(number);
            else if (tasks == 0)
                holder.mTextDay.setText(Html.fromHtml(marketing + number));
            else {
                // Green up to five tasks, orange up to ten, red above.
                String star = tasks < 6 ? "#52f10c" : tasks < 11 ? "#f7a160" : "#eb5335";
                // The number is forced black inside the markup, and the coloured star follows it.
                holder.mTextDay.setText(Html.fromHtml(marketing + "<font color=#000>" + number + "</font><font color=" + star + ">*</font>"));
            }
        } else {
            holder.mTextDay.setTextColor(Color.LTGRAY);
            holder.mTextDay.setText(number);
        }

        // The selected day wins over a marked one, and a marked day over today. Every branch sets
        // a background, so a recycled cell never keeps an old one.
        if (position == mSelectedPosition)
            holder.mTextDay.setBackgroundResource(R.drawable.layout_background_list_selected);
        else if (mMarkedPositions.contains(position))
            holder.mTextDay.setBackgroundColor(Color.parseColor("#FFE082"));
        else if (position == mTodayPosition)
            holder.mTextDay.setBackgroundColor(Color.parseColor("#ACE6F0"));
        else
            holder.mTextDay.setBackgroundColor(Color.TRANSPARENT);

        // Captured at bind time. Every change to selection or marks calls notifyDataSetChanged, so
        // the captured position stays current.
        final int cellPosition = position;
        holder.mTextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the days of the shown month answer a tap.
                if (cell.isBlack() && mClickOnDay != null)
                    mClickOnDay.OnClickDayMethod(cellPosition, (AppCompatTextView) v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDays.size();
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTextDay;

        public DayViewHolder(View itemView) {
            super(itemView);
            // layout_calender_day must hold an AppCompatTextView with this id.
            mTextDay = (AppCompatTextView) itemView.findViewById(R.id.calender_day_text);
        }
    }

    /** Told which cell was tapped. */
    public interface OnClickOnDay {
        void OnClickDayMethod(int position, AppCompatTextView mTextDay);
    }
}
