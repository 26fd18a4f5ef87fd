/*
 * Declares an activity that extends BaseActivity with no members.
 */
package com.garmetix.view;

public class VCalender extends BaseActivity {
}
