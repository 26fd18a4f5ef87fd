package com.garmetix.util.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetix.model.Config;
import com.garmetix.model.Contact;
import com.garmetix.model.CustomerToContact;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.config.CheckConfig;
import com.garmetix.view.Garmetix;
import com.garmetix.view.R;
import com.garmetix.view.VAddCustomer;
import com.garmetix.view.intents.VSelectionIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts of a customer on the customer screens: the id list passed to and from the selection
 * screen, the rows of contacts picked for a new customer, and opening the selection screen to link
 * contacts to an existing customer.
 */
public class CustomerProfile {

    private CustomerProfile() {
    }

    /**
     * Joins contact ids with commas, e.g. [12, 7] gives "12,7"; null or empty gives "". The
     * selection screen reads the same form back.
     */
    public static String contactIdsToString(ArrayList<Long> contactIds) {
        StringBuilder builder = new StringBuilder();
        if (contactIds == null || contactIds.isEmpty()) {
            return builder.toString();
        }
        for (int i = 0; i < contactIds.size(); i++) {
            builder.append(contactIds.get(i));
            // The comma goes only between ids, so there is no trailing comma.
            if (i < contactIds.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Whether a customer may be given several contacts, which the CONTACT_MULTI_CUSTOMER config
     * turns on.
     */
    public static boolean isAddMultiEnable() {
        return CheckConfig.isConfigActive(Config.CONTACT_MULTI_CUSTOMER);
    }

    /**
     * Takes the ids the selection screen returned ("12,7") as the new customer's picked contacts
     * and rebuilds their rows in selectedLL, one row with the contact's name and a remove button
     * per contact that still exists. Existing rows are always removed first.
     */
    public static void setSelectedContactList(VAddCustomer vAddCustomer, LayoutInflater layoutInflater,
                                              String contactIds, LinearLayout selectedLL) {
        ArrayList<Long> picked = new ArrayList<>();
        if (contactIds != null && !contactIds.isEmpty()) {
            for (String id : contactIds.split(",")) {
                // Blank pieces are skipped, e.g. "12,,7" gives [12, 7]. A piece that is not a
                // number makes Long.valueOf throw NumberFormatException.
                if (!id.trim().isEmpty()) {
                    picked.add(Long.valueOf(id.trim()));
                }
            }
        }
        // The same list object is assigned here, so the removals of missing contacts below also
        // reach customerToContacts.
        vAddCustomer.customerToContacts = picked;

        // The rows are rebuilt from scratch, so calling this again does not duplicate them.
        selectedLL.removeAllViews();
        // The loop runs over a copy because picked shrinks inside it. Removing from the list being
        // iterated would throw ConcurrentModificationException.
        for (Long contactId : new ArrayList<>(picked)) {
            Contact contact = Garmetix.getDaoSession().getContactDao().load(contactId);
            if (contact == null) {
                // contactId is a Long, so this is remove(Object) and drops the value, not the
                // element at that index.
                picked.remove(contactId);
                continue;
            }
            selectedLL.addView(prepareItemView(vAddCustomer, layoutInflater, selectedLL, contact));
        }
    }

    /**
     * Builds one row; its remove button drops the contact from the picked ids and the row from the
     * list.
     */
    private static View prepareItemView(VAddCustomer vAddCustomer, LayoutInflater layoutInflater,
                                        LinearLayout selectedLL, Contact contact) {
        RelativeLayout root = (RelativeLayout) layoutInflater.inflate(R.layout.center_contact_rec_item,
                selectedLL, false);
        root.setBackground(vAddCustomer.getResources().getDrawable(R.drawable.rounded_button_blue_border));
        // Padding and margins here are raw pixels, not dp.
        root.setPadding(10, 10, 10, 10);
        TextView nameTv = root.findViewById(R.id.center_contact_item_info_tv);
        ImageView headIv = root.findViewById(R.id.center_contact_item_boss_iv);
        ImageView recommenderIv = root.findViewById(R.id.center_contact_item_recommender_iv);
        ImageButton remove = root.findViewById(R.id.center_contact_item_visit_btn);
        Bitmap bitmap = BitmapFactory.decodeResource(vAddCustomer.getResources(), R.drawable.bin);
        remove.setImageBitmap(bitmap);
        nameTv.setTypeface(FontGarmetix.getBobyFont(vAddCustomer));
        nameTv.setText(contact.toString());
        headIv.setVisibility(View.GONE);
        recommenderIv.setVisibility(View.GONE);
        // The row is inflated with selectedLL as parent but not attached, so it already holds
        // LinearLayout params that can be given margins.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) root.getLayoutParams();
        layoutParams.setMargins(15, 15, 15, 15);
        final Long contactId = contact.getId();
        remove.setOnClickListener(view -> {
            if (vAddCustomer.customerToContacts != null) {
                // contactId is a Long, so this removes by value. An unboxed int would remove by
                // index.
                vAddCustomer.customerToContacts.remove(contactId);
            }
            selectedLL.removeView(root);
        });
        // The tag holds the contact's id.
        root.setTag(contactId);
        return root;
    }

    /**
     * Opens the selection screen to link contacts to an existing customer. Each tap there links or
     * unlinks a contact at once (CustomerToContactActions), and closing it returns to the
     * customer's profile. The contacts already linked are passed as the current ones.
     */
    public static void addRelatedContact(Context context, long customerId) {
        ArrayList<Long> linked = new ArrayList<>();
        List<CustomerToContact> links = Garmetix.getDaoSession().getCustomerToContactDao()
                ._queryCustomer_CustomerToContact(customerId);
        for (CustomerToContact link : links) {
            // Links without a contact id are skipped, so the list passed on holds only real ids.
            if (link.getContact_id() != null) {
                linked.add(link.getContact_id());
            }
        }
        Intent intent = new VSelectionIntent(context, "",
                0, 0, 0, false, false, 0L, false, 0L,
                false, 0L, true, customerId, 0L, 0L,
                false, false, false, false, false, 0L,
                "", 0L, 0L, false, 0L);
        intent.putExtra(Parameters.ISCUSTOMERTOCONTACT, true);
        // The linked ids are passed in the same comma form the selection screen reads back.
        intent.putExtra(Parameters.CURRENTCONTACTS, contactIdsToString(linked));
        context.startActivity(intent);
    }
}
