/*
 * Converts between Persian dates and Julian day numbers using a 2820-year arithmetic cycle.
 * persianToJulian is the base conversion. julianToPersian estimates the year with it, then calls
 * it again to find the first day of that year and of the month.
 */
package com.garmetix.util.util;

public class PersianCalendarUtils {

    public static boolean isPersianLeapYear(int year) {
        // Example: year 474 gives (0 + 474 + 38) * 682 = 349184, which is exactly 124 * 2816. The
        // remainder 0 is below 682, so the year is a leap year.
        long value = ceil((ceil(year - 474, 2820) + 474 + 38) * 682, 2816);
        if (value < 682)
            return true;
        else
            return false;
    }

    /**
     * Returns the floored remainder of a divided by b, which is never negative when b is positive:
     * ceil(-1, 2820) gives 2819, not -1.
     */
    public static  long ceil(double a, double b) {
        return (long) (a - (b * Math.floor(a / b)));
    }

    public static long persianToJulian(long persianYear, int persianMonth, int day) {
        long EPOCH_JULIAN_DAY = 1948320L;
        long persianEpochYears = persianYear - 474L;

        long cyclesInPersianEpoch = ceil(persianEpochYears, 2820.0) + 474L;
        long monthsFromYearsRemainder = ((682L * cyclesInPersianEpoch) - 110L) / 2816L;
        long daysFromCycles = ((cyclesInPersianEpoch - 1) * 365L) + monthsFromYearsRemainder;
        long daysFromPersianEpochYears = ((long) Math.floor((persianEpochYears / 2820.0))) * 1029983L;
        daysFromPersianEpochYears += daysFromCycles;

        // persianMonth is zero-based. The first six months have 31 days and the rest have 30, so
        // month 7 adds 6 + 210 = 216, the same as 6 * 31 + 30.
        int persianMonthsToDays = persianMonth < 7 ? persianMonth * 31 : 6 + (persianMonth * 30);

        return EPOCH_JULIAN_DAY + daysFromPersianEpochYears + persianMonthsToDays + day;
    }


    public static long julianToPersian(long julianDate) {
        long PERSIAN_ORIGIN_YEAR = 475L;
        long persianDaysFromEpoch = julianDate - persianToJulian(PERSIAN_ORIGIN_YEAR, 0, 1);
        long cycleRemainder = ceil(persianDaysFromEpoch, 1029983);

        long cycleYears = 2820L;
        if(cycleRemainder != 1029982) {
            cycleYears = (long) Math.floor((2816L * cycleRemainder + 1031337.0) / 1028522);
        }
        long persianYear = ((long) Math.floor((persianDaysFromEpoch / 1029983.0)) * 2820L) + 474L + cycleYears;

        long firstDayOfPersianYear = persianToJulian(persianYear, 0, 1);
        long dayOfYear = (julianDate + 1) - firstDayOfPersianYear;

        double reverseMonthsToDays;
        // Day 186 ends the sixth 31-day month. Later days are divided into 30-day months after the
        // six extra days are taken out.
        if(dayOfYear > 186) {
            reverseMonthsToDays = (dayOfYear - 6) / 30.0;
        } else {
            reverseMonthsToDays = dayOfYear / 31.0;
        }
        int persianMonth = (int) (Math.ceil(reverseMonthsToDays) - 1);
        int dayOfMonth =  (int) (julianDate - (persianToJulian(persianYear, persianMonth, 1) - 1));

        // Decode with year = v >> 16, month = (v >> 8) & 0xFF and day = v & 0xFF. The month is
        // zero-based here too.
        return (persianYear << 16) |  (persianMonth << 8) | dayOfMonth; // packs year, month and day into one value

    }

}
