/*
 * Adapts a list of ExploreSpinnerItem rows for a Spinner. The closed spinner is drawn with the
 * layout the caller chooses, and each dropdown row with a fixed dropdown layout. Rows marked as
 * headers show their title in a header view with a divider and cannot be selected. Other rows show
 * the title in the body font, with a round color swatch at the end when their color is not 0. The
 * list is kept by reference, so counts and titles follow the caller's list.
 */
package com.garmetix.util.spinner;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.R;

import java.util.ArrayList;

public class ExploreSpinnerAdapter extends BaseAdapter {
    private ArrayList<ExploreSpinnerItem> mItems;
    private Activity activity;
    /**
     * Swatch size in pixels. It is read from resources on first use and then cached; 0 means it
     * has not been read yet.
     */
    private int mDotSize;
    private int layoutType;

    public ExploreSpinnerAdapter(ArrayList<ExploreSpinnerItem> items, Activity activity, int layoutType) {
        this.mItems = items;
        this.activity = activity;
        this.layoutType = layoutType;
    }

    public int getCount() {
        return mItems.size();
    }

    public Object getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Returns the row's tag as its id, or the position when the row is null or its tag is 0. For
     * the day rows, whose tags equal their positions, both give the same number.
     */
    public long getItemId(int position) {
        if (mItems.get(position) == null || mItems.get(position).tag == 0) {
            return position;
        }
        return mItems.get(position).tag;
    }


    private boolean isHeader(int position) {
        return position >= 0 && position < mItems.size() && mItems.get(position).isHeader;
    }

    // ** this is used for showing the drop-down items **
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The tag string records which layout a recycled view was inflated from. A view made for
        // the closed spinner is therefore never reused as a dropdown row, and getView does the
        // same check the other way.
        if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
            convertView = activity.getLayoutInflater().inflate(R.layout.explore_spinner_item_dropdown, parent, false);
            convertView.setTag("DROPDOWN");
        }

        TextView headerTextView = (TextView) convertView.findViewById(R.id.header_text);
        View divider = convertView.findViewById(R.id.divider_view);
        TextView normalTextView = (TextView) convertView.findViewById(android.R.id.text1);

        if (isHeader(position)) {
            headerTextView.setText(getTitle(position));
            headerTextView.setVisibility(View.VISIBLE);
            normalTextView.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        } else {
            headerTextView.setVisibility(View.GONE);
            normalTextView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            setUpNormalDropdownView(position, normalTextView);
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
            convertView = activity.getLayoutInflater().inflate(layoutType, parent, false);
            convertView.setTag("NON_DROPDOWN");
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(getTitle(position));
        textView.setTypeface(FontGarmetix.getBobyFont(this.activity));
        // getDimension returns pixels, and dividing by density gives the dp value that setTextSize
        // treats as sp. For example, 32 px at density 2.0 gives 16; the cast drops any fraction.
        textView.setTextSize((int) (this.activity.getResources().getDimension(R.dimen.text_size_medium) / this.activity.getResources().getDisplayMetrics().density));
        textView.setTypeface(FontGarmetix.getBobyFont(this.activity));
        return convertView;
    }

    private String getTitle(int position) {
        // An out-of-range position gives an empty title instead of an exception.
        return position >= 0 && position < mItems.size() ? mItems.get(position).title : "";
    }

    private int getColor(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position).color : 0;

    }

    private void setUpNormalDropdownView(int position, TextView textView) {
        textView.setText(getTitle(position));
        textView.setTypeface(FontGarmetix.getBobyFont(this.activity));
        textView.setTextSize((int) (this.activity.getResources().getDimension(R.dimen.text_size_medium) / this.activity.getResources().getDisplayMetrics().density));
        textView.setTypeface(FontGarmetix.getBobyFont(this.activity));
        // Slot 2 of the compound drawables is the right one. A swatch created on an earlier bind
        // of this view is found here and reused.
        ShapeDrawable swatchDrawable = (ShapeDrawable) textView.getCompoundDrawables()[2];
        int color = getColor(position);
        // A color of 0 means no swatch; the values passed in are color resource ids and are
        // resolved to the paint color.
        if (color != 0) {
            // just set the color
            if (mDotSize == 0) {
                mDotSize = activity.getResources().getDimensionPixelSize(
                        R.dimen.tag_color_dot_size);
            }
            if (swatchDrawable == null) {
                // Built only once per row view, as a filled oval of the cached dot size, and
                // placed in the right slot at its intrinsic size.
                swatchDrawable = new ShapeDrawable(new OvalShape());
                swatchDrawable.setIntrinsicWidth(mDotSize);
                swatchDrawable.setIntrinsicHeight(mDotSize);
                swatchDrawable.getPaint().setStyle(Paint.Style.FILL);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, swatchDrawable, null);
            }
            swatchDrawable.getPaint().setColor(activity.getResources().getColor(color));
        } else {
            // remove swatch
            if (swatchDrawable != null) {
                // Clears every compound drawable, so a recycled view that held a swatch shows none
                // for a row with color 0.
                textView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeader(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes list views ask isEnabled for each row, which is how header rows
        // become unselectable.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
