package com.garmetix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetix.calendar.BaseDateUtil;
import com.garmetix.calendar.CalendarType;
import com.garmetix.calendar.DateUtil;
import com.garmetix.model.CalMethod;
import com.garmetix.model.HLeaving;
import com.garmetix.model.HMission;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.Date;

/**
 * One month of the day-range picker of the leave and mission screens (VRecycleAddDaily): one row
 * per week, seven day cells to a row with Saturday first (on the right in right-to-left
 * layouts, like the weekday header). Days of the month are drawn black and can be tapped; the
 * days from the record's start to its end are tinted, today carries a dot. A tap is handed to the
 * host, which writes the start (first click) or the end (second click) of the record; the static
 * flags tell which of the two the next tap is.
 */
public class RecycleCalenderAddDaily extends RecyclerView.Adapter<RecycleCalenderAddDaily.WeekViewHolder> {

    /** The next tap picks the start day of the range. */
    public static boolean mFirstClick = true;
    /** The next tap picks the end day of the range. */
    public static boolean mSecondClick = false;

    Context mContext;
    int mThisYears;
    int mThisMounth;
    int mThisDay;
    long mRecord_id;
    String mType;
    boolean mReadOnly;
    CalendarType mCalendarType;
    /** How many cells of the first row come before the first day of the month. */
    int mLeadingDays;
    int mDaysOfMounth;
    int mTodayDay = 0;
    /** Start and end of the record's range, or 0 when not set. */
    long mRangeFrom = 0;
    long mRangeTo = 0;
    OnClickOnDayByMounthCustom mClickDay = null;

    public RecycleCalenderAddDaily(Context context, int year, int mounth, int day, long record_id, String type, boolean readOnly) {
        mContext = context;
        mThisYears = year;
        mThisMounth = mounth;
        mThisDay = day;
        mRecord_id = record_id;
        mType = type;
        mReadOnly = readOnly;
        mCalendarType = VLockScreen.IsRightToleft(Garmetix.getAppContext()) ? CalendarType.Persian : CalendarType.Gregorian;
        // java.util.Calendar numbering: 7 is Saturday (no leading cell) and 6 is Friday (six).
        mLeadingDays = BaseDateUtil.getDayOfWeek(mCalendarType, year, mounth, 1) % 7;
        mDaysOfMounth = BaseDateUtil.DaysOfMonth(mCalendarType, year, mounth);

        // Today's dot is set only when the shown year and month equal those DateUtil returns;
        // otherwise mTodayDay stays 0, which matches no day.
        String[] today = DateUtil.getShamsiYearMounthDay();
        if (Integer.parseInt(today[0]) == year && Integer.parseInt(today[1]) == mounth)
            mTodayDay = Integer.parseInt(today[2]);

        loadRange();
        // The click state follows the stored record, so every month page agrees on it: a start
        // without an end waits for the end, anything else starts a new range.
        mFirstClick = !(mRangeFrom != 0 && mRangeTo == 0);
        mSecondClick = !mFirstClick;
    }

    public void setClickDayByMounthCustom(OnClickOnDayByMounthCustom clickDay) {
        mClickDay = clickDay;
    }

    /** Reads the range of the leave or mission record from the database. */
    private void loadRange() {
        Date from = null;
        Date to = null;
        if ("HMISSION".equals(mType)) {
            HMission mission = Garmetix.getDaoSession().getHMissionDao().load(mRecord_id);
            if (mission != null) {
                from = mission.getFromDate();
                to = mission.getToDate();
            }
        } else if ("HLEAVING".equals(mType)) {
            HLeaving leaving = Garmetix.getDaoSession().getHLeavingDao().load(mRecord_id);
            if (leaving != null) {
                from = leaving.getFromDate();
                to = leaving.getToDate();
            }
        }
        mRangeFrom = from == null ? 0 : from.getTime();
        mRangeTo = to == null ? 0 : to.getTime();
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Cell 0 is Saturday. An explicit direction puts it on the right in right-to-left layouts.
        row.setLayoutDirection(VLockScreen.IsRightToleft(mContext) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, mContext.getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.getResources().getDisplayMetrics());
        Typeface font = FontGarmetix.getBobyFont(mContext);
        AppCompatTextView[] cells = new AppCompatTextView[7];
        for (int i = 0; i < 7; i++) {
            AppCompatTextView cell = new AppCompatTextView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1f);
            params.setMargins(margin, margin, margin, margin);
            cell.setLayoutParams(params);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(16);
            cell.setTypeface(font);
            row.addView(cell);
            cells[i] = cell;
        }
        return new WeekViewHolder(row, cells);
    }

    @Override
    public void onBindViewHolder(WeekViewHolder holder, int position) {
        for (int i = 0; i < 7; i++) {
            final AppCompatTextView cell = holder.mDays[i];
            // Day number of cell i in week row position. With mLeadingDays 3, row 0 gives 1 at
            // cell 3 and 0, -1, -2 at cells 0 to 2, which become filler; row 1 cell 0 is day 5.
            int day = position * 7 + i - mLeadingDays + 1;
            if (day < 1 || day > mDaysOfMounth) {
                // filler cell of the months around this one
                cell.setText("");
                cell.setTextColor(Color.LTGRAY);
                cell.setBackgroundColor(Color.TRANSPARENT);
                // Holders are recycled across rows, so a filler cell must drop the listener a day
                // cell may have set on it earlier.
                cell.setOnClickListener(null);
                cell.setClickable(false);
                continue;
            }
            String number = StringUtill.ConvertDigitsToFarsi(String.valueOf(day), mContext);
            cell.setText(day == mTodayDay ? number + " •" : number);
            cell.setTextColor(Color.BLACK);

            long dayStart = CalMethod.CreateDateObject(day, mThisMounth, mThisYears).getTime();
            long dayEnd = CalMethod.CreateTomorowDateObject(day, mThisMounth, mThisYears).getTime();
            // The start day is the one whose [dayStart, dayEnd) holds the start instant. It is
            // checked first so it keeps its darker tint.
            boolean isStart = mRangeFrom != 0 && mRangeFrom >= dayStart && mRangeFrom < dayEnd;
            // Half-open overlap test: any day that shares time with [from, to) is tinted. A range
            // ending exactly at midnight does not tint the day after. Both ends must be set.
            boolean inRange = mRangeFrom != 0 && mRangeTo != 0 && dayEnd > mRangeFrom && dayStart < mRangeTo;
            if (isStart)
                cell.setBackgroundColor(Color.parseColor("#4FC3F7"));
            else if (inRange)
                cell.setBackgroundColor(Color.parseColor("#B3E5FC"));
            else
                cell.setBackgroundColor(Color.TRANSPARENT);

            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClicked(cell);
                }
            });
        }
    }

    /**
     * Hands the tapped day to the host, then moves the click state on: after the start the next
     * tap picks the end, after the end the next tap starts a new range (the host may already have
     * set the state back itself). The tints are redrawn from the saved record.
     */
    private void onDayClicked(AppCompatTextView cell) {
        if (mClickDay == null)
            return;
        // Read before calling the host, because the host may change the static flags during the
        // call.
        boolean wasFirst = mFirstClick;
        mClickDay.OnClickDayMethodByMounthCustom(cell);
        // Read-only: the host is still told of the tap, but the click state stays as it is and the
        // tints are not reloaded.
        if (mReadOnly)
            return;
        if (wasFirst) {
            mFirstClick = false;
            mSecondClick = true;
        } else if (mSecondClick) {
            mFirstClick = true;
            mSecondClick = false;
        }
        loadRange();
        // The range may span several weeks, so every row is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Rows needed, rounded up: 6 leading cells and 31 days give (6 + 31 + 6) / 7 = 6 rows; 0
        // leading and 28 days give 4.
        return (mLeadingDays + mDaysOfMounth + 6) / 7;
    }

    public static class WeekViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView[] mDays;

        public WeekViewHolder(View itemView, AppCompatTextView[] days) {
            super(itemView);
            mDays = days;
        }
    }

    /** Told which day cell was tapped. */
    public interface OnClickOnDayByMounthCustom {
        void OnClickDayMethodByMounthCustom(AppCompatTextView mTextDay);
    }
}
