package com.garmetix.util.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.garmetix.order.Parameters;
import com.garmetix.util.center.CenterToContactUtil;
import com.garmetix.view.R;
import com.garmetix.view.intents.VAddContactIntent;

/**
 * Asks how to add a related contact to a center or one of its sections: pick existing contacts
 * from the list, or create a new contact that is linked on saving.
 */
public class RelatedContactDialog {

    private RelatedContactDialog() {
    }

    /**
     * Shows the choice. "Select from list" opens the selection screen through the center or
     * section profile's launcher (CenterToContactUtil.selectContactsFromList), so context must be
     * a VCenterProfile or VSectionProfile; it is offered only when isCenter is set. "Add contact"
     * first saves the profile's pending contact changes and then opens the contact form with
     * contactId (0 for a new contact) for the center, or for the customer when isCenter is not
     * set, and for the section when sectionId is positive.
     */
    public static void show(Context context, long centerId, long contactId, boolean isCenter, long sectionId) {
        final String selectFromList = context.getResources().getString(R.string.select_contact_list);
        final String addContact = context.getResources().getString(R.string.SADDCONTACT);
        // Without isCenter the list holds only "Add contact", so index 0 then means add; the which
        // == 0 test below is only reached with isCenter set.
        final String[] items = isCenter ? new String[]{selectFromList, addContact} : new String[]{addContact};

        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.RelatedContact))
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    if (isCenter && which == 0) {
                        CenterToContactUtil.selectContactsFromList(context, centerId, sectionId);
                    } else {
                        // Runs before the contact form opens, so the profile's pending contact
                        // changes are stored before the user leaves it.
                        CenterToContactUtil.updateAndSave(context);
                        Intent intent = new VAddContactIntent(context, contactId, centerId, null, isCenter, 0, 0, false, 0);
                        // The section extra is added only for a center with a positive sectionId;
                        // 0 or less opens the form for the center or customer alone.
                        if (isCenter && sectionId > 0) {
                            intent.putExtra(Parameters.SECTIONID, sectionId);
                        }
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.mdtp_cancel), (dialog, which) -> dialog.dismiss())
                .show();
    }
}
