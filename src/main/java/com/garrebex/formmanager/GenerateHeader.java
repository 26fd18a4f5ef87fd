/*
 * Builds a header row: a RelativeLayout holding one end-aligned TextView that shows label in the
 * body typeface at text size 40 and carries the caller's ids as its ID. The row is inserted into
 * rowLayout at locationY and the next index is returned.
 */
package com.garrebex.formmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetix.theme.FontGarmetix;

public class GenerateHeader{

    public static int GenerateHeaderMethod(int locationY,int ids, LinearLayout rowLayout, Context context, String Type, String label, String value, String[] extra,String[] moreExtra){
        RelativeLayout layoutItem=new RelativeLayout(context);
        Typeface mPersianTypeface = FontGarmetix.getBobyFont(context.getApplicationContext());
        TextView textView=new TextView(context);
        textView.setText(label);
        // Only the TextView gets the ID; the wrapping layout gets none, unlike the rows built
        // around a GenerateLabel label.
        textView.setId(ids);
        Log.d("amghezi header=",ids+"");

        textView.setGravity(Gravity.END);
        textView.setTypeface(mPersianTypeface);
        textView.setTextSize(40);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        layoutItem.setGravity(Gravity.END);
        textView.setPadding(0,10,10,10);
        layoutItem.addView(textView,0);
        rowLayout.addView(layoutItem,locationY);
        return ++locationY;
    }
}
