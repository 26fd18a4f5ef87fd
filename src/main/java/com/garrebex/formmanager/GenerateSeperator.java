/*
 * Inserts a thin horizontal divider into rowLayout at locationY: a dark gray View 3 pixels high
 * and as wide as its parent, wrapped in a LinearLayout and given no ID. It returns the next row
 * index; ids, label, value and the arrays are not read.
 */
package com.garrebex.formmanager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class GenerateSeperator{
    public static int GenerateSeparatorMethod(int locationY,int ids, LinearLayout rowLayout, Context context, String Type, String label, String value, String[] extra,String[] moreExtra){
        LinearLayout layoutSpernerItem=new LinearLayout(context);
        View view=new View(context);
        view.setBackgroundColor(Color.DKGRAY);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height=3;
        params.width=LinearLayout.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
        layoutSpernerItem.addView(view,0);
        rowLayout.addView(layoutSpernerItem,locationY);
        return ++locationY;
    }
}
