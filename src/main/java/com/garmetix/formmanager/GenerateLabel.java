package com.garmetix.formmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;

/**
 * Class that is to set form's labels. It creates and organizes the layot
 *
 */
public class GenerateLabel extends AppCompatActivity {
    /**
     * Shared across calls and reassigned every time; only right-to-left labels use it.
     */
    static Typeface tf;
    /**
     * Shared label id counter starting at 1000; every call uses the next value, whether or not
     * error is set.
     */
    static int ID = 1000;

    /**
     * This method arranges the orientation of the layout
     * @param relativeLayout the layout the label is added to
     * @param context The interface to global information about an application environment.
     * @param error the field errors, if any
     * @param title  it contains the label title
     * @param mIsRightToLeft determine whether the layout must align to Right-To-Left direction or not.
     * @param order when 1, the label is marked with a red star
     * @return the id assigned to the label view
     */
    public static int GenerateText(RelativeLayout relativeLayout, Context context, String[] error, String title, boolean mIsRightToLeft, int order) {
        tf = FontGarmetix.getBobyFont(context.getApplicationContext());


        if (mIsRightToLeft)
            relativeLayout.setGravity(Gravity.RIGHT);
        else
            relativeLayout.setGravity(Gravity.LEFT);




        TextView textView = new TextView(context);

        // The title goes into HTML unescaped, and digits are not turned into Farsi on this path.
        if (order == 1) {
            String color = "#8a000000";
            String star = "#FF0000";
            textView.setText(Html.fromHtml("<font color=" + color + ">" + title + "</font>" + " <font color=" + star + "> * </font>"));
        }
        else
            textView.setText(StringUtill.ConvertDigitsToFarsi(title,context));

        if (error == null) {
            int id = ID++;
            textView.setId(id);
            Log.d("amghezi labe=",""+id);


        } else {
            int id = ID++;
            textView.setId(id);
            Log.d("amghezi lable=",""+id);

        }




        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (mIsRightToLeft) {
            textView.setTypeface(tf);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textView.setGravity(Gravity.RIGHT);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            textView.setGravity(Gravity.LEFT);

        }

        textView.setPadding(20, 10, 20, 10);
        // Pixel dimension over density gives the dp text size, truncated; for example 27 px at
        // density 1.5 gives 18.
        float heightDp = (int) (context.getResources().getDimension(R.dimen.text_size_larg) / context.getResources().getDisplayMetrics().density);
        textView.setTextSize(heightDp);


        // Index 0 keeps the label first, so callers can insert their control at index 1.
        relativeLayout.addView(textView, 0, layoutParams);

        return textView.getId();

    }
}
