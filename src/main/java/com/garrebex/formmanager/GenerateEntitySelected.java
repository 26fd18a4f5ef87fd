/*
 * Turns the rows of a database table named by label into a spinner. It selects every row, collects
 * the first column of each, and hands that array to GenerateSpinner as the option list. When the
 * table is empty it adds nothing and returns locationY unchanged.
 */
package com.garrebex.formmanager;

import android.content.Context;
import android.database.Cursor;
import android.widget.LinearLayout;

import com.garmetix.model.DataBaseManager;

public class GenerateEntitySelected {
    public static int GenerateEntity(int locationY,int ids, LinearLayout rowLayout, Context context, String Type, String label, String value, String[] extra,String[] moreExtra){
        String sql = " SELECT * FROM " + quoteIdentifier(label);
        Cursor cursor = DataBaseManager.instance(context).select(sql);
        cursor.moveToFirst();
        int numberOfItems = cursor.getCount();
        if(numberOfItems>0) {

            String[] arraySpinnerEntity = new String[numberOfItems];
            for (int j = 0; j <numberOfItems; j++) {
                // Reads the first column of each row in turn.
                arraySpinnerEntity[j] = cursor.getString(0);
                cursor.moveToNext();
            }
            locationY=GenerateSpinner.GenerateSpinnerMethod(locationY,ids,rowLayout,context,Type,label,value,arraySpinnerEntity,extra);
        }
        return locationY;
    }

    /**
     * Wraps the name in double quotes and doubles any quote inside it, e.g. my"tab becomes
     * "my""tab", so the label is read as one identifier.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
