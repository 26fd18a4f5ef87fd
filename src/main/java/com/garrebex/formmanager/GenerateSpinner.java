/*
 * Builds a labelled drop-down row. GenerateLabel places the label at child 0, a Spinner filled
 * from extra goes below it at child 1, and the row is inserted into rowLayout at locationY. When
 * value equals one of the entries, that entry is preselected, and the next row index is returned.
 */
package com.garrebex.formmanager;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class GenerateSpinner extends AppCompatActivity {
    /**
     * Counter starting at 4000 that gives each spinner its own ID across all calls.
     */
    static int ID=4000;
    public static int GenerateSpinnerMethod(int locationY,int ids, LinearLayout rowLayout, Context context, String Type, String label, String value, String[] extra,String[] moreExtra){

        RelativeLayout layoutItem=new RelativeLayout(context);
        layoutItem.setId(ids);
        Log.d("amghezi spinner layout=",ids+"");

        int idLabel =GenerateLabel.GenerateText(layoutItem,context,extra,label);

        Spinner spinner=new Spinner(context);
        spinner.setId(ID++);
        Log.d("amghezi spinner=",ID+"");

        ArrayList<String> array_spinner=new ArrayList<>();

        // extra must be non-null; its entries are copied into the list that backs the
        // ArrayAdapter.
        for(int i=0;i<extra.length;i++) {
            array_spinner.add(extra[i]);
        }

        ArrayAdapter<String> adapter=new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,array_spinner);

        RelativeLayout.LayoutParams layoutSpinner= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutSpinner.height=150;
        layoutSpinner.width=LinearLayout.LayoutParams.MATCH_PARENT;
        layoutSpinner.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutSpinner.addRule(RelativeLayout.BELOW,idLabel);
        layoutSpinner.setMargins(0,30,0,5);
        spinner.setPadding(0,10,40,10);
        spinner.setLayoutParams(layoutSpinner);
        spinner.setAdapter(adapter);

        // A matching value is stored as the tag and its entry is selected.
        if(value!=null){
            // With duplicate entries the loop keeps going, so the last match decides the
            // selection; with no match the spinner stays on entry 0 and gets no tag.
            for(int z=0;z<extra.length;z++){
                if(extra[z].equals(value)) {
                    spinner.setTag(value);
                    spinner.setSelection(z);
                }
            }
        }
        layoutItem.addView(spinner,1,layoutSpinner);
        rowLayout.addView(layoutItem,locationY);
        return ++locationY;
    }
}
