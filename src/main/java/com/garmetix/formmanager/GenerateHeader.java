package com.garmetix.formmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;

import org.json.JSONObject;

/**
 * Generates a text for Heading from the  JSON file.
 */
public class GenerateHeader extends AppCompatActivity {


    /**
     * This method combines label with its value from form. The value's built-in format is String.
     *
     * @param viewId The identifier for a view in a layout with value Long.
     * @param context The interface to global information about an application environment.
     * @param type   The Type of a feild in a layout with the value of a String. In this section,
     *               the type of this method is <code>"header"</code> or <code>"label"</code>.
     * @param title  The name of type of any field in a layout with the value of a String.
     * @param value  the attribute of value is used in some layouts.
     * @param attrN  This is another character the can be used for optional forms.
     * @param reqired determine whether the field in the layout is reqaired or not, and <code>true</code>
     *                value is passed on to this attribute if the field is required otherwise <code>false</code>.
     * @param mIsRightToLeft determine whether the layout must align to Right-To-Left direction or not.
     * @return  <code>FormItem</code>. It's a model  the contains all construktors for any populated
     *          data in a layout.
     */

    public FormItem GenerateView(long viewId, Context context, String type, String title, String value, String[] error, String[] attrN, boolean reqired, boolean expanded, String[] multiselectItems,

                                 String TYPE, boolean mIsRightToLeft) {
        // The id comes from viewId cast to int, so ids above the int range wrap around.
        RelativeLayout relativeLayout = new RelativeLayout (context);
        Typeface tf = FontGarmetix.getBobyFont(context.getApplicationContext());
        TextView v = new TextView(context);
        v.setText(StringUtill.ConvertDigitsToFarsi(title,context));
        int y = (int) viewId;
        v.setId(y);
        Log.d("amghezi header=",""+y);
        if (mIsRightToLeft) {
            v.setTypeface(tf);
            v.setGravity(Gravity.END);
            relativeLayout.setGravity(Gravity.END);
        }
        else {
            v.setGravity(Gravity.START);
            relativeLayout.setGravity(Gravity.START);
        }
        // The dimension in pixels is divided by density to get dp, truncated to an int, and set 5
        // units larger than labels; for example 27 px at density 1.5 gives 18, so the size is 23.
        float size = (int) (context.getResources().getDimension(R.dimen.text_size_larg) / context.getResources().getDisplayMetrics().density);
        v.setTextSize(size+5);
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        final int myColor = ContextCompat.getColor(context, R.color.text_color);
        v.setTextColor(myColor);
        v.setPadding(10, 10, 10, 10);

        relativeLayout.addView(v, 0);
        FormItem item = new FormItem(context) {
            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public JSONObject getJson() {
                // Returning null tells callers that a header adds nothing to the submitted JSON.
                return null;
            }

        };
        item.setRelativeLayout(relativeLayout);
        return item;

    }
}
