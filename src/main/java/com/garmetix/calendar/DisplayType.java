/*
 * Integer codes for showing a value as time, date or both, with predicates that test a code by
 * exact equality.
 */
package com.garmetix.calendar;

public class DisplayType {
    public static final int Time = 100;
    public static final int Date = 200;
    public static final int DateTime= 300;

    public static boolean isTime(int dateTime){
        return dateTime==Time;
    }

    public static boolean isDate(int dateTime) {
        return dateTime==Date;
    }

    public static boolean isDateTime(int dateTime) {
        return dateTime==DateTime;
    }
}
