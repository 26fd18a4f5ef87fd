/*
 * Feeds a ListView with rows of five text columns taken from ModelListViewReport items. getView
 * follows the view-holder pattern. A new row is inflated, its five TextViews are found, colored
 * black and given the body font once, and the holder is stored as the view's tag. A recycled row
 * only has its holder fetched back from the tag. Each call then fills the five texts from the item
 * at that position and resets the border background.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetix.theme.FontGarmetix;

import java.util.ArrayList;

public class ListviewReportAdopter extends BaseAdapter {
    /**
     * Stored by reference from the constructor; count and items follow the caller's list as it is
     * when the ListView asks.
     */
    ArrayList<ModelListViewReport> mgListItems;
    private Context mContext;

    public ListviewReportAdopter(Context context, ArrayList<ModelListViewReport> gListItems) {
        super();
        mgListItems = gListItems;
        mContext = context;
    }

    public int getCount() {
        return mgListItems.size();
    }

    public Object getItem(int postion) {
        return mgListItems.get(postion);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A null view means no recycled row is available, so one is built and tagged with its
        // holder.
        if (view == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mLayoutInflater.inflate(R.layout.layout_report_listview,
                    parent, false);

            viewHolder = new ViewHolder();

            viewHolder.one = (TextView) view.findViewById(R.id.textView_report_one);
            viewHolder.two = (TextView) view.findViewById(R.id.textView_report_two);
            viewHolder.three = (TextView) view.findViewById(R.id.textView_report_three);
            viewHolder.four = (TextView) view.findViewById(R.id.textView_report_four);
            viewHolder.five = (TextView) view.findViewById(R.id.textView_report_five);


            // text color and font
            viewHolder.one.setTextColor(Color.BLACK);
            viewHolder.two.setTextColor(Color.BLACK);
            viewHolder.three.setTextColor(Color.BLACK);
            viewHolder.four.setTextColor(Color.BLACK);
            viewHolder.five.setTextColor(Color.BLACK);
            // Style is applied only on creation because it does not vary by row; recycled rows
            // keep it.
            Typeface boby = FontGarmetix.getBobyFont(mContext.getApplicationContext());
            viewHolder.one.setTypeface(boby);
            viewHolder.two.setTypeface(boby);
            viewHolder.three.setTypeface(boby);
            viewHolder.four.setTypeface(boby);
            viewHolder.five.setTypeface(boby);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.one.setText(mgListItems.get(position).getOne());
        viewHolder.two.setText(mgListItems.get(position).getTwo());
        viewHolder.three.setText(mgListItems.get(position).getThree());
        viewHolder.four.setText(mgListItems.get(position).getFour());
        viewHolder.five.setText(mgListItems.get(position).getFive());
        // Set on every call, so each row shows the border drawable however often it is reused.
        view.setBackgroundResource(R.drawable.layout_background_border);
        return view;
    }

    static class ViewHolder {
        TextView one;
        TextView two;
        TextView three;
        TextView four;
        TextView five;
    }

}
