/*
 * Builds click listeners that open customer screens for a center: one opens a customer's profile,
 * and the other opens the customer selection screen flagged for linking customers to this center.
 * The arguments are captured when the listener is built, and the activity starts only on click.
 */
package com.garmetix.util.center;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garmetix.model.Center;
import com.garmetix.order.Parameters;
import com.garmetix.view.R;
import com.garmetix.view.intents.VCustomerProfileIntent;
import com.garmetix.view.intents.VSelectionIntent;

public class CenterToCustomerActions {

    public static View.OnClickListener goToCustomerProfile(Context context, long customerId, long centerId, String startedFrom) {
        return action -> {
            context.startActivity(new VCustomerProfileIntent(context, customerId ,"CUSTOMER",false,context.getResources().getString(R.string.SCenter), centerId, startedFrom));
        };
    }

    public static View.OnClickListener showSelectionCustomer(Context context,Center center) {
        return v -> {
            Intent intent = new VSelectionIntent(context, "", 0, 0, 0, false, false, 0L, true, 0L, false, center.getId(), false, 0L, 0L, 0L, false, false, false, false, false, 0L, "", 0L, 0L, true, center.getCenterAddress());
            intent.putExtra(Parameters.CENTERTOCUSTOMER,true);
            context.startActivity(intent);
        };
    }


}
