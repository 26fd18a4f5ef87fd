/*
 * Shows a dialog with one tappable row per upcoming day, used to move a task's due date.
 * showDialog calls GenerateDayOfToday to fix today's date and weekday index, then builds the rows
 * while handleTomorowDay moves the shared mThisYear, mThisMounth and mThisDay fields forward one
 * day per row. Tapping a row reads the day and month back out of the row's label with removeDay
 * and removeMounth and turns them into a Date with CreateDateObject. It then saves the task,
 * creates or refreshes its outbox entry and starts sending. A final button opens a calendar screen
 * instead, and right-to-left mode works with Jalali dates where the other direction uses Gregorian
 * ones.
 */
package com.garmetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.calendar.DateUtil;
import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CalMethod;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.Task;
import com.garmetix.order.OrderTabListener;
import com.garmetix.syncutil.SyncManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.JalaliCalendar;
import com.garmetix.util.StringUtill;
import com.garmetix.view.intents.VSelectDayByCalIntent;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

public class DialogSelectDay extends View {
    LinearLayout linearLayout;
    Task mTask = null;
    Context mContext = null;
    /**
     * Date of the row being built: it starts as today and moves forward one day per row, so after
     * showDialog it holds the date of the last row.
     */
    int mThisYear = 0;
    int mThisMounth = 0;
    int mThisDay = 0;
    /**
     * Weekday index of today from GenerateDayOfToday, with 7 turned into 0; it is also the first
     * loop index in showDialog.
     */
    int numberBeforOfToday = 0;
    Dialog dialog = null;
    /**
     * Number of day rows showDialog builds, set together with numberBeforOfToday.
     */
    int mDuationOfDays = 0;
    /**
     * Picks the first argument of orderchanged after a save: 0 when true, 1 when false.
     */
    boolean isPlaned = true;
    /**
     * Both close listeners call this without a null check, so it must be set through
     * setDialogNumberListenr before the dialog closes.
     */
    showDialogNumberListenr dialogNumberListenr = null;
    private OrderTabListener ordertablistenr = null;
    /**
     * Twelve month names indexed by month minus one, used both to write each label and, in
     * removeMounth, to read the month back from it.
     */
    public String[] mMounthValue;
    /**
     * Passed unchanged to orderchanged; the row loop declares a local of the same name, so the
     * click handler reaches this field through DialogSelectDay.this.
     */
    RelativeLayout relativeLayout;
    ListView listView;

    /**
     * Only stores its arguments and loads month names; nothing is shown until showDialog is
     * called.
     */
    public DialogSelectDay(Context mContext, Task mTask, OrderTabListener ordertablistenr, boolean isPlaned,
            ListView listView, RelativeLayout relativeLayout) {
        super(mContext);
        this.mTask = mTask;
        this.mContext = mContext;
        // month names need the context, so they are loaded after it is set
        mMounthValue = new String[]{
                this.mContext.getResources().getString(R.string.SFARVARDIN),
                this.mContext.getResources().getString(R.string.SORDIBEHESHT),
                this.mContext.getResources().getString(R.string.SKHORDAD),
                this.mContext.getResources().getString(R.string.STIR),
                this.mContext.getResources().getString(R.string.SMORDAD),
                this.mContext.getResources().getString(R.string.SSHAHRIVAR),
                this.mContext.getResources().getString(R.string.SMEHR),
                this.mContext.getResources().getString(R.string.SABAN),
                this.mContext.getResources().getString(R.string.SAZAR),
                this.mContext.getResources().getString(R.string.SDEY),
                this.mContext.getResources().getString(R.string.SBAHMAN),
                this.mContext.getResources().getString(R.string.SESFAND)
        };
        // Left to right the days listed are Gregorian, so they take the device's month names.
        if (!VLockScreen.IsRightToleft(mContext))
            System.arraycopy(new DateFormatSymbols().getMonths(), 0, mMounthValue, 0, 12);
        this.ordertablistenr = ordertablistenr;
        this.isPlaned = isPlaned;
        this.relativeLayout = relativeLayout;
        this.listView = listView;
    }

    /**
     * Builds and shows the dialog; each call creates a new Dialog and recomputes the dates from
     * today.
     */
    public void showDialog() {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_select_day);
        linearLayout = (LinearLayout) dialog.findViewById(R.id.Select_day_layout);
        // Must run before the loop, since it sets the start index, the row count and the starting
        // date that the rows advance from.
        GenerateDayOfToday();
        int k = 0;

        // Example: today is Monday, so numberBeforOfToday is 2 and mDuationOfDays is 11, giving i
        // = 2..12; rows run Monday to Saturday, then Sunday to Thursday of the next week.
        for(int i=numberBeforOfToday;i<(numberBeforOfToday+mDuationOfDays);i++)
        {
            RelativeLayout relativeLayout=new RelativeLayout(mContext);
            VLockScreen.SetGravityRelaytiveLayout(VLockScreen.IsRightToleft(mContext), relativeLayout);
            RelativeLayout.LayoutParams rparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            rparams.height=160;

            // The first row is today; every later row moves the shared date forward by one before
            // its label is built.
            if(i!=numberBeforOfToday)
            handleTomorowDay();
            String itemIdentify="";
            if(i==numberBeforOfToday)
                itemIdentify+=this.mContext.getResources().getString(R.string.Stoday)+" ";

            // Indexes above 7 are folded back into 1..7 by subtracting 7, so i = 8..12 label as
            // weekdays 1..5. For i = 0 (the Saturday case), today's row is labelled as weekday 7.
            if(i>7)
                itemIdentify+=convertNumberToDay(i-7);
            else
                itemIdentify+=convertNumberToDay(i==0?7:i);

            // The label ends with the day number, the SOM string and the month name; mThisMounth -
            // 1 indexes mMounthValue, so the month must be in 1..12.
            itemIdentify+=" "+this.mThisDay+this.mContext.getResources().getString(R.string.SOM)+" "+mMounthValue[this.mThisMounth-1];


            TextView textView=new TextView(this.mContext);
            // getDimension returns pixels and the division by density turns them back into a
            // density-independent size, e.g. 48 px at density 2 gives 24.
            int textSize = (int) ((mContext.getResources().getDimension(
                    R.dimen.text_size_larg) / mContext.getResources()
                    .getDisplayMetrics().density));
            textView.setTextSize(textSize);
            textView.setText(StringUtill.ConvertDigitsToFarsi(itemIdentify, mContext));
            RelativeLayout.LayoutParams rparamsTextView=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            rparamsTextView.height=80;


            textView.setTypeface(FontGarmetix.getBobyFont(this.mContext));

            rparamsTextView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rparamsTextView.setMargins(8,8,8,8);
            // separator line under each day
            View view=new View(mContext);
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray_background));
            RelativeLayout.LayoutParams rparamsLineViw=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            rparamsLineViw.height=2;

            relativeLayout.addView(textView,0,rparamsTextView);
            relativeLayout.addView(view,1,rparamsLineViw);


            // Rows are inserted at increasing index k, so they appear in date order and k ends as
            // the row count.
            linearLayout.addView(relativeLayout,k,rparamsTextView);
            k++;
            // The year is captured per row because handleTomorowDay may roll it over partway
            // through the list, and the label does not carry the year.
            final int rowYear=this.mThisYear;


            relativeLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    int mDay=0;
                    // Clears the highlight from every row before marking the tapped one, so only
                    // one row looks selected.
                    for(int i=0;i<linearLayout.getChildCount();i++)
                    {
                        if(linearLayout.getChildAt(i) instanceof RelativeLayout)
                        {
                            RelativeLayout lvRelativeLayout=(RelativeLayout) linearLayout.getChildAt(i);
                            if(lvRelativeLayout!=null)
                                lvRelativeLayout.setBackgroundColor(Color.WHITE);
                        }
                    }
                    v.setBackgroundColor(Color.LTGRAY);

                    // read the day number back from the item text
                    RelativeLayout relative=(RelativeLayout) v;
                    if(relative!=null)
                    {
                        // The label is stripped piece by piece, in the order it was built, until
                        // only the day digits remain.
                        String returnValue="";
                        TextView lvTextView=(TextView) relative.getChildAt(0);
                        returnValue=lvTextView.getText().toString();
                        if(returnValue.contains(mContext.getResources().getString(R.string.Stoday)))
                            returnValue=returnValue.replace(mContext.getResources().getString(R.string.Stoday), "");
                        returnValue=returnValue.replace(mContext.getResources().getString(R.string.SOM), "");
                        returnValue=removeDay(returnValue);
                        // removeMounth also sets mThisMounth to the month found in the text.
                        // The year is the one this row was built with.
                        returnValue=removeMounth(returnValue);
                        returnValue=returnValue.replace(" ", "");
                        // Example: a label such as today, a weekday name, 5, SOM and a month name
                        // reduces to 5 once the words and spaces are gone.
                        mDay=Integer.parseInt(returnValue);
                    }


                    // mThisMounth here is the tapped row's month, as set by removeMounth, not the
                    // month of the last row built.
                    Date mDate=CreateDateObject(mDay,mThisMounth,rowYear);
                    // With no task the handler only closes the dialog.
                    if(mTask!=null)
                    {
                        mTask.setDueDate(mDate);
                        // The confirmed flag comes from CalMethod.getConfirm for the task's list,
                        // not from the old task value.
                        mTask.setConfirmed(CalMethod.getConfirm(mContext, mTask.getTask_list_id()));
                        mTask.setValid(true);
                        try {
                            mTask.save(mContext, false);
                            DataBaseManager.instance(mContext).clear();
                        } catch (GarmetixException e) {
                            CrashReporter.saveCatchExceptions(e);
                        }

                        //bayad bere too list ta agar vojood nadasht yekiye jadid besaze
                        Outbox outbox = DataBaseManager.instance(mContext).getOutboxTasks(mContext, mTask.getId());

                        // A task without an outbox entry gets a new INSERT entry for entity TASK;
                        // an existing entry keeps its action type and only its contact, validity
                        // and status are refreshed.
                        if (outbox == null) {
                            outbox = new Outbox();
                            outbox.setEntity("TASK");
                            outbox.setRecord_id(mTask.getId());
                            outbox.setActointype("INSERT");
                            outbox.setValid(true);
                            outbox.setIsDetail(false);
                            if(mTask.getContact_id()!=null)
                                outbox.setContact_id(mTask.getContact_id());
                            outbox.setStatus("SENDING");
                            try {
                                outbox.save(mContext, false);
                            } catch (GarmetixException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if(mTask.getContact_id()!=null)
                                outbox.setContact_id(mTask.getContact_id());
                            outbox.setValid(true);
                            outbox.setStatus("SENDING");
                            try {
                                outbox.save(mContext, false);
                            } catch (GarmetixException e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs after either branch, so the entry is marked as sending whether it
                        // was just created or already existed.
                        try {
                            SyncManager.setOutboxStatusToSending(mContext, outbox.getId());
                        } catch (GarmetixException e1) {
                            CrashReporter.saveCatchExceptions(e1);
                        }
                        VOutBoxSending.startSendingThread();
                        // The dialog, list view and layout are handed to the listener along with 0
                        // or 1, depending on isPlaned.
                        if(isPlaned)
                            ordertablistenr.orderchanged(0,dialog,listView, DialogSelectDay.this.relativeLayout);
                        else
                            ordertablistenr.orderchanged(1, dialog, listView, DialogSelectDay.this.relativeLayout);

                    }
                    // Runs for every tap; cancel invokes the cancel listener and then the dismiss
                    // listener, so onOK runs twice.
                    dialog.cancel();
                }
            });
        }
        Button mbtnSelectWithCal=new Button(mContext);
        mbtnSelectWithCal.setText(mContext.getResources().getString(R.string.SSELECTWITHCAL));
        mbtnSelectWithCal.setBackgroundColor(Color.WHITE);
        // Same pixel-to-size conversion as the day rows, so the button text matches them.
        int textSize1 = (int) ((mContext.getResources().getDimension(
                R.dimen.text_size_larg) / mContext.getResources()
                .getDisplayMetrics().density));
        mbtnSelectWithCal.setTextSize(textSize1);
        mbtnSelectWithCal.setTypeface(FontGarmetix.getBobyFont(mContext));
        mbtnSelectWithCal.setTextColor(Color.parseColor("#56c6d1"));
        //gravity farsi
        mbtnSelectWithCal.setGravity(Gravity.RIGHT);
        RelativeLayout.LayoutParams rparamsselectwithCal=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        rparamsselectwithCal.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Inserted at index k, after all the day rows.
        linearLayout.addView(mbtnSelectWithCal, k, rparamsselectwithCal);
        mbtnSelectWithCal.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The date fields hold the last row's date here, not today's, because the loop has
                // already advanced them.
                Intent intent = new VSelectDayByCalIntent(mContext, mTask.getId(), mThisDay, mThisMounth, mThisYear, "REPLANE", 0, null);
                mContext.startActivity(intent);
            }
        });

        // Runs on every close, including after a tap, so orderchanged is also called with 0 and
        // null views.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                dialogNumberListenr.onOK();
                ordertablistenr.orderchanged(0, null, null, null);
            }
        });

        // Cancel is followed by dismiss, so a cancel reaches onOK through both listeners.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialogNumberListenr.onOK();
            }
        });
        dialog.show();
    }
    
    
     /**
      * Sets today's date in the calendar the app shows (Jalali right to left, Gregorian otherwise)
      * and derives the weekday index and row count. In right-to-left mode the weekday comes from
      * JalaliCalendar; otherwise from java.util.Calendar, where SUNDAY = 1 and SATURDAY = 7.
      */
     public void GenerateDayOfToday() {
        
        // Read as year at index 0, month at index 1 and day at index 2, each parsed with
        // Integer.parseInt.
        String[] shamsiValue = DateUtil.getShamsiYearMounthDay();
        mThisMounth = Integer.parseInt(shamsiValue[1]);
        mThisDay = Integer.parseInt(shamsiValue[2]);
        mThisYear = Integer.parseInt(shamsiValue[0]);
        if (VLockScreen.IsRightToleft(Garmetix.getAppContext())) {
             // JalaliCalendar takes a zero-based month, hence mThisMounth - 1.
             JalaliCalendar.YearMonthDate date = new JalaliCalendar.YearMonthDate(mThisYear, mThisMounth - 1, mThisDay);
             JalaliCalendar.YearMonthDate gregorian = JalaliCalendar.jalaliToGregorian(date);
              numberBeforOfToday = JalaliCalendar.dayOfWeek(gregorian);
        }else{
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, mThisYear);
        mCalendar.set(Calendar.MONTH, mThisMounth - 1);
        mCalendar.set(Calendar.DAY_OF_MONTH, mThisDay);
        numberBeforOfToday=mCalendar.get(Calendar.DAY_OF_WEEK);
        }
        // Index 7 starts the loop at 0 with 7 rows: i = 0 is labelled Saturday, then 1..6 Sunday
        // to Friday. Otherwise rows run up to index 12, e.g. Friday (6) gives 7 rows.
        if (numberBeforOfToday == 7) {
            numberBeforOfToday = 0;
            mDuationOfDays = 7;
        } else
            mDuationOfDays = 13 - numberBeforOfToday;
    }


    /**
     * Maps 1..7 to Sunday..Saturday, each padded with spaces that the click handler later strips;
     * any other number gives an empty string.
     */
    public String convertNumberToDay(int number) {
        if (number == 1) {
            return " " + this.mContext.getResources().getString(R.string.sunday)
                    + "   ";
        } else if (number == 2) {
            return " " + this.mContext.getResources().getString(R.string.monday)
                    + "   ";

        } else if (number == 3) {
            return " "
                    + this.mContext.getResources().getString(R.string.tuesday)
                    + " ";
        }

        else if (number == 4) {
            return " "
                    + this.mContext.getResources().getString(R.string.wednsday)
                    + " ";
        }

        else if (number == 5) {
            return " "
                    + this.mContext.getResources().getString(R.string.thursday)
                    + " ";
        }

        else if (number == 6) {
            return " " + this.mContext.getResources().getString(R.string.friday)
                    + "    ";
        } else if (number == 7) {
            return " "
                    + this.mContext.getResources().getString(R.string.saturday)
                    + "     ";
        }
        return "";

    }

    /**
     * Removes the first weekday name found, checked from Sunday to Saturday, and returns the rest;
     * with no name found it returns an empty string, not the input.
     */
    public String removeDay(String str) {
        if (str.contains(this.mContext.getResources().getString(R.string.sunday))) {
            return str.replace(this.mContext.getResources().getString(R.string.sunday), "");
        } else if (str.contains(this.mContext.getResources().getString(R.string.monday))) {
            return str.replace(this.mContext.getResources().getString(R.string.monday), "");
        } else if (str.contains(this.mContext.getResources().getString(R.string.tuesday))) {
            return str.replace(this.mContext.getResources().getString(R.string.tuesday), "");
        } else if (str.contains(this.mContext.getResources().getString(R.string.wednsday))) {
            return str.replace(this.mContext.getResources().getString(R.string.wednsday), "");
        } else if (str.contains(this.mContext.getResources().getString(R.string.thursday))) {
            return str.replace(this.mContext.getResources().getString(R.string.thursday), "");
        } else if (str.contains(this.mContext.getResources().getString(R.string.friday))) {
            return str.replace(this.mContext.getResources().getString(R.string.friday), "");
        } else if (str.contains(this.mContext.getResources().getString(R.string.saturday))) {
            return str.replace(this.mContext.getResources().getString(R.string.saturday), "");

        }

        return "";
    }

    /**
     * Removes the first month name found and stores its 1-based position in mThisMounth as a side
     * effect; with no match it returns an empty string and leaves mThisMounth unchanged.
     */
    public String removeMounth(String str) {
        String returnValue="";
        for(int i=0;i<12;i++)
        {
            if(str.contains(mMounthValue[i]))
            {
                returnValue=str.replace(mMounthValue[i], "");
                mThisMounth=i+1;
                break;
            }
        }

        return returnValue;
    }

    /**
     * Builds the due date from a day, 1-based month and year, read as Jalali in right-to-left mode
     * and as Gregorian otherwise.
     */
    public static Date CreateDateObject(int mDay,int mounth,int year){
        if (VLockScreen.IsRightToleft(Garmetix.getAppContext())) {

            //jalali date
            JalaliCalendar.YearMonthDate jalaliDate = new JalaliCalendar.YearMonthDate(year, mounth - 1, mDay);
            //Greorgian Date

            JalaliCalendar.YearMonthDate gregorian = JalaliCalendar.jalaliToGregorian(jalaliDate);

            Calendar c = Calendar.getInstance();
            // The converter got a zero-based month and its month goes straight into
            // Calendar.MONTH, which is zero-based as well.
            c.set(Calendar.YEAR, gregorian.getYear());
            c.set(Calendar.MONTH, gregorian.getMonth());
            c.set(Calendar.DAY_OF_MONTH, gregorian.getDate());
            // The time is fixed at 12:00:00.000, so the same picked day always gives the same
            // instant whatever the current time is.
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        }else{

        Calendar calendar=Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, mounth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, mDay);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
        }
    }

    // Jalali months: first six have 31 days, next five 30, the last 29. Left to right the days
    // are Gregorian, and java.util.Calendar finds the next one.
    public void handleTomorowDay(){
        if (!VLockScreen.IsRightToleft(Garmetix.getAppContext())) {
            Calendar calendar = Calendar.getInstance();
            // Calendar is lenient by default, so day + 1 rolls over: day 31 of month 1 becomes day
            // 1 of month 2, and December 31 becomes January 1 of the next year.
            calendar.set(mThisYear, mThisMounth - 1, mThisDay + 1);
            mThisYear = calendar.get(Calendar.YEAR);
            mThisMounth = calendar.get(Calendar.MONTH) + 1;
            mThisDay = calendar.get(Calendar.DAY_OF_MONTH);
            return;
        }
        // Example: month 6 day 31 becomes month 7 day 1, and month 12 day 29 becomes month 1 day 1
        // of the next year.
        mThisDay+=1;
        if(mThisMounth<=6){
            if(mThisDay>31){
                mThisDay=1;
                mThisMounth+=1;

            }
        }else if(mThisMounth>6&&mThisMounth<12){
            if(mThisDay>30){
                mThisDay=1;
                mThisMounth+=1;
            }
        }else{

            if(mThisDay>29){
                mThisDay=1;
                mThisMounth=1;
                mThisYear+=1;
            }
        }
    }
    
    /**
     * Callback run whenever the dialog is cancelled or dismissed.
     */
    public interface showDialogNumberListenr {
        public void onOK();
    }

    public showDialogNumberListenr getDialogNumberListenr() {
        return dialogNumberListenr;
    }

    /**
     * Must be called before showDialog's dialog can close, since both close listeners use this
     * value.
     */
    public void setDialogNumberListenr(showDialogNumberListenr fdialogNumberListenr) {
        this.dialogNumberListenr = fdialogNumberListenr;
    }
}
