/*
 * Builds a labelled group of check boxes, one per entry in option, and checks every entry whose
 * text appears in chooses. A label from GenerateLabel sits at child 0 of a RelativeLayout row, and
 * a vertical LinearLayout of check boxes goes below it at child 1. The row is then inserted into
 * rowLayout at locationY and the next index is returned.
 */
package com.garrebex.formmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.theme.FontGarmetix;

public class GenerateCheckBox extends AppCompatActivity {
    public static int GenerateCheckBoxMethod(int locationY, int ids, LinearLayout rowLayout, Context context, String Type, String label, String value, String[] option, String[] extra,String[] chooses){

        RelativeLayout layoutItem=new RelativeLayout(context);
        layoutItem.setId(ids);
        Log.d("amghezi chebox=",ids+"");


        // The returned label ID is the anchor for the BELOW rule further down, so the check boxes
        // appear under the label.
        int idLabel =GenerateLabel.GenerateText(layoutItem,context,option,label);
        Typeface mPersianTypeface = FontGarmetix.getBobyFont(context.getApplicationContext());

        LinearLayout layoutCheckBox=new LinearLayout(context);
        layoutCheckBox.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParamsCheckBox=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParamsCheckBox.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutCheckBox.setGravity(Gravity.END);
        layoutCheckBox.setPadding(0,10,40,10);
        layoutParamsCheckBox.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsCheckBox.addRule(RelativeLayout.BELOW,idLabel);

        // option must be non-null; an empty array yields a row that holds only the label.
        for(int i=0;i<option.length;i++){
            CheckBox checkBox=new CheckBox(context);

            // Each box's ID comes from the row ID, e.g. ids 7 gives boxes 700, 701 and 702, and
            // these stay distinct from other rows' boxes only while option has fewer than 100
            // entries.
            checkBox.setId(ids*100+i);
            Log.d("amghezi checBoxUtem=",""+ids*100+i);

            RelativeLayout.LayoutParams layout_checkBox=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout_checkBox.height=60;
            layout_checkBox.width= LinearLayout.LayoutParams.MATCH_PARENT;
            layout_checkBox.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layout_checkBox.setMargins(0,10,0,10);
            checkBox.setTypeface(mPersianTypeface);
            checkBox.setGravity(Gravity.END);
            checkBox.setText(option[i]);
            // A null chooses leaves every box unchecked; matching is exact, case-sensitive
            // equality with the option text.
            if(chooses!=null){
                for(int j=0;j<chooses.length;j++) {
                    if(chooses[j].equals(option[i]))
                    checkBox.setChecked(true);
                }

            }
            checkBox.setLayoutParams(layout_checkBox);
            layoutCheckBox.addView(checkBox,i,layout_checkBox);
        }
        layoutItem.addView(layoutCheckBox,1,layoutParamsCheckBox);
        rowLayout.addView(layoutItem,locationY);
        return ++locationY;
    }
}
