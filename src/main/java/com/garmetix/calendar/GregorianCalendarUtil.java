/*
 * Gregorian rules behind the CalendarUtilA interface, held in a lazily created singleton.
 * toJulianDay and fromJulianDay convert dates to and from Julian Day numbers, and fromJulianDay
 * calls toJulianDay and isLeap to place the month and day; fixed tables supply names, weekday
 * labels and month lengths.
 */
package com.garmetix.calendar;

public class GregorianCalendarUtil extends CalendarUtilA {
 
	/**
	 * Equals toJulianDay(1, 1, 1), the midnight that starts year 1.
	 */
	private static final double GREGORIAN_EPOCH = 1721425.5;  

	
	public static final String[] MonthName = {"January",
    	"February",
    	"March",
    	"April",
    	"May",
    	"June",
    	"July",
    	"August",
    	"September",
    	"October",
    	"November",
    	"December"};
      
	
	/**
	 * February stays 28 here; the leap day comes from isLeap together with getLeapMonth, which
	 * returns 2.
	 */
	public static final int[] DaysInMonths =  {31,
    	28,
    	31,
    	30,
    	31,
    	30,
    	31,
    	31,
    	30,
    	31,
    	30,
    	31};
	
	/**
	 * Index 0 is a blank placeholder, so 1 is Sunday, which matches getFirstDayOfWeek.
	 */
	public static final String[] weekDay = {"  ",
		"Sunday",
		"Monday",
		"Tuesday",
		"Wednesday",
		"Thursday",
		"Friday",
		"Saturday"};
    

	private static GregorianCalendarUtil _instance = null;

    public static GregorianCalendarUtil get() {
        if(_instance == null) {
            _instance = new GregorianCalendarUtil();
        }
        
        return _instance;
    }
    
    private GregorianCalendarUtil() {}
	
	@Override
	protected String[] getMonthNames(){
		return MonthName;
	}
	
	
	@Override
	public boolean isLeap(int year) { 

		return ((year % 4) == 0) && ((!((year % 100) == 0)) || ((year % 400) == 0));
	}
									
	@Override
	public double toJulianDay(int year, int month, int day) {

		int d_year = year-1;

		// year=2000, month=1, day=1 gives 1721424.5 + 729635 + 499 - 19 + 4 + 0 + 1 = 2451544.5,
		// and the .5 marks midnight.
		return (GREGORIAN_EPOCH - 1) +
		 	   (365 * d_year) + 
               Math.floor( ( (double)d_year) / 4.0) + 
               -1 * Math.floor( ( (double)d_year) / 100.0 ) +
               Math.floor( ( (double)d_year) / 400.0) +
               Math.floor(( ((double)month * 367.0) - 362.0) / 12.0 ) +
               (month <= 2 ? 0 : (isLeap(year) ? -1.0 : -2.0)) +
                 (double) day;
}

    @Override
	public int[] fromJulianDay(double julianDay) {
		double wjd;
		int depoch, quadricent, dqc, cent, dcent, quad, dquad,
        	yindex, year, month, day, yearday, leapadj;
        
        wjd = Math.floor((julianDay - 0.5)) + 0.5;
        depoch = (int)(wjd - GREGORIAN_EPOCH);
        quadricent = (int)Math.floor(depoch / 146097.0);
        dqc = depoch % 146097;
        cent = (int)Math.floor(dqc / 36524.0);
        dcent = dqc % 36524;
        quad = (int)Math.floor(dcent / 1461.0);
        dquad = dcent % 1461;
        yindex = (int)Math.floor(dquad / 365.0);
        year = (quadricent * 400) + (cent * 100) + (quad * 4) + yindex;
        // A cent or yindex of 4 is the leap day that closes a cycle, so the year is not advanced;
        // 2451544.5 traces back to 2000, 1, 1.
        if (!((cent == 4) || (yindex == 4))) {
            year++;
        }
        yearday = (int)(wjd - toJulianDay(year, 1, 1));
        leapadj = ((wjd < toJulianDay(year, 3, 1)) ? 0
                : (isLeap(year) ? 1 : 2)
            );
        
        month = (int)Math.floor((( ((yearday + leapadj) * 12.0) + 373.0) / 367.0));
        day = (int)(wjd - toJulianDay(year, month, 1)) + 1;
		
   return new int[] {year, month, day};
}
	
	@Override
	public int[] getDaysInMonths(){
		return DaysInMonths;
	}

	@Override
	public String getShortWeekday(int day){
		return getWeekday(day).substring(0,2);
	}
	
	@Override
	public String getWeekday(int day){
		if(day >=1 && day<= 7){
			return weekDay[day];
    		}
    	else return "  ";
	}
	
	@Override
	public String getNLSCalendar(){
		return "GREGORIAN";
	}
	
	@Override
	public int getFirstDayOfWeek(){
		return 1;
	}
	
	@Override
	public int getLeapMonth(){
		return 2; 
	}

}
