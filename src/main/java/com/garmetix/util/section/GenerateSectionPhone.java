/*
 * Builds and tracks the editable phone rows of the section form. generatePhoneLayout must run
 * first: it resets the shared static finalPhones list, stores the row container in parent, and
 * draws one row per phone, with the primary phone first and labelled. Each row writes edits back
 * to its SectionPhone through a text watcher. The add button appends an empty row only when the
 * last entry looks valid, and delete asks for confirmation in a dialog. checkPhones later saves
 * whatever finalPhones holds and queues outbox entries, so it depends on the list built by those
 * earlier calls.
 */
package com.garmetix.util.section;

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
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.Section;
import com.garmetix.model.SectionPhone;
import com.garmetix.model.SectionPhoneDao;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VAddSection;

import java.util.ArrayList;
import java.util.List;

public class GenerateSectionPhone
{

    /**
     * Working set of phones for the current form, shared by every row, listener and checkPhones,
     * and replaced on each generatePhoneLayout call. Deleted saved phones stay in it, flagged as
     * deleted.
     */
    public static List<SectionPhone> finalPhones = null;
    /**
     * Container that rows are added to and removed from. It is set in generatePhoneLayout before
     * any row is built.
     */
    private static LinearLayout parent;
    /**
     * Holds the delete dialog shown most recently so that its buttons can dismiss it.
     */
    private static AlertDialog dialog;


    public static void generatePhoneLayout(VAddSection eDEventActivity, Section section, boolean isRead)
    {
        finalPhones = new ArrayList<>();
        List<SectionPhone> phones = null;
        SectionPhone primaryPhone = null;
        if (section != null)
        {
            phones = section.getPhones();
            // Queries the database for the section's primary phone: owner is this section, primary
            // is true, and deleted is false. If several rows match, the first one returned is
            // used.
            List<SectionPhone> list = Garmetix.getDaoSession().getSectionPhoneDao().queryBuilder().where(
                SectionPhoneDao.Properties.Owner_id.eq(section.getId()),
                SectionPhoneDao.Properties.Primary.eq(true),
                SectionPhoneDao.Properties.Deleted.eq(false)).list();
            if (list != null && !list.isEmpty())
                primaryPhone = list.get(0);
        }

        parent = (LinearLayout) eDEventActivity.findViewById(R.id.section_phones);
        ImageView add = (ImageView) eDEventActivity.findViewById(R.id.add_phone_section_iv);
        // In read mode the add icon is hidden, but it still receives its listener.
        if(isRead) add.setVisibility(View.GONE);
        add.setOnClickListener(insertNewPhone(eDEventActivity));
        // A null section, or one with no phone list, gets a single empty labelled row.
        if (phones != null)  // edit mode
        {
            finalPhones.addAll(phones);
            // The primary phone is drawn first with label 0, which shows the label. With no
            // primary and an empty list, an empty labelled row is added. With no primary but
            // existing phones, every row is drawn with label 1, so no row shows the label.
            if (primaryPhone != null)
                generateItem(eDEventActivity, primaryPhone, 0, isRead);
            else if (finalPhones.isEmpty())
                addEmpty(eDEventActivity, isRead, 0);

            for (SectionPhone p : phones)
            {
                // Compares by reference, so only the same object as the primary drawn above is
                // skipped.
                if (primaryPhone != null && p == primaryPhone) continue;
                generateItem(eDEventActivity, p, 1, isRead);
            }
        }
        else
            addEmpty(eDEventActivity, isRead, 0);

    }


    /**
     * Creates a blank, valid, not-deleted phone with no id. It is drawn before it is added to
     * finalPhones.
     */
    private static void addEmpty(VAddSection infoEditActivity, boolean isRead, int firstLabel)
    {
        SectionPhone emptyPhone = new SectionPhone();
        emptyPhone.setValid(true);
        emptyPhone.setPhone("");
        emptyPhone.setDeleted(false);
        generateItem(infoEditActivity, emptyPhone, firstLabel, isRead);
        finalPhones.add(emptyPhone);
    }

    private static void generateItem(VAddSection vAddSectionActivity, final SectionPhone sectionPhone, int firstLabel,
                                    boolean isRead)
    {
        // A firstLabel of 0 shows the "phone :" label, and any other value leaves the label blank.
        int label = firstLabel;
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(vAddSectionActivity).inflate(R.layout.section_phone_item,
            null);
        TextView itemLabel = (TextView) root.findViewById(R.id.add_section_label_phone);
        EditText itemPhone = (EditText) root.findViewById(R.id.add_section_phone);
        ImageView deleteIcon = (ImageView) root.findViewById(R.id.remove_phone_section_iv);
        itemLabel.setTypeface(FontGarmetix.getBobyFont(vAddSectionActivity));
        itemPhone.setTypeface(FontGarmetix.getBobyFont(vAddSectionActivity));
        // Read mode disables and dims the field and icon, and the delete listener is attached only
        // in edit mode.
        if(isRead)
        {
            itemPhone.setEnabled(false);
            deleteIcon.setEnabled(false);
            itemPhone.setAlpha(0.5f);
            deleteIcon.setAlpha(0.5f);
        }
        else deleteIcon.setOnClickListener(deletePhone(vAddSectionActivity, sectionPhone, root, isRead));
        itemPhone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Finds the phone in the shared list. If it has been removed, for example an
                // unsaved phone that was deleted, the edit is ignored.
                int index = finalPhones.indexOf(sectionPhone);
                if (index >= 0)
                    finalPhones.get(index).setPhone(editable.toString());
            }
        });
        itemLabel.setText(label == 0 ? vAddSectionActivity.getResources().getString(R.string.phone) + " :" : "");
        // Setting the text after the watcher is attached fires afterTextChanged once. For an
        // existing phone this writes the same value back. A new empty phone is not yet in
        // finalPhones at this point, so it is skipped.
        if (sectionPhone != null) itemPhone.setText(sectionPhone.getPhone());
        parent.addView(root);
    }

    /**
     * The add handler requires the last entry in finalPhones to be non-empty and at least 3
     * characters long: "12" is rejected with a toast, while "123" allows a new row. The last entry
     * checked may be one flagged as deleted.
     */
    private static View.OnClickListener insertNewPhone(VAddSection vAddSectionActivity)
    {
        return view ->
        {
            // check last phone to be valid
            if (finalPhones != null && !finalPhones.isEmpty())
            {
                if (finalPhones.get(finalPhones.size() - 1).getPhone().isEmpty())
                {
                    Toast.makeText(vAddSectionActivity, vAddSectionActivity.getResources().getString(R.string
                        .last_phone_number_not_valid), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (finalPhones.get(finalPhones.size() - 1).getPhone().length() < 3)
                {
                    Toast.makeText(vAddSectionActivity, vAddSectionActivity.getResources().getString(R.string
                        .last_phone_number_not_valid), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // New rows added here are always editable and unlabelled.
            addEmpty(vAddSectionActivity, false, 1);
        };
    }

    /**
     * The delete handler does nothing for an empty phone when it is the only entry, so the form
     * keeps one row. Otherwise it asks for confirmation.
     */
    private static View.OnClickListener deletePhone(VAddSection vAddSectionActivity, SectionPhone sectionPhone, RelativeLayout root, boolean isRead)
    {
        return view ->
        {
            if ((sectionPhone.getPhone() == null || sectionPhone.getPhone().isEmpty()) &&
                finalPhones.size() <= 1)
                return;
            View layout1 = LayoutInflater.from(vAddSectionActivity).inflate(R.layout.dialog_simple, null);

            final TextView title = (TextView) layout1.findViewById(R.id.simple_dialog_title_tv);
            final Button yes = (Button) layout1.findViewById(R.id.simple_dialog_submit_btn);
            final Button cancel = (Button) layout1.findViewById(R.id.simple_dialog_cancel_btn);
            title.setTypeface(FontGarmetix.getBobyFont(vAddSectionActivity));
            yes.setTypeface(FontGarmetix.getBobyFont(vAddSectionActivity));
            cancel.setTypeface(FontGarmetix.getBobyFont(vAddSectionActivity));
            title.setText(vAddSectionActivity.getResources().getString(R.string.SDOYOUWANTTODELETE));
            yes.setText(vAddSectionActivity.getResources().getString(R.string.SYES));
            cancel.setText(vAddSectionActivity.getResources().getString(R.string.mdtp_cancel));
            cancel.setOnClickListener(view1 -> dialog.dismiss());
            yes.setOnClickListener(view12 ->
            {
                // On confirm, a saved phone (non-null, non-zero id) is flagged as deleted and kept
                // in finalPhones so checkPhones can queue a DELETE. An unsaved phone is dropped
                // from the list.
                parent.removeView(root);
                if (sectionPhone.getId() != null && sectionPhone.getId() != 0)
                    sectionPhone.setDeleted(true);
                else
                    finalPhones.remove(sectionPhone);

                // If the last row was just removed, a fresh labelled empty row is added so the
                // form never ends up empty.
                if (parent.getChildCount() == 0)
                    addEmpty(vAddSectionActivity, isRead, 0);
                dialog.dismiss();
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(vAddSectionActivity);
            builder.setView(layout1);
            // Replaces the shared reference; both buttons dismiss whichever dialog was created
            // last.
            dialog = builder.create();
            dialog.show();
        };
    }

    /**
     * Saves every phone except unsaved empty ones, then queues a SECTION_PHONE outbox entry as SENDING. Deleted phones
     * always get a new outbox with DELETE. Others reuse their existing outbox with INSERT. Save
     * failures are swallowed, and an outbox is still written even then.
     */
    public static void checkPhones(Context context, long sectionId)
    {
        for (SectionPhone sectionPhone : finalPhones)
        {
            if ((sectionPhone.getId() == null || sectionPhone.getId() == 0) &&
                (sectionPhone.getPhone() == null || sectionPhone.getPhone().isEmpty()))
                continue;
            try
            {
                // Phones created in this form get the section as owner, and phones that already
                // have an owner keep it.
                if (sectionPhone.getOwner_id() == null || sectionPhone.getOwner_id() == 0)
                    sectionPhone.setOwner_id(sectionId);
                sectionPhone.setValid(true);
                sectionPhone.save(context, false);
            }
            catch (GarmetixException ignored)
            {

            }
            Outbox outbox = sectionPhone.getDeleted() != null && sectionPhone.getDeleted() ?
                null :
                DataBaseManager.instance(context).getOutboxByTableNameAndID("SECTION_PHONE", sectionPhone.getId());
            if (outbox == null) outbox = new Outbox();
            outbox.setEntity("SECTION_PHONE");
            outbox.setRecord_id(sectionPhone.getId());
            outbox.setStatus("SENDING");
            outbox.setActointype(sectionPhone.getDeleted() != null && sectionPhone.getDeleted() ?
                "DELETE" : "INSERT");
            outbox.setValid(true);
            outbox.setIsDetail(false);
            try
            {
                outbox.save(context, false);
            }
            catch (GarmetixException ignored)
            {
            }
        }
    }


}
