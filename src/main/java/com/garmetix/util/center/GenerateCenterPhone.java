/*
 * Builds the phone rows of the add-center screen and later saves them. State is static: parent is
 * the row container, finalPhones holds the CenterPhone objects behind the rows, and dialog is the
 * open delete confirmation. generatePhoneLayout must run first, since it resets finalPhones and
 * binds parent, and later calls use them. Each row's text watcher writes edits into its phone in
 * finalPhones, the add and delete buttons grow or shrink the list, and checkPhones saves each
 * phone that has text or a server id and queues it as INSERT or DELETE.
 */
package com.garmetix.util.center;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.Center;
import com.garmetix.model.CenterPhone;
import com.garmetix.model.CenterPhoneDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VAddCenter;

import java.util.ArrayList;
import java.util.List;

public class GenerateCenterPhone {
    private static LinearLayout parent;
    /**
     * Holds every phone behind a row, including stored phones flagged deleted, because checkPhones
     * saves from this list.
     */
    public static List<CenterPhone> finalPhones;
    private static AlertDialog dialog;

    public static void generatePhoneLayout(VAddCenter context, Center center, boolean isReading) {
        finalPhones = new ArrayList<>();
        List<CenterPhone> phones = null;
        CenterPhone primaryPhone = null;
        if (center != null) {
            phones = center.getPhones();
            // The first primary phone that is not deleted is looked up separately so it can take
            // the titled first row.
            List<CenterPhone> list = Garmetix.getDaoSession().getCenterPhoneDao().queryBuilder().where(CenterPhoneDao.Properties.Owner_id.eq(center.getId()), CenterPhoneDao.Properties.Primary.eq(true), CenterPhoneDao.Properties.Deleted.eq(false)).list();
            primaryPhone = list != null && !list.isEmpty() ? list.get(0) : null;
        }
        parent = context.findViewById(R.id.center_phones);
        ImageView backgroundPhone = context.findViewById(R.id.add_phone_center_iv);
        if(isReading)
        backgroundPhone.setVisibility(View.GONE);
        backgroundPhone.setOnClickListener(insertNewPhone(context));
        if (phones != null) {
            // Filled before the rows are built, because each row's watcher finds its phone in this
            // list.
            finalPhones.addAll(phones);
            // A primary phone gets index 0, the titled row. With no primary and no phones, a blank
            // titled row is added. With phones but no primary, every phone gets index 1, so no row
            // shows the label.
            if (primaryPhone != null)
                generateItem(context, primaryPhone, 0, isReading);
            else if (finalPhones.isEmpty()) {
                addEmpty(context, isReading, 0);
            }
            for (CenterPhone phone : phones) {
                // This is a reference comparison, so the primary is skipped only when it is the
                // same object as the one in getPhones.
                if (primaryPhone == null || phone != primaryPhone)
                    generateItem(context, phone, 1, isReading);
            }
        } else {
            addEmpty(context, isReading, 0);
        }
    }

    /**
     * Adds a blank, valid, non-deleted phone as a row and to finalPhones; index 0 gives it the
     * label.
     */
    private static void addEmpty(VAddCenter context, boolean isReadable, int index) {
        CenterPhone phone = new CenterPhone();
        phone.setValid(true);
        phone.setPhone("");
        phone.setDeleted(false);
        generateItem(context, phone, index, isReadable);
        finalPhones.add(phone);
    }

    private static void generateItem(VAddCenter context, CenterPhone phone, int index, boolean isReadable) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout itemLay = (RelativeLayout) inflater.inflate(R.layout.section_phone_item, null);
        TextView itemTitle = itemLay.findViewById(R.id.add_section_label_phone);
        EditText phoneText = itemLay.findViewById(R.id.add_section_phone);
        ImageView deleteBtn = itemLay.findViewById(R.id.remove_phone_section_iv);
        itemTitle.setTypeface(FontGarmetix.getBobyFont(context));
        phoneText.setTypeface(FontGarmetix.getBobyFont(context));
        // Read-only rows are disabled and dimmed, and their delete button gets no listener.
        if (isReadable){
            phoneText.setEnabled(false);
            deleteBtn.setEnabled(false);
            phoneText.setAlpha(0.5f);
            deleteBtn.setAlpha(0.5f);
        }else {
            deleteBtn.setOnClickListener(deletePhone(context, phone, itemLay, isReadable));
        }
        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A phone already removed from finalPhones by a delete is no longer updated.
                int phoneIndex = finalPhones.indexOf(phone);
                if (phoneIndex >= 0) {
                    finalPhones.get(phoneIndex).setPhone((s.toString()));
                }
            }

        });
        // Only the index 0 row shows the label.
        itemTitle.setText(index == 0 ?context.getResources().getString(R.string.phone)+" :" : "");
        if (phone != null) {
            phoneText.setText(phone.getPhone());
        }
        parent.addView(itemLay);
    }

    private static View.OnClickListener insertNewPhone(VAddCenter context) {
        return action -> {
            // A new blank row is allowed only when the last phone has at least 3 characters: "12"
            // shows the warning, while "123" adds a row. An empty list always allows it.
            if (finalPhones != null && !finalPhones.isEmpty()) {
                if (finalPhones.get(finalPhones.size() - 1).getPhone().isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.last_phone_number_not_valid), Toast.LENGTH_SHORT).show();
                    return;
                } else if (finalPhones.get(finalPhones.size() - 1).getPhone().length() < 3) {
                    Toast.makeText(context, context.getResources().getString(R.string.last_phone_number_not_valid), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            addEmpty(context, false, 1);
        };
    }

    private static View.OnClickListener deletePhone(VAddCenter context, CenterPhone phone, RelativeLayout view, boolean isReading) {
        return action -> {
            // A single blank phone can't be deleted, so the screen keeps at least one row.
            if ((phone.getPhone() == null || phone.getPhone().isEmpty()) && finalPhones.size() <= 1) {
                return;
            }
            LayoutInflater factory = LayoutInflater.from(context);
            final View alertView = factory.inflate(R.layout.dialog_simple, null);
            TextView title = alertView.findViewById(R.id.simple_dialog_title_tv);
            Button submit = alertView.findViewById(R.id.simple_dialog_submit_btn);
            Button cancel = alertView.findViewById(R.id.simple_dialog_cancel_btn);
            title.setTypeface(FontGarmetix.getBobyFont(context));
            submit.setTypeface(FontGarmetix.getBobyFont(context));
            cancel.setTypeface(FontGarmetix.getBobyFont(context));
            title.setText(context.getResources().getString(R.string.SDOYOUWANTTODELETE));
            submit.setText(context.getResources().getString(R.string.SYES));
            cancel.setText(context.getResources().getString(R.string.mdtp_cancel));
            cancel.setOnClickListener(cancl -> {
                dialog.dismiss();
            });
            submit.setOnClickListener(sub -> {
                parent.removeView(view);
                // A phone with no local id was never stored, so it is dropped. A stored phone
                // stays in the list flagged deleted, so checkPhones queues its DELETE.
                if (phone.getId() == null || phone.getId() == 0)
                    finalPhones.remove(phone);
                else
                    phone.setDeleted(true);
                // Removing the last row adds a fresh titled blank row.
                if(parent.getChildCount() == 0)
                   addEmpty(context, isReading, 0);
                dialog.dismiss();
            });
            // Kept in the static field so the cancel and submit listeners above can dismiss this
            // dialog when clicked.
            dialog = new AlertDialog.Builder(context).setView(alertView).create();
            dialog.show();
        };
    }

    /**
     * Saves phones that have text, or that are empty but carry a non-zero SID. For example, an
     * empty phone with SID 0 is skipped, while an empty phone with SID 7 is saved. Phones with
     * null text are skipped.
     */
    public static void checkPhones(Context context,long center_id){
        for (CenterPhone centerPhone : finalPhones) {
            if (centerPhone.getPhone() != null
                    && (!centerPhone.getPhone().isEmpty()
                    || (centerPhone.getSID() != null && centerPhone.getSID() != 0))) {
                try {
                    // New phones take the center id only when no owner is set yet.
                    if (centerPhone.getOwner_id() == null
                            || centerPhone.getOwner_id() == 0) {
                        centerPhone.setOwner_id(center_id);
                    }
                    centerPhone.setValid(true);
                    centerPhone.save(context, false);
                } catch (GarmetixException e) {

                }
                Outbox outbox = null;
                // An existing outbox entry is looked up only for phones not flagged deleted, so a
                // deleted phone always gets a new entry.
                if (centerPhone.getDeleted() == null
                        || !centerPhone.getDeleted()) {
                    outbox = DataBaseManager
                            .instance(context).getOutboxByTableNameAndID(
                                    "CENTER_PHONE", centerPhone.getId());
                }
                if (outbox == null) {
                    outbox = new Outbox();
                }
                outbox.setEntity("CENTER_PHONE");
                outbox.setRecord_id(centerPhone.getId());
                outbox.setStatus("SENDING");
                outbox.setActointype(centerPhone.getDeleted() != null && centerPhone.getDeleted()
                        ? "DELETE" : "INSERT");
                outbox.setValid(true);
                outbox.setIsDetail(false);
                // A failed phone save above is swallowed, and the outbox entry is still written.
                try {
                    outbox.save(context, false);
                } catch (GarmetixException e) {

                }
            }
        }
    }
}
