/*
 * Fills a filter spinner with ranking choices read directly from the local database. Segmentation
 * ranks from SEGMENTATION_CONTACT_RANK take precedence, and the distinct contact rankings are used
 * only when that query returns no rows. Either way, two header items come first, followed by one
 * item per non-empty value in case-insensitive order. When neither source has data, the spinner is
 * disabled and hidden.
 */
package com.garmetix.util.selection;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Spinner;

import com.garmetix.model.ContactDao;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.SegmentationContactRankDao;
import com.garmetix.util.spinner.ExploreSpinnerAdapter;
import com.garmetix.util.spinner.ExploreSpinnerItem;
import com.garmetix.view.R;

import java.util.ArrayList;

public class RankingSpinner {
    /**
     * Items are appended to the caller's itemsList, which also becomes the adapter's backing list.
     * temp only matters in the contact-ranking branch, where it switches the item layout to
     * explore_spinner_item_3.
     */
    public static void setSpinnerValue(ArrayList<ExploreSpinnerItem> itemsList, Context context, String selectedValue, Spinner listFilter, Activity activity,boolean temp) {

        // This query does not filter out NULL or empty rankings in SQL; the loop below skips them
        // instead.
        String myQuery ="Select distinct "+ ContactDao.Properties.Ranking.columnName +" FROM CONTACT ORDER BY "+ ContactDao.Properties.Ranking.columnName +" COLLATE NOCASE ASC ";
        Cursor cursor = DataBaseManager.instance(context).select(myQuery);

        String segSpinnerRank ="Select distinct "+ SegmentationContactRankDao.Properties.Seg_ranking.columnName +" FROM SEGMENTATION_CONTACT_RANK" +
                " WHERE "+SegmentationContactRankDao.Properties.Seg_ranking.columnName+" IS NOT NULL " +
                " AND "+ SegmentationContactRankDao.Properties.Seg_ranking.columnName +" != ''  ORDER BY "+ SegmentationContactRankDao.Properties.Seg_ranking.columnName +" COLLATE NOCASE ASC ";
        Cursor segSpinnerRankCursor = DataBaseManager.instance(context).select(segSpinnerRank);

        // Each loop pass reads the current row and then advances, so i counts every row from
        // position 0.
        if (segSpinnerRankCursor.getCount() >0 && segSpinnerRankCursor.moveToFirst()) {
            // Both header items carry id 0. The second passes true as its first argument, which no
            // ranking item does.
            itemsList.add(new ExploreSpinnerItem(false, 0l, context.getResources().getString(R.string.rank), R.color.abc_background_cache_hint_selector_material_light));
            itemsList.add(new ExploreSpinnerItem(true, 0l, context.getResources().getString(R.string.rate), R.color.abc_background_cache_hint_selector_material_light));

            for (int i = 0; i<segSpinnerRankCursor.getCount(); i++){
                String ranking = segSpinnerRankCursor.getString(segSpinnerRankCursor.getColumnIndex(SegmentationContactRankDao.Properties.Seg_ranking.columnName));
                if(ranking!=null && !ranking.isEmpty()) {
                    if (selectedValue != null) {
                        if (selectedValue.equals(ranking)) {
                        }
                    }
                    // Ids are 1-based cursor positions.
                    itemsList.add(new ExploreSpinnerItem(false, (long) (i + 1), ranking, R.color.abc_background_cache_hint_selector_material_dark));
                }
                segSpinnerRankCursor.moveToNext();
            }
            listFilter.setAdapter(new ExploreSpinnerAdapter(itemsList, activity,R.layout.explore_spinner_item_1));
            // This branch always selects the first header item, whatever selectedValue holds.
            listFilter.setSelection(0);
        }
        else if (cursor.getCount()>0 && cursor.moveToNext()) {

            itemsList.add(new ExploreSpinnerItem(false, 0l, context.getResources().getString(R.string.rank), R.color.abc_background_cache_hint_selector_material_light));
            itemsList.add(new ExploreSpinnerItem(true, 0l, context.getResources().getString(R.string.rate), R.color.abc_background_cache_hint_selector_material_light));
            int selected=0;

            // The moveToNext in the condition above moved a fresh cursor onto row 0, just as
            // moveToFirst does.
            for (int i = 0; i<cursor.getCount(); i++){
                String ranking = cursor.getString(cursor.getColumnIndex(ContactDao.Properties.Ranking.columnName));
                if(ranking!=null && !ranking.isEmpty()) {
                    if (selectedValue != null) {
                        if (selectedValue.equals(ranking)) {
                            // selected is the index this item takes in itemsList, which
                            // starts with two header items.
                            selected=itemsList.size();
                        }
                    }
                    // Ids keep the cursor position, so skipped rankings leave gaps: rows NULL,
                    // "A", "B" give ids 2 and 3.
                    itemsList.add(new ExploreSpinnerItem(false, (long) (i + 1), ranking, R.color.abc_background_cache_hint_selector_material_dark));
                }
                cursor.moveToNext();
            }
            int layoutResId= R.layout.explore_spinner_item_1;
            if (temp) {
                layoutResId=R.layout.explore_spinner_item_3;
            }
            listFilter.setAdapter(new ExploreSpinnerAdapter(itemsList, activity,layoutResId));
            // selected is still 0, the first header, when selectedValue is null or matches no
            // ranking.
            listFilter.setSelection(selected);
        }else {// there are no items to show
            listFilter.setEnabled(false);
            listFilter.setVisibility(View.INVISIBLE);
        }
        // Both cursors are closed on every path, including the one that hides the spinner.
        cursor.close();
        segSpinnerRankCursor.close();
    }
}
