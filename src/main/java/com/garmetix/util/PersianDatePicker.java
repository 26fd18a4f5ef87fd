package com.garmetix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.garmetix.calendar.GregorianCalendarUtil;
import com.garmetix.calendar.PersianCalendarUtil;
import com.garmetix.view.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A Jalali (Persian) date picker view: three wheels for the day, the month by name and the year.
 * It starts on a given Jalali date, or on today when none is given, and offers the years from a
 * hundred before today to twenty after it. The day wheel follows the length of the picked month,
 * including 30 Esfand in leap years. getDisplayDate gives the picked day as a Date. Used from
 * layouts (the birthday dialog) and as the base of the pickers made in code.
 */
public class PersianDatePicker extends LinearLayout {

    private static final int YEARS_BACK = 100;
    private static final int YEARS_AHEAD = 20;

    private NumberPicker dayPicker;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;

    /**
     * Inflation from a layout; the picker starts on today.
     */
    public PersianDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(0, 0, 0);
    }

    /**
     * Starts on the Jalali date year/month/day, month from 1 (Farvardin) to 12. A zero in any of
     * them means today.
     */
    protected PersianDatePicker(Context context, int year, int month, int day) {
        super(context);
        init(year, month, day);
    }

    private void init(int year, int month, int day) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        PersianCalendarUtil persian = PersianCalendarUtil.get();
        int[] today = persian.getDateTimeElements(DateTimeUtil.getCurrentTime());
        // A single zero or negative part replaces all three with today.
        if (year <= 0 || month <= 0 || day <= 0) {
            year = today[0];
            month = today[1];
            day = today[2];
        }
        // Bounds the start date, e.g. day 31 in Mehr becomes 30.
        month = Math.min(month, 12);
        day = Math.min(day, persian.getDaysInMonth(year, month));
        // The range is stretched to include a start year outside it, e.g. 1300 becomes the first
        // year when today is 1404.
        int minYear = Math.min(year, today[0] - YEARS_BACK);
        int maxYear = Math.max(year, today[0] + YEARS_AHEAD);

        Context context = getContext();
        // The day labels cover 31 days; the wheel's maximum decides how many are offered.
        String[] dayLabels = new String[31];
        for (int i = 0; i < dayLabels.length; i++) {
            dayLabels[i] = StringUtill.ConvertDigitsToFarsi(String.valueOf(i + 1), context);
        }
        String[] monthLabels = new String[]{
                context.getString(R.string.SFARVARDIN), context.getString(R.string.SORDIBEHESHT),
                context.getString(R.string.SKHORDAD), context.getString(R.string.STIR),
                context.getString(R.string.SMORDAD), context.getString(R.string.SSHAHRIVAR),
                context.getString(R.string.SMEHR), context.getString(R.string.SABAN),
                context.getString(R.string.SAZAR), context.getString(R.string.SDEY),
                context.getString(R.string.SBAHMAN), context.getString(R.string.SESFAND)};
        // Label i is year minYear + i, one label for each wheel value.
        String[] yearLabels = new String[maxYear - minYear + 1];
        for (int i = 0; i < yearLabels.length; i++) {
            yearLabels[i] = StringUtill.ConvertDigitsToFarsi(String.valueOf(minYear + i), context);
        }

        // Added day first, so a right-to-left layout reads day, month, year from the right.
        dayPicker = addPicker(dayLabels, 1, persian.getDaysInMonth(year, month), day, true);
        monthPicker = addPicker(monthLabels, 1, 12, month, true);
        yearPicker = addPicker(yearLabels, minYear, maxYear, year, false);

        // A change of year matters too: Esfand has 30 days only in leap years.
        NumberPicker.OnValueChangeListener lengthFollower = (picker, oldValue, newValue) -> updateDayCount();
        monthPicker.setOnValueChangedListener(lengthFollower);
        yearPicker.setOnValueChangedListener(lengthFollower);
    }

    private NumberPicker addPicker(String[] labels, int min, int max, int value, boolean wrap) {
        NumberPicker picker = new NumberPicker(getContext());
        // Range first, then labels, then value: the labels must cover the range, and setValue
        // clamps to the range already set.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        picker.setValue(value);
        // Day and month wheels loop around; the year wheel stops at its ends.
        picker.setWrapSelectorWheel(wrap);
        // The wheels are turned, not typed into, so the labels cannot be edited by the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(8, 0, 8, 0);
        addView(picker, params);
        return picker;
    }

    /**
     * Gives the day wheel the length of the picked month, moving a day past the end to the last
     * day, e.g. 31 to 30 when Mehr is picked.
     */
    private void updateDayCount() {
        int days = PersianCalendarUtil.get().getDaysInMonth(yearPicker.getValue(), monthPicker.getValue());
        // The day is lowered before the maximum shrinks, so the wheel never holds a day past the
        // month's end.
        if (dayPicker.getValue() > days) {
            dayPicker.setValue(days);
        }
        dayPicker.setMaxValue(days);
    }

    /**
     * The picked Jalali day as a Date at the current time of day; for example 1 Farvardin 1404
     * gives 21 March 2025.
     */
    public Date getDisplayDate() {
        double julianDay = PersianCalendarUtil.get().toJulianDay(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        int[] gregorian = GregorianCalendarUtil.get().fromJulianDay(julianDay);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateTimeUtil.getCurrentTime());
        // Only the date is set; hour, minute and second stay those of now. Calendar months start
        // at 0, hence -1.
        calendar.set(gregorian[0], gregorian[1] - 1, gregorian[2]);
        return calendar.getTime();
    }
}
