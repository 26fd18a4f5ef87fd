package com.garmetix.util.footwork;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Splits the time between a footwork enter and a later moment into one range per day, so that an
 * enter left open over past days can be closed day by day.
 */
public class PassedDateHandler {

    private PassedDateHandler() {
    }

    /**
     * One day's part of the split: from datestart to enddate, both on the same day.
     */
    public static class DateRange {
        public final Calendar datestart;
        public final Calendar enddate;

        public DateRange(Calendar datestart, Calendar enddate) {
            this.datestart = datestart;
            this.enddate = enddate;
        }
    }

    /**
     * Returns the ranges from start to end, one per day in the default time zone. The first range
     * begins at start and the last ends at end; every day between runs from 00:00:00.000 to
     * 23:59:59.999. For example 10 May 08:00 to 12 May 09:30 gives 10 May 08:00-23:59:59.999,
     * 11 May 00:00-23:59:59.999 and 12 May 00:00-09:30. An end before start gives no range.
     * Days change at local midnight in the Persian calendar as in the Gregorian one, so inPersian
     * does not move any boundary.
     */
    public static List<DateRange> splitIntoDays(Calendar start, Calendar end, boolean inPersian) {
        List<DateRange> ranges = new ArrayList<>();
        // Equal start and end are not "before", so they still give one zero-length range.
        if (end.before(start)) {
            return ranges;
        }

        // Ranges hold clones, so the caller's start and end Calendars are never changed by later
        // set or add calls.
        Calendar rangeStart = (Calendar) start.clone();
        while (true) {
            Calendar dayEnd = (Calendar) rangeStart.clone();
            dayEnd.set(Calendar.HOUR_OF_DAY, 23);
            dayEnd.set(Calendar.MINUTE, 59);
            dayEnd.set(Calendar.SECOND, 59);
            dayEnd.set(Calendar.MILLISECOND, 999);

            // !after includes equality. An end of exactly 23:59:59.999 closes on this day and does
            // not add an empty range for the next day.
            if (!end.after(dayEnd)) {
                ranges.add(new DateRange(rangeStart, (Calendar) end.clone()));
                return ranges;
            }
            ranges.add(new DateRange(rangeStart, dayEnd));

            Calendar nextDay = (Calendar) dayEnd.clone();
            // Adding 1 ms to 23:59:59.999 gives 00:00:00.000 of the next day, across month and
            // year ends too.
            nextDay.add(Calendar.MILLISECOND, 1);
            rangeStart = nextDay;
        }
    }
}
