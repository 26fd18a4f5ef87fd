/*
 * Builds a labelled single-line text entry row. GenerateLabel places the label at child 0 of a
 * RelativeLayout, an EditText prefilled with value is added below it at child 1, and the row is
 * inserted into rowLayout at locationY before the next index is returned.
 */
package com.garrebex.formmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.R;

public class GenerateEditView extends AppCompatActivity {
    /**
     * Counter starting at 3000 that gives each generated EditText its own ID, shared by every call
     * in the process.
     */
    static int ID=3000;
      public static int GenerateTextViewMethod(int locationY,int ids, LinearLayout rowLayout, Context context, String Type, String label, String value, String[] extra,String[] moreExtra){
              RelativeLayout layoutItem=new RelativeLayout(context);
              layoutItem.setId(ids);
              Log.d("amghezi EditView layout=",ids+"");

              int idLabel =GenerateLabel.GenerateText(layoutItem,context,extra,label);
              Typeface mPersianTypeface = FontGarmetix.getBobyFont(context.getApplicationContext());
              EditText editText=new EditText(context);
                  editText.setId(ID++);
              // Logs the counter after the post-increment, so the printed value is one past the ID
              // just assigned.
              Log.d("amghezi EditView=", ID+"");

              editText.setGravity(Gravity.END);
              editText.setTextSize(20);
              editText.setWidth(200);
              // A null value leaves the field empty.
              if(value!=null)
              editText.setText(value);
              editText.setBackgroundResource(R.drawable.layout_rectangel);
              editText.setPadding(10,10,20,10);
              RelativeLayout.LayoutParams ParamsEditText=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
              ParamsEditText.height=120;
              ParamsEditText.width=LinearLayout.LayoutParams.MATCH_PARENT;
              ParamsEditText.setMargins(0,20,20,20);
              // The BELOW rule needs idLabel so that the 120-pixel-high field sits under the label
              // and does not overlap it.
              ParamsEditText.addRule(RelativeLayout.BELOW,idLabel);
              ParamsEditText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
              editText.setTypeface(mPersianTypeface);
              editText.setLayoutParams(ParamsEditText);
              layoutItem.setGravity(Gravity.END);
              layoutItem.addView(editText,1,ParamsEditText);
              rowLayout.addView(layoutItem,locationY);
              return ++locationY;
    }
}
