/*
 * Helpers for the add-contact screen: converting visit frequencies between localized labels and
 * numeric strings, queueing a contact and its related rows in the outbox, tidying job license text
 * for Persian locales, and small spinner and layout utilities. relatedItemsOutbox feeds each
 * non-null related row into checkOutbox, which either re-marks an existing outbox row as SENDING
 * or, when allowed, creates an INSERT row. setContactSegRank keeps the comma-separated seg_ranking
 * list in step with a new rank.
 */
package com.garmetix.util.contactUtils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.CenterToContact;
import com.garmetix.model.Contact;
import com.garmetix.model.ContactAddress;
import com.garmetix.model.ContactPhone;
import com.garmetix.model.ContactToContact;
import com.garmetix.model.ContactToContactGroup;
import com.garmetix.model.ContactToSubContactGroup;
import com.garmetix.model.CustomerToContact;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.SectionToContact;
import com.garmetix.util.spinner.ExploreSpinnerItem;
import com.garmetix.view.R;
import com.garmetix.view.VLockScreen;

import java.util.ArrayList;

public class AddContactUtils {

    /**
     * Works both ways: text containing a localized label maps to its number, and numeric text maps
     * back to the label. Labels are tested first, then "0.3" and "0.5" before the single digits,
     * so "0.3" gives the once_on_3_mouth label instead of matching "3". Matching uses contains, so
     * the first hit in this order wins; text that matches nothing returns an empty string.
     */
    public static String convert_freq(Context context, String freq) {

        String frequ = "";
        if (freq.contains(context.getResources().getString(R.string.once_on_3_mouth))) {
            frequ = "0.3";
        } else if (freq.contains(context.getResources().getString(R.string.once_on_2_mouth))) {
            frequ = "0.5";
        } else if (freq.contains(context.getResources().getString(R.string.once_on_mouth))) {
            frequ = "1";
        } else if (freq.contains(context.getResources().getString(R.string.twice_on_mouth))) {
            frequ = "2";
        } else if (freq.contains(context.getResources().getString(R.string.three_on_mouth))) {
            frequ = "3";
        } else if (freq.contains(context.getResources().getString(R.string.four_on_mouth))) {
            frequ = "4";
        } else if (freq.contains("0.3")) {
            frequ = context.getResources().getString(R.string.once_on_3_mouth);

        } else if (freq.contains("0.5")) {

            frequ = context.getResources().getString(R.string.once_on_2_mouth);

        } else if (freq.contains("1")) {

            frequ = context.getResources().getString(R.string.once_on_mouth);

        } else if (freq.contains("2")) {

            frequ = context.getResources().getString(R.string.twice_on_mouth);

        } else if (freq.contains("3")) {

            frequ = context.getResources().getString(R.string.three_on_mouth);

        } else if (freq.contains("4")) {

            frequ = context.getResources().getString(R.string.four_on_mouth);

        }

        return frequ;

    }

    /**
     * An existing outbox row for the record and entity is only re-marked SENDING and saved, with
     * its other fields kept. A new INSERT row is created only when add_if_not_exist is true, and
     * contact_id is set only for a non-zero id_contact. Save failures are caught in both branches
     * and not passed on.
     */
    public static void checkOutbox(Context context, long record_id, String entity,
                                   long id_contact, boolean isDetail, boolean add_if_not_exist) {

        Outbox outbox = DataBaseManager.instance(context).getOutboxes(context, record_id, entity);
        if (outbox != null) {
            outbox.setStatus("SENDING");
            try {
                outbox.save(context, false);
            } catch (GarmetixException e) {
                CrashReporter.saveCatchExceptions(e);
            }
        } else {
            if (add_if_not_exist) {
                outbox = new Outbox();
                outbox.setEntity(entity);
                outbox.setRecord_id(record_id);
                outbox.setActointype("INSERT");
                outbox.setValid(true);
                outbox.setIsDetail(isDetail);
                if (id_contact != 0) {
                    outbox.setContact_id(id_contact);
                }
                outbox.setStatus("SENDING");
                try {
                    outbox.save(context, false);
                } catch (GarmetixException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * contact.getId() is used for every related row, so contact must be non-null whenever any
     * other row is passed.
     */
    public static void relatedItemsOutbox(
            Context context,
            Contact contact,
            ContactPhone contactPhone,
            ContactPhone contactPhone_office,
            ContactAddress contactAddress,
            long customer_id,
            long section_id,
            boolean isNew,
            ContactToContactGroup contactToContactGroup,
            ContactToSubContactGroup contactToSubContactGroup,
            CustomerToContact customerToContact,
            CenterToContact centerToContact,
            ContactToContact contactToContact,
            SectionToContact sectionToContact

    ) {
        if (contact != null) {
            checkOutbox(context, contact.getId(), "CONTACT", contact.getId(), false, true);
        }
        if (contactPhone != null) {
            checkOutbox(context, contactPhone.getId(), "CONTACT_PHONE", contact.getId(), true, true);
        }
        if (contactPhone_office != null) {
            checkOutbox(context, contactPhone_office.getId(), "CONTACT_PHONE", contact.getId(), true, true);

        }

        // The address is queued only for an existing contact with neither a customer nor a
        // section, meaning both ids are 0 and isNew is false.
        if (contactAddress != null && customer_id == 0 && section_id == 0 && isNew == false) {
            checkOutbox(context, contactAddress.getId(), "CONTACT_ADDRESS", contact.getId(), false, true);

        }


        if (contactToContactGroup != null) {
            checkOutbox(context, contactToContactGroup.getId(), "CONTACT_TO_CONTACT_GROUP", contact.getId(), true, true);
        }

        if (contactToSubContactGroup != null) {
            checkOutbox(context, contactToSubContactGroup.getId(), "CONTACT_TO_SUB_CONTACT_GROUP", contact.getId(), true, true);
        }

        if (customerToContact != null) {
            checkOutbox(context, customerToContact.getId(), "CUSTOMER_TO_CONTACT", contact.getId(), true, true);

        }
        // These last three relations pass add_if_not_exist false, so they are only re-marked when
        // already queued and never created here.
        if (centerToContact != null) {
            checkOutbox(context, centerToContact.getId(), "CENTER_TO_CONTACT", contact.getId(), true, false);

        }

        if (contactToContact != null) {
            checkOutbox(context, contactToContact.getId(), "CONTACT_TO_CONTACT", contact.getId(), true, false);

        }
        if (sectionToContact != null) {
            checkOutbox(context, sectionToContact.getId(), "SECTION_TO_CONTACT", contact.getId(), true, false);

        }
    }

    /**
     * Returns the input untouched unless the locale contains "fa". Otherwise dashes and the
     * customer prefix that has_job_license shows are removed, so that prefix followed by "-12"
     * becomes "12".
     */
    public static String fixJoblicense(Context context, String job_license) {

        String result = job_license;
        if (!VLockScreen.getlocle(context).contains("fa")) {
            return result;
        }

        if (job_license.contains("-")) {
            result = result.replace("-", "");
        }

        if (job_license.contains("ات")) {
            result = result.replace("ات", "");
        }

        StringBuilder strBuilder = new StringBuilder(result);
        Character ch;
        for (int i = 0; i < result.length(); i++) {
            ch = result.charAt(i);
            if (Character.isDigit(ch) && ch < 128) {
                strBuilder.setCharAt(i, ch);
            }
        }

        return strBuilder + "";
    }

    /**
     * Collapses the layout by zeroing its height in its existing LayoutParams, so the view must
     * already have layout params.
     */
    public static void hideLayout(LinearLayout tabsLayout) {
        ViewGroup.LayoutParams params = tabsLayout.getLayoutParams();
        params.height = 0;
        tabsLayout.setLayoutParams(params);

    }

    /**
     * Titles match ignoring case and the first match wins; 0 is returned when nothing matches.
     */
    public static long getGroupId(String title, ArrayList<ExploreSpinnerItem> suggestSpinner) {
        for (ExploreSpinnerItem obj : suggestSpinner) {
            if (obj.title.equalsIgnoreCase(title)) {
                return obj.tag;
            }
        }
        return 0;
    }

    /**
     * Titles keep the list order, so adapter position i corresponds to index i of
     * GroupsSpinnerObj.
     */
    public static ArrayAdapter<String> getArrayAdapter(Context context, ArrayList<ExploreSpinnerItem> GroupsSpinnerObj) {
        String[] groupsArray = new String[GroupsSpinnerObj.size()];
        for (int i = 0; i < GroupsSpinnerObj.size(); i++) {
            groupsArray[i] = GroupsSpinnerObj.get(i).title;

        }
        return new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, groupsArray);
    }

    /**
     * Only seg_ranking is updated; the contact's current ranking is what gets replaced in it and
     * is not changed here. If that ranking already equals the new rank, nothing changes. An empty
     * or null list is set to just the rank.
     */
    public static void setContactSegRank(Contact contact, String ranking) {
        String rank = ranking;
        if (contact.getRanking() != null && !contact.getRanking().isEmpty() &&
                contact.getRanking().equalsIgnoreCase(rank)) {
            return;
        }

        if (contact.getSeg_ranking() != null && !contact.getSeg_ranking().isEmpty()) {
            if (contact.getRanking() != null && !contact.getRanking().isEmpty()) {
                // Matches whole list items equal to the current ranking, with or without a
                // trailing "+": ranking "B", seg_ranking "A,B+,C" and rank "D" give "A,D,C". With
                // no current ranking the rank is prepended instead, so "A,C" becomes "D,A,C".
                String pattern = "(?<=^|,)" + contact.getRanking() + "\\+?(?=,|$)";
                contact.setSeg_ranking(contact.getSeg_ranking().replaceAll(pattern, rank));
            } else {
                rank += "," + contact.getSeg_ranking();
                contact.setSeg_ranking(rank);
            }
        } else {
            contact.setSeg_ranking(rank);
        }
    }

}
