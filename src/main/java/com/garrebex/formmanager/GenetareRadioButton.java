/*
 * Builds a labelled single-choice row. GenerateLabel places the label at child 0 of a
 * RelativeLayout, and a RadioGroup with one RadioButton per entry in extra goes below it at child
 * 1. Each button's text and tag are its entry, and the entry equal to value starts checked. The
 * row is inserted into rowLayout at locationY and the next index is returned.
 */
package com.garrebex.formmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.theme.FontGarmetix;

public class GenetareRadioButton extends AppCompatActivity {
    /**
     * Counter starting at 2000 for radio button IDs, shared by all calls; the ids parameter
     * shadows it, so the class name is needed to reach it.
     */
    public static  int ids=2000;
    public static int GenerateRadioButtonMethod(int locationY,int ids, LinearLayout rowLayout, Context context, String Type, String label, String value, String[] extra,String[] moreExtra){
        RelativeLayout layoutItem=new RelativeLayout(context);
        layoutItem.setId(ids);
        Log.d("amghezi radio=",ids+"");

        int idLabel =GenerateLabel.GenerateText(layoutItem,context,extra,label);
        Typeface mPersianTypeface = FontGarmetix.getBobyFont(context.getApplicationContext());
        RadioGroup radioGroup=new RadioGroup(context);
        RelativeLayout.LayoutParams layoutParamsRadioGroup=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        radioGroup.setGravity(Gravity.END);
        radioGroup.setPadding(0,10,40,10);
        layoutParamsRadioGroup.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsRadioGroup.addRule(RelativeLayout.BELOW,idLabel);

        for(int i=0;i<extra.length;i++){
            RadioButton radioButton=new RadioButton(context);
            radioButton.setGravity(Gravity.END);
            radioButton.setText(extra[i]);
            radioButton.setTag(extra[i]);
            // IDs come from the counter, not the row ID, e.g. a first call with three entries
            // takes 2000 to 2002 and leaves the counter at 2003.
            radioButton.setId(GenetareRadioButton.ids++);
            Log.d("amghezi radio=",GenetareRadioButton.ids+"");

            // A null value leaves every button unchecked.
            if(value!=null)
                if(extra[i].equals(value))
                    radioButton.setChecked(true);
            radioButton.setTypeface(mPersianTypeface);
            RelativeLayout.LayoutParams layoutParams1= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(0,10,0,10);
            layoutParams1.height=60;
            layoutParams1.width=LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            radioGroup.addView(radioButton,i,layoutParams1);
        }
        layoutItem.addView(radioGroup,1,layoutParamsRadioGroup);
        rowLayout.addView(layoutItem,locationY);
        return ++locationY;
    }
}
