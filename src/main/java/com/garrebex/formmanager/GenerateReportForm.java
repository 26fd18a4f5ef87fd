/*
 * Sends one form field to the row builder that matches its Type string and returns the updated row
 * index. The checks are separate ifs, but each Type value belongs to only one group, so at most
 * one builder runs; an unknown Type adds nothing and returns locationY unchanged. Every builder
 * inserts its row into rowLayout at locationY and returns the index after it, so calling this
 * again with the returned value stacks the fields in order.
 */
package com.garrebex.formmanager;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class GenerateReportForm extends AppCompatActivity {
    public static int generateFrom(int locationY,int ids,LinearLayout rowLayout, Context context, String Type, String label, String value, String[] extra,String[] moreExtra,boolean multiple,boolean spinner,String[] chooses,String names) {
       // All free-text and numeric types share one EditText row; the builder does not read Type,
       // so all of them get the same field.
       if (Type.equals("text") || Type.equals("textarea") || Type.equals("email") || Type.equals("integer") || Type.equals("money") || Type.equals("number") || Type.equals("password") || Type.equals("percent") || Type.equals("search") || Type.equals("url")) {
            locationY = GenerateEditView.GenerateTextViewMethod(locationY, ids, rowLayout, context, Type, label, value, extra, moreExtra);
        }
        if (Type.equals("choice") || Type.equals("country") || Type.equals("language") || Type.equals("local") || Type.equals("timezone") || Type.equals("currency")) {
            // Choice-like types become a spinner when multiple is false. When multiple is true, a
            // true spinner flag yields check boxes that receive chooses, and a false one yields
            // radio buttons.
            if (multiple == false)
                locationY = GenerateSpinner.GenerateSpinnerMethod(locationY, ids, rowLayout, context, Type, label, value, extra, moreExtra);
            else {
                if (spinner == true)
                    locationY = GenerateCheckBox.GenerateCheckBoxMethod(locationY, ids, rowLayout, context, Type, label, value, extra, moreExtra, chooses);

                else
                    locationY = GenetareRadioButton.GenerateRadioButtonMethod(locationY, ids, rowLayout, context, Type, label, value, extra, moreExtra);
            }

        }
        if (Type.equals("button") || Type.equals("reset") || Type.equals("submit")) {
            locationY = GenerateButton.GenerateBottonMethod(locationY, ids, rowLayout, context, Type, label, value, extra, moreExtra);
        }
        if (Type.equals("date") || Type.equals("birthday")) {
            locationY = GenerateDateAndTime.GenerateDateMethod(locationY, ids, rowLayout, context, Type, label, value, extra, moreExtra);
        }
        if (Type.equals("time")) {
            locationY = GenerateDateAndTime.GenerateTimeMethod(locationY, ids, rowLayout, context, Type, label, value, extra, moreExtra);
        }
        if (Type.equals("datetime")) {
            locationY = GenerateDateAndTime.GenerateDateAndTimeMethod(locationY, ids, rowLayout, context, Type, label, value, extra, moreExtra);
        }
        if (Type.equals("header")) {
            locationY = GenerateHeader.GenerateHeaderMethod(locationY, ids, rowLayout, context, Type, label, value, extra, moreExtra);

        }
        if (Type.equals("separator")) {
            locationY = GenerateSeperator.GenerateSeparatorMethod(locationY, ids, rowLayout, context, Type, label, value, extra, moreExtra);

        }
        // "entity" is handled only here, and adds one row from the database table.
        if (Type.equals("entity")) {
            locationY = GenerateEntitySelected.GenerateEntity(locationY, ids, rowLayout, context, Type, label, value, extra, moreExtra);

        }
        if (Type.equals("genemu_jqueryselect2_entity")) {
            // Only this branch passes names, which supplies the table name, and chooses, which
            // marks the checked entries.
            locationY = GenrateGenemu.GenerateEntity(locationY, ids, rowLayout, context, Type, label, value, extra, moreExtra,chooses,names);
            return locationY;

        }
        return locationY;
    }
}
