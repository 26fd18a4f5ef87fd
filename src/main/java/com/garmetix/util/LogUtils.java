package com.garmetix.util;

/**
 * Log tag helper: every tag carries the app prefix and fits Android's 23-character tag limit.
 */
public class LogUtils {

	private static final String LOG_PREFIX = "garmetix_";
	private static final int MAX_LOG_TAG_LENGTH = 23;

	/** The tag for a class, e.g. "garmetix_BaseActivity", cut to 23 characters. */
	public static String makeLogTag(Class<?> cls) {
		String tag = LOG_PREFIX + cls.getSimpleName();
		// The 9-character prefix leaves 14 for the class name, e.g. SlidingTabLayout gives
		// "garmetix_SlidingTabLayo".
		return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
	}
}
