/*
 * Builds a labelled multi-choice field. Its options come from a database table named by dataType,
 * or from the passed values when the table yields no rows. GenerateView resolves a greenDAO DAO
 * from the last path segment of dataType and loads rows, keeping only salable rows for product
 * specs. It then adds one CheckBox per option in a vertical LinearLayout under a label. Saved ids
 * in decryptedDecryptedData pre-check the matching boxes. The returned FormItem requires at least
 * one checked box when the field is required, and it reports the tags of checked boxes as a JSON
 * array.
 */
package com.garmetix.formmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.crash.CrashReporter;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.keySIDPair;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenrateEntity extends AppCompatActivity {
    public GenrateEntity() {
    }

    /**
     * This is the base for the checkbox ids and is never changed here, so ids vary only by index
     * and viewID.
     */
    public static int ids = 4000;
    boolean mReqired = false;
    /**
     * Holds the number of boxes built; isValid and getJson use it to bound their scan of
     * checkboxgroup.
     */
    int sizeOfCheckboxed = 0;

    public FormItem GenerateView(final long viewID, Context context, String targetValuePairs, String sourceValuePairs, String selectedValue, String[] dataValues, String[] dataIDs, boolean isSalable,
                                 boolean isEncrypted, String[] decryptedDecryptedData, final String dataType, boolean rightToLeft,boolean canDeactive,final int isReqired) {

        RelativeLayout relativeLayout = new RelativeLayout(context);
        // the last segment of the type path names the entity
        String[] val = dataType.split("\\\\");
        // The regex matches one backslash character, and the last segment is upper-cased, so a
        // dataType ending in \ProductCat1 gives PRODUCTCAT1.
        String splitValue = val[val.length - 1].toUpperCase();
        if(isReqired == 1)
            mReqired= true;

        AbstractDao dao = null;
        // The upper-cased name is tried as is first. A DaoException from that lookup resets dao to
        // null so the mapped name from ConvertClass is tried next.
        try {
            dao = Garmetix.getDaoSession().getDao(StringUtill.convertStringToClass(splitValue));
        } catch (DaoException e) {
            dao = null;
        }

        if (dao == null) {
            // This is the retry with the underscored name, so PRODUCTCAT1 is looked up again as
            // PRODUCT_CAT1.
            dao = Garmetix.getDaoSession().getDao(StringUtill.convertStringToClass(ConvertClass(splitValue)));
        }
        List list = null;

        // Product specs skip the generic DAO and are filtered to rows whose Salable property
        // equals "TRUE"; the isSalable argument is not consulted.
        if("PRODUCT_SPEC".equals(ConvertClass(splitValue))){
            QueryBuilder qb = Garmetix.getDaoSession().getProductSpecDao().queryBuilder();
            qb.where(ProductSpecDao.Properties.Salable.eq("TRUE"));
            list = new ArrayList<>(qb.list());

        }
        else if(dao != null)
            list = dao.loadAll();

        relativeLayout.setId((int)viewID);
        Log.d("amghezi chebox=", (int) viewID + "");
        // The label's id is used below to anchor the checkbox group under the label.
        int id = GenerateLabel.GenerateText(relativeLayout, context, dataValues, sourceValuePairs, rightToLeft,isReqired);
        final ArrayList<keySIDPair> list1 = new ArrayList<>();

        // add views to relativeLayout
        final RelativeLayout.LayoutParams paramsCheckboxgroup = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (rightToLeft) paramsCheckboxgroup.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        else paramsCheckboxgroup.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsCheckboxgroup.addRule(RelativeLayout.BELOW, id);
        Typeface bobyFont = FontGarmetix.getBobyFont(context.getApplicationContext());
        final LinearLayout checkboxgroup = new LinearLayout(context);
        checkboxgroup.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.setBackgroundResource(R.drawable.layout_background_border);
        String[] entries;
        // Options come from the database when it has rows. Otherwise the passed dataValues are
        // used as text, with dataIDs as tags when given.
        if (list != null && (list.size() > 0)) {
            entries = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {

                keySIDPair keySIDPair = new keySIDPair();
                // A row with a null SID gets 0, so its box is tagged "0".
                if(((GarmetixEntity) list.get(i)).getSID()!=null)
                    keySIDPair.setSID(((GarmetixEntity) list.get(i)).getSID());
                else
                    keySIDPair.setSID(0L);
                // The entity's toString becomes the option name shown on the box.
                keySIDPair.setName(((GarmetixEntity) list.get(i)).toString());
                keySIDPair.setId((int) viewID);
                list1.add(keySIDPair);

            }
        } else {
            // On this path list1 stays empty, so the loop below uses entries[i] for the text and
            // takes the tag from dataIDs, or from the text itself.
            entries = dataValues;
        }
        if (rightToLeft)
            checkboxgroup.setGravity(Gravity.END);
       else
           checkboxgroup.setGravity(Gravity.START);
            checkboxgroup.setPadding(10,4,40,4);
        if (entries != null) {
                for (int i = 0; i < entries.length; i++) {

                CheckBox checBoxItem = new CheckBox(context);

                // Worked example: with ids 4000, i 2 and viewID 5 the id is 4002*5 = 20010.
                checBoxItem.setId((ids + i) * (int)viewID);
                Log.d("amghezi checBoxUtem=", "" + (int) viewID * 100 + i);
                RelativeLayout.LayoutParams paramsCheckBoxItem = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Each box is a fixed 75 px tall.
                paramsCheckBoxItem.height = 75;
                paramsCheckBoxItem.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (rightToLeft) {
                    checBoxItem.setTypeface(bobyFont);
                    paramsCheckBoxItem.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else
                    paramsCheckBoxItem.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    paramsCheckBoxItem.setMargins(0, 4, 0, 4);
                    checBoxItem.setGravity(Gravity.END);
                // list1 is either empty or the same length as entries, so on the database path the
                // index is always in range.
                if(list1.size()>0 && list1.get(i)!=null) {
                    checBoxItem.setText(StringUtill.ConvertDigitsToFarsi(list1.get(i).toString(), context));
                    checBoxItem.setTag(list1.get(i).getSID() + "");
                } else {
                    checBoxItem.setText(StringUtill.ConvertDigitsToFarsi(entries[i], context));
                    // For example, entries ["Red","Blue"] with dataIDs ["1"] give tags "1" and
                    // "Blue".
                    checBoxItem.setTag(dataIDs != null && i < dataIDs.length ? dataIDs[i] : entries[i]);
                }
                if(decryptedDecryptedData !=null && decryptedDecryptedData.length >0 )
                    for(String item:decryptedDecryptedData){
                        // Checks the saved ids against this box's SID, or its tag when there are no
                        // database rows. With rows each saved item must be a number, or it throws.
                        if(item!=null && !item.equals("") && (list1.size() > i ? Long.parseLong(item) == list1.get(i).getSID() : item.equals(checBoxItem.getTag())))
                            checBoxItem.setChecked(true);
                    }

                 checBoxItem.setLayoutParams(paramsCheckBoxItem);
                if(canDeactive)
                    checBoxItem.setEnabled(false);
                checkboxgroup.addView(checBoxItem,i,paramsCheckBoxItem);
            }
        }
        // The group is added even when it is empty, so a field with no options still shows its
        // label and border.
        relativeLayout.addView(checkboxgroup, 1, paramsCheckboxgroup);


        // With null entries this stays 0, so a required field fails isValid and getJson returns an
        // empty object.
        if (entries != null)
            sizeOfCheckboxed = entries.length;

        FormItem formItem = new FormItem(context) {


            @Override
            public boolean isValid() {
                boolean isCheckBoxesSelected = false;
                if (mReqired) {
                    // Only the first sizeOfCheckboxed children are scanned, and any child that is
                    // not a CheckBox is skipped.
                    for (int index = 0; index < sizeOfCheckboxed; index++) {
                        View v = checkboxgroup.getChildAt(index);
                        if (v instanceof CheckBox) {
                            if (((CheckBox) v).isChecked()) {
                                isCheckBoxesSelected = true;
                            }
                        }

                    }
                    return isCheckBoxesSelected;
                }
                return true;
            }

            @Override
            public JSONObject getJson() {
                JSONArray jsonArray1 = new JSONArray();

                JSONObject jsonObject1 = new JSONObject();

                // Tags of checked boxes are collected in order, so checked boxes tagged "3" and
                // "9" give ["3","9"].
                for (int i = 0; i < sizeOfCheckboxed; i++) {
                    View item = checkboxgroup.getChildAt(i);
                    if (item instanceof CheckBox && ((CheckBox) item).isChecked()) {
                        jsonArray1.put((String) item.getTag());
                    }

                }

                try {
                    // With no box checked, the object stays empty rather than null, unlike the
                    // radio field.
                    if(!jsonArray1.toString().equals("[]")) {
                        jsonObject1.put("type", "string");
                        jsonObject1.put("value", jsonArray1);
                        jsonObject1.put("id", viewID + "");
                    }

                } catch (JSONException e) {
                    CrashReporter.saveCatchExceptions(e);
                }
                return jsonObject1;
            }
        };
        formItem.setRelativeLayout(relativeLayout);
        // Each box was already disabled in the loop; this line also disables the container.
        if(canDeactive)
            checkboxgroup.setEnabled(false);

        return formItem;
    }

    /**
     * Maps upper-cased entity names without underscores to their DAO names with underscores, such
     * as PRODUCTSPEC to PRODUCT_SPEC and GROUP to CONTACT_GROUP. Any other name gives null.
     */
    public String ConvertClass(String string) {
        switch (string) {
            case"PRODUCTCAT1":
                 return "PRODUCT_CAT1";
            case"PRODUCTCAT2":
                  return "PRODUCT_CAT2";
            case"PRODUCTSPEC":
                 return "PRODUCT_SPEC";
            case"PRODUCTBRAND":
                 return "PRODUCT_BRAND";
            case "GROUP":
                 return "CONTACT_GROUP" ;
        }
        return null;
    }
}
