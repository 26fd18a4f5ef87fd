/*
 * Repaints a product row for a state name: "selected" only tints tintView and leaves convertView's
 * background unchanged, while "main", "notMain" and any other name clear that tint and give
 * convertView a bordered drawable.
 */
package com.garmetix.model.productplanning;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import com.garmetix.view.R;

public class ProductPlanningItemUI {
    /**
     * Unknown names, including the "0" that callers pass, fall to the default.
     */
    public static void setRowBackground(View convertView, String type, View tintView) {
        switch (type) {
            case "selected":
                tintView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ACE6F0")));

                break;
            case "main":
                tintView.setBackgroundTintList(null);
                convertView.setBackgroundResource(R.drawable.rounded_button_orange_border);
                break;
            case "notMain":
                tintView.setBackgroundTintList(null);
                convertView.setBackgroundResource(R.drawable.rounded_button_purple_border);
                break;
            default:
                tintView.setBackgroundTintList(null);
                convertView.setBackgroundResource(R.drawable.rounded_button_blue_border);
        }
    }
}
