/*
 * Loads the options for a multi-select entity field from a database table and shows them as check
 * boxes. It takes the table name from names, selects every row, uses the second column of each row
 * as an option and lets GenerateCheckBox build the row. An empty table adds nothing and returns
 * locationY unchanged.
 */
package com.garrebex.formmanager;

import android.content.Context;
import android.database.Cursor;
import android.widget.LinearLayout;

import com.garmetix.model.DataBaseManager;

public class GenrateGenemu {
    public static int GenerateEntity(int locationY,int ids, LinearLayout rowLayout, Context context, String Type, String label, String value, String[] extra,String[] moreExtra,String[] chooses,String names){
        // the table name is the last backslash-separated part of the entity class name
        String[] splitString = names.split("\\\\");
        // The regex matches one literal backslash, so App\Entity\City yields City, and a name with
        // no backslash is used whole.
        String idTable = splitString[splitString.length - 1];
        String sql = " SELECT * FROM " + quoteIdentifier(idTable);
        Cursor cursor = DataBaseManager.instance(context).select(sql);
        cursor.moveToFirst();
        int numberOfItems = cursor.getCount();
        if(numberOfItems>0) {

            String[] arraySpinnerEntity = new String[numberOfItems];
            for (int j = 0; j <numberOfItems; j++) {
                arraySpinnerEntity[j] = cursor.getString(1).toString();
                cursor.moveToNext();
            }
            // The table entries become the check box options, and chooses marks the checked ones.
            locationY=GenerateCheckBox.GenerateCheckBoxMethod(locationY,ids,rowLayout,context,Type,label,value,arraySpinnerEntity,extra,chooses);
        }
        return locationY;
    }

    /**
     * Same quoting as in GenerateEntitySelected: the name is wrapped in double quotes and any
     * quote inside it is doubled.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
