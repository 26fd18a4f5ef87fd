/*
 * Builds one button row for a generated form: a RelativeLayout wraps a Button that shows label,
 * uses the body typeface from FontGarmetix and carries the caller's ids as its view ID. The row is
 * then inserted into rowLayout at position locationY.
 */
package com.garrebex.formmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.theme.FontGarmetix;

public class GenerateButton extends AppCompatActivity {
    public static int GenerateBottonMethod(int locationY,int ids, LinearLayout rowLayout, Context context, String Type, String label, String value, String[] extra,String[] moreExtra){
        Typeface mPersianTypeface = FontGarmetix.getBobyFont(context.getApplicationContext());
        RelativeLayout layoutItem=new RelativeLayout(context);
        Button button=new Button(context);
        button.setText(label);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // These fixed pixel sizes replace the WRAP_CONTENT values given to the constructor, so the
        // button is 200 by 50 whatever the length of its label.
        layoutParams.height=50;
        layoutParams.width=200;
        button.setLayoutParams(layoutParams);
        button.setTypeface(mPersianTypeface);
        button.setId(ids);
        Log.d("amghezi button=",ids+"");
        button.setTextSize(20);
        button.setGravity(Gravity.CENTER);

        layoutItem.addView(button,0,layoutParams);
        layoutItem.setGravity(Gravity.END);
        rowLayout.addView(layoutItem,locationY);
        // Returns the next free index so the caller's following row lands right after this one,
        // e.g. 3 in gives 4 out.
        return ++locationY;
    }
}
