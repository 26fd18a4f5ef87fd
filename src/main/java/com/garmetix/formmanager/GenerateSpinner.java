/*
 * Builds a labelled drop-down field for a form. GenerateView creates a RelativeLayout with viewID
 * as its id, adds a label through GenerateLabel, then places a Spinner below it. Each spinner
 * entry pairs a display value with a numeric id. A saved key preselects the matching entry, and
 * the returned FormItem reports the chosen entry's SID as JSON when the form is read.
 */
package com.garmetix.formmanager;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.crash.CrashReporter;
import com.garmetix.model.keySIDPair;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateSpinner extends AppCompatActivity {
    /**
     * A static counter shared by every instance: each spinner takes the current value as its view
     * id and then increments it, so spinners built in one process get distinct ids starting at
     * 4000.
     */
    static int ID = 4000;
    ArrayList<keySIDPair> list = new ArrayList<keySIDPair>();


    public GenerateSpinner() {
    }


    public FormItem GenerateView(final long viewID, Context context, String targetValuePairs, String sourceValuePairs, String selectedValue, String[] dataValues, String[] dataIDs, boolean isSalable,
                                 boolean isEncrypted, String[] decryptedDecryptedData, final String dataType, boolean rightToLeft,boolean canDeactive,final int isReqired) {
        RelativeLayout relativeLayout = new RelativeLayout(context);


        relativeLayout.setId((int) viewID);
        Log.d("amghezi spinner layout=", (int) viewID + "");
        // The label's view id is returned so the spinner can be anchored directly under the label.
        int idlabel = GenerateLabel.GenerateText(relativeLayout, context, dataValues, sourceValuePairs, rightToLeft,isReqired);

        final Spinner sp = new Spinner(context);
        sp.setId(ID++);

        Log.d("amghezi spinner=", ID + "");

        if (dataValues != null) {
            // dataIDs must be at least as long as dataValues and hold numeric strings, since
            // Long.valueOf throws NumberFormatException otherwise; for example "12" becomes SID
            // 12.
            for (int i = 0; i < dataValues.length; i++) {

                keySIDPair keySIDPair = new keySIDPair();
                keySIDPair.setName(dataValues[i]);
                keySIDPair.setSID(Long.valueOf(dataIDs[i]));
                list.add(keySIDPair);

            }
        }

        ArrayAdapter<keySIDPair> dataAdapter = new ArrayAdapter<keySIDPair>(context,
                android.R.layout.simple_spinner_item, list);

        // add views to relativeLayout
        RelativeLayout.LayoutParams paramsCombobox = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is fixed at 150 px, and the top margin below adds 30 px to clear the label.
        paramsCombobox.height = 150;
        paramsCombobox.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (rightToLeft) paramsCombobox.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        else paramsCombobox.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsCombobox.addRule(RelativeLayout.BELOW, idlabel);
        paramsCombobox.setMargins(0, 30, 0, 5);
        sp.setPadding(10, 10, 40, 10);

        sp.setLayoutParams(paramsCombobox);

        sp.setAdapter(dataAdapter);
        // The saved value is a choice key; a match sets the spinner's tag and moves the shown
        // selection to that entry.
        if (selectedValue != null && dataIDs != null) {
            for (int i = 0; i < dataIDs.length; i++) {
                // If several entries share the saved key, the last match is the one that stays
                // selected.
                if (dataIDs[i].equals(selectedValue)) {
                    sp.setTag(selectedValue);
                    sp.setSelection(i);
                }
            }
        }
        // Adding the spinner with paramsCombobox keeps the BELOW rule, which holds it under the
        // label.
        relativeLayout.addView(sp, 1, paramsCombobox);

        FormItem formItem = new FormItem(context) {

            @Override
            public boolean isValid() {
                // Always valid, because isReqired is only passed on to the label and is never
                // checked here.
                return true;
            }

            @Override
            public JSONObject getJson() {
                JSONObject jsonObject1 = new JSONObject();
                // Null if the adapter is empty, since there is then no selected item.
                keySIDPair selectedContact = (keySIDPair) sp.getSelectedItem();
                try {
                    jsonObject1.put("type", "string");
                    // The value is the SID as text, so SID 12 gives "12". With nothing selected
                    // the field is an empty string rather than being left out.
                    jsonObject1.put("value", selectedContact == null ? "" : selectedContact.getSID() + "");
                    jsonObject1.put("id", viewID + "");


                } catch (JSONException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
                return jsonObject1;
            }
        };
        formItem.setRelativeLayout(relativeLayout);
        // Disabling happens after the FormItem is built, so the preselected value still shows but
        // the user cannot change it.
        if(canDeactive)
            sp.setEnabled(false);
        return formItem;
    }

}
