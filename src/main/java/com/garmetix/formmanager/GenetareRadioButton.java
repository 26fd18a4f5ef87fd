/*
 * Builds a labelled single-choice field for a form. GenerateView adds a label through
 * GenerateLabel, then a RadioGroup below it with one RadioButton per value. Each button is tagged
 * "rdbn" plus its id and is checked when that id equals the saved value. When the field is
 * required, the returned FormItem checks that some button is chosen. When the form is read, it
 * emits the chosen button's tag as JSON.
 */
package com.garmetix.formmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.crash.CrashReporter;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GenetareRadioButton extends AppCompatActivity {



    public GenetareRadioButton() {
    }

    Typeface typeface;
    /**
     * This is the base for the button ids and is never changed here, so buttons differ only
     * through their index and viewID.
     */
    public static int ids=2000;
    /**
     * Set from isReqired in GenerateView and read later by isValid in the returned FormItem.
     */
    boolean mReqired = false;


    public FormItem GenerateView(final long viewID, Context context, String targetValuePairs, String sourceValuePairs, String selectedValue, String[] dataValues, String[] dataIDs, boolean isSalable,
                                 boolean isEncrypted, String[] decryptedDecryptedData, String dataType,boolean rightToLeft,boolean canDeactive,final int isReqired) {
        RelativeLayout relativeLayout = new RelativeLayout(context);


        relativeLayout.setId((int)viewID);
        Log.d("amghezi radio=",(int)viewID+"");
        if(isReqired == 1)
            mReqired=true;
        int labelId = GenerateLabel.GenerateText(relativeLayout,context,dataValues,sourceValuePairs,rightToLeft,isReqired);
        // This font is applied only to buttons in right-to-left mode.
        typeface = FontGarmetix.getBobyFont(context.getApplicationContext());

        final RadioGroup radioGroup = new RadioGroup(context);
        RelativeLayout.LayoutParams paramsRadioGroup = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (rightToLeft) {
            radioGroup.setGravity(Gravity.RIGHT);
            paramsRadioGroup.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            radioGroup.setGravity(Gravity.LEFT);
            paramsRadioGroup.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        }

        radioGroup.setPadding(8,8,8,8);

        relativeLayout.setBackgroundResource(R.drawable.layout_background_border);

        paramsRadioGroup.addRule(RelativeLayout.BELOW,labelId);

        // With null dataValues no RadioGroup is added, so the layout holds only the label, and
        // getJson finds no checked button and returns null.
        if(dataValues!=null){
            for(int i =0;i<dataValues.length;i++){
                RadioButton radioButton = new RadioButton(context);
                if(rightToLeft){
                    radioButton.setGravity(Gravity.RIGHT);
                    radioButton.setTypeface(typeface);
                } else{
                   radioButton.setGravity(Gravity.LEFT);
                }

                radioButton.setText(StringUtill.ConvertDigitsToFarsi(dataValues[i],context));
                // dataIDs must have at least as many entries as dataValues. The tag, not the view
                // id, carries the choice: id "7" gives tag "rdbn7", and getJson sends that
                // prefixed string.
                radioButton.setTag("rdbn" + dataIDs[i]);
                // Worked example: with ids 2000, i 1 and viewID 3 the id is 2001*3*11 = 66033.
                // Because viewID is part of the product, buttons from different fields get
                // different ids.
                radioButton.setId((ids+i)*(int)viewID*11);
                Log.d("amghez66i radio=",ids+"");
                // equals is called on dataIDs[i], so a null entry there throws when a saved value
                // is present.
                if(selectedValue!=null && dataIDs[i].equals(selectedValue))
                    radioButton.setChecked(true);
                if(canDeactive)
                    radioButton.setEnabled(false);
                RelativeLayout.LayoutParams paramsItemradioGroup = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsItemradioGroup.setMargins(0,8,0,8);


                paramsItemradioGroup.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                paramsItemradioGroup.width =  ViewGroup.LayoutParams.MATCH_PARENT;
                paramsItemradioGroup.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                radioGroup.addView(radioButton,i,paramsItemradioGroup);
            }
            relativeLayout.addView(radioGroup,1,paramsRadioGroup);
        }
        FormItem formItem = new FormItem(context) {

            @Override
            public boolean isValid() {
                if (mReqired) {
                    // RadioGroup returns -1 when nothing is checked, so any positive id counts as
                    // a choice.
                    return (radioGroup.getCheckedRadioButtonId() > 0) ? true : false;
                }
                return true;
            }

            @Override
            public JSONObject getJson() {
                JSONObject jsonObject = new JSONObject();
                int id = radioGroup.getCheckedRadioButtonId();
                // The checked button is looked up by its id so that its tag can be read.
                RadioButton selectedRadioButton = (RadioButton) radioGroup.findViewById(id);
                String radioButtonID =null;
                if(selectedRadioButton!=null)
                    radioButtonID = (String)selectedRadioButton.getTag();
                if(radioButtonID!=null) {
                    try {
                        jsonObject.put("type", "string");
                        jsonObject.put("value", radioButtonID);
                        jsonObject.put("id", viewID + "");
                    } catch (JSONException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                    return jsonObject;
                }
                // Returns null rather than an empty object when nothing is chosen, so callers must
                // handle a missing value.
                return null;
            }
        };

        formItem.setRelativeLayout(relativeLayout);
        // Each button was already disabled in the loop; this line also disables the group view
        // itself.
        if(canDeactive)
            radioGroup.setEnabled(false);
        return formItem;
    }
}
