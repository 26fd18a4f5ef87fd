/*
 * Keeps the contacts chosen for a section in step across three forms: the activity's
 * sectionToContacts list, a comma-joined string of each item's dataToString, and rows in a
 * LinearLayout. setSelectedContactList rebuilds every row from the list. prepareItemView builds
 * one row; its bin button removes both the item and the row, and a long press opens a position
 * dialog. addItemToArray later replaces the row tagged with a contact id and updates the flags of
 * the matching list item. The two check methods look up pending outbox entries and show a toast
 * when editing has to wait.
 */
package com.garmetix.util.section;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.R;
import com.garmetix.view.VAddSection;

import java.util.ArrayList;

public class AddSectionUtil
{

    /**
     * Joins each item's dataToString with commas and leaves no trailing comma; for example, items
     * "5/1#0#0" and "7/0#0#1" give "5/1#0#0,7/0#0#1". Null or empty input gives "".
     */
    public static String contactIdsToString(ArrayList<SectionContactData> data)
    {
        StringBuilder stringBuilder = new StringBuilder();
        if (data == null || data.isEmpty()) return stringBuilder.toString();
        for (int i = 0; i < data.size(); i++)
        {
            stringBuilder.append(data.get(i).dataToString());
            if (i < data.size() - 1) stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }

    /**
     * Reverses contactIdsToString. The list is cleared first so the result holds only what
     * fullString encodes, then each comma-separated piece becomes a new item that loads its
     * contact by id. A null or empty string leaves the list empty.
     */
    public static void rewriteList(ArrayList<SectionContactData> toContacts, String fullString)
    {
        toContacts.clear();
        if(fullString == null || fullString.isEmpty()) return;
        for(String s : fullString.split(","))
        {
            SectionContactData sectionContactData = new SectionContactData();
            sectionContactData.stringToData(s);
            toContacts.add(sectionContactData);
        }
    }


    /**
     * Returns the position of the first item whose contact id equals contact_id, or -1 when no
     * item matches. Every item must have a non-null contact, or the comparison throws.
     */
    public static int hasItem(ArrayList<SectionContactData> toContacts, long contact_id)
    {
        for (SectionContactData toContact : toContacts)
        {
            if (toContact.getContact().getId() == contact_id) return toContacts.indexOf(toContact);
        }
        return -1;
    }

    /**
     * Clears the layout before adding so repeated calls do not duplicate rows. It then adds one
     * row per list item, in list order, and passes isRead to every row.
     */
    public static void setSelectedContactList(VAddSection vAddSection, LayoutInflater layoutInflater, LinearLayout selectedLL, boolean isRead)
    {
        selectedLL.removeAllViews();
        if (vAddSection.sectionToContacts == null || vAddSection.sectionToContacts.isEmpty()) return;
        for (SectionContactData sectionToContact : vAddSection.sectionToContacts)
        {
            selectedLL.addView(prepareItemView(sectionToContact, vAddSection, layoutInflater, selectedLL, isRead));
        }
    }

    private static View prepareItemView(SectionContactData sectionToContact, Context vAddSection,
                                        LayoutInflater layoutInflater,
                                        LinearLayout selectedLL, boolean isRead)
    {
        // Inflates with attachToRoot false so the caller adds the row itself. Passing selectedLL
        // as the parent still gives the row LinearLayout params, which the cast further down
        // relies on.
        RelativeLayout root = (RelativeLayout) layoutInflater.inflate(R.layout.center_contact_rec_item,
            selectedLL,false);
        root.setBackground(vAddSection.getResources().getDrawable(R.drawable.rounded_button_blue_border));
        root.setPadding(10,10,10,10);
        TextView nameTv = root.findViewById(R.id.center_contact_item_info_tv);
        ImageView headIv = root.findViewById(R.id.center_contact_item_boss_iv);
        ImageView recomenderIv = root.findViewById(R.id.center_contact_item_recommender_iv);
        ImageButton remove = root.findViewById(R.id.center_contact_item_visit_btn);
        Bitmap bitmap = BitmapFactory.decodeResource(vAddSection.getResources(), R.drawable.bin);
        remove.setImageBitmap(bitmap);
        nameTv.setTypeface(FontGarmetix.getBobyFont(vAddSection));
        // getContactName returns HTML markup, so the text goes through Html.fromHtml rather than
        // being set as plain text.
        nameTv.setText(Html.fromHtml(sectionToContact.getContactName(vAddSection)));
        // Hides the badge for each role the item lacks. Head nurse has no icon here and appears
        // inside the name text instead.
        if (!sectionToContact.isChairman()) headIv.setVisibility(View.GONE);
        if (!sectionToContact.isRecommender()) recomenderIv.setVisibility(View.GONE);
        if (isRead)
        {
            remove.setEnabled(false);
            remove.setAlpha((float) 0.5);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) root.getLayoutParams();
        layoutParams.setMargins(15, 15, 15, 15);
        // Returning false leaves the long press unconsumed. In read mode no dialog opens.
        // Otherwise the dialog receives the item's current role flags, and its other arguments are
        // fixed values.
        root.setOnLongClickListener(view ->
        {
            if(isRead) return false;
            SectionToContactDialog.showPositionDialog(vAddSection, sectionToContact.getContact().getId(),
                0,
                0, sectionToContact.isChairman(), false, sectionToContact.isHeadNurse(),
                sectionToContact.isRecommender(), 3, null, 0);
            return false;
        });
        // Removes this exact item object from the activity's list and this row from the layout, so
        // the two stay matched. The cast requires the context to be a VAddSection.
        remove.setOnClickListener(view ->
        {
            ((VAddSection) vAddSection).sectionToContacts.remove(sectionToContact);
            selectedLL.removeView(root);
        });
        // Stores the contact id as a Long so addItemToArray can find this row later.
        root.setTag(sectionToContact.getContact().getId());
        return root;
    }

    /**
     * Receives a contact's new role flags. The row tagged with contact_id is rebuilt at the same
     * index from a freshly loaded item, and then the matching list item gets the same flags. If no
     * row matches, the layout stays unchanged but the list update still runs. Rebuilt rows are
     * always editable.
     */
    public static void addItemToArray(long contact_id, boolean isChairman, boolean isRecommender,
                                      boolean isHead, Context context)
    {
        VAddSection vAddSection = (VAddSection) context;
        LinearLayout selectedLL = vAddSection.findViewById(R.id.section_contacts_list);
        for (int i = 0; i < selectedLL.getChildCount(); i++)
        {
            // Unboxes the tag, so every child must carry the Long tag that prepareItemView sets.
            if (contact_id == (long) selectedLL.getChildAt(i).getTag())
            {
                selectedLL.removeViewAt(i);
                selectedLL.addView(prepareItemView(SectionContactData.getNewItem(contact_id, isChairman, isRecommender,
                    isHead), context, vAddSection.getLayoutInflater(),
                    selectedLL, false), i);
                break;
            }
        }

        if (context instanceof VAddSection)
        {
            for (SectionContactData sectionToContact : vAddSection.sectionToContacts)
            {
                if (sectionToContact.getContact().getId() == (contact_id))
                {
                    sectionToContact.setChairman(isChairman);
                    sectionToContact.setRecommender(isRecommender);
                    sectionToContact.setHeadNurse(isHead);
                    break;
                }
            }
        }
    }


    /**
     * Returns true and shows a toast when any of the four section outbox entries (contact, head
     * nurse, recommender, chairmen) for this section and center has status SENDING or RESENDING.
     * Returns false when none exists or none is in those states, and true tells the caller to
     * block the edit.
     */
    public static boolean checkContactEditConditions(Context context, long sectionId, long centerId)
    {
        Outbox contactOutbox = DataBaseManager.instance(context).getOutboxBySectionCenterId(
            "SECTION_TO_CONTACT", sectionId, centerId);
        Outbox head_nurseOutbox = DataBaseManager.instance(context).getOutboxBySectionCenterId(
            "SECTION_HEAD_NURSE", sectionId, centerId);
        Outbox recommenderOutbox = DataBaseManager.instance(context).getOutboxBySectionCenterId(
            "SECTION_RECOMMENDER", sectionId, centerId);
        Outbox chairmanOutbox = DataBaseManager.instance(context).getOutboxBySectionCenterId(
            "SECTION_CHAIRMEN", sectionId, centerId);
        if ((contactOutbox != null &&
            contactOutbox.getStatus() != null &&
            (contactOutbox.getStatus().equals("SENDING") ||
                contactOutbox.getStatus().equals("RESENDING")))
            || (head_nurseOutbox != null &&
            head_nurseOutbox.getStatus() != null &&
            (head_nurseOutbox.getStatus().equals("SENDING") ||
                head_nurseOutbox.getStatus().equals("RESENDING")))
            || (chairmanOutbox != null &&
            chairmanOutbox.getStatus() != null &&
            (chairmanOutbox.getStatus().equals("SENDING") ||
                chairmanOutbox.getStatus().equals("RESENDING")))
            || (recommenderOutbox != null &&
            recommenderOutbox.getStatus() != null &&
            (recommenderOutbox.getStatus().equals("SENDING") ||
                recommenderOutbox.getStatus().equals("RESENDING"))))
        {
            Toast.makeText(context, context.getResources().getString(R.string.edit_is_unavailable), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }


    /**
     * Runs the same test as checkContactEditConditions, but over only the center contact and
     * center chairmen entries.
     */
    public static boolean checkContactCenterEditConditions(Context context, long sectionId, long centerId)
    {
        Outbox contactOutbox = DataBaseManager.instance(context).getOutboxBySectionCenterId(
            "CENTER_TO_CONTACT", sectionId, centerId);

        Outbox chairmanOutbox = DataBaseManager.instance(context).getOutboxBySectionCenterId(
            "CENTER_CHAIRMEN", sectionId, centerId);
        if ((contactOutbox != null &&
            contactOutbox.getStatus() != null &&
            (contactOutbox.getStatus().equals("SENDING") ||
                contactOutbox.getStatus().equals("RESENDING")))
            || (chairmanOutbox != null &&
            chairmanOutbox.getStatus() != null &&
            (chairmanOutbox.getStatus().equals("SENDING") ||
                chairmanOutbox.getStatus().equals("RESENDING"))))
        {
            Toast.makeText(context, context.getResources().getString(R.string
                .edit_is_unavailable), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
