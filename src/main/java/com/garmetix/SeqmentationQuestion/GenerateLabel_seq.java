/*
 * Creates the question label TextView for every segmentation question generator, inserts it as
 * child 0 of the caller's layout and returns its view id. Callers use that id to place their input
 * below the label. They also rely on index 0 when changeRequiredTitle rewrites the label. Both the
 * id counter and the typeface are static, so every call advances the one shared counter and
 * replaces the cached font.
 */
package com.garmetix.SeqmentationQuestion;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.model.SegmentationQuestion;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;

public class GenerateLabel_seq extends AppCompatActivity {


    /**
     * Shared label id counter starting at 1000. Each GenerateText call takes the next value.
     */
    static int ID = 1000;
    /**
     * Overwritten on every GenerateText call with the current body font.
     */
    static Typeface tf;


    public static int GenerateText(   final LinearLayout linearLayout,
                                      final Context context,
                                      final String[] choicesValue,
                                      String label,
                                      boolean rtl,
                                      int isRequired,
                                      SegmentationQuestion question
    )
    {
        tf = FontGarmetix.getBobyFont(context.getApplicationContext());

        if (rtl) {
            linearLayout.setGravity(Gravity.RIGHT);
        } else {
            linearLayout.setGravity(Gravity.LEFT);
        }

        TextView lblQuestion = new TextView(context);
        // There are three label forms. isRequired == 1 gets the HTML label with a red " * "
        // marker. A question whose type is "required" gets the marker in a second colour. Any
        // other label is shown plain. Only the plain form passes through
        // StringUtill.ConvertDigitsToFarsi.
        if (isRequired ==1) {
            lblQuestion.setText(Html.fromHtml("<font color=#8a000000>" + label + "</font> <font color=#FF0000> * </font>"));
        }
        else if(question !=null && question.getType()!=null && question.getType().equals("required")){
            lblQuestion.setText(Html.fromHtml("<font color=#8a000000>" + label + "</font> <font color=#E7B2A7> * </font>"));
        }
        else{

            lblQuestion.setText(StringUtill.ConvertDigitsToFarsi(label,context));
        }

        // Both branches take the next id in the same way. choicesValue only changes which log line
        // is written.
        if (choicesValue == null) {
            lblQuestion.setId(ID++);

            Log.d("amghezi labe=", "" + (ID - 1));

        }else {
            lblQuestion.setId(ID++);

            Log.d("amghezi lable=", "" + (ID - 1));

        }


        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        if (rtl) {
            lblQuestion.setTypeface(tf);
            labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lblQuestion.setGravity(Gravity.RIGHT);

        } else {
            labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lblQuestion.setGravity(Gravity.LEFT);
        }

        lblQuestion.setPadding(20, 10, 20, 10);



        // Divides the larger text dimension's pixel size by the screen density and passes the
        // truncated result as the text size.
        lblQuestion.setTextSize((int) (context.getResources().getDimension(R.dimen.text_size_larg) / context.getResources().getDisplayMetrics().density));


        // Index 0 puts the label ahead of the input that the caller inserts at index 1.
        linearLayout.addView(lblQuestion, 0, labelParams);

        return lblQuestion.getId();
    }
}
