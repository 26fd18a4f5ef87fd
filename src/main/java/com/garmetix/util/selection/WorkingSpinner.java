/*
 * Fills a day-of-week spinner with a title row followed by the seven days from Saturday to Friday,
 * and preselects the row matching a given English day name. Both methods do the same work and
 * differ only in the layout used for the closed spinner. Each first checks whether any contact
 * working schedule rows exist. With none, the spinner is hidden and disabled and the list is left
 * untouched. The rows are added to the caller's list, which the ExploreSpinnerAdapter keeps by
 * reference rather than copying.
 */
package com.garmetix.util.selection;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import com.garmetix.util.spinner.ExploreSpinnerAdapter;
import com.garmetix.util.spinner.ExploreSpinnerItem;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VContactWorkingTime;

import java.util.ArrayList;

public class WorkingSpinner {

    /**
     * Uses the item_1 layout for the closed spinner. This method only appends rows, so the
     * preselected index matches the intended row only when the list passed in is empty, making
     * positions and tags agree.
     */
    public static void setSpinnerValue(ArrayList<ExploreSpinnerItem> mItems, Context context, String day, Spinner spinner, Activity activity) {

        // The spinner is offered when at least one working schedule row is stored for any contact,
        // since count() is called with no filter.
        if (Garmetix.getDaoSession().getContactWorkingScheduleDao().count() > 0) {
            spinner.setEnabled(true);
            spinner.setVisibility(View.VISIBLE);
            // Index 0 is the working-time title row. It stays selected when the day is null, empty
            // or matches none of the seven names.
            int item = 0;

            if (day != null && !day.isEmpty()) {
                // The converted name is compared with the same string resources used for the row
                // titles below, so the numbers 1 to 7 are those rows' positions. For example, a
                // converted name equal to the monday string gives item 3, the fourth row.
                String farsiDay = VContactWorkingTime.convert_day_english_to_farsi(context, day);
                if (farsiDay != null && farsiDay.equals(context.getResources().getString(R.string.saturday))) {
                    item = 1;
                } else if (farsiDay != null && farsiDay.equals(context.getResources().getString(R.string.sunday))) {
                    item = 2;
                } else if (farsiDay != null && farsiDay.equals(context.getResources().getString(R.string.monday))) {
                    item = 3;
                } else if (farsiDay != null && farsiDay.equals(context.getResources().getString(R.string.tuesday))) {
                    item = 4;
                } else if (farsiDay != null && farsiDay.equals(context.getResources().getString(R.string.wednsday))) {
                    item = 5;
                } else if (farsiDay != null && farsiDay.equals(context.getResources().getString(R.string.thursday))) {
                    item = 6;
                } else if (farsiDay != null && farsiDay.equals(context.getResources().getString(R.string.friday))) {
                    item = 7;
                }
            }

            // Tags 0 to 7 equal the positions. The title row gets the light color resource and
            // each day the dark one, which the adapter's dropdown draws as a swatch beside the
            // title.
            mItems.add(new ExploreSpinnerItem(false, 0L, context.getResources().getString(R.string.working_time), R.color.abc_background_cache_hint_selector_material_light));
            mItems.add(new ExploreSpinnerItem(false, 1L, context.getResources().getString(R.string.saturday), R.color.abc_background_cache_hint_selector_material_dark));
            mItems.add(new ExploreSpinnerItem(false, 2L, context.getResources().getString(R.string.sunday), R.color.abc_background_cache_hint_selector_material_dark));
            mItems.add(new ExploreSpinnerItem(false, 3L, context.getResources().getString(R.string.monday), R.color.abc_background_cache_hint_selector_material_dark));
            mItems.add(new ExploreSpinnerItem(false, 4L, context.getResources().getString(R.string.tuesday), R.color.abc_background_cache_hint_selector_material_dark));
            mItems.add(new ExploreSpinnerItem(false, 5L, context.getResources().getString(R.string.wednsday), R.color.abc_background_cache_hint_selector_material_dark));
            mItems.add(new ExploreSpinnerItem(false, 6L, context.getResources().getString(R.string.thursday), R.color.abc_background_cache_hint_selector_material_dark));
            mItems.add(new ExploreSpinnerItem(false, 7L, context.getResources().getString(R.string.friday), R.color.abc_background_cache_hint_selector_material_dark));
            spinner.setAdapter(new ExploreSpinnerAdapter(mItems, activity, R.layout.explore_spinner_item_1));
            // This runs after setAdapter because the index refers to rows of the new adapter.
            spinner.setSelection(item);
        } else {
            spinner.setEnabled(false);
            // INVISIBLE keeps the spinner's space in the layout, so the surrounding views do not
            // shift.
            spinner.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Same as setSpinnerValue, except that the closed spinner uses the item_3 layout. The null and
     * empty check here matches the isEmpty check there.
     */
    public static void setContactSpinnerValue(ArrayList<ExploreSpinnerItem> mItems, Context context, String day, Spinner merge_repetition_day, Activity activity) {

        if (Garmetix.getDaoSession().getContactWorkingScheduleDao().count() > 0) {
            merge_repetition_day.setEnabled(true);
            merge_repetition_day.setVisibility(View.VISIBLE);
            int item = 0;

            // A null or empty day keeps the title row selected.
            if (day == null || day.equals("")) {
                item = 0;
            } else {
                String farsiDay = VContactWorkingTime.convert_day_english_to_farsi(context, day);
                if (farsiDay != null && farsiDay.equals(context.getResources().getString(R.string.saturday))) {
                    item = 1;
                } else if (farsiDay != null && farsiDay.equals(context.getResources().getString(R.string.sunday))) {
                    item = 2;
                } else if (farsiDay != null && farsiDay.equals(context.getResources().getString(R.string.monday))) {
                    item = 3;
                } else if (farsiDay != null && farsiDay.equals(context.getResources().getString(R.string.tuesday))) {
                    item = 4;
                } else if (farsiDay != null && farsiDay.equals(context.getResources().getString(R.string.wednsday))) {
                    item = 5;
                } else if (farsiDay != null && farsiDay.equals(context.getResources().getString(R.string.thursday))) {
                    item = 6;
                } else if (farsiDay != null && farsiDay.equals(context.getResources().getString(R.string.friday))) {
                    item = 7;
                }
            }

            mItems.add(new ExploreSpinnerItem(false, 0L, context.getResources().getString(R.string.working_time), R.color.abc_background_cache_hint_selector_material_light));
            mItems.add(new ExploreSpinnerItem(false, 1L, context.getResources().getString(R.string.saturday), R.color.abc_background_cache_hint_selector_material_dark));
            mItems.add(new ExploreSpinnerItem(false, 2L, context.getResources().getString(R.string.sunday), R.color.abc_background_cache_hint_selector_material_dark));
            mItems.add(new ExploreSpinnerItem(false, 3L, context.getResources().getString(R.string.monday), R.color.abc_background_cache_hint_selector_material_dark));
            mItems.add(new ExploreSpinnerItem(false, 4L, context.getResources().getString(R.string.tuesday), R.color.abc_background_cache_hint_selector_material_dark));
            mItems.add(new ExploreSpinnerItem(false, 5L, context.getResources().getString(R.string.wednsday), R.color.abc_background_cache_hint_selector_material_dark));
            mItems.add(new ExploreSpinnerItem(false, 6L, context.getResources().getString(R.string.thursday), R.color.abc_background_cache_hint_selector_material_dark));
            mItems.add(new ExploreSpinnerItem(false, 7L, context.getResources().getString(R.string.friday), R.color.abc_background_cache_hint_selector_material_dark));
            merge_repetition_day.setAdapter(new ExploreSpinnerAdapter(mItems, activity, R.layout.explore_spinner_item_3));
            merge_repetition_day.setSelection(item);
        } else {
            merge_repetition_day.setEnabled(false);
            merge_repetition_day.setVisibility(View.INVISIBLE);
        }

    }
}
