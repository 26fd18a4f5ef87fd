/*
 * Builds a bordered group of checkboxes under a label, one per display value, and wraps it in a
 * FormItem that checks and reports the selection. Each box shows its display text with Farsi
 * digits and carries the matching key as its tag, and boxes whose key appears in the
 * comma-separated CheckedValues start checked. isValid and getJson walk the group's children by
 * index, so child order must match the arrays. When isMandatory is 1, isValid needs a checked box;
 * getJson reports the checked keys.
 */
package com.garmetix.formmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.crash.CrashReporter;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateCheckBox extends AppCompatActivity{
    /**
     * The base for checkbox IDs; it is static, so every instance shares it.
     */
    public static int ids = 3000;
    Typeface tf;
    /**
     * Set to true when isMandatory is 1; the item's isValid reads this generator field each time
     * it runs.
     */
    boolean mReqired = false;

    public GenerateCheckBox() {

    }

    public FormItem GenerateView(final long   viewID, final Context context,
                                 final String theType, final String displayValue, String   CheckedValues,
                                 final String[] valuesDisplay, final String[] valueKeys,
                                 final boolean hasValueItem, final boolean isValueRtl,
                                 String[] proposedPatterns, final String theHintNoPersian,
                                 final boolean isItemRtl, boolean readOnly, final int isMandatory) {
        if(isMandatory == 1)
        {
            mReqired=true;
        }
        RelativeLayout relaytivlayout = new RelativeLayout(context);
        relaytivlayout.setId((int)viewID);
        // The label is added first, and its returned ID anchors the checkbox group below it.
        int textID = GenerateLabel.GenerateText(relaytivlayout, context, valuesDisplay,
                displayValue, isItemRtl,isMandatory);
        tf = FontGarmetix.getBobyFont(context
                .getApplicationContext());
        final LinearLayout grouCheckBoxes = new LinearLayout(context);
        grouCheckBoxes.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams relaytiv = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isItemRtl) {
            relaytiv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            grouCheckBoxes.setGravity(Gravity.RIGHT);

        } else {
            relaytiv.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            grouCheckBoxes.setGravity(Gravity.LEFT);
        }
        grouCheckBoxes.setPadding(10, 8, 40, 8);
        relaytiv.addRule(RelativeLayout.BELOW, textID);

        relaytivlayout.setBackgroundResource(R.drawable.layout_background_border);
        if(valuesDisplay != null) {

            for (int i = 0; i < valuesDisplay.length; i++) {
                final CheckBox brandsCheckBox = new CheckBox(context);
                // IDs are (ids + i) * viewID; for example, viewID 7 and i 2 give 3002 * 7 = 21014,
                // so the boxes of one field differ when viewID is not 0.
                brandsCheckBox.setId((ids + i) * (int) viewID);

                RelativeLayout.LayoutParams relaytivInnner = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relaytivInnner.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                relaytivInnner.width = RelativeLayout.LayoutParams.FILL_PARENT;
                if (isItemRtl) {
                    relaytivInnner.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    brandsCheckBox.setTypeface(tf);
                } else {
                    relaytivInnner.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                relaytivInnner.setMargins(0, 8, 0, 8);
                if (isItemRtl) {
                    brandsCheckBox.setGravity(Gravity.RIGHT);
                } else {
                    brandsCheckBox.setGravity(Gravity.LEFT);
                }
                brandsCheckBox.setText(StringUtill.ConvertDigitsToFarsi(valuesDisplay[i], context));
                // valueKeys is indexed alongside valuesDisplay, so it needs at least as many
                // entries, or this throws ArrayIndexOutOfBoundsException.
                brandsCheckBox.setTag(valueKeys[i]);
                String[] separated = null;
                // Keys match exactly, with no trimming: "a,c" checks the boxes tagged "a" and "c",
                // while "a, c" checks only "a" because the second piece is " c". A null
                // CheckedValues leaves every box unchecked.
                if(CheckedValues != null)
                {
                    separated = CheckedValues.split(",");
                }
                if(separated!=null ){
                    for (int j = 0; j < separated.length; j++) {
                        if(separated[j].equals(valueKeys[i]))
                            brandsCheckBox.setChecked(true);
                     }
                    }

                brandsCheckBox.setLayoutParams(relaytivInnner);
                if(readOnly)
                {
                    brandsCheckBox.setEnabled(false);
                }

                // Boxes are added in array order, so child i of the group is the box for
                // valuesDisplay[i].
                grouCheckBoxes.addView(brandsCheckBox, relaytivInnner);

            }

        }

        // The group is inserted at child index 1 with the rules set above: aligned to the side
        // given by isItemRtl and below the label.
        relaytivlayout.addView(grouCheckBoxes, 1, relaytiv);

        // This captured count bounds the loops in isValid and getJson. With a null valuesDisplay
        // both loops run zero times, so a mandatory field with no options is never valid.
        final int sizeOfCheckboxed = valuesDisplay != null ? valuesDisplay.length : 0;
        FormItem item = new FormItem(context) {
            @Override
            public boolean isValid() {
                // A mandatory field needs at least one box checked at the moment of the call;
                // otherwise the field is valid.
                if(mReqired)
                {
                    boolean isValueExist=false;

                    for (int i = 0; i < sizeOfCheckboxed; i++) {
                        View vc = grouCheckBoxes.getChildAt(i);
                        if(vc instanceof CheckBox)
                        {
                        CheckBox brandsCheckBox = (CheckBox) vc;
                            if(brandsCheckBox.isChecked()==true)
                            {
                                isValueExist = true;
                            }

                        }
                    }
                    return isValueExist;
                }
                return true;
            }

            @Override
            public JSONObject getJson() {
                // Checked tags are gathered in child order; for example, checked keys "a" and "c"
                // with viewID 7 give {"type":"string","value":["a","c"],"id":"7"}. With nothing
                // checked, an empty JSONObject is returned, not null.
                JSONArray vector=new JSONArray();
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < sizeOfCheckboxed; i++) {
                    View vc = grouCheckBoxes.getChildAt(i);
                    if(vc instanceof CheckBox)
                    {
                    CheckBox brandsCheckBox = (CheckBox) vc;
                    if(brandsCheckBox.isChecked()==true)
                    {
                        vector.put((String)brandsCheckBox.getTag());
                    }

                }
                }
                try {
                    // Both tests pass exactly when at least one key was collected.
                    if(!vector.toString().equals("[]")) {
						if(vector.length()>0)
						{
							jsonObject.put("type", "string");
							jsonObject.put("value", vector);
							jsonObject.put("id", String.valueOf(viewID));
						}

                    }
                } catch (JSONException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
                return jsonObject;
            }
        };
        item.setRelativeLayout(relaytivlayout);
        if(readOnly)
        {
            // Disabling the LinearLayout does not reach its children; the per-box
            // setEnabled(false) in the loop is what blocks input.
            grouCheckBoxes.setEnabled(false);
        }
        return item;
    }

}
