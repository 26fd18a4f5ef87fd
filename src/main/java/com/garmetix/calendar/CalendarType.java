package com.garmetix.calendar;

/**
 * Null and unknown codes have no constant and return null.
 */
public enum CalendarType {
	Gregorian, Persian, Islamic;

	public static CalendarType getCalendarType(String sLang) {
		// Maps single-letter codes that are case-sensitive, so "g" yields null.
		if ("G".equals(sLang)) {
			return Gregorian;
		} else if ("P".equals(sLang)) {
			return Persian;
		} else if ("I".equals(sLang)) {
			return Islamic;
		}
		return null;
	}
}
