/*
 * Builds date, time and combined date-time form fields, each a bordered RelativeLayout with a
 * label on top and pickers below, wrapped in a FormItem that is always valid. The date picker
 * depends on text direction: right-to-left shows a Persian picker seeded from a millisecond
 * timestamp turned into a solar date, and left-to-right shows the platform DatePicker seeded from
 * that timestamp or from today. getJson reads the picker shown and reports a millisecond timestamp
 * string, or hour:minute text for time-only fields. The static textID and ids are shared by all
 * three methods.
 */
package com.garmetix.formmanager;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.PersianDatePickerForVisit;
import com.garmetix.util.StringUtill;
import com.garmetix.util.TimeUtils;
import com.garmetix.view.R;
import com.garmetix.view.VLockScreen;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateDateAndTime extends AppCompatActivity{
    /**
     * Shared JSONObject kept for callers; each getJson builds and returns its own object.
     */
    static JSONObject jsonArray = new JSONObject();
    /**
     * Each generate call overwrites this with the ID of the label it just added and uses it at
     * once for the BELOW rule.
     */
    static int textID = 0;
    /**
     * Incremented for each date picker, starting at 5000, so date pickers get distinct IDs for the
     * life of the process.
     */
    static int ids = 5000;

    public GenerateDateAndTime() {

    }

    /**
     * Builds a label and one date picker. listValueSelectedKey, a millisecond timestamp as text,
     * seeds the picker, and themainItem disables it.
     */
    public static FormItem GenerateDateMethod(final long viewID, final Context context,
                                              final String defaultHint, final String theKey,
                                              final String listValueSelectedKey,
                                              final String[] listLabel,
                                              final String[] listKey,
                                              final boolean hasValueItem, boolean themainItem, final int isMendatory) {
        final boolean rightToleft = VLockScreen.IsRightToleft(context);
        int year = 0;
        int month = 0;
        int day = 0;
        // The checks run left to right, so null and empty text are rejected before Long.valueOf.
        // Text with a minus sign, or a value of 0, leaves year, month and day at 0. Non-numeric
        // text still reaches Long.valueOf and throws NumberFormatException.
        if (listValueSelectedKey != null && !listValueSelectedKey.equals("") && !listValueSelectedKey.contains("-") && Long.valueOf(listValueSelectedKey) > 0 && rightToleft == true) {
            String str = DateUtil.toSolarString(Long.valueOf(listValueSelectedKey), "yyyy/MM/dd");
            str = StringUtill.ConvertDigitsToFarsi(str, context);
            // Integer.parseInt accepts any Unicode decimal digits, so the Farsi digits from the
            // conversion still parse into year, month and day.
            String[] separated = str.split("/");
            // If the text has no slash, the three values stay 0.
            if (separated.length > 1) {
                year = Integer.parseInt(separated[0]);
                month = Integer.parseInt(separated[1]);
                day = Integer.parseInt(separated[2]);
            }
        }


        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId((int)viewID);
        // The label goes in first, and its returned ID anchors the picker through the BELOW rule.
        textID = GenerateLabel.GenerateText(relativeLayout, context, listLabel, theKey, hasValueItem,isMendatory);
        // Both pickers are created on every call, but only the one for the current direction is
        // added; getJson uses the same flag to choose which one to read.
        final PersianDatePickerForVisit pdp = new PersianDatePickerForVisit(context, year, month, day);
        final DatePicker dpResult = new DatePicker(context);
        if (rightToleft) {
            pdp.setId(ids++);
            pdp.setPadding(0, 10, 40, 10);
            RelativeLayout.LayoutParams paramsPdp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            paramsPdp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsPdp.addRule(RelativeLayout.BELOW, textID);
            relativeLayout.addView(pdp, 1, paramsPdp);

        } else {

            dpResult.setId(ids++);
            dpResult.setPadding(0, 10, 40, 10);
            RelativeLayout.LayoutParams paramsdp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            paramsdp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsdp.addRule(RelativeLayout.BELOW, textID);
            relativeLayout.addView(dpResult, 1, paramsdp);


            // Here Long.valueOf runs before the minus check, so "-5" parses to -5 and then fails
            // the positive test.
            if (listValueSelectedKey != null && !listValueSelectedKey.equals("") && Long.valueOf(listValueSelectedKey) > 0 && !listValueSelectedKey.contains("-")) {
                Date date = new Date(Long.valueOf(listValueSelectedKey));
                // Date.getYear counts from 1900 and getMonth is 0-based; updateDate wants the full
                // year and a 0-based month, so only the year is adjusted.
                dpResult.updateDate((date.getYear() + 1900), (date.getMonth()), (date.getDate()));
            } else {
                // With no usable timestamp, the platform picker opens on the current date.
                Date now = DateTimeUtil.getCurrentDate();
                dpResult.updateDate(now.getYear() + 1900, now.getMonth(), now.getDate());
            }

        }


        FormItem item = new FormItem(context) {

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public JSONObject getJson() {
                JSONObject jsonObject = new JSONObject();
                long dateTimeStamp = 0;
                // Left-to-right reads the platform picker; right-to-left reads the Persian picker.
                if (!rightToleft) {
                    // The deprecated Date(int, int, int) constructor takes the year minus 1900, a
                    // 0-based month and the day, and builds local midnight of that day.
                    dateTimeStamp = new Date(dpResult.getYear() - 1900, dpResult.getMonth(), dpResult.getDayOfMonth()).getTime();
                } else {
                    if (rightToleft) {
                        // The timestamp is getTime of the Date that the Persian picker returns.
                        dateTimeStamp = pdp.getDisplayDate().getTime();
                    }
                }

                try {

                    jsonObject.put("type", "date");
                    jsonObject.put("value", "" + dateTimeStamp);
                    jsonObject.put("id", String.valueOf(viewID));

                } catch (JSONException e) {
                    CrashReporter.saveCatchExceptions(e);

                }
                return jsonObject;
            }
        };

        relativeLayout.setBackgroundResource(R.drawable.layout_background_border);

        item.setRelativeLayout(relativeLayout);
        // themainItem disables both the platform picker and the Persian picker.
        if(themainItem)
        {
            dpResult.setEnabled(false);
            pdp.setEnabled(false);
            // The Persian picker's wheels are its children; disabling the layout alone leaves them turning.
            for (int i = 0; i < pdp.getChildCount(); i++)
                pdp.getChildAt(i).setEnabled(false);
        }
        return item;

    }

    /**
     * strValueSelectedKey, when it holds hour:minute text, sets the time picker's starting time.
     */
    public static FormItem GenerateTimeMethod(final long viewID,final Context context, final String defaultHint,
                                              final String theKey, final String strValueSelectedKey,
                                              final String[] listLabel,
                                              final String[] listKey,
                                              final boolean hasValueItem, boolean thesubitemsLoaded, final int isMendatory) {


        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId((int)viewID);
        textID = GenerateLabel.GenerateText(relativeLayout, context, listLabel, theKey, hasValueItem,isMendatory);

        final TimePicker tpResult = new TimePicker(context);
        // The time picker reuses viewID, the same ID given to the enclosing layout above.
        tpResult.setId((int)viewID); // for a single TP
        RelativeLayout.LayoutParams paramsdp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        tpResult.setPadding(0, 10, 40, 10);

        paramsdp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsdp.addRule(RelativeLayout.BELOW, textID);


        relativeLayout.addView(tpResult, 1, paramsdp);
        // Text such as "09:30" sets hour 9 and minute 30, since Integer.valueOf ignores the
        // leading zero. Text without a colon leaves the picker at its own default, and non-numeric
        // parts throw NumberFormatException.
        if (strValueSelectedKey != null && strValueSelectedKey.contains(":")) {
            String[] parts = strValueSelectedKey.split(":");
            tpResult.setCurrentHour(Integer.valueOf(parts[0]));
            tpResult.setCurrentMinute(Integer.valueOf(parts[1]));
        }

        FormItem item = new FormItem(context) {
            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public JSONObject getJson() {
                JSONObject jsonObject = new JSONObject();
                // The value is the two TimeUtils results joined by a colon, filed under type
                // "date" like the date fields.
                String hour = TimeUtils.getHour(tpResult)+":"+TimeUtils.getMinute(tpResult);

                try {

                    jsonObject.put("type", "date");
                    jsonObject.put("value", hour);
                    jsonObject.put("id", String.valueOf(viewID));
                } catch (JSONException e) {

                    CrashReporter.saveCatchExceptions(e);


                }
                return jsonObject;
            }
        };

        relativeLayout.setBackgroundResource(R.drawable.layout_background_border);
        item.setRelativeLayout(relativeLayout);

        // When thesubitemsLoaded is set, the time picker becomes read-only.
        if(thesubitemsLoaded)
        {
            tpResult.setEnabled(false);
        }
        return item;
    }


    /**
     * Combines the date field above with a time picker below it; the reported timestamp joins the
     * chosen day with the chosen hour and minute.
     */
    public static FormItem GenerateDateAndTimeMethod(final long viewID, final Context context,
                                                     final String defaultHint, final String theKey,
                                                     final String listValueSelectedKey,
                                                     final String[] listLabel,
                                                     final String[] listKey,
                                                     final boolean hasValueItem, boolean themainItem, final int isMendatory) {


        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId((int)viewID);
        textID = GenerateLabel.GenerateText(relativeLayout, context, listLabel, theKey, hasValueItem,isMendatory);
        final boolean rightToleft = VLockScreen.IsRightToleft(context);
        int year = 0;
        int month = 0;
        int day = 0;

        // This is the same solar seeding as the date-only method, and it runs only for
        // right-to-left with a positive timestamp that has no minus sign.
        if (listValueSelectedKey != null && !listValueSelectedKey.equals("") && !listValueSelectedKey.contains("-") && Long.valueOf(listValueSelectedKey) > 0 && rightToleft == true) {
            String str = DateUtil.toSolarString(Long.valueOf(listValueSelectedKey), "yyyy/MM/dd");
            str = StringUtill.ConvertDigitsToFarsi(str, context);
            String[] separated = str.split("/");
            if (separated.length > 1) {
                year = Integer.parseInt(separated[0]);
                month = Integer.parseInt(separated[1]);
                day = Integer.parseInt(separated[2]);
            }
        }
        final PersianDatePickerForVisit pdp = new PersianDatePickerForVisit(context, year, month, day);
        final DatePicker dpResult = new DatePicker(context);
        if (rightToleft) {
            // The ID matters here because the time picker's BELOW rule reads it.
            pdp.setId(ids++);
            pdp.setPadding(0, 10, 40, 10);
            RelativeLayout.LayoutParams paramsPdp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            paramsPdp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsPdp.addRule(RelativeLayout.BELOW, textID);
            relativeLayout.addView(pdp, 1, paramsPdp);

        } else {

            dpResult.setId(ids++);
            dpResult.setPadding(0, 10, 40, 10);
            RelativeLayout.LayoutParams paramsdp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            paramsdp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsdp.addRule(RelativeLayout.BELOW, textID);
            relativeLayout.addView(dpResult, 1, paramsdp);


            // Unlike the date-only method, the minus check runs before Long.valueOf, so "-5" is
            // rejected without parsing.
            if (listValueSelectedKey != null && !listValueSelectedKey.equals("") && !listValueSelectedKey.contains("-") && Long.valueOf(listValueSelectedKey) > 0) {
                Date date = new Date(Long.valueOf(listValueSelectedKey));
                dpResult.updateDate((date.getYear() + 1900), (date.getMonth()), (date.getDate()));
            } else {
                Date now = DateTimeUtil.getCurrentDate();
                dpResult.updateDate(now.getYear() + 1900, now.getMonth(), now.getDate());
            }


        }


        final TimePicker tpResult = new TimePicker(context);
        // Offset by one from viewID; for viewID 40 the layout gets 40 and the time picker 41.
        tpResult.setId((int)viewID+1); // for a single TP
        RelativeLayout.LayoutParams paramsdpTime = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        tpResult.setPadding(0, 10, 40, 10);

        paramsdpTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Placed below whichever date picker is shown in the layout.
        paramsdpTime.addRule(RelativeLayout.BELOW, rightToleft ? pdp.getId() : dpResult.getId());


        // Index 2 follows the date picker added at index 1, and the BELOW rule needs the picker ID
        // set above.
        relativeLayout.addView(tpResult, 2, paramsdpTime);

        FormItem item = new FormItem(context) {

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public JSONObject getJson() {
                JSONObject jsonObject = new JSONObject();
                long dateTimeStamp = 0;
                // The day of the date picker shown, at the hour and minute of the time picker.
                if (!rightToleft) {
                    // The same deprecated constructor with hour and minute added, giving local
                    // time on the chosen day.
                    dateTimeStamp = new Date(dpResult.getYear() - 1900, dpResult.getMonth(), dpResult.getDayOfMonth(),
                            TimeUtils.getHour(tpResult), TimeUtils.getMinute(tpResult)).getTime();
                } else {
                    if (rightToleft) {
                        // getDisplayDate's year already counts from 1900, so it goes straight back
                        // in; only its day is kept, and the time picker supplies hour and minute.
                        Date date = pdp.getDisplayDate();
                        dateTimeStamp = new Date(date.getYear(), date.getMonth(), date.getDate(),
                                TimeUtils.getHour(tpResult), TimeUtils.getMinute(tpResult)).getTime();
                    }
                }

                try {

                    // Value is the timestamp in milliseconds as a string, as for date fields.
                    jsonObject.put("type", "date");
                    jsonObject.put("value", "" + dateTimeStamp);
                    jsonObject.put("id", String.valueOf(viewID));

                } catch (JSONException e) {

                    CrashReporter.saveCatchExceptions(e);

                }


                // The second set of puts writes the same timestamp.
                String strValueSelectedKeyDate ="";
                strValueSelectedKeyDate = "" + dateTimeStamp;



                try {

                    jsonObject.put("type", "date");
                    jsonObject.put("value", strValueSelectedKeyDate);
                    jsonObject.put("id", String.valueOf(viewID));



                } catch (JSONException e) {
                    CrashReporter.saveCatchExceptions(e);
                }

                return jsonObject;
            }
        };

        relativeLayout.setBackgroundResource(R.drawable.layout_background_border);
        item.setRelativeLayout(relativeLayout);

        // Disabling covers the platform date picker, the time picker and each child of the Persian
        // picker.
        if(themainItem)
        {
            dpResult.setEnabled(false);
            tpResult.setEnabled(false);
            for (int i = 0; i < pdp.getChildCount(); i++)
                pdp.getChildAt(i).setEnabled(false);
        }
        return item;
    }

}
