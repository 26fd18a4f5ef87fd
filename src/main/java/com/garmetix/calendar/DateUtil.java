/*
 * Builds the date strings and day-cell lists that a calendar screen shows, choosing Persian
 * (solar) or Gregorian rules by whether the app context reads right to left. The toSolarString
 * overloads format dates through the inherited toString with the calendar chosen that way, and
 * getShamsiYearMounthDay splits today's formatted date into parts. GeneratorOfdaysforMounth lays
 * out one month as a list of ModelGridviewCal cells in display order: non-black filler cells from
 * neighbouring months and black cells for the month's own days. Each real day asks hasTasks and
 * showTaskWithNoPlannedMarketing for its task indicators. GeneratorOfdaysforweek produces a run of
 * seven day numbers from a week offset.
 */
package com.garmetix.calendar;

import android.content.Context;

import com.garmetix.model.CalMethod;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Task;
import com.garmetix.util.selection.ProductPlanningUtils;
import com.garmetix.view.ModelGridviewCal;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VLockScreen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil extends BaseDateUtil {
    /**
     * Read as java.text pattern letters, hh is the 1-12 hour with no am/pm marker, so two times
     * twelve hours apart give the same text; ISO_DATETIME_FORMAT uses HH instead.
     */
    public static final String TIME_FORMAT = "hh:mm";
    public static final String DATE_FORMAT = "yyyy/MM/dd";
    public static final String DATE_TIME_FORMAT = DATE_FORMAT + " " + TIME_FORMAT;
    public static final String DATE_FORMAT_DB = "yyyy-MM-dd";
    /**
     * The DB variants use dashes instead of slashes, and only TIME_FORMAT_DB carries seconds, so
     * DATE_TIME_FORMAT_DB still ends in hours and minutes.
     */
    public static final String DATE_TIME_FORMAT_DB = DATE_FORMAT_DB + " " + TIME_FORMAT;
    public static final String TIME_FORMAT_DB = "hh:mm:ss";
    /**
     * T and Z are quoted literals, so the pattern writes a Z suffix without converting the value
     * to UTC itself.
     */
    public static final String ISO_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm'Z'";
    /**
     * These use Oracle's format letters (YYYY, DD, HH24, MI), not java pattern letters, so they
     * belong in SQL text and cannot replace DATE_FORMAT in a Java formatter.
     */
    public static final String ORACLE_DATE_FORMAT = "YYYY/MM/DD";
    public static final String ORACLE_TIME_FORMAT = "HH24:MI";
    public static final String ORACLE_DATETIME_FORMAT = DateUtil.ORACLE_DATE_FORMAT + " " + DateUtil.ORACLE_TIME_FORMAT;

    /**
     * Right-to-left contexts get the Persian calendar and all others get Gregorian, so despite the
     * name the output is solar only for right-to-left locales; the caller's pattern is passed
     * through unchanged.
     */
    public static String toSolarString(Date date, String format) {
        if (VLockScreen.IsRightToleft(Garmetix.getAppContext()))
            return toString(date, CalendarType.Persian, format);
        else
            return toString(date, CalendarType.Gregorian, format);
    }


    /**
     * Same calendar choice as above, with the pattern fixed to DATE_TIME_FORMAT.
     */
    public static String toSolarString(Date date) {
        if (VLockScreen.IsRightToleft(Garmetix.getAppContext()))
            return toString(date, CalendarType.Persian, DATE_TIME_FORMAT);
        else
            return toString(date, CalendarType.Gregorian, DATE_TIME_FORMAT);
    }

    /**
     * Millisecond-timestamp form of the Date overload, with the same right-to-left calendar
     * choice.
     */
    public static String toSolarString(long date, String format) {
        if (VLockScreen.IsRightToleft(Garmetix.getAppContext()))
            return toString(date, CalendarType.Persian, format);
        else
            return toString(date, CalendarType.Gregorian, format);
    }

    /**
     * Millisecond form with the pattern fixed to DATE_TIME_FORMAT.
     */
    public static String toSolarString(long date) {
        if (VLockScreen.IsRightToleft(Garmetix.getAppContext()))
            return toString(date, CalendarType.Persian, DATE_TIME_FORMAT);
        else
            return toString(date, CalendarType.Gregorian, DATE_TIME_FORMAT);
    }

    /**
     * Formats the current moment with DATE_FORMAT and splits on the slash, giving year, month and
     * day strings in that order; in left-to-right locales these are Gregorian values.
     */
    public static String[] getShamsiYearMounthDay() {
        Calendar cal = Calendar.getInstance();
        return DateUtil.toSolarString(cal.getTimeInMillis(), DateUtil.DATE_FORMAT).split("/");
    }

    /**
     * Returns seven black cells with consecutive day numbers that start from the offset d =
     * month*7 + Day and wrap once a number passes the month length.
     */
    public static ArrayList<ModelGridviewCal> GeneratorOfdaysforweek(
            int Day, boolean IsLeap, int month) {
        ArrayList<ModelGridviewCal> days_list = new ArrayList<ModelGridviewCal>();

        int d = (month * 7) + Day;
        int dayInLastMounth;

        // Past the first 186 days (six 31-day months) the rest is counted in 30-day steps:
        // month=27, Day=0 gives d=189, dayInLastMounth=4 and cells 4 to 10.
        if (d + 1 > (31 * 6)) {
            dayInLastMounth = d - (31 * 6) + 1;
            int mod = dayInLastMounth % 30;
            // In the leap branch both ternaries yield 30, so numbers wrap after 30.
            if (IsLeap) {
                for (int i = mod; i < mod + 7; i++) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    day_grid.setBlack(true);
                    if (i > (IsLeap ? 30 : 29)) {
                        day_grid.setNumber(i - (IsLeap ? 30 : 29));
                    } else {
                        day_grid.setNumber(i);
                    }
                    days_list.add(day_grid);
                }

            } else {
                // A dayInLastMounth above 150 falls in the last month of the second part, where
                // the ternaries always yield 29, so numbers wrap after 29.
                if (dayInLastMounth > 30 * 5) {
                    // 29
                    for (int i = mod; i < mod + 7; i++) {
                        ModelGridviewCal day_grid = new ModelGridviewCal();
                        day_grid.setBlack(true);
                        if (i > (IsLeap ? 30 : 29)) {
                            day_grid.setNumber(i - (IsLeap ? 30 : 29));
                        } else {
                            day_grid.setNumber(i);
                        }
                        days_list.add(day_grid);
                    }

                } else {
                    // 30
                    for (int i = mod; i < mod + 7; i++) {
                        ModelGridviewCal day_grid = new ModelGridviewCal();
                        day_grid.setBlack(true);
                        if (i > (IsLeap ? 30 : 30)) {
                            day_grid.setNumber(i - (IsLeap ? 30 : 30));
                        } else if (i == 0) {
                            day_grid.setNumber((IsLeap ? 30 : 30));
                        } else {
                            day_grid.setNumber(i);
                        }
                        days_list.add(day_grid);
                    }

                }

            }
        } else {
            // Inside the first 186 days the start is taken modulo 31 and numbers wrap after 31:
            // month=4, Day=0 gives d+1=29 and cells 29, 30, 31, 1, 2, 3, 4.
            int mod = (d + 1) % 31;
            for (int i = mod; i < mod + 7; i++) {
                ModelGridviewCal day_grid = new ModelGridviewCal();
                day_grid.setBlack(true);
                if (i > (31)) {
                    day_grid.setNumber(i - (31));
                } else if (i == 0) {
                    day_grid.setNumber(31);
                } else {
                    day_grid.setNumber(i);
                }
                days_list.add(day_grid);
            }
        }
        return days_list;
    }

    /**
     * Day is the count of leading cells before day 1, and a negative value adds none; IsLeap only
     * changes the length of solar month 12. Each real day runs one hasTasks query, plus a task
     * lookup when marketing is active, so one month makes roughly 29 to 62 lookups.
     */
    public static ArrayList<ModelGridviewCal> GeneratorOfdaysforMounth(
            Context ctx, int Day, int month, boolean IsLeap, int Year) {
        ArrayList<ModelGridviewCal> month_list = new ArrayList<ModelGridviewCal>();

        // Read once here, so the per-day calls below get the flag without asking
        // ProductPlanningUtils again for every day.
        boolean isMarkeingActive = ProductPlanningUtils.isMarketingActive();
        if (VLockScreen.IsRightToleft(Garmetix.getAppContext())) {
            // solar


            // trailing days of the previous month
            if (Day >= 0) {
                // prev counts down from Day, so filler numbers rise toward the month boundary:
                // month=3, Day=3 gives 32 - prev = 29, 30, 31.
                int prev = Day;
                while (prev > 0) {
                    ModelGridviewCal day_empty = new ModelGridviewCal();
                    // Month 7 fails this test and falls through to the final else, which uses 32
                    // - prev.
                    if (month > 7) {
                        // Months 8 to 12, both IsLeap cases of 12 included, number fillers 31 -
                        // prev, so the last filler is 30.
                        if (month > 7 && month < 12) {
                            day_empty.setNumber((31 - prev));
                            day_empty.setBlack(false);
                            month_list.add(day_empty);

                        } else if (month == 12) {
                            if (IsLeap) {
                                day_empty.setNumber((31 - prev));
                                day_empty.setBlack(false);
                                month_list.add(day_empty);
                            } else {
                                day_empty.setNumber((31 - prev));
                                day_empty.setBlack(false);
                                month_list.add(day_empty);

                            }

                        }
                    } else if (month == 1) {
                        // Month 1's fillers stand for the year's preceding month: 31 - prev (last
                        // filler 30) for the four listed years, otherwise 30 - prev (last filler
                        // 29).
                        if (Year == 1392 || Year == 1396 || Year == 1400
                                || Year == 1404) {
                            day_empty.setNumber((31 - prev));
                            day_empty.setBlack(false);
                            month_list.add(day_empty);
                        } else {
                            day_empty.setNumber((30 - prev));
                            day_empty.setBlack(false);
                            month_list.add(day_empty);

                        }
                    } else {
                        day_empty.setNumber((32 - prev));
                        day_empty.setBlack(false);
                        month_list.add(day_empty);
                    }
                    prev--;
                }
            }
            //
            // days of the current month
            if (month <= 6) {
                int i = 0;

                while (i < 31) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    i++;
                    // The count and the flag are both computed for the span that runs from day i
                    // of this month and Year to the following day.
                    day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                    day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                    day_grid.setNumber(i);
                    day_grid.setBlack(true);
                    month_list.add(day_grid);
                }

            } else if (month == 12) {
                if (IsLeap) {
                    int i = 0;
                    while (i < 30) {
                        ModelGridviewCal day_grid = new ModelGridviewCal();
                        i++;
                        day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                        day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                        day_grid.setNumber(i);
                        day_grid.setBlack(true);
                        month_list.add(day_grid);
                    }

                } else {
                    int i = 0;
                    while (i < 29) {
                        ModelGridviewCal day_grid = new ModelGridviewCal();
                        i++;
                        day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                        day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                        day_grid.setNumber(i);
                        day_grid.setBlack(true);
                        month_list.add(day_grid);
                    }

                }

            } else {// months 7 to 11
                int i = 0;
                while (i < 30) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    i++;
                    day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                    day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                    day_grid.setNumber(i);
                    day_grid.setBlack(true);
                    month_list.add(day_grid);
                }
            }


            int k = 0;
            // fill empty views
            int monthKdar = 35;
            if (Day > 5) {
                monthKdar = 42;
            }
            k = monthKdar - month_list.size();
            if (k > 0) {
                int m = 0;
                while (m < k) {
                    ModelGridviewCal day_empty = new ModelGridviewCal();
                    m++;
                    day_empty.setNumber(m);
                    day_empty.setBlack(false);
                    month_list.add(day_empty);
                }
            }

        }

        else { // Gregory


            // leading empty cells before the first day; one cell instance is reused for all of them
            if (Day >= 0) {
                ModelGridviewCal day_empty = new ModelGridviewCal();
                while (Day > 0) {
                    // Gregorian leading cells carry 0 instead of previous-month dates, and Day
                    // itself is used up as the counter.
                    day_empty.setNumber(0);
                    day_empty.setBlack(false);
                    month_list.add(day_empty);
                    Day--;
                }
            }
            //

            // days of the current month
            if (month == 1) {
                int i = 0;
                while (i < 31) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    i++;
                    day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                    day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                    day_grid.setNumber(i);
                    day_grid.setBlack(true);
                    month_list.add(day_grid);
                }

            } else if (month == 2) {
                // February gets 28 cells, or 29 when Year is a leap year. IsLeap is not consulted in this branch.
                int i = 0;
                while (i < ((Year % 4 == 0 && (Year % 100 != 0 || Year % 400 == 0)) ? 29 : 28)) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    i++;
                    day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                    day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                    day_grid.setNumber(i);
                    day_grid.setBlack(true);
                    month_list.add(day_grid);
                }

            } else if (month == 3) {
                int i = 0;
                while (i < 31) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    i++;
                    day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                    day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                    day_grid.setNumber(i);
                    day_grid.setBlack(true);
                    month_list.add(day_grid);
                }

            } else if (month == 4) {
                int i = 0;
                while (i < 30) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    i++;
                    day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                    day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                    day_grid.setNumber(i);
                    day_grid.setBlack(true);
                    month_list.add(day_grid);
                }

            } else if (month == 5) {
                int i = 0;
                while (i < 31) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    i++;
                    day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                    day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                    day_grid.setNumber(i);
                    day_grid.setBlack(true);
                    month_list.add(day_grid);
                }

            } else if (month == 6) {
                int i = 0;
                while (i < 30) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    i++;
                    day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                    day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                    day_grid.setNumber(i);
                    day_grid.setBlack(true);
                    month_list.add(day_grid);
                }

            } else if (month == 7) {
                int i = 0;
                while (i < 31) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    i++;
                    day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                    day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                    day_grid.setNumber(i);
                    day_grid.setBlack(true);
                    month_list.add(day_grid);
                }

            } else if (month == 8) {
                int i = 0;
                while (i < 31) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    i++;
                    day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                    day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                    day_grid.setNumber(i);
                    day_grid.setBlack(true);
                    month_list.add(day_grid);
                }

            } else if (month == 9) {
                int i = 0;
                while (i < 30) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    i++;
                    day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                    day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                    day_grid.setNumber(i);
                    day_grid.setBlack(true);
                    month_list.add(day_grid);
                }

            } else if (month == 10) {
                int i = 0;
                while (i < 31) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    i++;
                    day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                    day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                    day_grid.setNumber(i);
                    day_grid.setBlack(true);
                    month_list.add(day_grid);
                }

            } else if (month == 11) {
                int i = 0;
                while (i < 30) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    i++;
                    day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                    day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                    day_grid.setNumber(i);
                    day_grid.setBlack(true);
                    month_list.add(day_grid);
                }

            } else if (month == 12) {
                int i = 0;
                while (i < 31) {
                    ModelGridviewCal day_grid = new ModelGridviewCal();
                    i++;
                    day_grid.setNumberOfTask(hasTasks(ctx, i, month, Year));
                    day_grid.setShowTaskWithoutPlannedMarketing(showTaskWithNoPlannedMarketing(isMarkeingActive, i, month, Year));
                    day_grid.setNumber(i);
                    day_grid.setBlack(true);
                    month_list.add(day_grid);
                }

            }
        }

        return month_list;
    }


    /**
     * Returns the count from getTaskByDateCont between the date built for day i and the one
     * CreateTomorowDateObject builds, so the result is a number, not a yes or no; each call makes
     * one database request.
     */
    public static long hasTasks(Context ctx, int i, int mounth, int Year) {
        return DataBaseManager.instance(ctx).getTaskByDateCont(ctx,
                CalMethod.CreateDateObject(i, mounth, Year),
                CalMethod.CreateTomorowDateObject(i, mounth, Year));
    }

    /**
     * Returns false at once when marketing is inactive, so no query runs; otherwise it returns
     * true only when getTaskWithinDateWithNoMProduct gives a non-empty list for that day's span,
     * and a null list counts as false.
     */
    public static boolean showTaskWithNoPlannedMarketing(boolean isMarkeingActive, int i, int mounth, int Year) {
        if (!isMarkeingActive) return false;

        List<Task> tasks = ProductPlanningUtils.getTaskWithinDateWithNoMProduct(CalMethod.CreateDateObject(i, mounth, Year),
                CalMethod.CreateTomorowDateObject(i, mounth, Year));
        return tasks != null && !tasks.isEmpty();
    }


}
