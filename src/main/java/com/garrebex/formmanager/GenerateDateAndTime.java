/*
 * Builds form rows for date, time and combined date-time fields. Each row is a RelativeLayout with
 * a label from GenerateLabel at child 0 and one or two pickers anchored below it. Every method
 * inserts its row into rowLayout at locationY and returns locationY+1. The static textID is
 * overwritten on each call with the latest label's ID, and the static ids counter supplies picker
 * IDs only in the date-only method.
 */
package com.garrebex.formmanager;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

public class GenerateDateAndTime extends AppCompatActivity {
    /**
     * Counter starting at 5000 that hands out date picker IDs in GenerateDateMethod; the ids
     * parameter shadows it, which is why that method reaches it through the class name.
     */
    static int ids=5000;
    /**
     * Shared by all three methods and by every call; each method reads it only right after setting
     * it in the same call.
     */
    static int textID;
    public static int GenerateDateMethod(int locationY,int ids, LinearLayout rowLayout, Context context, String Type, String label, String value, String[] option, String[] extra){

        RelativeLayout layoutItem=new RelativeLayout(context);
        layoutItem.setId(ids);
        textID =GenerateLabel.GenerateText(layoutItem,context,option,label);

        DatePicker datePicker=new DatePicker(context);

        // Uses the class counter rather than the row's ids, so the first date field's picker gets
        // 5000, the next 5001, and so on.
        datePicker.setId(GenerateDateAndTime.ids++);

        RelativeLayout.LayoutParams layoutTime=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        datePicker.setPadding(0,10,40,10);
        layoutTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutTime.addRule(RelativeLayout.BELOW, textID);
        layoutItem.addView(datePicker,1,layoutTime);

        rowLayout.addView(layoutItem,locationY);
        return ++locationY;
    }
    public static int GenerateTimeMethod(int locationY,int ids, LinearLayout rowLayout, Context context, String Type, String label, String value, String[] option, String[] extra){

        RelativeLayout layoutItem=new RelativeLayout(context);
        layoutItem.setId(ids);
        textID =GenerateLabel.GenerateText(layoutItem,context,option,label);

        TimePicker timePicker=new TimePicker(context);

        timePicker.setId(ids);

        RelativeLayout.LayoutParams layoutTime=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        timePicker.setPadding(0,10,40,10);
        layoutTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutTime.addRule(RelativeLayout.BELOW, textID);
        layoutItem.addView(timePicker,1,layoutTime);

        rowLayout.addView(layoutItem,locationY);
        return ++locationY;
    }
    public static int GenerateDateAndTimeMethod(int locationY,int ids, LinearLayout rowLayout, Context context, String Type, String label, String value, String[] option, String[] extra){

        RelativeLayout layoutItem=new RelativeLayout(context);
        layoutItem.setId(ids);
        textID =GenerateLabel.GenerateText(layoutItem,context,option,label);

        DatePicker datePicker=new DatePicker(context);

        datePicker.setId(ids);

        RelativeLayout.LayoutParams layoutTime=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        datePicker.setPadding(0,10,40,10);
        layoutTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutTime.addRule(RelativeLayout.BELOW, textID);
        layoutItem.addView(datePicker,1,layoutTime);

        TimePicker timePicker=new TimePicker(context);

        // The time picker takes the integer after ids, e.g. 40 for the date picker and 41 for the
        // time picker, and its BELOW rule anchors it to the date picker, not the label, stacking
        // label, date and time.
        timePicker.setId(ids+1);

        RelativeLayout.LayoutParams layoutParamstimePicker=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        timePicker.setPadding(0,10,40,10);
        layoutParamstimePicker.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamstimePicker.addRule(RelativeLayout.BELOW, datePicker.getId());
        layoutItem.addView(timePicker,2,layoutParamstimePicker);

        rowLayout.addView(layoutItem,locationY);
        return ++locationY;
    }
}
