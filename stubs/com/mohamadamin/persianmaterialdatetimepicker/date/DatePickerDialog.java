/*
 * Stand-in for PersianMaterialDateTimePicker (com.mohamadamin:persianmaterialdatetimepicker), which
 * Maven Central does not serve. Written for this project from its callers (util/mlutils/MLUtils,
 * util/order/OrderMandatoryUtil, util/PettyCashBatchDialog, util/PettyCashBatchEntryDialog,
 * view/VAddContact and the report screens): only the members they use.
 */
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A dialog for picking a Jalali (Persian) date: wheels for the day, the month by name and the
 * year, with the picked date as the title. "تأیید" (confirm) hands the date to the listener as
 * year, 0-based month (0 = Farvardin) and day; "انصراف" (cancel) closes the dialog. The day wheel
 * follows the length of the picked month, including 30 Esfand in leap years (33-year rule).
 */
public class DatePickerDialog extends DialogFragment {

    /**
     * Receives the date the user confirmed.
     */
    public interface OnDateSetListener {
        /**
         * @param view the dialog
         * @param year the Jalali year
         * @param monthOfYear the month from 0 (Farvardin) to 11 (Esfand)
         * @param dayOfMonth the day of month from 1
         */
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    /** The buttons' text colour, the app's title colour (indigo). */
    private static final int BUTTON_COLOR = 0xFF3F51B5;

    private static final int DEFAULT_MIN_YEAR = 1300;
    private static final int DEFAULT_MAX_YEAR = 1500;

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_MIN_YEAR = "min_year";
    private static final String KEY_MAX_YEAR = "max_year";
    private static final String KEY_THEME_DARK = "theme_dark";

    private OnDateSetListener callBack;
    private int year;
    private int month;
    private int day;
    private int minYear = DEFAULT_MIN_YEAR;
    private int maxYear = DEFAULT_MAX_YEAR;
    private boolean themeDark;

    private NumberPicker dayPicker;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;

    /**
     * For the framework, which recreates the fragment after a configuration change; the listener
     * is not kept then, and confirming only closes the dialog.
     */
    public DatePickerDialog() {
    }

    /**
     * A dialog that opens on the Jalali date year/monthOfYear/dayOfMonth, month 0-based, and
     * reports the confirmed date to callBack.
     */
    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callBack = callBack;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    /**
     * Limits the year wheel to startYear..endYear, both included (1300..1500 unless set).
     */
    public void setYearRange(int startYear, int endYear) {
        if (endYear < startYear) {
            throw new IllegalArgumentException("Year end must be larger than or equal to year start");
        }
        minYear = startYear;
        maxYear = endYear;
    }

    /**
     * Dark (true) or light (false, the default) dialog theme.
     */
    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt(KEY_YEAR);
            month = savedInstanceState.getInt(KEY_MONTH);
            day = savedInstanceState.getInt(KEY_DAY);
            minYear = savedInstanceState.getInt(KEY_MIN_YEAR);
            maxYear = savedInstanceState.getInt(KEY_MAX_YEAR);
            themeDark = savedInstanceState.getBoolean(KEY_THEME_DARK);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        readWheels();
        outState.putInt(KEY_YEAR, year);
        outState.putInt(KEY_MONTH, month);
        outState.putInt(KEY_DAY, day);
        outState.putInt(KEY_MIN_YEAR, minYear);
        outState.putInt(KEY_MAX_YEAR, maxYear);
        outState.putBoolean(KEY_THEME_DARK, themeDark);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                themeDark ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        Context context = builder.getContext();

        // The opening date is moved into the range and into the month, e.g. 31 Mehr becomes 30.
        int startYear = Math.max(minYear, Math.min(maxYear, year));
        int startMonth = Math.max(0, Math.min(11, month));
        int startDay = Math.max(1, Math.min(daysInMonth(startYear, startMonth), day));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);

        String[] dayLabels = new String[31];
        for (int i = 0; i < dayLabels.length; i++) {
            dayLabels[i] = persianDigits(i + 1);
        }
        String[] yearLabels = new String[maxYear - minYear + 1];
        for (int i = 0; i < yearLabels.length; i++) {
            yearLabels[i] = persianDigits(minYear + i);
        }

        // Right to left: the day stands rightmost, then the month, then the year.
        dayPicker = addWheel(wheels, context, dayLabels, 1, daysInMonth(startYear, startMonth), startDay, true);
        monthPicker = addWheel(wheels, context, MONTH_NAMES, 0, 11, startMonth, true);
        yearPicker = addWheel(wheels, context, yearLabels, minYear, maxYear, startYear, false);

        NumberPicker.OnValueChangeListener onChange = (picker, oldValue, newValue) -> {
            if (picker != dayPicker) {
                int days = daysInMonth(yearPicker.getValue(), monthPicker.getValue());
                if (dayPicker.getValue() > days) {
                    dayPicker.setValue(days);
                }
                dayPicker.setMaxValue(days);
            }
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.setTitle(title());
            }
        };
        dayPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        yearPicker.setOnValueChangedListener(onChange);

        AlertDialog picker = builder.setTitle(title())
                .setView(wheels)
                .setPositiveButton("تأیید", (dialog, which) -> {
                    readWheels();
                    if (callBack != null) {
                        callBack.onDateSet(DatePickerDialog.this, year, month, day);
                    }
                })
                .setNegativeButton("انصراف", (dialog, which) -> dialog.cancel())
                .create();
        // Over the activity's Material theme the buttons are white: they take the title colour.
        picker.setOnShowListener(dialog -> {
            picker.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(BUTTON_COLOR);
            picker.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(BUTTON_COLOR);
        });
        return picker;
    }

    private static NumberPicker addWheel(LinearLayout parent, Context context, String[] labels,
                                         int min, int max, int value, boolean wrap) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        picker.setValue(value);
        picker.setWrapSelectorWheel(wrap);
        // Turned only, so the labels are never edited by the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(12, 0, 12, 0);
        parent.addView(picker, params);
        return picker;
    }

    private void readWheels() {
        if (yearPicker != null) {
            year = yearPicker.getValue();
            month = monthPicker.getValue();
            day = dayPicker.getValue();
        }
    }

    /**
     * The wheels' date, e.g. "۱ فروردین ۱۴۰۴".
     */
    private String title() {
        return persianDigits(dayPicker.getValue()) + " " + MONTH_NAMES[monthPicker.getValue()] + " "
                + persianDigits(yearPicker.getValue());
    }

    /**
     * Days in a Jalali month (0-based): 31 for the first six, 30 for the next five, and 29 for
     * Esfand, or 30 in a leap year.
     */
    private static int daysInMonth(int year, int month) {
        if (month < 6) {
            return 31;
        }
        if (month < 11) {
            return 30;
        }
        // Eight leap years in every 33 under the 33-year rule, e.g. 1399 and 1403.
        return Math.floorMod(25L * year + 11, 33) < 8 ? 30 : 29;
    }

    private static String persianDigits(int number) {
        char[] chars = String.valueOf(number).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '0' && chars[i] <= '9') {
                chars[i] = (char) ('\u06F0' + (chars[i] - '0'));
            }
        }
        return new String(chars);
    }
}
