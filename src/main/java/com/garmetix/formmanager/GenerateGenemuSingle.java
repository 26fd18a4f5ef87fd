/*
 * Builds a single-choice dropdown form field whose options are every row of an entity table, and
 * wraps it in a FormItem. The table's DAO is looked up from the last backslash-separated segment
 * of the entity type, first by that uppercased name and then by the ConvertClass mapping. All rows
 * are loaded, a placeholder with SID 0 is put first, and a label and spinner are laid out in one
 * RelativeLayout. The returned item validates and serializes the spinner's current selection, and
 * the method returns null when no rows are found.
 */
package com.garmetix.formmanager;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.crash.CrashReporter;
import com.garmetix.model.GarmetixEntity;
import com.garmetix.model.keySIDPair;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateGenemuSingle extends AppCompatActivity {

    /**
     * Next spinner id, shared by every instance as a static counter starting at 5000 and
     * incremented once per spinner built.
     */
    static int ID = 5000;

    public FormItem GenerateView(long viewID,
                                 Context context,
                                 String type,
                                 String title,
                                 String value,
                                 String[] error,
                                 String[] attr,

                                 boolean reqired,
                                 boolean expanded,
                                 String[] multiselectItems,
                                 String enetiyType,
                                 boolean mIsRightToLeft,
                                 boolean disabled,
                                 int order) {
        // Initializing a Relative Layout Variable

        RelativeLayout relativeLayout = new RelativeLayout(context);
        // The regex matches one literal backslash, so an entity type such as A\B\ProductBrand
        // yields ProductBrand, which is uppercased here to PRODUCTBRAND.
        String[] clasNams = enetiyType.split("\\\\");
        String classPath = clasNams[clasNams.length - 1].toUpperCase(Locale.getDefault());

        AbstractDao<?, Long> d = null;
        // A DaoException from the direct lookup is treated as no DAO, so the mapped name can be
        // tried next.
        try {
            d = (AbstractDao<?, Long>)
                Garmetix.getDaoSession().getDao(
                       StringUtill.convertStringToClass(classPath));
        } catch (DaoException e) {
            d = null;
        }
       if(d==null)
       {
	       // Retries with the table-style name, e.g. PRODUCTBRAND becomes PRODUCT_BRAND; this
	       // lookup has no catch, so an exception here propagates out of the method.
	       d = (AbstractDao<?, Long>)
			       Garmetix.getDaoSession().getDao(
					       StringUtill.convertStringToClass(ConvertClass(classPath)));
       }

        List list = null;
        if (d != null) {
            list = d.loadAll();
        }

        List<keySIDPair> data = new ArrayList();
        // Zero when no DAO was found or the table is empty, in which case the else branch returns
        // null and no view is built.
        final int allItems = list != null ? list.size() : 0;
        if (allItems > 0) {
            // The placeholder at position 0 carries SID 0, which shifts each entity to position i
            // + 1.
            keySIDPair kp = new keySIDPair();
            kp.setName(context.getResources().getString(R.string.PleaseSelectOnChoise));
            kp.setSID(0L);
            data.add(kp);
            String[] titels = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                kp = new keySIDPair();
                // An entity without a SID is given 0, the same value as the placeholder.
                if(((GarmetixEntity)list.get(i)).getSID()!=null){

                    kp.setSID(((GarmetixEntity) list.get(i)).getSID());}
                else
                {

                    kp.setSID(0L);}
                kp.setName(list.get(i).toString());
                data.add(kp);
            }
            // The long view id is narrowed to int for the layout id, so only its low 32 bits are
            // kept.
            int y = (int) viewID;
            relativeLayout.setId(y);
            Log.d("amghezi spinner layout=",""+y);

            // The label goes in at child index 0, and its returned id anchors the spinner below
            // it.
            final int label = GenerateLabel.GenerateText(relativeLayout, context, titels, title, mIsRightToLeft, order);
            final Spinner spinner = new Spinner(context);
            spinner.setId(ID++);
            Log.d("amghezi spinner=",""+ID);

            ArrayAdapter adapter = new ArrayAdapter<keySIDPair>(context, android.R.layout.simple_spinner_item, data);

            final RelativeLayout.LayoutParams spinnerLay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            spinnerLay.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

            if (mIsRightToLeft)
                spinnerLay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            else
                spinnerLay.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            spinnerLay.addRule(RelativeLayout.BELOW, label);
            spinnerLay.setMargins(0, 10, 0, 5);
            spinner.setPadding(10, 10, 10, 10);
            spinner.setLayoutParams(spinnerLay);
            spinner.setAdapter(adapter);
            spinner.setBackgroundColor(Color.parseColor("#F0F0F0"));
            relativeLayout.setBackgroundResource(R.drawable.layout_background_border);
            if (value != null) {
                String element = value;
                // data holds the placeholder at position 0, so entity i sits at position i + 1
                for (int i = 0; i < allItems; i++) {
                    // Every entity is checked, so if several share the SID the last one stays
                    // selected; e.g. value "42" matching list entry 2 selects position 3. A value
                    // that is not a plain number makes parseLong throw.
                    if (data.get(i + 1).getSID() == Long.parseLong(element)) {
                        spinner.setSelection(i + 1);
                    }
                }
            }
            // Index 1 puts the spinner right after the label.
            relativeLayout.addView(spinner, 1, spinnerLay);


            FormItem item = new FormItem(context) {

                @Override
                public boolean isValid() {
                        // Only a field with order 1 is required, and then position 0, the
                        // placeholder, fails; any other order always passes.
                        return order != 1 || spinner.getSelectedItemPosition() > 0;

                }

                @Override
                public JSONObject getJson() {
                    JSONObject r = new JSONObject();
                    keySIDPair selectedItem = (keySIDPair) spinner.getSelectedItem();
                    try {
                        r.put("type", "string");
                        // The selected SID is sent as a string, so the placeholder yields "0".
                        r.put("value", "" + selectedItem.getSID());
                        r.put("id", String.valueOf(viewID));

                    } catch (JSONException e) {
                        // On a JSON error the partly filled object is still returned.
                        CrashReporter.saveCatchExceptions(e);
                    }
                    return r;
                }
            };

            item.setRelativeLayout(relativeLayout);
            // A disabled spinner keeps its preselection and still reports it through getJson.
            if (disabled) {
                spinner.setEnabled(false);
            }

            return item;
        } else
            return null;
    }
	/**
	 * Maps five uppercased entity names to table names; any other name gives null.
	 */
	public String  ConvertClass(String Name){
		String ent=null;

		switch (Name){
			case "PRODUCTBRAND":

				ent= "PRODUCT_BRAND";break;
			case "PRODUCTCAT1":
				ent="PRODUCT_CAT1";break;
			case "PRODUCTCAT2":
				ent= "PRODUCT_CAT2";break;
			case "PRODUCTSPEC":
				 ent="PRODUCT_SPEC";break;
			case "GROUP":
				 ent="CONTACT_GROUP";break;

		}
		return ent;

	}
}
