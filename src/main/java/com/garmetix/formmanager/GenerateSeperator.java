/*
 * Builds a thin horizontal divider for a form: a full-width line three pixels tall inside a
 * RelativeLayout, wrapped in a FormItem that always passes validation and adds no JSON to the
 * form's output. Only the context argument shapes the result.
 */
package com.garmetix.formmanager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garmetix.view.R;

import org.json.JSONObject;

public class GenerateSeperator {

    public GenerateSeperator() {
    }

    public FormItem GenerateView(final long viewID, Context context, String targetValuePairs, String sourceValuePairs, String rules, String[] dataValues, String[] dataIDs, boolean rightToLeft,boolean isEncrypted,String[] decryptedDecryptedData ,String dataType){
        RelativeLayout  relativeLayout = new RelativeLayout(context);
        View view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
        view.setBackgroundResource(R.drawable.layout_background_list_selected);
        RelativeLayout.LayoutParams paramsLineTop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LayoutParams sizes are raw pixels, so the line is 3 px tall whatever the screen density.
        paramsLineTop.height = 3;
        paramsLineTop.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(paramsLineTop);

        //add views to relativeLayout to use in FormItem
        relativeLayout.addView(view, 0);

        // A divider holds no input, so isValid always returns true and getJson returns null
        // instead of an object.
        FormItem formItem = new FormItem(context) {

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public JSONObject getJson() {
                return null;
            }
        };

        formItem.setRelativeLayout(relativeLayout);

        return formItem;
    }
}
