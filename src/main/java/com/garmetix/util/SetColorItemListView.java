/*
 * Extends View but only keeps a Context, which two helpers use to replace another view's
 * background with a solid ColorDrawable: one from a parsed color string, one from
 * R.color.color_order.
 */
package com.garmetix.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.garmetix.view.R;

public class SetColorItemListView extends View {
    Context context;

    public SetColorItemListView(Context context) {
        super(context);
        this.context = context;

    }

    public void SetColor(String color, View view) {

        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // text it cannot parse.
        view.setBackground(new ColorDrawable(Color.parseColor(color)));
    }

    public void SetColorForOrder(View view) {

        view.setBackground(new ColorDrawable(context.getResources().getColor(R.color.color_order)));
    }

}
