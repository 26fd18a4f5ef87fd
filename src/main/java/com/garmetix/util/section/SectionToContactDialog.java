/*
 * Shows the two dialogs used to change a contact's role on a center or section profile screen.
 * showDeleteItemDialog offers delete from section, delete from center, edit position and cancel;
 * the two deletes go through updateList, which removes the row from whichever screen hosts it and,
 * for a center delete, marks the contact's entry in firstList as fully deleted. Edit position
 * opens showPositionDialog, whose confirm button acts by type: 2 hands the chosen roles to a
 * CenterToContactRecAdapter, 3 to AddSectionUtil, and 1 updates the host screen's items through
 * updateItem and then refreshes that screen's header. The menu dialog lives in a static field so
 * its button handlers can dismiss it.
 */
package com.garmetix.util.section;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetix.model.adapters.CenterToContactRecAdapter;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.center.CenterContactAdapter;
import com.garmetix.util.center.CenterContactData;
import com.garmetix.view.R;
import com.garmetix.view.VCenterProfile;
import com.garmetix.view.VSectionProfile;

import java.util.List;
import java.util.Map;

public class SectionToContactDialog {
    /**
     * Holds the most recently shown menu dialog; handlers read it when clicked, so they dismiss
     * whichever menu was shown last.
     */
    private static AlertDialog dialog;

    public static void showDeleteItemDialog(Context context, int position, long contactId, long centerId, long sectionId, boolean isCenterChairman, boolean isChairman, boolean isRecommender, boolean isHead){

        View menuView = LayoutInflater.from(context).inflate(R.layout.delete_contact_section_item, null);

        Button deleteFromSectionBtn = (Button) menuView.findViewById(R.id.delete_from_section_btn);
        Button deleteFromCenterBtn = (Button) menuView.findViewById(R.id.delete_from_center_btn);
        Button editPositionBtn = (Button) menuView.findViewById(R.id.edit_position_btn);
        Button cancelBtn = (Button) menuView.findViewById(R.id.cancel_btn);

        deleteFromSectionBtn.setTypeface(FontGarmetix.getBobyFont(context));
        deleteFromCenterBtn.setTypeface(FontGarmetix.getBobyFont(context));
        editPositionBtn.setTypeface(FontGarmetix.getBobyFont(context));
        cancelBtn.setTypeface(FontGarmetix.getBobyFont(context));

        deleteFromSectionBtn.setText(context.getResources().getString(R.string.delete_from_section));
        deleteFromCenterBtn.setText(context.getResources().getString(R.string.delete_from_center));
        editPositionBtn.setText(context.getResources().getString(R.string.edit_contact_position));
        cancelBtn.setText(context.getResources().getString(R.string.mdtp_cancel));

        // Without a section (id zero or negative) there is nothing to remove the contact from, so
        // that button is disabled and dimmed.
        if (sectionId <= 0) {
            deleteFromSectionBtn.setEnabled(false);
            deleteFromSectionBtn.setAlpha(0.5f);
        }

        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });

        deleteFromSectionBtn.setOnClickListener(v -> {
            updateList(context, position, false, contactId);
            dialog.dismiss();
        });

        deleteFromCenterBtn.setOnClickListener(v -> {
            updateList(context, position, true, contactId);
            dialog.dismiss();
        });

        editPositionBtn.setOnClickListener(v -> {
            // Opens the role dialog in type 1 mode with no adapter and position 0, because the
            // type 1 path updates the host screen directly and never reads those two.
            SectionToContactDialog.showPositionDialog(context, contactId, sectionId, centerId, isChairman, isCenterChairman, isHead, isRecommender, 1, null, 0);
            dialog.dismiss();
        });

        dialog = new AlertDialog.Builder(context).setView(menuView).create();
        dialog.show();
    }

    /**
     * Only VSectionProfile and VCenterProfile hosts are handled; any other context is left
     * unchanged.
     */
    private static void updateList(Context context, int position, boolean deleteFromCenter, long contactId) {
        if (context instanceof VSectionProfile) {
            VSectionProfile vSectionProfile = (VSectionProfile) context;
            vSectionProfile.notifyItemRemoved(position);
            if (deleteFromCenter) {
                //update list
                CenterContactData centerContactData = vSectionProfile.firstList.get(contactId);
                if (centerContactData != null) {
                    centerContactData.setCompleteDelete(true);
                }
            }
        } else if (context instanceof VCenterProfile) {
            VCenterProfile vCenterProfile = (VCenterProfile) context;
            vCenterProfile.notifyItemRemoved(position);

            if (deleteFromCenter) {
                //update list
                for (int j = 0; j < vCenterProfile.getItems().size(); j++) {
                    CenterContactData centerContactData = vCenterProfile.getItems().get(j);
                    if (!centerContactData.isHeader() && centerContactData.getContact().getId() == contactId) {
                        vCenterProfile.notifyItemRemoved(j);
                    }
                }

                // Only the first non-header entry matching the contact is marked, because the loop
                // breaks after it.
                for (Map.Entry<String, CenterContactData> item : vCenterProfile.firstList.entrySet()) {
                    CenterContactData centerContactData = item.getValue();
                    if (!centerContactData.isHeader() && centerContactData.getContact().getId() == contactId) {
                        centerContactData.setCompleteDelete(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * type chooses what confirm does: 1 updates the host screen's items, 2 calls
     * adapter.addItemToArray at position, 3 calls AddSectionUtil.addItemToArray, and any other
     * value only closes the dialog. adapter is read only for type 2.
     */
    public static void showPositionDialog(Context context, long contactId, long sectionId, long centerId, boolean isChairman, boolean isCenterChairman, boolean isHead, boolean isRecommender, int type, CenterToContactRecAdapter adapter, int position) {
        View inputView = LayoutInflater.from(context).inflate(R.layout.dialog_add_contact_detail, null);
        AlertDialog dialog2 = new AlertDialog.Builder(context).setView(inputView).create();

        TextView chairmanTextView = inputView.findViewById(R.id.dialog_contact_detail_chairman_tv);
        TextView recommenderTextView = inputView.findViewById(R.id.dialog_contact_detail_recommender_tv);
        TextView headNurseTextView = inputView.findViewById(R.id.dialog_contact_detail_head_tv);
        TextView centerChairman = inputView.findViewById(R.id.dialog_contact_detail_center_chairman_tv);
        CheckBox chairman = inputView.findViewById(R.id.dialog_contact_detail_chairman_ch);
        CheckBox recommender = inputView.findViewById(R.id.dialog_contact_detail_recommender_ch);
        CheckBox headNurse = inputView.findViewById(R.id.dialog_contact_detail_head_ch);
        CheckBox centerChairmanCh = inputView.findViewById(R.id.dialog_contact_detail_center_chairman_ch);
        Button confirmBtn = (Button) inputView.findViewById(R.id.dialog_contact_detail_submit_btn);

        // The center-chairman row's parent layout is forced visible, so that row always appears
        // and is then enabled or dimmed below.
        LinearLayout linearLayout = (LinearLayout) centerChairman.getParent();
        linearLayout.setVisibility(View.VISIBLE);

        chairmanTextView.setTypeface(FontGarmetix.getBobyFont(context));
        recommenderTextView.setTypeface(FontGarmetix.getBobyFont(context));
        headNurseTextView.setTypeface(FontGarmetix.getBobyFont(context));
        centerChairman.setTypeface(FontGarmetix.getBobyFont(context));

        chairmanTextView.setText(context.getResources().getString(R.string.section_to_chairman));
        recommenderTextView.setText(context.getResources().getString(R.string.section_to_recommender));
        headNurseTextView.setText(context.getResources().getString(R.string.head_nurse_label));
        centerChairman.setText(context.getResources().getString(R.string.center_to_chairman));

        // neither a section nor a center
        if (sectionId == 0 && centerId == 0) {

            centerChairman.setEnabled(false);
            centerChairmanCh.setEnabled(false);
            centerChairmanCh.setAlpha(0.5f);
            centerChairman.setAlpha(0.5f);

        } else if (sectionId <= 0) {
            //no section
            chairman.setEnabled(false);
            chairman.setAlpha(0.5f);
            chairmanTextView.setAlpha(0.5f);
            headNurse.setEnabled(false);
            headNurse.setAlpha(0.5f);
            headNurseTextView.setAlpha(0.5f);
            recommender.setEnabled(false);
            recommender.setAlpha(0.5f);
            recommenderTextView.setAlpha(0.5f);
        } else if (!(context instanceof VCenterProfile)) {
            centerChairman.setEnabled(false);
            centerChairmanCh.setEnabled(false);
            centerChairmanCh.setAlpha(0.5f);
            centerChairman.setAlpha(0.5f);
        }

        // The checkboxes start from the roles passed in, whether or not they are enabled.
        chairman.setChecked(isChairman);
        centerChairmanCh.setChecked(isCenterChairman);
        headNurse.setChecked(isHead);
        recommender.setChecked(isRecommender);

        confirmBtn.setOnClickListener(v -> {
            switch (type) {
                case 2:
                    // With a center but no section the center-chairman box decides the boss flag;
                    // otherwise the section-chairman box does, so center 5 with section 7 reads
                    // the section-chairman box.
                    boolean isCenterBoss = centerId > 0 && sectionId <= 0 ? centerChairmanCh.isChecked() : chairman.isChecked();
                    adapter.addItemToArray(contactId, isCenterBoss, recommender.isChecked(), headNurse.isChecked(), position);
                    break;
                case 3:
                    AddSectionUtil.addItemToArray(contactId, chairman.isChecked(), recommender.isChecked(), headNurse.isChecked(), context);
                    break;
                case 1:
                    //update list
                    if (context instanceof VCenterProfile) {
                        VCenterProfile vCenterProfile = (VCenterProfile) context;
                        // updateItem changes the flags and notifies the adapter first, then
                        // updateHeaderInfo refreshes the screen's header from those new flags.
                        updateItem(vCenterProfile.getItems(), vCenterProfile.adapter, contactId, centerChairmanCh.isChecked(), chairman.isChecked(), recommender.isChecked(), headNurse.isChecked(), sectionId);
                        vCenterProfile.updateHeaderInfo();
                    } else if (context instanceof VSectionProfile) {
                        VSectionProfile vSectionProfile = (VSectionProfile) context;
                        updateItem(vSectionProfile.getItems(), vSectionProfile.adapter, contactId, centerChairmanCh.isChecked(), chairman.isChecked(), recommender.isChecked(), headNurse.isChecked(), sectionId);
                        vSectionProfile.updateHeaderInfo();
                    }
                    break;
            }
            dialog2.dismiss();
        });

        confirmBtn.setTypeface(FontGarmetix.getBobyFont(context));
        confirmBtn.setText(context.getResources().getString(R.string.confirm));

        dialog2.show();
    }

    /**
     * The section roles (recommender, head, boss) change only on items of this contact whose
     * section id equals sectionId, and only those rows are redrawn; the center-boss flag is set on
     * every non-header item of the contact.
     */
    private static void updateItem(List<CenterContactData> itemList, CenterContactAdapter adapter, long contactId, boolean isCenterChairman, boolean isChairman, boolean isRecommender, boolean isHead, long sectionId) {
        //update list
        for (int j = 0; j < itemList.size(); j++) {
            CenterContactData centerContactData = itemList.get(j);
            if (!centerContactData.isHeader() && centerContactData.getContact().getId().equals(contactId)) {
                if (centerContactData.getSectionId() == sectionId) {
                    centerContactData.setRecommender(isRecommender);
                    centerContactData.setSectionHead(isHead);
                    centerContactData.setSectionBoss(isChairman);
                    adapter.notifyItemChanged(j);
                }
                centerContactData.setCenterBoss(isCenterChairman);
            }
        }
    }
}
