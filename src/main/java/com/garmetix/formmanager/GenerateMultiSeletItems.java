/*
 * Builds a multi-select entity field: a label, an add button that opens VMultiSelectEntity, and a
 * list of the currently selected entities with names read from the database. Selections live in a
 * caller-supplied map from view id to SID list. The entry for this view becomes the instance's SID
 * list, is merged with preselected multiselectItems unless isTimeRange is set, and is stored back
 * when the map had none. The returned FormItem checks and serializes that SID list, while the
 * button passes the whole map to the picker activity. Layout children follow a fixed order: label
 * at index 0, button at 1, selected list at 2.
 */
package com.garmetix.formmanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetix.crash.CrashReporter;
import com.garmetix.model.ContactDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.ProductSpecDao;
import com.garmetix.model.keySIDPair;
import com.garmetix.order.Parameters;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;
import com.garmetix.view.VMultiSelectEntity;
import com.garmetix.view.VOutBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class populates the multi select boxes in a layout.
 */
public class GenerateMultiSeletItems extends AppCompatActivity {

    /**
     * Static and shared across fields; each GenerateView overwrites it with its own button's id
     * before addListView uses it to place the list below that button.
     */
    public static int buttonId = 1133;
    Context mContext = null;
	/**
	 * Only ever set to true, when WholeOrder is 1, and read later by isValid.
	 */
	boolean mReqired=false;
    RelativeLayout relaytiveLayout;
	/**
	 * When the map already has an entry for the view, this field is that same list object, so
	 * items merged in below also change the caller's entry.
	 */
	ArrayList<Long> SID = new ArrayList<>();
    HashMap<Long,List<Long>> SIDListByViewId =new HashMap<>();


    /**
     * Overwritten from mIsRightToLeft on each build and read by addListView to align each row's
     * name.
     */
    boolean mRightToLeft =true;

	public FormItem GenerateView(final long viewID,
                                 final Context context,
                                 String type,
                                 String title,
                                 String value,
                                 String[] error,
                                 String[] attr,

                                 boolean reqired,
                                 boolean expanded,
                                 String[] multiselectItems,
                                 final String enetiyType,
                                 boolean mIsRightToLeft,
                                 boolean disabled,
                                 final long visitId,HashMap<Long, List<Long>> sidListByViewId,final long mid,final String mtype, final String outbox,boolean isTimeRange,int WholeOrder, final String TABELNAME) {
        // WholeOrder 1 makes the field required here and also makes GenerateLabel add a red star
        // to the title.
        if(WholeOrder==1) {
			mReqired=true;
        }

		SIDListByViewId = sidListByViewId;
		// The map must be non-null, and its entry is cast to ArrayList, so a different List type
		// would throw ClassCastException.
		this.SID = (ArrayList<Long>) SIDListByViewId.get(viewID);
		
		if(this.SID==null)
		{
			// With no entry yet, a new list is used, and it is stored in the map below only if it
			// ends up non-empty.
			this.SID=new ArrayList<>();
		}
		mRightToLeft=mIsRightToLeft;
        relaytiveLayout = new RelativeLayout(context);
        mContext=context;

		int y = (int) viewID;
        relaytiveLayout.setId(y);
        Log.d("amghezi chebox=",""+y);

        int label;
        label = GenerateLabel.GenerateText(relaytiveLayout, context, error, title, mIsRightToLeft, WholeOrder);
        List<keySIDPair> data = new ArrayList();

        final RelativeLayout.LayoutParams generalPurLayoutSe = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        if(mIsRightToLeft)
            generalPurLayoutSe.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        else
            generalPurLayoutSe.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        generalPurLayoutSe.setMargins(0, 10, 10, 5);
        generalPurLayoutSe.addRule(RelativeLayout.BELOW, label);


        Typeface tf = FontGarmetix.getBobyFont(context.getApplicationContext());

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);



        keySIDPair keyPair = new keySIDPair();
        keyPair.setSID(0L);
        keyPair.setName(mContext.getResources().getString(R.string.PleaseSelectOnChoise));
        data.add(keyPair);
        boolean dup=false;
        // add the preselected items that are not already in the list
        if(!isTimeRange){
			if(multiselectItems!=null){
				if(multiselectItems.length>0){
					// Each preselected id is added only if absent, e.g. SID [3, 5] with items
					// {"5", "8"} becomes [3, 5, 8]; a non-numeric item makes Long.valueOf throw.
					for(int i=0;i<multiselectItems.length;i++){
					dup=false;
						for(int j=0;j< this.SID.size();j++){
							if(Long.valueOf(multiselectItems[i]).equals(this.SID.get(j)))
								dup=true;
						}
						if(dup==false)
							this.SID.add(Long.valueOf(multiselectItems[i]));

					}

				}
			}
		}

		if(this.SID.size()>0) {
			// A copy is stored only when the view has no non-empty entry; an existing entry is
			// already this.SID and was updated in place.
			if(SIDListByViewId==null || SIDListByViewId.size()==0 || SIDListByViewId.get(viewID)==null || SIDListByViewId.get(viewID).size()==0){
				ArrayList<Long> SIDByViewId = new ArrayList<>();
				for (int i = 0; i < this.SID.size(); i++) {
					SIDByViewId.add( this.SID.get(i));
				}
				SIDListByViewId.put(viewID,SIDByViewId);
			}
		}

        final Button OkButton = new Button(context);


        OkButton.setId(buttonId);
        OkButton.setText(mContext.getResources().getString(R.string.SAdd));
        OkButton.setBackgroundColor(Color.DKGRAY);
        OkButton.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams OkButtonLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if(mIsRightToLeft)
            OkButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        else
            OkButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Width is in pixels.
        OkButtonLayout.width = 300;
        OkButton.setLayoutParams(OkButtonLayout);
        OkButton.setTypeface(tf);
        // Replaces the id set above with one derived from the view id, e.g. view 7 gives 7001.
        OkButton.setId(y*1000+1);




        final FormItem item = new FormItem(context) {
            @Override

            public boolean isValid() {
                // Reads the SID field at call time, so selections added later on the same instance
                // count; a required field fails while it is empty.
                if(mReqired)
                    if(SID.size()>0)
                        return true;
                    else
                        return false;

                else
                    return true;
            }

            @Override
            public JSONObject getJson() {

                JSONArray values = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                // With nothing selected, an empty object is returned with no type, value or id
                // keys.
                if(SID.size()>0) {
                    for(int k=0;k<SID.size();k++) {
                        values.put("" + String.valueOf(SID.get(k)));


                    }

                    try {
                        jsonObject.put("type", "string");
                        jsonObject.put("value", values);
                        jsonObject.put("id", String.valueOf(viewID));

                    } catch (JSONException e) {
                        CrashReporter.saveCatchExceptions(e);
                    }
                }
                return jsonObject;
            }
        };

        // Passing generalPurLayoutSe here replaces the button's own params, so it ends up below
        // the label with those margins.
        relaytiveLayout.addView(OkButton, 1,  generalPurLayoutSe);
        // Must run before addListView, which reads this static to place the list.
        buttonId = OkButton.getId();
        
		// Index 2 is the slot for the selected list, so any view there is dropped before a new
		// list is added.
		if (relaytiveLayout.getChildAt(2)!=null)
			relaytiveLayout.removeViewAt(2);
		if(this.SID.size()>0) {

			addListView(this.SID,context,relaytiveLayout,TABELNAME);
		}
		 
        
        item.setRelativeLayout(relaytiveLayout);
        // Disabling the button stops the picker from being opened; existing selections are still
        // shown and serialized.
        if (disabled) {
            linearLayout.setEnabled(false);
            OkButton.setEnabled(false);


        }
        OkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VMultiSelectEntity.class);
                intent.putExtra(Parameters.VISIT_ID,visitId);
                
                // The whole view-to-SIDs map is passed, not just this field's list, together with
                // this field's view id.
                intent.putExtra("SID", SIDListByViewId);
                intent.putExtra(Parameters.VIEWID,viewID);
                intent.putExtra("id",mid);
                intent.putExtra("type",mtype);
                intent.putExtra(VOutBox.OUTBOX,outbox);
                intent.putExtra("TABELNAME",TABELNAME);
                mContext.startActivity(intent);
            }
        });


        return item;


    }
    /**
     * Maps an entity name to its table name; unknown names are returned unchanged.
     */
    public String  ConvertClass(String Name){
        String ent=null;
        // Same five mappings as the ConvertClass in GenerateGenemuSingle, whose version returns
        // null for other names.
        if(Name.equals("PRODUCTSPEC"))
        {
            ent= "PRODUCT_SPEC";
        }
        else if(Name.equals("PRODUCTBRAND"))
        {
            ent= "PRODUCT_BRAND";
        }
        else if(Name.equals("PRODUCTCAT1"))
        {
            ent="PRODUCT_CAT1";
        }
        else if(Name.equals("PRODUCTCAT2"))
        {
            ent= "PRODUCT_CAT2";
        }
	    else if(Name.equals("GROUP"))
	    {
		    ent= "CONTACT_GROUP";
	    }
        else
            ent=Name;
        return ent;
    }

    /**
     * Adds one row per SID to a vertical list, each row holding a tiny text with the SID and a
     * visible name looked up by SID in table ENTITYLABEL. The list is then inserted at child index
     * 2, below the button whose id is in buttonId, and an empty list adds nothing.
     */
    public void addListView(ArrayList<Long> mList,Context context,RelativeLayout generalPurLayout,String ENTITYLABEL){


		LinearLayout listView = new LinearLayout(mContext);
		listView.setOrientation(LinearLayout.VERTICAL);
		listView.setGravity(Gravity.END);

		RelativeLayout.LayoutParams generalPurLayout2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		if (mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				RelativeLayout rel = new RelativeLayout(mContext);
				rel.setGravity(Gravity.END);
				Typeface tf = FontGarmetix.getBobyFont(context.getApplicationContext());

				String SQL=null;
				// Contact rows have no single name column, so first and last names are joined with
				// a space and aliased to the name column; a missing part becomes an empty string,
				// so a contact with only a first name yields that name plus a trailing space.
				if(ENTITYLABEL.equals("CONTACT")) {
					SQL = "SELECT distinct " + ProductSpecDao.Properties.SID.columnName +
							" ,  ifnull ( " + ContactDao.Properties.FirstName.columnName + " , '')" +

							" || ' ' ||  " +
							"ifnull ( " + ContactDao.Properties.LastName.columnName + " , '')" +
							" as " + ProductSpecDao.Properties.Name.columnName + " " +

							"FROM " + ENTITYLABEL + " WHERE " + ProductSpecDao.Properties.SID.columnName + " = " + String.valueOf(mList.get(i));
				}else
				{
					// Other tables are read by their SID and name columns, with the SID appended
					// as a number.
					SQL = "SELECT distinct " + ProductSpecDao.Properties.SID.columnName + " , " + ProductSpecDao.Properties.Name.columnName + " FROM " +
							ENTITYLABEL+ " WHERE " +
							ProductSpecDao.Properties.SID.columnName + " = " + String.valueOf(mList.get(i));
				}

				Cursor c = DataBaseManager.instance(mContext).select(SQL);
				String title="";
				// If no row is found, the title stays empty. The cursor is closed once read.
				if(c.getCount()>0)
				{if(c.moveToFirst())
				 title = c.getString(c.getColumnIndex(ProductSpecDao.Properties.Name.columnName));
				}
				c.close();
				long Tag = mList.get(i);
				TextView textView = new TextView(mContext);
				// Text size 1 keeps the SID nearly invisible while it stays in the row as its
				// first child.
				textView.setText(Tag+"");
				textView.setTextSize(1);
				RelativeLayout.LayoutParams generalPurLayout3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (mRightToLeft)
					generalPurLayout3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				else
					generalPurLayout3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				generalPurLayout3.setMargins(0, 4, 8, 0);


				TextView txtView = new TextView(mContext);

				// Ids follow the row index, e.g. row 0 gets 100 and row 2 gets 2100.
				txtView.setId((i*1000)+100);
				txtView.setText(StringUtill.ConvertDigitsToFarsi(title,mContext));
				// Dimension pixels are divided by density, truncated to int and then applied as
				// sp, e.g. 36 px at density 3 gives 12.
				float heightDp = (int) (mContext.getResources().getDimension(R.dimen.text_size_larg) / mContext.getResources().getDisplayMetrics().density);
				txtView.setTextSize(heightDp);
				txtView.setTypeface(tf);
				rel.addView(textView, 0);
				rel.addView(txtView, 1, generalPurLayout3);
				listView.addView(rel);

			}
			generalPurLayout2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			generalPurLayout2.setMargins(0, 10, 10, 5);
			// Anchors the list below the button through the static id set right after the button
			// was added.
			generalPurLayout2.addRule(RelativeLayout.BELOW, buttonId);
			// Index 2 keeps the child order label, button, list.
			generalPurLayout.addView(listView,2, generalPurLayout2);
		}
    }
}
