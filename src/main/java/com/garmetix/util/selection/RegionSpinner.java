/*
 * Fills a caller-supplied list with a tree of location choices and binds it to an Android Spinner
 * through ExploreSpinnerAdapter. The tree goes region, then that region's areas, and for the
 * Tehran string resource also numbered districts, each followed by its own areas. setSpinnerValue
 * takes its locations from customer billing addresses. setContactSpinnerValue takes them from
 * addresses of contacts in groups of type ContactGroup.CONTACT_TYPE. Both use item ids from
 * separate ranges: regions count up from 1, districts get 100 plus the number, and areas get 10000
 * plus their row id. Both select the list position of the last entry that matches the given
 * region, district or area.
 */
package com.garmetix.util.selection;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Spinner;

import com.garmetix.model.AddressDao;
import com.garmetix.model.CenterDao;
import com.garmetix.model.CenterToContactDao;
import com.garmetix.model.ContactAddressDao;
import com.garmetix.model.ContactDao;
import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.Customer;
import com.garmetix.model.CustomerDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.GarmetixAreaDao;
import com.garmetix.util.spinner.ExploreSpinnerAdapter;
import com.garmetix.util.spinner.ExploreSpinnerItem;
import com.garmetix.view.R;

import java.util.ArrayList;

public class RegionSpinner
{

    /**
     * Appends to spinner_items rather than clearing it, so the caller should pass an empty list or
     * earlier entries stay ahead of the headers. The region, district and area arguments only
     * choose the initial selection. A selectedAreaId of 0 or below means no area is preselected.
     */
    public static void setSpinnerValue(final ArrayList<ExploreSpinnerItem> spinner_items, final Context context, String selectedRegionStr, String selectedDistrictStr, long selectedAreaId, final Spinner spinner , Activity activity)
    {
        // List position handed to setSelection. It stays 0, the first header, when nothing
        // matches. Each later match overwrites it, so the last matching entry in list order wins.
        int safeCurrent = 0;
        String innerPart ;
        Cursor cursorInner ;
        // The two header rows are added before the query runs, so they stay in spinner_items even
        // when no region is found and the spinner is hidden.
        spinner_items.add(new ExploreSpinnerItem(false, 0L, context.getResources().getString(R.string.region_text), R.color.abc_background_cache_hint_selector_material_light));
        // Takes position 1, so the first region entry lands at position 2.
        spinner_items.add(new ExploreSpinnerItem(true, 0L, context.getResources().getString(R.string.region_text), 0));
        // Only regions used by some customer's billing address are listed, sorted without regard
        // to letter case.
        String query  = "Select distinct " + AddressDao.Properties.Region.columnName + " FROM ADDRESS A INNER JOIN CUSTOMER C on" +
                " ( A." + AddressDao.Properties.Id.columnName + " = C." + CustomerDao.Properties.BillingAddress.columnName +" ) "+
                " ORDER BY "+AddressDao.Properties.Region.columnName+" COLLATE NOCASE ASC ";

        Cursor cursor = DataBaseManager.instance(context).select(query);
        // An empty result sends control to the else branch, which never creates the adapter.
        if(cursor.getCount()> 0 && cursor.moveToFirst())
        {
            for(int i=0; i< cursor.getCount();i++)
            {
                String region = cursor.getString(cursor.getColumnIndex(AddressDao.Properties.Region.columnName));
                // The id comes from the cursor row, not from the number of items added. Rows
                // skipped for a null or empty region leave gaps: for rows null, "A", "B", region A
                // gets id 2 and B gets id 3.
                long id = i+1;
                // Read before the add below, so it is the position the region item will take.
                int index = spinner_items.size();
                if(region != null)
                {
                    // Empty and null regions get no entry, no areas and no Tehran check.
                    if(! region.equals(""))
                    {
                        spinner_items.add(new ExploreSpinnerItem(false, id, region, R.color.abc_background_cache_hint_selector_material_dark));

                        if(selectedRegionStr != null)
                        {
                            if(selectedRegionStr.equals(region))
                            {
                                safeCurrent = index ;
                            }
                        }


                        // read areas

                        innerPart = "Select distinct area."+ GarmetixAreaDao.Properties.Area.columnName +", area."+ GarmetixAreaDao.Properties.Id.columnName
                                +" FROM GARMETIX_AREA area "
                                +" INNER join ADDRESS a "
                                +" on  ( area."+ GarmetixAreaDao.Properties.Id.columnName+" = a."+ AddressDao.Properties.Area_id.columnName
                                +" AND  area."+ GarmetixAreaDao.Properties.RegionText.columnName +" = '"+ region.replace("'", "''") +"' ) "
                                +" INNER JOIN CUSTOMER C on ( A."+ AddressDao.Properties.Id.columnName +" = C."
                                + CustomerDao.Properties.BillingAddress.columnName +" ) "
                                +" WHERE area."+ GarmetixAreaDao.Properties.District.columnName +" IS NULL ";

                        // Lists areas in this region that have no district and are used by a
                        // customer billing address. The region text is escaped by doubling single
                        // quotes so it can sit inside the SQL literal.
                        cursorInner = DataBaseManager.instance(context).select(innerPart);
                        if(cursorInner.getCount() > 0 && cursorInner.moveToFirst())
                        {
                            for(int y=0; y< cursorInner.getCount();y++)
                            {
                                String areaStr = cursorInner.getString(cursorInner.getColumnIndex(GarmetixAreaDao.Properties.Area.columnName));
                                long nId = cursorInner.getLong(cursorInner.getColumnIndex(GarmetixAreaDao.Properties.Id.columnName));
                                String inAn = context.getResources().getString(R.string.area) + " " + areaStr;
                                // Position this area will take once it is added below.
                                index = spinner_items.size();
                                // Matches against the raw area id, not the 10000-offset item id.
                                if( selectedAreaId > 0)
                                {
                                    if(selectedAreaId == nId)
                                    {
                                        safeCurrent = index ;
                                    }


                                }
                                // area ids are offset by 10000, Tehran district ids by 100
                                spinner_items.add(new ExploreSpinnerItem(false, nId + 10000, inAn, R.color.theme_accent_1_light));
                                // The loop runs getCount() times, stepping after each row, so
                                // every row is read exactly once from the first.
                                cursorInner.moveToNext();
                            }

                        }

                        //End of Reading areas


                        // check tehran
                        if (region.equals(context.getResources().getString(R.string.tehran)))
                        {

                            // Adding 0 to the district column in ORDER BY makes SQLite compare it
                            // as a number, so "10" sorts after "9" instead of between "1" and "2".
                            String innerPart1 = "Select distinct " + AddressDao.Properties.District.columnName + " FROM ADDRESS A INNER JOIN CUSTOMER C on" +
                                    " ( A." + AddressDao.Properties.Id.columnName + " = C." + CustomerDao.Properties.BillingAddress.columnName + " ) "+
                                    " WHERE A."+ AddressDao.Properties.Region.columnName + " = '"+ context.getResources().getString(R.string.tehran) +"'  ORDER BY "+ AddressDao.Properties.District.columnName +" + 0  ASC ";

                            // The district column index on the next reads is looked up through
                            // ContactAddressDao's property name, so it relies on that name
                            // matching the ADDRESS column selected here.
                            Cursor cursor1 = DataBaseManager.instance(context).select(innerPart1);
                            if(cursor1.getCount() > 0 && cursor1.moveToFirst())
                            {
                                for (int j = 0; j < cursor1.getCount(); j++)
                                {
                                    String zoneName = cursor1.getString(cursor1.getColumnIndex(ContactAddressDao.Properties.District.columnName));

                                    if (zoneName != null)
                                    {
                                       // Non-numeric district values are skipped before
                                       // Integer.parseInt is called.
                                       if(Customer.isNumeric(zoneName))
                                       {
                                           int z = Integer.parseInt(zoneName);
                                           // Only district numbers below 23 get an entry.
                                           if (z < 23)
                                           {

                                               if (selectedDistrictStr != null)
                                               {
                                                   // Compares against the parsed number's decimal form,
                                                   // so a row "05" gives z = 5 and matches a
                                                   // selectedDistrictStr of "5" but not "05".
                                                   if (selectedDistrictStr.equals(z + ""))
                                                   {
                                                       // The list size before the add is the position the
                                                       // district item is about to take.
                                                       safeCurrent = spinner_items.size();
                                                   }

                                               }

                                               String tmp = context.getResources().getString(R.string.tehran) + " " + context.getResources().getString(R.string.region_label) + " " + z;
                                               // District ids are z + 100: district 7 becomes id
                                               // 107.
                                               spinner_items.add(new ExploreSpinnerItem(false, z + 100L, tmp, R.color.abc_background_cache_hint_selector_material_dark));

                                               // Tehran areas tied to district z and used by
                                               // customer billing addresses. These areas go
                                               // straight after their district entry.
                                               String areaSection = "Select distinct area."+ GarmetixAreaDao.Properties.Area.columnName +", area."+ GarmetixAreaDao.Properties.Id.columnName
                                                       +" FROM GARMETIX_AREA area "
                                                       +" INNER join ADDRESS a "
                                                       +" on  ( area."+ GarmetixAreaDao.Properties.Id.columnName+" = a."+ AddressDao.Properties.Area_id.columnName
                                                       +" )  INNER JOIN CUSTOMER C on ( A."+ AddressDao.Properties.Id.columnName +" = C."
                                                       + CustomerDao.Properties.BillingAddress.columnName +" ) "
                                                       +" WHERE area."+ GarmetixAreaDao.Properties.District.columnName +" IS NOT NULL  AND"
                                                       +" area."+GarmetixAreaDao.Properties.RegionText.columnName +" =  '" + context.getResources().getString(R.string.tehran)+"' AND"
                                                       +" area."+GarmetixAreaDao.Properties.District.columnName+" =  " + z ;

                                               // Reuses cursorInner, which the region-level area
                                               // loop left at its end.
                                               cursorInner = DataBaseManager.instance(context).select(areaSection);
                                               if(cursorInner.getCount() > 0 && cursorInner.moveToFirst())
                                               {
                                                   for(int y=0; y< cursorInner.getCount();y++)
                                                   {
                                                       String areaStr = cursorInner.getString(cursorInner.getColumnIndex(GarmetixAreaDao.Properties.Area.columnName));
                                                       long nId = cursorInner.getLong(cursorInner.getColumnIndex(GarmetixAreaDao.Properties.Id.columnName));
                                                       String inAn = context.getResources().getString(R.string.area) + " " + areaStr;
                                                       // Unlike the region-level areas, these entries are
                                                       // never checked against selectedAreaId. They are
                                                       // added with the same 10000 offset: area id 42
                                                       // becomes 10042.
                                                       spinner_items.add(new ExploreSpinnerItem(false, nId + 10000,inAn, R.color.theme_accent_1_light));
                                                       cursorInner.moveToNext();
                                                   }

                                               }

                                           }
                                       }
                                    }

                                    // Advanced outside the null and numeric checks, so skipped
                                    // districts still move the cursor on.
                                    cursor1.moveToNext();
                                }

                            }

                        }
                        //End of tehran

                    }
                }

                // Advanced even for skipped regions, keeping i in step with the cursor row.
                cursor.moveToNext();
            }


            // The adapter gets the same list object that was filled above, headers included.
            ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(spinner_items, activity, R.layout.explore_spinner_item_1);
            spinner.setAdapter(adapter);
            // Must follow setAdapter, because the position indexes into the adapter's items.
            spinner.setSelection(safeCurrent);
        }
        else
        {
            // No customer region was found. The spinner is disabled and hidden but keeps its space
            // in the layout.
            spinner.setEnabled(false);
            spinner.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Same arguments and selection rules as setSpinnerValue, but it draws on contacts and uses
     * another item layout. The header rows are only added when at least one region is found.
     */
    public static void setContactSpinnerValue(final ArrayList<ExploreSpinnerItem> spinner_items, final Context context, String selectedRegionStr, String selectedDistrictStr, long selectedAreaId, final Spinner spinner , Activity activity )
    {
        // The inner UNION pairs each contact with regions from its own CONTACT_ADDRESS rows and
        // from addresses of centers linked to it through CENTER_TO_CONTACT. The outer query keeps
        // only contacts that belong to a group of type CONTACT_TYPE and returns each region once,
        // aliased "region". The ADDRESS region column is named through ContactAddressDao's
        // property, so both tables must use that column name.
        String query = "SELECT DISTINCT region.region_name as region "
                + "FROM ( "
                + "SELECT  CA." + ContactAddressDao.Properties.Region.columnName
                + " AS region_name, CA." + ContactAddressDao.Properties.Owner_id.columnName + " AS contact_id "
                + "FROM CONTACT_ADDRESS CA "
                + " UNION "
                + " SELECT  A." + ContactAddressDao.Properties.Region.columnName + " AS region_name, "
                + "CTC." + CenterToContactDao.Properties.Contact_id.columnName + " "
                + "FROM CENTER CE "
                + " JOIN ADDRESS A ON A." + AddressDao.Properties.Id.columnName + " = CE." + CenterDao.Properties.CenterAddress.columnName + " "
                + "JOIN CENTER_TO_CONTACT CTC ON CTC." + CenterToContactDao.Properties.Center_id.columnName + " = CE." + CenterDao.Properties.Id.columnName + " "
                + ") AS region "
                + " JOIN CONTACT c ON c." + ContactDao.Properties.Id.columnName + " = region.contact_id "
                + " JOIN CONTACT_TO_CONTACT_GROUP ctcg ON ctcg." + ContactToContactGroupDao.Properties.Contact_id.columnName + " = c." + ContactDao.Properties.Id.columnName
                + " JOIN CONTACT_GROUP cg ON cg." + ContactGroupDao.Properties.Id.columnName + " = ctcg." + ContactToContactGroupDao.Properties.Group_id.columnName + " "
                + "WHERE cg." + ContactGroupDao.Properties.Type.columnName + " = '" + ContactGroup.CONTACT_TYPE +"' "
                + " ORDER BY region.region_name COLLATE NOCASE ASC ";


        Cursor cursor = DataBaseManager.instance(context).select(query);
        // When nothing is found, spinner_items is left untouched and the spinner is hidden.
        if(cursor.getCount()>0 && cursor.moveToFirst())
        {
            long cId = 0L;
            String toBeAdded = context.getResources().getString(R.string.region_text);
            spinner_items.add(new ExploreSpinnerItem(false, 0L, toBeAdded, R.color.abc_background_cache_hint_selector_material_light));
            // Unlike setSpinnerValue, both headers here use the light color.
            spinner_items.add(new ExploreSpinnerItem(true, cId, context.getResources().getString(R.string.region_text), R.color.abc_background_cache_hint_selector_material_light));
            int safeCurrent      = 0;

            for (int i = 0; i < cursor.getCount(); i++)
            {
                String region = cursor.getString(cursor.getColumnIndex("region"));
                // Derived from the cursor row, so skipped rows leave gaps in the region ids, as in
                // setSpinnerValue.
                long id = i + 1;
                if(region != null)
                {
                    // Also skips the literal text "null" as a region value, on top of null and
                    // empty.
                    if(!region.equals("") && !region.equals("null"))
                {



                    if(selectedRegionStr != null)
                    {
                        if(selectedRegionStr.equals(region))
                        {
                            // The size before the add is the position the region item takes.
                            safeCurrent = spinner_items.size();
                        }
                    }

                    spinner_items.add(new ExploreSpinnerItem(false, id, region, R.color.abc_background_cache_hint_selector_material_dark));

                    // read areas

                    String innerPart = "Select distinct area."+ GarmetixAreaDao.Properties.Area.columnName +", area."+ GarmetixAreaDao.Properties.Id.columnName
                            +" FROM GARMETIX_AREA area "
                            +" INNER join CONTACT_ADDRESS a "
                            +" on  ( area."+ GarmetixAreaDao.Properties.Id.columnName+" = a."+ ContactAddressDao.Properties.Area_id.columnName
                            +" AND  area."+ GarmetixAreaDao.Properties.RegionText.columnName +" = '"+ region.replace("'", "''") +"' ) "
                            +" INNER JOIN CONTACT_TO_CONTACT_GROUP cg on ( a." + ContactAddressDao.Properties.Owner_id.columnName+ " = cg.CONTACT_ID ) "
                            +" INNER JOIN CONTACT_GROUP g on ( cg."+ContactToContactGroupDao.Properties.Group_id.columnName+" = g._id ) "
                            +" WHERE  g.TYPE = '"+ContactGroup.CONTACT_TYPE+"'"
                            +" AND area."+ GarmetixAreaDao.Properties.District.columnName +" IS NULL "
                            + " ORDER BY a." + ContactAddressDao.Properties.Region.columnName+" COLLATE NOCASE ASC ";

                    // Areas without a district in this region that are referenced by an address of
                    // a CONTACT_TYPE group member. Region quotes are doubled for the SQL literal.
                    Cursor cursorInner = DataBaseManager.instance(context).select(innerPart);
                    if(cursorInner.getCount() > 0 && cursorInner.moveToFirst())
                    {
                        for(int y=0; y< cursorInner.getCount();y++)
                        {
                            String areaStr = cursorInner.getString(cursorInner.getColumnIndex(GarmetixAreaDao.Properties.Area.columnName));
                            long nId = cursorInner.getLong(cursorInner.getColumnIndex(GarmetixAreaDao.Properties.Id.columnName));


                            // A raw area id above 0 is needed for preselection; the stored item id
                            // is offset by 10000.
                            if( selectedAreaId > 0)
                            {
                                if(selectedAreaId == nId)
                                {
                                    // The size before the add at the end of this iteration, so it
                                    // points at this area's entry.
                                    safeCurrent = spinner_items.size();
                                }


                            }

                            String inAn = context.getResources().getString(R.string.area) + " " + areaStr;
                            spinner_items.add(new ExploreSpinnerItem(false, nId + 10000, inAn, R.color.theme_accent_1_light));
                            cursorInner.moveToNext();
                        }

                    }

                    //End of Reading areas


                    // check tehran
                    if (region.equals(context.getResources().getString(R.string.tehran)))
                    {

                        // Tehran districts taken only from contact addresses of CONTACT_TYPE group
                        // members, sorted numerically by the + 0 trick.
                        String innerPart1 = "Select distinct a." + ContactAddressDao.Properties.District.columnName + " FROM CONTACT_ADDRESS a"
                                +" INNER JOIN CONTACT_TO_CONTACT_GROUP cg on ( a."+ContactAddressDao.Properties.Owner_id.columnName+" = cg.CONTACT_ID ) "
                                +" INNER JOIN CONTACT_GROUP g on ( cg."+ContactToContactGroupDao.Properties.Group_id.columnName+" = g._id ) "
                                +" WHERE  g.TYPE = '"+ContactGroup.CONTACT_TYPE+"'"
                                +" AND  a." + ContactAddressDao.Properties.Region.columnName + " = '" + context.getResources().getString(R.string.tehran)+"'"
                                + " ORDER BY  a."+ContactAddressDao.Properties.District.columnName+"+ 0   ASC ";
                        Cursor cursor1 = DataBaseManager.instance(context).select(innerPart1);
                        if(cursor1.getCount()> 0 && cursor1.moveToFirst())
                        {
                            for (int j = 0; j < cursor1.getCount(); j++)
                            {
                                String zoneName = cursor1.getString(cursor1.getColumnIndex(ContactAddressDao.Properties.District.columnName));

                                // Both checks must pass before parsing; other rows only advance
                                // the cursor.
                                if (zoneName != null && Customer.isNumeric(zoneName))
                                {

                                    // An exception anywhere in this block ends work on this
                                    // district only. Entries already added for it stay in the
                                    // list, and the loop goes on to the next row.
                                    try
                                    {
                                        int z = Integer.parseInt(zoneName);
                                        if (z < 23)
                                        {
                                            String tmp = context.getResources().getString(R.string.tehran) + " " + context.getResources().getString(R.string.region_label) + " " + z;
                                            // District id is z + 100, as in setSpinnerValue.
                                            spinner_items.add(new ExploreSpinnerItem(false, z + 100L, tmp, R.color.abc_background_cache_hint_selector_material_light));

                                            if (selectedDistrictStr != null)
                                            {
                                                if (selectedDistrictStr.equals(z + ""))
                                                {
                                                    // Checked after the add, so size - 1 is the district
                                                    // entry's position. This is the same position
                                                    // setSpinnerValue takes before its add.
                                                    safeCurrent = spinner_items.size() - 1;
                                                }

                                            }

                                            // This area query does not filter on contact group
                                            // membership, so it lists any Tehran area for district
                                            // z that appears on some contact address.
                                            String strQ = "Select distinct area." + GarmetixAreaDao.Properties.Area.columnName + ", area." + GarmetixAreaDao.Properties.Id.columnName
                                                    + " FROM " + GarmetixAreaDao.TABLENAME + " area "
                                                    + " INNER join " + ContactAddressDao.TABLENAME + " a "
                                                    + " on  ( area." + GarmetixAreaDao.Properties.Id.columnName + " = a." + ContactAddressDao.Properties.Area_id.columnName
                                                    + " ) "
                                                    + " WHERE  " + " area." + GarmetixAreaDao.Properties.District.columnName + " IS NOT NULL  AND"
                                                    + " area." + GarmetixAreaDao.Properties.RegionText.columnName + " =  '" + context.getResources().getString(R.string.tehran) + "' AND"
                                                    + " area." + GarmetixAreaDao.Properties.District.columnName + " =  " + z
                                                    + " ORDER BY a." + ContactAddressDao.Properties.Region.columnName;

                                            // The collation is appended here because strQ ends
                                            // with the ORDER BY column.
                                            cursorInner = DataBaseManager.instance(context).select(strQ + " COLLATE NOCASE ASC ");
                                            if (cursorInner.getCount() > 0 && cursorInner.moveToFirst())
                                            {
                                                for (int x = 0; x < cursorInner.getCount(); x++)
                                                {
                                                    String areaStr = cursorInner.getString(cursorInner.getColumnIndex(GarmetixAreaDao.Properties.Area.columnName));
                                                    long nId = cursorInner.getLong(cursorInner.getColumnIndex(GarmetixAreaDao.Properties.Id.columnName));
                                                    String inAn = context.getResources().getString(R.string.area) + " " + areaStr;
                                                    spinner_items.add(new ExploreSpinnerItem(false, nId + 10000, inAn, R.color.theme_accent_1_light));
                                                    cursorInner.moveToNext();
                                                }

                                            }

                                        }

                                    } catch (Exception exc)
                                    {
                                        // skip this district and go on with the next one
                                    }
                                }

                                // Runs even when the district was skipped or threw, so the loop
                                // still covers every row.
                                cursor1.moveToNext();
                            }

                        }

                    }
                    //End of tehran
                }
                }

                // Advanced for every row, including skipped regions, keeping the loop count and
                // cursor in step.
                cursor.moveToNext();
            }

            // Uses explore_spinner_item_3 where setSpinnerValue uses explore_spinner_item_1. The
            // list holds the headers, regions, areas and districts in the order they were
            // appended.
            ExploreSpinnerAdapter adapter = new ExploreSpinnerAdapter(spinner_items, activity, R.layout.explore_spinner_item_3);
            spinner.setAdapter(adapter);
            spinner.setSelection(safeCurrent);

        }
        else
        {
            // Reached only when the contact region query returns no rows; the spinner then gets no
            // adapter.
            spinner.setEnabled(false);
            spinner.setVisibility(View.INVISIBLE);
        }

    }
}
