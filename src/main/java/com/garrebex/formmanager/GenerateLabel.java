/*
 * Adds the label TextView that starts most form rows. It is placed at child 0 of the given
 * RelativeLayout, right-aligned and in the body typeface. Its newly assigned ID is returned so the
 * caller can anchor its control BELOW it and add that control at child 1.
 */
package com.garrebex.formmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.theme.FontGarmetix;

public class GenerateLabel extends AppCompatActivity {
    /**
     * Counter starting at 1000 and shared by every label built in the process; each call uses
     * exactly one value.
     */
    static int ID=1000;
    public static int GenerateText(RelativeLayout layoutItem, Context context, String[] moreExtra, String label) {
        Typeface mPersianTypeface = FontGarmetix.getBobyFont(context.getApplicationContext());
        layoutItem.setGravity(Gravity.END);
        TextView myLable=new TextView(context);
        myLable.setText(label);
        // Both branches assign the next counter value, so whether moreExtra is null changes only
        // the log tag.
        if(moreExtra==null) {
            myLable.setId(ID++);
            Log.d("amghezi labe=", myLable.getId()+"");
        }
        else {
        myLable.setId(ID++);
        Log.d("amghezi lable=", myLable.getId()+"");

        }
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        myLable.setGravity(Gravity.END);

        myLable.setPadding(0,10,20,10);
        myLable.setTextSize(20);
        myLable.setTypeface(mPersianTypeface);
        layoutItem.setGravity(Gravity.END);
        layoutItem.addView(myLable,0,params);

        return myLable.getId();
    }
}
