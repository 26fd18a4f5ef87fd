package com.garmetix.calendar;

public class CalendarUtilFactory {

	private CalendarUtilFactory() {
	}

	/**
	 * 
	 * @param calendarType
	 * @return one of {@link CalendarUtilA} subclass stands for that type
	 */
	public static CalendarUtilA getCalendarUtil(CalendarType calendarType) {
		// Any other type, including null, gets the Gregorian util.
		CalendarUtilA calendarUtil = null;
		if (calendarType == CalendarType.Persian) {
			calendarUtil = PersianCalendarUtil.get();
		}else if (calendarType == CalendarType.Islamic) {
			calendarUtil = IslamicCalendarUtil.get();
		} else {
			calendarUtil = GregorianCalendarUtil.get();
		}
		return calendarUtil;
	}

}
