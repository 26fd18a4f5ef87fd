/*
 * Fills a spinner with contact groups of one type, putting an "all contacts" entry with id 0
 * first, and preselects the entry whose group id matches a given id. The two methods differ only
 * in the group type they filter on and the item layout they use. Rows are appended to the caller's
 * list rather than replacing its contents, and that list becomes the adapter's backing data.
 */
package com.garmetix.util.selection;

import android.app.Activity;
import android.database.Cursor;
import android.widget.Spinner;

import com.garmetix.model.ContactGroup;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.ContactToContactGroupDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.util.spinner.ExploreSpinnerAdapter;
import com.garmetix.util.spinner.ExploreSpinnerItem;
import com.garmetix.view.R;

import java.util.ArrayList;

public class ContactGroupSpinner {
    public static void setSpinner(ArrayList<ExploreSpinnerItem> Ccategories, long current_cposition, Spinner groupSpinner , Activity activity) {

        // The inner join with CONTACT_TO_CONTACT_GROUP keeps only groups that have at least one
        // membership row, and DISTINCT collapses the one-row-per-member result to one row per
        // group.
        String sql = "SELECT distinct T." +  ContactGroupDao.Properties.Id.columnName + " , T." + ContactGroupDao.Properties.Name.columnName
                + " FROM CONTACT_GROUP T  inner join CONTACT_TO_CONTACT_GROUP"
                + " G on (T." + ContactGroupDao.Properties.Id.columnName + "= G."
                + ContactToContactGroupDao.Properties.Group_id.columnName + ") WHERE T." + ContactGroupDao.Properties.Type.columnName
                + " = '" + ContactGroup.CUSTOMER_TYPE + "' ";


        Cursor ppcursor = DataBaseManager.instance(activity).select(sql);
        // The cursor must be on its first row before the loop reads columns. With no rows,
        // getCount is 0 and the loop body never reads.
        ppcursor.moveToFirst();
        // This id 0 entry stands for no group filter. The match below requires a positive id, so
        // an id of 0 or below leaves this entry selected.
        Ccategories.add(new ExploreSpinnerItem(false, Long.valueOf("0"), activity.getResources()
                .getString(R.string.AllContacts),
                R.color.abc_background_cache_hint_selector_material_light));
        // Stays 0, meaning the "all contacts" entry, when no group id matches.
        int index = 0;

        for (int k = 0; k < ppcursor.getCount(); k++) {
            Long catid = ppcursor.getLong(ppcursor.getColumnIndex(ContactGroupDao.Properties.Id.columnName));

            // k + 1 is the group's list position with a fresh list, after the "all contacts"
            // entry at 0. If the list already held items, the offset shifts.
            if (current_cposition > 0 && current_cposition == catid)
                index = k + 1;
            Ccategories.add(new ExploreSpinnerItem(false, catid, ppcursor.getString(ppcursor.getColumnIndex(ContactGroupDao.Properties.Name.columnName)),
                    R.color.abc_background_cache_hint_selector_material_light));

            // Each pass reads the current row, so the cursor must advance before the next pass.
            ppcursor.moveToNext();
        }

        //explore list initialize
        ExploreSpinnerAdapter CustomerCategoryadapter = new ExploreSpinnerAdapter(Ccategories, activity,
                R.layout.explore_spinner_item_1);

        groupSpinner.setAdapter(CustomerCategoryadapter);
        // Example: rows for groups 7 and 12 with current_cposition 12 match at k = 1, giving index
        // 2 in the list [all, 7, 12].
        groupSpinner.setSelection(index);
    }
    /**
     * Same flow as setSpinner, but it lists contact-type groups and uses the
     * explore_spinner_item_3 layout.
     */
    public static void setContactSpinner(ArrayList<ExploreSpinnerItem> Ccategories, long current_cposition, Spinner groupSpinner , Activity activity){
        String sql = "SELECT distinct T." +  ContactGroupDao.Properties.Id.columnName + " , T." + ContactGroupDao.Properties.Name.columnName
                + " FROM CONTACT_GROUP T  inner join CONTACT_TO_CONTACT_GROUP"
                + " G on (T." + ContactGroupDao.Properties.Id.columnName + "= G."
                + ContactToContactGroupDao.Properties.Group_id.columnName + ") WHERE T." + ContactGroupDao.Properties.Type.columnName
                + " = '" + ContactGroup.CONTACT_TYPE + "' ";

        Cursor ppcursor = DataBaseManager.instance(activity).select(sql);
        ppcursor.moveToFirst();

        Ccategories.add(new ExploreSpinnerItem(false, Long.valueOf("0"), activity.getResources()
                .getString(R.string.AllContacts),
                R.color.abc_background_cache_hint_selector_material_light));
        int index = 0;

        for (int k = 0; k < ppcursor.getCount(); k++) {
            Long catid = ppcursor.getLong(ppcursor.getColumnIndex(ContactGroupDao.Properties.Id.columnName));

            // A current_cposition of 0 means nothing is preselected.
            if (current_cposition > 0)
                if (current_cposition == catid)
                    index = k + 1;
            Ccategories.add(new ExploreSpinnerItem(false, catid, ppcursor.getString(ppcursor.getColumnIndex(ContactGroupDao.Properties.Name.columnName)),
                    R.color.abc_background_cache_hint_selector_material_light));

            ppcursor.moveToNext();
        }
        //explore list initialize
        ExploreSpinnerAdapter gatewayadapter = new ExploreSpinnerAdapter(Ccategories, activity,
                R.layout.explore_spinner_item_3);

        groupSpinner.setAdapter(gatewayadapter);
        groupSpinner.setSelection(index);

    }
}
