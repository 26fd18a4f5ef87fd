/*
 * The adapter reads three caller-owned structures: a list of group titles, a list of counts that
 * shares the same index, and a map from each title to its child strings. A group's position is its
 * index in the title list, and its children are found by looking up that title in the map. Views
 * are recycled, so every bind sets the font, the direction or gravity, and the text again. All
 * displayed text except the count goes through StringUtill.ConvertDigitsToFarsi.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

import java.util.HashMap;
import java.util.List;

/**
 * Two-level list of a retail order's scanned products (VRetailOrderByProduct): one group per
 * product name with its count, and under it one row per serial number.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    /**
     * The order of this list sets the group positions, and its entries are the keys into
     * expandableListDetail.
     */
    private final List<String> expandableListTitle;
    /**
     * Counts are matched to titles by index, and this list may be shorter than the title list.
     */
    private final List<String> expandableListTitleNumber;
    private final HashMap<String, List<String>> expandableListDetail;
    private final boolean mRightToLeft;
    private final Typeface tf;

    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                       List<String> expandableListTitleNumber,
                                       HashMap<String, List<String>> expandableListDetail,
                                       boolean rightToLeft) {
        this.mContext = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListTitleNumber = expandableListTitleNumber;
        this.expandableListDetail = expandableListDetail;
        this.mRightToLeft = rightToLeft;
        this.tf = FontGarmetix.getBobyFont(context);
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Takes the title at the group position, gets that title's child list from the map, and
        // indexes it by the child position.
        return expandableListDetail.get(expandableListTitle.get(listPosition)).get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // The id is only the position inside the group, so children of different groups share ids;
        // hasStableIds below reports false.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row keeps its old text and settings, which is why all three are set on every
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_retail_order_item, parent, false);
        }
        TextView expandedListTextView = (TextView) convertView.findViewById(R.id.expandedListItem);
        expandedListTextView.setTypeface(tf);
        expandedListTextView.setGravity(mRightToLeft ? Gravity.RIGHT : Gravity.LEFT);
        expandedListTextView.setText(StringUtill.ConvertDigitsToFarsi((String) getChild(listPosition, expandedListPosition), mContext));
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        List<String> children = expandableListDetail.get(expandableListTitle.get(listPosition));
        // A title with no entry in the map gives zero children, so the group still shows but has
        // no rows.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_retail_order_group, parent, false);
        }
        // Group rows flip their whole layout direction, while child rows (above) only change text
        // gravity.
        convertView.setLayoutDirection(mRightToLeft ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.listTitle);
        listTitleTextView.setTypeface(tf);
        listTitleTextView.setText(StringUtill.ConvertDigitsToFarsi((String) getGroup(listPosition), mContext));
        TextView listTitleNumberTextView = (TextView) convertView.findViewById(R.id.listTitleNumber);
        listTitleNumberTextView.setTypeface(tf);
        // A group with no matching count gets an empty string, which also clears a count left over
        // from a recycled view.
        if (listPosition < expandableListTitleNumber.size())
            listTitleNumberTextView.setText(expandableListTitleNumber.get(listPosition));
        else
            listTitleNumberTextView.setText("");
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
