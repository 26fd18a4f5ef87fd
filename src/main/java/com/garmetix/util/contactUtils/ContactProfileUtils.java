/*
 * Shows an info icon that, when tapped, opens the related B2B dialog for the given contact group,
 * passing 0L as the last argument.
 */
package com.garmetix.util.contactUtils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garmetix.view.R;

public class ContactProfileUtils {

    public static void addRelatedB2BInfo(Context context, ImageView relatedOrdersInfo, long contactGroupId) {
        relatedOrdersInfo.setImageResource(R.drawable.info_black);
        relatedOrdersInfo.setOnClickListener(v -> ProductCountSalesUtils.getRelatedB2BDialog(contactGroupId, context, 0L));
    }
}
